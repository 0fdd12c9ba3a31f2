/*
 * Shows flight search results for either a city pair or a flight-number string passed in through
 * the Intent, and lets the user follow or unfollow a flight. flightSearch runs on every onResume
 * and again after each successful follow or unfollow. Its callback copies the returned flights
 * into the adapter's own list and then schedules message 951, which either scrolls to the first
 * row chosen by a time comparison or restores the last scroll position. Follow taps from the
 * adapter arrive at MyHandler as message 0. Following first opens UserRoleActivity and finishes in
 * onActivityResult through addAttention; unfollowing calls delAttention at once.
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

/**
 * 航班查询搜索结果页
 *
 */
public class SearchResultListForFlightActivity extends BaseActivity {

	/**
	 * Assigned at construction; it is the Activity itself, used for Intents and the adapter.
	 */
	private Context mContext = this;
	private View ll_searchResult;
	private TextView tv_searchResultIsNull;
	private TextView tv_flightCount;// 查询到的航班数
	private TextView tv_date;// 日期
	private ListView listView;
	private ListViewAdapterForFlight listViewAdapter;
	/**
	 * Last list returned by the server; smoothToPostion scans it, while the adapter keeps a
	 * separate list that receives a copy.
	 */
	private ArrayList<FlightListBean> flightList;

	private Handler mHandler;
	/**
	 * Request code for the role picker, matched again in onActivityResult.
	 */
	private static final int REQUEST_USER_IDENTITY = 0; // 关注点击角色选择
 
	private String searchType;// 搜索类型 0：城市查询，1：航班号查询
	private String departCityName;// 起飞城市名称
	private String departCityCode;// 起飞城市编号
	private String arriveCityName;// 目的地城市名称
	private String arriveCityCode;// 目的地城市编号
	private String searchStr;// 航班号
	private String date;// 航班日期
	private String code;// 校验code
	private String userMobile;// 用户手机号

	private String userRole;// 关注角色

	private ProgressView shProgressView;

	private FlightListBean deleBean;// 单条items
	private String attentionFlightID;// 待关注航班Id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_list_for_flight);
		// Created before initWidget because the adapter built there keeps this Handler for its
		// follow messages.
		mHandler = new MyHandler();
		searchType = getIntent().getStringExtra("searchType");
		departCityName = getIntent().getStringExtra("departCityName");
		departCityCode = getIntent().getStringExtra("departCityCode");
		arriveCityName = getIntent().getStringExtra("arriveCityName");
		arriveCityCode = getIntent().getStringExtra("arriveCityCode");
		searchStr = getIntent().getStringExtra("searchStr");
		date = getIntent().getStringExtra("date");
		code = getIntent().getStringExtra("code");
		// The flight ID chosen before opening the role picker is restored here, because this
		// Activity may be recreated before the picker's result comes back.
		if (savedInstanceState != null) {
			attentionFlightID = savedInstanceState.getString("attentionFlightID");
		}

		// The phone number is only used when a user ID is present; otherwise an empty string is
		// sent with follow requests and detail intents.
		if (GlobalConfig.getInstance().userID != null) {
			userMobile = GlobalConfig.getInstance().userPhone;
		} else {
			userMobile = "";
		}
		initWidget();
	}

	/**
	 * First visible row, kept up to date by the scroll listener; 0 makes message 951 compute a
	 * start row instead of restoring a position.
	 */
	int positionMark = 0;

	@Override
	protected void onResume() {
		super.onResume();
		// The search result arrives later in its callback, so this notifyDataSetChanged only
		// redraws the rows already held, such as after returning from the role picker or the
		// detail page.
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
		// The Intent date "yyyy-MM-dd" is shown as "yyyy.MM.dd"; without a date, the month and day
		// from CalendarUtil are shown instead.
		if (date != null) {
			tv_date.setText(DateUtil.string2DateString(date, "yyyy-MM-dd", "yyyy.MM.dd"));
		} else {
			tv_date.setText(CalendarUtil.getMonth() + "." + CalendarUtil.getDayOfMonth() + ".");
		}

		// searchType must be a numeric string: 0 titles the page with both city names, 1 and 3
		// with the search string, and other numbers leave the title unchanged.
		switch (Integer.parseInt(searchType)) {
		case 0:
			mTitleBar.setTitle(departCityName + " 到 " + arriveCityName);
			break;

		case 1:
			mTitleBar.setTitle(searchStr);
			break;

		case 3:
			mTitleBar.setTitle(searchStr);
			break;

		default:
			break;
		}
		listView = (ListView) findViewById(R.id.listView);
		// The adapter starts with its own empty list, and search results are later copied into it.
		listViewAdapter = new ListViewAdapterForFlight(mContext, mHandler,
				new ArrayList<FlightListBean>(), searchType);
		listView.setAdapter(listViewAdapter);
		listView.setOnItemClickListener(new ListViewOnItemClickListener());
		listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, 
					int visibleItemCount, int totalItemCount) {
				positionMark = firstVisibleItem;
			}
		});
	}

	/**************************************** 网络请求接口 **********************************************/
	/**
	 * 航班查询
	 * 
	 * @param startCity
	 * @param destCity
	 * @param searchStr
	 * @param date
	 * @param sign
	 */
	public void flightSearch(String startCity, String destCity,
			String searchStr, String date, String sign) {
		// The action name is followed by alternating parameter names and values.
		ServerControl sc = new ServerControl("flightSearch", "startCity",
				startCity, "destCity", destCity, "searchStr", searchStr,
				"date", date, "sign", sign);
		sc.serverListener = new ServerListener() {

			@Override
			public void serverFinish(ServerResult sr) {

				// An exception shows the progress view's error state; if isContinue is false,
				// nothing on screen changes.
				if (sr.exception != null) {
					shProgressView.showError();
				} else if (sr.isContinue) {
					SHFlightListMode mode = SHFlightApi.flightSearch(sr.bodyData);
					flightList = mode.flightList;
					// With zero flights only the container is swapped for the empty notice; the
					// adapter's list and the count text are left as they were.
					if (flightList.size() == 0) {
						ll_searchResult.setVisibility(View.GONE);
						tv_searchResultIsNull.setVisibility(View.VISIBLE);
					} else {
						ll_searchResult.setVisibility(View.VISIBLE);
						tv_searchResultIsNull.setVisibility(View.GONE);
						// Clears and refills in place because the adapter reads this exact list
						// object.
						listViewAdapter.flightList.clear();
						listViewAdapter.flightList.addAll(flightList);
						listViewAdapter.notifyDataSetChanged();
						tv_flightCount.setText(String.valueOf(flightList.size()));
						// The 100 ms delay lets the ListView lay out its new rows before message
						// 951 scrolls it.
						mHandler.sendEmptyMessageDelayed(951, 100);
					}
				}
			}
		};

		// Runs the request through the page's progress view, whose error state is shown on
		// failure.
		shProgressView.startControl(sc, null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK continues; a cancelled role selection leaves the flight unfollowed and
		// sends no request.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_USER_IDENTITY:
				// 保存角色信息
				userRole = data.getStringExtra("userRole");
				addAttention(attentionFlightID, userRole, userMobile);
				// attentionFlightID was set by the handler just before role selection was started, so the
				// result is applied to that flight.
				break;
			}
		}
	}

	/**
	 * 关注航班
	 * 
	 * @param flightID
	 *            航班Id
	 * @param role
	 *            乘机角色
	 * @param phone
	 *            手机号
	 */
	private void addAttention(String flightID, String role, String phone) {
		// On success the search is rerun so every row's follow state is reloaded from the server.
		ServerControl sc = new ServerControl("addAttention", "flightID",
				flightID, "role", role, "phone", phone);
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

		// Started directly rather than through the progress view, so there is no loading or error
		// state for this call.
		sc.startControl();
	}

	/**
	 * 取消关注
	 * 
	 * @param flightID
	 */
	private void delAttention(String flightID) {
		// Unfollowing needs no role, so it is sent straight from the handler without opening the
		// picker.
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

	// ************************* Handler *************************

	class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 关注按钮
				// The bean and its ID are stored before the role picker opens, since
				// onActivityResult reads attentionFlightID once the role comes back.
				deleBean = (FlightListBean) msg.obj;
				attentionFlightID = deleBean.flightID;
				int ationType = msg.arg1;

				if (ationType == 0) {
					// 关注,跳转角色选择
					Intent intent = new Intent();
					intent.setClass(mContext, UserRoleActivity.class);
					startActivityForResult(intent, REQUEST_USER_IDENTITY);
					// Uses the bottom_in animation for the picker's entry and none for this page's
					// exit.
					overridePendingTransition(R.anim.bottom_in, 0);
				} else if (ationType == 1) {
					// 取消关注
					delAttention(deleBean.flightID);
				}

				break;
			case 951:
				// 恢复滚动位置，首次加载时定位到对应航班
				if(positionMark == 0) {
					// Reached when positionMark is still 0, so the start row is computed from
					// departure times.
					smoothToPostion();
				} else {
					listView.setSelection(positionMark);
				}
				break;
			case 952:
				// Message 952 carries the row index to select in arg1.
				listView.setSelection(msg.arg1);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 列表点击事件
	 * 
	 *
	 */
	class ListViewOnItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,  
				int position, long id) {
			FlightListBean thisrow = (FlightListBean) adapterView.getItemAtPosition(position);
			// Only rows whose isDetail is "1" open the detail page; other taps do nothing.
			if (thisrow.isDetail.equalsIgnoreCase("1")) {
				Intent intent = new Intent();
				intent.setClass(mContext, FlightDetailActivity.class);
				intent.putExtra("flightID", thisrow.flightID);
				intent.putExtra("startDrome", thisrow.startDrome);
				intent.putExtra("arriveDrome", thisrow.arriveDrome);
				intent.putExtra("userMobile", userMobile);
				// The search date is converted by DateUtil.string2DateStringForChinese before it
				// is passed on.
				intent.putExtra("date", DateUtil.string2DateStringForChinese(date));
				mContext.startActivity(intent);
			}
		}
	}
	
	/**
	 * Picks the first index at which DateUtil.Comparison of the current time against the planned
	 * departure is positive, and 0 if none is. For example, if that first happens at index 3 of
	 * five flights, row 3 is selected.
	 */
	private void smoothToPostion() {
		int position = 0;
		for(int i = 0; i < flightList.size(); i++){
			FlightListBean bean = flightList.get(i);
			String planStartTime = bean.planStartTime;
			// The current time is read again on each iteration of the loop.
			String currentTime = DateUtil.getDateTimeNow(); // 当前时间
						
			long before = DateUtil.Comparison(currentTime,
					planStartTime, "yyyy-MM-dd HH:mm");
			if( before > 0 ) {
				position = i;
				break;
			}
		}
		
		Message msgMessage = mHandler.obtainMessage();
		msgMessage.what = 952;
		msgMessage.arg1 = position;
		// Sent after the same 100 ms delay, so the selection is applied after this round of
		// layout.
		mHandler.sendMessageDelayed(msgMessage, 100);
	}

}
