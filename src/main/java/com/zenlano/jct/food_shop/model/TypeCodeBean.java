/*
 * Plain pair of ttCode and ttName strings; TypAdapter displays ttName on each row.
 */
package com.zenlano.jct.food_shop.model;

import com.base.BaseMode;

public class TypeCodeBean extends BaseMode{
	public String ttCode,ttName;
}
