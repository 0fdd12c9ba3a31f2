/*
 * Binds store beans to list rows showing the name, kind, promotion text, hours, icon, a recommend
 * badge and an offers icon. Each row opens BusinessStoreDetailActivity with its store's ID and
 * name. BusinessHomeActivity builds a new instance for the full list and for each filtered list.
 * Row children are found once at inflation and cached in a ViewHolder kept as the view's tag.
 */
package com.zenlano.shanghai.business;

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
import com.zenlano.shanghai.business.model.SHStoreListMode;
import com.zenlano.shanghai.utils.Util;

import java.util.ArrayList;

import zenlano.sdk.cache.ImgCache;

public class BusinessHomeListAdapter extends BaseAdapter {

	Context 							  mContext;
	/**
	 * This constructor leaves storeList and mContext unset, so both must be assigned before the
	 * adapter is used, because getCount and getView read them.
	 */
	public BusinessHomeListAdapter(){
		super();
	}
	public ArrayList<SHStoreListMode.StoreListBean> storeList;

	public BusinessHomeListAdapter(Context context,
			ArrayList<SHStoreListMode.StoreListBean> storeList) {
		this.storeList = storeList;
		this.mContext = context;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view already carries its ViewHolder as its tag, so no view lookups are needed
		// for it.
		if (convertView != null) {
			/**
			 * 已缓存过
			 */
			holder = (ViewHolder) convertView.getTag();
		}else{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.business_home_storelist_item, null);
			 
			holder = new ViewHolder();
			holder.store_name = (TextView) convertView.findViewById(R.id.store_name);
			holder.store_kind_name = (TextView) convertView.findViewById(R.id.store_kind_name);
			holder.store_promotionInfo = (TextView) convertView.findViewById(R.id.store_promotionInfo);
			holder.store_hours = (TextView) convertView.findViewById(R.id.store_hours);
			holder.store_icon = (ImageView) convertView.findViewById(R.id.store_icon);
			holder.store_isRecommend = (ImageView) convertView.findViewById(R.id.store_isRecommend);
			holder.store_offers = (ImageView) convertView.findViewById(R.id.store_offers);
			convertView.setTag(holder);
		}
		if ( storeList !=  null && storeList.size()>0) {
			final SHStoreListMode.StoreListBean bean = storeList.get(position);
			holder.store_name.setText(bean.storeName);
			holder.store_kind_name.setText(bean.kindName);
			holder.store_promotionInfo.setText(bean.promotionInfo);
			holder.store_hours.setText(bean.hours);
			ImgCache.cache(bean.icon, holder.store_icon).joinCacheList();
			/**
			 * 是否推荐
			 */
			if ("0".equals(bean.isRecommend)) {
				holder.store_isRecommend.setVisibility(View.GONE);
			}else{
				holder.store_isRecommend.setVisibility(View.VISIBLE);
			}
			// An empty or "0" offers value hides the icon, so a recycled row keeps no stale icon.
			if(!TextUtils.isEmpty(bean.offers)){
				if("0".equals(bean.offers)){
					holder.store_offers.setVisibility(View.GONE);
				}else{
					/**
					 * 0 代表无优惠
					 */
					int offersResId = Util.getRValue("store_icon_offers"+((Integer.valueOf(bean.offers))-1));
					holder.store_offers.setImageResource(offersResId);
					holder.store_offers.setVisibility(View.VISIBLE);
				}
			}else{
				holder.store_offers.setVisibility(View.GONE);
			}
			// The listener is attached again on every bind, so a recycled row opens the store it
			// currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent(mContext,BusinessStoreDetailActivity.class);
					intent.putExtra("storeID", bean.storeID);
					intent.putExtra("storeName", bean.storeName);
					mContext.startActivity(intent);
				}
			});
		}
		return  convertView;
	}
	
	class ViewHolder{
		TextView	store_name;
		TextView    store_kind_name  ;
		TextView    store_promotionInfo  ;
		TextView    store_hours   ;
		ImageView   store_icon    ;
		ImageView 	store_isRecommend;
		ImageView store_offers ;
	}
}
