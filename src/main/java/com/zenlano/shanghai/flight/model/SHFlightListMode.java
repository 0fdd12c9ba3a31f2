package com.zenlano.shanghai.flight.model;

import com.zenlano.shanghai.BaseMode;

import java.util.ArrayList;

/**
 * 航班查询（列表）
 */
public class SHFlightListMode extends BaseMode{
	
	/**
	 * No initializer, so this is null until assigned; an empty result and an unset list are
	 * different cases.
	 */
	public ArrayList<FlightListBean> flightList;
	
	/**
	 * A non-static inner class, so each instance is bound to an enclosing SHFlightListMode.
	 */
	public class FlightListBean
	{
		public String airComLogo;		//航空公司logo
		public String startDrome;		//出发机场
		public String startTeam;		//出发航站楼
		public String airCom;			//航空公司
		public String arriveDrome;		//达到机场
		public String arriveTeam;		//达到航站楼
		public String flightNumber;		//航班号
		public String flightShare;		//共享航班号
		public String wayStopDrome;		//经停机场
		public String wayStopTime;		//经停时间
		public String planStartTime;	//计划起飞时间
		public String planArriveTime;	//计划达到时间
		public String status;			//状态
		public String isDetail;			//是否有详情
		public String isAttent;			//是否已经添加过关注
		public String flightID;			//航班id
		public String yetFocus;			//已关注人数 
		public String updateTime;		//最后更新时间    用作与远端数据同步用
	}
}
