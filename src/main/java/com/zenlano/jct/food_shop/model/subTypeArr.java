/*
 * Child node of the type tree with a code and a name. FoodShopSearchActivity fills these from each
 * entry's subTypeArr array.
 */
package com.zenlano.jct.food_shop.model;

import com.base.BaseMode;

public class subTypeArr extends BaseMode{
	
	public String code,name;
}
