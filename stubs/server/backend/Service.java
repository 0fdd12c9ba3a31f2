/* Part of the back-end replacement: airport services and the indoor map. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

class Service {

	static void register(Backend b) {
		JsonObject data = Data.load("service.json");

		// 热门搜索关键字，按类型(3 机场服务)
		b.on("searchKeyWords", call -> {
			JsonObject o = Backend.ok();
			JsonArray words = data.getAsJsonObject("keyWords").getAsJsonArray(call.get("type"));
			if (words == null) {
				words = Shop.keyWords(call.get("type"));
			}
			o.add("keyWords", words == null ? new JsonArray() : words.deepCopy());
			return o;
		});

		// 服务搜索：名称或关键字含搜索词的服务
		b.on("serverSearch", call -> {
			String str = call.get("searchStr").trim();
			if (str.isEmpty()) {
				return Backend.fail("1", "请输入搜索内容");
			}
			JsonArray list = new JsonArray();
			for (JsonElement e : data.getAsJsonArray("services")) {
				JsonObject s = e.getAsJsonObject();
				boolean hit = s.get("name").getAsString().contains(str);
				for (JsonElement k : s.getAsJsonArray("keywords")) {
					hit |= k.getAsString().contains(str) || str.contains(k.getAsString());
				}
				if (hit) {
					JsonObject r = new JsonObject();
					r.add("name", s.get("name"));
					r.add("url", s.get("url"));
					list.add(r);
				}
			}
			JsonObject o = Backend.ok();
			o.add("serverList", list);
			return o;
		});

		// 航站楼内机场服务(0)和登机指令(1)
		b.on("airportService", call -> {
			if (call.get("serviceType").isEmpty()) {
				return Backend.fail("1", "缺少服务类型");
			}
			JsonArray list = new JsonArray();
			for (JsonElement e : data.getAsJsonArray("instructions")) {
				JsonObject s = e.getAsJsonObject().deepCopy();
				if (s.remove("serviceType").getAsString().equals(call.get("serviceType"))) {
					list.add(s);
				}
			}
			JsonObject o = Backend.ok();
			o.add("instructionList", list);
			return o;
		});

		// 地图(楼层)列表
		b.on("getMapList", call -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : data.getAsJsonArray("floors")) {
				JsonObject f = e.getAsJsonObject();
				JsonObject m = new JsonObject();
				m.add("mapID", f.get("mapID"));
				m.add("floor", f.get("floor"));
				m.add("team", f.get("team"));
				list.add(m);
			}
			JsonObject o = Backend.ok();
			o.add("mapList", list);
			return o;
		});

		// 一个楼层的地图文件(Base64)和它的点；文件只在服务器的版本比请求的新时带上
		b.on("getMapFileByID", call -> {
			JsonObject floor = floor(data, call.get("mapID"));
			if (floor == null) {
				return Backend.fail("1", "没有这个地图");
			}
			String version = floor.get("version").getAsString();
			String mapName = floor.get("mapName").getAsString();
			JsonObject o = Backend.ok();
			o.add("mapID", floor.get("mapID"));
			o.addProperty("mapName", mapName);
			o.addProperty("version", version);
			boolean newer = Integer.parseInt(version) > number(call.get("version"));
			for (String ext : new String[] { "shp", "shx", "dbf" }) {
				o.addProperty(ext + "File", newer ? file(mapName + "." + ext) : "");
			}
			o.add("pointList", points(data, call.get("mapID")));
			return o;
		});

		// POI 一级分类及二级分类
		b.on("getPointTypeList", call -> {
			JsonObject o = Backend.ok();
			o.add("parentTypeList", data.getAsJsonArray("pointTypes").deepCopy());
			return o;
		});

		// 楼层内搜索：名称或位置含搜索词的点，离地图中心近的在前
		b.on("mapSearch", call -> {
			if (floor(data, call.get("mapID")) == null) {
				return Backend.fail("1", "没有这个地图");
			}
			String key = call.get("searchKey").trim();
			if (key.isEmpty()) {
				return Backend.fail("1", "请输入搜索内容");
			}
			double x = decimal(call.get("mapX"));
			double y = decimal(call.get("mapY"));
			List<JsonObject> hits = new ArrayList<>();
			for (JsonElement e : points(data, call.get("mapID"))) {
				JsonObject p = e.getAsJsonObject();
				if (p.get("pointName").getAsString().contains(key) || p.get("address").getAsString().contains(key)) {
					hits.add(p);
				}
			}
			hits.sort(Comparator.comparingDouble(p -> Math.hypot(p.get("mapX").getAsDouble() - x, p.get("mapY").getAsDouble() - y)));
			JsonArray list = new JsonArray();
			hits.forEach(list::add);
			JsonObject o = Backend.ok();
			o.add("resultList", list);
			return o;
		});
	}

	static JsonObject floor(JsonObject data, String mapID) {
		for (JsonElement e : data.getAsJsonArray("floors")) {
			if (e.getAsJsonObject().get("mapID").getAsString().equals(mapID)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The points of the floor, without the floor's id. */
	static JsonArray points(JsonObject data, String mapID) {
		JsonArray list = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("points")) {
			JsonObject p = e.getAsJsonObject().deepCopy();
			if (p.remove("mapID").getAsString().equals(mapID)) {
				list.add(p);
			}
		}
		return list;
	}

	static String file(String name) {
		try (InputStream in = Data.open("files/" + name)) {
			return Base64.getEncoder().encodeToString(in.readAllBytes());
		} catch (IOException | NullPointerException e) {
			throw new IllegalStateException("no map file " + name);
		}
	}

	static int number(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static double decimal(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
