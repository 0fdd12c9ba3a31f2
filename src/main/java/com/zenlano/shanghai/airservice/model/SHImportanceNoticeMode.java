/*
 * Holds a list of notice items, each with a name, date, URL and two time strings, on top of
 * BaseMode.
 */
package com.zenlano.shanghai.airservice.model;

import com.zenlano.shanghai.BaseMode;

import java.util.ArrayList;

//重要通知
public class SHImportanceNoticeMode extends BaseMode {
	
	public ArrayList<NoticeListBean> noticeAirportList;
	
	public class NoticeListBean{
		
		public String addTime;
		public String noticeDate;
		public String noticeName;
		public String noticeUrl;
		public String sortTime;
	}
}
