/*
 * Turns parsed JSON responses into this package's model objects, with one static method for each
 * kind of response: shops, dining places, goods, cart, bills, orders and search. Each method
 * creates the model and copies scalar fields with optString or optInt, so a missing key gives an
 * empty string or 0 instead of an exception. It then walks any arrays and appends one bean per
 * element. Beans are non-static inner classes built through the model (mode.new ...), so each one
 * is bound to an outer instance. The methods share no state and can be called in any order, but
 * the JSONObject argument must not be null, because every method dereferences it.
 */
package com.zenlano.shanghai.business.model;

import com.zenlano.shanghai.utils.JsonTools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SHBusinessApi {

	//电子商务门店列表
	public static SHStoreListMode storeList(JSONObject jObject){
		SHStoreListMode mode = new SHStoreListMode();
		// SHStoreListMode's constructor does not create this list, so it is set here before the
		// early return. A response without storeList therefore yields an empty list rather than
		// null.
		mode.storeList = new ArrayList<SHStoreListMode.StoreListBean>();
		JSONArray ja = jObject.optJSONArray("storeList");
		if(ja==null) return mode;
		for(int i=0;i<ja.length();i++){
			// The element is dereferenced without a null check, here and in every loop of this
			// class, so each array entry must be a JSON object.
			JSONObject temJsonObject = ja.optJSONObject(i);
			// Keys absent from the element become empty strings. For example, {"storeID":"7"}
			// gives a bean with storeID "7" and "" in the other ten fields.
			SHStoreListMode.StoreListBean bean = mode.new StoreListBean();
			bean.storeID = temJsonObject.optString("storeID");
			bean.storeName = temJsonObject.optString("storeName");
			bean.icon = temJsonObject.optString("icon");
			bean.hours = temJsonObject.optString("hours");
			bean.kindName = temJsonObject.optString("kindName");
			bean.kindID = temJsonObject.optString("kindID");
			bean.isRecommend = temJsonObject.optString("isRecommend");
			bean.offers = temJsonObject.optString("offers");
			bean.promotionInfo = temJsonObject.optString("promotionInfo");
			bean.placeID = temJsonObject.optString("placeID");
			bean.place =  temJsonObject.optString("place");
			mode.storeList.add(bean);
		}
		
		return mode;
	}
	
	
	//门店详情
	public static SHStoreDetailMode storeDetail(JSONObject jObject){
		SHStoreDetailMode mode = new SHStoreDetailMode();
		mode.storeName = jObject.optString("storeName");
		mode.icon = jObject.optString("icon");
		mode.hours = jObject.optString("hours");
		mode.kindName = jObject.optString("kindName");
		mode.kindIcon = jObject.optString("kindIcon");
		mode.isRecommend = jObject.optString("isRecommend");
		mode.placeDetail = jObject.optString("placeDetail");
		mode.phone = jObject.optString("phone");
		mode.storeDetail = jObject.optString("storeDetail");
		// Both lists are created up front because SHStoreDetailMode has no constructor that does
		// it. Each list stays empty when its array is missing, and the two arrays are parsed
		// independently of each other.
		mode.goods = new ArrayList<SHStoreDetailMode.GoodsBeans>();
		mode.promotionsList = new ArrayList<SHStoreDetailMode.PromotionsBean>();
		JSONArray jaGoods = jObject.optJSONArray("goods");
		JSONArray jaPromotions = jObject.optJSONArray("promotionsList");
		if(jaGoods!=null){
			for(int i=0;i<jaGoods.length();i++){
				JSONObject temJsonObject = jaGoods.optJSONObject(i);
				SHStoreDetailMode.GoodsBeans goodsBean = mode.new GoodsBeans();
				goodsBean.goodsID = temJsonObject.optString("goodsID");
				goodsBean.goodsName = temJsonObject.optString("goodsName");
				goodsBean.img = temJsonObject.optString("img");
				mode.goods.add(goodsBean);
			}
		}
		if(jaPromotions!=null){
			for(int i=0;i<jaPromotions.length();i++){
				JSONObject temJsonObject = jaPromotions.optJSONObject(i);
				SHStoreDetailMode.PromotionsBean promotionsBean = mode.new PromotionsBean();
				promotionsBean.promotionsImage = temJsonObject.optString("promotionsImage");
				promotionsBean.promotionsUrl = temJsonObject.optString("promotionsUrl");
				mode.promotionsList.add(promotionsBean);
			}
		}
		return mode;
	}

	// 电子商务门店环境详情
	public static SHStoreEnvironmentMode storeEnvironment(JSONObject jObject) {
		SHStoreEnvironmentMode mode = new SHStoreEnvironmentMode();
		mode.storeName = jObject.optString("storeName");
		// storeName is copied before the list check, so a response without environmentList still
		// returns the name along with an empty list.
		mode.environmentList = new ArrayList<SHStoreEnvironmentMode.EnvironmentListBean>();
		JSONArray ja = jObject.optJSONArray("environmentList");
		if (ja == null)
			return mode;
		for (int i = 0; i < ja.length(); i++) {
			JSONObject temJsonObject = ja.optJSONObject(i);
			SHStoreEnvironmentMode.EnvironmentListBean bean = mode.new EnvironmentListBean();
			bean.storeImg = temJsonObject.optString("storeImg");
			bean.storeIntroduce = temJsonObject.optString("storeIntroduce");
			mode.environmentList.add(bean);
		}
		return mode;
	}

	// 电子商务商品详情
	public static SHGoodsDetailMode goodsDetails(JSONObject jObject) {
		SHGoodsDetailMode mode = new SHGoodsDetailMode();
		mode.storeName = jObject.optString("storeName");
		mode.cartCount = jObject.optString("cartCount");
		mode.storeID = jObject.optString("storeID");
		mode.goodsName = jObject.optString("goodsName");
		mode.originalPrice = jObject.optString("originalPrice");
		mode.currentPrice = jObject.optString("currentPrice");
		mode.promotionInfo = jObject.optString("promotionInfo");
		// listgoodsDetailsString and standKey are copied as plain strings and are not parsed
		// further here.
		mode.listgoodsDetailsString = jObject.optString("listgoodsDetailsString");
		mode.standKey = jObject.optString("standKey");
		mode.currentPrice = jObject.optString("currentPrice");
		JSONArray jaGoods = jObject.optJSONArray("goodsImgList");
		JSONArray standValueList = jObject.optJSONArray("standValueList");
		// This relies on the SHGoodsDetailMode constructor having created goodsImgList and
		// standValueList, since neither list is assigned here.
		if (jaGoods != null) {
			for (int i = 0; i < jaGoods.length(); i++) {
				JSONObject temJsonObject = jaGoods.optJSONObject(i);
				// Each element is an object that holds its image under the same key as the array.
				// So {"goodsImgList":[{"goodsImgList":"a.jpg"}]} yields the list ["a.jpg"].
				String goodsBean = temJsonObject.optString("goodsImgList");
				mode.goodsImgList.add(goodsBean);
			}
		}
		// Each stand entry pairs a goods ID with a stand name, and the entries keep the order the
		// response gives them.
		if(standValueList!=null){
			for(int i=0;i<standValueList.length();i++){
				JSONObject temJsonObject = standValueList.optJSONObject(i);
				SHGoodsDetailMode.StandBean goodsBean = (new SHGoodsDetailMode()).new StandBean();
				goodsBean.goodsID = temJsonObject.optString("goodsID");
				goodsBean.standName = temJsonObject.optString("standName");
				mode.standValueList.add(goodsBean);
			}
		}
		return mode;
	}

	//商品加入购物车 、更改商品 数量
	public static SHGoodsCartMode goodsCartEdit(JSONObject jObject) {
		SHGoodsCartMode mode = new SHGoodsCartMode();
		mode.goodsCartAllprice = jObject.optString("goodsCartAllprice");
		// The count comes from the key goodsCartCount and is read with optInt. A numeric string
		// such as "3" becomes 3, and a missing or non-numeric value becomes 0.
		mode.cartCount = jObject.optInt("goodsCartCount");
		JSONArray ja = jObject.optJSONArray("goodsCartList");
		// The cart is two levels deep: goodsCartList has one CartBean per store, and each CartBean
		// has its own goodsList of GoodsBean.
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				JSONObject temJsonObject = ja.optJSONObject(i);
				SHGoodsCartMode.CartBean bean = mode.new CartBean();
				bean.storeID = temJsonObject.optString("storeID");
				bean.storeName = temJsonObject.optString("storeName");
				bean.storePrice = temJsonObject.optString("storePrice");
				JSONArray jsa =temJsonObject.optJSONArray("goodsList");
				// The CartBean constructor already created goodsList, so items can be appended at
				// once. A store without goodsList is still added, with no items.
				if(jsa!=null){
					for(int j=0;j<jsa.length();j++){
						JSONObject temJObject = jsa.optJSONObject(j);
						SHGoodsCartMode.GoodsBean temBean = mode.new GoodsBean();
						temBean.goodsImage = temJObject.optString("goodsImage");
						temBean.goodsID = temJObject.optString("goodsID");
						temBean.goodsName = temJObject.optString("goodsName");
						temBean.standardname = temJObject.optString("standardname");
						temBean.promotionInfo = temJObject.optString("promotionInfo");
						temBean.originalPrice = temJObject.optString("originalPrice");
						temBean.currentPrice = temJObject.optString("currentPrice");
						temBean.goodsCount = temJObject.optString("goodsCount");
						// goodsSelect and goodsCount are kept as the strings the response sends
						// and are not interpreted here.
						temBean.goodsSelect = temJObject.optString("goodsSelect");
						bean.goodsList.add(temBean);
					}
				}
				mode.goodsCartList.add(bean);
			}
		}

		return mode;
	}

	//商品获取的列表商品
	public static SHGoodsListMode goodList(JSONObject jObject) {
		SHGoodsListMode mode = new SHGoodsListMode();
		// SHGoodsListMode has no constructor, so the list is created here. It stays empty when
		// goodsList is missing.
		mode.goodsList = new ArrayList<SHGoodsListMode.GoodsListBean>();
		JSONArray ja = jObject.optJSONArray("goodsList");
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				JSONObject temJsonObject = ja.optJSONObject(i);
				SHGoodsListMode.GoodsListBean bean = mode.new GoodsListBean();
				bean.goodsID = temJsonObject.optString("goodsID");
				bean.goodsName = temJsonObject.optString("goodsName");
				bean.img = temJsonObject.optString("img");
				bean.originalPrice = temJsonObject.optString("originalPrice");
				bean.currentPrice = temJsonObject.optString("currentPrice");
				bean.offers = temJsonObject.optString("offers");
				mode.goodsList.add(bean);
			}
		}

		return mode;
	}

	//购物车商品列表
	public static SHGoodsCartMode goodsCartList(JSONObject jObject) {
		// This parses the same response shape as goodsCartEdit, field by field, so a change to the
		// cart format must be made in both methods.
		SHGoodsCartMode mode = new SHGoodsCartMode();
		mode.goodsCartAllprice = jObject.optString("goodsCartAllprice");
		mode.cartCount = jObject.optInt("goodsCartCount");
		JSONArray ja = jObject.optJSONArray("goodsCartList");
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				JSONObject temJsonObject = ja.optJSONObject(i);
				SHGoodsCartMode.CartBean bean = mode.new CartBean();
				bean.storeID = temJsonObject.optString("storeID");
				bean.storeName = temJsonObject.optString("storeName");
				bean.storePrice = temJsonObject.optString("storePrice");
				JSONArray jsa =temJsonObject.optJSONArray("goodsList");
				if(jsa!=null){
					for(int j=0;j<jsa.length();j++){
						JSONObject temJObject = jsa.optJSONObject(j);
						SHGoodsCartMode.GoodsBean temBean = mode.new GoodsBean();
						temBean.goodsImage = temJObject.optString("goodsImage");
						temBean.goodsID = temJObject.optString("goodsID");
						temBean.goodsName = temJObject.optString("goodsName");
						temBean.standardname = temJObject.optString("standardname");
						temBean.promotionInfo = temJObject.optString("promotionInfo");
						temBean.originalPrice = temJObject.optString("originalPrice");
						temBean.currentPrice = temJObject.optString("currentPrice");
						temBean.goodsCount = temJObject.optString("goodsCount");
						temBean.goodsSelect = temJObject.optString("goodsSelect");
						bean.goodsList.add(temBean);
					}
				}
				mode.goodsCartList.add(bean);
			}
		}
		return mode;
	}

	// 创建账单
	public static BillCreateMode billCreate(JSONObject jObject) {
		BillCreateMode mode = new BillCreateMode();
		mode.billID = jObject.optString("billID");
		mode.billPrice = jObject.optString("billPrice");
		JSONArray ja = jObject.optJSONArray("goodsList");
		// When goodsList is absent, the method returns billID and billPrice with the empty
		// goodsList that BillCreateMode creates at its declaration.
		if (ja == null)
			return mode;
		for (int i = 0; i < ja.length(); i++) {
			JSONObject temJsonObject = ja.optJSONObject(i);
			BillCreateMode.ShopBean bean = mode.new ShopBean();
			bean.goodsName = temJsonObject.optString("goodsName");
			bean.goodsCount = temJsonObject.optString("goodsCount");
			bean.currentPrice = temJsonObject.optString("currentPrice");
			mode.goodsList.add(bean);
		}
		return mode;
	}

	// 提交订单
	public static BillCreateMode submitOrder(JSONObject jObject) {
		// This reuses BillCreateMode but fills only orderID and payUrl. billID and billPrice stay
		// null, and goodsList stays empty.
		BillCreateMode mode = new BillCreateMode();
		mode.orderID = jObject.optString("orderID");
		mode.payUrl = jObject.optString("payUrl");
		return mode;
	}
	
	
	//餐饮门店列表
	public static SHDiningListMode diningList(JSONObject jObject){
		SHDiningListMode mode = new SHDiningListMode();
		// SHDiningListMode's constructor already created diningList, and this line replaces it
		// with a new empty list before filling it.
		mode.diningList = new ArrayList<SHDiningListMode.DiningListBean>();
		JSONArray ja = jObject.optJSONArray("diningList");
		if(ja==null) return mode;
		for(int i=0;i<ja.length();i++){
			JSONObject temJsonObject = ja.optJSONObject(i);
			SHDiningListMode.DiningListBean bean = mode.new DiningListBean();
			bean.diningID = temJsonObject.optString("diningID");
			bean.diningName = temJsonObject.optString("diningName");
			bean.icon = temJsonObject.optString("icon");
			bean.hours = temJsonObject.optString("hours");
			bean.kindName = temJsonObject.optString("kindName");
			bean.kindID = temJsonObject.optString("kindID");
			bean.isRecommend = temJsonObject.optString("isRecommend");
			bean.offers = temJsonObject.optString("offers");
			bean.promotionInfo = temJsonObject.optString("promotionInfo");
			bean.placeID = temJsonObject.optString("placeID");
			bean.place =  temJsonObject.optString("place");
			// perCapita is the only field that goes beyond the fields copied for the shop list.
			bean.perCapita = temJsonObject.optString("perCapita");
			mode.diningList.add(bean);
		}
		
		return mode;
	}
	
	
	//餐饮门店详情
	public static SHDiningDetailMode diningDetail(JSONObject jObject){
		SHDiningDetailMode mode = new SHDiningDetailMode();
		mode.diningName = jObject.optString("diningName");
		mode.icon = jObject.optString("icon");
		mode.hours = jObject.optString("hours");
		mode.kindName = jObject.optString("kindName");
		mode.kindIcon = jObject.optString("kindIcon");
		mode.isRecommend = jObject.optString("isRecommend");
		mode.placeDetail = jObject.optString("placeDetail");
		mode.phone = jObject.optString("phone");
		mode.perCapita = jObject.optString("perCapita");
		mode.diningDetail = jObject.optString("diningDetail");
		// Both lists are created here, as in storeDetail. The dishes come from the key "dishes",
		// and each list stays empty when its array is missing.
		mode.dishes = new ArrayList<SHDiningDetailMode.DishesBean>();
		mode.promotionsList = new ArrayList<SHDiningDetailMode.PromotionsBean>();
		JSONArray jaGoods = jObject.optJSONArray("dishes");
		JSONArray jaPromotions = jObject.optJSONArray("promotionsList");
		if(jaGoods!=null){
			for(int i=0;i<jaGoods.length();i++){
				JSONObject temJsonObject = jaGoods.optJSONObject(i);
				SHDiningDetailMode.DishesBean goodsBean = mode.new  DishesBean();
				goodsBean.dishesID = temJsonObject.optString("dishesID");
				goodsBean.dishesName = temJsonObject.optString("dishesName");
				goodsBean.img = temJsonObject.optString("img");
				mode.dishes.add(goodsBean);
			}
		}
		if(jaPromotions!=null){
			for(int i=0;i<jaPromotions.length();i++){
				JSONObject temJsonObject = jaPromotions.optJSONObject(i);
				SHDiningDetailMode.PromotionsBean promotionsBean = mode.new PromotionsBean();
				promotionsBean.promotionsImage = temJsonObject.optString("promotionsImage");
				promotionsBean.promotionsUrl = temJsonObject.optString("promotionsUrl");
				mode.promotionsList.add(promotionsBean);
			}
		}
		return mode;
	}
	
	
	   //关键词搜索
		public static SHStoreSearchMode searchKeyWords(JSONObject jObject){
			SHStoreSearchMode mode = new SHStoreSearchMode();
			// This replaces the list made by the constructor with the result of
			// JsonTools.ToStringList, and GoodsbeanList stays empty.
			mode.SearchList = JsonTools.ToStringList(jObject.optJSONArray("keyWords"));
			return mode;
		}
		
		//搜索后 门店搜索
		public static SHStoreSearchMode searchStore(JSONObject jObject){
			SHStoreSearchMode mode = new  SHStoreSearchMode();
			// All four search methods share Goodsbean. Here each shop's storeID and storeName go
			// into goodsID and goodsName, and SearchList stays empty.
			JSONArray jaGoods = jObject.optJSONArray("storeList");
			if(jaGoods!=null){
				for(int i=0;i<jaGoods.length();i++){
					JSONObject temJsonObject = jaGoods.optJSONObject(i);
					SHStoreSearchMode.Goodsbean goodsBean = mode.new Goodsbean();
					goodsBean.goodsID = temJsonObject.optString("storeID");
					goodsBean.goodsName = temJsonObject.optString("storeName");
					mode.GoodsbeanList.add(goodsBean);
				}
			}
			return mode;
		}
		
		
		//搜索后  商品搜索
		public static SHStoreSearchMode searchGoods(JSONObject jObject){
			SHStoreSearchMode mode = new  SHStoreSearchMode();
			JSONArray jaGoods = jObject.optJSONArray("goodsList");
			if(jaGoods!=null){
				for(int i=0;i<jaGoods.length();i++){
					JSONObject temJsonObject = jaGoods.optJSONObject(i);
					SHStoreSearchMode.Goodsbean goodsBean = mode.new Goodsbean();
					goodsBean.goodsID = temJsonObject.optString("goodsID");
					goodsBean.goodsName = temJsonObject.optString("goodsName");
					mode.GoodsbeanList.add(goodsBean);
				}
			}
			return mode;
		}
		
		
		//搜索后  餐饮搜索
		public static SHStoreSearchMode searchDining(JSONObject jObject){
			SHStoreSearchMode mode = new  SHStoreSearchMode();
			JSONArray jaGoods = jObject.optJSONArray("diningList");
			if(jaGoods!=null){
				for(int i=0;i<jaGoods.length();i++){
					JSONObject temJsonObject = jaGoods.optJSONObject(i);
					SHStoreSearchMode.Goodsbean goodsBean = mode.new Goodsbean();
					// A dining place's ID and name are stored in the goods-named fields, so
					// callers must know which search produced the list.
					goodsBean.goodsID = temJsonObject.optString("diningID");
					goodsBean.goodsName = temJsonObject.optString("diningName");
					mode.GoodsbeanList.add(goodsBean);
				}
			}
			return mode;
		}
		
		//搜索后  菜品搜索
		public static SHStoreSearchMode searchDishes(JSONObject jObject){
			SHStoreSearchMode mode = new  SHStoreSearchMode();
			// The dish results come from the key dishesList, which differs from the "dishes" key
			// that diningDetail reads.
			JSONArray jaGoods = jObject.optJSONArray("dishesList");
			if(jaGoods!=null){
				for(int i=0;i<jaGoods.length();i++){
					JSONObject temJsonObject = jaGoods.optJSONObject(i);
					SHStoreSearchMode.Goodsbean goodsBean = mode.new Goodsbean();
					goodsBean.goodsID = temJsonObject.optString("dishesID");
					goodsBean.goodsName = temJsonObject.optString("dishesName");
					mode.GoodsbeanList.add(goodsBean);
				}
			}
			return mode;
		}

}
