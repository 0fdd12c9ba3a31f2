/*
 * Holds one flight search result: the route and date, the flights, and for each flight its cabin
 * classes, as filled by SHAirTicketApi.ticketSearch. The nesting is model, then Ticketbean, then
 * TicketType, and every level starts with an empty list. All prices, counts and codes are kept as
 * strings.
 */
package com.zenlano.shanghai.airticket.mode;

import com.zenlano.shanghai.BaseMode;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description<飞机票查询>
 * 
 */
public class SHButicketMode extends BaseMode {

	/**
	 * 出发城市代码
	 */
	public String startCityCode;
	/**
	 * 到达城市代码
	 */
	public String destCityCode;
	/**
	 * 航班日期
	 */
	public String date;
	/**
	 * 日期对应价格区间
	 */
	public String currentDayPrice;
	public ArrayList<Ticketbean> ticketList = new ArrayList<Ticketbean>();

	public class Ticketbean implements Serializable{

		/**
		 * 航班id
		 */
		public String flightID;
		/**
		 * 起飞时间
		 */
		public String planStartTime;
		/**
		 * 起飞机场
		 */
		public String startDrome;
		/**
		 * 起飞航站楼
		 */
		public String startTeam;
		/**
		 * 到达时间
		 */
		public String planArriveTime;
		/**
		 * 到达机场
		 */
		public String arriveDrome;
		/**
		 * 到达航站楼
		 */
		public String arriveTeam;
		/**
		 * 承运航协
		 */
		public String airCom;
		/**
		 * 承运航协id
		 */
		public String airComCode;
		/**
		 * 承运航班号
		 */
		public String flightNumber;
		/**
		 * 机型
		 */
		public String flightMode;
		/**
		 * 里程数
		 */
		public String mileage;
		/**
		 * 起飞机场代码
		 */
		public String startAirPortCode;
		/**
		 * 降落机场代码
		 */
		public String arriveAirPortCode;
		/**
		 * 机票经济折扣
		 */
		public String lostPrice;

		/**
		 * Starts empty, so a flight whose response has no "ticketClassList" still has a usable
		 * list.
		 */
		public ArrayList<TicketType> ticketClassList = new ArrayList<TicketType>();
	}

	public class TicketType implements Serializable{
		/**
		 * 舱位类型id
		 */
		public String ticketClassID;
		/**
		 * 舱位类型
		 */
		public String ticketClass;
		/**
		 * 打折
		 */
		public String discount;
		/**
		 * 是否截止
		 */
		public String ticketCount;
		/**
		 * 原始价格
		 */
		public String ticketPrice;
		/**
		 * 机建费
		 */
		public String constructionFee;
		/**
		 * 燃油附加费
		 */
		public String fuelFee;
		/**
		 * 最终价格
		 */
		public String allPrice;
		/**
		 * 允许改签时间
		 */
		public String tmsg;
		/**
		 * 退改签信息
		 */
		public String tinfo;
		/**
		 * This list is filled from the response key "descriptionList", not from a key named after
		 * the field.
		 */
		public ArrayList<String> tinfoList = new ArrayList<String>();
	}

}
