/*
 * Static parsers that turn a server JSON body into model objects: a paged message list, an
 * advertisement list and the important-notice list. Fields are read with optString and optInt, so
 * a missing key yields an empty string or 0 instead of an exception. Beans are inner classes, so
 * each one is created through its enclosing mode instance.
 */
package com.zenlano.jct.message.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SHBaseFuctionApi {
	
	public static SHFMessageMode messageListParse(JSONObject body) {
		
		SHFMessageMode mode = new SHFMessageMode();
		
		mode.totalPage = body.optInt("totalPage");
		// A missing messageList array leaves messagList empty; a missing totalPage gives 0.
		JSONArray ja = body.optJSONArray("messageList");
		if (ja != null) {
			for(int i = 0;i < ja.length(); i ++){
			
				JSONObject temJsonObject = ja.optJSONObject(i);
				SHFMessageMode.MsgBean bean = mode.new MsgBean();
				bean.addTime = temJsonObject.optString("addTime");
				bean.title = temJsonObject.optString("title");	
				mode.messagList.add(bean);
			}
		}
		return mode;
	}
	
	public static SHADMode advertisement(JSONObject body){
		SHADMode ad = new SHADMode();
		ad.admodeArray = new ArrayList<SHADMode>();
		// Each array element becomes its own SHADMode, collected into the container's admodeArray.
		JSONArray adJsonArray = body.optJSONArray("advertisement");
		int count = adJsonArray.length();
		for(int i=0; i < count; i ++){
			JSONObject jsonMode = adJsonArray.optJSONObject(i);
			SHADMode mode = new SHADMode();
			mode.imageUrl = jsonMode.optString("imageUrl");
			mode.msg2 = jsonMode.optJSONObject("msg2");
			ad.admodeArray.add(mode);
		}
		return ad;
	}
	
	public static SHImportanceNoticeMode importancenotice (JSONObject body){
		
		SHImportanceNoticeMode mode = new SHImportanceNoticeMode();
		JSONArray ja = body.optJSONArray("noticeAirportList");
		// The list is created before parsing, so a body without noticeAirportList yields an empty
		// list rather than null.
		mode.noticeAirportList = new ArrayList<SHImportanceNoticeMode.NoticeListBean>();
		if (ja != null) {
			for(int i = 0;i < ja.length(); i ++){
			
				JSONObject temJsonObject = ja.optJSONObject(i);
				SHImportanceNoticeMode.NoticeListBean bean = mode.new NoticeListBean();
				bean.noticeName = temJsonObject.optString("noticeName");
				bean.noticeDate = temJsonObject.optString("noticeDate");	
				bean.noticeUrl = temJsonObject.optString("noticeUrl");
				bean.addTime = temJsonObject.optString("addTime");
				mode.noticeAirportList.add(bean);
			}
		}
		return mode;
		
	}
}
