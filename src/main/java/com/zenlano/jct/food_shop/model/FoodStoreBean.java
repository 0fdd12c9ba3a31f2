/*
 * Plain holder for one store row's public strings, from coupon, cut, discount and present to logo,
 * hours, name and type.
 */
package com.zenlano.jct.food_shop.model;

import com.base.BaseMode;

public class FoodStoreBean extends BaseMode {
	public String coupon, cut, discount, present;
	public String storeBusinessTime, storeId, storeLogo;
	public String storeName, storeShowImgs, storeType, ttName;

}
