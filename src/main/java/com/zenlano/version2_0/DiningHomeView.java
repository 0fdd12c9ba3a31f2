/*
 * A dining list screen, built as a FrameLayout that inflates its own layout and must be hosted by
 * a BusinessActivity. The constructor looks up its views and starts one server request. When that
 * request succeeds, the parsed list fills the ListView, and the list is grouped by kind and by
 * place into two ordered maps, with one tappable row per group in two drop-down panels. Tapping a
 * row stores that menu's choice in text1 or text2 and rebuilds the adapter from filteData2th,
 * which combines both current choices. Title buttons close the activity, open the search panel or
 * open the cart.
 */
package com.zenlano.version2_0;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.business.Cart.GoodsCartListActivity;
import com.zenlano.shanghai.business.model.SHBusinessApi;
import com.zenlano.shanghai.business.model.SHDiningListMode;
import com.zenlano.shanghai.business.model.SHDiningListMode.DiningListBean;
import com.zenlano.shanghai.business.search.BusinesSearchView;
import com.zenlano.shanghai.dining.DiningHomeListAdapter;
import com.zenlano.shanghai.utils.ScreenAdapterUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import zenlano.kit.progress.ProgressView;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

public class DiningHomeView  extends FrameLayout implements View.OnClickListener,BusinesSearchView.CallBack{
	/**搜索框*/
	private View bus_home_search_frame;
	private BusinesSearchView businesSearchView;
	private ListView listView;
	private FrameLayout fl_all;
	private RelativeLayout rl_all_kind;
	private RelativeLayout rl_all_place;
	TextView tv_all_kind;
	TextView tv_all_kind_0;
	TextView tv_all_place;
	TextView tv_all_place_0;
	private ProgressView shProgressView;
	/**
	 * Guards addView so the kind and place menus are filled once; addView sets it to true before
	 * building any rows, so a repeated success callback cannot append duplicate rows.
	 */
	private boolean islinearFilled = false;
	private LinearLayout ll_all_kind;
	private LinearLayout ll_all_place;
	/**
	 * fillTextView appends kind-menu rows to array1 and place-menu rows to array2, in the order
	 * the rows are created.
	 */
	ArrayList<TextView> array1 = new ArrayList<TextView>();
	ArrayList<TextView> array2 = new ArrayList<TextView>();
	/**
	 * Both maps hold ArrayLists of beans keyed by place or kind name; the first key is the
	 * matching "all" label, mapped to the whole list, and the later keys keep first-seen order.
	 */
	Map placeMap ;
	Map kindMap ;
	ArrayList<DiningListBean> diningList ;
	DiningHomeListAdapter adapter ;
	/**
	 * The current kind and place selections; they start as the two "all" keys that filteData2th
	 * treats as no filter, so they must equal the keys put first by allTypeKind and allTypePlace.
	 */
	String text1 = "全部分类";
	String text2 = "所有位置";
	BusinessActivity mContext;
	public DiningHomeView(Context context) {
		this(context,null);
	}
	public DiningHomeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast means this view can only be created with a BusinessActivity as its context; any
		// other Context throws ClassCastException here.
		mContext = (BusinessActivity) context;
		View v = View.inflate(context, R.layout.dining_home_activity,null);
		addView(v);
		bus_home_search_frame = findViewById(R.id.bus_home_search_frame);
		businesSearchView = (BusinesSearchView) findViewById(R.id.bus_home_search_view);
		listView = (ListView) findViewById(R.id.lv_store_list);
		tv_all_kind = (TextView) findViewById(R.id.tv_all_kind);
		tv_all_kind.setVisibility(View.GONE);
		tv_all_kind_0 = (TextView) findViewById(R.id.tv_all_kind_0);
		tv_all_place = (TextView) findViewById(R.id.tv_all_place);
		tv_all_place.setVisibility(View.GONE);
		tv_all_place_0 = (TextView) findViewById(R.id.tv_all_place_0);
		fl_all = (FrameLayout) findViewById(R.id.fl_all);
		rl_all_kind = (RelativeLayout) findViewById(R.id.rl_all_kind);
		rl_all_place = (RelativeLayout) findViewById(R.id.rl_all_place);
		ll_all_kind = (LinearLayout) findViewById(R.id.ll_all_kind);
		ll_all_place = (LinearLayout) findViewById(R.id.ll_all_place);
		shProgressView = (ProgressView) findViewById(R.id.sh_progress_view);
		// The request is started before the listeners are attached, but its result is handled
		// later in serverFinish, so the list and menus fill in asynchronously.
		diningList();
		setOnclick();
	}
	
	private void setOnclick(){
		tv_all_kind.setOnClickListener(this);
		tv_all_place.setOnClickListener(this);
		fl_all.setOnClickListener(this);
		findViewById(R.id.mytitle_left).setOnClickListener(this);
		findViewById(R.id.mytitle_center).setOnClickListener(this);
		findViewById(R.id.mytitle_right).setOnClickListener(this);
		businesSearchView.setCallBack(this);		
	}

	/**
	 * Runs the "diningList" server call through the progress view, which reports the result to
	 * serverFinish.
	 */
	void diningList(){
		ServerControl sc = new ServerControl("diningList");
		sc.serverListener = new ServerControl.ServerListener() {
			@Override
			public void serverFinish(ServerResult sr) {
				// On a failed request the progress view shows its error state, and the list and
				// menus are left as they were.
				if (sr.exception != null) {
					shProgressView.showError();
					return;
				}
				if(sr.isContinue){
					SHDiningListMode diningListMode = SHBusinessApi.diningList(sr.bodyData);
					diningList = diningListMode.diningList;
					// A null list from the parser leaves any existing adapter and menus untouched.
					if(diningList!=null){
						adapter = new DiningHomeListAdapter(
								mContext,diningList);
						listView.setAdapter(adapter);
						if(!islinearFilled){
							addView();
						}
					}
				}
			}
		};
		shProgressView.startControl(sc, null);
	}
	
	/**
	 * Groups storeList by kindName behind an "all" entry. For example, beans A(noodles),
	 * B(noodles) and C(empty kind) give {all:[A,B,C], noodles:[A,B]}.
	 */
	private void allTypeKind(ArrayList<DiningListBean> storeList){
		kindMap = new LinkedHashMap<String, DiningListBean>();
		kindMap.put("全部分类", storeList);
		for(DiningListBean bean:storeList){
			String key = bean.kindName;
			// Beans with a null or empty kind are listed only under the "all" key.
			if(!TextUtils.isEmpty(key)){
				if(!kindMap.containsKey(key)){
					ArrayList<DiningListBean> list = new ArrayList<DiningListBean>();
					list.add(bean);
					kindMap.put(key, list);
				}else{
					ArrayList<DiningListBean> temp = (ArrayList<DiningListBean>) kindMap.get(key);
					temp.add(bean);
					kindMap.put(key, temp);
				}
			}
		}
	}
	
	/**
	 * Groups by place in the same way as allTypeKind. For example, A(P1), B(P2) and C(P1) give
	 * {all:[A,B,C], P1:[A,C], P2:[B]}.
	 */
	private void allTypePlace(ArrayList<DiningListBean> storeList){
		placeMap = new LinkedHashMap<String, DiningListBean>();
		placeMap.put("所有位置", storeList);
		for(DiningListBean bean:storeList){
			String key = bean.place;
			if(!TextUtils.isEmpty(key)){
				if(!placeMap.containsKey(key)){
					ArrayList<DiningListBean> list = new ArrayList<DiningListBean>();
					list.add(bean);
					placeMap.put(key, list);
				}else{
					ArrayList<DiningListBean> temp = (ArrayList<DiningListBean>) placeMap.get(key);
					temp.add(bean);
					placeMap.put(key, temp);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.mytitle_left:
			mContext.finish();
			break;
		case R.id.mytitle_center:
			// Opens the search overlay, which canCel hides again when the search view calls back.
			bus_home_search_frame.setVisibility(View.VISIBLE);
			businesSearchView.setSearchType("1");
			businesSearchView.setFlagShopAndFood("0");
			businesSearchView.initData();
			break;
		case R.id.mytitle_right:
			//购物车
			mContext.startActivity(GoodsCartListActivity.class);
			break;
		// fl_all is a shared overlay; INVISIBLE hides the other panel while it keeps its layout
		// space, so only one menu shows at a time.
		case R.id.tv_all_kind:
			fl_all.setVisibility(View.VISIBLE);
			rl_all_kind.setVisibility(View.VISIBLE);
			rl_all_place.setVisibility(View.INVISIBLE);
			break;
		case R.id.tv_all_place:
			fl_all.setVisibility(View.VISIBLE);
			rl_all_kind.setVisibility(View.INVISIBLE);
			rl_all_place.setVisibility(View.VISIBLE);
			break;
		// Tapping the overlay outside the rows closes the menu without changing either selection.
		case R.id.fl_all:
			fl_all.setVisibility(View.GONE);
			break;
		}		
	}
	
	/**
	 * Both maps must be built before their key sets are read, which is why the two grouping calls
	 * come first.
	 */
	private void addView(){
		islinearFilled = true;
		allTypeKind(diningList);
		allTypePlace(diningList);
		Set<String> kindKeySet = kindMap.keySet();
		Set<String> placeKeySet = placeMap.keySet();
		for(String kind:kindKeySet){
			fillTextView(kind,ll_all_kind,kindMap,1); 
		}
		for(String place:placeKeySet){
			fillTextView(place, ll_all_place,placeMap,2); 
		}
	}
	
	/**
	 * Adds one menu row and a divider to linear; flag 1 marks a kind row and any other value a
	 * place row, and the click handler updates only the matching label for flags 1 and 2.
	 */
	void fillTextView(final String text,LinearLayout linear,Map map,final int flag){
		TextView item = new TextView(mContext);
		item.setText(text);
		item.setTextColor(Color.parseColor("#277EBD"));
		item.setBackgroundColor(Color.WHITE);
		item.setPadding(0, (int) (50*ScreenAdapterUtils.getRatio1080()), 0, (int) (50*ScreenAdapterUtils.getRatio1080()));
		item.setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, 
				FrameLayout.LayoutParams.WRAP_CONTENT);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The handler closes the menu, records this row's text as the new selection for
				// its menu and filters again with the other menu's current selection.
				fl_all.setVisibility(View.GONE);				
				if(flag==1){
					tv_all_kind.setText(text);
					tv_all_kind_0.setText(text);
					text1 = text;
				}else if(flag==2){
					tv_all_place.setText(text);
					tv_all_place_0.setText(text);
					text2 = text;
				}
				adapter = new DiningHomeListAdapter(
						mContext,filteData2th(text1,text2));
				listView.setAdapter(adapter);
			}
		});
		if(flag ==1){
			array1.add(item);
		}else{
			array2.add(item);
		}
		linear.addView(item,params);
		ImageView line = new ImageView(mContext);
		line.setBackgroundColor(Color.parseColor("#277EBD"));
		FrameLayout.LayoutParams param2 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, 3);
		// Each row is followed by a 3-pixel line in the same blue as the row text.
		linear.addView(line,param2);
	}
	
	/**
	 * Picks the entries that match both selections. If the kind is "all" the place list is
	 * returned, even when the place is also "all", which gives the whole list. If only the place
	 * is "all" the kind list is returned.
	 */
	ArrayList<DiningListBean> filteData2th(String text1,String text2){
		ArrayList<DiningListBean> tempList = new ArrayList<DiningListBean>();
		ArrayList<DiningListBean> tempList1 = (ArrayList<DiningListBean>) kindMap.get(text1);
		ArrayList<DiningListBean> tempList2 = (ArrayList<DiningListBean>) placeMap.get(text2);
		if("全部分类".equals(text1)){
			tempList = tempList2;
		}else if("所有位置".equals(text2)){
			tempList = tempList1;
		}else{
			// Otherwise the place list is filtered by kind. With the maps from the examples above,
			// kind noodles and place P1 scan [A,C] and keep [A].
			for(DiningListBean diningListBean:tempList2){
				if(text1.equals(diningListBean.kindName)){
					tempList.add(diningListBean);
				}
			}
		}
		return tempList;
	}

	@Override
	public void canCel() {
		bus_home_search_frame.setVisibility(View.GONE);		
	}
}
