/*
 * Carries the same store detail string fields as FoodStoreDtailBean. Its list holds ShopDtailBean
 * goods rather than Conpa entries.
 */
package com.zenlano.jct.food_shop.model;

import com.base.BaseMode;

import java.util.ArrayList;

public class ShopStoreDtailBean extends BaseMode{
	public String grade1, grade2, grade3,gradecount, storeAddress, storeBanner, storeBusinessTime;
	public String storeDesc, storeName, storePhone, storeRecommend, ttName;

	
	public ArrayList<ShopDtailBean> goodsList;
}
