package com.zenlano.jct.food_shop.search;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.BaseView;
import com.zenlano.jct.food_shop.model.FoodStoreBean;
import com.zenlano.shanghai.R;
import com.zenlano.shanghai.business.BusinessStoreDetailActivity;
import com.zenlano.shanghai.dining.DiningDetailActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import zenlano.kit.progress.ProgressView;
import zenlano.sdk.cache.ImgCache;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

/**
 * 搜索结果：按关键字或分类代码查询商铺(MarketSearch)，点击一行进入餐饮或商铺详情
 */
public class SearchResultLisView extends BaseView {
	private Context mContext;
	private ListView resultListview;
	private View nodata_view;
	private ProgressView progressView;
	private ResultAdapter resultAdapter;

	public SearchResultLisView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		View v = View.inflate(mContext, R.layout.fd_shop_search_result, null);
		resultListview = (ListView) v.findViewById(R.id.result_listView);
		nodata_view = v.findViewById(R.id.result_nodata);
		progressView = (ProgressView) v.findViewById(R.id.result_progress);
		resultAdapter = new ResultAdapter();
		resultListview.setAdapter(resultAdapter);
		resultListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FoodStoreBean bean = (FoodStoreBean) parent.getItemAtPosition(position);
				Intent intent;
				// storeType 1 为餐饮，其余为商铺
				if ("1".equals(bean.storeType)) {
					intent = new Intent(mContext, DiningDetailActivity.class);
					intent.putExtra("diningID", bean.storeId);
					intent.putExtra("diningName", bean.storeName);
				} else {
					intent = new Intent(mContext, BusinessStoreDetailActivity.class);
					intent.putExtra("storeID", bean.storeId);
					intent.putExtra("storeName", bean.storeName);
				}
				mContext.startActivity(intent);
			}
		});
		this.addView(v);
	}

	/**
	 * 搜索商铺
	 * 
	 * @param keyWord
	 *            关键字，可为空
	 * @param ttCode
	 *            分类代码，可为空
	 */
	public void SearchList(String keyWord, String ttCode) {
		resultAdapter.storeList.clear();
		resultAdapter.notifyDataSetChanged();
		nodata_view.setVisibility(View.GONE);
		ServerControl sc = new ServerControl(URL_USER + "MarketSearch", "keyWord", keyWord, "ttCode", ttCode);
		sc.serverListener = new ServerControl.ServerListener() {
			@Override
			public void serverFinish(ServerResult sr) {
				if (sr.exception != null) {
					progressView.showError();
				} else if (sr.isContinue) {
					JSONArray ja = sr.bodyData.optJSONArray("storeList");
					if (ja != null) {
						for (int i = 0; i < ja.length(); i++) {
							JSONObject jo = ja.optJSONObject(i);
							FoodStoreBean bean = new FoodStoreBean();
							bean.storeId = jo.optString("storeId");
							bean.storeName = jo.optString("storeName");
							bean.storeLogo = jo.optString("storeLogo");
							bean.storeType = jo.optString("storeType");
							bean.ttName = jo.optString("ttName");
							bean.storeBusinessTime = jo.optString("storeBusinessTime");
							resultAdapter.storeList.add(bean);
						}
					}
					resultAdapter.notifyDataSetChanged();
					// 没有结果时显示空视图
					nodata_view.setVisibility(resultAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
				}
			}
		};
		progressView.startControl(sc, "");
	}

	class ResultAdapter extends BaseAdapter {
		ArrayList<FoodStoreBean> storeList = new ArrayList<FoodStoreBean>();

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
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.fd_shop_search_result_item, null);
			}
			FoodStoreBean bean = storeList.get(position);
			ImgCache.cache(bean.storeLogo, (ImageView) convertView.findViewById(R.id.result_logo)).joinCacheList();
			((TextView) convertView.findViewById(R.id.result_name)).setText(bean.storeName);
			((TextView) convertView.findViewById(R.id.result_type)).setText(bean.ttName);
			((TextView) convertView.findViewById(R.id.result_time)).setText(bean.storeBusinessTime);
			return convertView;
		}
	}
}
