package com.zenlano.jct.home.model;

/**
 * 首页功能格 (HomePageList)
 */
public class HomeViewModel {
	public String serviceName;
	public String serviceImg;
	/** AppActionParse 的动作，JSON 字符串 */
	public String serviceAction;
}
