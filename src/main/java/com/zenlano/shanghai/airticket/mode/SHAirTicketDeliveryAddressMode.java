/*
 * Holds the saved delivery addresses built by SHAirTicketApi.getDeliveryAddress, one bean per
 * address, with every value kept as a string.
 */
package com.zenlano.shanghai.airticket.mode;

import com.zenlano.shanghai.BaseMode;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 配送地址
 *
 */
public class SHAirTicketDeliveryAddressMode extends BaseMode {
	/**
	 * No initializer, so this list is null until a parser assigns it.
	 */
	public ArrayList<DeliveryAddressBean> deliveryAddressList;
	
	public class DeliveryAddressBean implements Serializable{
		/**
		 * 配送地址ID
		 */
		public String deliveryAddressID;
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
		 * 邮费
		 */
		public String postPrice;
	}
}
