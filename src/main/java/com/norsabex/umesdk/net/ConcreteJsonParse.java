/*
 * Turns a server reply string into a nested Bundle in two stages. parse reads the outer envelope
 * (pver, pret, then either pkey, ppid and presp or the perror block) and sets json_return to 1 or
 * -1. For pret 1 it hands presp to jsonParametersParse, which copies perrcode and perrmsg. When
 * perrcode is 0, that method stores pdata under "data", either as raw JSON text or, if a class
 * name is given, as an object Gson builds from it and casts to S2cParamInf.
 */
package com.norsabex.umesdk.net;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.norsabex.umesdk.data.S2cParamInf;

import org.json.JSONException;
import org.json.JSONObject;

/** 具体实例的json数据解析   */
public class ConcreteJsonParse {
	
	/**
	 * GsonBuilder with no options set, so it behaves like a default Gson; shared by every
	 * instance.
	 */
	public static final Gson gson = new GsonBuilder().create();
	
	public Bundle parse(String result,String classType) {
		Bundle bundle = new Bundle();		
		// Null or empty input returns a bundle with no keys, so getInt("json_return") gives
		// Bundle's default 0, which differs from both 1 and -1.
		if (result == null || result.length() <= 0) {
			
		} else {
			try {
				JSONObject jsonObj = new JSONObject(result);
				// Any exception below also yields -1, including a missing pver or an
				// IllegalStateException from jsonParametersParse; keys already put stay in the
				// bundle.
				if (!jsonObj.isNull("pret")) {
					bundle.putString("pver",jsonObj.getString("pver"));
					bundle.putInt("pret",jsonObj.getInt("pret"));
					if (1 == bundle.getInt("pret")) {
						bundle.putString("pkey",jsonObj.getString("pkey"));
						bundle.putInt("ppid",jsonObj.getInt("ppid"));
						Bundle data = jsonParametersParse(jsonObj.getJSONObject("presp"),classType);
						bundle.putBundle("response_data", data);
					} else {
						if (!jsonObj.isNull("perror")) {
							JSONObject jsonerr = jsonObj.getJSONObject("perror");
							bundle.putInt("perror",jsonerr.getInt("pcode"));
							bundle.putString("pmessage",jsonerr.getString("pmessage"));
						}
					}
					// 1 means the envelope was read, not that pret was 1.
					bundle.putInt("json_return", 1);
				} else {
					bundle.putInt("json_return", -1);
				}
			} catch (Exception e) {
				bundle.putInt("json_return", -1);
			}	
		}
		return bundle;
	}

	protected Bundle jsonParametersParse(JSONObject jsonObj,String className) {
		Bundle bundle = null;
		// Returns null for a null or empty object, so response_data may hold null.
		if (jsonObj == null) {
			
		} else {
			if (jsonObj.length() <= 0) {
				
			} else {
				bundle = new Bundle();				
				try {
					bundle.putInt("perrcode", jsonObj.getInt("perrcode"));
					if (!jsonObj.isNull("perrmsg")) {
						String errmsg = jsonObj.getString("perrmsg");
						bundle.putString("pmessage", errmsg);						
					}
					if(jsonObj.getInt("perrcode") == 0) {
						if (!jsonObj.isNull("pdata")) {
							JSONObject jsondata = jsonObj.getJSONObject("pdata");	
							if(TextUtils.isEmpty(className)) {
								bundle.putSerializable("data", jsondata.toString());
							}else {
								S2cParamInf messages = null;
								// Class.forName resolves className; a class that does not
								// implement S2cParamInf fails the cast with ClassCastException,
								// which parse's catch-all also turns into -1.
								messages = (S2cParamInf) gson.fromJson(jsondata.toString(), Class.forName(className));							
								bundle.putSerializable("data", messages);	
							}
						}
					} 
				} catch (JSONException ex) {	
					// Rethrown unchecked so parse's catch-all reports json_return -1.
					throw new IllegalStateException(ex);
				}catch (JsonSyntaxException ex) {							
					throw new IllegalStateException(ex);
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			}

		}
		return bundle;
	}
}
