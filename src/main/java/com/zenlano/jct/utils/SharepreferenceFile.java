/*
 * Persists small app settings and search and box records as key-value pairs in the private
 * "user_info" preferences file, obtained through HBApplication.application. Each read/save pair
 * reopens the file by name and uses one key string, so a pair only works together while both sides
 * keep the identical literal. Reads return false or an empty string when the key is absent, so a
 * stored empty string looks the same as nothing saved. Saves use commit(), which writes to disk
 * synchronously on the calling thread, and its success result is discarded.
 */
package com.zenlano.jct.utils;

import android.app.Activity;
import android.content.SharedPreferences;

import zenlano.sdk.init.HBApplication;

public final class SharepreferenceFile {
	/**
	 * Shared key names: RED_SEARCH_FLAG backs the introduction flag and PERCENTER_BACKIMAGE_FLAG
	 * backs the image string, while the later keys are written inline.
	 */
	public static final String RED_SEARCH_FLAG = "isshoured";
	public static final String IMEI_FLAG = "devicesImei";
	public static final String PERCENTER_BACKIMAGE_FLAG = "percer_back";

	/**
	 * Unlike the other methods, this writes to whatever preferences instance the caller passes
	 * rather than to "user_info", so a reader must open that same file to find the value. Nothing
	 * here reads IMEI_FLAG back.
	 */
	public static void writeImei(SharedPreferences sharepreferences, String str) {
		sharepreferences.edit().putString(IMEI_FLAG, str).commit();
	}

	public static boolean readIntroduct() {
		SharedPreferences share = HBApplication.application.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		// Returns false until saveIntroduct(true) has been committed.
		return share.getBoolean(RED_SEARCH_FLAG, false);
	}

	public static void saveIntroduct(boolean value) {
		SharedPreferences share = HBApplication.application.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		share.edit().putBoolean(RED_SEARCH_FLAG, value).commit();
	}

	public static String readPercenterImage() {
		SharedPreferences share = HBApplication.application.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		// An empty result means nothing was saved under this key, so callers must treat "" as
		// unset.
		return share.getString(PERCENTER_BACKIMAGE_FLAG, "");
	}

	public static void savePercenterImage(String value) {
		SharedPreferences share = HBApplication.application.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		share.edit().putString(PERCENTER_BACKIMAGE_FLAG, value).commit();
	}

	/**
	 * 商店搜索记录
	 */
	public static String readStoreSearchKey() {
		SharedPreferences share = HBApplication.application.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		// The store, food and ticket search records are each a single string under their own key;
		// any structure inside that string is left to the callers.
		return share.getString("StoreSearchKey", "");
	}

	public static void saveStoreSearchKey(String value) {
		SharedPreferences share = HBApplication.application.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		// Replaces the previous value entirely rather than appending to it.
		share.edit().putString("StoreSearchKey", value).commit();
	}

	/**
	 * 美食搜索记录
	 */
	public static String readFoodSearchKey() {
		SharedPreferences share = HBApplication.application.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		return share.getString("FoodSearchKey", "");
	}

	public static void saveFoodSearchKey(String value) {
		SharedPreferences share = HBApplication.application.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		share.edit().putString("FoodSearchKey", value).commit();
	}

	/**
	 * 票据搜索记录
	 */
	public static String readTicketSearchKey() {
		SharedPreferences share = HBApplication.application.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		return share.getString("TicketSearchKey", "");
	}

	public static void saveTicketSearchKey(String value) {
		SharedPreferences share = HBApplication.application.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		share.edit().putString("TicketSearchKey", value).commit();
	}

	/**
	 * 箱1的信息
	 */
	public static String readBzxx1() {
		SharedPreferences share = HBApplication.application.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		// The stored key is "readBzxx1", not "Bzxx1"; data saved earlier can only be read back
		// through this exact key.
		return share.getString("readBzxx1", "");
	}

	public static void saveBzxx1(String value) {
		SharedPreferences share = HBApplication.application.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		share.edit().putString("readBzxx1", value).commit();
	}

	/**
	 * 箱1存票的机器编号
	 */
	public static String readStoppos1() {
		SharedPreferences share = HBApplication.application.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		// Box 1 values are spread over four keys (readBzxx1, Stoppos1, Stop1time, readStop1pic)
		// that are saved independently, so nothing here keeps them consistent with one another.
		return share.getString("Stoppos1", "");
	}

	public static void saveStoppos1(String value) {
		SharedPreferences share = HBApplication.application.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		share.edit().putString("Stoppos1", value).commit();
	}

	/**
	 * 箱1存票的时间
	 */
	public static String readStop1time() {
		SharedPreferences share = HBApplication.application.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		return share.getString("Stop1time", "");
	}

	public static void saveStop1time(String value) {
		SharedPreferences share = HBApplication.application.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		share.edit().putString("Stop1time", value).commit();
	}

	/**
	 * 箱1的图片
	 */
	public static String readStop1pic() {
		SharedPreferences share = HBApplication.application.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		return share.getString("readStop1pic", "");
	}

	public static void saveStop1pic(String value) {
		SharedPreferences share = HBApplication.application.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		share.edit().putString("readStop1pic", value).commit();
	}

	/**
	 * 箱子2的机器编号
	 */
	public static String readStop2pos2() {
		SharedPreferences share = HBApplication.application.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		// Reads the key "Stoppos2" despite the method name; saveStop2pos2 writes the same key, so
		// the pair stays consistent.
		return share.getString("Stoppos2", "");
	}

	public static void saveStop2pos2(String value) {
		SharedPreferences share = HBApplication.application.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		share.edit().putString("Stoppos2", value).commit();
	}

	/**
	 * 箱2存票的机器编号
	 */
	public static String readStop2pos1() {
		SharedPreferences share = HBApplication.application.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		// Uses a separate key, "Stop2pos1", distinct from "Stoppos2" above; the two values are
		// never merged or cross-checked here.
		return share.getString("Stop2pos1", "");
	}

	public static void saveStop2pos1(String value) {
		SharedPreferences share = HBApplication.application.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		share.edit().putString("Stop2pos1", value).commit();
	}

	/**
	 * 箱子2存票的时间
	 */
	public static String readStop2time() {
		SharedPreferences share = HBApplication.application.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		return share.getString("Stop2time", "");
	}

	public static void saveStop2time(String value) {
		SharedPreferences share = HBApplication.application.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		share.edit().putString("Stop2time", value).commit();
	}

	/**
	 * 箱子2中的照片
	 */
	public static String readStop2pic() {
		SharedPreferences share = HBApplication.application.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		// As with box 1, the picture value sits under a key prefixed with "read".
		return share.getString("readStop2pic", "");
	}

	public static void saveStop2pic(String value) {
		SharedPreferences share = HBApplication.application.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		share.edit().putString("readStop2pic", value).commit();
	}

	/**
	 * 箱2的信息
	 */
	public static String readBzxx2() {
		SharedPreferences share = HBApplication.application.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		return share.getString("readBzxx2", "");
	}

	public static void saveBzxx2(String value) {
		SharedPreferences share = HBApplication.application.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		share.edit().putString("readBzxx2", value).commit();
	}

	/**
	 * 航班出发城市
	 */
	public static String readFlightStartCity() {
		SharedPreferences share = HBApplication.application.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		// The start, end and selected flight cities use three independent keys, so saving one
		// leaves the others untouched.
		return share.getString("FlightStartCity", "");
	}

	public static void saveFlightStartCity(String value) {
		SharedPreferences share = HBApplication.application.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		share.edit().putString("FlightStartCity", value).commit();
	}

	/**
	 * 航班到达城市
	 */
	public static String readFlightEndCity() {
		SharedPreferences share = HBApplication.application.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		return share.getString("FlightEndCity", "");
	}

	public static void saveFlightEndCity(String value) {
		SharedPreferences share = HBApplication.application.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		share.edit().putString("FlightEndCity", value).commit();
	}

	/**
	 * 航班选择的城市
	 */
	public static String readFlightCity() {
		SharedPreferences share = HBApplication.application.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		// The key "Flightselect" holds the selected city; an empty result means none has been
		// saved.
		return share.getString("Flightselect", "");
	}

	public static void saveFlightCity(String value) {
		SharedPreferences share = HBApplication.application.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		share.edit().putString("Flightselect", value).commit();
	}
}
