/*
 * Backs search_result_listView in BusinesSearchView: it holds SHStoreSearchMode.Goodsbean results
 * appended one at a time and shows each bean's goodsName in a recycled row view.
 */
package com.zenlano.shanghai.business.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.business.model.SHStoreSearchMode;

import java.util.ArrayList;
import java.util.List;

public class SearchGoddsAndStoeAdapter extends BaseAdapter{
	private List<SHStoreSearchMode.Goodsbean> jsonList = new ArrayList<>();
	private Context mContext;
	public SearchGoddsAndStoeAdapter(Context mContext) {
		this.mContext = mContext;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SHStoreSearchMode.Goodsbean jsonObject = jsonList.get(position);
		ViewHolder holder;
		// Rows are inflated once and then recycled; the ViewHolder kept in the tag saves repeated
		// lookups of msg_tv_title.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.business_search_recently_item, null);
			holder = new ViewHolder();
			holder.tv_addTime = (TextView) convertView.findViewById(R.id.msg_tv_title);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SHStoreSearchMode.Goodsbean bean = jsonObject;
		holder.tv_addTime.setText(bean.goodsName);
		return convertView;
	}
	public void add(SHStoreSearchMode.Goodsbean jsonObject){
		// Null beans are skipped; each accepted add notifies observers so the list redraws as
		// results are appended.
		if (jsonObject != null) {
			jsonList.add(jsonObject);
			notifyDataSetChanged();
			notifyDataSetInvalidated();
		}
	}
	@Override
	public int getCount() {
		return jsonList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the bean itself, which the result click handler casts to Goodsbean to read its
		// id and name.
		return jsonList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	class ViewHolder {
		TextView tv_addTime;
	}
}
