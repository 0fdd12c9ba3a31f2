/*
 * Plain pair of areaId and areaName strings; TyplocatonAdapter displays areaName on each row.
 */
package com.zenlano.jct.food_shop.model;

import com.base.BaseMode;

public class TypeLocationBean extends BaseMode {
	public String areaId,areaName;
}
