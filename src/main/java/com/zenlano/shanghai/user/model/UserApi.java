/*
 * Turns server JSON bodies into UserMode objects. Login and register read only userID. Because
 * optString and optInt are used, a missing key gives "" or 0 instead of an exception.
 */
package com.zenlano.shanghai.user.model;

import org.json.JSONObject;

public class UserApi {
	
	public static UserMode loginParse(JSONObject body){
		UserMode m = new UserMode();
		m.userID = body.optString("userID");
		return m;
	}
	
	public static UserMode registerParse(JSONObject body){
		UserMode m = new UserMode();
		m.userID = body.optString("userID");
		return m;
	}

	/**
	 * Screens check fields such as nickName and phone for emptiness, because an absent key arrives
	 * as an empty string.
	 */
	public static UserMode userInfoParse(JSONObject body){
		UserMode m = new UserMode();
		m.nickName = body.optString("nickName");
		m.phone = body.optString("phone");
		m.icon = body.optString("icon");
		m.grade = body.optString("grade");
		m.privateMsgCount = body.optInt("privateMsgCount");
		m.orderFormCount = body.optInt("orderFormCount");
		return m;
	}
}
