package com.zenlano.jct.flight.model;

import com.base.BaseMode;
import com.zenlano.jct.flight.MsgBean;

import java.util.ArrayList;

/**
 * 航班动态
 */
public class FlightBean extends BaseMode {

	/** 航班角色属性：1 乘机人 */
	public static String JCT_FLIGHT_ROLE_TYPE_PASSENGER = "1";
	/** 航班角色属性：2 托运人 */
	public static String JCT_FLIGHT_ROLE_TYPE_SENDER = "2";
	/** 航班角色属性：3 货运接收人 */
	public static String JCT_FLIGHT_ROLE_TYPE_RECEIVER = "3";

	/** 关注记录编号 */
	public String attentionId;
	/** 关注角色 */
	public String attentionRole;
	/** 关注类型 */
	public String attentionType;
	/** 角色属性 */
	public String role;
	/** 航班编号 */
	public String id;
	/** 航班号 */
	public String flightNo;
	/** 航空公司图标地址 */
	public String flightAirlineIcon;
	/** 航空公司名称 */
	public String flightAirlineName;
	/** 机型 */
	public String flightAircraft;
	/** 出发机场名称 */
	public String flightDepName;
	/** 目的机场名称 */
	public String flightArrName;
	/** 出发城市名称 */
	public String flightDepCity;
	/** 目的城市名称 */
	public String flightArrCity;
	/** 计划起飞日期 */
	public String flightDepTimePlan;
	/** 预计起飞日期 */
	public String flightDepTimeEst;
	/** 实际起飞日期 */
	public String flightDepTimeAct;
	/** 计划到达日期 */
	public String flightArrTimePlan;
	/** 预计到达日期 */
	public String flightArrTimeEst;
	/** 实际到达日期 */
	public String flightArrTimeAct;
	/** 出发航站楼名称 */
	public String flightDepTerm;
	/** 目的航站楼名称 */
	public String flightArrTerm;
	/** 值机柜台区号 */
	public String flightCheckInBar;
	/** 登机口 */
	public String flightBoardGate;
	/** 行李提取转盘 */
	public String flightBaggageTurntable;
	/** 航班状态 */
	public String flightState;
	/** 出发城市天气代码 */
	public String flightDepWeatherIcon;
	/** 出发城市天气气温 */
	public String flightDepWeatherTemp;
	/** 目的城市天气代码 */
	public String flightArrWeatherIcon;
	/** 目的城市天气气温 */
	public String flightArrWeatherTemp;
	/** 到达登机口 */
	public String flightArrGate;
	/** 在航班首页列表项中的前景色 默认为否 */
	public String isSelect = "0";

	/**关注航班的消息列表*/
	public ArrayList<MsgBean> attentions;

	/**航班排序用的时间*/
	public String sortTime;
}
