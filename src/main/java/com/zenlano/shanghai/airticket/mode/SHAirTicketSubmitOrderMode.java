package com.zenlano.shanghai.airticket.mode;

import com.zenlano.shanghai.BaseMode;

/**
 * 提交返回订单ID
 *
 */
public class SHAirTicketSubmitOrderMode extends BaseMode {
	/**
	 * 订单ID
	 */
	public String ticketOrderID;
	/*
	 * 改签单独使用参数
	 */
	/**
	 * 订单总价
	 */
	public String orderTotalPrice;
	/**
	 * 已支付金额
	 */
	public String havePayedMoney;
	/**
	 * 补差价金额
	 */
	public String addMoney;
	
}
