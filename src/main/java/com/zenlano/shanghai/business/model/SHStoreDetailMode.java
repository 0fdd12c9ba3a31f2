/*
 * Holds one shop's details plus its goods and promotion lists as filled by
 * SHBusinessApi.storeDetail. Both lists are null on a new instance, since no constructor creates
 * them.
 */
package com.zenlano.shanghai.business.model;

import com.zenlano.shanghai.BaseMode;

import java.util.ArrayList;

public class SHStoreDetailMode extends BaseMode {
	//门店名称
	public String storeName;
	//门店图片
	public String icon;
	//营业时间
	public String hours;
	//分类名称
	public String kindName;
	//分类图标
	public String kindIcon;
	//是否推荐
	public String isRecommend;
	//门店位置详情
	public String placeDetail;
	//门店联系电话
	public String phone;
	//门店详细介绍
	public String storeDetail;
	public ArrayList<GoodsBeans> goods;
	public ArrayList<PromotionsBean> promotionsList;
	
	
	public class GoodsBeans{
		//商品ID
		public String goodsID;
		//商品名称
		public String goodsName;
		//商品图片
		public String img;
	}
	
	public class PromotionsBean{
		//广告图片
		public String promotionsImage;
		//图片地址
		public String promotionsUrl;
	}
}
