/*
 * Process-wide mutable state for the SDK: preference key names, the server base URL, version and
 * channel codes, and the current session values and user. All of it is held in static fields that
 * any class can read or replace.
 */
package com.norsabex.umesdk.helper;

import android.content.Context;

import com.norsabex.umesdk.checkin.data.UserInfo;

public class Global {
	public static final String AIRPORT_CODE = "airport_code";
	public static final String DEP_CODE = "dep_code";	
	public static final String DES_CODE = "des_code";
	public static final String F_DATE = "flight_date";
	public static final String L_ZH = "l_zh";	
	public static final String F_NUM = "flight_num";
	public static final String APP_ID = "app_id";
	public static final String APP_KEY = "app_key";
	/**
	 * This must be set before PreferenceData first runs, since it falls back to this field and
	 * casts it to Activity.
	 */
	public static Context context =  null;

	public static String base_url = "http://203.0.113.35:8180/UmeSDK/api/msky/p3/";

	public static String VERSION_CODE = "AND_s01_01.01.101";
	public static String CHANNEL_CODE = "10001000";

	/**
	 * sid starts out null, while _id and _key start out empty.
	 */
	private static String sid = null;
	private static String _id = "";
	private static String _key = "";
	
	public static String getSid() {
		return sid;
	}

	public static void setSid(String sid) {
		Global.sid = sid;
	}

	public static String get_id() {
		return _id;
	}

	public static void set_id(String _id) {
		Global._id = _id;
	}

	public static String get_key() {
		return _key;
	}

	public static void set_key(String _key) {
		Global._key = _key;
	}

	public static final String RESOURCE = "";
	public static String key = "";
	
	public static UserInfo userInfo = null; 
	
}
