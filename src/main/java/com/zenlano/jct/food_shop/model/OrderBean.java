/*
 * Plain holder of one order's public strings: goods id, image and name, store, prices, ordNum,
 * order id, code, status and update time.
 */
package com.zenlano.jct.food_shop.model;

import com.base.BaseMode;

public class OrderBean extends BaseMode {
	public String goodsId, goodsImg, goodsName, ordNum, singlePrice, storeName;
	public String totalPrice, updateTime, orderId, orderStatus;
	public String orderCode;
}
