/*
 * Shows one goods item's details and lets the user pick a quantity and add it to the cart.
 * onCreate reads the goodsID extra and binds the views, then goodsDetails fetches the item and
 * fills the name, prices, promotion, cart count, image pages and spec buttons.
 * GoodsStandardAdapter calls goodsDetails again when a spec is tapped, so the page reloads for
 * that spec's goodsID. storeID and storename come from the latest details response, and
 * goodsCartEdit sends them when add-to-cart is clicked. The chosen quantity lives only as the text
 * of goodsCartCount.
 */
package com.zenlano.shanghai.business.goods;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.business.Cart.GoodsCartListActivity;
import com.zenlano.shanghai.business.model.SHBusinessApi;
import com.zenlano.shanghai.business.model.SHGoodsCartMode;
import com.zenlano.shanghai.business.model.SHGoodsDetailMode;

import java.util.ArrayList;

import zenlano.kit.BaseActivity;
import zenlano.kit.progress.ProgressDialog;
import zenlano.kit.progress.ProgressView;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

/**
 * 商品详情页面
 */

public class GoodsDetailsActivity extends  BaseActivity implements View.OnClickListener {
	private GoodsDetailScrollView goodsScrollView;
	private Context mContext = this;
	private TextView goodsName; // 商品名称
	private TextView goods_originalPrice; // 商品原价
	private TextView goods_currentPrice; // 商品最新价格
	private TextView goods_promotionInfo; // 促销信息
	private TextView goodsCartCount; // 商品已选择的数量
	private TextView goodsDetailsString; // 商品详情
	private TextView goods_delete;
	private TextView goods_add;
	private TextView goods_cartCount; // 购物车现有数量
	private GoodsStandardView standardView;
	private ProgressView progressView; // 数据加载进度
	/**
	 * storeID and storename stay null until a details response succeeds; add-to-cart sends
	 * whatever they hold.
	 */
	private String storeID; // 商店id
	private String storename; // 商店名字
	private String goodsID; // 商品id
	private TextView goods_add_cart;
	private View goods_button; // 接口数据返回后隐藏

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_goodsdetails_activity);
		goodsID=getIntent().getStringExtra("goodsID");
		initView();
		// initView must run first, because goodsDetails uses progressView and the response fills
		// the bound views.
		goodsDetails(goodsID);
	}

	// 初始化控件
	private void initView() {
		progressView = (ProgressView) findViewById(R.id.progress);
		goods_button = findViewById(R.id.goods_button);
		goodsScrollView = (GoodsDetailScrollView) findViewById(R.id.bus_imglist);
		goodsName = (TextView) findViewById(R.id.goods_detail_name);
		goods_originalPrice = (TextView) findViewById(R.id.goods_originalPrice);
		goods_currentPrice = (TextView) findViewById(R.id.goods_currentPrice);
		goods_promotionInfo = (TextView) findViewById(R.id.goods_promotionInfo);
		goodsCartCount = (TextView) findViewById(R.id.goodsCartCount);
		goodsDetailsString = (TextView) findViewById(R.id.goodsDetailsString);
		goods_delete = (TextView) findViewById(R.id.goods_delete);
		goods_add = (TextView) findViewById(R.id.goods_add);
		goods_cartCount=(TextView) findViewById(R.id.goods_detail_cartCount);
		goods_add.setOnClickListener(this);
		goods_delete.setOnClickListener(this);
		goods_add_cart=(TextView) findViewById(R.id.goods_add_cart);
		goods_add_cart.setOnClickListener(this);
		findViewById(R.id.goods_go_cart).setOnClickListener(this);
	}
	//編輯商品到购物车
	private void goodsCartEdit(String storeID,String storename,String goodsID,String goodsCount,String goodsSelect){
		// Arguments go as name/value pairs; goodsCount is the quantity text shown in
		// goodsCartCount.
		ServerControl sc=new ServerControl("goodsCartEdit", "storeID",storeID, "storeName",storename, "goodsID",goodsID, "goodsCount",goodsCount, "goodsSelect",goodsSelect);
		sc.serverListener=new ServerControl.ServerListener() {
			
			@Override
			public void serverFinish(ServerResult sr) {
				if(sr.isContinue){
					SHGoodsCartMode model=SHBusinessApi.goodsCartEdit(sr.bodyData);
					// Only the cart total is updated on success; a failed request changes nothing
					// on screen.
					goods_cartCount.setText(model.cartCount+"");
				}
			}
		};
		new ProgressDialog(mContext).startControl(sc, "正在加载...");
		
	}

	// 获取商品详情
	public void goodsDetails(String goodsID) {
		// Keeps the requested goodsID so a later add-to-cart refers to the spec last loaded.
		this.goodsID = goodsID; // 加入购物车的是当前规格
		ServerControl sc = new ServerControl("goodsDetails", "goodsID", goodsID);
		sc.serverListener = new ServerControl.ServerListener() {

			@Override
			public void serverFinish(ServerResult sr) {
				if (sr.exception != null) {
					progressView.showError();
					// goods_button is hidden on both the error and the success path.
					goods_button.setVisibility(View.GONE);
				} else if (sr.isContinue) {
					goods_button.setVisibility(View.GONE);
					SHGoodsDetailMode model = SHBusinessApi.goodsDetails(sr.bodyData);
					mTitleBar.setTitle(model.storeName);
					storeID = model.storeID;
					storename = model.storeName;
					goodsName.setText(model.goodsName);
					goodsDetailsString.setText(model.listgoodsDetailsString);
					goods_currentPrice.setText(String.format(getString(R.string.goods_new_form), model.currentPrice));
					goods_originalPrice.setText(String.format(getString(R.string.goods_older_form), model.originalPrice));
					goods_promotionInfo.setText(model.promotionInfo);
					goods_cartCount.setText(model.cartCount);
					// An empty chosen count falls back to 1, so the plus and minus handlers find a
					// number to parse.
					if (!TextUtils.isEmpty(model.goodsCartCount)) {
						goodsCartCount.setText(model.goodsCartCount);
					} else {
						goodsCartCount.setText("1");
					}
					// Image pages and spec buttons are rebuilt only when their lists are
					// non-empty; an empty list leaves what the previous load showed.
					if (model.goodsImgList.size() > 0) {
						goodsScrollView.cleanView();
						goodsScrollView.loadData(model.goodsImgList);
					}
					if(model.standValueList.size()>0){
						initstandardViewAdapter(model.standValueList);
					}
				}
			}
		};
		progressView.startControl(sc, "正在加载...");
	}

	private void initstandardViewAdapter(ArrayList<SHGoodsDetailMode.StandBean> standValueList) {
		standardView = (GoodsStandardView) findViewById(R.id.goods_stands_valuse);
		GoodsStandardAdapter standardAdapter = new GoodsStandardAdapter(mContext);
		standardAdapter.clear();
		// Order matters: cleanView empties the old rows and removeAllViews detaches them, so
		// setAdapter can start fresh rows; adding a row that still has a parent would throw
		// IllegalStateException.
		standardView.cleanView();
		standardView.removeAllViews();
		for (SHGoodsDetailMode.StandBean jsonObject : standValueList) {
			standardAdapter.add(jsonObject);
		}
		standardView.setAdapter(standardAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goods_add:      //增加
			String tempString = goodsCartCount.getText().toString();
			// Integer.parseInt throws NumberFormatException if the text is not a plain integer.
			int tem = Integer.parseInt(tempString);
			goodsCartCount.setText((tem + 1) + "");
			break;
		case R.id.goods_delete:    //删除
			String tempDeString = goodsCartCount.getText().toString();
			int tempInt = Integer.parseInt(tempDeString);
			// The quantity never goes below 1: at 1, delete does nothing.
			if (tempInt > 1) {
				goodsCartCount.setText((tempInt - 1) + "");
			}
			break;
		case R.id.goods_add_cart:       //加入购物车
			// Sends the current spec, its store and the displayed quantity; the quantity is not
			// reset afterwards.
			goodsCartEdit(storeID, storename, goodsID, goodsCartCount.getText().toString(), "1");
			break;
		case R.id.goods_go_cart:     //进入购物车
			startActivity(GoodsCartListActivity.class);
			break;
		default:
			break;
		}
	}

}
