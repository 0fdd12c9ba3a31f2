/*
 * Converts already-parsed JSON responses into flight model objects, with one static method per
 * response shape: the flight search list, flight detail with its event list, the flight message
 * list, the delete-attention result code and the attended-flight list. No method keeps state; each
 * builds and returns a fresh result object. Every field is copied as a string through optString,
 * so an absent key becomes an empty string rather than an error. List entries are inner-class
 * beans, which must be created through the owning result instance, so each method creates its
 * result object before any element.
 */
package com.zenlano.jct.flight.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SHFlightApi {



	/**
	 * Reads the "datas" array, and each element becomes one FlightListBean in array order; a
	 * missing or non-array "datas" yields a result whose list is empty.
	 */
	public static SHFlightListMode flightSearch(JSONObject jsonObject) {

		SHFlightListMode result = new SHFlightListMode();


		JSONArray jsonArray = jsonObject.optJSONArray("datas");

		// SHFlightListMode leaves flightList null, so it is created here, before the null check,
		// so callers get a list even when there is no data.
		result.flightList = new ArrayList<>();
		if (jsonArray != null) {

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject temJsonObject = jsonArray.optJSONObject(i);
				// FlightListBean is an inner class, so it is instantiated through result, which
				// ties each bean to the result that holds it.
				SHFlightListMode.FlightListBean bean = result.new FlightListBean();
				// The list payload names the id key "id", while flightDetail reads "flightID";
				// keep each key matched to its own response.
				bean.flightID = temJsonObject.optString("id");

				bean.airCom = temJsonObject.optString("airCom");
				bean.airComLogo = temJsonObject.optString("airComLogo");
				bean.startDrome = temJsonObject.optString("startDrome");
				bean.arriveDrome = temJsonObject.optString("arriveDrome");
				bean.startTeam = temJsonObject.optString("startTeam");
				bean.arriveTeam = temJsonObject.optString("arriveTeam");
				bean.planStartTime = temJsonObject.optString("planStartTime");
				bean.planArriveTime = temJsonObject.optString("planArriveTime");
				bean.flightNumber = temJsonObject.optString("flightNumber");
				bean.isAttent = temJsonObject.optString("isAttent");
				bean.yetFocus = temJsonObject.optString("yetFocus");
				bean.wayStopDrome = temJsonObject.optString("wayStopDrome");
				bean.wayStopTime = temJsonObject.optString("wayStopTime");
				bean.isDetail = temJsonObject.optString("isDetail");
				bean.status = temJsonObject.optString("status");
				bean.updateTime = temJsonObject.optString("updateTime");
				bean.flightShare = temJsonObject.optString("flightShare");

				result.flightList.add(bean);
			}
		}
		return result;
	}

	/**
	 * Reads the detail fields straight from the top-level object rather than from a nested array,
	 * then appends EventListBean entries from the optional "eventList" array.
	 */
	public static SHFlightDetailMode flightDetail(JSONObject jsonObject) {
		SHFlightDetailMode result = new SHFlightDetailMode();
		result.flightID = jsonObject.optString("flightID");
		result.airCom = jsonObject.optString("airCom");
		result.flightNumber = jsonObject.optString("flightNumber");
		result.airComLogo = jsonObject.optString("airComLogo");
		result.flightMode = jsonObject.optString("flightMode");
		result.isAttent = jsonObject.optString("isAttent");
		result.yetFocus = jsonObject.optString("yetFocus");
		result.planStartTime = jsonObject.optString("planStartTime");
		result.planArriveTime = jsonObject.optString("planArriveTime");
		result.predictStartTime = jsonObject.optString("predictStartTime");
		result.predictArriveTime = jsonObject.optString("predictArriveTime");
		result.startTime = jsonObject.optString("startTime");
		result.arriveTime = jsonObject.optString("arriveTime");
		result.startDrome = jsonObject.optString("startDrome");
		result.arriveDrome = jsonObject.optString("arriveDrome");
		result.startTeam = jsonObject.optString("startTeam");
		result.arriveTeam = jsonObject.optString("arriveTeam");
		result.procedure = jsonObject.optString("procedure");
		result.startRoad = jsonObject.optString("startRoad");
		result.luggage = jsonObject.optString("luggage");
		result.arriveRoad = jsonObject.optString("arriveRoad");
		result.wayStopDrome = jsonObject.optString("wayStopDrome");
		result.wayStopTime = jsonObject.optString("wayStopTime");
		result.wayStopLongTime = jsonObject.optString("wayStopLongTime");
		result.status = jsonObject.optString("status");
		result.startWeather = jsonObject.optString("startWeather");
		result.arriveWeather = jsonObject.optString("arriveWeather");
		result.startTem = jsonObject.optString("startTem");
		result.arriveTem = jsonObject.optString("arriveTem");
		result.startCityCode = jsonObject.optString("startCityCode");
		result.arriveCityCode = jsonObject.optString("arriveCityCode");
		result.startCity = jsonObject.optString("startCity");
		result.arriveCity = jsonObject.optString("arriveCity");
		result.flightMessage = jsonObject.optString("flightMessage");
		result.updateTime = jsonObject.optString("updateTime");
		result.flightShare = jsonObject.optString("flightShare");
		// Set before the array is read, so a response without events still gives an empty list
		// rather than null.
		result.eventList = new ArrayList<>();

		JSONArray jsonArray = jsonObject.optJSONArray("eventList");

		if(jsonArray != null){
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject temJsonObject = jsonArray.optJSONObject(i);
				SHFlightDetailMode.EventListBean bean = result.new EventListBean();
				bean.type = temJsonObject.optString("type");
				bean.time = temJsonObject.optString("time");
				bean.data = temJsonObject.optString("data");

				result.eventList.add(bean);
			}

		}
		return result;


	}

	/**
	 * Reads "messageList" into MessageBean entries in array order; only time and message are
	 * filled, so id and sortTime stay null here.
	 */
	public  static  SHFlightMessageMode flightMsgList(JSONObject jsonObject){
		SHFlightMessageMode result = new SHFlightMessageMode();
		JSONArray jsonArray = jsonObject.optJSONArray("messageList");
		// Created before the null check, so a missing "messageList" gives an empty list, not null.
		result.flightMessagList = new ArrayList<SHFlightMessageMode.MessageBean>();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject temJsonObject = jsonArray.optJSONObject(i);

				SHFlightMessageMode.MessageBean bean = result.new MessageBean();
				bean.time = temJsonObject.optString("time");

				bean.message = temJsonObject.optString("message");


				result.flightMessagList.add(bean);
			}

		}
		return result;
	}

	/**
	 * Only the top-level "code" field is read, and anything else in the response is ignored; a
	 * missing code yields an empty string.
	 */
	public  static  SHActionResultMode delAttention(JSONObject jsonObject){
		SHActionResultMode result = new SHActionResultMode();
		result.code = jsonObject.optString("code");

		return result;
	}

	/**获取关注航班列表*/
	public static SHFlightAttentionListMode  attentionFlight(JSONObject jsonObject){
		// flightList is already created by the SHFlightAttentionListMode constructor, so this
		// method only adds to it; a missing, non-array or empty "flightList" returns the result
		// with that empty list.
		SHFlightAttentionListMode result = new SHFlightAttentionListMode();
		JSONArray temjsArray = jsonObject.optJSONArray("flightList");
		// The length() > 0 test only skips an empty loop, and the outcome is the same without it.
		if (temjsArray!= null && temjsArray.length()> 0 ) {
			int size = temjsArray.length();
			for (int i = 0; i < size; i++) {
				SHFlightAttentionListMode.SHFlightAttentionListBean atentionBean = result.new SHFlightAttentionListBean();
				JSONObject jsonObject2 = temjsArray.optJSONObject(i);
				// The explicit "" fallback matches optString's own default for absent keys, so
				// these fields behave the same as in the other parsers.
				atentionBean.flightID = jsonObject2.optString("flightID", "");
				atentionBean.airCom = jsonObject2.optString("airCom", "");
				atentionBean.airComLogo = jsonObject2.optString("airComLogo", "");
				atentionBean.startDrome = jsonObject2.optString("startDrome", "");
				atentionBean.arriveDrome = jsonObject2.optString("arriveDrome", "");
				atentionBean.startTeam = jsonObject2.optString("startTeam", "");
				atentionBean.arriveTeam = jsonObject2.optString("arriveTeam", "");
				atentionBean.planStartTime = jsonObject2.optString("planStartTime", "");
				atentionBean.planArriveTime = jsonObject2.optString("planArriveTime", "");
				atentionBean.flightNumber = jsonObject2.optString("flightNumber", "");
				atentionBean.wayStopDrome = jsonObject2.optString("wayStopDrome", "");
				atentionBean.wayStopTime = jsonObject2.optString("wayStopTime", "");
				atentionBean.isDetail = jsonObject2.optString("isDetail", "");
				atentionBean.status = jsonObject2.optString("status", "");
				// pushMsg and active are read only in this parser; sortTime is not filled here.
				atentionBean.pushMsg = jsonObject2.optString("pushMsg", "");
				atentionBean.active = jsonObject2.optString("active", "");
				atentionBean.updateTime = jsonObject2.optString("updateTime", "");
				atentionBean.luggage = jsonObject2.optString("luggage", "");
				atentionBean.startRoad = jsonObject2.optString("startRoad", "");
				atentionBean.procedure = jsonObject2.optString("procedure", "");
				atentionBean.startWeather = jsonObject2.optString("startWeather", "");
				atentionBean.arriveWeather = jsonObject2.optString("arriveWeather", "");
				atentionBean.startTem = jsonObject2.optString("startTem", "");
				atentionBean.arriveTem = jsonObject2.optString("arriveTem", "");
				atentionBean.predictStartTime = jsonObject2.optString("predictStartTime", "");
				atentionBean.predictArriveTime = jsonObject2.optString("predictArriveTime", "");
				atentionBean.startTime = jsonObject2.optString("startTime", "");
				atentionBean.arriveTime = jsonObject2.optString("arriveTime", "");

				result.flightList.add(atentionBean);

			}

		}
		return result;
	}

}
