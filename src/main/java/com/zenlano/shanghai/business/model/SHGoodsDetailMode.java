/*
 * Holds one goods item's details, its image URLs and its stand options, each option being a goods
 * ID paired with a stand name, as filled by SHBusinessApi.goodsDetails.
 */
package com.zenlano.shanghai.business.model;

import com.zenlano.shanghai.BaseMode;

import java.util.ArrayList;

public class SHGoodsDetailMode extends BaseMode {
 public 	String storeName;
 public 	String cartCount;
 public 	String storeID;
 public 	String goodsName;
 public 	String originalPrice;
 public 	String currentPrice;
 public 	String promotionInfo;
 public 	String  listgoodsDetailsString;
 public 	String  standKey;
 public 	String goodsCartCount;
 public 	ArrayList<String> goodsImgList;
 public  ArrayList<StandBean> standValueList;
 
 /**
  * Both lists are created here because the parser appends to them without creating them.
  */
 public SHGoodsDetailMode(){
	 super();
	 goodsImgList = new ArrayList<String>();
	 standValueList = new ArrayList<StandBean>();
 }
 public class StandBean{
	 public String goodsID;
	 public String standName;
 }
}
