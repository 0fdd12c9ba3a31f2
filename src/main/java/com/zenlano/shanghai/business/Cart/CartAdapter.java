/*
 * Shows the cart as one flat ListView with three kinds of row, picked by each CartAllBean's type:
 * a store header, one row per goods item, and a store total. Each kind has its own layout and
 * holder. The activity appends rows one at a time through add. Every goods-row button first
 * empties the list with clean and then asks GoodsCartListActivity.goodsCartEdit to send the
 * change, so the list stays empty until the server reply rebuilds it. The Context passed in must
 * be a GoodsCartListActivity, because the click handlers cast it to that class.
 */
package com.zenlano.shanghai.business.Cart;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.business.model.SHGoodsCartMode;

import java.util.ArrayList;

import zenlano.sdk.cache.ImgCache;

/**
 * 购物车ListView适配器
 */
class CartAdapter extends BaseAdapter {

	/**
	 * Rows in display order; each entry's type must be 0, 1 or 2 so that it matches the TYPE
	 * constants and the three view types declared to the ListView.
	 */
	private ArrayList<SHGoodsCartMode.CartAllBean> goodsCartList = new ArrayList<SHGoodsCartMode.CartAllBean>();

	/**
	 * These values match the type numbers that GoodsCartListActivity.initListViewAdapter assigns:
	 * 0 for a store header, 1 for a goods row, 2 for a store total.
	 */
	public final int TYPE_STORE = 0;// 商家
	public final int TYPE_GOODS = 1;// 商品
	public final int TYPE_PRICE = 2;// 商家总价
	Context mContext;
	public CartAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return goodsCartList.size();
	}

	@Override
	public int getItemViewType(int position) {
		// The ListView uses this value to choose a recycled-view pool, so it must lie in 0..2 as
		// getViewTypeCount declares.
		return goodsCartList.get(position).type;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public Object getItem(int position) {
		return goodsCartList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so the same item gets a different id after the list is cleared
		// and rebuilt.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		final SHGoodsCartMode.CartAllBean bean = (SHGoodsCartMode.CartAllBean) getItem(position);
		// Rows are filled only when a new view is inflated, so a recycled view, which still shows
		// another row's goods and calls back with its bean, is replaced by a new one for this row.
		if (convertView == null) {
			switch (type) {
			case TYPE_STORE: {
				viewHolder_store holder_store = new viewHolder_store();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.business_cart_item1, parent, false);
				holder_store.stortName = (TextView) convertView.findViewById(R.id.bus_cart_item1_stortname);
				Log.e("convertView = ", "NULL TYPE_SWITCH");
				holder_store.stortName.setText(bean.storeName);
				convertView.setTag(holder_store);
				break;
			}
			case TYPE_GOODS: {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.business_cart_item2, parent, false);
				viewHolder_goods holder_goods = new viewHolder_goods();
				holder_goods.img = (ImageView) convertView.findViewById(R.id.bus_cart_item2_img);
				holder_goods.goodsName = (TextView) convertView.findViewById(R.id.bus_cart_item2_goodsName);
				holder_goods.stand = (TextView) convertView.findViewById(R.id.bus_cart_item2_stand);
				holder_goods.count = (TextView) convertView.findViewById(R.id.bus_cart_item2_count);
				holder_goods.youhx = (TextView) convertView.findViewById(R.id.bus_cart_item2_yhxx);
				holder_goods.isChoose = (TextView) convertView.findViewById(R.id.bus_cart_item2_select);

				holder_goods.oldeprice = (TextView) convertView.findViewById(R.id.goods_originalPrice);
				holder_goods.newPrice = (TextView) convertView.findViewById(R.id.goods_new_price);

				holder_goods.cart_delete = (TextView) convertView.findViewById(R.id.cart_delete);
				holder_goods.cart_add = (TextView) convertView.findViewById(R.id.cart_add);
				holder_goods.goods_line= convertView.findViewById(R.id.goods_line);

				// The count text is read back below and passed to Integer.parseInt, so goodsCount
				// must be a decimal integer string or building the row throws.
				holder_goods.count.setText(bean.goodsCount);
				holder_goods.goodsName.setText(bean.goodsName);
				holder_goods.stand.setText("规格值:" + bean.standardname);
				
				// Null or empty promotion text hides the promotion line instead of showing a blank
				// one.
				if (!TextUtils.isEmpty(bean.promotionInfo)) {
					holder_goods.youhx.setText(bean.promotionInfo);
				} else {
					holder_goods.youhx.setVisibility(View.GONE);
				}
				holder_goods.oldeprice.setText(String.format(mContext.getString(R.string.order_perprice),
						bean.originalPrice));
				holder_goods.newPrice.setText(String.format(mContext.getString(R.string.order_perprice),
						bean.currentPrice));

				// 下载商品图
				if (null != bean.goodsImage) {
					// No image request is made when the row has no image URL.
					ImgCache.cache(bean.goodsImage, holder_goods.img).joinCacheList();
				}
				// 点击选择
				holder_goods.isChoose.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String tempChoose;
						// Flips the selection: "1" becomes "0", and any other value becomes "1";
						// goodsSelect must not be null, or equals throws.
						if (bean.goodsSelect.equals("1")) {
							tempChoose = "0";
						} else {
							tempChoose = "1";
						}
						// Clearing first means the reply from goodsCartEdit fills an empty adapter
						// instead of appending after the old rows.
						clean();
						((GoodsCartListActivity) mContext).goodsCartEdit(bean.storeID, bean.storeName, bean.goodsID,
								bean.goodsCount, tempChoose);
					}
				});
				// The quantity is captured once, when the row is inflated, and both buttons work
				// from it. For a shown count of 3, minus sends "2" and plus sends "4".
				final String tempDeString = holder_goods.count.getText().toString();
				// 减
				final int tempInt = Integer.parseInt(tempDeString);
				holder_goods.cart_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Above zero, minus sends the count less one and keeps the current
						// selection. At zero it resends the count with goodsSelect "-1", the same
						// value the long-press delete sends.
						if(tempInt>0){
							clean();
							int tempdInt = tempInt - 1;
							((GoodsCartListActivity) mContext).goodsCartEdit(bean.storeID, bean.storeName, bean.goodsID,
									tempdInt + "", bean.goodsSelect);
						}else{
							clean();
							((GoodsCartListActivity) mContext).goodsCartEdit(bean.storeID, bean.storeName, bean.goodsID,
									bean.goodsCount, "-1");
						}
						

					}
				});
				// 加
				holder_goods.cart_add.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						clean();
						((GoodsCartListActivity) mContext).goodsCartEdit(bean.storeID, bean.storeName, bean.goodsID,
								(tempInt + 1) + "", bean.goodsSelect);

					}
				});
				if (bean.goodsSelect.equals("1")) {
					holder_goods.isChoose.setBackgroundResource(R.drawable.busness_cartlist_select);
				} else {
					holder_goods.isChoose.setBackgroundResource(R.drawable.busness_cartlist_unselect);
				}
				
				// A goods row is always followed by another goods row or by its store's total row,
				// so position+1 is in range. The divider is hidden on the last goods row of each
				// store.
				SHGoodsCartMode.CartAllBean beans= (SHGoodsCartMode.CartAllBean) getItem(position+1);
				if(beans.type!=1){
					holder_goods.goods_line.setVisibility(View.GONE);
				}
				convertView.setTag(holder_goods);
				break;
			}
			case TYPE_PRICE: {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.business_cart_item3, parent, false);
				viewHolder_price holder_price = new viewHolder_price();
				holder_price.price = (TextView) convertView.findViewById(R.id.bus_cart_item3_allprice);
				// The store total is shown through the cart_allprice format string, the same one
				// the activity uses for the whole-cart total.
				String sFinal1 = String.format(mContext.getString(R.string.cart_allprice), bean.storePrice);
				holder_price.price.setText(sFinal1);
				convertView.setTag(holder_price);
				break;
			}
			}
		} else {
			switch (type) {
			case TYPE_PRICE: {
				viewHolder_price holder_price = (viewHolder_price) convertView.getTag();
				Log.e("convertView !!!!!!= ", "NULL TYPE_BUTTON");
				break;
			}
			case TYPE_STORE: {
				viewHolder_store holder_store = (viewHolder_store) convertView.getTag();
				Log.e("convertView !!!!!!= ", "NULL TYPE_SWITCH");
				break;
			}
			case TYPE_GOODS: {
				viewHolder_goods holder_goods = (viewHolder_goods) convertView.getTag();
				Log.e("convertView !!!!!!= ", "NULL TYPE_SEEKBAR");
				break;
			}
			}
			convertView = getView(position, null, parent);
		}
		return convertView;
	}

	public void add(SHGoodsCartMode.CartAllBean str) {
		goodsCartList.add(str);
		// Each add invalidates the list, so building a cart sends one invalidation per row.
		notifyDataSetInvalidated();
	}

	/**
	 * Called by every goods-row button and by the long-press delete just before an edit request
	 * goes out.
	 */
	public void clean() {
		goodsCartList.clear();
		notifyDataSetInvalidated();
	}

	/** 商家行 */
	class viewHolder_store {
		TextView stortName;
	}

	/** 商品行 */
	class viewHolder_goods {
		ImageView img;
		TextView goodsName, stand, count, youhx, isChoose;
		TextView oldeprice, newPrice;
		TextView cart_delete, cart_add;
		View goods_line;
	}

	/** 商家总价行 */
	class viewHolder_price {
		TextView price;
	}
}
