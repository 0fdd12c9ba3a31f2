/*
 * Shows the result list of a flight search and lets the user follow or unfollow flights. Search
 * parameters arrive as intent extras, and flightSearch runs on each onResume and fills the
 * adapter. After each search a delayed handler message scrolls the list. The adapter posts message
 * 0 to follow or unfollow. Following first opens UserRoleActivity to get a role, and
 * onActivityResult then sends the add request using the flight ID kept in attentionFlightID, which
 * is saved across recreation. Both follow requests rerun the search on success so the list shows
 * the new follow state.
 */
package com.zenlano.shanghai.flight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.flight.model.SHFlightApi;
import com.zenlano.shanghai.flight.model.SHFlightListMode;
import com.zenlano.shanghai.flight.model.SHFlightListMode.FlightListBean;
import com.zenlano.shanghai.utils.CalendarUtil;
import com.zenlano.shanghai.utils.DateUtil;

import java.util.ArrayList;

import zenlano.kit.BaseActivity;
import zenlano.kit.progress.ProgressView;
import zenlano.sdk.config.GlobalConfig;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerControl.ServerListener;
import zenlano.sdk.serverApi.ServerResult;

public class SearchResultListForFlightActivity2 extends BaseActivity {

	/**
	 * Request code for UserRoleActivity; onActivityResult acts only on results carrying this code.
	 */
	private static final int REQUEST_USER_IDENTITY = 0;
	private Context mContext = this;
	private Handler mHandler;
	private ProgressView shProgressView;

	private TextView tv_searchResultIsNull;
	private View ll_searchResult;
	private TextView tv_flightCount;
	private TextView tv_date;
	private ListView listView;
	private ListViewAdapterForFlight listViewAdapter;

	private String searchType;
	private String departCityName;
	private String departCityCode;
	private String arriveCityName;
	private String arriveCityCode;
	private String searchStr;
	private String date;
	private String code;

	private ArrayList<FlightListBean> flightList;
	private String userMobile;
	private String userRole;
	private FlightListBean deleBean;
	private String attentionFlightID;
	/**
	 * Index of the first visible row, updated by onScroll; 0 means the list is at the top, which
	 * lets message 951 jump to the chosen flight instead of keeping the user's place.
	 */
	int positionMark = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the flight that is waiting for a role, so onActivityResult can still follow it
		// if the activity was recreated while UserRoleActivity was shown.
		if (savedInstanceState != null) {
			attentionFlightID = savedInstanceState.getString("attentionFlightID");
		}

		setContentView(R.layout.search_list_for_flight);

		mHandler = new MyHandler();

		Intent intent = getIntent();
		searchType = intent.getStringExtra("searchType");
		departCityName = intent.getStringExtra("departCityName");
		departCityCode = intent.getStringExtra("departCityCode");
		arriveCityName = intent.getStringExtra("arriveCityName");
		arriveCityCode = intent.getStringExtra("arriveCityCode");
		searchStr = intent.getStringExtra("searchStr");
		date = intent.getStringExtra("date");
		code = intent.getStringExtra("code");

		// With no user ID, the phone sent with a follow request and to the detail screen is an
		// empty string.
		if (GlobalConfig.getInstance().userID != null) {
			userMobile = GlobalConfig.getInstance().userPhone;
		} else {
			userMobile = "";
		}
		initWidget();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// The search runs on every resume, including the return from UserRoleActivity or the
		// detail screen, so follow state is reloaded each time.
		flightSearch(departCityCode, arriveCityCode, searchStr, date, code);
		listViewAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("attentionFlightID", attentionFlightID);
	}

	private void initWidget() {
		shProgressView = (ProgressView) findViewById(R.id.sh_progress_view);
		ll_searchResult = findViewById(R.id.ll_searchResult);
		tv_searchResultIsNull = (TextView) findViewById(R.id.tv_searchResultIsNull);
		tv_flightCount = (TextView) findViewById(R.id.tv_flightCount);
		tv_date = (TextView) findViewById(R.id.tv_date);
		// Without a date extra, the header shows today's month and day.
		if (date != null) {
			tv_date.setText(DateUtil.string2DateStringForChinese(date));
		} else {
			tv_date.setText(CalendarUtil.getMonth() + "月"
					+ CalendarUtil.getDayOfMonth() + "日");
		}
		
		// searchType must be a numeric string, because a missing or non-numeric value makes
		// parseInt throw. Type 0 titles by route, types 1 and 3 by the search text, and any other
		// value keeps the default title.
		switch (Integer.parseInt(searchType)) {
		case 0:
			// 按航线查询
			mTitleBar.setTitle(departCityName + " 到 " + arriveCityName);
			break;
		case 1:
			mTitleBar.setTitle(searchStr);
			break;
		case 3:
			mTitleBar.setTitle(searchStr);
			break;
		}

		listView = (ListView) findViewById(R.id.listView);
		// The adapter starts empty and holds its own list; search results are copied into it.
		listViewAdapter = new ListViewAdapterForFlight(mContext, mHandler,
				new ArrayList<FlightListBean>(), searchType);
		listView.setAdapter(listViewAdapter);
		listView.setOnItemClickListener(new ListViewOnItemClickListener());
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {

			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
				// arg1 is the position of the first visible row.
				positionMark = arg1;
			}
		});
	}

	/**
	 * 处理关注/取消关注请求及列表定位消息
	 */
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Message 0 comes from the adapter's follow button: arg1 0 asks for a role before
			// following, and arg1 1 unfollows. Its flightID is kept in attentionFlightID for onActivityResult.
			switch (msg.what) {
			case 0:
				deleBean = (FlightListBean) msg.obj;
				int ationType = msg.arg1;
				if (ationType == 0) {
					attentionFlightID = deleBean.flightID;
					Intent intent = new Intent();
					intent.setClass(mContext, UserRoleActivity.class);
					startActivityForResult(intent, REQUEST_USER_IDENTITY);
					overridePendingTransition(R.anim.bottom_in, 0);
				} else if (ationType == 1) {
					delAttention(deleBean.flightID);
				}
				break;
			case 951:
				// If the user has not scrolled, jump to the flight picked by smoothToPostion;
				// otherwise return to the row they were on.
				if (positionMark == 0) {
					smoothToPostion();
				} else {
					listView.setSelection(positionMark);
				}
				break;
			case 952:
				listView.setSelection(msg.arg1);
				break;
			}
		}
	}

	public void flightSearch(String startCity, String destCity,
			String searchStr, String date, String sign) {
		ServerControl sc = new ServerControl("flightSearch", "startCity",
				startCity, "destCity", destCity, "searchStr", searchStr,
				"date", date, "sign", sign);
		sc.serverListener = new ServerListener() {

			@Override
			public void serverFinish(ServerResult sr) {
				// A request failure switches the progress view to its error state and leaves the
				// list as it was.
				if(sr.exception!=null){
					shProgressView.showError();
					return;
				}
				if (sr.isContinue) {
					SHFlightListMode mode = SHFlightApi.flightSearch(sr.bodyData);
					flightList = mode.flightList;
					// An empty result hides the list block and shows the empty-result text
					// instead.
					if (flightList.size() == 0) {
						ll_searchResult.setVisibility(View.GONE);
						tv_searchResultIsNull.setVisibility(View.VISIBLE);
					} else {
						ll_searchResult.setVisibility(View.VISIBLE);
						tv_searchResultIsNull.setVisibility(View.GONE);
						listViewAdapter.flightList.clear();
						listViewAdapter.flightList.addAll(flightList);
						listViewAdapter.notifyDataSetChanged();
						tv_flightCount.setText(String.valueOf(flightList.size()));
						// Positioning is posted 100 ms later, so it runs after the adapter refresh
						// has been handed to the list.
						mHandler.sendEmptyMessageDelayed(951, 100);
					}
				}
			}
		};
		shProgressView.startControl(sc, null);
	}

	class ListViewOnItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position,
				long id) {
			FlightListBean thisrow = (FlightListBean) adapterView
					.getItemAtPosition(position);
			// Only rows whose isDetail is "1" open the detail screen; taps on other rows do
			// nothing.
			if (thisrow.isDetail.equalsIgnoreCase("1")) {
				Intent intent = new Intent();
				intent.setClass(mContext, FlightDetailActivity.class);
				intent.putExtra("flightID", thisrow.flightID);
				intent.putExtra("startDrome", thisrow.startDrome);
				intent.putExtra("arriveDrome", thisrow.arriveDrome);
				intent.putExtra("userMobile", userMobile);
				// The date is passed already formatted for display, not in the format used for the
				// search.
				intent.putExtra("date",
						DateUtil.string2DateStringForChinese(date));
				mContext.startActivity(intent);
			}
		}
	}
	

	/**
	 * 接收返回的数据使用平台用户身份
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {  
		// Tapping the role picker's background closes it without RESULT_OK, so nothing is
		// followed.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_USER_IDENTITY) {
				userRole = data.getStringExtra("userRole");
				addAttention(attentionFlightID, userRole, userMobile);
			}
		}
	}

	/**
	 * Sent without the progress view, so a failure shows nothing; on success the search is rerun
	 * to refresh follow state.
	 */
	private void addAttention(String flightID, String userRole,
			String userMobile) {
		ServerControl sc = new ServerControl("addAttention", "flightID",
				flightID, "role", userRole, "phone", userMobile);
		sc.serverListener = new ServerListener() {

			@Override
			public void serverFinish(ServerResult sr) {
				if (sr.isContinue) {
					flightSearch(departCityCode, arriveCityCode, searchStr,
							date, code);
					listViewAdapter.notifyDataSetChanged();
				}
			}
		};
		sc.startControl();
	}

	/**
	 * Unfollows at once without asking for a role, then reruns the search on success.
	 */
	private void delAttention(String flightID) {
		ServerControl sc = new ServerControl("delAttention", "flightID",
				flightID);
		sc.serverListener = new ServerListener() {

			@Override
			public void serverFinish(ServerResult sr) {
				if (sr.isContinue) {
					flightSearch(departCityCode, arriveCityCode, searchStr,
							date, code);
					listViewAdapter.notifyDataSetChanged();
				}
			}
		};
		sc.startControl();
	}

	/**
	 * Picks the first flight in list order for which DateUtil.Comparison of the current time
	 * against its planned start time ("yyyy-MM-dd HH:mm") is positive; if none matches, the
	 * position stays 0. For example, if the first match is at index 2 of five flights, message 952
	 * selects row 2 after 100 ms. flightList must already be set by a search.
	 */
	private void smoothToPostion() {
		int position = 0;
		for (int i = 0; i < flightList.size(); i++) {
			FlightListBean jsonObject = flightList.get(i);
			String planStartTime = jsonObject.planStartTime;
			if (DateUtil.Comparison(DateUtil.getDateTimeNow(), planStartTime,
					"yyyy-MM-dd HH:mm") > 0) {
				position = i;
				break;
			}
		}
		Message msgMessage = mHandler.obtainMessage();
		msgMessage.what = 952;
		msgMessage.arg1 = position;
		mHandler.sendMessageDelayed(msgMessage, 100);
	}
	
}
