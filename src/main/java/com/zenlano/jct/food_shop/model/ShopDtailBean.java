/*
 * Plain holder for one goods item: name, id, image, store, direction and before and after prices
 * as strings.
 */
package com.zenlano.jct.food_shop.model;

import com.base.BaseMode;

public class ShopDtailBean extends BaseMode {
	public String direction, goodsName, goodsId, goodsImg, storeName;
	public String beforeprice, afterprice;
}
