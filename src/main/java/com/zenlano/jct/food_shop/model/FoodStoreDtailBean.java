/*
 * Plain holder for a store detail: three grades and a grade count, address, banner, hours,
 * description, phone, recommendation and name as strings, plus a Conpa list.
 */
package com.zenlano.jct.food_shop.model;

import com.base.BaseMode;

import java.util.ArrayList;

public class FoodStoreDtailBean extends BaseMode {
	public String grade1, grade2, grade3,gradecount, storeAddress, storeBanner, storeBusinessTime;
	public String storeDesc, storeName, storePhone, storeRecommend, ttName;

	public ArrayList<Conpa> restaurantList;
}
