package com.zenlano.jct.flight.model;

import com.base.BaseMode;

import java.util.ArrayList;

/**
 * Filled by SHFlightApi.flightDetail. Every String field comes from optString, so a key missing
 * from the response leaves "" rather than null.
 */
public class SHFlightDetailMode extends BaseMode {
	/***航班ID*/
	public String flightID;
	/***航空公司*/
	public String airCom;
	/***航班号*/
	public String flightNumber;
	/***航空公司图标*/
	public String airComLogo;
	/***机型*/
	public String flightMode;
	/**是否关注 1关注 0 没关注*/
	public String isAttent;
	/**曾经是否关注 1关注 0 没关注*/
	public String yetFocus;
	/**计划起飞时间*/
	public String planStartTime;
	/**计划到达时间*/
	public String planArriveTime;
	/**预计起飞时间*/
	public String predictStartTime;
	/**预计到达时间*/
	public String predictArriveTime;
	/**实际起飞时间*/
	public String startTime;
	/**实际到达时间*/
	public String arriveTime;
	/**出发机场*/
	public String startDrome;
	/**到达机场*/
	public String arriveDrome;
	/**出发航站楼*/
	public String startTeam;
	/**到达航站楼*/
	public String arriveTeam;
	/**登机口*/
	public String procedure;
	/**出发道站楼*/
	public String startRoad;
	/**行李转盘*/
	public String luggage;
	/*到达道站楼*/
	public String arriveRoad;
	/**经停机场*/
	public String wayStopDrome;
	/**经停时间*/
	public String wayStopTime;
	/**经停停留时长*/
	public String wayStopLongTime;
	/**状态描述*/
	public  String status;
	/**出发城市天气*/
	public  String startWeather;
	/**到达城市天气*/
	public  String arriveWeather;
	/**起飞气温*/
	public  String startTem;
	/**到达气温*/
	public  String arriveTem;
	/**出发天气代码*/
	public String startCityCode;
	/**到达天气代码*/
	public String arriveCityCode;

	/**出发城市名*/
	public String startCity;

	/**到达城市名*/
	public String arriveCity;
	/**正文为服务返回的错误代码,非200时，该字段为"*"*/
	public String flightMessage;
	/**动态更新时间*/
	public String updateTime;
	/**分享URL*/
	public String flightShare;
	/**航班事件列表*/
	public ArrayList<EventListBean> eventList ;

	/**
	 * Non-static inner class, so each event is created through its enclosing detail result.
	 */
	public class EventListBean {
		/**航班事件类型 1新闻 2广告 */
		public String type;
		/**航班事件时间 yyyy-MM-dd HH:mm:ss*/
		public String time;
		/**航班事件数据内容*/
		public String data;

	}
}
