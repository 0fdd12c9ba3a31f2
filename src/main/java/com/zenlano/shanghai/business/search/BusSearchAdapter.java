/*
 * Shows search result strings as tappable tags. Strings are appended through add, which skips
 * null, and removed through clear. Each bound row forwards a tap to the registered CallBack with
 * that row's string.
 */
package com.zenlano.shanghai.business.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlano.shanghai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description 搜索结果大标签
 */
public class BusSearchAdapter extends BaseAdapter{
	
	private List<String> jsonList = new ArrayList<String>();
	private Context mContext;
	/**
	 * May stay unset, in which case taps do nothing.
	 */
	private CallBack callBack;
	
	public BusSearchAdapter(Context c) {
        mContext = c;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final String jsonObject = jsonList.get(position);
		viewHolder_goods holder_goods;
		if (convertView == null) {
			holder_goods = new viewHolder_goods();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.business_search_scroll_item, null);
			holder_goods.goods_stand_value = (TextView) convertView.findViewById(R.id.goods_stand_value);
			convertView.setTag(holder_goods);
		} else {
			holder_goods = (viewHolder_goods) convertView.getTag();
		}
		holder_goods.goods_stand_value.setText(jsonObject);
		// The listener is replaced on every bind, so a recycled view reports the string of its
		// current position, captured in the final jsonObject.
		holder_goods.goods_stand_value.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (callBack != null) {
					callBack.itemClick(jsonObject);
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Can be set or replaced at any time, since the callback is read when a tap happens.
	 */
	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}
	class viewHolder_goods {
		TextView goods_stand_value;
	}

	@Override
	public int getCount() {
		return jsonList.size();
	}

	@Override
	public Object getItem(int position) {
		// Items are not exposed here; strings reach callers only through itemClick.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void add(String jsonObject) {
		if (jsonObject != null) {
			jsonList.add(jsonObject);
			this.notifyDataSetInvalidated();
		}
	}
	/**
	 * Notifies both changed and invalidated after emptying the list.
	 */
	public void clear() {
		jsonList.clear();
		this.notifyDataSetChanged();
		this.notifyDataSetInvalidated();
	}
	
	/**
	 * Package-private, so only classes in this package can implement it.
	 */
	interface CallBack {
		void itemClick(String item);
	}
	
}
