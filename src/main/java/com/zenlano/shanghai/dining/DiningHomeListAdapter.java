/*
 * BaseAdapter that draws one row per dining store from the list it is given, reusing inflated rows
 * through a ViewHolder stored as the view tag. Tapping a row opens DiningDetailActivity with that
 * store's id and name.
 */
package com.zenlano.shanghai.dining;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.business.model.SHDiningListMode;
import com.zenlano.shanghai.utils.Util;

import java.util.ArrayList;

import zenlano.sdk.cache.ImgCache;

public class DiningHomeListAdapter extends BaseAdapter{
	ArrayList<SHDiningListMode.DiningListBean> storeList;
	Context mContext;
	public DiningHomeListAdapter() {
		
	}
	public DiningHomeListAdapter(Context context,ArrayList<SHDiningListMode.DiningListBean> storeList) {
		this.storeList  = storeList;
		mContext  = context;
	}
	@Override
	public int getCount() {
		return storeList.size();
	}

	@Override
	public Object getItem(int position) {
		return storeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is just the position, so it changes whenever the activity installs a new
		// filtered list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
        // New rows are inflated once and their child views cached in the holder; recycled rows
        // reuse those lookups.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dining_home_storelist_item, null);
            holder = new ViewHolder();
            holder.store_name = (TextView) convertView.findViewById(R.id.store_name);
            holder.store_kind_name = (TextView) convertView.findViewById(R.id.store_kind_name);
            holder.store_promotionInfo = (TextView) convertView.findViewById(R.id.store_promotionInfo);
            holder.store_hours = (TextView) convertView.findViewById(R.id.store_hours);
            holder.tv_perCapita = (TextView) convertView.findViewById(R.id.tv_perCapita);
            holder.store_icon = (ImageView) convertView.findViewById(R.id.store_icon);
            holder.store_isRecommend = (ImageView) convertView.findViewById(R.id.store_isRecommend);
            holder.store_offers = (ImageView) convertView.findViewById(R.id.store_offers);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if(null != storeList &&  storeList.size()>0){
        	final SHDiningListMode.DiningListBean bean = storeList.get(position);
        	holder.store_name.setText(bean.diningName);
        	holder.store_kind_name.setText(bean.kindName);
        	holder.store_promotionInfo.setText(bean.promotionInfo);
        	holder.store_hours.setText(bean.hours);
        	// Example: perCapita "35" shows "人均消费35元". An empty value hides the text, so a
        	// recycled row does not keep the previous store's amount.
        	if(!TextUtils.isEmpty(bean.perCapita)){
        		holder.tv_perCapita.setText("人均消费"+bean.perCapita+"元");
        		holder.tv_perCapita.setVisibility(View.VISIBLE);
        	}else{
        		holder.tv_perCapita.setVisibility(View.GONE);
        	}
        	// The icon URL and target view go to ImgCache, which loads the image into the view.
        	ImgCache.cache(bean.icon, holder.store_icon).joinCacheList();

			// Only the exact string "0" hides the badge; any other value, null included, shows it.
			if ("0".equals(bean.isRecommend)) {
				holder.store_isRecommend.setVisibility(View.GONE);
			} else {
				holder.store_isRecommend.setVisibility(View.VISIBLE);//是否推荐，1推荐，0不推荐
			}

			// An empty offers value hides the icon.
			if(!TextUtils.isEmpty(bean.offers)){
				// "0" hides the icon; example: offers "3" resolves "store_icon_offers2" through
				// Util.getRValue.
				if("0".equals(bean.offers)){
					holder.store_offers.setVisibility(View.GONE);
				}else{
					// 图标资源名按 offers 减一拼出
					int offersResId = Util.getRValue("store_icon_offers"+(Integer.valueOf(bean.offers)-1));
	        		holder.store_offers.setImageResource(offersResId);
	        		holder.store_offers.setVisibility(View.VISIBLE);
				}
			}else{
				holder.store_offers.setVisibility(View.GONE);
			}

			// The listener is set again on every bind, so it captures the current bean and a
			// recycled row opens the store it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, DiningDetailActivity.class);
					intent.putExtra("diningID", bean.diningID);
					intent.putExtra("diningName", bean.diningName);
					mContext.startActivity(intent);
				}
			});
        }
		return convertView;
	}
    class ViewHolder {
        TextView store_name,store_kind_name,store_hours,store_promotionInfo,tv_perCapita;
        ImageView store_icon,store_isRecommend,store_offers;
    }
	
}
