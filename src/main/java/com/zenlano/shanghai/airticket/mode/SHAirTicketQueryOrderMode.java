package com.zenlano.shanghai.airticket.mode;

import com.zenlano.shanghai.BaseMode;

/**
 * 飞机票订单查询
 *
 */
public class SHAirTicketQueryOrderMode extends BaseMode {
	/**
	 * 起飞城市
	 */
	public String startCity;
	/**
	 * 到达城市
	 */
	public String arriveCity;
	/**
	 * 起飞时间
	 */
	public String planStartTime;
	/**
	 * 到达时间
	 */
	public String planArriveTime;
	/**
	 * 起飞航站楼
	 */
	public String startTeam;
	/**
	 * 到达航站楼
	 */
	public String arriveTeam;
	/**
	 * 起飞站
	 */
	public String startDrome;
	/**
	 * 到达站
	 */
	public String arriveDrome;
	/**
	 * 需要支付的总金额
	 */
	public String totalPrice;
}
