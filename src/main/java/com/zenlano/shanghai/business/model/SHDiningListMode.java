/*
 * Holds a list of dining places, one DiningListBean per entry, as built by
 * SHBusinessApi.diningList.
 */
package com.zenlano.shanghai.business.model;

import com.zenlano.shanghai.BaseMode;

import java.util.ArrayList;

public class SHDiningListMode extends BaseMode {
	public ArrayList<DiningListBean> diningList;
    
	/**
	 * Creates the list so that a new instance never has null here; the parser then replaces it
	 * with its own empty list before filling it.
	 */
	public SHDiningListMode(){
		super();
		diningList = new ArrayList<DiningListBean>();
	}
	
	public class DiningListBean{
		//餐饮ID
		public String diningID;
		//餐饮名称
		public String diningName;
		//餐饮图像
		public String icon;
		//营业时间
		public String hours;
		//分类名称
		public String kindName;
		//分类ID
		public String kindID;
		//是否推荐
		public String isRecommend;
		//优惠信息
		public String offers;
		//促销信息
		public String promotionInfo;
		//地址ID
		public String placeID;
		//位置
		public String place;
		//人均消费
		public String perCapita;
	}
   
}
