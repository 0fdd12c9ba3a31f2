/*
 * Holds a shop entry's after and before prices, image, store name and direction as public strings.
 */
package com.zenlano.jct.fshop.model;

import com.base.BaseMode;

public class ShopDtailBean extends BaseMode {

	public String afterprice;

	public String beforeprice;
	
	public String goodsImg;
	
	public String storeName;
	
	public String direction ;
	

}
