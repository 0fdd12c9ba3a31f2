/*
 * Binds goods beans to grid cells, each showing an offers icon, an image, a name, the current
 * price and, when present, the original price. The constructor keeps the caller's list reference
 * rather than copying it, so the adapter reads whatever that list holds.
 */
package com.zenlano.shanghai.business;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.business.model.SHGoodsListMode;
import com.zenlano.shanghai.utils.Util;

import java.util.ArrayList;

import zenlano.sdk.cache.ImgCache;

public class BusinessGoodsListAdapter extends BaseAdapter {
	Context 							  context;
	ArrayList<SHGoodsListMode.GoodsListBean> goodsList;
	public BusinessGoodsListAdapter(Context context,ArrayList<SHGoodsListMode.GoodsListBean> goodsList){
		this.context = context;
		this.goodsList = goodsList;
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImgTextWrapper wrapper;
		// A cell is inflated only when there is no recycled view, and its wrapper is stored as the
		// view's tag so later recycled calls get the same wrapper back.
		if(convertView == null){
			wrapper				=	new ImgTextWrapper();
			LayoutInflater li	=   (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView 		= 	li.inflate(R.layout.business_goods_list_item,null);
			convertView.setTag(wrapper);
		}else{
			wrapper				= 	(ImgTextWrapper)convertView.getTag();
		}
		// The child views are looked up again on every call, for new and recycled cells alike.
		wrapper.goods_list_offers = (ImageView) convertView.findViewById(R.id.goods_list_offers);
		wrapper.goods_list_img = (ImageView) convertView.findViewById(R.id.goods_list_img);
		wrapper.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
		wrapper.goods_current_price = (TextView) convertView.findViewById(R.id.goods_current_price);
		wrapper.tv_goods_original_price = (TextView) convertView.findViewById(R.id.tv_goods_original_price);
		wrapper.rl_goods_original_price = convertView.findViewById(R.id.rl_goods_original_price);
		if (goodsList != null) {
			final SHGoodsListMode.GoodsListBean bean = goodsList.get(position);
			if(!TextUtils.isEmpty(bean.offers)){
				// The icon is chosen by appending the offers value to "store_icon_offers" and
				// passing the resulting id to setImageResource; for example, offers "2" gives
				// "store_icon_offers2". Unlike the store list adapter, this code subtracts nothing
				// from the value.
				int offersResId = Util.getRValue("store_icon_offers"+bean.offers);
				wrapper.goods_list_offers.setImageResource(offersResId);
			}else{
				// Clearing the drawable keeps a recycled cell from showing the previous bean's
				// offers icon.
				wrapper.goods_list_offers.setImageDrawable(null);
			}
			
			ImgCache.cache(bean.img, wrapper.goods_list_img).joinCacheList();
			wrapper.goods_name.setText(bean.goodsName);
			wrapper.goods_current_price.setText(bean.currentPrice);
			// With no original price the whole container is hidden, so only the current price
			// shows.
			if (!TextUtils.isEmpty(bean.originalPrice)) {
				wrapper.tv_goods_original_price.setText(bean.originalPrice);
				wrapper.rl_goods_original_price.setVisibility(View.VISIBLE);
			}else{
				wrapper.rl_goods_original_price.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
}
