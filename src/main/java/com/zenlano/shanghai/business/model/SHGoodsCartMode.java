/*
 * Holds a shopping cart: its total price, its item count and its stores. Each store is a CartBean
 * with its own list of GoodsBean items, as filled by SHBusinessApi's two cart methods.
 */
package com.zenlano.shanghai.business.model;

import com.zenlano.shanghai.BaseMode;

import java.util.ArrayList;

public class SHGoodsCartMode extends BaseMode {
	 public String goodsCartAllprice;
	 public int cartCount;
	 public ArrayList<CartBean> goodsCartList;
	 public ArrayList<CartAllBean> goodsAllCartList;
	 
	 /**
	  * Both top-level lists are created here, so the parsers can append at once and callers get
	  * empty lists instead of null.
	  */
	 public SHGoodsCartMode(){
			super();
			goodsCartList = new ArrayList<CartBean>();
			goodsAllCartList = new ArrayList<CartAllBean>();
		}
	 
	 public class CartBean{
		 public String storeID;
		 public String storeName;
		 public String storePrice;
		 //购物车类型
		 public int  type;
		 public ArrayList<GoodsBean> goodsList;
		 /**
		  * Creates goodsList so that a parser can append items right after constructing the bean.
		  */
		 public CartBean(){
				super();
				goodsList = new ArrayList<GoodsBean>();
			}
	 }
	 
	 /**
	  * A flat row that combines one store's fields with one item's fields and a type.
	  * SHBusinessApi does not fill goodsAllCartList, so that list stays empty after parsing.
	  */
	 public class CartAllBean{
		    public String storeID;
            public String storeName;
            public String storePrice;
            //商品id
            public String goodsID;
            //商品名称
            public String goodsName;
            //商品所属规格
            public String standardname;
            //商品图像
            public String goodsImage;
            //商品促销信息
            public String promotionInfo;
            //商品原始价格
            public String originalPrice;
            //商品促销价格
            public String currentPrice;
            //商品数量
            public String goodsCount;
            //商品选择情况
            public String goodsSelect;
            public int type;
	 }
 public class GoodsBean{
	   //商品id
	   public String goodsID;
       //商品名称
       public String goodsName;
       //商品所属规格
       public String standardname;
       //商品图像
       public String goodsImage;
       //商品促销信息
       public String promotionInfo;
       //商品原始价格
       public String originalPrice;
       //商品促销价格
       public String currentPrice;
       //商品数量
       public String goodsCount;
       //商品选择情况
       public String goodsSelect;
	 }
	 
}
