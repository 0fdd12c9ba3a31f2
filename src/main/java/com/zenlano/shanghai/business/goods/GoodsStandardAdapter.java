/*
 * Backs GoodsStandardView with one button per spec of the current goods item. Each view is
 * inflated from business_goods_scroll_item and labelled with the spec's standName. Tapping it asks
 * the hosting GoodsDetailsActivity to load that spec's goodsID. Items come in through add, which
 * skips null, and clear empties the list.
 */
package com.zenlano.shanghai.business.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.business.model.SHGoodsDetailMode;

import java.util.ArrayList;
import java.util.List;

public class GoodsStandardAdapter extends BaseAdapter {
	private List<SHGoodsDetailMode.StandBean> jsonList = new ArrayList<SHGoodsDetailMode.StandBean>();
	class viewHolder_goods {
		TextView goods_stand_value;
	}
	private Context mContext;
	public GoodsStandardAdapter(Context context) {
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SHGoodsDetailMode.StandBean jsonObject = jsonList.get(position);
		viewHolder_goods holder_goods;
		// A null convertView gets a newly inflated view with its holder stored as the tag; a
		// recycled view reuses that holder.
		if (convertView == null) {
			holder_goods = new viewHolder_goods();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.business_goods_scroll_item, null);
			holder_goods.goods_stand_value = (TextView) convertView.findViewById(R.id.goods_stand_value);
			convertView.setTag(holder_goods);
		} else {
			holder_goods = (viewHolder_goods) convertView.getTag();
		}
		holder_goods.goods_stand_value.setText(jsonObject.standName);
		// The listener casts mContext to GoodsDetailsActivity, so the adapter must be built with
		// that activity or a click throws ClassCastException.
		holder_goods.goods_stand_value.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				((GoodsDetailsActivity) mContext).goodsDetails(jsonObject.goodsID);   //切换规格时候刷新详情
			}
			
		});
		return convertView;
	}

	@Override
	public int getCount() {
		return jsonList.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	public void add(SHGoodsDetailMode.StandBean jsonObject) {
		if (jsonObject != null){
			jsonList.add(jsonObject);
			notifyDataSetInvalidated();
		}
	}

	public void clear() {
		jsonList.clear();
		notifyDataSetChanged();
		notifyDataSetInvalidated();
	}
}
