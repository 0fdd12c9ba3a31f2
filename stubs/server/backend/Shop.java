/* Part of the back-end replacement: shops, dining, goods, the cart and bills. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class Shop {

	static final JsonObject DATA = Data.load("shop.json");
	/** cart per user (userId, or the device's appId before login): goodsID -> {count, select}, in the order added */
	static final Map<String, Map<String, String[]>> CARTS = new ConcurrentHashMap<>();
	/** bills by billID: the user, the goods taken from the cart and the total */
	static final Map<String, JsonObject> BILLS = new ConcurrentHashMap<>();
	/** orders by orderID */
	static final Map<String, JsonObject> ORDERS = new ConcurrentHashMap<>();
	static final AtomicInteger SEQ = new AtomicInteger(1000);

	static void register(Backend b) {
		// 门店列表
		b.on("storeList", call -> {
			JsonObject o = Backend.ok();
			o.add("storeList", listOf(DATA.getAsJsonArray("stores")));
			return o;
		});

		// 门店详情: the store with its hot goods and promotions
		b.on("storeDetail", call -> {
			JsonObject s = find(DATA.getAsJsonArray("stores"), "storeID", call.get("storeID"));
			if (s == null) {
				return Backend.fail("1", "没有这个店铺");
			}
			JsonObject o = detailOf(s);
			o.add("goods", hotGoods(call.get("storeID"), "goodsID", "goodsName"));
			return o;
		});

		// 店内环境: type 1 asks for a restaurant, otherwise a store
		b.on("storeEnvironment", call -> {
			boolean dining = "1".equals(call.get("type"));
			JsonObject s = find(DATA.getAsJsonArray(dining ? "dining" : "stores"), dining ? "diningID" : "storeID", call.get("storeID"));
			if (s == null) {
				return Backend.fail("1", "没有这个店铺");
			}
			JsonObject o = Backend.ok();
			o.add("storeName", s.get(dining ? "diningName" : "storeName"));
			o.add("environmentList", s.get("environmentList").deepCopy());
			return o;
		});

		// 店铺的全部商品
		b.on("goodList", call -> {
			if (storeName(call.get("storeID")) == null) {
				return Backend.fail("1", "没有这个店铺");
			}
			JsonArray list = new JsonArray();
			for (JsonElement e : DATA.getAsJsonArray("goods")) {
				JsonObject g = e.getAsJsonObject();
				if (g.get("storeID").getAsString().equals(call.get("storeID"))) {
					JsonObject item = new JsonObject();
					for (String k : new String[] { "goodsID", "goodsName", "originalPrice", "currentPrice", "offers" }) {
						item.add(k, g.get(k));
					}
					item.addProperty("img", firstImage(g));
					list.add(item);
				}
			}
			JsonObject o = Backend.ok();
			o.add("goodsList", list);
			return o;
		});

		// 商品详情 (a dish too): images, the specs of its group, and the asker's cart count
		b.on("goodsDetails", call -> {
			JsonObject g = goods(call.get("goodsID"));
			if (g == null) {
				return Backend.fail("1", "没有这个商品");
			}
			JsonObject o = Backend.ok();
			o.add("storeID", g.get("storeID"));
			o.addProperty("storeName", storeName(g.get("storeID").getAsString()));
			for (String k : new String[] { "goodsName", "originalPrice", "currentPrice", "promotionInfo" }) {
				o.add(k, g.get(k));
			}
			o.add("listgoodsDetailsString", g.get("details"));
			JsonArray imgs = new JsonArray();
			for (JsonElement img : g.getAsJsonArray("images")) {
				JsonObject i = new JsonObject();
				i.add("goodsImgList", img);
				imgs.add(i);
			}
			o.add("goodsImgList", imgs);
			JsonArray stands = new JsonArray();
			if (g.has("standGroup")) {
				o.addProperty("standKey", "规格");
				for (JsonElement e : DATA.getAsJsonArray("goods")) {
					JsonObject other = e.getAsJsonObject();
					if (other.has("standGroup") && other.get("standGroup").equals(g.get("standGroup"))) {
						JsonObject s = new JsonObject();
						s.add("goodsID", other.get("goodsID"));
						s.add("standName", other.get("standName"));
						stands.add(s);
					}
				}
			}
			o.add("standValueList", stands);
			o.addProperty("cartCount", String.valueOf(count(cart(call))));
			return o;
		});

		// 加入购物车 / 改数量 / 选中 / 删除: goodsCount is the new count, goodsSelect 1 or 0, -1 deletes
		b.on("goodsCartEdit", call -> {
			JsonObject g = goods(call.get("goodsID"));
			if (g == null) {
				return Backend.fail("1", "没有这个商品");
			}
			Map<String, String[]> cart = cart(call);
			String select = call.get("goodsSelect");
			int n;
			try {
				n = Integer.parseInt(call.get("goodsCount"));
			} catch (NumberFormatException e) {
				return Backend.fail("1", "商品数量不对");
			}
			synchronized (cart) {
				if ("-1".equals(select) || n <= 0) {
					cart.remove(call.get("goodsID"));
				} else {
					cart.put(call.get("goodsID"), new String[] { String.valueOf(n), "0".equals(select) ? "0" : "1" });
				}
			}
			return cartAnswer(cart);
		});

		// 购物车
		b.on("goodsCartList", call -> cartAnswer(cart(call)));

		// 创建账单: the chosen goods of the user's cart and their total
		b.on("billCreate", call -> {
			if (call.head("userId").isEmpty()) {
				return Backend.fail("2", "请先登录");
			}
			Map<String, String[]> cart = cart(call);
			JsonArray list = new JsonArray();
			BigDecimal total = BigDecimal.ZERO;
			synchronized (cart) {
				for (Map.Entry<String, String[]> e : cart.entrySet()) {
					if ("1".equals(e.getValue()[1])) {
						JsonObject g = goods(e.getKey());
						JsonObject item = new JsonObject();
						item.add("goodsID", g.get("goodsID"));
						item.add("goodsName", g.get("goodsName"));
						item.addProperty("goodsCount", e.getValue()[0]);
						item.add("currentPrice", g.get("currentPrice"));
						list.add(item);
						total = total.add(price(g, e.getValue()[0]));
					}
				}
			}
			if (list.size() == 0) {
				return Backend.fail("1", "购物车里没有选中的商品");
			}
			JsonObject bill = new JsonObject();
			bill.addProperty("billID", "B" + SEQ.incrementAndGet());
			bill.addProperty("userId", call.head("userId"));
			bill.addProperty("billPrice", money(total));
			bill.add("goodsList", list);
			BILLS.put(bill.get("billID").getAsString(), bill);
			JsonObject o = Backend.ok();
			o.add("billID", bill.get("billID"));
			o.add("billPrice", bill.get("billPrice"));
			o.add("goodsList", list.deepCopy());
			return o;
		});

		// 提交订单: the user's bill with a contact and a pickup date becomes an unpaid order; its goods leave the cart
		b.on("submitOrder", call -> {
			String user = call.head("userId").isEmpty() ? call.get("userID") : call.head("userId");
			JsonObject bill = BILLS.get(call.get("billID"));
			if (bill == null || user.isEmpty() || !user.equals(bill.get("userId").getAsString())) {
				return Backend.fail("1", "没有这个账单");
			}
			if (call.get("contactPerson").trim().isEmpty()) {
				return Backend.fail("1", "请输入提货人名称");
			}
			if (call.get("pickUpTime").isEmpty()) {
				return Backend.fail("1", "请选择提货日期");
			}
			if (bill.has("orderID")) {
				return Backend.fail("1", "这个账单已经提交");
			}
			JsonObject order = bill.deepCopy();
			order.addProperty("orderID", "O" + SEQ.incrementAndGet());
			order.addProperty("contactPerson", call.get("contactPerson"));
			order.addProperty("pickUpTime", call.get("pickUpTime"));
			order.addProperty("orderStatus", "0"); // 待付款
			ORDERS.put(order.get("orderID").getAsString(), order);
			bill.add("orderID", order.get("orderID"));
			Map<String, String[]> cart = CARTS.computeIfAbsent(user, k -> new LinkedHashMap<>());
			synchronized (cart) {
				for (JsonElement e : bill.getAsJsonArray("goodsList")) {
					cart.remove(e.getAsJsonObject().get("goodsID").getAsString());
				}
			}
			JsonObject o = Backend.ok();
			o.add("orderID", order.get("orderID"));
			o.addProperty("payUrl", DATA.get("payUrl").getAsString() + "?orderID=" + order.get("orderID").getAsString());
			return o;
		});

		// 餐饮列表
		b.on("diningList", call -> {
			JsonObject o = Backend.ok();
			o.add("diningList", listOf(DATA.getAsJsonArray("dining")));
			return o;
		});

		// 餐饮详情: the restaurant with its signature dishes
		b.on("diningDetail", call -> {
			JsonObject s = find(DATA.getAsJsonArray("dining"), "diningID", call.get("diningID"));
			if (s == null) {
				return Backend.fail("1", "没有这个餐厅");
			}
			JsonObject o = detailOf(s);
			o.add("dishes", hotGoods(call.get("diningID"), "dishesID", "dishesName"));
			return o;
		});

		// 搜索: stores or restaurants by name, kind or what they sell; goods or dishes by name
		b.on("searchStore", call -> search(call.get("searchStoreName"), "storeList", DATA.getAsJsonArray("stores"), "storeID", "storeName"));
		b.on("searchDining", call -> search(call.get("searchDiningName"), "diningList", DATA.getAsJsonArray("dining"), "diningID", "diningName"));
		b.on("searchGoods", call -> search(call.get("searchGoodsName"), "goodsList", goodsOf("stores"), "goodsID", "goodsName"));
		b.on("searchDishes", call -> search(call.get("searchDishesName"), "dishesList", goodsOf("dining"), "dishesID", "dishesName"));

		// 商铺搜索: hot keys and the kind tree, and the stores and restaurants matching keyWord
		// (name, kind or one of its goods) and ttCode (a kind, or a group of kinds)
		b.on("MarketSearch", call -> {
			JsonObject market = DATA.getAsJsonObject("market");
			Set<String> codes = new HashSet<>();
			String ttCode = call.get("ttCode");
			if (!ttCode.isEmpty()) {
				codes.add(ttCode);
				for (JsonElement t : market.getAsJsonArray("typeArr")) {
					JsonObject type = t.getAsJsonObject();
					if (type.get("ttCode").getAsString().equals(ttCode)) {
						for (JsonElement sub : type.getAsJsonArray("subTypeArr")) {
							codes.add(sub.getAsJsonObject().get("ttCode").getAsString());
						}
					}
				}
			}
			String key = call.get("keyWord").trim();
			JsonArray list = new JsonArray();
			for (String kind : new String[] { "stores", "dining" }) {
				boolean dining = kind.equals("dining");
				for (JsonElement e : DATA.getAsJsonArray(kind)) {
					JsonObject s = e.getAsJsonObject();
					String id = s.get(dining ? "diningID" : "storeID").getAsString();
					String name = s.get(dining ? "diningName" : "storeName").getAsString();
					if (!codes.isEmpty() && !codes.contains(s.get("kindID").getAsString())) {
						continue;
					}
					if (!key.isEmpty() && !name.contains(key) && !s.get("kindName").getAsString().contains(key) && !sells(id, key)) {
						continue;
					}
					JsonObject item = new JsonObject();
					item.addProperty("storeId", id);
					item.addProperty("storeName", name);
					item.add("storeLogo", s.get("icon"));
					item.addProperty("storeType", dining ? "1" : "0");
					item.add("ttName", s.get("kindName"));
					item.add("storeBusinessTime", s.get("hours"));
					list.add(item);
				}
			}
			JsonObject o = Backend.ok();
			o.add("searchKey", market.get("searchKey").deepCopy());
			o.add("typeArr", market.get("typeArr").deepCopy());
			o.add("storeList", list);
			return o;
		});
	}

	/**
	 * 热门搜索词 of the shop (type 0) and dining (type 1) searches, or null for another type. The
	 * call searchKeyWords is shared with the airport services (type 3): Service answers it and
	 * takes these types from here.
	 */
	static JsonArray keyWords(String type) {
		JsonElement words = DATA.getAsJsonObject("keyWords").get(type);
		return words == null ? null : words.getAsJsonArray().deepCopy();
	}

	/** The cart of the asker. A cart kept under the device before login joins the user's cart once logged in. */
	static Map<String, String[]> cart(Backend.Call call) {
		String user = call.head("userId");
		String device = call.head("appId");
		if (user.isEmpty()) {
			return CARTS.computeIfAbsent(device, k -> new LinkedHashMap<>());
		}
		Map<String, String[]> cart = CARTS.computeIfAbsent(user, k -> new LinkedHashMap<>());
		Map<String, String[]> guest = device.isEmpty() ? null : CARTS.remove(device);
		if (guest != null) {
			synchronized (cart) {
				synchronized (guest) {
					for (Map.Entry<String, String[]> e : guest.entrySet()) {
						cart.merge(e.getKey(), e.getValue(), (a, b) -> new String[] {
								String.valueOf(Integer.parseInt(a[0]) + Integer.parseInt(b[0])), a[1] });
					}
				}
			}
		}
		return cart;
	}

	/** The cart in the app's shape: one group per store with its goods; the totals count the chosen goods. */
	static JsonObject cartAnswer(Map<String, String[]> cart) {
		Map<String, JsonObject> groups = new LinkedHashMap<>();
		BigDecimal total = BigDecimal.ZERO;
		int count;
		synchronized (cart) {
			count = count(cart);
			for (Map.Entry<String, String[]> e : cart.entrySet()) {
				JsonObject g = goods(e.getKey());
				String storeID = g.get("storeID").getAsString();
				JsonObject group = groups.computeIfAbsent(storeID, id -> {
					JsonObject s = new JsonObject();
					s.addProperty("storeID", id);
					s.addProperty("storeName", storeName(id));
					s.addProperty("storePrice", "0.00");
					s.add("goodsList", new JsonArray());
					return s;
				});
				JsonObject item = new JsonObject();
				item.add("goodsID", g.get("goodsID"));
				item.add("goodsName", g.get("goodsName"));
				item.addProperty("goodsImage", firstImage(g));
				item.addProperty("standardname", g.has("standName") ? g.get("standName").getAsString() : "");
				item.add("promotionInfo", g.get("promotionInfo"));
				item.add("originalPrice", g.get("originalPrice"));
				item.add("currentPrice", g.get("currentPrice"));
				item.addProperty("goodsCount", e.getValue()[0]);
				item.addProperty("goodsSelect", e.getValue()[1]);
				group.getAsJsonArray("goodsList").add(item);
				if ("1".equals(e.getValue()[1])) {
					BigDecimal p = price(g, e.getValue()[0]);
					group.addProperty("storePrice", money(new BigDecimal(group.get("storePrice").getAsString()).add(p)));
					total = total.add(p);
				}
			}
		}
		JsonArray list = new JsonArray();
		groups.values().forEach(list::add);
		JsonObject o = Backend.ok();
		o.addProperty("goodsCartAllprice", money(total));
		o.addProperty("goodsCartCount", count);
		o.add("goodsCartList", list);
		return o;
	}

	static int count(Map<String, String[]> cart) {
		int n = 0;
		synchronized (cart) {
			for (String[] v : cart.values()) {
				n += Integer.parseInt(v[0]);
			}
		}
		return n;
	}

	static BigDecimal price(JsonObject goods, String count) {
		return new BigDecimal(goods.get("currentPrice").getAsString()).multiply(new BigDecimal(count));
	}

	static String money(BigDecimal v) {
		return v.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
	}

	static JsonObject find(JsonArray list, String idKey, String id) {
		for (JsonElement e : list) {
			if (e.getAsJsonObject().get(idKey).getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static JsonObject goods(String goodsID) {
		return find(DATA.getAsJsonArray("goods"), "goodsID", goodsID);
	}

	/** The name of a store or a restaurant, or null. */
	static String storeName(String id) {
		JsonObject s = find(DATA.getAsJsonArray("stores"), "storeID", id);
		if (s != null) {
			return s.get("storeName").getAsString();
		}
		s = find(DATA.getAsJsonArray("dining"), "diningID", id);
		return s == null ? null : s.get("diningName").getAsString();
	}

	static String firstImage(JsonObject goods) {
		JsonArray imgs = goods.getAsJsonArray("images");
		return imgs.size() > 0 ? imgs.get(0).getAsString() : "";
	}

	/** Whether the store sells goods whose name holds key. */
	static boolean sells(String storeID, String key) {
		for (JsonElement e : DATA.getAsJsonArray("goods")) {
			JsonObject g = e.getAsJsonObject();
			if (g.get("storeID").getAsString().equals(storeID) && g.get("goodsName").getAsString().contains(key)) {
				return true;
			}
		}
		return false;
	}

	/** The goods of the stores (or of the restaurants: dishes). */
	static JsonArray goodsOf(String kind) {
		JsonArray out = new JsonArray();
		for (JsonElement e : DATA.getAsJsonArray("goods")) {
			String storeID = e.getAsJsonObject().get("storeID").getAsString();
			if (find(DATA.getAsJsonArray(kind), kind.equals("dining") ? "diningID" : "storeID", storeID) != null) {
				out.add(e);
			}
		}
		return out;
	}

	/** The list fields of stores or restaurants, without their details. */
	static JsonArray listOf(JsonArray all) {
		JsonArray list = new JsonArray();
		for (JsonElement e : all) {
			JsonObject s = e.getAsJsonObject().deepCopy();
			for (String k : new String[] { "placeDetail", "phone", "storeDetail", "diningDetail", "kindIcon", "promotionsList", "environmentList" }) {
				s.remove(k);
			}
			list.add(s);
		}
		return list;
	}

	static JsonObject detailOf(JsonObject s) {
		JsonObject o = Backend.ok();
		for (Map.Entry<String, JsonElement> e : s.entrySet()) {
			if (!e.getKey().equals("environmentList")) {
				o.add(e.getKey(), e.getValue().deepCopy());
			}
		}
		return o;
	}

	/** The hot goods of a store (dishes of a restaurant) as thumbnails, under the id and name keys the app reads. */
	static JsonArray hotGoods(String storeID, String idKey, String nameKey) {
		JsonArray list = new JsonArray();
		for (JsonElement e : DATA.getAsJsonArray("goods")) {
			JsonObject g = e.getAsJsonObject();
			if (g.get("storeID").getAsString().equals(storeID) && "1".equals(g.get("hot").getAsString())) {
				JsonObject item = new JsonObject();
				item.add(idKey, g.get("goodsID"));
				item.add(nameKey, g.get("goodsName"));
				item.addProperty("img", firstImage(g));
				list.add(item);
			}
		}
		return list;
	}

	/** Items of list whose name holds key (a store's kind or goods too), as {idKey, nameKey}. */
	static JsonObject search(String key, String listKey, JsonArray list, String idKey, String nameKey) {
		key = key.trim();
		if (key.isEmpty()) {
			return Backend.fail("1", "请输入搜索内容");
		}
		JsonArray out = new JsonArray();
		for (JsonElement e : list) {
			JsonObject s = e.getAsJsonObject();
			String id = s.has("goodsID") ? s.get("goodsID").getAsString() : s.get(s.has("storeID") ? "storeID" : "diningID").getAsString();
			String name = s.get(s.has("goodsName") ? "goodsName" : s.has("storeName") ? "storeName" : "diningName").getAsString();
			boolean store = !s.has("goodsID");
			if (name.contains(key) || (store && (s.get("kindName").getAsString().contains(key) || sells(id, key)))) {
				JsonObject item = new JsonObject();
				item.addProperty(idKey, id);
				item.addProperty(nameKey, name);
				out.add(item);
			}
		}
		JsonObject o = Backend.ok();
		o.add(listKey, out);
		return o;
	}
}
