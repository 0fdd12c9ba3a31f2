/*
 * Plain holder of goods details as public strings: before and after prices, direction,
 * description, id, image and store name.
 */
package com.zenlano.jct.food_shop.model;

import com.base.BaseMode;

public class FoodDtailBean extends BaseMode {

	public String afterprice;
	public String beforeprice;
	public String direction;
	public String goodsDesc;
	public String goodsId;
	public String goodsImg;
	public String storeName;
}
