/*
 * Lists stores with two drop-down filters, by kind and by place, and adds a search panel and a
 * cart button. onCreate binds the views, calls storeList to fetch the stores through the progress
 * view, then wires the click handlers. On the first successful response, addView groups the stores
 * into kindMap and placeMap and builds one clickable TextView for each key. Clicking one records
 * the choice in text1 or text2 and rebuilds the adapter from filteData2th, which combines both
 * current choices. onClick toggles the shaded overlay fl_all and the two filter panels.
 */
package com.zenlano.shanghai.business;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.business.Cart.GoodsCartListActivity;
import com.zenlano.shanghai.business.model.SHBusinessApi;
import com.zenlano.shanghai.business.model.SHStoreListMode;
import com.zenlano.shanghai.business.search.BusinesSearchView;
import com.zenlano.shanghai.utils.ScreenAdapterUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import zenlano.kit.BaseActivity;
import zenlano.kit.progress.ProgressView;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

public class BusinessHomeActivity extends BaseActivity implements	View.OnClickListener ,BusinesSearchView.CallBack{

	Context mContext = this;
	/**
	 * 搜索
	 */
	private View 			 bus_home_search_frame;
	private BusinesSearchView businesSearchView;
	/**
	 * 店铺列表
	 */
	private ListView listView;
	private BusinessHomeListAdapter adapter;
	/**
	 * 全部分类
	 */
	TextView tv_all_kind;
	TextView tv_all_kind_0;
	/**
	 * 所有位置
	 */
	TextView tv_all_place;
	TextView tv_all_place_0;
	/**
	 * 阴影
	 */
	private FrameLayout 	 fl_all;
	/**
	 * 上部两个白色布局
	 */
	private RelativeLayout rl_all_kind ;
	private RelativeLayout rl_all_place ;
	/**
	 * 全部分类/所有位置内部布局
	 */
	private LinearLayout ll_all_kind;
	private LinearLayout ll_all_place;
	private View ll_all_setting;
	/**
	 * 填充的缓冲区,用于过滤数据时
	 */
	Map kindMap;
	/**
	 * Keys are kind or place names and values are ArrayLists of stores; the all-key of each map is
	 * mapped to the full storeList.
	 */
	Map placeMap;
	/**
	 * 获取到的所有店铺列表
	 */
	ArrayList<SHStoreListMode.StoreListBean> storeList;
	/**
	 * 加载进度视图
	 */
	private ProgressView 	 shProgressView;
	/**
	 * 第一层展开目录
	 */
	String text1="全部分类",text2 = "所有位置";
	/**
	 * 确保linearLayout的子控件只填充一次
	 */
	private boolean islinearFilled = false;
	/**
	 * 选择一种 全部分类 的存储数组
	 */
	ArrayList<TextView> array1 = new ArrayList<TextView>();
	ArrayList<TextView> array2 = new ArrayList<TextView>();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_home_activity);
		bus_home_search_frame = findViewById(R.id.bus_home_search_frame);
		businesSearchView = (BusinesSearchView) findViewById(R.id.bus_home_search_view);
		listView= (ListView) findViewById(R.id.lv_store_list);
		/**
		 * 全部分类-tv
		 */
		tv_all_kind = (TextView) findViewById(R.id.tv_all_kind);
		tv_all_kind_0 = (TextView) findViewById(R.id.tv_all_kind_0);
		/**
		 * 所有位置-tv
		 */
		tv_all_place = (TextView) findViewById(R.id.tv_all_place);
		tv_all_place_0 = (TextView) findViewById(R.id.tv_all_place_0);
		fl_all = (FrameLayout) findViewById(R.id.fl_all);
		/**
		 * 上部两个白色布局
		 */
		rl_all_kind = (RelativeLayout) findViewById(R.id.rl_all_kind);
		rl_all_place = (RelativeLayout) findViewById(R.id.rl_all_place);
		/**
		 * 全部分类/所有位置内部布局
		 */
		ll_all_kind = (LinearLayout) findViewById(R.id.ll_all_kind);
		ll_all_place = (LinearLayout) findViewById(R.id.ll_all_place);
		ll_all_setting = (View)findViewById(R.id.ll_all_setting);
		/**
		 * 加载进度视图
		 */
		shProgressView = (ProgressView) findViewById(R.id.sh_progress_view);
		// Filter items exist only after the response arrives, but the title and tab handlers wired
		// next do not depend on it.
		storeList();
		setOnclick();

	}

	private void setOnclick() {
		businesSearchView.setCallBack(this);
		tv_all_kind.setOnClickListener(this);
		tv_all_place.setOnClickListener(this);
		fl_all.setOnClickListener(this);
		findViewById(R.id.mytitle_left).setOnClickListener(this);
		findViewById(R.id.mytitle_center).setOnClickListener(this);
		findViewById(R.id.mytitle_right).setOnClickListener(this);
	}

	/**
	 * 获取店铺列表-storeList
	 */
	void storeList() {
		ServerControl sc = new ServerControl("storeList");
		sc.serverListener = new ServerControl.ServerListener() {
			@Override
			public void serverFinish(ServerResult sr) {
				// An exception shows the error state and is checked first; only a result without
				// an exception and with isContinue set is parsed.
				if(sr.exception != null){
					shProgressView.showError();
				}else if (sr.isContinue) {
					SHStoreListMode mode = SHBusinessApi
							.storeList(sr.bodyData);
					storeList = mode.storeList;
					// A null storeList leaves both the list and the filter panels empty.
					if (storeList != null) {
						adapter = new BusinessHomeListAdapter(mContext,
								storeList);
						listView.setAdapter(adapter);
						if (!islinearFilled) {
							addView();
						}
					}
				}
			}
		};
		shProgressView.startControl(sc, null);
	}

	/**
	 * 过滤店铺数据放入集合 -分类
	 */
	private void allTypeKind(
			ArrayList<SHStoreListMode.StoreListBean> storeList) {
		// LinkedHashMap keeps insertion order, so the all-key comes first and kinds follow in the
		// order first seen. For example, kinds A, B, A give the keys [全部分类, A, B], with A holding
		// two stores. A store with an empty kindName appears only under the all-key.
		kindMap = new LinkedHashMap();
		kindMap.put("全部分类", storeList);
		for (SHStoreListMode.StoreListBean bean : storeList	) {
			String key = bean.kindName;
			if (!TextUtils.isEmpty(key)) {
				if (kindMap.containsKey(key)) {
					// The list stored in the map is changed in place, so the put only writes the
					// same list back.
					ArrayList<SHStoreListMode.StoreListBean> temp = (ArrayList<SHStoreListMode.StoreListBean>) kindMap.get(key);
					temp.add(bean);
					kindMap.put(key, temp);
				} else {
					ArrayList<SHStoreListMode.StoreListBean> list = new ArrayList<SHStoreListMode.StoreListBean>();
					list.add(bean);
					kindMap.put(key, list);
				}
			}
		}
	}
	/**
	 * 过滤店铺数据放入集合 -位置
	 */
	private void allTypePlace(
			ArrayList<SHStoreListMode.StoreListBean> storeList) {
		placeMap = new LinkedHashMap();
		// Place grouping works the same way as kind grouping, keyed by bean.place, with the "所有位置"
		// key holding the whole list.
		placeMap.put("所有位置", storeList);
		for (SHStoreListMode.StoreListBean bean : storeList	) {
			String key = bean.place;
			if (!TextUtils.isEmpty(key)) {
				if (placeMap.containsKey(key)) {
					ArrayList<SHStoreListMode.StoreListBean> temp = (ArrayList<SHStoreListMode.StoreListBean>) placeMap.get(key);
					temp.add(bean);
					placeMap.put(key, temp);
				} else {
					ArrayList<SHStoreListMode.StoreListBean> list = new ArrayList<SHStoreListMode.StoreListBean>();
					list.add(bean);
					placeMap.put(key, list);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mytitle_left:
			finish();
			break;
		case R.id.mytitle_center:
			// Opens the search panel; the canCel callback hides it again.
			bus_home_search_frame.setVisibility(View.VISIBLE);
			businesSearchView.setSearchType("0");
			businesSearchView.setFlagShopAndFood("1");
			businesSearchView.initData();
			break;
		case R.id.mytitle_right:
			startActivity(GoodsCartListActivity.class);
			break;
		/**
		 * 二级目录-全部分类
		 */
		case R.id.tv_all_kind:
			// INVISIBLE rather than GONE keeps the hidden panel's space in the layout while only
			// one panel shows.
			fl_all.setVisibility(View.VISIBLE);
			rl_all_kind.setVisibility(View.VISIBLE);
			rl_all_place.setVisibility(View.INVISIBLE);
			break;

		/**
		 * 二级目录-所有位置
		 */
		case R.id.tv_all_place:
			fl_all.setVisibility(View.VISIBLE);
			rl_all_kind.setVisibility(View.INVISIBLE);
			rl_all_place.setVisibility(View.VISIBLE);
			break;
		case R.id.fl_all:
			// Tapping the shaded overlay closes whichever panel is open.
			fl_all.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 全部分类，和所有位置动态填充
	 */
	private void addView() {
		// The flag is set before filling because the panels are only ever appended to, never
		// cleared, so a second fill would duplicate every entry.
		islinearFilled = true;
		allTypeKind(storeList);
		allTypePlace(storeList);
		Set<String> kindKeySet = kindMap.keySet();
		Set<String> placeKeySet = placeMap.keySet();
		for (String kind : kindKeySet) {
			fillTextView(kind, ll_all_kind,kindMap,1);
		}
		for (String place : placeKeySet) {
			fillTextView(place, ll_all_place,placeMap,2);
		}
	}
	/**
	 * 动态填充
	 * @param text：分类名称或位置名称
	 * @param linear：全部分类/所有位置内部布局
	 * @param map：kindMap 或 placeMap
	 * @param flag: 1:填充全部分类 2:填充所有位置
	 */
	void fillTextView(final String text,LinearLayout linear	, final Map map,final int flag){
		final TextView item = new TextView(mContext);
		item.setText(text);
		item.setTextColor(Color.parseColor("#277EBD"));
		item.setBackgroundColor(Color.WHITE);
		// The top and bottom padding is 50 multiplied by the ratio that ScreenAdapterUtils
		// returns.
		item.setPadding(0, (int)(ScreenAdapterUtils.getRatio1080()*50), 0, (int)(ScreenAdapterUtils.getRatio1080()*50));
		item.setGravity(Gravity.CENTER);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		/**
		 * 点击后按所选分类/位置过滤店铺列表
		 */
		item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fl_all.setVisibility(View.GONE);
				// Flag 1 updates both kind labels and text1, and flag 2 updates the place labels
				// and text2. The other selection is left as it was, so the filter uses both.
				if (flag == 1) {
					tv_all_kind.setText(text);
					tv_all_kind_0.setText(text);
					text1 = text;
				}else if (flag == 2) {
					tv_all_place.setText(text);
					tv_all_place_0.setText(text);
					text2 = text;
				}
				// A new adapter replaces the old one on each selection instead of updating its
				// list.
				adapter = new BusinessHomeListAdapter(mContext,filteData2th(text1, text2));
				listView.setAdapter(adapter);
			}
		});
		
		if (flag == 1) {
			array1.add(item);
		}else {
			array2.add(item);
		}
		linear.addView(item,params);
		// Each item is followed by a 3-pixel line in the same color, used as a divider.
		ImageView line = new ImageView(mContext);
		line.setBackgroundColor(Color.parseColor("#277EBD"));
		ViewGroup.LayoutParams param2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3);
		linear.addView(line,param2);
	}

	/**
	 * 点击[二级类目]后调用，得到数据
	 * 填充的是：kindMap placeMap
	 * @param text1 类型名称
	 * @param text2 位置
	 */
	ArrayList<SHStoreListMode.StoreListBean> filteData2th(String text1,String text2){
		ArrayList<SHStoreListMode.StoreListBean> tempList = new ArrayList<SHStoreListMode.StoreListBean>();
		ArrayList<SHStoreListMode.StoreListBean> tempList1 = (ArrayList<SHStoreListMode.StoreListBean>) kindMap.get(text1);
		ArrayList<SHStoreListMode.StoreListBean> tempList2 = (ArrayList<SHStoreListMode.StoreListBean>) placeMap.get(text2);
		
		// If the kind is the all-key, the place list is returned as it is, which is the whole
		// storeList when the place is also the all-key. Otherwise, if the place is the all-key,
		// the kind list is returned. Only when both are specific is the place list scanned for a
		// matching kindName; for example, kind A with place P keeps the stores in P whose kindName
		// is A. The list returned in the first two cases is the same list object held in the map.
		if ("全部分类".equals(text1)) {
			tempList = tempList2;
		}else if ("所有位置".equals(text2)) {
			tempList = tempList1;
		}else{
			for (SHStoreListMode.StoreListBean storeListBean : tempList2) {
				if (text1.equals(storeListBean.kindName)) {
					tempList.add(storeListBean);
				}
			}
		}
		return tempList;
	}
	
	@Override
	public void canCel() {
		// BusinesSearchView callback that hides the search frame opened from the title's center
		// button.
		bus_home_search_frame.setVisibility(View.GONE);
	}
}
