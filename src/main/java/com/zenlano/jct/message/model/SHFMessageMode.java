/*
 * Model for a paged message list: totalPage plus MsgBean entries in messagList, which starts
 * empty. MsgBean is inner, so each bean needs a mode instance.
 */
package com.zenlano.jct.message.model;

import com.base.BaseMode;

import java.util.ArrayList;

public class SHFMessageMode extends BaseMode {
	public int totalPage;
	public class MsgBean {
		public String type;
		public String addTime;
		public String title;
		public String id;
		public String sortTime;
	}
	
	public ArrayList<MsgBean> messagList = new ArrayList<MsgBean>();
}
