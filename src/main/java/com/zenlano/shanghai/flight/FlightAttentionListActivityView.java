/*
 * Builds the page that lists the user's followed flights: an inflated layout holding a title bar,
 * a pull-to-refresh XListView, a progress view and an "add" placeholder. visible() creates the
 * adapter the first time it runs, and then every call fetches the list through a ServerControl
 * "attentionFlight" request. The reply is parsed by SHFlightApi: an empty list shows the
 * placeholder, otherwise initLocalListViewAdapter rebuilds the adapter with a date header before
 * each new departure day. Rows are swipeable, and both unfollow controls send "delAttention" and
 * then fetch the whole list again. The adapter exists only after the first visible() call, so the
 * refresh and result paths depend on that call coming first.
 */
package com.zenlano.shanghai.flight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.customview.title.TitleBarLayout;
import com.zenlano.shanghai.customview.xListView.XListView;
import com.zenlano.shanghai.flight.model.SHFlightApi;
import com.zenlano.shanghai.flight.model.SHFlightAttentionListMode;
import com.zenlano.shanghai.utils.DateUtil;
import com.zenlano.shanghai.utils.DisplayUtil;
import com.zenlano.shanghai.utils.LogUtil;
import com.zenlano.shanghai.utils.StringUtil;
import com.zenlano.shanghai.utils.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import zenlano.kit.progress.ProgressDialog;
import zenlano.kit.progress.ProgressView;
import zenlano.sdk.cache.ImgCache;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

//“关注”界面——“航班”中的“关注”
public class FlightAttentionListActivityView extends LinearLayout implements TitleBarLayout.TopBackCall{
	private LinearLayout top_layout;
	private Context mContext;
	private XListView listView;
	private ListViewAdapter listViewAdapter;
	private ImageView iv_weatherIcon;
	private TextView tv_cuttentTEM;
	private ImageView iv_search;
	private RelativeLayout weatherLayout;
	private ProgressView shProgressView;
	
	/**
	 * Filled in the constructor and read by ListViewAdapter for the screen width, so the
	 * constructor must finish before any adapter is built.
	 */
	DisplayMetrics dm;
	private int lastY = 0;
    
    private LinearLayout ll_menuSwitch,ll_weatherClick;
    /**
     * Reset to 1 by a pull-to-refresh.
     */
    private int pageNum;
    /**
     * Flipped to false by the first visible() call, which also creates the adapter; activityResule
     * checks it so a reload never runs before the adapter exists.
     */
    private boolean isFirstVisible = true;
    
    public static final int MSG_CLOSE_REFRESH_ID = 99;
    
    /**
     * Static, so every instance of this view shares it.
     */
    public static boolean isRefreshing = false;
    /**
     * Cancelled and cleared by invisible(), which keeps the polling timer from running while the
     * page is hidden.
     */
    private Timer attentionFlightTimer;
	private TimerTask attentionFlightTimerTask;
	/**
	 * Polling period in milliseconds, which is 30 seconds.
	 */
	private final int POLLING_INTERVAL_ATTENTION = 30000;
	public FlightAttentionListActivityView(Context context) {
		this(context,null);
	}
	public FlightAttentionListActivityView(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.mContext = context;
		// The layout is inflated without a parent and then added as this view's only child at the
		// end of the constructor.
		View view = View.inflate(context, R.layout.flight_attention_list_activity, null);

		dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		shProgressView = (ProgressView) view.findViewById(R.id.sh_progress_view);
		listView = (XListView) view.findViewById(R.id.listView);
		add_attention = view.findViewById(R.id.add_flight);
		
		TitleBarLayout mTitleBar = (TitleBarLayout) view.findViewById(R.id.titlebar);
		// The left title button is hidden, which is why clickTitleBack and clickTitleClose do
		// nothing.
		mTitleBar.setLeftImageInVisable();
		mTitleBar.setImageButton(R.drawable.flight_add);
		mTitleBar.setTopBackCall(this);
		
		this.addView(view);
	}

	View add_attention;
	//显示关注的进来
	public void visible() {
		LogUtil.e("attention", "ViewPagerItemAttention isFirstVisible="+isFirstVisible);
		if (isFirstVisible) {
			LogUtil.e("attention", "ViewPagerItemAttentionViewPagerItemAttentionViewPagerItemAttention");
			isFirstVisible = !isFirstVisible;
			listViewAdapter = new ListViewAdapter(mContext, new ArrayList<SHFlightAttentionListMode.SHFlightAttentionListBean>());
			listView.setAdapter(listViewAdapter);
			listView.setOnScrollListener(new ListViewOnScrollListener());
			listView.setPullLoadEnable(false);
			listView.setXListViewListener(new MyIXListViewListener());
			listView.setFooterViewGONE();
		}
		// Runs on every call, so each time the page becomes visible the followed list is fetched
		// again, even when it was already set up.
		attentionFlight();
	}
	
	class MyIXListViewListener implements XListView.IXListViewListener {
		@Override
		public void onRefresh() {
			// A refresh starts over: paging resets, the current rows are removed and
			// previousAddTime is emptied before the new request goes out.
			pageNum = 1;
			listViewAdapter.clear();
			previousAddTime = "";
			// Passes the old isRefreshing value, the one from before this refresh, before the flag
			// is set to true.
			listView.setPullLoadEnable(isRefreshing);
			isRefreshing = true;
			attentionFlight();
			Log.d("mylog", "onRefresh");
			// The header indicator is closed right after the request starts, not in serverFinish,
			// so it does not wait for the reply.
			listView.stopRefresh();
		}

		@Override
		public void onLoadMore() {
		}
	}
	
	/**
	 * Closes both the refresh and the load-more indicators and stamps the current time as the last
	 * refresh time.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(DateUtil.Date2String(new Date(), "yyyy-MM-dd HH:mm:ss"));
	}
	
	public void invisible(){
		// A null check lets this run safely when no timer was started or when it was already
		// cancelled, and clearing both references means a later start has to build a new timer and
		// task.
		if(attentionFlightTimer != null){
			attentionFlightTimer.cancel();
    		attentionFlightTimer = null;
    		attentionFlightTimerTask = null;
		}
	}

	/**
	 * HomeActivity 把 onActivityResult 转到这里：有结果返回时重新加载关注列表
	 */
	public void activityResule(int requestCode, int resultCode, Intent data) {
		// A result only triggers a reload after the page has been shown once, because the adapter
		// that the reload fills does not exist before that.
		if (resultCode == Activity.RESULT_OK && !isFirstVisible) {
			attentionFlight();
		}
	}

	@Override
	public void clickTitleBack() {
	}

	@Override
	public void clickTitleClose() {

	}
	
	@Override
	public void clickRightAction() {
		// The title bar's right button, set to the flight_add image, opens the flight search
		// screen so the user can follow another flight.
		Intent intent = new Intent();
		intent.setClass(mContext, FlightSearchActivity2.class);
		mContext.startActivity(intent);
	}
	
	//将JsonList的数据赋进listViewAdapter
	private String previousAddTime = "";
	private void initLocalListViewAdapter(ArrayList<SHFlightAttentionListMode.SHFlightAttentionListBean> flightJsonObjectList) {
		// Clearing first makes each fetch replace the rows instead of appending to them, so
		// repeated polls or refreshes never duplicate flights.
		if(listViewAdapter.getCount() != 0){
			Log.d("hwr", "listViewAdapter.getCount()1: " + listViewAdapter.getCount());
			listViewAdapter.clear();
		}
		Log.d("hwr", "listViewAdapter.getCount()2: " + listViewAdapter.getCount());
		String previousPlanStartTime = "";
		for (SHFlightAttentionListMode.SHFlightAttentionListBean jsonObject : flightJsonObjectList) {
					// The departure time is reduced to its day, in "yyyy年MM月dd日" form, so flights
					// on the same day share one header.
					String currentPlanStartTime = DateUtil.string2DateString(jsonObject.planStartTime, "yyyy-MM-dd HH:mm", "yyyy年MM月dd日");
					// The list is assumed to be ordered by departure. For example, two flights on
					// one day and one on the next day give five items: header, flight, flight,
					// header, flight.
					if (!previousPlanStartTime.equals(currentPlanStartTime)) {// 与上次的不一样
						SHFlightAttentionListMode planStartTimeJsonObject = new SHFlightAttentionListMode() ;
						// A header item is a bean with only sortTime set, and getView uses a
						// non-empty sortTime to tell a header from a flight row.
						SHFlightAttentionListMode.SHFlightAttentionListBean bean = planStartTimeJsonObject. new SHFlightAttentionListBean();
						bean.sortTime = currentPlanStartTime;
						listViewAdapter.add(bean);
						previousPlanStartTime = currentPlanStartTime;
					}

			listViewAdapter.add(jsonObject);
		}

		listViewAdapter.notifyDataSetChanged();
		Log.d("hwr", "listViewAdapter.getCount()3: " + listViewAdapter.getCount());
	}
	
	public void attentionFlight() {
		ServerControl sc = new ServerControl("attentionFlight");
		sc.serverListener = new ServerControl.ServerListener() {
			
			public void serverFinish(ServerResult sr) {
				// A network or parse exception switches the progress view to its error state and
				// leaves the current rows as they are.
				if (sr.exception != null) {
					shProgressView.showError();
				} else {
					// When isContinue is false the reply is ignored, so the visibility of the list
					// and the placeholder stays unchanged.
					if (sr.isContinue) {
						SHFlightAttentionListMode mode = SHFlightApi.attentionFlight(sr.bodyData);
						// An empty followed list hides the list and shows the add placeholder in
						// its place.
						if(mode.flightList.size() == 0){
							add_attention.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}else{
							add_attention.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							initLocalListViewAdapter(mode.flightList);
						}
					}
				}
			}
		};
		// Sends the request through the inline progress view with no message; the result arrives
		// in serverFinish above.
		shProgressView.startControl(sc, null);
	}
	
	private void delAttention(String flightID) {
		ServerControl sc = new ServerControl("delAttention",
				"flightID", flightID);
		sc.serverListener = new ServerControl.ServerListener() {
			
			public void serverFinish(ServerResult sr) {
				// After a successful unfollow the whole list is fetched again instead of removing
				// one row locally, so the date headers are rebuilt as well.
				if(sr.isContinue){
					attentionFlight();
				}
			}
		};
		
		ProgressDialog pd = new ProgressDialog(mContext);
		// Unlike the list fetch, this runs in a modal dialog showing "正在取消关注..." ("cancelling
		// follow").
		pd.startControl(sc, "正在取消关注...");
	}
	/**
	 * Renders two kinds of rows from one list: a blue date header for beans that carry a sortTime,
	 * and a swipeable flight row for every other bean.
	 */
	public class ListViewAdapter extends ArrayAdapter<SHFlightAttentionListMode.SHFlightAttentionListBean> {
		private List<SHFlightAttentionListMode.SHFlightAttentionListBean> jsonList;
		private Context mContext;
		private float positonX = -1;
		private int mScreentWidth = dm.widthPixels;
		
		/**
		 * Display labels chosen by the numeric status of the flight; for example status "6" shows
		 * "起飞" (departed).
		 */
		public final String[] statusArr = new String[] { "计划","正在值机","值机截止","正在登机","立即登机","登机口关闭","起飞","到达","取消","延误","返航","备降" };
		
		public ListViewAdapter(Context mContext,List<SHFlightAttentionListMode.SHFlightAttentionListBean> objects) {
			super(mContext, 0, objects);
			jsonList = objects;
			this.mContext = mContext;
		}

		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			final SHFlightAttentionListMode.SHFlightAttentionListBean jsonObject = jsonList.get(position);
			
			String sortTime = jsonObject.sortTime;
			if (!TextUtils.isEmpty(sortTime)) {
				// Header rows are built as a new TextView on each call and never reuse
				// convertView; they get no tag, which is why the flight branch also checks the
				// tag.
				TextView textView = new TextView(mContext);
				convertView = textView;
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						DisplayUtil.dip2px(mContext, 40)));
				textView.setPadding(DisplayUtil.dip2px(mContext, 20), 0, 0, 0);
				textView.setGravity(Gravity.CENTER_VERTICAL);
				textView.setBackgroundColor(Color.parseColor("#50aafa"));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
				textView.setTypeface(Typeface.DEFAULT);
				textView.setTextColor(Color.parseColor("#ffffff"));
				// The header's "yyyy年MM月dd日" day is shown as "yyyy.MM.dd", on a bar 40dp tall with
				// 20dp of left padding.
				String tempTimeString = DateUtil.string2DateString(sortTime,"yyyy年MM月dd日", "yyyy.MM.dd");
				DateUtil.getWeek(sortTime,"yyyy年MM月dd日");
				textView.setText(tempTimeString);
			} else {
				ViewHolder holder = null;
				// 两个convertView不同，不能仅仅以convertView判空为依据
				// 必须多加一个条件，即convertView的tag不为null
				if (convertView == null || convertView.getTag() == null) {
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.flight_attention_listview_item_scroll2, null);
					holder = new ViewHolder();
					
					holder.flightNumber = (TextView) convertView.findViewById(R.id.tv_attention_flight_number);
					holder.img_attention_aircon_logo = (ImageView) convertView.findViewById(R.id.img_attention_aircon_logo);
					holder.imageView = (ImageView) convertView.findViewById(R.id.imageView_fly);
					holder.temp_line = (ImageView) convertView.findViewById(R.id.temp_line);
					holder.startDrome = (TextView) convertView.findViewById(R.id.flight_attention_start_address);
					holder.arriveDrome = (TextView) convertView.findViewById(R.id.flight_attention_arrive_address);
					holder.planStartTime = (TextView) convertView.findViewById(R.id.flight_attention_start_time);
					holder.planArriveTime = (TextView) convertView.findViewById(R.id.flight_attention_end_time);
					holder.status = (TextView) convertView.findViewById(R.id.tv_attention_list_status);
					holder.flight_update_time = (TextView) convertView.findViewById(R.id.flight_update_time);
					holder.hSView = (HorizontalScrollView) convertView.findViewById(R.id.hsv);
					
					holder.btTwo = (TextView) convertView.findViewById(R.id.button2);
					holder.btTwo.setTag(Integer.valueOf(position));
					holder.action = (View) convertView.findViewById(R.id.ll_action);
					holder.content = (LinearLayout) convertView.findViewById(R.id.ll_content);
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.content.getLayoutParams();
					// Making the content exactly as wide as the screen keeps the action area
					// off-screen to the right, so it can only be reached by scrolling the
					// HorizontalScrollView.
					lp.width = mScreentWidth;
					convertView.setTag(holder);
					
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				convertView.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						int preIndex = -1;
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							//点下滑动屏幕的一瞬间，进行判断
							if (preIndex != -1) {
								// 滑动后按下，只影响当前Item，而不残留
								ViewHolder preHolder = (ViewHolder) v.getTag();
								preHolder.hSView.smoothScrollTo(0, 0);
							}
							// 按下时继续执行与抬起相同的复位逻辑
						case MotionEvent.ACTION_UP:
							// When the finger lifts, the row snaps to one of two positions. With
							// an action area 200px wide, a scroll of 90 is below 100 and closes
							// the row, while a scroll of 120 opens it fully to 200.
							ViewHolder vHolder = (ViewHolder) v.getTag();
							int scrollX = vHolder.hSView.getScrollX();
							int actionW = vHolder.action.getWidth();
							// 滑动超过操作区宽度的一半则展开，否则收回
							if (scrollX < actionW / 2) {
								vHolder.hSView.smoothScrollTo(0, 0);
							} else {
								vHolder.hSView.smoothScrollTo(actionW, 0);
							}
							// Returning true consumes the down and up events, so the row's own
							// touch handling does not see them.
							return true;
						}
						return false;
					}
				});

				// A recycled row may still be swiped open from the flight it showed before, so it
				// is closed before it is bound to a new flight.
				if (holder.hSView.getScrollX() != 0) {
					holder.hSView.scrollTo(0, 0);
				}
				
				holder.flightNumber.setText(jsonObject.airCom.substring(0,5) + jsonObject.flightNumber);//航班信息		
				ImgCache.cache(jsonObject.airComLogo, holder.img_attention_aircon_logo).joinCacheList();
				holder.startDrome.setText(StringUtil.substringRetain4(jsonObject.startDrome) + jsonObject.startTeam);//起飞地点
				
				holder.planStartTime.setText(DateUtil.string2DateString(jsonObject.planStartTime, "yyyy-MM-dd HH:mm","HH:mm"));

				String planStartTime = jsonObject.planStartTime;
				String format_planStartTime = DateUtil.string2DateString(planStartTime, "yyyy-MM-dd HH:mm","HH:mm");
				holder.planStartTime.setText(format_planStartTime);//起飞时间
				
				holder.arriveDrome.setText(StringUtil.substringRetain4(jsonObject.arriveDrome) + jsonObject.arriveTeam);//到达地点
				
				String planArriveTime = jsonObject.planArriveTime;
				String format_planArriveTime = DateUtil.string2DateString(planArriveTime, "yyyy-MM-dd HH:mm","HH:mm");
				String startDate = DateUtil.string2DateString(planStartTime, "yyyy-MM-dd HH:mm","yyyy-MM-dd");
				String arriveDate = DateUtil.string2DateString(planArriveTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd");
				
				// Any difference between the departure and arrival dates adds the prefix "次日"
				// (next day) to the arrival time.
				if (startDate.equals(arriveDate)) {
					holder.planArriveTime.setText(format_planArriveTime);
				} else {
					holder.planArriveTime.setText("次日"+ format_planArriveTime);
				}
				// An active value of "0" shows the neutral plane icon and hides the status text;
				// any other value shows the status label chosen by parsing status as an index into
				// statusArr.
				if ("0".equals(jsonObject.active)) {
					Util.getRValue("flight_status_0" + jsonObject.status);
					holder.imageView.setBackgroundResource(R.drawable.flight_attation_item_status0);//从起飞地点到到达地点的圆圈上面的飞机图标,根据我们关注的信息不同，动态显示状态
					holder.status.setVisibility(View.GONE);
				} else {
					holder.status.setVisibility(View.VISIBLE);
					holder.imageView.setBackgroundResource(R.drawable.icon_flight_list_from_to2);//从起飞地点到到达地点的圆圈上面的飞机图标,根据我们关注的信息不同，动态显示状态
					Util.getRValue("flight_status_" + jsonObject.status);
					holder.status.setText(statusArr[Integer.parseInt(jsonObject.status)]);//状态
				}
				
				// A tap on the row content opens the detail screen, but only when the flight has
				// an ID.
				holder.content.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String flightID = jsonObject.flightID;
						if (!TextUtils.isEmpty(flightID)) {
							Intent intent = new Intent();
							intent.setClass(mContext, FlightDetailActivity.class);
							intent.putExtra("flightID", flightID);
							mContext.startActivity(intent);
						}
					}
				});
				
				//更新于
				if( !TextUtils.isEmpty(jsonObject.updateTime)){
					// Shows "更新于" (updated) followed by how long ago updateTime was; an empty
					// updateTime clears the text, so a recycled row shows no stale value.
					Date updateDate = DateUtil.string2Date(jsonObject.updateTime, "yyyy-MM-dd HH:mm");
					holder.flight_update_time.setText("更新于" + DateUtil.countTimesBeforeNow(	updateDate));
				} else {
					holder.flight_update_time.setText("");
				}
				
				// 取消关注按钮的信息
				holder.btTwo.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						delAttention(jsonObject.flightID);
					}
					
				});
				// Looked up again on every bind, not kept from holder creation; it unfollows the
				// same way as the swipe button.
				holder.iv_attention = convertView.findViewById(R.id.iv_attention);
				holder.iv_attention.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						delAttention(jsonObject.flightID);
					}
					
				});
				
				
				// The divider is shown only when a next item exists and has a non-empty
				// arriveDrome. Header beans get only sortTime set, so the divider appears between
				// flights of the same day and is hidden before a header and after the last row.
				if (position < jsonList.size() - 1) {
					int prePostion = position + 1;
					if (jsonList.get(prePostion) != null) {
						if (!TextUtils.isEmpty(jsonList.get(prePostion)	.arriveDrome)) {
							System.out.println("position=" + position);
							holder.temp_line.setVisibility(View.VISIBLE);
						} else {
							holder.temp_line.setVisibility(View.GONE);
						}
					} else {
						holder.temp_line.setVisibility(View.GONE);
					}
				} else {
					holder.temp_line.setVisibility(View.GONE);
				}
				
			}

			return convertView;
		}

		/**
		 * Caches the child views of a flight row in the row's tag so a recycled row skips the
		 * findViewById lookups.
		 */
		class ViewHolder {
			ImageView imageView, img_attention_aircon_logo, temp_line;
			TextView startDrome, arriveDrome, planArriveTime,planStartTime,flightNumber,status,flight_update_time;
			/**编辑后的取消关注按钮*/
			public TextView btTwo;
			public LinearLayout content;
			/** 支持滑动删除添加用的参数 */
			public HorizontalScrollView hSView;
			
			public TextView tvContent;
			/** 支持滑动删除后，删除时的删除按钮 */
			public View action;
			public View iv_attention;
			
			
		}
	}

	
	/**
	 * Registered in visible(); both callbacks are empty, so scrolling has no side effects.
	 */
	class ListViewOnScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		}
	}
}
