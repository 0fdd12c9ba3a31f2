/*
 * Holds the frequent-traveller list built by SHAirTicketApi.getPassenger, one bean per traveller.
 */
package com.zenlano.shanghai.airticket.mode;

import com.zenlano.shanghai.BaseMode;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 常用旅客列表
 *
 */
public class SHAirTicketPassengerMode extends BaseMode {
	
	public ArrayList<PassengerBean> passengerList = new ArrayList<PassengerBean>();
	
	public class PassengerBean implements Serializable{
		/**
		 * 旅客信息ID
		 */
		public String passengerID;
		/**
		 * 旅客类型
		 */
		public String passengerType;
		/**
		 * 旅客姓名
		 */
		public String name;
		/**
		 * 证件类型
		 */
		public String certificateType;
		/**
		 * 证件号
		 */
		public String certificateNum;
		/**
		 * 出生日期
		 */
		public String birthDate;

		@Override
		public boolean equals(Object o) {
			// Equality rests on passengerID only, so contains and remove in a list match on the
			// ID; the receiving bean needs a non-null passengerID.
			PassengerBean pb = (PassengerBean) o;
			return this.passengerID.equals(pb.passengerID) ;
		}
	}
}
