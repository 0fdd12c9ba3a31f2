package com.zenlano.jct.flight.model;

import com.base.BaseMode;

import java.util.ArrayList;

public class SHFlightAttentionListMode extends BaseMode {

	public ArrayList<SHFlightAttentionListBean> flightList;

	/**
	 * Starts with an empty list so attentionFlight can add rows directly and callers never see a
	 * null list.
	 */
	public SHFlightAttentionListMode() {

		flightList = new ArrayList<SHFlightAttentionListMode.SHFlightAttentionListBean>();
	}

	/**
	 * Non-static inner class: instances are created through an enclosing result, as result.new
	 * SHFlightAttentionListBean(). sortTime is not filled by the parser.
	 */
	public class SHFlightAttentionListBean {
		/**航班id*/
		public String flightID;
		/**航空公司*/
		public String airCom;
		/**航空公司标志*/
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
		/**经停机场*/
		public String wayStopDrome;
		/**经停时间*/
		public String wayStopTime;
		/**是否有明细*/
		public String isDetail;
		/**状态*/
		public String status;
		/**与用户绑定状态0未使用1已使用*/
		public String pushMsg;
		/** 1有效服务 0无效服务*/
		public String active;
		/**更新时间*/
		public String updateTime;
		/**行李*/
		public String luggage;
		/**出发路站楼*/
		public String startRoad;
		/**登机口*/
		public String procedure;

		/** 出发城市天气 */
		public String startWeather;
		/** 到达城市天气 */
		public String arriveWeather;

		/** 起飞气温 */
		public String startTem;
		/** 到达气温 */
		public String arriveTem;

		/** 预计起飞时间 */
		public String predictStartTime;
		/** 预计到达时间 */
		public String predictArriveTime;
		/** 实际起飞时间 */
		public String startTime;
		/** 实际到达时间 */
		public String arriveTime;


		/**航班排序用的时间*/
		public String sortTime;

	}
}
