/*
 * Reads and writes the user ID and phone as strings in one private SharedPreferences file named by
 * SP_DATA, reached through HBApplication.application, which must be set before any call.
 */
package zenlano.kit;

import android.content.Context;

import zenlano.sdk.init.HBApplication;

/**
 * 数据配置
 */
public class SetData {

	private static final String SP_DATA = "shanghai_sp";
	
	/**
	 * 取用户id
	 */
	public static String getUserID() {
		return getSp("userID");
	}
	
	/**
	 * 存用户id
	 */
	public static void setUserID(String userID) {
		setSp("userID",userID);
	}
	
	/**
	 * 取用户的手机
	 */
	public static String getUserPhone() {
		return getSp("userPhone");
	}
	
	/**
	 * 存用户的手机
	 */
	public static void setUserPhone(String userPhone) {
		setSp("userPhone", userPhone);
	}
	
	/**
	 * Returns null when the key was never stored.
	 */
	private static String getSp(String key) {
		return HBApplication.application.getSharedPreferences(SP_DATA, Context.MODE_PRIVATE).getString(key, null);
	}

	private static void setSp(String key, String value) {
		// commit writes synchronously and its boolean result is ignored; a null value removes the
		// key.
		HBApplication.application.getSharedPreferences(SP_DATA, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
