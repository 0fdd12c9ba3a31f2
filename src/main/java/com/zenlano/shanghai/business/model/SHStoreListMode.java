/*
 * Holds a list of shops, one StoreListBean per entry, as built by SHBusinessApi.storeList.
 */
package com.zenlano.shanghai.business.model;

import com.zenlano.shanghai.BaseMode;

import java.util.ArrayList;

public class SHStoreListMode extends BaseMode {
	public ArrayList<StoreListBean> storeList;
    
	/**
	 * Unlike SHDiningListMode, this constructor leaves storeList null, and SHBusinessApi.storeList
	 * creates it before parsing.
	 */
	public SHStoreListMode(){
		super();
	}
	
	public class StoreListBean{
		//门店ID
		public String storeID;
		//门店名称
		public String storeName;
		//门店图像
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
	}
   
}
