package com.zenlano.shanghai.flight.model;

import com.zenlano.shanghai.BaseMode;

import java.util.ArrayList;

/**
 * Followed flights. The list is created here, so the parser can append directly and an empty
 * response still gives an empty list.
 */
public class SHFlightAttentionListMode extends BaseMode{

	public ArrayList<SHFlightAttentionListBean> flightList;
	
	public SHFlightAttentionListMode(){
		flightList = new ArrayList<SHFlightAttentionListBean>();
	}
	
	/**
	 * Inner class, created as mode.new SHFlightAttentionListBean(). sortTime is not filled by the
	 * parser and stays null.
	 */
	public class SHFlightAttentionListBean{
	 	
		/**
		 * flightID	航班id
		 */
		public String flightID;
		/**
		 * airCom	航空公司
		 */
		public String airCom;
		
		/**
		 * airComLogo	航空公司Logo
		 */
		public String airComLogo;
		
		/**
		 * startDrome	出发机场
		 */
		public String startDrome;
		/**
		 * arriveDrome	目的机场
		 */
		public String arriveDrome;
		/**
		 * startTeam	出发航站楼
		 */
		public String startTeam;
		
		/**
		 * arriveTeam	到达航站楼
		 */
		public String arriveTeam;
		/**
		 * planStartTime	计划起飞时间
		 */
		public String planStartTime;
		/**
		 * planArriveTime	计划到达时间
		 */
		public String planArriveTime;
		/**
		 * sortTime	排序时间标记名
		 */
		public String sortTime;
		/**
		 * flightNumber	航班号
		 */
		public String flightNumber;
		/**
		 * wayStopDrome	经停机场
		 */
		public String wayStopDrome;
		/**
		 * wayStopTime	经停时间
		 */
		public String wayStopTime;
		/**
		 * isDetail	是否有航班详情
		 */
		public String isDetail;
		/**
		 * status	流水线状态
		 */
		public String status;
		
		/**
		 * pushMsg	推送过的信息
		 */
		public String pushMsg;
		
		public String active;
		
		public String updateTime;
		
		public String luggage;
		
		/**
		 * startRoad	值机柜台
		 */
		public String startRoad;
		public String procedure;
		public String startWeather;
		public String arriveWeather;
		public String startTem;
		public String arriveTem;
		public String predictStartTime;
		public String predictArriveTime;
		public String startTime;
		public String arriveTime;
	}
	
}
