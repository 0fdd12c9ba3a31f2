/* Part of the back-end replacement: air tickets, passengers, addresses and ticket orders. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Flights come from a weekly schedule (data/ticket.json) made into dated flights; each has the
 * cabins of the cabin table, priced from the route's full fare by the cabin's factor and
 * discount. A cabin's seats shrink by the tickets booked on it; the special cabin (advanceDays)
 * is sold only that many days ahead. Passengers, addresses and orders are kept per user.
 *
 * An order's total is computed here as the order screen computes it: per passenger, adult
 * ticketPrice + constructionFee + fuelFee, child (allPrice + fuelFee) / 2, infant allPrice / 10,
 * plus the insurance per passenger when it is taken. Order status (the app's list):
 * 0 待付款, 1 已支付, 4 已取消, 5 已退票，退款处理中, 8 已改签、等待补款, 9 已改签, 10 退票申请中,
 * 11 改签申请中.
 *
 * Billing: payOrder only hands out a payment (a web page that pays nothing, or WeChat data for
 * the stand-in, which sends nothing). Two calls stand for parties outside the app and the app
 * never makes them: ticketPayNotify, the pay platform telling that an order was paid (only a
 * test's own call may do that), and ticketServiceRequest, the service desk (reached by phone
 * from the refund and change screen) recording a refund or change request, which the app then
 * shows for confirmation.
 */
class Ticket {

	static final JsonObject DATA = Data.load("ticket.json");
	static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	/** per user */
	static final Map<String, List<JsonObject>> PASSENGERS = new HashMap<>();
	static final Map<String, List<JsonObject>> ADDRESSES = new HashMap<>();
	static final Map<String, List<JsonObject>> ORDERS = new HashMap<>();
	/** refund and change requests waiting for the user's confirmation, per user */
	static final Map<String, List<JsonObject>> CONFIRMS = new HashMap<>();
	/** tickets sold per flightID + "/" + cabin id */
	static final Map<String, Integer> BOOKED = new HashMap<>();
	static final AtomicInteger NEXT = new AtomicInteger(1001);

	static void register(Backend b) {
		// 机票查询: the day's flights between two airports (or cities), cheapest cabin first
		b.on("ticketSearch", call -> {
			LocalDate date;
			try {
				date = LocalDate.parse(call.get("date"));
			} catch (RuntimeException e) {
				return Backend.fail("1", "日期格式不对");
			}
			String from = call.get("startCityCode");
			String to = call.get("destCityCode");
			if (from.equals(to)) {
				return Backend.fail("2", "出发地和目的地相同");
			}
			JsonArray list = new JsonArray();
			int lowest = -1;
			synchronized (Ticket.class) {
				for (JsonElement e : DATA.getAsJsonArray("schedule")) {
					JsonObject s = e.getAsJsonObject();
					if (!at(s.get("from").getAsString(), from) || !at(s.get("to").getAsString(), to)) {
						continue;
					}
					JsonObject f = flight(s, date);
					if (f == null || f.getAsJsonArray("ticketClassList").size() == 0) {
						continue;
					}
					list.add(f);
					int low = f.get("lostPrice").getAsInt();
					lowest = lowest < 0 ? low : Math.min(lowest, low);
				}
			}
			JsonObject o = Backend.ok();
			o.addProperty("startCityCode", from);
			o.addProperty("destCityCode", to);
			o.addProperty("date", date.toString());
			o.addProperty("currentDayPrice", lowest < 0 ? "" : String.valueOf(lowest));
			o.add("ticketList", list);
			return o;
		});

		// 常用乘机人
		b.on("getPassenger", call -> {
			synchronized (Ticket.class) {
				if (user(call) == null) {
					return Backend.fail("1", "请先登录");
				}
				JsonObject o = Backend.ok();
				o.add("passengerList", array(PASSENGERS, user(call)));
				return o;
			}
		});

		// 添加乘机人: the fields getPassenger lists; the certificate and age rules of each type
		b.on("addPassenger", call -> {
			synchronized (Ticket.class) {
				String user = user(call);
				if (user == null) {
					return Backend.fail("1", "请先登录");
				}
				String type = call.get("passengerType");
				String name = call.get("name").trim();
				String certType = call.get("certificateType");
				String certNum = call.get("certificateNum").trim().toUpperCase();
				String birth = call.get("birthDate");
				if (name.isEmpty()) {
					return Backend.fail("2", "请输入乘机人姓名");
				}
				String refusal = checkPassenger(type, certType, certNum, birth);
				if (refusal != null) {
					return Backend.fail("3", refusal);
				}
				for (JsonObject p : list(PASSENGERS, user)) {
					boolean same = "2".equals(type)
							? name.equals(str(p, "name")) && birth.equals(str(p, "birthDate"))
							: certNum.equals(str(p, "certificateNum"));
					if (same) {
						return Backend.fail("4", "该乘机人已存在");
					}
				}
				JsonObject p = new JsonObject();
				p.addProperty("passengerID", "P" + NEXT.getAndIncrement());
				p.addProperty("passengerType", type);
				p.addProperty("name", name);
				p.addProperty("certificateType", "2".equals(type) ? "" : certType);
				p.addProperty("certificateNum", "2".equals(type) ? "" : certNum);
				p.addProperty("birthDate", "2".equals(type) ? birth : "");
				list(PASSENGERS, user).add(p);
				JsonObject o = Backend.ok();
				o.add("passengerID", p.get("passengerID"));
				return o;
			}
		});

		// 删除乘机人
		b.on("delPassenger", call -> {
			synchronized (Ticket.class) {
				String user = user(call);
				if (user == null) {
					return Backend.fail("1", "请先登录");
				}
				return remove(list(PASSENGERS, user), "passengerID", call.get("passengerID"))
						? Backend.ok() : Backend.fail("2", "没有这个乘机人");
			}
		});

		// 配送地址
		b.on("getDeliveryAddress", call -> {
			synchronized (Ticket.class) {
				if (user(call) == null) {
					return Backend.fail("1", "请先登录");
				}
				JsonObject o = Backend.ok();
				o.add("deliveryAddressList", array(ADDRESSES, user(call)));
				return o;
			}
		});

		// 添加配送地址: the itinerary goes by post free of charge (postPrice 0)
		b.on("addDeliveryAddress", call -> {
			synchronized (Ticket.class) {
				String user = user(call);
				if (user == null) {
					return Backend.fail("1", "请先登录");
				}
				if (call.get("recipientsName").trim().isEmpty() || call.get("detailedAddress").trim().isEmpty()) {
					return Backend.fail("2", "请填写收件人和详细地址");
				}
				if (!call.get("postalCode").matches("\\d{6}")) {
					return Backend.fail("3", "邮政编码应为6位数字");
				}
				JsonObject a = new JsonObject();
				a.addProperty("deliveryAddressID", "A" + NEXT.getAndIncrement());
				a.addProperty("recipientsName", call.get("recipientsName").trim());
				a.addProperty("detailedAddress", call.get("detailedAddress").trim());
				a.addProperty("postalCode", call.get("postalCode"));
				a.addProperty("postPrice", "0");
				list(ADDRESSES, user).add(a);
				JsonObject o = Backend.ok();
				o.add("deliveryAddressID", a.get("deliveryAddressID"));
				return o;
			}
		});

		// 删除配送地址: the app sends only the address, the user is the one in the head
		b.on("delDeliveryAddress", call -> {
			synchronized (Ticket.class) {
				String user = user(call);
				if (user == null) {
					return Backend.fail("1", "请先登录");
				}
				return remove(list(ADDRESSES, user), "deliveryAddressID", call.get("deliveryAddressID"))
						? Backend.ok() : Backend.fail("2", "没有这个配送地址");
			}
		});

		// 提交订单: an unpaid order of the user's passengers on a cabin with seats left
		b.on("fly_submitOrder", call -> {
			synchronized (Ticket.class) {
				return submit(call);
			}
		});

		// 订单查询 (the payment screen)
		b.on("queryOrder", call -> {
			synchronized (Ticket.class) {
				JsonObject order = order(call, call.get("ticketOrderID"));
				if (order == null) {
					return Backend.fail("1", "没有这个订单");
				}
				JsonObject o = Backend.ok();
				for (String key : new String[] { "startCity", "arriveCity", "planStartTime", "planArriveTime", "startTeam",
						"arriveTeam", "startDrome", "arriveDrome", "totalPrice" }) {
					o.add(key, order.get(key));
				}
				return o;
			}
		});

		// 订单支付: hands out the way to pay; the order stays unpaid until the pay platform notifies
		b.on("payOrder", call -> {
			synchronized (Ticket.class) {
				JsonObject order = order(call, call.get("ticketOrderID"));
				if (order == null) {
					return Backend.fail("1", "没有这个订单");
				}
				if (!"0".equals(str(order, "ticketOrderStatus"))) {
					return Backend.fail("2", "订单不是待付款状态");
				}
				String method = call.get("paymentMethod");
				JsonObject o = Backend.ok();
				if ("0".equals(method)) {
					o.addProperty("paymentMethod", "0");
					o.addProperty("paymentUrl", files() + "ticketPay.html?ticketOrderID=" + str(order, "ticketOrderID")
							+ "&totalPrice=" + str(order, "totalPrice"));
				} else if ("1".equals(method)) {
					o.addProperty("paymentMethod", "1");
					o.add("weixinPay", weixinPay(order));
				} else {
					return Backend.fail("3", "不支持的支付方式");
				}
				order.addProperty("paymentMethod", method);
				return o;
			}
		});

		// 取消订单: only an unpaid order of a booking (not a change's extra payment) can be cancelled
		b.on("modifyTicketOrderStatus", call -> {
			synchronized (Ticket.class) {
				JsonObject order = order(call, call.get("ticketOrderID"));
				if (order == null) {
					return Backend.fail("1", "没有这个订单");
				}
				if (!"4".equals(call.get("ticketOrderStatus"))) {
					return Backend.fail("2", "不能改为这个状态");
				}
				if (!"0".equals(str(order, "ticketOrderStatus")) || "1".equals(str(order, "orderType"))) {
					return Backend.fail("3", "该订单不能取消");
				}
				order.addProperty("ticketOrderStatus", "4");
				book(order, -order.getAsJsonArray("passengerList").size());
				return Backend.ok();
			}
		});

		// 待付款订单
		b.on("pendingPaymentOrderList", call -> {
			synchronized (Ticket.class) {
				if (user(call) == null) {
					return Backend.fail("1", "请先登录");
				}
				JsonArray list = new JsonArray();
				for (JsonObject order : newestFirst(user(call))) {
					if ("0".equals(str(order, "ticketOrderStatus"))) {
						list.add(row(order, "orderType"));
					}
				}
				JsonObject o = Backend.ok();
				o.add("pendingPaymentList", list);
				return o;
			}
		});

		// 已付款订单 (neither unpaid nor cancelled) and the requests waiting for confirmation
		b.on("paymentOrderList", call -> {
			synchronized (Ticket.class) {
				if (user(call) == null) {
					return Backend.fail("1", "请先登录");
				}
				JsonArray list = new JsonArray();
				for (JsonObject order : newestFirst(user(call))) {
					String status = str(order, "ticketOrderStatus");
					if (!"0".equals(status) && !"4".equals(status)) {
						list.add(row(order, "ticketOrderStatus"));
					}
				}
				JsonArray confirms = new JsonArray();
				for (JsonObject c : list(CONFIRMS, user(call))) {
					JsonObject shown = c.deepCopy();
					shown.remove("passengerIDs");
					shown.remove("flightID");
					shown.remove("ticketClassID");
					confirms.add(shown);
				}
				JsonObject o = Backend.ok();
				o.add("paymentOrderList", list);
				o.add("ConfirmBtn", confirms);
				return o;
			}
		});

		// 订单详情
		b.on("ticketOrderDetail", call -> {
			synchronized (Ticket.class) {
				JsonObject order = order(call, call.get("ticketOrderID"));
				if (order == null) {
					return Backend.fail("1", "没有这个订单");
				}
				JsonObject o = Backend.ok();
				for (Map.Entry<String, JsonElement> e : order.entrySet()) {
					o.add(e.getKey(), e.getValue().deepCopy());
				}
				return o;
			}
		});

		// 退票确认: the order's refund goes ahead
		b.on("RefundTicketConfirm", call -> {
			synchronized (Ticket.class) {
				String user = user(call);
				JsonObject c = user == null ? null : confirm(user, call.get("oldOrderID"), "0");
				if (c == null) {
					return Backend.fail("1", "没有待确认的退票");
				}
				JsonObject order = order(call, call.get("oldOrderID"));
				list(CONFIRMS, user).remove(c);
				order.addProperty("ticketOrderStatus", "5");
				JsonArray ids = c.getAsJsonArray("passengerIDs");
				markPassengers(order, ids, "1");
				book(order, -ids.size());
				return Backend.ok();
			}
		});

		// 改签确认: a new order of the change's extra payment; the old one waits for it
		b.on("ChangeTicketConfirm", call -> {
			synchronized (Ticket.class) {
				String user = user(call);
				JsonObject c = user == null ? null : confirm(user, call.get("oldOrderID"), "1");
				if (c == null) {
					return Backend.fail("1", "没有待确认的改签");
				}
				return change(user, order(call, call.get("oldOrderID")), c);
			}
		});

		// The pay platform's notice that an order was paid. The app never sends it; only a test's
		// own call may (billing).
		b.on("ticketPayNotify", call -> {
			synchronized (Ticket.class) {
				JsonObject order = order(call, call.get("ticketOrderID"));
				if (order == null) {
					return Backend.fail("1", "没有这个订单");
				}
				if (!"0".equals(str(order, "ticketOrderStatus"))) {
					return Backend.fail("2", "订单不是待付款状态");
				}
				paid(order);
				return Backend.ok();
			}
		});

		// The service desk records a refund (confirmType 0) or change (1, to flightID and
		// ticketClassID) of some passengers of a paid order. The app never sends it.
		b.on("ticketServiceRequest", call -> {
			synchronized (Ticket.class) {
				return serviceRequest(call);
			}
		});
	}

	/* ---------- flights ---------- */

	static boolean at(String airport, String code) {
		JsonObject a = DATA.getAsJsonObject("airports").getAsJsonObject(airport);
		return airport.equals(code) || (a != null && str(a, "cityCode").equals(code));
	}

	static JsonObject schedule(String number) {
		for (JsonElement e : DATA.getAsJsonArray("schedule")) {
			if (str(e.getAsJsonObject(), "flightNumber").equals(number)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The flight of id "number_yyyy-MM-dd", or null when it does not fly then. */
	static JsonObject flight(String flightID) {
		int cut = flightID.lastIndexOf('_');
		if (cut < 0 || schedule(flightID.substring(0, cut)) == null) {
			return null;
		}
		try {
			return flight(schedule(flightID.substring(0, cut)), LocalDate.parse(flightID.substring(cut + 1)));
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The schedule entry s on date with its cabins that still sell, or null (no flight that day, or past). */
	static JsonObject flight(JsonObject s, LocalDate date) {
		LocalDate today = LocalDate.now();
		if (date.isBefore(today) || !str(s, "days").contains(String.valueOf(date.getDayOfWeek().getValue()))) {
			return null;
		}
		JsonObject from = DATA.getAsJsonObject("airports").getAsJsonObject(str(s, "from"));
		JsonObject to = DATA.getAsJsonObject("airports").getAsJsonObject(str(s, "to"));
		JsonObject airline = DATA.getAsJsonObject("airlines").getAsJsonObject(str(s, "airline"));
		String dep = str(s, "dep");
		String arr = str(s, "arr");
		String flightID = str(s, "flightNumber") + "_" + date;
		JsonObject f = new JsonObject();
		f.addProperty("flightID", flightID);
		f.addProperty("planStartTime", date + " " + dep);
		// an arrival before the departure lands the next day
		f.addProperty("planArriveTime", (arr.compareTo(dep) < 0 ? date.plusDays(1) : date) + " " + arr);
		f.add("startDrome", from.get("drome"));
		f.add("arriveDrome", to.get("drome"));
		f.add("startTeam", s.get("fromTeam"));
		f.add("arriveTeam", s.get("toTeam"));
		f.add("airCom", airline.get("name"));
		f.add("airComCode", s.get("airline"));
		f.add("flightNumber", s.get("flightNumber"));
		f.add("flightMode", s.get("flightMode"));
		f.add("mileage", s.get("mileage"));
		f.add("startAirPortCode", s.get("from"));
		f.add("arriveAirPortCode", s.get("to"));
		List<JsonObject> cabins = new ArrayList<>();
		long ahead = ChronoUnit.DAYS.between(today, date);
		for (JsonElement e : DATA.getAsJsonArray("cabins")) {
			JsonObject c = e.getAsJsonObject();
			if (c.has("advanceDays") && ahead < c.get("advanceDays").getAsInt()) {
				continue;
			}
			int left = c.get("seats").getAsInt() - BOOKED.getOrDefault(flightID + "/" + str(c, "id"), 0);
			if (left <= 0) {
				continue;
			}
			cabins.add(cabin(s, c, left));
		}
		cabins.sort((a, b) -> Integer.compare(a.get("ticketPrice").getAsInt(), b.get("ticketPrice").getAsInt()));
		JsonArray list = new JsonArray();
		cabins.forEach(list::add);
		f.add("ticketClassList", list);
		f.addProperty("lostPrice", cabins.isEmpty() ? "" : str(cabins.get(0), "ticketPrice"));
		return f;
	}

	/** A cabin of a flight: its price from the route's fare, rounded to tens; more than 9 seats show as "0". */
	static JsonObject cabin(JsonObject s, JsonObject c, int left) {
		double discount = Double.parseDouble(str(c, "discount"));
		int price = (int) Math.round(s.get("fare").getAsInt() * c.get("factor").getAsDouble() * discount / 10 / 10) * 10;
		int construction = DATA.get("constructionFee").getAsInt();
		int fuel = s.get("fuelFee").getAsInt();
		JsonObject t = new JsonObject();
		t.add("ticketClassID", c.get("id"));
		t.add("ticketClass", c.get("ticketClass"));
		t.add("discount", c.get("discount"));
		t.addProperty("ticketCount", left > 9 ? "0" : String.valueOf(left));
		t.addProperty("ticketPrice", String.valueOf(price));
		t.addProperty("constructionFee", String.valueOf(construction));
		t.addProperty("fuelFee", String.valueOf(fuel));
		t.addProperty("allPrice", String.valueOf(price + construction + fuel));
		t.add("tmsg", c.get("tmsg"));
		t.addProperty("tinfo", String.join("；", strings(c.getAsJsonArray("descriptionList"))));
		t.add("descriptionList", c.get("descriptionList").deepCopy());
		return t;
	}

	static JsonObject cabinRule(String id) {
		for (JsonElement e : DATA.getAsJsonArray("cabins")) {
			if (str(e.getAsJsonObject(), "id").equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static JsonObject cabinOf(JsonObject flight, String ticketClassID) {
		for (JsonElement e : flight.getAsJsonArray("ticketClassList")) {
			if (str(e.getAsJsonObject(), "ticketClassID").equals(ticketClassID)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** What one passenger of that type pays for the cabin, as the order screen computes it. */
	static double fare(JsonObject cabin, String passengerType) {
		double price = num(cabin, "ticketPrice");
		double construction = num(cabin, "constructionFee");
		double fuel = num(cabin, "fuelFee");
		double all = num(cabin, "allPrice");
		if ("1".equals(passengerType)) {
			return (all + fuel) / 2;
		} else if ("2".equals(passengerType)) {
			return all / 10;
		}
		return price + construction + fuel;
	}

	/* ---------- passengers ---------- */

	/** Why a passenger can't be added, or null. */
	static String checkPassenger(String type, String certType, String certNum, String birth) {
		LocalDate today = LocalDate.now();
		if ("2".equals(type)) {
			LocalDate born;
			try {
				born = LocalDate.parse(birth);
			} catch (RuntimeException e) {
				return "请选择出生日期";
			}
			// 婴儿：出生满14天、未满2周岁
			if (born.plusDays(14).isAfter(today) || !born.plusYears(2).isAfter(today)) {
				return "婴儿须出生满14天且未满2周岁";
			}
			return null;
		}
		if (!"0".equals(type) && !"1".equals(type)) {
			return "乘机人类型不对";
		}
		if (!"0".equals(certType) && !"1".equals(certType) && !"2".equals(certType)) {
			return "证件类型不对";
		}
		if ("1".equals(type) && !"0".equals(certType)) {
			return "儿童须使用身份证";
		}
		if (certNum.isEmpty()) {
			return "请输入证件号码";
		}
		if (!"0".equals(certType)) {
			return null;
		}
		if (!idCardValid(certNum)) {
			return "身份证号码不正确";
		}
		LocalDate born = LocalDate.parse(certNum.substring(6, 10) + "-" + certNum.substring(10, 12) + "-" + certNum.substring(12, 14));
		long age = ChronoUnit.YEARS.between(born, today);
		if ("1".equals(type) && (age < 2 || age >= 12)) {
			return "儿童须满2周岁且未满12周岁";
		}
		if ("0".equals(type) && age < 12) {
			return "未满12周岁请按儿童添加";
		}
		return null;
	}

	/** 18 characters, a real birth date, and the check character of GB 11643. */
	static boolean idCardValid(String id) {
		if (!id.matches("\\d{17}[\\dX]")) {
			return false;
		}
		try {
			LocalDate.parse(id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14));
		} catch (RuntimeException e) {
			return false;
		}
		int[] weight = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * weight[i];
		}
		return "10X98765432".charAt(sum % 11) == id.charAt(17);
	}

	/* ---------- orders ---------- */

	static JsonObject submit(Backend.Call call) {
		String user = user(call);
		if (user == null) {
			return Backend.fail("1", "请先登录");
		}
		JsonObject flight = flight(call.get("flightID"));
		JsonObject cabin = flight == null ? null : cabinOf(flight, call.get("ticketClassID"));
		if (cabin == null) {
			return Backend.fail("2", "该航班舱位已售完或不存在");
		}
		JsonArray ids = ids(call, "passengerIDArray");
		if (ids.size() == 0) {
			return Backend.fail("3", "请选择乘机人");
		}
		JsonArray passengers = new JsonArray();
		boolean adult = false;
		for (JsonElement id : ids) {
			JsonObject p = find(list(PASSENGERS, user), "passengerID", id.getAsString());
			if (p == null) {
				return Backend.fail("4", "乘机人不存在");
			}
			adult |= "0".equals(str(p, "passengerType"));
			JsonObject copy = p.deepCopy();
			copy.remove("birthDate");
			copy.addProperty("refundAndChangeStatus", "0");
			passengers.add(copy);
		}
		if (!adult) {
			return Backend.fail("5", "儿童、婴儿须由成人陪同乘机");
		}
		int left = cabin.get("ticketCount").getAsInt();
		if (left != 0 && left < ids.size()) {
			return Backend.fail("6", "该舱位余票不足");
		}
		if (call.get("contactNumber").trim().isEmpty()) {
			return Backend.fail("7", "请输入联系电话");
		}
		boolean post = "1".equals(call.get("reimbursement")) && "1".equals(call.get("deliveryWay"));
		JsonObject address = post ? find(list(ADDRESSES, user), "deliveryAddressID", call.get("deliveryAddressID")) : null;
		if (post && address == null) {
			return Backend.fail("8", "请选择配送地址");
		}
		boolean insurance = "1".equals(call.get("accidentInsurance"));
		double total = 0;
		for (JsonElement p : passengers) {
			total += fare(cabin, str(p.getAsJsonObject(), "passengerType")) + (insurance ? DATA.get("insurance").getAsInt() : 0);
		}

		JsonObject order = new JsonObject();
		order.addProperty("ticketOrderID", "T" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + NEXT.getAndIncrement());
		order.addProperty("orderType", "0");
		order.addProperty("orderTime", LocalDateTime.now().format(MINUTE));
		order.addProperty("ticketOrderStatus", "0");
		order.addProperty("paymentMethod", "");
		putFlight(order, flight, cabin);
		order.addProperty("accidentInsurance", insurance ? "1" : "0");
		order.addProperty("contactNumber", call.get("contactNumber").trim());
		order.addProperty("reimbursement", "1".equals(call.get("reimbursement")) ? "1" : "0");
		order.addProperty("deliveryWay", post ? "1" : "0");
		order.addProperty("recipientsName", address == null ? "" : str(address, "recipientsName"));
		order.addProperty("detailedAddress", address == null ? "" : str(address, "detailedAddress"));
		order.addProperty("postalCode", address == null ? "" : str(address, "postalCode"));
		order.addProperty("totalPrice", String.valueOf(total));
		order.addProperty("ticketNumber", String.valueOf(passengers.size()));
		order.add("passengerList", passengers);
		list(ORDERS, user).add(order);
		book(order, passengers.size());
		JsonObject o = Backend.ok();
		o.add("ticketOrderID", order.get("ticketOrderID"));
		return o;
	}

	/** The flight and cabin fields of an order. */
	static void putFlight(JsonObject order, JsonObject flight, JsonObject cabin) {
		JsonObject airports = DATA.getAsJsonObject("airports");
		String airline = str(flight, "airComCode");
		order.add("flightID", flight.get("flightID"));
		order.add("startCity", airports.getAsJsonObject(str(flight, "startAirPortCode")).get("city"));
		order.add("arriveCity", airports.getAsJsonObject(str(flight, "arriveAirPortCode")).get("city"));
		for (String key : new String[] { "planStartTime", "planArriveTime", "startDrome", "arriveDrome", "startTeam",
				"arriveTeam", "airCom", "flightNumber" }) {
			order.add(key, flight.get(key));
		}
		order.addProperty("airComLogo", files() + str(DATA.getAsJsonObject("airlines").getAsJsonObject(airline), "logo"));
		order.add("airplaneType", flight.get("flightMode"));
		for (String key : new String[] { "ticketClassID", "ticketClass", "ticketPrice", "constructionFee", "fuelFee" }) {
			order.add(key, cabin.get(key));
		}
		order.add("descriptionList", cabin.get("descriptionList").deepCopy());
	}

	/** Seats taken (n > 0) or given back (n < 0) on the order's cabin. */
	static void book(JsonObject order, int n) {
		BOOKED.merge(str(order, "flightID") + "/" + str(order, "ticketClassID"), n, Integer::sum);
	}

	static void paid(JsonObject order) {
		order.addProperty("ticketOrderStatus", "1");
		if ("1".equals(str(order, "orderType"))) {
			// the change's extra payment is in: the old tickets are changed
			JsonObject old = null;
			for (List<JsonObject> orders : ORDERS.values()) {
				JsonObject o = find(orders, "ticketOrderID", str(order, "oldOrderID"));
				old = o == null ? old : o;
			}
			old.addProperty("ticketOrderStatus", "9");
			markPassengers(old, order.getAsJsonArray("changedPassengerIDs"), "2");
		}
	}

	static JsonObject serviceRequest(Backend.Call call) {
		String user = user(call);
		JsonObject order = user == null ? null : order(call, call.get("ticketOrderID"));
		if (order == null) {
			return Backend.fail("1", "没有这个订单");
		}
		String status = str(order, "ticketOrderStatus");
		if (!"1".equals(status) && !"3".equals(status)) {
			return Backend.fail("2", "只有已支付的订单可以退票或改签");
		}
		JsonArray ids = ids(call, "passengerIDArray");
		JsonArray names = new JsonArray();
		double paidFare = 0;
		JsonObject bought = oldCabin(order);
		for (JsonElement id : ids) {
			JsonObject p = find(list(order.getAsJsonArray("passengerList")), "passengerID", id.getAsString());
			if (p == null) {
				return Backend.fail("3", "乘机人不在该订单中");
			}
			names.add(p.get("name"));
			paidFare += fare(bought, str(p, "passengerType"));
		}
		if (ids.size() == 0) {
			return Backend.fail("3", "请选择乘机人");
		}
		JsonObject rule = cabinRule(str(order, "ticketClassID"));
		JsonObject c = new JsonObject();
		c.addProperty("confirmType", call.get("confirmType"));
		c.add("oldOrderID", order.get("ticketOrderID"));
		c.add("proposer", names);
		c.add("passengerIDs", ids);
		if ("0".equals(call.get("confirmType"))) {
			boolean voluntary = !"1".equals(call.get("isVoluntary"));
			double insurance = "1".equals(str(order, "accidentInsurance")) ? DATA.get("insurance").getAsInt() * ids.size() : 0;
			// a voluntary refund pays the cabin's refund fee; the insurance comes back whole
			double refund = paidFare * (voluntary ? 1 - rule.get("refundRate").getAsDouble() : 1) + insurance;
			c.addProperty("isVoluntary", voluntary ? "0" : "1");
			c.addProperty("refundMoney", String.valueOf(Math.round(refund * 10) / 10.0));
			order.addProperty("ticketOrderStatus", "10");
		} else if ("1".equals(call.get("confirmType"))) {
			JsonObject flight = flight(call.get("flightID"));
			JsonObject cabin = flight == null ? null : cabinOf(flight, call.get("ticketClassID"));
			if (cabin == null) {
				return Backend.fail("4", "改签的航班舱位已售完或不存在");
			}
			JsonObject route = route(order);
			if (!sameCity(str(flight, "startAirPortCode"), str(route, "startAirPortCode"))
					|| !sameCity(str(flight, "arriveAirPortCode"), str(route, "arriveAirPortCode"))) {
				return Backend.fail("5", "改签只能改到同一航线");
			}
			// the fare difference of each passenger plus the cabin's change fee
			double add = 0;
			for (JsonElement id : ids) {
				String type = str(find(list(order.getAsJsonArray("passengerList")), "passengerID", id.getAsString()), "passengerType");
				double old = fare(bought, type);
				add += Math.max(0, fare(cabin, type) - old) + old * rule.get("changeRate").getAsDouble();
			}
			c.addProperty("addMoney", String.valueOf(Math.round(add * 10) / 10.0));
			c.add("airCom", flight.get("airCom"));
			c.add("flightNumber", flight.get("flightNumber"));
			c.add("planStartTime", flight.get("planStartTime"));
			c.add("planArriveTime", flight.get("planArriveTime"));
			c.add("startDrome", flight.get("startDrome"));
			c.add("arriveDrome", flight.get("arriveDrome"));
			c.add("startTeam", flight.get("startTeam"));
			c.add("arriveTeam", flight.get("arriveTeam"));
			c.add("ticketClass", cabin.get("ticketClass"));
			c.add("flightID", flight.get("flightID"));
			c.add("ticketClassID", cabin.get("ticketClassID"));
			c.addProperty("havePayedMoney", String.valueOf(paidFare));
			order.addProperty("ticketOrderStatus", "11");
		} else {
			return Backend.fail("6", "请求类型不对");
		}
		list(CONFIRMS, user).add(c);
		return Backend.ok();
	}

	static JsonObject change(String user, JsonObject old, JsonObject c) {
		JsonObject flight = flight(str(c, "flightID"));
		JsonObject cabin = flight == null ? null : cabinOf(flight, str(c, "ticketClassID"));
		JsonArray ids = c.getAsJsonArray("passengerIDs");
		if (cabin == null) {
			return Backend.fail("2", "改签的航班舱位已售完");
		}
		list(CONFIRMS, user).remove(c);
		JsonObject order = old.deepCopy();
		order.addProperty("ticketOrderID", "T" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + NEXT.getAndIncrement());
		order.addProperty("orderType", "1");
		order.addProperty("orderTime", LocalDateTime.now().format(MINUTE));
		order.addProperty("ticketOrderStatus", "0");
		order.addProperty("paymentMethod", "");
		putFlight(order, flight, cabin);
		JsonArray passengers = new JsonArray();
		for (JsonElement id : ids) {
			JsonObject p = find(list(old.getAsJsonArray("passengerList")), "passengerID", id.getAsString()).deepCopy();
			p.addProperty("refundAndChangeStatus", "0");
			passengers.add(p);
		}
		order.add("passengerList", passengers);
		order.addProperty("ticketNumber", String.valueOf(passengers.size()));
		order.addProperty("totalPrice", str(c, "addMoney"));
		order.add("oldOrderID", old.get("ticketOrderID"));
		order.add("changedPassengerIDs", ids.deepCopy());
		list(ORDERS, user).add(order);
		book(old, -ids.size());
		book(order, ids.size());
		old.addProperty("ticketOrderStatus", "8");
		markPassengers(old, ids, "3");
		if (num(c, "addMoney") == 0) {
			paid(order);
		}
		double havePayed = num(c, "havePayedMoney");
		JsonObject o = Backend.ok();
		o.add("newTicketOrderID", order.get("ticketOrderID"));
		o.addProperty("havePayedMoney", String.valueOf(havePayed));
		o.add("addMoney", c.get("addMoney"));
		o.addProperty("orderTotalPrice", String.valueOf(Math.round((havePayed + num(c, "addMoney")) * 10) / 10.0));
		return o;
	}

	/** The cabin prices an order was bought at. */
	static JsonObject oldCabin(JsonObject order) {
		JsonObject cabin = new JsonObject();
		cabin.add("ticketPrice", order.get("ticketPrice"));
		cabin.add("constructionFee", order.get("constructionFee"));
		cabin.add("fuelFee", order.get("fuelFee"));
		cabin.addProperty("allPrice", String.valueOf((int) (num(order, "ticketPrice") + num(order, "constructionFee") + num(order, "fuelFee"))));
		return cabin;
	}

	/** The airports of an order's flight. */
	static JsonObject route(JsonObject order) {
		JsonObject s = schedule(str(order, "flightNumber"));
		JsonObject f = new JsonObject();
		f.add("startAirPortCode", s.get("from"));
		f.add("arriveAirPortCode", s.get("to"));
		return f;
	}

	static boolean sameCity(String a, String b) {
		JsonObject airports = DATA.getAsJsonObject("airports");
		return str(airports.getAsJsonObject(a), "cityCode").equals(str(airports.getAsJsonObject(b), "cityCode"));
	}

	static void markPassengers(JsonObject order, JsonArray ids, String status) {
		for (JsonElement id : ids) {
			JsonObject p = find(list(order.getAsJsonArray("passengerList")), "passengerID", id.getAsString());
			if (p != null) {
				p.addProperty("refundAndChangeStatus", status);
			}
		}
	}

	static JsonObject confirm(String user, String orderID, String type) {
		for (JsonObject c : list(CONFIRMS, user)) {
			if (str(c, "oldOrderID").equals(orderID) && str(c, "confirmType").equals(type)) {
				return c;
			}
		}
		return null;
	}

	/** A list row of an order, with the one field that list adds (orderType or ticketOrderStatus). */
	static JsonObject row(JsonObject order, String extra) {
		JsonObject r = new JsonObject();
		for (String key : new String[] { "ticketOrderID", "totalPrice", "orderTime", "startCity", "arriveCity", "airCom",
				"airComLogo", "flightNumber", "planStartTime", "ticketNumber", extra }) {
			r.add(key, order.get(key));
		}
		return r;
	}

	static List<JsonObject> newestFirst(String user) {
		List<JsonObject> out = new ArrayList<>(list(ORDERS, user));
		java.util.Collections.reverse(out);
		return out;
	}

	/** WeChat's prepay data for the stand-in: a prepay id of the order and a digest of the fields. */
	static JsonObject weixinPay(JsonObject order) {
		String nonce = Long.toHexString(Double.doubleToLongBits(Math.random()));
		String time = String.valueOf(System.currentTimeMillis() / 1000);
		String prepay = "wx" + str(order, "ticketOrderID");
		JsonObject w = new JsonObject();
		// appid and partnerid stay empty in this stub, while WeChat's app payment needs the app's
		// id and the merchant's id, so this data cannot start a real WeChat payment.
		w.addProperty("appid", "");
		w.addProperty("partnerid", "");
		w.addProperty("prepayid", prepay);
		w.addProperty("noncestr", nonce);
		w.addProperty("timestamp", time);
		w.addProperty("package", "WXPay");
		// The sign here is a SHA-1 over four fields with no merchant key. WeChat's own app-payment
		// sign also covers appid and partnerid and is keyed with the merchant's API key, so WeChat
		// would reject this sign.
		w.addProperty("sign", sha1("noncestr=" + nonce + "&package=WXPay&prepayid=" + prepay + "&timestamp=" + time));
		w.addProperty("retcode", "0");
		w.addProperty("retmsg", "ok");
		return w;
	}

	static String sha1(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", x));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/* ---------- helpers ---------- */

	/** The asking user (userID in the body, else the head's userId) when such a user exists, else null. */
	static String user(Backend.Call call) {
		String id = call.get("userID").isEmpty() ? call.head("userId") : call.get("userID");
		return id.isEmpty() || User.byId(id) == null ? null : id;
	}

	static JsonObject order(Backend.Call call, String ticketOrderID) {
		String user = user(call);
		return user == null ? null : find(list(ORDERS, user), "ticketOrderID", ticketOrderID);
	}

	/** A JSON array field, also when it came as the text of one (as the app's key/value calls send it). */
	static JsonArray ids(Backend.Call call, String key) {
		JsonElement e = call.body.get(key);
		if (e == null || e.isJsonNull()) {
			return new JsonArray();
		}
		if (e.isJsonArray()) {
			return e.getAsJsonArray();
		}
		try {
			return JsonParser.parseString(e.getAsString()).getAsJsonArray();
		} catch (RuntimeException x) {
			return new JsonArray();
		}
	}

	static List<JsonObject> list(Map<String, List<JsonObject>> map, String user) {
		return map.computeIfAbsent(user, k -> new ArrayList<>());
	}

	static List<JsonObject> list(JsonArray a) {
		List<JsonObject> out = new ArrayList<>();
		a.forEach(e -> out.add(e.getAsJsonObject()));
		return out;
	}

	static JsonArray array(Map<String, List<JsonObject>> map, String user) {
		JsonArray a = new JsonArray();
		list(map, user).forEach(a::add);
		return a;
	}

	static JsonObject find(List<JsonObject> list, String key, String value) {
		for (JsonObject o : list) {
			if (str(o, key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	static boolean remove(List<JsonObject> list, String key, String value) {
		for (Iterator<JsonObject> it = list.iterator(); it.hasNext();) {
			if (str(it.next(), key).equals(value)) {
				it.remove();
				return true;
			}
		}
		return false;
	}

	static List<String> strings(JsonArray a) {
		List<String> out = new ArrayList<>();
		a.forEach(e -> out.add(e.getAsString()));
		return out;
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static double num(JsonObject o, String key) {
		String s = str(o, key);
		return s.isEmpty() ? 0 : Double.parseDouble(s);
	}

	static String files() {
		return DATA.get("files").getAsString();
	}
}
