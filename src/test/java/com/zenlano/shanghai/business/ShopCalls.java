package com.zenlano.shanghai.business;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.Duration;
import java.util.List;

import testutil.Screens;

import testutil.Server;
import zenlano.sdk.config.GlobalConfig;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

/** The shop tests' calls to the replacement: log in as the app does, and set up a cart. */
public class ShopCalls {

	/**
	 * Server.settle() after a click: it first gives the app's call a moment to reach the
	 * replacement (settle alone ends at once when the call's thread has not yet sent it).
	 */
	public static void settle() {
		long start = System.currentTimeMillis();
		Server.await(() -> System.currentTimeMillis() - start > 250);
		Server.settle();
	}

	/** Screens.next(), then settle(): the screen the app asked for, with its calls answered. */
	public static Activity next() {
		Activity a = Screens.next();
		settle();
		return a;
	}

	/** The texts v shows once the screen has been drawn (lists lay out their rows on a frame). */
	public static List<String> shown(View v) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return Screens.texts(v);
	}

	/** Logs in through the replacement's login and sets what LoginActivity sets. */
	public static String login(String phone, String password) {
		ServerResult sr = Server.send(new ServerControl("login", "phone", phone, "password", password));
		assertTrue(sr.isContinue);
		GlobalConfig.getInstance().userID = sr.bodyData.optString("userID");
		GlobalConfig.getInstance().userPhone = phone;
		return GlobalConfig.getInstance().userID;
	}

	public static void logout() {
		GlobalConfig.getInstance().userID = null;
		GlobalConfig.getInstance().userPhone = null;
	}

	/** Deletes every row of the asker's cart. */
	public static void emptyCart() {
		ServerResult sr = Server.send(new ServerControl("goodsCartList"));
		JSONArray stores = sr.bodyData.optJSONArray("goodsCartList");
		for (int i = 0; i < stores.length(); i++) {
			JSONArray goods = stores.optJSONObject(i).optJSONArray("goodsList");
			for (int j = 0; j < goods.length(); j++) {
				JSONObject g = goods.optJSONObject(j);
				Server.send(new ServerControl("goodsCartEdit", "goodsID", g.optString("goodsID"), "goodsCount", "0", "goodsSelect", "-1"));
			}
		}
	}

	/** Puts count of goodsID into the cart, chosen ("1") or not ("0"). */
	public static void put(String goodsID, int count, String select) {
		assertTrue(Server.send(new ServerControl("goodsCartEdit", "goodsID", goodsID, "goodsCount", String.valueOf(count), "goodsSelect", select)).isContinue);
	}
}
