/*
 * Holds the list that SHFlightApi.flightMsgList builds; there each MessageBean gets only time and
 * message.
 */
package com.zenlano.jct.flight.model;

import com.base.BaseMode;

import java.util.ArrayList;

public class SHFlightMessageMode extends BaseMode {
	public ArrayList<MessageBean> flightMessagList;

	public class MessageBean {
		/**航班信息ID*/
		public String id;
		/** 时间*/
		public String time;
		/**消息内容*/
		public String message;
		/**排序用的时间*/
		public String sortTime;
	}
}
