/*
 * Turns JSON response bodies into mode objects, with one static method per response type. Each
 * method creates the mode, sets its list to a new empty ArrayList before reading, then copies each
 * array element's fields with optString. As a result, a missing array yields an empty list and a
 * missing key yields an empty string rather than null.
 */
package com.zenlano.shanghai.airservice.model;

import com.zenlano.jct.message.model.SHImportanceNoticeMode;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SHServeApi {
	
	
	public static SHServeSearchKeyWordsMode searchKeyWords(JSONObject body) {
		
		SHServeSearchKeyWordsMode mode = new SHServeSearchKeyWordsMode();
		// If keyWords is absent or is not an array, optJSONArray gives null and the mode is
		// returned with its empty list.
		JSONArray ja = body.optJSONArray("keyWords");
		mode.keyWords = new ArrayList<String>();
		if (ja != null) {
			for(int i=0; i<ja.length(); ++i) {
				
				// optString turns non-string elements into text, so a number comes back as its
				// string form.
				String keyStr = ja.optString(i);
				mode.keyWords.add(keyStr);
			}
		} else {
			
			return mode;
		}
		
		return mode;
	}
	
	public static SHServeSearchMode serverSearch(JSONObject body) {
		
		SHServeSearchMode mode = new SHServeSearchMode();
		JSONArray ja = body.optJSONArray("serverList");
		mode.serverList = new ArrayList<SHServeSearchMode.SearchResultBean>();
		if (ja != null) {
			for(int i=0; i<ja.length(); ++i) {
				
				JSONObject temJsonObject = ja.optJSONObject(i);
				// SearchResultBean is a non-static inner class, so it must be created through the
				// mode instance.
				SHServeSearchMode.SearchResultBean bean = mode.new SearchResultBean();
				bean.name = temJsonObject.optString("name");
				bean.url = temJsonObject.optString("url");
				mode.serverList.add(bean);
			}
		} else {
			
			return mode;
		}
		
		return mode;
	}
	
	/**
	 * 重要通知
	 * */
	public static SHImportanceNoticeMode importancenotice(JSONObject body) {
		
		SHImportanceNoticeMode mode = new SHImportanceNoticeMode();
		JSONArray ja = body.optJSONArray("noticeAirportList");
		mode.noticeAirportList = new ArrayList<SHImportanceNoticeMode.NoticeListBean>();
		if (ja != null) {
			for(int i=0; i<ja.length(); ++i) {
				
				JSONObject temJsonObject = ja.optJSONObject(i);
				SHImportanceNoticeMode.NoticeListBean bean = mode.new NoticeListBean();
				bean.noticeName = temJsonObject.optString("noticeName");
				bean.noticeDate = temJsonObject.optString("noticeDate");
				bean.noticeUrl = temJsonObject.optString("noticeUrl");
				bean.addTime = temJsonObject.optString("addTime");
				mode.noticeAirportList.add(bean);
			}
		} else {
			
			return mode;
		}
		
		return mode;
	}
	
	/**
	 * 航站楼内机场服务和登机指令
	 * */
	public static AirportServiceMode airportService(JSONObject body) {
		
		AirportServiceMode mode = new AirportServiceMode();
		// The same response shape serves both service types; only the serviceType sent with the
		// request differs.
		JSONArray ja = body.optJSONArray("instructionList");
		mode.instructionList = new ArrayList<AirportServiceMode.InstructionBean>();
		if (ja != null) {
			for(int i=0; i<ja.length(); ++i) {
				
				JSONObject temJsonObject = ja.optJSONObject(i);
				AirportServiceMode.InstructionBean bean = mode.new InstructionBean();
				bean.image = temJsonObject.optString("image");
				bean.name = temJsonObject.optString("name");
				bean.url = temJsonObject.optString("url");
				mode.instructionList.add(bean);
			}
		} else {
			
			return mode;
		}
		
		return mode;
	}

}
