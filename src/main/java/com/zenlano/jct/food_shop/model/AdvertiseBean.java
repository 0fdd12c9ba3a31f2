/*
 * Data holder with two public strings, boardAction and boardUrl, and no behavior of its own.
 */
package com.zenlano.jct.food_shop.model;

import com.base.BaseMode;

public class AdvertiseBean extends BaseMode{
	public String boardAction;
	public String boardUrl;
}
