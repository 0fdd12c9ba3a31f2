/* Part of the back-end replacement: the user account, cards and vouchers. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Users are held in memory by phone (from data/users.json, then those who register). The codes
 * it issues and the new passwords of forgetPassword go to the phone as a text message: lastSms
 * reads what a phone got, as its owner would. Cards, tickets and vouchers belong to a user; a
 * ticket or voucher whose expire date has passed is listed under the expired group.
 */
public class User {

	static final String FILES = "http://203.0.113.10:18090/files/";
	static final JsonObject DATA = Data.load("users.json");
	/** users by phone */
	static final Map<String, JsonObject> USERS = new ConcurrentHashMap<>();
	/** issued codes by purpose and phone: "register:138..." or "editPhone:138..." */
	static final Map<String, String> CODES = new ConcurrentHashMap<>();
	/** the last text message each phone got */
	static final Map<String, String> SMS = new ConcurrentHashMap<>();
	/** feedback received, newest last */
	static final List<JsonObject> IDEAS = new CopyOnWriteArrayList<>();
	static final AtomicInteger NEXT_ID = new AtomicInteger(20001);

	static {
		for (JsonElement e : DATA.getAsJsonArray("users")) {
			JsonObject u = e.getAsJsonObject().deepCopy();
			USERS.put(u.get("phone").getAsString(), u);
		}
	}

	/** The last text message sent to phone (a code or a new password), or null. */
	public static String lastSms(String phone) {
		return SMS.get(phone);
	}

	/** The last feedback received (idea, phone, userId, images: their sizes in bytes), or null. */
	public static JsonObject lastIdea() {
		return IDEAS.isEmpty() ? null : IDEAS.get(IDEAS.size() - 1);
	}

	static void register(Backend b) {
		// 登录: the stored password must match
		b.on("login", call -> {
			JsonObject u = USERS.get(call.get("phone"));
			if (u == null) {
				return refuse("1", "该手机号尚未注册");
			}
			if (!u.get("password").getAsString().equals(call.get("password"))) {
				return refuse("2", "密码错误");
			}
			JsonObject o = Backend.ok();
			o.add("userID", u.get("userID"));
			return o;
		});

		// 注册验证码: only for a phone not yet registered
		b.on("registerCheck", call -> {
			String phone = call.get("phone");
			if (!isMobile(phone)) {
				return refuse("1", "手机号码格式不正确");
			}
			if (USERS.containsKey(phone)) {
				return refuse("2", "该手机号已注册");
			}
			sendCode("register", phone);
			return Backend.ok();
		});

		// 注册: the code sent to that phone, a free phone, a valid password; then logged in
		b.on("register", call -> {
			String phone = call.get("phone");
			String password = call.get("password");
			if (USERS.containsKey(phone)) {
				return refuse("2", "该手机号已注册");
			}
			if (!useCode("register", phone, call.get("code"))) {
				return refuse("3", "验证码错误");
			}
			if (!isPassword(password)) {
				return refuse("4", "密码须为6-20位字母或数字");
			}
			JsonObject u = new JsonObject();
			u.addProperty("userID", String.valueOf(NEXT_ID.getAndIncrement()));
			u.addProperty("phone", phone);
			u.addProperty("password", password);
			u.addProperty("nickName", "");
			u.addProperty("icon", "");
			u.addProperty("grade", "0");
			u.addProperty("privateMsgCount", 0);
			u.addProperty("orderFormCount", 0);
			if (USERS.putIfAbsent(phone, u) != null) {
				return refuse("2", "该手机号已注册");
			}
			JsonObject o = Backend.ok();
			o.add("userID", u.get("userID"));
			return o;
		});

		// 忘记密码: a new password goes to the phone
		b.on("forgetPassword", call -> {
			JsonObject u = USERS.get(call.get("phone"));
			if (u == null) {
				return refuse("1", "该手机号尚未注册");
			}
			String password = newPassword();
			u.addProperty("password", password);
			SMS.put(call.get("phone"), "您的新密码是" + password + "，请登录后修改");
			return Backend.ok();
		});

		// 用户信息
		b.on("userInfo", call -> {
			JsonObject u = byId(call.get("userID"));
			if (u == null) {
				return refuse("1", "用户不存在");
			}
			JsonObject o = Backend.ok();
			for (String key : new String[] { "nickName", "phone", "icon", "grade", "privateMsgCount", "orderFormCount" }) {
				o.add(key, u.get(key));
			}
			return o;
		});

		// 退出登录
		b.on("loginOut", call -> {
			return byId(call.get("userID")) == null ? refuse("1", "用户不存在") : Backend.ok();
		});

		// 修改昵称
		b.on("editUserName", call -> {
			JsonObject u = byId(call.get("userID"));
			String name = call.get("newUserName").trim();
			if (u == null) {
				return refuse("1", "用户不存在");
			}
			if (name.isEmpty() || name.length() > 20) {
				return refuse("2", "昵称须为1-20个字");
			}
			u.addProperty("nickName", name);
			return Backend.ok();
		});

		// 修改密码: the old one must match
		b.on("editPassword", call -> {
			JsonObject u = byId(call.get("userID"));
			if (u == null) {
				return refuse("1", "用户不存在");
			}
			if (!u.get("password").getAsString().equals(call.get("oldPWD"))) {
				return refuse("2", "原密码错误");
			}
			if (!isPassword(call.get("newPWD"))) {
				return refuse("3", "密码须为6-20位字母或数字");
			}
			u.addProperty("password", call.get("newPWD"));
			return Backend.ok();
		});

		// 修改手机验证码: sent to the new phone, which must be free
		b.on("editPhoneCheck", call -> {
			String phone = call.get("phone");
			if (byId(call.get("userID")) == null) {
				return refuse("1", "用户不存在");
			}
			if (!isMobile(phone)) {
				return refuse("2", "手机号码格式不正确");
			}
			if (USERS.containsKey(phone)) {
				return refuse("3", "该手机号已注册");
			}
			sendCode("editPhone", phone);
			return Backend.ok();
		});

		// 修改手机: the user's phone is oldPhone, the code sent to newPhone matches
		b.on("editPhone", call -> {
			JsonObject u = byId(call.get("userID"));
			String oldPhone = call.get("oldPhone");
			String newPhone = call.get("newPhone");
			if (u == null || !u.get("phone").getAsString().equals(oldPhone)) {
				return refuse("1", "原手机号不符");
			}
			if (USERS.containsKey(newPhone)) {
				return refuse("3", "该手机号已注册");
			}
			if (!useCode("editPhone", newPhone, call.get("code"))) {
				return refuse("4", "验证码错误");
			}
			USERS.remove(oldPhone);
			u.addProperty("phone", newPhone);
			USERS.put(newPhone, u);
			return Backend.ok();
		});

		// 意见反馈: the text, a phone, up to three photos (Base64)
		b.on("idea", call -> {
			String idea = call.get("idea").trim();
			if (idea.isEmpty()) {
				return refuse("1", "请输入意见");
			}
			if (!isMobile(call.get("phone"))) {
				return refuse("2", "手机号码格式不正确");
			}
			JsonArray sizes = new JsonArray();
			JsonElement imgList = call.body.get("imgList");
			if (imgList != null && imgList.isJsonArray()) {
				if (imgList.getAsJsonArray().size() > 3) {
					return refuse("3", "最多上传三张图片");
				}
				for (JsonElement img : imgList.getAsJsonArray()) {
					try {
						sizes.add(Base64.getMimeDecoder().decode(img.getAsString()).length);
					} catch (IllegalArgumentException e) {
						return refuse("4", "图片无法读取");
					}
				}
			}
			JsonObject got = new JsonObject();
			got.addProperty("idea", idea);
			got.addProperty("phone", call.get("phone"));
			got.addProperty("userId", call.head("userId"));
			got.add("images", sizes);
			IDEAS.add(got);
			return Backend.ok();
		});

		// 卡券中心: all cards, the tickets and vouchers still valid
		b.on("cardVoucherCenter", call -> {
			String userID = call.get("userID");
			if (byId(userID) == null) {
				return refuse("1", "请先登录");
			}
			JsonObject o = Backend.ok();
			o.add("cardList", items("cards", "card", userID, null));
			o.add("ticketList", items("tickets", "ticket", userID, true));
			o.add("voucherList", items("vouchers", "voucher", userID, true));
			return o;
		});

		// 电子票单 and 优惠券: grouped into valid and expired, empty groups left out
		b.on("CVTicketList", call -> grouped(call, "tickets", "ticket", "ticketGroupList", "ticketList", "张电子票单"));
		b.on("CVVoucherList", call -> grouped(call, "vouchers", "voucher", "voucherGroupList", "voucherList", "张优惠券"));
	}

	static JsonObject grouped(Backend.Call call, String kind, String file, String groupKey, String listKey, String unit) {
		String userID = call.get("userID");
		if (byId(userID) == null) {
			return refuse("1", "请先登录");
		}
		JsonArray groups = new JsonArray();
		JsonArray valid = items(kind, file, userID, true);
		JsonArray expired = items(kind, file, userID, false);
		if (valid.size() > 0) {
			groups.add(group("可使用的" + valid.size() + unit, listKey, valid));
		}
		if (expired.size() > 0) {
			groups.add(group("已过期的" + expired.size() + unit, listKey, expired));
		}
		JsonObject o = Backend.ok();
		o.add(groupKey, groups);
		return o;
	}

	static JsonObject group(String prompt, String listKey, JsonArray list) {
		JsonObject g = new JsonObject();
		g.addProperty("groupPrompt", prompt);
		g.add(listKey, list);
		return g;
	}

	/**
	 * The user's items of one kind as the app reads them (url: its picture, msg2: opens its page);
	 * valid true: not expired, false: expired, null: all.
	 */
	static JsonArray items(String kind, String file, String userID, Boolean valid) {
		JsonArray out = new JsonArray();
		JsonArray all = DATA.getAsJsonArray(kind);
		String today = LocalDate.now().toString();
		for (int i = 0; i < all.size(); i++) {
			JsonObject it = all.get(i).getAsJsonObject();
			if (!it.get("userID").getAsString().equals(userID)) {
				continue;
			}
			boolean live = !it.has("expire") || it.get("expire").getAsString().compareTo(today) >= 0;
			if (valid != null && valid != live) {
				continue;
			}
			JsonObject msg2 = new JsonObject();
			msg2.addProperty("type", "web");
			msg2.addProperty("url", FILES + "cv_" + file + ".html?id=" + (i + 1));
			msg2.addProperty("title", it.get("name").getAsString());
			JsonObject cv = new JsonObject();
			cv.addProperty("url", FILES + "cv_" + file + ".png");
			cv.add("msg2", msg2);
			out.add(cv);
		}
		return out;
	}

	static JsonObject byId(String userID) {
		for (JsonObject u : USERS.values()) {
			if (u.get("userID").getAsString().equals(userID)) {
				return u;
			}
		}
		return null;
	}

	static void sendCode(String purpose, String phone) {
		String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
		CODES.put(purpose + ":" + phone, code);
		SMS.put(phone, "您的验证码是" + code + "，10分钟内有效");
	}

	/** True when code is the one issued to phone for purpose; a matching code is used up. */
	static boolean useCode(String purpose, String phone, String code) {
		return !code.isEmpty() && CODES.remove(purpose + ":" + phone, code);
	}

	static String newPassword() {
		String chars = "abcdefghjkmnpqrstuvwxyz23456789";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			sb.append(chars.charAt(ThreadLocalRandom.current().nextInt(chars.length())));
		}
		return sb.toString();
	}

	static boolean isMobile(String phone) {
		return phone.matches("1[3-9]\\d{9}");
	}

	static boolean isPassword(String password) {
		return password.matches("[A-Za-z0-9]{6,20}");
	}

	/** A refusal: code and msg, and msg2, which the app shows as a dialog where it reads msg2. */
	static JsonObject refuse(String code, String msg) {
		JsonObject o = Backend.fail(code, msg);
		JsonObject button = new JsonObject();
		button.addProperty("text", "确定");
		JsonArray buttons = new JsonArray();
		buttons.add(button);
		JsonObject msg2 = new JsonObject();
		msg2.addProperty("type", "dialog");
		msg2.addProperty("content", msg);
		msg2.add("buttons", buttons);
		o.add("msg2", msg2);
		return o;
	}
}
