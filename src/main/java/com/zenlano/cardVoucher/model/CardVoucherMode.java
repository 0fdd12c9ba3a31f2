/*
 * Holds parsed card, ticket and voucher data, either as three flat lists or as one mixed list of
 * group headers and entries.
 */
package com.zenlano.cardVoucher.model;

import com.zenlano.shanghai.BaseMode;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 票类
 *
 */
public class CardVoucherMode extends BaseMode {
	/**
	 * Position markers that the grouped list parsers store in CardVoucher.pos.
	 */
	public static int first = 0;
	public static int end = 1;
	public static int other = 2;
	
	/**
	 * 票单元
	 *
	 */
	public class CardVoucher{
		public int pos;					//布局中的位置
		public String url;				//卡券地址
		public JSONObject msg2;			//票子单元
	}
	
	public ArrayList<Object> allList;	//所有（分组标题和条目）
	public ArrayList<CardVoucher> cardList;		//卡券
	public ArrayList<CardVoucher> ticketList;	//机票
	public ArrayList<CardVoucher> voucherList;	//券
}
