/*
 * Lets the user pick an airport and sends its name and code back to the calling activity as the
 * result. Area 0 is shown by the internal list and area 1 by the international list.
 * getCityArrayList builds each area's rows from the local airport table and keeps them in the
 * matching cityArrayList slot, and the adapter is given that same list. The search box, the A–Z
 * strip and item taps all act on whichever slot and list cityArea selects, and the tab buttons
 * change that value. At start a server request may replace the airport table and rebuild both
 * lists.
 */
package com.zenlano.shanghai.flight.citylist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.db.city.CityDB;
import com.zenlano.shanghai.db.city.CityDBManager;
import com.zenlano.shanghai.db.citysearch.CitySearDBManager;
import com.zenlano.shanghai.flight.FlightSearchActivity2;
import com.zenlano.shanghai.flight.model.SHAirportListMode;
import com.zenlano.shanghai.flight.model.SHAirportListMode.AirportBean;
import com.zenlano.shanghai.flight.model.SHFlightApi;
import com.zenlano.shanghai.utils.DisplayUtil;
import com.zenlano.shanghai.utils.SharepreferenceFile;
import com.zenlano.shanghai.utils.StringUtil;
import com.zenlano.shanghai.utils.Util;

import java.util.ArrayList;

import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

/**
 * Also serves as the item-click listener for both list views, so onItemClick reads the slot
 * selected by cityArea.
 */
public class CityActivity extends Activity implements AdapterView.OnItemClickListener {
    private CityDB cityDB;
    private EditText et_cityName;
    private ListView internalListView;
    private ListView internationalListView;
    private LinearLayout alphabetLayout;
    private Handler mHandler;
    private TextView mTextView;

    private boolean isSearch;
    private Context mContext = this;
    private TextView textView;
    private LinearLayout ll_back;
    private Button btn_international;
    private Button btn_internal;
    /**
     * 0 or 1. Used as the index into cityArrayList and to choose between the two list views in
     * every handler.
     */
    private int cityArea;

    @SuppressWarnings("unchecked")
    private ArrayList<AirportBean>[] cityArrayList = new ArrayList[2];
    private CitySearDBManager dbSeatManager;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the airport-list refresh. Its callback uses internalListView and
        // internationalListView, which initCityList assigns further down, so it relies on the
        // server result arriving after onCreate has returned.
        airportCtityUP();// 机场列表升级
        setContentView(R.layout.city_search_select_activity);
        // Must be created before initCityList, because building a full list calls addRecentSearch,
        // which reads through dbSeatManager.
        dbSeatManager = new CitySearDBManager(this);
        textView = (TextView) this.findViewById(R.id.mTextView);
        ll_back = (LinearLayout) this.findViewById(R.id.ll_back);
        et_cityName = (EditText) this.findViewById(R.id.et_cityName);
        et_cityName.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
                Log.d("gml", "------afterTextChanged" + et_cityName.getText().toString());

                String searText = et_cityName.getText().toString();
                if (TextUtils.isEmpty(searText)) {
                    isSearch = false;
                } else {
                    isSearch = true;
                }
                if (cityArea == 0) {
                    internalListView.setAdapter(new CityListAdapter(CityActivity.this, getCityArrayList(et_cityName.getText().toString(), cityArea)));
                } else {
                    internationalListView.setAdapter(new CityListAdapter(CityActivity.this, getCityArrayList(et_cityName.getText().toString(), cityArea)));
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("gml", "------beforeTextChanged" + et_cityName.getText().toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("gml", "------onTextChanged" + et_cityName.getText().toString());
            }
        });
        ll_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                CityActivity.this.finish();

            }
        });

        btn_internal = (Button) findViewById(R.id.btn_internal);
        btn_international = (Button) findViewById(R.id.btn_international);
        MyOnClickListener myOnClickListener = new MyOnClickListener();
        btn_internal.setOnClickListener(myOnClickListener);
        btn_international.setOnClickListener(myOnClickListener);
        initCityList();

    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * cityDB has to exist before either getCityArrayList call, because both calls query it. Each
     * area starts with the full, unfiltered list.
     */
    void initCityList() {
        cityDB = new CityDB(this);
        internalListView = (ListView) findViewById(R.id.internalListView);
        internalListView.setAdapter(new CityListAdapter(this, getCityArrayList(null, 0)));
        internalListView.setOnItemClickListener(this);
        
        internationalListView = (ListView) findViewById(R.id.internationalListView);
        internationalListView.setAdapter(new CityListAdapter(this, getCityArrayList(null, 1)));
        internationalListView.setOnItemClickListener(this);
        initIndex();
    }

    private void initIndex() {
        // Posts hideText on the main thread so the letter overlay can be hidden after a delay.
        mHandler = new Handler();
        initAlphabetLayout();
        mTextView = (TextView) findViewById(R.id.mTextView);
    }

    private void initAlphabetLayout() {
        alphabetLayout = (LinearLayout) findViewById(R.id.alphabetLayout);
        final String[] alphabet = new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // With weight 1 on every letter, the 26 views share the strip height evenly, which matches
        // the height / 26 slot size used by the touch handler.
        params.weight = 1f;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = DisplayUtil.dip2px(mContext, 2);
        int count = alphabet.length;
        for (int i = 0; i < count; i++) {
            TextView textView = new TextView(this);
            textView.setTextColor(0xff6d6d6d);
            textView.setTypeface(null, Typeface.BOLD);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            textView.setText(alphabet[i]);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(params);
            textView.setTag(i + 1);
            alphabetLayout.addView(textView);
        }
        alphabetLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        alphabetLayout.setBackgroundResource(R.drawable.city_index_bg);
                        // Maps the touch to one of 26 letter slots. With a 520 px strip a slot is
                        // 20 px, so y = 45 gives 45 / 20 = 2, which is "C".
                        int l = (int) (event.getY() / (alphabetLayout.getHeight() / 26));
                        // Clamps touches past either edge. With a 530 px strip a slot is 530 / 26
                        // = 20 px, so y = 525 gives 26, which is clamped to 25, "Z".
                        if (l > 25) {
                            l = 25;
                        } else if (l < 0) {
                            l = 0;
                        }
                        // -1 means the current list has no section for this letter. In that case
                        // the overlay is not shown and the list does not move.
                        int position = getPosition(alphabet[l]);
                        if (position != -1) {
                            mTextView.setText(alphabet[l]);
                            mTextView.setVisibility(View.VISIBLE);
                            // Removing the pending hide before posting a new one means the overlay
                            // disappears 1000 ms after the last letter change, not after the
                            // first.
                            mHandler.removeCallbacks(hideText);
                            mHandler.postDelayed(hideText, 1000l);
                            if (cityArea == 0) {
                                internalListView.setSelection(position);
                            } else {
                                internationalListView.setSelection(position);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Move maps the touch to its slot as down does.
                        l = (int) (event.getY() / (alphabetLayout.getHeight() / 26));
                        if (l > 25) {
                            l = 25;
                        } else if (l < 0) {
                            l = 0;
                        }
                        position = getPosition(alphabet[l]);
                        if (position != -1) {
                            mTextView.setText(alphabet[l]);
                            mTextView.setVisibility(View.VISIBLE);
                            mHandler.removeCallbacks(hideText);
                            mHandler.postDelayed(hideText, 1000l);
                            if (cityArea == 0) {
                                internalListView.setSelection(position);
                            } else {
                                internationalListView.setSelection(position);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Resource 0 clears the highlight set on ACTION_DOWN.
                        alphabetLayout.setBackgroundResource(0);
                        break;
                }
                // Returning true keeps this view receiving the MOVE and UP events of the gesture.
                return true;
            }
        });
    }

    /**
     * Returns the index of the first row whose firstLetter equals str. In the full list this is
     * the section header, because headers carry the letter. Recent and hot rows store an empty
     * letter, so they never match. In search results the first matching airport is returned
     * instead.
     */
    private int getPosition(String str) {
        int position = -1;
        int count = cityArrayList[cityArea].size();
        for (int i = 0; i < count; i++) {
            if (str.toString().equals(cityArrayList[cityArea].get(i).getFirstLetter())) {
                position = i;
                break;
            }
        }
        return position;
    }

    private Runnable hideText = new Runnable() {
        @Override
        public void run() {
            mTextView.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Converts using the display density. At density 2.0, 15 dip becomes 30 px. The cast truncates
     * any fraction.
     */
    public int convertDIP2PX(float dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

    /**
     * Synchronized on the activity, so two rebuilds of the shared slots cannot interleave. The
     * return value is also stored in cityArrayList[cityArea], and callers pass it straight to an
     * adapter.
     */
    private synchronized ArrayList<AirportBean> getCityArrayList(String filterStr /*站名 或者拼音*/, int cityArea /*0 国内  1 国际*/) {
        String sLike = "";
        // Clearing the slot first means the full-list branch below always rebuilds and never
        // reuses an earlier list.
        cityArrayList[cityArea] = null;

        if (filterStr != null && filterStr.trim().length() > 0) {
            cityArrayList[cityArea] = new ArrayList<AirportBean>();

            // Text that StringUtil.matcherEnglishCharacter accepts is matched against searchStr,
            // and any other text against portName.
            if (StringUtil.matcherEnglishCharacter(filterStr)) {
                sLike = "  where   searchStr like ? and cityArea='"+cityArea+"'";
            } else {
                sLike = "  where   portName like ? and cityArea='"+cityArea+"'";
            }
            SQLiteDatabase db = cityDB.getReadableDatabase();

            String sql = "select * from airPort_ch" + sLike ;
            // The bound argument gets a trailing %, so this is a prefix match. For example, "sh"
            // finds rows whose searchStr starts with "sh".
            Cursor cursor = db.rawQuery(sql, new String[] { filterStr + "%" });

            
            int count = cursor.getCount();// 数据库城市名条数

            int code1 = cursor.getColumnIndex("code");
            int portName = cursor.getColumnIndex("portName");
            int searchStr = cursor.getColumnIndex("searchStr");
            int firstLetter = cursor.getColumnIndex("firstLetter");
            int code = cursor.getColumnIndex("cityArea");
            int isHot = cursor.getColumnIndex("isHot");

            // Search results get no headers, and every row has background mode 0.
            while (cursor.moveToNext()) {
                String code1_ = cursor.getString(code1);
                String portName_ = cursor.getString(portName);
                String searchStr_ = cursor.getString(searchStr);
                String firstLetter_ = cursor.getString(firstLetter);
                // The cityArea and isHot columns are read as text and parsed. A non-numeric value
                // throws NumberFormatException.
                int code_ = Integer.parseInt(cursor.getString(code));
                int isHot_ = Integer.parseInt(cursor.getString(isHot));
                cityArrayList[cityArea].add(new SHAirportListMode().new AirportBean(code1_, portName_, searchStr_, firstLetter_, code_,isHot_ ,0));
            }
            cursor.close();
            db.close();
            return cityArrayList[cityArea];
        } 
        // Full list order: recent searches (if any), the hot header, hot airports, then every
        // airport of the area grouped under letter headers.
        if (cityArrayList[cityArea] == null){
            cityArrayList[cityArea] = new ArrayList<AirportBean>();
            
            addRecentSearch(cityArea);
            //添加 热门搜索
            cityArrayList[cityArea].add(new SHAirportListMode().new AirportBean("", getString(R.string.hot_search), "", "",cityArea,0 ,3));
            SQLiteDatabase db = cityDB.getReadableDatabase();

            String sql = "select * from airPort_ch where isHot > '0'  and cityArea='"+cityArea+"'";
            Cursor cursor = db.rawQuery(sql, null);
            int count = cursor.getCount();// 数据库城市名条数

            int code1 = cursor.getColumnIndex("code");
            int portName = cursor.getColumnIndex("portName");
            int searchStr = cursor.getColumnIndex("searchStr");
            int firstLetter = cursor.getColumnIndex("firstLetter");
            int code = cursor.getColumnIndex("cityArea");
            int isHot = cursor.getColumnIndex("isHot");
            
            // i counts rows from 1 so the first and last hot rows can be marked. With 3 hot rows
            // the modes are 1, 0, 2. With a single row the i == 1 branch wins, so that row gets
            // mode 1.
            int i = 1;
            while (cursor.moveToNext()) {
                String code1_ = cursor.getString(code1);
                String portName_ = cursor.getString(portName);
                String searchStr_ = cursor.getString(searchStr);
                // An empty letter keeps hot rows out of getPosition, so the index strip jumps to
                // the lettered sections below.
                String firstLetter_ = "";
                int code_ = Integer.parseInt(cursor.getString(code));
                int isHot_ = Integer.parseInt(cursor.getString(isHot));
                if(i == 1 ){
                    cityArrayList[cityArea].add(new SHAirportListMode().new AirportBean(code1_, portName_, searchStr_, firstLetter_, code_,isHot_ ,1));
                }else if(i == count){
                    cityArrayList[cityArea].add(new SHAirportListMode().new AirportBean(code1_, portName_, searchStr_, firstLetter_, code_,isHot_ ,2));
                }else{
                    cityArrayList[cityArea].add(new SHAirportListMode().new AirportBean(code1_, portName_, searchStr_, firstLetter_, code_,isHot_ ,0));
                }
                i ++ ;
            }
            cursor.close();
            // Ordering by firstLetter keeps each letter's airports together, which the group
            // detection below depends on.
            sql = "select * from airPort_ch where cityArea='"+cityArea+"' order by firstLetter asc";
            // The column indexes from the hot query are reused. Both queries select * from the
            // same table, so the column positions match.
            cursor = db.rawQuery(sql, null);
            String tempLetter = "";
            while (cursor.moveToNext()) {
                String code1_ = cursor.getString(code1);
                String portName_ = cursor.getString(portName);
                String searchStr_ = cursor.getString(searchStr);
                String firstLetter_ = cursor.getString(firstLetter);
                int code_ = Integer.parseInt(cursor.getString(code));
                int isHot_ = Integer.parseInt(cursor.getString(isHot));
                // A new letter starts a group. The previous last row is marked 2, then a mode-3
                // header is added with the letter in the name field, then the airport with mode 1.
                // For rows Aa, Ab, Ba the result is header A, Aa(1), Ab(0→2), header B, Ba(1→2).
                if (!tempLetter.equals(firstLetter_)) {
                    tempLetter = firstLetter_;
                    // The list is never empty here, because the hot header was already added. On
                    // the first group this marks the last hot row, or the hot header itself if
                    // there are no hot rows.
                    cityArrayList[cityArea].get(cityArrayList[cityArea].size()-1).setBackgroundMode(2);
                    cityArrayList[cityArea].add(new SHAirportListMode().new AirportBean(code1_, firstLetter_, searchStr_, firstLetter_, code_,isHot_ ,3));
                    cityArrayList[cityArea].add(new SHAirportListMode().new AirportBean(code1_, portName_, searchStr_, firstLetter_, code_,isHot_ ,1));
                    
                } else {
                    cityArrayList[cityArea].add(new SHAirportListMode().new AirportBean(code1_, portName_, searchStr_, firstLetter_, code_,isHot_ ,0));
                }

            }
            // Closes the final group. This is skipped when the area has no airports, since
            // tempLetter is then still empty.
            if (!tempLetter.equals("")) {
                cityArrayList[cityArea].get(cityArrayList[cityArea].size()-1).setBackgroundMode(2);
            }
            cursor.close();
            db.close();
        }
        return cityArrayList[cityArea];
    }
    
    /**
     * Appends up to the five newest rows of city_search (highest _id first) for cityArea into that
     * slot. The header is added only when at least one row exists. The slot must already hold a
     * list.
     */
    public void addRecentSearch(int cityArea){
        // Only the cursor is closed at the end. The database handle is left to dbSeatManager.
        SQLiteDatabase db = dbSeatManager.getDB();
        String sql = "select * from city_search where cityArea='"+cityArea+"' order by _id Desc  limit 0,5";
        Cursor cursor = db.rawQuery(sql, null);
        int cursorSize = cursor.getCount();
        Log.d("gml", "cursorSize-------" + cursorSize);
        if (cursorSize > 0) {
            cityArrayList[cityArea].add(new SHAirportListMode().new AirportBean("", getString(R.string.recentsearch), "", "",cityArea,0 ,3));
        }
        int code1 = cursor.getColumnIndex("code");
        int portName = cursor.getColumnIndex("portName");
        int searchStr = cursor.getColumnIndex("searchStr");
        int firstLetter = cursor.getColumnIndex("firstLetter");
        int code = cursor.getColumnIndex("cityArea");
        int isHot = cursor.getColumnIndex("isHot");


        // Rows are marked the same way as the hot rows. Five recent rows give modes 1, 0, 0, 0, 2.
        int i = 1;
        while (cursor.moveToNext()) {
            String code1_ = cursor.getString(code1);
            String portName_ = cursor.getString(portName);
            String searchStr_ = cursor.getString(searchStr);
            String firstLetter_ = "";
            int code_ = Integer.parseInt(cursor.getString(code));
            int isHot_ = Integer.parseInt(cursor.getString(isHot));
            if(i == 1 ){
                cityArrayList[cityArea].add(new SHAirportListMode().new AirportBean(code1_, portName_, searchStr_, firstLetter_, code_,isHot_ ,1));
            }else if(i == cursorSize){
                cityArrayList[cityArea].add(new SHAirportListMode().new AirportBean(code1_, portName_, searchStr_, firstLetter_, code_,isHot_ ,2));
            }else{
                cityArrayList[cityArea].add(new SHAirportListMode().new AirportBean(code1_, portName_, searchStr_, firstLetter_, code_,isHot_ ,0));
            }
            i ++ ;
        }
        cursor.close(); 
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Mode 3 marks header rows (recent, hot, and letter sections), and taps on them are
        // ignored. The check reads the current area's slot, which is the list the clicked adapter
        // holds.
        if (cityArrayList[cityArea].get(position).getBackgroundMode() != 3) {
            // 城市对象。 注意：这个应该不为null
            AirportBean bean = (AirportBean) parent.getItemAtPosition(position);

            // 如果搜索记录表中没有选中的城市，则增加
            Log.d("gml", "add---to ");
            // Each airport is stored in city_search at most once. It shows up under recent
            // searches the next time the full list is built.
            if (dbSeatManager.queryRecordCount(bean) <= 0) {
                dbSeatManager.insert(bean);
            }
            
            // The selected name and code go back to the caller through setResult, and finish
            // closes the picker.
            Intent local = new Intent(this, FlightSearchActivity2.class);
            local.putExtra("cityName", bean.getPortName());
            local.putExtra("cityCode", bean.getCode());

            setResult(RESULT_OK, local);
            finish();
            
        }
    }

    /**
     * 机场列表升级
     */
    public void airportCtityUP() {
        ServerControl sc = new ServerControl(
                "airportList");

        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                // Nothing changes unless the request succeeded and the body parsed into a model.
                if (sr.isContinue) {
                    SHAirportListMode mode = SHFlightApi
                            .airportList(sr.bodyData);

                    if (mode != null) {
                        // 获取本地储存版本号
                        String version = SharepreferenceFile
                                .readAirportList_Version();
                        // Any difference from the stored version string counts as newer. A string
                        // that merely differs triggers the update as well.
                        if (!mode.version.equals(version)) {
                            // 服务器版本和本地版本不相等，则更新本地
                            ArrayList<AirportBean> al = mode.airportList;

                            // The table is updated before the lists are rebuilt, so
                            // getCityArrayList reads the new rows.
                            updateDb(al);
                            // 本地表更新后重建两个列表
                            internalListView.setAdapter(new CityListAdapter(mContext, getCityArrayList(null, 0)));
                            internationalListView.setAdapter(new CityListAdapter(mContext, getCityArrayList(null, 1)));
                            // The version is saved only after the update and rebuild, so an
                            // exception in either leaves the old version stored and the update is
                            // tried again next time.
                            SharepreferenceFile
                                    .saveAirportList_Version(mode.version);
                        }
                    }
                }

            }
        };

        sc.startControl();
    }

    private ArrayList<AirportBean> addList = new ArrayList<AirportBean>();
    private ArrayList<AirportBean> upList = new ArrayList<AirportBean>();

    /**
     * An empty list leaves the table untouched, but the manager's database is still closed.
     */
    private void updateDb(ArrayList<AirportBean> al) {
        CityDBManager dbManager = new CityDBManager(mContext);

        int size = al.size();
        if (size > 0) {
            dbManager.update(al);
        }
        dbManager.closeDB();
    }
    
    
    
    /**
     * Handles both tab buttons. The chosen button is filled with the accent color, and the other
     * is left white with accent text.
     */
    class MyOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_internal:
                    // cityArea is set before the text is cleared. Clearing goes through
                    // afterTextChanged, which then rebuilds the newly selected area's full list.
                    cityArea = 0;
                    btn_internal.setBackgroundColor(Color.parseColor("#277EBD"));
                    btn_international.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    btn_internal.setTextColor(Color.parseColor("#FFFFFF"));
                    btn_international.setTextColor(Color.parseColor("#277EBD"));
                    internalListView.setVisibility(View.VISIBLE);
                    internationalListView.setVisibility(View.GONE);
                    et_cityName.setText("");
                    // Hides the soft keyboard after the switch.
                    Util.hideSoftInputFromWindow(et_cityName);
                    break;
                case R.id.btn_international:
                    cityArea = 1;
                    btn_internal.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    btn_international.setBackgroundColor(Color.parseColor("#277EBD"));
                    btn_internal.setTextColor(Color.parseColor("#277EBD"));
                    btn_international.setTextColor(Color.parseColor("#FFFFFF"));
                    internationalListView.setVisibility(View.VISIBLE);
                    internalListView.setVisibility(View.GONE);
                    et_cityName.setText("");
                    Util.hideSoftInputFromWindow(et_cityName);
                    break;
                default:
                    break;
            }
            
        }
        
    }
}
