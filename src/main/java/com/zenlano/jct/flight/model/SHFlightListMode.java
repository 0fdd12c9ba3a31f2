package com.zenlano.jct.flight.model;

import com.base.BaseMode;

import java.util.ArrayList;

public class SHFlightListMode extends BaseMode {


	/**
	 * Not created by this class. flightSearch assigns it, always as a list, empty when the
	 * response has no "datas" array.
	 */
	public ArrayList<FlightListBean> flightList;
	/**
	 * Inner class bound to its enclosing result. flightID is read from the "id" key.
	 */
	public class FlightListBean {
		/**航班信息ID*/
		public String flightID;
		/**航空公司*/
		public String airCom;
		/**航空公司logo*/
		public String airComLogo;
		/**出发机场*/
		public String startDrome;
		/**到达机场*/
		public String arriveDrome;
		/**出发航站楼*/
		public String startTeam;
		/**到达航站楼*/
		public String arriveTeam;
		/**计划起飞时间*/
		public String planStartTime;
		/**计划到达时间*/
		public String planArriveTime;
		/**航班号*/
		public String flightNumber;
		/**是否关注 1关注 0 没关注*/
		public String isAttent;
		/**曾经是否关注 1关注 0 没关注*/
		public String yetFocus;
		/**经停机场*/
		public String wayStopDrome;
		/**经停时间*/
		public String wayStopTime;
		/**是否有明细*/
		public String isDetail;
		/**状态*/
		public  String status;
		/**动态更新时间*/
		public String updateTime;
		/**分享URL*/
		public String flightShare;


	}
}
