/*
 * Holds a message list response as public string fields; each message carries an id, text, display
 * time and separate sort time.
 */
package com.zenlano.shanghai.flight.model;

import com.zenlano.shanghai.BaseMode;

import java.util.ArrayList;

/**
 * 消息模板  消息列表
 *
 */
public class SHFlightMessageMode extends BaseMode{
	
	public ArrayList<MessageBean> flightMessagList;
	
	public class MessageBean
	{
		public String id;		//信息id
		public String message;	//信息内容
		public String time;		//信息时间
		public String sortTime;	//排序时间
	}
	
	
	
}
