/*
 * Backs the goods list of the order screen. Goods arrive one at a time through add and are kept in
 * an in-memory list. getView binds each item's name, count and price into recycled row views,
 * caching the row's TextViews in a tagged holder.
 */
package com.zenlano.shanghai.business.order;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.business.model.BillCreateMode;

import java.util.ArrayList;

/**
 * @Description 提交订单-产品适配器
 */
class OrderAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<BillCreateMode.ShopBean> goodsCartList = new ArrayList<BillCreateMode.ShopBean>();

	/**
	 * The context is used both to inflate rows and to read the count and price format strings.
	 */
	public OrderAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return goodsCartList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return goodsCartList.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		// Ids simply follow positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		viewHolder_goods holder_goods;
		final BillCreateMode.ShopBean jsonObject = (BillCreateMode.ShopBean) getItem(position);

		// The row is inflated with the parent but not attached, so the ListView attaches it;
		// caching the holder in the tag avoids repeated findViewById on reuse.
		if (convertView == null) {
			
			holder_goods = new viewHolder_goods();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.business_order_item, parent,false);
			
			holder_goods.goodsName = (TextView) convertView.findViewById(R.id.order_item_gdname);
			holder_goods.goodsCount = (TextView) convertView.findViewById(R.id.order_item_count);
			holder_goods.currentPrice = (TextView) convertView.findViewById(R.id.order_item_price);
			
			convertView.setTag(holder_goods);
		} else {
			holder_goods = (viewHolder_goods) convertView.getTag();
			Log.e("convertView !!!!!!= ", "NULL TYPE_SWITCH");
		}

		holder_goods.goodsName.setText(jsonObject.goodsName);
		// Count and price pass through the order_percount and order_perprice format strings.
		holder_goods.goodsCount.setText(String.format(mContext.getString(R.string.order_percount), jsonObject.goodsCount));
		holder_goods.currentPrice.setText(String.format(mContext.getString(R.string.order_perprice), jsonObject.currentPrice));

		return convertView;
	}

	public void add(BillCreateMode.ShopBean jo) {
		goodsCartList.add(jo);
		// Every single add triggers an invalidation.
		this.notifyDataSetInvalidated();
	}

	public void clean() {
		// Empties the list and refreshes the view in one step.
		goodsCartList.clear();
		this.notifyDataSetInvalidated();
	}

	class viewHolder_goods {
		TextView goodsName, goodsCount, currentPrice;
	}
}
