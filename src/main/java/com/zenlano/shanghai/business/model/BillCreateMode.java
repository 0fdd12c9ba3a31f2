/*
 * Holds the result of two calls: creating a bill fills billID, billPrice and goodsList, and
 * submitting an order fills only orderID and payUrl.
 */
package com.zenlano.shanghai.business.model;

import com.zenlano.shanghai.BaseMode;

import java.util.ArrayList;

public class BillCreateMode extends BaseMode {

	public String billID;

	public String billPrice;

	public ArrayList<ShopBean> goodsList = new ArrayList<ShopBean>();

	public String orderID;

	public String payUrl;

	public class ShopBean {
		public String goodsName;
		public String goodsCount;
		public String currentPrice;

	}

}
