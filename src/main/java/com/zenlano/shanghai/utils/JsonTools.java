/*
 * Converts an org.json JSONArray into an ArrayList of its objects or of its elements as strings,
 * keeping index order; a null array gives an empty list, not null.
 */
package com.zenlano.shanghai.utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * json解析的工具类
 * 
 * 
 */
public final class JsonTools {

	public static ArrayList<JSONObject> ToList(JSONArray array) {
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		if (array == null || array.toString().equals("")) {
			return list;
		}
		int length = array.length();
		for (int i = 0; i < length; i++) {
			// optJSONObject adds null for an element that is not a JSON object, so the list length
			// always equals the array length.
			list.add(array.optJSONObject(i));
		}
		return list;
	}
	
	public static ArrayList<String> ToStringList(JSONArray array) {
		ArrayList<String> list = new ArrayList<String>();
		if (array == null || array.toString().equals("")) {
			return list;
		}
		int length = array.length();
		for (int i = 0; i < length; i++) {
			list.add(array.optString(i));
		}
		return list;
	}
	
}
