/*
 * Model for the notice response. NoticeListBean is inner, so beans are created from a mode
 * instance, and a set sortTime marks a date header.
 */
package com.zenlano.jct.message.model;

import com.base.BaseMode;

import java.util.ArrayList;

public class SHImportanceNoticeMode extends BaseMode {

	public ArrayList<NoticeListBean> noticeAirportList;

	public class NoticeListBean {
		public String noticeName;
		public String noticeDate;
		public String noticeUrl;
		public String addTime;
		public String sortTime;
	}
}
