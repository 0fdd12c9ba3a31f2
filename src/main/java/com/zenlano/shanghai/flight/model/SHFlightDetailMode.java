package com.zenlano.shanghai.flight.model;

import com.zenlano.shanghai.BaseMode;

import java.util.ArrayList;

/**
 * 获取航班详情
 */
public class SHFlightDetailMode  extends BaseMode{

	/**
	 * Times, counts and flags such as yetFocus and isAttent are all kept as Strings, so any number
	 * or boolean has to be parsed by whoever reads them.
	 */
	public String status;				//航班状态
	public String startCity;			//起飞城市
	public String startDrome;			//起飞机场
	public String startCityCode; 		//出发城市三字码
	public String startTime;   	     	//起飞时间
	public String startTem;             //天气温度
	public String startRoad;            //停机坪
	public String startWeather;			//天气状况
	public String startTeam;			//起飞航站楼
	
	public String arriveCityCode;       //到达城市三字码
	public String arriveCity;			//达到城市
	public String arriveDrome;			//达到机场
	public String arriveTime;			//达到时间
	public String arriveTem;            //天气温度
	public String arriveRoad;           //停机坪
	public String arriveWeather;		//天气状况
	public String arriveTeam;			//达到航站楼
	
	public String airCom;				//航空公司
	public String airComLogo;			//航空公司logo
	public String flightMode;			//机型
	public String flightNumber;			//航班号
	public String flightShare;			//共享航班号
	public String wayStopDrome;			//经停机场
	public String wayStopTime;			//经停时间
	public String wayStopLongTime;		//经停时长
	public String planStartTime;		//计划起飞时间	
	public String planArriveTime;		//计划到达时间
	public String predictStartTime;		//预计起飞时间	
	public String predictArriveTime;	//预计到达时间
	public String updateTime;			//上次更新时间
	public String procedure;			//航班进程
	public String luggage;				//行李
	
	public String flightID;				//航班id
	public String flightMessage;		//本次航班加注提醒
	public String yetFocus;				//已关注人数
	public String isAttent;				//是否已经关注
	
	/**
	 * No initializer, so this stays null until something assigns it.
	 */
	public ArrayList<EventListBean> eventList;
	
	/**
	 * A non-static inner class, so every EventListBean needs an enclosing SHFlightDetailMode
	 * instance to be created.
	 */
	public class EventListBean
	{
		public String time;
		public String data;
		public String type;
	}
	
	
}
