/* Part of the back-end replacement: airport messages, important notices, web pages by id, the app's version. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Message {

	static final int PAGE = 10;

	static void register(Backend b) {
		JsonObject data = Data.load("messages.json");

		// 机场消息，按页
		b.on("messageList", call -> {
			JsonArray all = Data.where(data.getAsJsonArray("messages"), "airports", call.head("airportCode"));
			int page = Integer.parseInt(call.get("pageNumber"));
			JsonArray list = new JsonArray();
			for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) {
				list.add(all.get(i));
			}
			JsonObject o = Backend.ok();
			o.addProperty("totalPage", (all.size() + PAGE - 1) / PAGE);
			o.add("messageList", list);
			return o;
		});

		// 重要通知，新的在前
		b.on("importancenotice", call -> {
			List<JsonElement> list = new ArrayList<>();
			Data.where(data.getAsJsonArray("notices"), "airports", call.head("airportCode")).forEach(list::add);
			list.sort(Comparator.comparing((JsonElement e) -> e.getAsJsonObject().get("addTime").getAsString()).reversed());
			JsonArray notices = new JsonArray();
			list.forEach(notices::add);
			JsonObject o = Backend.ok();
			o.add("noticeAirportList", notices);
			return o;
		});

		// 网页地址: the page data/files/<webID>.html
		b.on("webUrl", call -> {
			String page = call.get("webID") + ".html";
			if (call.get("webID").isEmpty() || Data.open("files/" + page) == null) {
				return Backend.fail("1", "没有这个网页");
			}
			JsonObject o = Backend.ok();
			o.addProperty("url", "http://203.0.113.10:18090/files/" + page);
			return o;
		});

		// 最新版本
		b.on("checkVersion", call -> {
			JsonObject o = Backend.ok();
			o.add("version", data.get("version"));
			o.add("url", data.get("versionUrl"));
			o.add("content", data.get("versionContent"));
			return o;
		});
	}
}
