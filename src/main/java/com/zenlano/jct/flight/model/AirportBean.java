/*
 * Holds one airport's code, name, spelling, index letter, type, hot flag and background, set
 * directly or through the seven-argument constructor.
 */
package com.zenlano.jct.flight.model;

import com.base.BaseMode;

public class AirportBean extends BaseMode {

	/** 城市代码 */
	public String code;
	/** 城市名称 */
	public String name;
	/** 城市拼音 */
	public String spell;
	/** 城市图文显示字符【拼音大写】 */
	public String orderChar;
	/** 分类【0 国内 1 国际】 */
	public String type;
	/** 是否热门 */
	public String hot;
	/** 背景图片地址 */
	public String backgroundMode;

	public AirportBean(String code, String portName, String searchStr, String firstLetter, String cityArea,
			String isHot, String backgroundMode) {
		this.code = code;
		this.name = portName;
		this.spell = searchStr;
		this.orderChar = firstLetter;
		// Appending "" turns a null argument into the text "null" instead of leaving the field
		// null.
		this.type = cityArea + "";
		this.hot = isHot + "";
		this.backgroundMode = backgroundMode;
	}

	public AirportBean() {
	}

}
