/*
 * Shows a store list loaded from the "storeList" server call, with two drop-down filters: one by
 * kind and one by place. After the first successful load, the stores are grouped into kindMap and
 * placeMap. One clickable row per group is built into each drop-down. Choosing a row records the
 * selection in text1 or text2, and filteData2th combines both selections into a new adapter. The
 * title bar finishes the host activity, opens the search overlay or starts the cart screen.
 */
package com.zenlano.version2_0;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.business.BusinessHomeListAdapter;
import com.zenlano.shanghai.business.Cart.GoodsCartListActivity;
import com.zenlano.shanghai.business.model.SHBusinessApi;
import com.zenlano.shanghai.business.model.SHStoreListMode;
import com.zenlano.shanghai.business.search.BusinesSearchView;
import com.zenlano.shanghai.utils.ScreenAdapterUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import zenlano.kit.progress.ProgressView;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

public class BusinessHomeView extends FrameLayout implements View.OnClickListener, BusinesSearchView.CallBack {
    private View bus_home_search_frame;
    private BusinesSearchView businesSearchView;
    private ListView listView;
    TextView tv_all_kind;
    TextView tv_all_kind_0;
    TextView tv_all_place;
    TextView tv_all_place_0;
    private FrameLayout fl_all;
    private RelativeLayout rl_all_kind;
    private RelativeLayout rl_all_place;
    private LinearLayout ll_all_kind;
    private LinearLayout ll_all_place;
    private View ll_all_setting;
    BusinessActivity mContext;
    /**
     * kindMap and placeMap are LinkedHashMaps from a group label to its stores. Each holds an
     * "all" entry first, then the groups in first-seen order.
     */
    Map kindMap;
    Map placeMap;
    ArrayList<SHStoreListMode.StoreListBean> storeList;
    private ProgressView shProgressView;
    /**
     * text1 and text2 hold the current kind and place selections. Their defaults equal the "all"
     * keys used in the maps, so an untouched filter matches every store.
     */
    String text1 = "全部分类";
    String text2 = "所有位置";
    /**
     * Set once the drop-down rows are built, so a later successful response does not add them a
     * second time.
     */
    private boolean islinearFilled = false;
    /**
     * Each created kind row goes into array1; every other row goes into array2.
     */
    ArrayList<TextView> array1 = new ArrayList<TextView>();
    ArrayList<TextView> array2 = new ArrayList<TextView>();

    public BusinessHomeView(Context context) {
        super(context);
        // The context must be a BusinessActivity, or this cast throws. It is used to finish the
        // activity and to start the cart screen.
        mContext = (BusinessActivity) context;
        addView(View.inflate(context, R.layout.business_home_activity, null), -1, -1);
        bus_home_search_frame = findViewById(R.id.bus_home_search_frame);
        businesSearchView = (BusinesSearchView) findViewById(R.id.bus_home_search_view);
        listView = (ListView) findViewById(R.id.lv_store_list);
        tv_all_kind = (TextView) findViewById(R.id.tv_all_kind);
        // The kind and place labels start hidden.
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
        ll_all_setting = findViewById(R.id.ll_all_setting);
        shProgressView = (ProgressView) findViewById(R.id.sh_progress_view);
        // The request is started before the click listeners are attached.
        storeList();
        setOnclick();
    }

    private BusinessHomeListAdapter adapter;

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
     * Starts the store-list request through the progress view, which receives the result in
     * serverFinish.
     */
    void storeList() {
        final ServerControl sc = new ServerControl("storeList");
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                // A failed call only switches the progress view to its error state; the list and
                // the filters are left as they were.
                if (sr.exception != null) {
                    shProgressView.showError();
                } else {
                    // When isContinue is false, nothing is changed.
                    if (sr.isContinue) { // 检查接口返回码成功
                        // 正确执行，状态返回
                        SHStoreListMode mode = SHBusinessApi.storeList(sr.bodyData);
                        storeList = mode.storeList;
                        // A null store list leaves the adapter unset and the filters unbuilt, so a
                        // later successful response can still build them.
                        if (storeList != null) {
                            adapter = new BusinessHomeListAdapter(mContext, storeList);
                            listView.setAdapter(adapter);
                            if (!islinearFilled) {
                                addView();
                            }
                        }
                    }
                }


            }
        };
        shProgressView.startControl(sc, null);
    }

    /**
     * Groups stores by kindName under the "all" key, which maps to the very list passed in. For
     * example, stores A(kind X), B(kind Y) and C(kind X) give {全部分类:[A,B,C], X:[A,C], Y:[B]}. A
     * store with an empty kindName appears only under the "all" key.
     */
    private void allTypeKind(ArrayList<SHStoreListMode.StoreListBean> storeList) {
        kindMap = new LinkedHashMap<String, ArrayList<SHStoreListMode.StoreListBean>>();
        String allKindKey = "全部分类";
        kindMap.put(allKindKey, storeList);
        for (SHStoreListMode.StoreListBean storeListBean : storeList) {
            String key = storeListBean.kindName;
            if (!TextUtils.isEmpty(key)) {
                if (!kindMap.containsKey(key)) {
                    ArrayList<SHStoreListMode.StoreListBean> list = new ArrayList<>();
                    list.add(storeListBean);
                    kindMap.put(key, list);
                } else {
                    // temp is the list already held by the map, so add updates the group in place.
                    ArrayList<SHStoreListMode.StoreListBean> temp = (ArrayList<SHStoreListMode.StoreListBean>) kindMap.get(key);
                    temp.add(storeListBean);
                    kindMap.put(key, temp);
                }
            }
        }

    }

    /**
     * Same grouping as allTypeKind, keyed by place under the "所有位置" key.
     */
    private void allTypePlace(ArrayList<SHStoreListMode.StoreListBean> storeList) {
        placeMap = new LinkedHashMap<String, ArrayList<SHStoreListMode.StoreListBean>>();
        String placeKey = "所有位置";
        placeMap.put(placeKey, storeList);
        for (SHStoreListMode.StoreListBean storeListBean : storeList) {
            String key = storeListBean.place;
            if (!TextUtils.isEmpty(key)) {
                if (!placeMap.containsKey(key)) {
                    ArrayList<SHStoreListMode.StoreListBean> list = new ArrayList<>();
                    list.add(storeListBean);
                    placeMap.put(key, list);
                } else {
                    ArrayList<SHStoreListMode.StoreListBean> temp = (ArrayList<SHStoreListMode.StoreListBean>) placeMap.get(key);
                    temp.add(storeListBean);
                    placeMap.put(key, temp);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mytitle_left:
                mContext.finish();
                break;
            case R.id.mytitle_center:
                bus_home_search_frame.setVisibility(View.VISIBLE);
                // The search view is set up with these two flags before initData loads its
                // content.
                businesSearchView.setSearchType("0");
                businesSearchView.setFlagShopAndFood("1");
                businesSearchView.initData();
                break;
            case R.id.mytitle_right: //跳转到去购物车
                mContext.startActivity(GoodsCartListActivity.class);
                break;
            case R.id.tv_all_kind:
                fl_all.setVisibility(View.VISIBLE);
                rl_all_kind.setVisibility(View.VISIBLE);
                // INVISIBLE hides the other panel while keeping its layout space, unlike GONE.
                rl_all_place.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_all_place:
                fl_all.setVisibility(View.VISIBLE);
                rl_all_kind.setVisibility(View.INVISIBLE);
                rl_all_place.setVisibility(View.VISIBLE);
                break;
            // A tap on fl_all itself hides the whole overlay, including both panels.
            case R.id.fl_all:
                fl_all.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Marks the rows as built first, then fills both drop-downs in map key order, so each "all"
     * row comes first.
     */
    private void addView() {
        islinearFilled = true;
        allTypeKind(storeList);
        allTypePlace(storeList);
        Set<String> kindKeySet = kindMap.keySet();
        Set<String> placeKeySet = placeMap.keySet();
        for (String text : kindKeySet) {
            fillTextView(text, ll_all_kind, kindMap, 1);
        }
        for (String text : placeKeySet) {
            fillTextView(text, ll_all_place, placeMap, 2);
        }
    }

    /**
     * Builds one selectable row and a separator for a group label. The flag picks the filter: 1
     * updates the kind labels and text1, 2 updates the place labels and text2. The click handler
     * captures text, flag and map.
     */
    void fillTextView(final String text, final LinearLayout linear, final Map map, final int flag) {
        TextView item = new TextView(mContext);
        item.setText(text);
        item.setTextColor(Color.parseColor("#277EBD"));
        item.setBackgroundColor(Color.WHITE);
        // The vertical padding is 50 scaled by the 1080-based ratio from ScreenAdapterUtils.
        item.setPadding(0, (int) (50 * ScreenAdapterUtils.getRatio1080()), 0, (int) (50 * ScreenAdapterUtils.getRatio1080()));
        item.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fl_all.setVisibility(View.GONE);

                if (flag == 1) {
                    tv_all_kind.setText(text);
                    tv_all_kind_0.setText(text);
                    text1 = text;
                } else if (flag == 2) {
                    tv_all_place.setText(text);
                    tv_all_place_0.setText(text);
                    text2 = text;
                }
                // The list is re-filtered from both current selections, so changing one filter
                // keeps the other.
                adapter = new BusinessHomeListAdapter(mContext, filteData2th(text1, text2));
                listView.setAdapter(adapter);
            }
        });
        if (flag == 1) {
            array1.add(item);
        } else {
            array2.add(item);
        }
        linear.addView(item, params);
        ImageView line = new ImageView(mContext);
        line.setBackgroundColor(Color.parseColor("#277EBD"));
        FrameLayout.LayoutParams param2 = new FrameLayout.LayoutParams(-1, 3);
        linear.addView(line, param2);
    }

    /**
     * Returns the stores matching both selections. With kind X and place P, where
     * placeMap[P]=[A,B] and only A has kind X, the result is [A]. In the first two branches, the
     * returned object is the map's own group list, not a copy.
     */
    ArrayList<SHStoreListMode.StoreListBean> filteData2th(String text1, String text2) {
        ArrayList<SHStoreListMode.StoreListBean> tempList = new ArrayList<>();
        ArrayList<SHStoreListMode.StoreListBean> tempList1 = (ArrayList<SHStoreListMode.StoreListBean>) kindMap.get(text1);
        ArrayList<SHStoreListMode.StoreListBean> tempList2 = (ArrayList<SHStoreListMode.StoreListBean>) placeMap.get(text2);
        // An "all" kind means the place group alone decides the result; with both set to "all",
        // that is the full list.
        if ("全部分类".equals(text1)) {
            tempList = tempList2;
        } else if ("所有位置".equals(text2)) {
            tempList = tempList1;
        } else {
            // Both filters are specific, so the place group is narrowed to stores whose kindName
            // equals text1.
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
        bus_home_search_frame.setVisibility(View.GONE);
    }
}
