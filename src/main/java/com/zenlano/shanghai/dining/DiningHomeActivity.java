/*
 * Shows the airport dining stores fetched from the server and lets the user narrow the list by
 * kind and by place through two drop-down panels. diningList sends the request through the
 * progress view. On success it puts an adapter over the full list and, only while islinearFilled
 * is false, calls addView to build both menus. addView groups the stores into kindMap and placeMap
 * and adds one clickable row per group. A row click stores the choice in text1 or text2 and
 * rebuilds the adapter from filteData2th, which combines both choices. The title bar buttons close
 * the screen, open the search overlay or open the cart.
 */
package com.zenlano.shanghai.dining;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.zenlano.shanghai.business.model.SHDiningListMode;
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

public class DiningHomeActivity extends BaseActivity implements View.OnClickListener, BusinesSearchView.CallBack {

    /**
     * The activity itself, used as the context for the adapters and for the menu views created in
     * code.
     */
    Context mContext = this;
    private View bus_home_search_frame;
    private BusinesSearchView businesSearchView;
    private ListView listView;
    DiningHomeListAdapter adapter;
    ArrayList<SHDiningListMode.DiningListBean> diningList;
    private FrameLayout fl_all;
    TextView tv_all_kind,tv_all_kind_0,tv_all_place,tv_all_place_0;
    private RelativeLayout rl_all_kind, rl_all_place;
    private LinearLayout ll_all_kind, ll_all_place;
    /**
     * Raw maps from a label to the stores carrying it, in insertion order; both stay null until
     * the first successful load, and filteData2th looks up the current choices in them.
     */
    Map kindMap,placeMap;
    /**
     * The current kind and place choices; the defaults equal the "all" keys that allTypeKind and
     * allTypePlace put first, so filteData2th takes its shortcut before the user picks anything.
     */
    String text1 = "全部分类";
    String text2 = "所有位置";
    private ProgressView shProgressView;
    /**
     * Set by addView, so a later successful call of diningList replaces the adapter but does not
     * add the menu rows a second time.
     */
    private boolean islinearFilled = false;
    /**
     * Rows created by fillTextView, collected by menu: kind rows go into array1 and place rows
     * into array2.
     */
    ArrayList<TextView> array1 = new ArrayList<>();
    ArrayList<TextView> array2 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dining_home_activity);
        bus_home_search_frame = findViewById(R.id.bus_home_search_frame);
        businesSearchView = (BusinesSearchView) findViewById(R.id.bus_home_search_view);
        mTitleBar.setTitle("机场餐饮");
        listView = (ListView) findViewById(R.id.lv_store_list);
        tv_all_kind = (TextView) findViewById(R.id.tv_all_kind);
        tv_all_kind_0 = (TextView) findViewById(R.id.tv_all_kind_0);
        tv_all_place = (TextView) findViewById(R.id.tv_all_place);
        tv_all_place_0 = (TextView) findViewById(R.id.tv_all_place_0);
        fl_all = (FrameLayout) findViewById(R.id.fl_all);
        rl_all_kind = (RelativeLayout) findViewById(R.id.rl_all_kind);
        rl_all_place = (RelativeLayout) findViewById(R.id.rl_all_place);
        ll_all_kind = (LinearLayout) findViewById(R.id.ll_all_kind);
        ll_all_place = (LinearLayout) findViewById(R.id.ll_all_place);
        shProgressView = (ProgressView) findViewById(R.id.sh_progress_view);
        diningList();
        setOnclick();
    }

    private void setOnclick() {
        tv_all_kind.setOnClickListener(this);
        tv_all_place.setOnClickListener(this);
        fl_all.setOnClickListener(this);
        findViewById(R.id.mytitle_left).setOnClickListener(this);
        findViewById(R.id.mytitle_center).setOnClickListener(this);
        findViewById(R.id.mytitle_right).setOnClickListener(this);
        businesSearchView.setCallBack(this);
    }

    void diningList() {
        ServerControl sc = new ServerControl("diningList");
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                // A failed request shows the progress view's error state; when isContinue is
                // false, neither the list nor the menus change.
                if (sr.exception != null) {
                    shProgressView.showError();
                } else if (sr.isContinue) {
                    SHDiningListMode mode = SHBusinessApi.diningList(sr.bodyData);
                    diningList = mode.diningList;
                    // A null store list leaves the list view without an adapter and the menus
                    // unbuilt.
                    if (null != diningList) {
                        adapter = new DiningHomeListAdapter(mContext, diningList);
                        listView.setAdapter(adapter);
                        if (islinearFilled == false) {
                            addView();
                        }
                    }
                }
            }
        };
        shProgressView.startControl(sc, null);
    }
	/**
	 * Groups stores by kindName under an "all" entry that holds the same storeList object.
	 * Example: A and C with kind "Noodles" and B with an empty kind give {"全部分类": [A, B, C],
	 * "Noodles": [A, C]}, so B is reachable only through the "all" key.
	 */
	private void allTypeKind(ArrayList<SHDiningListMode.DiningListBean> storeList) {
		kindMap = new LinkedHashMap<String, ArrayList<SHDiningListMode.DiningListBean>>();
		kindMap.put("全部分类", storeList);
		for (SHDiningListMode.DiningListBean bean : storeList) {
			String key = bean.kindName;
			if (!TextUtils.isEmpty(key)) {
				if (!kindMap.containsKey(key)) {
					ArrayList<SHDiningListMode.DiningListBean> list = new ArrayList<SHDiningListMode.DiningListBean>();
					list.add(bean);
					kindMap.put(key, list);
				} else {
					// The list is changed in place, so putting it again leaves the key where it
					// was, because a LinkedHashMap keeps the first insertion order when a key is
					// re-put.
					ArrayList<SHDiningListMode.DiningListBean> tempList = (ArrayList<SHDiningListMode.DiningListBean>) kindMap.get(key);
					tempList.add(bean);
					kindMap.put(key, tempList);
				}
			}
		}
	}
	/**
	 * Builds the same kind of grouping as allTypeKind, keyed by place, with stores that have an
	 * empty place only under "所有位置".
	 */
	private void allTypePlace(ArrayList<SHDiningListMode.DiningListBean> storeList) {
		placeMap = new LinkedHashMap<String, ArrayList<SHDiningListMode.DiningListBean>>();
		placeMap.put("所有位置", storeList);
		for (SHDiningListMode.DiningListBean bean : storeList) {
			String key = bean.place;
			if (!TextUtils.isEmpty(key)) {
				if (!placeMap.containsKey(key)) {
					ArrayList<SHDiningListMode.DiningListBean> list = new ArrayList<SHDiningListMode.DiningListBean>();
					list.add(bean);
					placeMap.put(key, list);
				} else {
					ArrayList<SHDiningListMode.DiningListBean> tempList = (ArrayList<SHDiningListMode.DiningListBean>) placeMap.get(key);
					tempList.add(bean);
					placeMap.put(key, tempList);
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
            // Opens the search overlay and sets its search type and shop/food flag before initData
            // runs.
            case R.id.mytitle_center:
                bus_home_search_frame.setVisibility(View.VISIBLE);
                businesSearchView.setSearchType("1");
                businesSearchView.setFlagShopAndFood("0");
                businesSearchView.initData();
                break;
            case R.id.mytitle_right:
                startActivity(GoodsCartListActivity.class);
                break;
            // INVISIBLE keeps the hidden panel's space in the layout; tapping the dimmed fl_all
            // area closes the whole overlay.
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
            case R.id.fl_all:
                fl_all.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
	 
	/**
	 * The flag is set first, and the maps are built from the current diningList. Rows follow map
	 * order, so each menu starts with its "all" entry.
	 */
	private void addView() {
		islinearFilled = true;
    	allTypeKind(diningList);
    	allTypePlace(diningList);
    	Set<String> kindKeySet = kindMap.keySet();
    	Set<String> placeKeySet = placeMap.keySet();
    	for (final String kind : kindKeySet) {
    		fillTextView(kind, ll_all_kind, kindMap, 1);
    	}
    	for (final String place : placeKeySet) {
    		fillTextView(place, ll_all_place, placeMap, 2);
    	}
	}
	
	/**
	 * Appends one menu row plus a divider to linear; flag 1 marks the kind menu and 2 the place
	 * menu. Vertical padding is 50 scaled by the 1080 ratio, and gravity 17 is Gravity.CENTER.
	 */
	void fillTextView(final String text, final LinearLayout linear,final Map map,final int flag) {
		
		TextView item = new TextView(mContext);
		item.setText(text);
		item.setTextColor(Color.parseColor("#277EBD"));
		item.setBackgroundColor(Color.WHITE);
		item.setPadding(0, (int)(50*ScreenAdapterUtils.getRatio1080()), 0, (int)(50*ScreenAdapterUtils.getRatio1080()));
		item.setGravity(17);
		android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		item.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {								
				// The click closes the overlay, writes the label into both views of that menu and
				// records it. The new list then combines this choice with the other menu's stored
				// choice.
				fl_all.setVisibility(View.GONE);
				if (flag == 1) {
					tv_all_kind.setText(text);
					tv_all_kind_0.setText(text);
					text1 = text;
				} else if(flag ==2) {
					tv_all_place.setText(text);
					tv_all_place_0.setText(text);
					text2 = text;
				}
				adapter = new DiningHomeListAdapter(mContext, filteData2th(text1, text2));
				listView.setAdapter(adapter);
			}
		});
		if (flag ==1) {
			
			array1.add(item);
		} else {
			array2.add(item);
		}
		linear.addView(item,params);
		// A 3-pixel line in the row text colour separates each row from the next.
		ImageView line = new ImageView(mContext);
		line.setBackgroundColor(Color.parseColor("#277EBD"));
		android.view.ViewGroup.LayoutParams param2 = new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 3);
		linear.addView(line, param2);
	}
	/**
	 * When the kind is "all", returns the place group, which is the full list if the place is also
	 * "all". When only the place is "all", returns the kind group. The result can be the map's own
	 * list rather than a new one. Example: "Noodles" with "T2" keeps the stores in placeMap["T2"]
	 * whose kindName equals "Noodles".
	 */
	ArrayList<SHDiningListMode.DiningListBean> filteData2th(String text1,String text2) {
		ArrayList<SHDiningListMode.DiningListBean> tempList = new ArrayList<SHDiningListMode.DiningListBean>();
		ArrayList<SHDiningListMode.DiningListBean> tempList1 = (ArrayList<SHDiningListMode.DiningListBean>)kindMap.get(text1);
		ArrayList<SHDiningListMode.DiningListBean> tempList2 = (ArrayList<SHDiningListMode.DiningListBean>)placeMap.get(text2);
		if("全部分类".equals(text1)){
			tempList = tempList2;
		}else if("所有位置".equals(text2)){
			tempList = tempList1;
		}else{
			//只有地点位置和品类全筛选，才取交集
			for(SHDiningListMode.DiningListBean diningListBean : tempList2){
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
