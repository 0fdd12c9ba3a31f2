/*
 * Turns the JSON bodies of server replies into the app's mode objects, with one static parser for
 * each reply kind and no shared state. Every parser reads fields with optString, so a missing key
 * gives an empty string instead of an error, and a missing array leaves the result's list empty
 * instead of null. Beans are inner classes of their mode, so each is created through the mode it
 * is added to. The message activity and view pass the body of a flightMsgList reply to
 * flightMsgList.
 */
package com.zenlano.shanghai.flight.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SHFlightApi {
	/**
	 * Copies the data version and builds one AirportBean per element of airportList;
	 * backgroundMode is not read from the JSON and stays 0. body must not be null.
	 */
	public static SHAirportListMode airportList(JSONObject body){
		SHAirportListMode mode=new SHAirportListMode();
		
		String version =body.optString("version");
		mode.version = version;
		
		//机场数据
		JSONArray ja=body.optJSONArray("airportList");
		// The list is created before the null check, so callers get a list in every case, empty
		// when the array is absent.
		mode.airportList= new ArrayList<SHAirportListMode.AirportBean>();
		if(ja!=null){
			for (int i = 0; i < ja.length(); i++) {
					JSONObject temJsonObject=ja.optJSONObject(i);
					// Created through mode because AirportBean is an inner class; a key missing
					// from the element gives an empty string.
					SHAirportListMode.AirportBean bean= mode.new AirportBean();
					
					/**机场三字码**/
					bean.code=temJsonObject.optString("code");
					/**机场名**/
					bean.portName=temJsonObject.optString("portName");
					
					bean.searchStr=temJsonObject.optString("searchStr");
					
					bean.firstLetter=temJsonObject.optString("firstLetter");
					
					bean.cityArea=temJsonObject.optString("cityArea");
					
					bean.isHot=temJsonObject.optString("isHot");
					
					mode.airportList.add(bean);
				}
			}
		return mode;
	}
	
	/**
	 * Builds one FlightListBean per element of flightList, copying each field under the same key
	 * name; the result list is empty when the array is missing.
	 */
	public static SHFlightListMode flightSearch(JSONObject body){
		SHFlightListMode mode=new SHFlightListMode();
		// 航班列表
		JSONArray ja=body.optJSONArray("flightList");
		mode.flightList= new ArrayList<SHFlightListMode.FlightListBean>();
		
		if(ja!=null){
		for (int i = 0; i < ja.length(); i++) {
				JSONObject temJsonObject=ja.optJSONObject(i);
				SHFlightListMode.FlightListBean bean=mode.new FlightListBean();
				
				bean.flightID=temJsonObject.optString("flightID");
				
				bean.airCom=temJsonObject.optString("airCom");
				
				bean.airComLogo=temJsonObject.optString("airComLogo");
				bean.startDrome=temJsonObject.optString("startDrome");
				bean.arriveDrome=temJsonObject.optString("arriveDrome");
				bean.startTeam=temJsonObject.optString("startTeam");
				bean.arriveTeam=temJsonObject.optString("arriveTeam");
				bean.planStartTime=temJsonObject.optString("planStartTime");
				bean.planArriveTime=temJsonObject.optString("planArriveTime");
				bean.flightNumber=temJsonObject.optString("flightNumber");
				
				// Flags such as isAttent and yetFocus are kept as the raw strings the server sent,
				// with no conversion to boolean.
				bean.isAttent=temJsonObject.optString("isAttent");
				bean.yetFocus=temJsonObject.optString("yetFocus");
				bean.wayStopDrome=temJsonObject.optString("wayStopDrome");
				bean.wayStopTime=temJsonObject.optString("wayStopTime");
				bean.isDetail=temJsonObject.optString("isDetail");
				bean.status=temJsonObject.optString("status");
				bean.updateTime=temJsonObject.optString("updateTime");
				bean.flightShare=temJsonObject.optString("flightShare");
				
			mode.flightList.add(bean);
			}
		}
		
		return mode;
	}
	
	/**
	 * 航班详情
	 * @param body
	 * @return
	 */
	public static SHFlightDetailMode flightDetail(JSONObject body){
		// Reads every flight detail field from the top level of body, then reads the eventList
		// array into EventListBean entries holding type, time and data; a missing eventList leaves
		// an empty list.
		SHFlightDetailMode mode =new SHFlightDetailMode();
		mode.flightID=body.optString("flightID");
		mode.airCom=body.optString("airCom");
		mode.flightNumber=body.optString("flightNumber");
		mode.airComLogo=body.optString("airComLogo");
		
		mode.flightMode=body.optString("flightMode");
		mode.isAttent=body.optString("isAttent");
		mode.yetFocus=body.optString("yetFocus");
		
		mode.planStartTime=body.optString("planStartTime");
		mode.planArriveTime=body.optString("planArriveTime");
		mode.predictStartTime=body.optString("predictStartTime");
		mode.predictArriveTime=body.optString("predictArriveTime");
		mode.startTime=body.optString("startTime");
		mode.arriveTime=body.optString("arriveTime");
		
		mode.startDrome=body.optString("startDrome");
		mode.arriveDrome=body.optString("arriveDrome");
		mode.startTeam=body.optString("startTeam");
		mode.arriveTeam=body.optString("arriveTeam");
		mode.procedure=body.optString("procedure");
		mode.startRoad=body.optString("startRoad");
		mode.luggage=body.optString("luggage");
		mode.arriveRoad=body.optString("arriveRoad");
		mode.wayStopDrome=body.optString("wayStopDrome");
		mode.wayStopTime=body.optString("wayStopTime");
		mode.wayStopLongTime=body.optString("wayStopLongTime");
		mode.status=body.optString("status");
		
		mode.startWeather=body.optString("startWeather");
		mode.arriveWeather=body.optString("arriveWeather");
		mode.startTem=body.optString("startTem");
		mode.arriveTem=body.optString("arriveTem");
		
		mode.startCityCode=body.optString("startCityCode");
		mode.arriveCityCode=body.optString("arriveCityCode");
		mode.startCity=body.optString("startCity");
		mode.arriveCity=body.optString("arriveCity");
		
		mode.flightMessage=body.optString("flightMessage");
		mode.updateTime=body.optString("updateTime");
		mode.flightShare=body.optString("flightShare");
		
		mode.eventList=new ArrayList<SHFlightDetailMode.EventListBean>();
		JSONArray ja=body.optJSONArray("eventList");
		if(ja!=null){
			for (int i = 0; i < ja.length(); i++) {
				JSONObject temJsonObject=ja.optJSONObject(i);
				SHFlightDetailMode.EventListBean bean=mode.new EventListBean();
				
				bean.type=temJsonObject.optString("type");
				bean.time=temJsonObject.optString("time");
				bean.data=temJsonObject.optString("data");

				mode.eventList.add(bean);
			}
		}
		return mode;
	}
	
	/**
	 * Builds the list the message screens show: each element of messageList becomes a MessageBean
	 * holding only time and message. Because optString is used, a parsed message is never null,
	 * and the list adapter relies on this to tell messages apart from date headers, whose message
	 * is unset.
	 */
	public static SHFlightMessageMode flightMsgList(JSONObject body){
		SHFlightMessageMode mode = new SHFlightMessageMode();
		// 消息列表
		JSONArray ja=body.optJSONArray("messageList");
		mode.flightMessagList = new ArrayList<SHFlightMessageMode.MessageBean>();
		
		if(ja!=null){
			for (int i = 0; i < ja.length(); i++) {
				JSONObject temJsonObject=ja.optJSONObject(i);
				SHFlightMessageMode.MessageBean bean = mode.new MessageBean();
				// time is kept as text; the message screens parse it with the pattern yyyy-MM-dd
				// HH:mm.
				bean.time = temJsonObject.optString("time");
				bean.message =temJsonObject.optString("message");
				mode.flightMessagList.add(bean);
			}
		}
	
		return mode;
	}
	
	/**
	 * Reads only the code field of a delete-attention reply; an absent code gives an empty string.
	 */
	public static SHActionResultMode delAttention(JSONObject body){
		SHActionResultMode mode = new SHActionResultMode();
		mode.code=body.optString("code");
		
		return mode;
	}
	
	/**
	 * 查找关注中的航班
	 * @param body
	 * @return
	 */
	public static SHFlightAttentionListMode attentionFlight(JSONObject body) {
		// The SHFlightAttentionListMode constructor already creates flightList, so an absent or
		// empty array returns a mode with an empty list; both branches return the same object.
		SHFlightAttentionListMode mode = new SHFlightAttentionListMode();
		JSONArray temjsArray=body.optJSONArray("flightList");
		
		if (temjsArray != null && temjsArray.length() > 0) {
			
			int size = temjsArray.length();
			for (int i = 0; i < size; i++) {
				// Each element fills one bean, with an explicit empty-string default for every
				// key; sortTime is not read from the reply and stays unset.
				SHFlightAttentionListMode.SHFlightAttentionListBean atentionBean =mode.new SHFlightAttentionListBean();
				
				JSONObject jsonObject=temjsArray.optJSONObject(i);
				
				atentionBean.flightID = jsonObject.optString("flightID", "");
				
				atentionBean.airCom = jsonObject.optString("airCom", "");
				atentionBean.airComLogo = jsonObject.optString("airComLogo", "");
				
				atentionBean.startDrome = jsonObject.optString("startDrome", "");
				atentionBean.arriveDrome = jsonObject.optString("arriveDrome", "");
				
				atentionBean.startTeam = jsonObject.optString("startTeam", "");
				atentionBean.arriveTeam = jsonObject.optString("arriveTeam", "");
				
				atentionBean.planStartTime = jsonObject.optString(
						"planStartTime", "");
				atentionBean.planArriveTime = jsonObject.optString(
						"planArriveTime", "");
				
				atentionBean.flightNumber = jsonObject.optString("flightNumber",
						"");
				
				
				atentionBean.wayStopDrome = jsonObject.optString("wayStopDrome",
						"");
				

				atentionBean.wayStopTime = jsonObject.optString("wayStopTime",
						"");
				
				atentionBean.isDetail = jsonObject.optString("isDetail", "");
				
				
				atentionBean.status = jsonObject.optString("status", "");
					
				atentionBean.pushMsg = jsonObject.optString("pushMsg", "");
				
				
				
				atentionBean.active = jsonObject.optString("active", "");
				
				atentionBean.updateTime = jsonObject.optString("updateTime", "");
				
				atentionBean.luggage = jsonObject.optString("luggage", "");
				atentionBean.startRoad= jsonObject.optString("startRoad", "");
				atentionBean.procedure = jsonObject.optString("procedure", "");
				
				atentionBean.startWeather = jsonObject.optString("startWeather", "");
				atentionBean.arriveWeather = jsonObject.optString("arriveWeather", "");
				
				atentionBean.startTem = jsonObject.optString("startTem", "");
				atentionBean.arriveTem = jsonObject.optString("arriveTem", "");
				
				atentionBean.predictStartTime = jsonObject.optString("predictStartTime", "");
				atentionBean.predictArriveTime = jsonObject.optString("predictArriveTime", "");
				
				atentionBean.startTime = jsonObject.optString("startTime", "");
				atentionBean.arriveTime = jsonObject.optString("arriveTime", "");
				
				mode.flightList.add(atentionBean);
			}
			return mode;
		}else {
			return mode;
		}
	}

}
