/*
 * Holds order lists: paymentList is filled by both pendingPaymentOrderList and paymentOrderList,
 * and confirmBtn is filled only by paymentOrderList. Which of orderType or ticketOrderStatus is
 * set on a bean depends on which of the two methods built it. Both lists start empty and are never
 * null.
 */
package com.zenlano.shanghai.airticket.mode;

import com.zenlano.shanghai.BaseMode;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单列表
 *
 */
public class SHAirTicketPaymentOrderListMode extends BaseMode {
	
	public ArrayList<PaymentOrderBean> paymentList = new ArrayList<PaymentOrderBean>();
	/**
	 * Confirmation entries for refunds or ticket changes; they are independent of paymentList and
	 * are not matched to it by position.
	 */
	public ArrayList<ConfirmBtnBean> confirmBtn = new ArrayList<ConfirmBtnBean>();
	
	public class PaymentOrderBean{
		/**
		 * 订单类型
		 */
		public String orderType;
		/**
		 * 订单ID
		 */
		public String ticketOrderID;
		/**
		 * 总价
		 */
		public String totalPrice;
		/**
		 * 订单时间
		 */
		public String orderTime;
		/**
		 * 起飞城市
		 */
		public String startCity;
		/**
		 * 到达城市
		 */
		public String arriveCity;
		/**
		 * 承运航空公司
		 */
		public String airCom;
		/**
		 * 航空公司logo
		 */
		public String airComLogo;
		/**
		 * 航班号
		 */
		public String flightNumber;
		/**
		 * 计划起飞时间
		 */
		public String planStartTime;
		/**
		 * 乘客人数
		 */
		public String ticketNumber;
		
		/**
		 * Set only for paid orders parsed by paymentOrderList.
		 */
		public String ticketOrderStatus;
	}
	
	public class ConfirmBtnBean implements Serializable{
		/**
		 * 确认类型
		 */
		public String confirmType;
		/**
		 * 原订单ID
		 */
		public String oldOrderID;
		/**
		 * 订单乘客信息
		 */
		public ArrayList<String> proposer;
		/**
		 * 是否可退改
		 */
		public String isVoluntary;
		/**
		 * 可退款金额
		 */
		public String refundMoney;
		/**
		 * 需补款金额
		 */
		public String addMoney;
		/**
		 * 承运航空公司
		 */
		public String airCom;
		/**
		 * 航班号
		 */
		public String flightNumber;
		/**
		 * 计划起飞时间
		 */
		public String planStartTime;
		/**
		 * 计划到达时间
		 */
		public String planArriveTime;
		/**
		 * 起飞站
		 */
		public String startDrome;
		/**
		 * 到达站
		 */
		public String arriveDrome;
		/**
		 * 起飞航站楼
		 */
		public String startTeam;
		/**
		 * 到达航站楼
		 */
		public String arriveTeam;
		/**
		 * 原舱位类型
		 */
		public String ticketClass;
	}
}
