/*
 * Shows the shopping cart: on creation it loads the cart with a goodsCartList server request. Each
 * later change, whether a selection toggle, a quantity step or a delete, goes through
 * goodsCartEdit, and its reply updates the item count and total and rebuilds the adapter rows.
 * Both replies are parsed through SHBusinessApi, and the stores in them are flattened into header,
 * goods and total rows by initListViewAdapter. One bottom button leads to order creation and sends
 * users without a user ID to login first; the other opens the business home screen.
 */
package com.zenlano.shanghai.business.Cart;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.business.BusinessHomeActivity;
import com.zenlano.shanghai.business.model.SHBusinessApi;
import com.zenlano.shanghai.business.model.SHGoodsCartMode;
import com.zenlano.shanghai.business.order.BusinessOrderCreateActivity;
import com.zenlano.shanghai.user.LoginActivity;
import com.zenlano.shanghai.utils.DialogUtils;

import java.util.List;

import zenlano.kit.BaseActivity;
import zenlano.kit.progress.ProgressDialog;
import zenlano.kit.progress.ProgressView;
import zenlano.sdk.config.GlobalConfig;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;
import zenlano.sdk.ui.MsgAlert;

/**
 * 購物車
 */
public class GoodsCartListActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Used for dialogs, strings and alerts; the adapter gets this same activity and casts it back
	 * to call goodsCartEdit.
	 */
	private Context mContext = this;

	private View goods_button;

	private ProgressView progressView;

	private ListView listView;
	private CartAdapter listViewAdapter;

	private TextView goods_button_price;

	private TextView cart_cartCount;
	private View cart_null;
	private TextView cart_goshop;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_cart_activity);
		// initView must run first, because the load listener writes into the views that it looks
		// up.
		initView();
		goodsCartList();
	}

	private void initView() {
		goods_button = findViewById(R.id.goods_button);

		progressView = (ProgressView) findViewById(R.id.progress);
		listView = (ListView) findViewById(R.id.cart_listView);
		listViewAdapter = new CartAdapter(this);
		listView.setAdapter(listViewAdapter);
		listView.setOnItemLongClickListener(new ListViewOnItemLongClickListener());

		goods_button_price = (TextView) findViewById(R.id.goods_button_price);

		cart_cartCount = (TextView) findViewById(R.id.cart_cartCount);
		findViewById(R.id.goods_button_clean).setOnClickListener(this);
		findViewById(R.id.cart_goshop).setOnClickListener(this);
		
		cart_null = findViewById(R.id.cart_null);
	}

	private void goodsCartList() {
		ServerControl sc = new ServerControl("goodsCartList");
		sc.serverListener = new ServerControl.ServerListener() {
			@Override
			public void serverFinish(ServerResult sr) {
				// On a network failure the bottom bar is hidden and the progress view shows its
				// error state.
				if (sr.exception != null) {
					progressView.showError();
					goods_button.setVisibility(View.GONE);
				} else if (sr.isContinue) {
					goods_button.setVisibility(View.VISIBLE);
					SHGoodsCartMode model = SHBusinessApi.goodsCartList(sr.bodyData);
					
					// An empty cart adds no rows and shows the cart_null placeholder; the count
					// and the total are still written.
					if(model.goodsCartList.size()>0){
						initListViewAdapter(model.goodsCartList);
					}else{
						cart_null.setVisibility(View.VISIBLE);
					}
					
					cart_cartCount.setText(model.cartCount + "");
					String sFinal1 = String.format(getString(R.string.cart_allprice), model.goodsCartAllprice);
					goods_button_price.setText(sFinal1);

				}
			}
		};
		progressView.startControl(sc, "正在加载...");
	}

	public void goodsCartEdit(final String storeID,final String storename, final String goodsID,final String goodsCount,final String goodsSelect) {
		// Parameters are sent as name/value pairs. Callers pass "1" or "0" in goodsSelect to set
		// the selection, and "-1" from the delete paths.
		ServerControl sc = new ServerControl("goodsCartEdit", "storeID", storeID, "storeName",storename,
				"goodsID", goodsID,"goodsCount", goodsCount,"goodsSelect", goodsSelect);
		sc.serverListener = new ServerControl.ServerListener() {
			@Override
			public void serverFinish(ServerResult sr) {
				if (sr.exception != null) {
					new MsgAlert().show(mContext.getString(R.string.common_toast_net_not_connect));
				} else if (sr.isContinue) {
					SHGoodsCartMode model = SHBusinessApi.goodsCartEdit(sr.bodyData);
					String sFinal1 = String.format(getString(R.string.cart_allprice), model.goodsCartAllprice);
					goods_button_price.setText(sFinal1);
					cart_cartCount.setText(model.cartCount + "");
					// Rows are appended, so every caller clears the adapter before sending the
					// request.
					if(model.goodsCartList.size()>0){
						initListViewAdapter(model.goodsCartList);
					}else{
						cart_null.setVisibility(View.VISIBLE);
					}
				}
			}
		};
		// Edits use a modal progress dialog instead of the in-page progress view, so the list area
		// is not swapped out while a request runs.
		new ProgressDialog(mContext).startControl(sc, "正在加载...");
	}

	/**
	 * Each store becomes a header row (type 0, name only), one row per goods item (type 1,
	 * carrying the store's ID for edit requests), and a total row (type 2). For example, stores
	 * with 2 and 1 items give 1+2+1 + 1+1+1 = 7 rows.
	 */
	private void initListViewAdapter(List<SHGoodsCartMode.CartBean> carts) {
		for (SHGoodsCartMode.CartBean jsonObject : carts) {

			// CartAllBean is an inner class, so each row is created through a new SHGoodsCartMode
			// outer instance.
			SHGoodsCartMode.CartAllBean bean = new SHGoodsCartMode().new CartAllBean();
			bean.type = 0;
			bean.storeName = jsonObject.storeName;
			listViewAdapter.add(bean);
			
			for (SHGoodsCartMode.GoodsBean gBean : jsonObject.goodsList) {
				SHGoodsCartMode.CartAllBean bean1 = new SHGoodsCartMode().new CartAllBean();
				bean1.goodsName = gBean.goodsName;
				bean1.type = 1;
				bean1.goodsID = gBean.goodsID;
				bean1.goodsImage = gBean.goodsImage;
				bean1.currentPrice = gBean.currentPrice;
				bean1.goodsCount = gBean.goodsCount;
				bean1.originalPrice = gBean.originalPrice;
				bean1.goodsSelect = gBean.goodsSelect;
				bean1.storeID = jsonObject.storeID;
				bean1.standardname = gBean.standardname;
				listViewAdapter.add(bean1);
			}
			
			SHGoodsCartMode.CartAllBean bean1 = new SHGoodsCartMode().new CartAllBean();
			bean1.type = 2;
			bean1.storePrice = jsonObject.storePrice;
			listViewAdapter.add(bean1);
		}
		// add has already invalidated after every row; this call gives one more refresh once the
		// whole list is built.
		listViewAdapter.notifyDataSetChanged();

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goods_button_clean:
			// Without a user ID, login is opened with a caller tag and the target class name,
			// which LoginActivity hands to Class.forName.
			if(!TextUtils.isEmpty(GlobalConfig.getInstance().userID)){
				startActivity(BusinessOrderCreateActivity.class);
			}else{
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("isFrom", "cart");
				intent.putExtra("targetClass", BusinessOrderCreateActivity.class.getName());
				startActivity(intent);
			}
			break;
		case R.id.cart_goshop:
			startActivity(BusinessHomeActivity.class);
			break;

		default:
			break;
		}
	}

	/** 长按删除 **/
	class ListViewOnItemLongClickListener implements AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> adapterView, View view,int position, long id) {
			final SHGoodsCartMode.CartAllBean bean = (SHGoodsCartMode.CartAllBean) adapterView.getItemAtPosition(position);
			// Only goods rows offer deletion. Header and total rows ignore the press, but true is
			// still returned, so the long press is consumed either way.
			if(bean.type==1){
				DialogUtils.showAlertMsg(mContext, mContext.getString(R.string.common_prompt_title),
						mContext.getString(R.string.common_delect), mContext.getString(R.string.common_confirm),
										new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						// The adapter is cleared before the delete request, as the goods-row
						// buttons do, so the reply rebuilds the whole list.
						listViewAdapter.clean();
						goodsCartEdit(bean.storeID, bean.storeName, bean.goodsID, bean.goodsCount, "-1");
						
					}
				}, mContext.getString(R.string.common_cancel));
			}
			
			return true;
		}
	}
}
