/*
 * Holds a shop's name and its environment images with their captions. environmentList stays null
 * until SHBusinessApi.storeEnvironment creates it.
 */
package com.zenlano.shanghai.business.model;

import com.zenlano.shanghai.BaseMode;

import java.util.ArrayList;

public class SHStoreEnvironmentMode extends BaseMode {
	 public String storeName;
	 public ArrayList<EnvironmentListBean> environmentList;
	 
	 public class EnvironmentListBean{
		 //门店图片
		 public String storeImg;
		 //门店图片介绍
		 public String storeIntroduce;
	 }
}
