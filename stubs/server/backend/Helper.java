/* Part of the back-end replacement: the parking fee, the airport wifi portal, push messages and the pay platform. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class Helper {

	static final JsonObject DATA = Data.load("helper.json");
	/** the wifi portal's open sessions by token: the client address, and the phone and password the airport server set */
	static final Map<String, JsonObject> PORTAL = new ConcurrentHashMap<>();
	/** client addresses the portal has let through */
	static final Set<String> ONLINE = ConcurrentHashMap.newKeySet();
	/** push messages already sent, per receiver (userId, or the device's appId) */
	static final Map<String, Set<String>> SENT = new ConcurrentHashMap<>();
	/** the pay platform's orders by order id; nothing here pays them (billing) */
	static final Map<String, JsonObject> ORDERS = new ConcurrentHashMap<>();
	static final AtomicInteger SEQ = new AtomicInteger(1000);

	static void register(Backend b) {
		// 停车费: team 停车场, hour 停了多少小时 (两位小数), 按停车场的收费标准算小型车、大型车
		b.on("parkPrice", call -> {
			JsonObject lot = null;
			for (JsonElement e : DATA.getAsJsonArray("parking")) {
				if (e.getAsJsonObject().get("team").getAsString().equals(call.get("team"))) {
					lot = e.getAsJsonObject();
				}
			}
			if (lot == null) {
				return Backend.fail("1", "没有这个停车场");
			}
			long minutes;
			try {
				minutes = new BigDecimal(call.get("hour")).multiply(BigDecimal.valueOf(60)).longValue();
			} catch (NumberFormatException e) {
				return Backend.fail("1", "停车时长不对");
			}
			if (minutes < 0) {
				return Backend.fail("1", "停车时长不对");
			}
			JsonObject o = Backend.ok();
			o.addProperty("minMoney", String.valueOf(fee(lot.getAsJsonObject("small"), minutes)));
			o.addProperty("maxMoney", String.valueOf(fee(lot.getAsJsonObject("large"), minutes)));
			return o;
		});

		// 是否机场WiFi: the caller's address is in the wifi network of the airport it is at
		b.on("CheckAirportWifi", call -> {
			boolean inside = false;
			for (JsonElement e : DATA.getAsJsonObject("wifi").getAsJsonArray("networks")) {
				JsonObject n = e.getAsJsonObject();
				if (n.get("airportCode").getAsString().equals(call.head("airportCode")) && inSubnet(call.client, n.get("subnet").getAsString())) {
					inside = true;
				}
			}
			JsonObject o = Backend.ok();
			o.addProperty("isAirportWifi", inside ? "1" : "0");
			return o;
		});

		// the wifi's probe: a client the portal has not let through is sent to the portal's page
		b.on("wifiProbe", call -> {
			if (ONLINE.contains(call.client)) {
				JsonObject o = Backend.ok();
				o.addProperty("msg", "已连接互联网");
				return o;
			}
			String token = Long.toHexString(Double.doubleToLongBits(Math.random())) + SEQ.incrementAndGet();
			JsonObject session = new JsonObject();
			session.addProperty("client", call.client);
			PORTAL.put(token, session);
			return Backend.http(302, portal() + "wifiPortal?wlanuserip=" + call.client + "&ssid="
					+ DATA.getAsJsonObject("wifi").get("ssid").getAsString() + "&token=" + token);
		});

		// 机场接口: the airport server signs the logged-in user's phone on to the portal session of redirectionURL
		// and answers the portal's form for the phone to post
		b.on("RequestWifiAuth", call -> {
			if (call.head("userId").isEmpty()) {
				return Backend.fail("2", "请先登录");
			}
			String phone = call.get("userPhone");
			if (phone.isEmpty()) {
				return Backend.fail("1", "没有手机号");
			}
			String url = call.get("redirectionURL");
			JsonObject session = url.startsWith(portal()) ? PORTAL.get(query(url, "token")) : null;
			if (session == null) {
				return Backend.fail("1", "不是机场WiFi的认证地址");
			}
			String password = String.valueOf(100000 + (int) (Math.random() * 900000));
			session.addProperty("phone", phone);
			session.addProperty("password", password);
			JsonArray params = new JsonArray();
			params.add(param("token", query(url, "token")));
			params.add(param("userName", phone));
			params.add(param("password", password));
			JsonObject o = Backend.ok();
			o.addProperty("requestURL", portal() + "wifiLogin");
			o.add("paramArray", params);
			return o;
		});

		// the portal's form: the right phone and password let the session's client through, anything else is refused
		b.on("wifiLogin", call -> {
			JsonObject session = PORTAL.get(call.get("token"));
			if (session == null || !session.has("password") || !session.get("phone").getAsString().equals(call.get("userName"))
					|| !session.get("password").getAsString().equals(call.get("password"))) {
				return Backend.http(403, null);
			}
			PORTAL.remove(call.get("token"));
			ONLINE.add(session.get("client").getAsString());
			JsonObject o = Backend.ok();
			o.addProperty("msg", "认证成功");
			return o;
		});

		// 推送消息: one message a call, each once per receiver: the followed flights first, then the notices
		b.on("msg_getMsg", call -> {
			String receiver = call.head("userId").isEmpty() ? call.head("appId") : call.head("userId");
			Set<String> sent = SENT.computeIfAbsent(receiver, k -> new LinkedHashSet<>());
			for (String id : Flight.followed(call)) {
				JsonObject f = Flight.flight(id);
				if (f != null && sent.add("flight:" + id)) {
					JsonObject o = Backend.ok();
					o.addProperty("type", "1");
					o.addProperty("FFID", id);
					o.addProperty("msg", "您关注的航班" + f.get("flightNumber").getAsString() + "(" + f.get("startCityCode").getAsString() + "-"
							+ f.get("arriveCityCode").getAsString() + ")计划" + f.get("planStartTime").getAsString() + "从"
							+ f.get("startTeam").getAsString() + "航站楼起飞");
					return o;
				}
			}
			for (JsonElement e : DATA.getAsJsonArray("notices")) {
				JsonObject n = e.getAsJsonObject();
				if (sent.add("notice:" + n.get("id").getAsString())) {
					JsonObject o = Backend.ok();
					o.addProperty("type", "0");
					o.addProperty("msg", n.get("msg").getAsString());
					return o;
				}
			}
			return Backend.fail("1", "没有新消息");
		});

		// 支付平台: an order to pay by Alipay, answered with the order string the Alipay app takes (unsigned: no key here)
		b.on("AlipayRequest", call -> {
			JsonObject order = order(call.get("orderID"), call.get("subject"), call.get("totalFee"), "al");
			if (order.has("code")) {
				return order;
			}
			JsonObject o = Backend.ok();
			o.addProperty("payStr", alipayStr(order, call.get("notifyUrl")));
			return o;
		});

		// 确认订单: the app's order to pay, by payWay al (Alipay) or wx (WeChat)
		b.on("ConfirmOrder", call -> {
			JsonObject order = order(call.get("orderId"), call.get("name"), call.get("totalPrice"), call.get("payWay"));
			if (order.has("code")) {
				return order;
			}
			JsonObject payObj;
			if ("al".equals(call.get("payWay"))) {
				payObj = new JsonObject();
				payObj.addProperty("payStr", alipayStr(order, ""));
			} else if ("wx".equals(call.get("payWay"))) {
				payObj = wechatObj(order);
			} else {
				return Backend.fail("1", "不支持的支付方式");
			}
			JsonObject o = Backend.ok();
			o.add("payObj", payObj);
			return o;
		});

		// 微信支付: the pay request the WeChat app takes, with a prepay id for the order
		b.on("WeChatPayStrOfApp", call -> {
			JsonObject order = order(call.get("orderID"), call.get("subject"), call.get("totalFee"), "wx");
			if (order.has("code")) {
				return order;
			}
			JsonObject o = Backend.ok();
			o.add("payObj", wechatObj(order));
			return o;
		});
	}

	/** The fee in yuan for minutes parked: free at first, then the first hour and each started hour after, each day at most the day's cap. */
	static long fee(JsonObject tariff, long minutes) {
		if (minutes <= tariff.get("freeMinutes").getAsLong()) {
			return 0;
		}
		long cap = tariff.get("dayCap").getAsLong();
		long days = minutes / (24 * 60);
		long rest = minutes % (24 * 60);
		long fee = days * cap;
		if (rest > 0) {
			long hours = (rest + 59) / 60;
			fee += Math.min(cap, tariff.get("firstHour").getAsLong() + (hours - 1) * tariff.get("perHour").getAsLong());
		}
		return fee;
	}

	static String portal() {
		return DATA.getAsJsonObject("wifi").get("portal").getAsString();
	}

	static boolean inSubnet(String address, String subnet) {
		try {
			String[] parts = subnet.split("/");
			byte[] a = InetAddress.getByName(address).getAddress();
			byte[] n = InetAddress.getByName(parts[0]).getAddress();
			int bits = Integer.parseInt(parts[1]);
			if (a.length != n.length) {
				return false;
			}
			for (int i = 0; i < bits; i++) {
				int mask = 0x80 >> (i % 8);
				if ((a[i / 8] & mask) != (n[i / 8] & mask)) {
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	static String query(String url, String key) {
		String q = URI.create(url).getRawQuery();
		if (q != null) {
			for (String pair : q.split("&")) {
				if (pair.startsWith(key + "=")) {
					return URLDecoder.decode(pair.substring(key.length() + 1), StandardCharsets.UTF_8);
				}
			}
		}
		return "";
	}

	static JsonObject param(String key, String value) {
		JsonObject p = new JsonObject();
		p.addProperty("paramKey", key);
		p.addProperty("paramValue", value);
		return p;
	}

	/** The order of id, made unpaid on its first request; a request for it with another amount is refused. */
	static JsonObject order(String id, String subject, String totalFee, String way) {
		BigDecimal fee;
		try {
			fee = new BigDecimal(totalFee);
		} catch (NumberFormatException e) {
			return Backend.fail("1", "金额不对");
		}
		if (id.isEmpty() || fee.signum() <= 0) {
			return Backend.fail("1", id.isEmpty() ? "没有订单号" : "金额不对");
		}
		JsonObject order = ORDERS.computeIfAbsent(id, k -> {
			JsonObject o = new JsonObject();
			o.addProperty("orderID", id);
			o.addProperty("subject", subject);
			o.addProperty("totalFee", fee.toPlainString());
			o.addProperty("state", "unpaid");
			return o;
		});
		if (new BigDecimal(order.get("totalFee").getAsString()).compareTo(fee) != 0) {
			return Backend.fail("1", "订单金额不符");
		}
		order.addProperty("payWay", way);
		return order;
	}

	static String alipayStr(JsonObject order, String notifyUrl) {
		JsonObject pay = DATA.getAsJsonObject("pay");
		return "partner=\"" + pay.get("alipayPartner").getAsString() + "\"&seller_id=\"" + pay.get("alipaySeller").getAsString()
				+ "\"&out_trade_no=\"" + order.get("orderID").getAsString() + "\"&subject=\"" + order.get("subject").getAsString()
				+ "\"&total_fee=\"" + order.get("totalFee").getAsString() + "\"&notify_url=\""
				+ URLEncoder.encode(notifyUrl, StandardCharsets.UTF_8)
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
	}

	static JsonObject wechatObj(JsonObject order) {
		JsonObject pay = DATA.getAsJsonObject("pay");
		if (!order.has("prepayid")) {
			order.addProperty("prepayid", "wx" + System.currentTimeMillis() + SEQ.incrementAndGet());
		}
		JsonObject o = new JsonObject();
		o.addProperty("appid", pay.get("wechatAppId").getAsString());
		o.addProperty("partnerid", pay.get("wechatPartnerId").getAsString());
		o.addProperty("prepayid", order.get("prepayid").getAsString());
		o.addProperty("package", "Sign=WXPay");
		o.addProperty("noncestr", Long.toHexString(Double.doubleToLongBits(Math.random())));
		o.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		o.addProperty("sign", "");
		return o;
	}
}
