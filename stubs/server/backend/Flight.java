/* Part of the back-end replacement: airports, flights (a daily schedule made into dated flights), following, messages, weather. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class Flight {

	static final JsonObject DATA = Data.load("flights.json");
	/** followed flight ids per user (userId, or the device's appId before login) */
	static final Map<String, Set<String>> FOLLOWED = new ConcurrentHashMap<>();
	/** the dates that have flights: from a week back to a month ahead */
	static final int DAYS_BACK = 7, DAYS_AHEAD = 30;

	static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	static void register(Backend b) {
		// 关注的航班，按计划起飞时间排（列表按日期分组）
		b.on("attentionFlight", call -> {
			List<JsonObject> flights = new ArrayList<>();
			for (String id : followed(call)) {
				JsonObject f = flight(id);
				if (f != null) {
					flights.add(f);
				}
			}
			flights.sort(Comparator.comparing(f -> f.get("planStartTime").getAsString()));
			JsonArray list = new JsonArray();
			LocalDateTime now = LocalDateTime.now();
			for (JsonObject f : flights) {
				f.addProperty("isAttent", "1");
				f.addProperty("yetFocus", "1");
				// 还没到达的航班在首页"我的航班"里显示
				f.addProperty("active", now.isBefore(time(f, "predictArriveTime")) ? "1" : "0");
				list.add(f);
			}
			JsonObject o = Backend.ok();
			o.add("flightList", list);
			return o;
		});

		// 关注: role 0 乘机 1 接机 2 送机 (UserRoleActivity), phone may be empty
		b.on("addAttention", call -> {
			JsonObject f = flight(call.get("flightID"));
			if (f == null) {
				return Backend.fail("1", "没有这个航班");
			}
			String role = call.get("role");
			if (!role.isEmpty() && !role.matches("[012]")) {
				return Backend.fail("2", "关注角色不对");
			}
			if (!LocalDateTime.now().isBefore(time(f, "predictArriveTime"))) {
				return Backend.fail("3", "航班已到达，不能关注");
			}
			followed(call).add(call.get("flightID"));
			return Backend.ok();
		});

		b.on("delAttention", call -> {
			return followed(call).remove(call.get("flightID")) ? Backend.ok() : Backend.fail("1", "没有关注这个航班");
		});

		// 航班查询: by number (searchStr, part of the number or the share code) or by route
		// (startCity, destCity: airport codes), on date (yyyy-MM-dd, today when empty)
		b.on("flightSearch", call -> {
			LocalDate date;
			try {
				date = call.get("date").isEmpty() ? LocalDate.now() : LocalDate.parse(call.get("date"));
			} catch (RuntimeException e) {
				return Backend.fail("1", "日期不对");
			}
			String number = call.get("searchStr").trim().toUpperCase();
			if (number.isEmpty() && (call.get("startCity").isEmpty() || call.get("destCity").isEmpty())) {
				return Backend.fail("1", "请输入航班号或出发到达城市");
			}
			Set<String> mine = followed(call);
			JsonArray list = new JsonArray();
			if (onSale(date)) {
				List<JsonObject> found = new ArrayList<>();
				for (JsonElement e : DATA.getAsJsonArray("schedule")) {
					JsonObject s = e.getAsJsonObject();
					boolean match = number.isEmpty()
							? s.get("startCityCode").getAsString().equals(call.get("startCity"))
									&& s.get("arriveCityCode").getAsString().equals(call.get("destCity"))
							: s.get("flightNumber").getAsString().contains(number)
									|| s.get("flightShare").getAsString().contains(number);
					if (match) {
						found.add(dated(s, date));
					}
				}
				found.sort(Comparator.comparing(f -> f.get("planStartTime").getAsString()));
				for (JsonObject f : found) {
					mark(f, mine);
					list.add(f);
				}
			}
			JsonObject o = Backend.ok();
			o.add("flightList", list);
			return o;
		});

		// 航班详情
		b.on("flightDetail", call -> {
			JsonObject f = flight(call.get("flightID"));
			if (f == null) {
				return Backend.fail("1", "没有这个航班");
			}
			mark(f, followed(call));
			JsonObject o = Backend.ok();
			for (Map.Entry<String, JsonElement> e : f.entrySet()) {
				o.add(e.getKey(), e.getValue());
			}
			JsonArray events = new JsonArray();
			for (JsonObject m : messages(f)) {
				JsonObject ev = new JsonObject();
				ev.add("type", m.get("type"));
				ev.add("time", m.get("time"));
				ev.add("data", m.get("message"));
				events.add(ev);
			}
			o.add("eventList", events);
			return o;
		});

		// 航班动态消息，最新的在前
		b.on("flightMsgList", call -> {
			JsonObject f = flight(call.get("flightID"));
			if (f == null) {
				return Backend.fail("1", "没有这个航班");
			}
			List<JsonObject> msgs = messages(f);
			JsonArray list = new JsonArray();
			for (int i = msgs.size() - 1; i >= 0; i--) {
				msgs.get(i).remove("type");
				list.add(msgs.get(i));
			}
			JsonObject o = Backend.ok();
			o.add("messageList", list);
			return o;
		});

		// 机场列表，带版本号（版本不同时 app 更新本地表）
		b.on("airportList", call -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : DATA.getAsJsonArray("airports")) {
				JsonObject a = e.getAsJsonObject().deepCopy();
				a.remove("cityName");
				list.add(a);
			}
			JsonObject o = Backend.ok();
			o.add("version", DATA.get("airportVersion"));
			o.add("airportList", list);
			return o;
		});

		// 城市天气: city is an airport code or a city name
		b.on("airWeather", call -> {
			String city = cityOf(call.get("city"));
			JsonObject w = city == null ? null : weather(city);
			if (w == null) {
				return Backend.fail("1", "没有这个城市的天气");
			}
			JsonObject o = Backend.ok();
			for (String key : new String[] { "weatherIcon", "weatherStr", "minTEM", "maxTEM", "cuttentTEM", "windDirection",
					"windPower", "humidity", "sunrise", "sunset" }) {
				o.add(key, w.get(key));
			}
			o.addProperty("dataTime", LocalDateTime.now().withMinute(0).format(MINUTE));
			// 周边：其他同区域城市的当前天气
			String area = areaOf(city);
			JsonArray others = new JsonArray();
			for (Map.Entry<String, JsonElement> e : DATA.getAsJsonObject("weather").entrySet()) {
				if (!e.getKey().equals(city) && area.equals(areaOf(e.getKey())) && others.size() < 4) {
					JsonObject c = new JsonObject();
					c.addProperty("city", e.getKey());
					c.addProperty("weatherIcon", Integer.parseInt(e.getValue().getAsJsonObject().get("weatherIcon").getAsString()));
					c.add("minTEM", e.getValue().getAsJsonObject().get("minTEM"));
					c.add("maxTEM", e.getValue().getAsJsonObject().get("maxTEM"));
					others.add(c);
				}
			}
			o.add("cityWeather", others);
			// 未来几天
			JsonArray future = new JsonArray();
			LocalDate day = LocalDate.now();
			for (JsonElement e : w.getAsJsonArray("forecast")) {
				day = day.plusDays(1);
				JsonObject d = e.getAsJsonObject().deepCopy();
				d.addProperty("date", day.format(DateTimeFormatter.ofPattern("MM月dd日")));
				future.add(d);
			}
			o.add("futureWeather", future);
			o.add("index", index(w));
			return o;
		});
	}

	static Set<String> followed(Backend.Call call) {
		String user = call.head("userId").isEmpty() ? call.head("appId") : call.head("userId");
		return FOLLOWED.computeIfAbsent(user, k -> new LinkedHashSet<>());
	}

	static boolean onSale(LocalDate date) {
		LocalDate today = LocalDate.now();
		return !date.isBefore(today.minusDays(DAYS_BACK)) && !date.isAfter(today.plusDays(DAYS_AHEAD));
	}

	/** yetFocus: followed by this user; isAttent: can be followed or unfollowed (not yet landed, or followed) */
	static void mark(JsonObject f, Set<String> mine) {
		boolean followed = mine.contains(f.get("flightID").getAsString());
		f.addProperty("yetFocus", followed ? "1" : "0");
		f.addProperty("isAttent", followed || LocalDateTime.now().isBefore(time(f, "predictArriveTime")) ? "1" : "0");
	}

	/** The flight of id "number_yyyy-MM-dd": its schedule entry on that date, or null. */
	static JsonObject flight(String id) {
		int cut = id.lastIndexOf('_');
		if (cut < 0) {
			return null;
		}
		String number = id.substring(0, cut);
		LocalDate date;
		try {
			date = LocalDate.parse(id.substring(cut + 1));
		} catch (RuntimeException e) {
			return null;
		}
		if (!onSale(date)) {
			return null;
		}
		for (JsonElement e : DATA.getAsJsonArray("schedule")) {
			JsonObject s = e.getAsJsonObject();
			if (s.get("flightNumber").getAsString().equals(number)) {
				return dated(s, date);
			}
		}
		return null;
	}

	/** The schedule entry s flown on date: its times, airports, status now, weather at both ends. */
	static JsonObject dated(JsonObject s, LocalDate date) {
		JsonObject f = s.deepCopy();
		LocalTime dep = LocalTime.parse(f.remove("dep").getAsString());
		LocalTime arr = LocalTime.parse(f.remove("arr").getAsString());
		int delay = f.has("delay") ? f.remove("delay").getAsInt() : 0;
		String fixed = f.has("status") ? f.remove("status").getAsString() : null;
		String stopCode = f.remove("wayStopCode").getAsString();
		String stop = f.remove("wayStop").getAsString();

		LocalDateTime planStart = date.atTime(dep);
		// an arrival before the departure lands the next day
		LocalDateTime planArrive = (arr.isBefore(dep) ? date.plusDays(1) : date).atTime(arr);
		LocalDateTime predictStart = planStart.plusMinutes(delay);
		LocalDateTime predictArrive = planArrive.plusMinutes(delay);
		f.addProperty("flightID", s.get("flightNumber").getAsString() + "_" + date);
		f.addProperty("planStartTime", planStart.format(MINUTE));
		f.addProperty("planArriveTime", planArrive.format(MINUTE));
		f.addProperty("predictStartTime", predictStart.format(MINUTE));
		f.addProperty("predictArriveTime", predictArrive.format(MINUTE));

		LocalDateTime now = LocalDateTime.now();
		boolean cancelled = "8".equals(fixed);
		f.addProperty("startTime", !cancelled && !now.isBefore(predictStart) ? predictStart.format(MINUTE) : "");
		f.addProperty("arriveTime", fixed == null && !now.isBefore(predictArrive) ? predictArrive.format(MINUTE) : "");
		f.addProperty("status", fixed != null ? fixed : String.valueOf(status(now, predictStart, predictArrive, delay)));

		String startCity = cityOf(s.get("startCityCode").getAsString());
		String arriveCity = cityOf(s.get("arriveCityCode").getAsString());
		f.addProperty("startDrome", portName(s.get("startCityCode").getAsString()));
		f.addProperty("arriveDrome", portName(s.get("arriveCityCode").getAsString()));
		f.addProperty("startCity", startCity);
		f.addProperty("arriveCity", arriveCity);
		if (stopCode.isEmpty()) {
			f.addProperty("wayStopDrome", "");
			f.addProperty("wayStopTime", "");
		} else {
			LocalTime stopAt = LocalTime.parse(stop);
			f.addProperty("wayStopDrome", portName(stopCode));
			f.addProperty("wayStopTime", (stopAt.isBefore(dep) ? date.plusDays(1) : date).atTime(stopAt).plusMinutes(delay).format(MINUTE));
		}
		f.addProperty("isDetail", "1");
		weatherAt(f, "start", startCity);
		weatherAt(f, "arrive", arriveCity);
		if (!f.has("flightMessage")) {
			f.addProperty("flightMessage", "");
		}
		List<JsonObject> msgs = messages(f, planStart, predictStart, predictArrive, delay, fixed);
		JsonObject last = msgs.get(msgs.size() - 1);
		f.addProperty("updateTime", last.get("time").getAsString());
		f.addProperty("pushMsg", last.get("message").getAsString());
		return f;
	}

	/**
	 * 状态（下标对应 app 的状态表）: 0计划 1正在值机 2值机截止 3正在登机 4立即登机 5登机口关闭 6起飞 7到达 9延误
	 */
	static int status(LocalDateTime now, LocalDateTime start, LocalDateTime arrive, int delay) {
		if (!now.isBefore(arrive)) {
			return 7;
		}
		if (!now.isBefore(start)) {
			return 6;
		}
		long minutes = java.time.Duration.between(now, start).toMinutes();
		if (minutes < 5) {
			return 5;
		}
		if (minutes < 15) {
			return 4;
		}
		if (minutes < 30) {
			return 3;
		}
		if (minutes < 45) {
			return 2;
		}
		if (minutes < 180) {
			return 1;
		}
		return delay > 0 ? 9 : 0;
	}

	static LocalDateTime time(JsonObject f, String key) {
		return LocalDateTime.parse(f.get(key).getAsString(), MINUTE);
	}

	/** the messages of a dated flight that are out by now, oldest first */
	static List<JsonObject> messages(JsonObject f) {
		return messages(f, time(f, "planStartTime"), time(f, "predictStartTime"), time(f, "predictArriveTime"),
				(int) java.time.Duration.between(time(f, "planStartTime"), time(f, "predictStartTime")).toMinutes(),
				"8".equals(f.get("status").getAsString()) || "10".equals(f.get("status").getAsString())
						|| "11".equals(f.get("status").getAsString()) ? f.get("status").getAsString() : null);
	}

	static List<JsonObject> messages(JsonObject f, LocalDateTime plan, LocalDateTime start, LocalDateTime arrive, int delay, String fixed) {
		String number = f.get("flightNumber").getAsString();
		List<JsonObject> all = new ArrayList<>();
		LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
		// 航班计划在两天前发布（更远的航班：现在）
		add(all, "计划", plan.minusDays(2).isBefore(now) ? plan.minusDays(2) : now, number + "计划" + plan.format(DateTimeFormatter.ofPattern("MM月dd日 HH:mm")) + "从"
				+ f.get("startDrome").getAsString() + f.get("startTeam").getAsString() + "起飞");
		if ("8".equals(fixed)) {
			add(all, "取消", plan.minusHours(6), number + "航班已取消，请联系航空公司办理改签或退票");
		} else {
			if (delay > 0) {
				add(all, "延误", plan.minusHours(4), number + "航班延误，预计" + start.format(DateTimeFormatter.ofPattern("HH:mm")) + "起飞");
			}
			add(all, "值机", start.minusHours(3), "开始值机，值机柜台" + f.get("procedure").getAsString());
			add(all, "登机", start.minusMinutes(30), "开始登机，登机口" + f.get("startRoad").getAsString());
			add(all, "起飞", start, number + "已起飞");
			if ("10".equals(fixed)) {
				add(all, "返航", start.plusMinutes(40), number + "已返航" + f.get("startDrome").getAsString());
			} else if ("11".equals(fixed)) {
				add(all, "备降", start.plusMinutes(40), number + "已备降，请留意后续通知");
			} else {
				add(all, "到达", arrive, number + "已到达" + f.get("arriveDrome").getAsString() + "，行李转盘"
						+ f.get("luggage").getAsString());
			}
		}
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject m : all) {
			if (!now.isBefore(time(m, "time"))) {
				out.add(m);
			}
		}
		return out;
	}

	static void add(List<JsonObject> list, String type, LocalDateTime at, String text) {
		JsonObject m = new JsonObject();
		m.addProperty("type", type);
		m.addProperty("time", at.format(MINUTE));
		m.addProperty("message", text);
		list.add(m);
	}

	static JsonObject airport(String code) {
		for (JsonElement e : DATA.getAsJsonArray("airports")) {
			if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static String portName(String code) {
		JsonObject a = airport(code);
		return a == null ? code : a.get("portName").getAsString();
	}

	/** the city of an airport code, or the name itself when it is a city that has weather */
	static String cityOf(String codeOrCity) {
		JsonObject a = airport(codeOrCity);
		if (a != null) {
			return a.get("cityName").getAsString();
		}
		return DATA.getAsJsonObject("weather").has(codeOrCity) ? codeOrCity : null;
	}

	static String areaOf(String city) {
		for (JsonElement e : DATA.getAsJsonArray("airports")) {
			if (e.getAsJsonObject().get("cityName").getAsString().equals(city)) {
				return e.getAsJsonObject().get("cityArea").getAsString();
			}
		}
		return "";
	}

	static JsonObject weather(String city) {
		JsonElement w = DATA.getAsJsonObject("weather").get(city);
		return w == null ? null : w.getAsJsonObject();
	}

	static void weatherAt(JsonObject f, String end, String city) {
		JsonObject w = weather(city);
		f.addProperty(end + "Weather", w == null ? "" : w.get("weatherIcon").getAsString());
		f.addProperty(end + "Tem", w == null ? "" : w.get("cuttentTEM").getAsString() + "℃");
	}

	/** 生活指数，由当天和未来的天气算出 */
	static JsonArray index(JsonObject w) {
		int now = Integer.parseInt(w.get("cuttentTEM").getAsString());
		int spread = Integer.parseInt(w.get("maxTEM").getAsString()) - Integer.parseInt(w.get("minTEM").getAsString());
		int icon = Integer.parseInt(w.get("weatherIcon").getAsString());
		boolean rain = icon >= 3;
		for (JsonElement e : w.getAsJsonArray("forecast")) {
			rain |= e.getAsJsonObject().get("weatherIcon").getAsInt() >= 3;
		}
		String[] text = {
				now >= 26 ? "炎热" : now >= 20 ? "舒适" : now >= 12 ? "较冷" : "寒冷",
				icon == 0 ? "强" : icon == 1 ? "中等" : "弱",
				rain ? "不宜" : "适宜",
				spread >= 10 ? "较易发" : "少发" };
		JsonArray out = new JsonArray();
		JsonArray names = DATA.getAsJsonArray("indexNames");
		for (int i = 0; i < names.size(); i++) {
			JsonObject in = names.get(i).getAsJsonObject().deepCopy();
			in.addProperty("indexStr", text[i]);
			out.add(in);
		}
		return out;
	}
}
