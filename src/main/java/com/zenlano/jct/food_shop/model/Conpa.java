/*
 * Plain holder for one goods entry: id, name, image and before and after prices, all strings;
 * FoodStoreDtailBean lists these.
 */
package com.zenlano.jct.food_shop.model;

import com.base.BaseMode;

public class Conpa extends BaseMode{
	public String afterprice;
	public String beforeprice;
	public String goodsId;
	public String goodsImg;
	public String goodsName;
}
