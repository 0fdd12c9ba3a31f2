/*
 * Holds a list of goods with prices and offers. With no constructor, goodsList stays null until
 * SHBusinessApi.goodList creates it.
 */
package com.zenlano.shanghai.business.model;

import com.zenlano.shanghai.BaseMode;

import java.util.ArrayList;

public class SHGoodsListMode extends BaseMode {
	public ArrayList<GoodsListBean> goodsList;
	
	public class GoodsListBean{
		//商品ID
		public String goodsID;
		//商品名称
		public String goodsName;
		//商品图片
		public String img;
		//原价
		public String originalPrice;
		//促销价
		public String currentPrice;
		//优惠
		public String offers;
	}
   
}
