/*
 * A paged message list result: the total page count plus one MsgBean per message entry.
 */
package com.zenlano.shanghai.message.model;

import com.zenlano.shanghai.BaseMode;

import java.util.ArrayList;

public class SHFMessageMode extends BaseMode {
	/**消息列表*/
	public ArrayList<MsgBean> messagList = new ArrayList<SHFMessageMode.MsgBean>();
	public int totalPage;
	
	/**
	 * MsgBean is a non-static inner class, so it is created through an outer instance, as
	 * fmodel.new MsgBean().
	 */
	public  class MsgBean {
        public String title;
        public String type;
        public String addTime;
        public String sortTime;
        public String id;
    }
}
