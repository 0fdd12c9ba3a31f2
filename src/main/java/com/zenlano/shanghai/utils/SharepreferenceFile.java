/*
 * Stores single values in the private SharedPreferences file "user_info", fetched through
 * HBApplication.application on every call, as pairs of static read and save methods that must
 * share one key string. Reads fall back to false or an empty string when a key was never saved, so
 * callers cannot tell an unset value from a saved empty one. Saves use commit(), which writes to
 * disk synchronously on the calling thread. writeImei differs from the rest: it writes into
 * whatever SharedPreferences object the caller passes.
 */
package com.zenlano.shanghai.utils;

import android.content.Context;
import android.content.SharedPreferences;

import zenlano.sdk.init.HBApplication;

/**
 * 交换数据存储类
 */

public final class SharepreferenceFile {

	/**IMEI数据*/
	public static final String IMEI_FLAG = "devicesImei";

	/** 小红点*/
	public static final String RED_SEARCH_FLAG = "isshoured";
	
	/** IMEI数据 **/
	public static void writeImei(SharedPreferences userInfo, String str) {
		// The target file depends on the caller's SharedPreferences, unlike every other save in
		// this class, which opens "user_info"; commit()'s success flag is dropped.
		userInfo.edit().putString(IMEI_FLAG, str).commit();
	}
	
	  /**是否显示首页红点*/
	  public static boolean readIntroduct(){
	  		SharedPreferences userInfo = HBApplication.application.getSharedPreferences("user_info", Context.MODE_PRIVATE);
	  		// Returns false until saveIntroduct has stored a value under RED_SEARCH_FLAG.
	  		boolean isshowIntroduct = userInfo.getBoolean(RED_SEARCH_FLAG, false);
	  		return isshowIntroduct;
	  }
	      /**是否显示首页红点*/
	  public static void saveIntroduct(boolean flag) {
	  		SharedPreferences userInfo = HBApplication.application.getSharedPreferences("user_info", Context.MODE_PRIVATE);
	  		// Uses RED_SEARCH_FLAG, the same key readIntroduct reads, so the two stay paired
	  		// through that constant.
	  		userInfo.edit().putBoolean(RED_SEARCH_FLAG, flag).commit();
	  	}
	  
	  /**首页背景*/
	  public static final String PERCENTER_BACKIMAGE_FLAG = "percer_back";
	  public static String readPercenterImage(){
	  		SharedPreferences userInfo = HBApplication.application.getSharedPreferences("user_info", Context.MODE_PRIVATE);
	  		// An empty result means no background URL has been saved yet.
	  		String isshowIntroduct = userInfo.getString(PERCENTER_BACKIMAGE_FLAG, "");
	  		return isshowIntroduct;
	  }
	  /**保存*/
	  public static void savePercenterImage(String url) {
	  		SharedPreferences userInfo = HBApplication.application.getSharedPreferences("user_info", Context.MODE_PRIVATE);
	  		// With Android's editor, saving null removes the key, so the next readPercenterImage
	  		// returns the empty default again.
	  		userInfo.edit().putString(PERCENTER_BACKIMAGE_FLAG, url).commit();
	  	}
	  
	  
	  
	  //国内机场列表的版本号
	public static String readAirportList_Version() {
		SharedPreferences userInfo = HBApplication.application
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// The key is an inline literal shared with saveAirportList_Version; changing it in only
		// one method makes reads fall back to the empty default.
		String userID = userInfo.getString("AirportList_Version", "");
		return userID;
	}

	public static void saveAirportList_Version(String ID) {
		SharedPreferences userInfo = HBApplication.application
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// Overwrites any earlier version string; there is no comparison with the stored value
		// here.
		userInfo.edit().putString("AirportList_Version", ID).commit();
	}
	  
	  
	// 商店我的搜索条件
	public static String readStoreSearchKey() {
		SharedPreferences userInfo = HBApplication.application
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// Each search-condition pair, for store, food and ticket, uses its own literal key, so the
		// three conditions never overwrite one another.
		String userID = userInfo.getString("StoreSearchKey", "");
		return userID;
	}

	public static void saveStoreSearchKey(String ID) {
		SharedPreferences userInfo = HBApplication.application
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		userInfo.edit().putString("StoreSearchKey", ID).commit();
	}

	// 美食我的搜索条件
	public static String readFoodSearchKey() {
		SharedPreferences userInfo = HBApplication.application
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// Same pattern as the store key, under "FoodSearchKey"; empty until saveFoodSearchKey
		// runs.
		String userID = userInfo.getString("FoodSearchKey", "");
		return userID;
	}

	public static void saveFoodSearchKey(String ID) {
		SharedPreferences userInfo = HBApplication.application
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		userInfo.edit().putString("FoodSearchKey", ID).commit();
	}

	// 机票我的搜索条件
	public static String readTicketSearchKey() {
		SharedPreferences userInfo = HBApplication.application
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// Reads "TicketSearchKey", which is separate from the FlightStartCity and FlightEndCity
		// keys further down.
		String userID = userInfo.getString("TicketSearchKey", "");
		return userID;
	}

	public static void saveTicketSearchKey(String ID) {
		SharedPreferences userInfo = HBApplication.application
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		userInfo.edit().putString("TicketSearchKey", ID).commit();
	}

	/** 1对应的安检信息 **/
	public static String readBzxx1() {
		SharedPreferences userInfo = HBApplication.application
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// The stored key is "readBzxx1", spelled with the read prefix, and saveBzxx1 writes the
		// same literal.
		String userID = userInfo.getString("readBzxx1", "");
		return userID;
	}

	public static void saveBzxx1(String ID) {
		SharedPreferences userInfo = HBApplication.application
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		userInfo.edit().putString("readBzxx1", ID).commit();
	}

	/** 对应安检点位置1 **/
	public static String readStoppos1() {
		SharedPreferences userInfo = HBApplication.application
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// Key "Stoppos1" differs from "Stoppos2", read by readStop2pos2, only in its last digit.
		String userID = userInfo.getString("Stoppos1", "");
		return userID;
	}

	public static void saveStoppos1(String ID) {
		SharedPreferences userInfo = HBApplication.application
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		userInfo.edit().putString("Stoppos1", ID).commit();
	}

	/** 对应安检点场次时间1 **/
	public static String readStop1time() {
		SharedPreferences userInfo = HBApplication.application
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String userID = userInfo.getString("Stop1time", "");
		return userID;
	}

	public static void saveStop1time(String ID) {
		SharedPreferences userInfo = HBApplication.application
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		userInfo.edit().putString("Stop1time", ID).commit();
	}

	/** 对应安检点地图的url **/
	public static String readStop1pic() {
		SharedPreferences userInfo = HBApplication.application
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// The key "readStop1pic" carries the read prefix; saveStop1pic must keep writing that
		// exact string.
		String userID = userInfo.getString("readStop1pic", "");
		return userID;
	}

	public static void saveStop1pic(String ID) {
		SharedPreferences userInfo = HBApplication.application
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		userInfo.edit().putString("readStop1pic", ID).commit();
	}

	/** 对应安检点位置2 **/
	public static String readStop2pos2() {
		SharedPreferences userInfo = HBApplication.application
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// This pair stores under "Stoppos2", not "Stop2pos2", while the next pair uses
		// "Stop2pos1"; the two keys are independent entries.
		String userID = userInfo.getString("Stoppos2", "");
		return userID;
	}

	public static void saveStop2pos2(String ID) {
		SharedPreferences userInfo = HBApplication.application
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		userInfo.edit().putString("Stoppos2", ID).commit();
	}

	/** 对应安检点2的位置1 **/
	public static String readStop2pos1() {
		SharedPreferences userInfo = HBApplication.application
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// Key "Stop2pos1" is written only by saveStop2pos1.
		String userID = userInfo.getString("Stop2pos1", "");
		return userID;
	}

	public static void saveStop2pos1(String ID) {
		SharedPreferences userInfo = HBApplication.application
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		userInfo.edit().putString("Stop2pos1", ID).commit();
	}

	/** 对应安检点场次时间2 **/
	public static String readStop2time() {
		SharedPreferences userInfo = HBApplication.application
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String userID = userInfo.getString("Stop2time", "");
		return userID;
	}

	public static void saveStop2time(String ID) {
		SharedPreferences userInfo = HBApplication.application
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// Stored apart from "Stop1time", so the two time values can be set and read independently.
		userInfo.edit().putString("Stop2time", ID).commit();
	}

	/** 对应安检点地图的url 2 **/
	public static String readStop2pic() {
		SharedPreferences userInfo = HBApplication.application
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String userID = userInfo.getString("readStop2pic", "");
		return userID;
	}

	public static void saveStop2pic(String ID) {
		SharedPreferences userInfo = HBApplication.application
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		userInfo.edit().putString("readStop2pic", ID).commit();
	}

	 /** 2对应的安检信息 **/
	public static String readBzxx2() {
		SharedPreferences userInfo = HBApplication.application
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// The key "readBzxx2" pairs with saveBzxx2, just as "readBzxx1" does for the first set.
		String userID = userInfo.getString("readBzxx2", "");
		return userID;
	}

	public static void saveBzxx2(String ID) {
		SharedPreferences userInfo = HBApplication.application
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		userInfo.edit().putString("readBzxx2", ID).commit();
	}
	
	/**机票查询条件：起始城市**/
	public static String readFlightStartCity(){
		SharedPreferences userInfo = HBApplication.application
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// Empty until saveFlightStartCity stores a city, so a caller sees "" on first use.
		String userID = userInfo.getString("FlightStartCity", "");
		return userID;
	}
	
	public static void saveFlightStartCity(String ID) {
		SharedPreferences userInfo = HBApplication.application
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		userInfo.edit().putString("FlightStartCity", ID).commit();
	}
	/**机票查询条件：终点城市**/
	public static String readFlightEndCity(){
		SharedPreferences userInfo = HBApplication.application
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String userID = userInfo.getString("FlightEndCity", "");
		return userID;
	}
	
	public static void saveFlightEndCity(String ID) {
		SharedPreferences userInfo = HBApplication.application
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// Pairs with readFlightEndCity through the literal "FlightEndCity".
		userInfo.edit().putString("FlightEndCity", ID).commit();
	}
}
