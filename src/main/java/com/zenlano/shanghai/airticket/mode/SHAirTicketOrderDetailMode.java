/*
 * Holds one air-ticket order's detail as filled by SHAirTicketApi.ticketOrderDetail: the
 * description lines, flight, fare, delivery and contact fields as strings, plus one bean per
 * passenger. Both lists start empty, so code that reads them never has to check for null even when
 * the response lacks those arrays.
 */
package com.zenlano.shanghai.airticket.mode;

import com.zenlano.shanghai.BaseMode;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 飞机票订单详情
 *
 */
public class SHAirTicketOrderDetailMode extends BaseMode {
	/**
	 * 订单说明
	 */
	public ArrayList<String> descriptionList = new ArrayList<String>();
	/**
	 * 航段类型
	 */
	public String orderType;
	/**
	 * 订单ID
	 */
	public String ticketOrderID;
	/**
	 * 下单时间
	 */
	public String orderTime;
	/**
	 * 订单状态
	 */
	public String ticketOrderStatus;
	/**
	 * 支付方式
	 */
	public String paymentMethod;
	/**
	 * 起飞时间
	 */
	public String planStartTime;
	/**
	 * 到达时间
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
	 * 航空公司
	 */
	public String airCom;
	/**
	 * 航班号
	 */
	public String flightNumber;
	/**
	 * 机型
	 */
	public String airplaneType;
	/**
	 * 舱位类型
	 */
	public String ticketClass;
	/**
	 * 票价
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
	 * 航空意外险
	 */
	public String accidentInsurance;
	/**
	 * 联系电话
	 */
	public String contactNumber;
	/**
	 * 配送方式
	 */
	public String deliveryWay;
	/**
	 * 发票报销
	 */
	public String reimbursement;
	/**
	 * 收件人姓名
	 */
	public String recipientsName;
	/**
	 * 详细地址
	 */
	public String detailedAddress;
	/**
	 * 邮政编码
	 */
	public String postalCode;
	/**
	 * 订单总价
	 */
	public String totalPrice;
	
	/**
	 * Passengers appear in the order of the response's "passengerList" array.
	 */
	public ArrayList<PassengerBean> passengerList = new ArrayList<PassengerBean>();
	
	public class PassengerBean implements Serializable{
		/**
		 * 乘客id
		 */
		public String passengerID;
		/**
		 * 乘客类型
		 */
		public String passengerType;
		/**
		 * 乘客姓名
		 */
		public String name;
		/**
		 * 证件类型
		 */
		public String certificateType;
		/**
		 * 证件号码
		 */
		public String certificateNum;
		/**
		 * 出生日期
		 */
		public String birthDate;
		/**
		 * 乘客状态
		 */
		public String refundAndChangeStatus;

		@Override
		public boolean equals(Object o) {
			// Two beans are equal when their passengerID strings are equal, so list operations
			// such as contains, indexOf and remove match on the ID alone. The bean on which equals
			// is called must have a non-null passengerID.
			PassengerBean pb = (PassengerBean) o;
			return this.passengerID.equals(pb.passengerID) ;
		}
	}
}
