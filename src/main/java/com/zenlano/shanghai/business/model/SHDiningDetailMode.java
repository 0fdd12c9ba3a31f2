/*
 * Holds one dining place's details as filled by SHBusinessApi.diningDetail. Besides the text
 * fields, it has dish and promotion lists, which stay null until that parser creates them, since
 * this class has no constructor.
 */
package com.zenlano.shanghai.business.model;

import com.zenlano.shanghai.BaseMode;

import java.util.ArrayList;

public class SHDiningDetailMode extends BaseMode{
	//餐饮名称
	public String diningName;
	//餐饮图片
	public String icon;
	//营业时间
	public String hours;
	//分类名称
	public String kindName;
	//分类图标
	public String kindIcon;
	//是否推荐
	public String isRecommend;
	//餐饮位置详情
	public String placeDetail;
	//餐饮联系电话
	public String phone;
	//餐饮人均消费
	public String perCapita;
	//餐饮详细介绍
	public String diningDetail;
	public ArrayList<DishesBean> dishes;
	public ArrayList<PromotionsBean> promotionsList;
	
	
	public class DishesBean{
		//菜品ID
		public String dishesID;
		//菜品名称
		public String dishesName;
		//菜品图片
		public String img;
	}
	
	public class PromotionsBean{
		//广告图片
		public String promotionsImage;
		//图片地址
		public String promotionsUrl;
	}
}
