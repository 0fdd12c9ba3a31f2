/* Part of the back-end replacement: the home screen's calls (airports, function grid, ads). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class Home {

	static void register(Backend b) {
		JsonObject home = Data.load("home.json");

		// 机场列表: those of the asking app (clientID) first, then the others
		b.on("MyAirportList", call -> {
			JsonArray all = home.getAsJsonArray("airports");
			JsonArray list = Data.where(all, "clientId", call.get("clientID"));
			for (int i = 0; i < all.size(); i++) {
				if (!list.contains(all.get(i))) {
					list.add(all.get(i));
				}
			}
			JsonObject o = Backend.ok();
			o.add("resultList", list);
			return o;
		});

		// 首页功能格: the cells of the airport in the head; serviceAction goes as a JSON string
		b.on("HomePageList", call -> {
			JsonArray list = new JsonArray();
			for (var e : Data.where(home.getAsJsonArray("cells"), "airports", call.head("airportCode"))) {
				JsonObject cell = e.getAsJsonObject();
				cell.remove("airports");
				cell.addProperty("serviceAction", cell.get("serviceAction").toString());
				list.add(cell);
			}
			JsonObject o = Backend.ok();
			o.add("resultList", list);
			return o;
		});

		// 广告: the boards of that place at the airport in the head
		b.on("AdvertiseGet", call -> {
			if (call.get("boardPlace").isEmpty()) {
				return Backend.fail("1", "缺少广告位");
			}
			JsonArray list = Data.where(Data.where(home.getAsJsonArray("ads"), "boardPlace", call.get("boardPlace")),
					"airports", call.head("airportCode"));
			JsonObject o = Backend.ok();
			o.add("boardList", list);
			return o;
		});
	}
}
