/*
 * Shows one flight's detail screen. onCreate takes the flight id from the starting intent, binds
 * the views and sets up pull-to-refresh. Every onResume and every pull calls flightDetail, whose
 * server result is parsed into flightDetail and drawn by fillData. fillData then starts
 * flightSearch for the newest dynamic message, and tapping that message block calls flightMSg to
 * fill the full list. Following goes through the role screen and onActivityResult into
 * addAttention, and unfollowing calls delAttention directly; both reload the detail when the
 * server answers. fillData, onClick, clickRightAction and the follow icon's listener all read
 * flightDetail, so a detail must have loaded first.
 */
package com.zenlano.shanghai.flight;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.customview.xListView.ElasticScrollView;
import com.zenlano.shanghai.flight.message.FlightDetailMessageListViewAdapter2;
import com.zenlano.shanghai.flight.model.SHFlightApi;
import com.zenlano.shanghai.flight.model.SHFlightDetailMode;
import com.zenlano.shanghai.flight.model.SHFlightMessageMode;
import com.zenlano.shanghai.utils.DateUtil;
import com.zenlano.shanghai.utils.DisplayUtil;
import com.zenlano.shanghai.utils.Util;
import com.zenlano.shanghai.weather.WeatherActivity;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import zenlano.kit.BaseActivity;
import zenlano.kit.progress.ProgressDialog;
import zenlano.kit.progress.ProgressView;
import zenlano.sdk.cache.ImgCache;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

/**
 * 航班详情界面
 */
public class FlightDetailActivity extends BaseActivity implements View.OnClickListener{
	
	
	/**
	 * Holds the activity itself, so the inflaters, intents and message adapter created inside
	 * listeners all use this screen as their context.
	 */
	private Context 				mContext = this;
	/**
	 * Assigned at the end of onCreate, so the first use, the flightDetail call in onResume, finds
	 * it set. Detail requests run through it, and it shows its error view when a request throws.
	 */
	private ProgressView			shProgressView;
	
	private LinearLayout 			ll_eventListDynamic;
	private LinearLayout 			ll_wayStopDrome;
	private LinearLayout 			ll_arriveWeather;
	private LinearLayout 			ll_startWeather;
	private ListView 				listViewInSlidingDrawer;
	private LinearLayout 			fldetail_south;
	private TextView 				fldetail_text;
	
	/**
	 * The full message list stays hidden until the newest-message block is tapped. flightSearch
	 * checks its visibility so the summary block does not come back once the list is open.
	 */
	private MylistView 				listDynamic;
	
	/**
	 * Pull-to-refresh container. Most views sit in the content handed to it, which is why
	 * initWiget looks them up on innerScrollLayout rather than on the activity.
	 */
	private ElasticScrollView		elasticScrollView;
		
	private TextView 				tv_date,tv_airCom,tv_flightMode,tv_flightCount,
									tv_startDrome,tv_startTeam,tv_startTime,tv_startTime2,
									tv_arriveDrome,tv_arriveTeam,tv_arriveTime,tv_arriveTime2,
									tv_luggage,tv_voyages,tv_flightNumber,tv_startTimeExplain,tv_eventList,
									tv_pToS,tv_arriveRoad,tv_procedure,tv_arriveTimeExplain,tv_update_time,
									tv_status,tv_arriveCity,tv_startCity,tv_allTime,
									tv_wayStopDrome,tv_plant_wayStopTime,tv_plant_wayStopLongTime,
									tv_startCuttentTEM,tv_arriveCuttentTEM,tv_arrive_Day,tv_start_Day,home_flitht_jzrq,tv_statusTime;
	private TextView 				tv_rightOdds,tv_call,tv_planArriveTime,tv_startNextDay,tv_planStartTime,airdrome_state,aboveStatus;
	private TextView 				tv_startRoad;
	
	
	/**
	 * Request code for the role screen. onActivityResult adds the follow only for this code
	 * together with RESULT_OK.
	 */
	private static final int		REQUEST_USER_IDENTITY = 0x0000;
	
	private ImageView 				send_sms;
	private ImageView 				tv_eventList_more;
	private ImageView 				iv_airlineLogo;
	private ImageView 				iv_arriveWeatherIcon;
	private ImageView 				iv_startWeatherIcon;
	private ImageView 				iv_attention;
	private ImageView 				iv_arrow;
	
	private View 					arrive_road_map;
	private View 					start_road_map;
	
	private int 					upDown;
	private SlidingDrawer 			slidingDrawer;
	private RelativeLayout 			ll_flightDynamicMessage;

	private boolean 				flightDetailLoadIsSuccessful;
	/**
	 * The last parsed detail. It is replaced on each successful flightDetail response and is null
	 * until the first one arrives.
	 */
	private SHFlightDetailMode		flightDetail;
	
	private RelativeLayout 			rl_flightLineLayout;
	
	
	private int 					selectedItemID = -1;
	
	/** 航班动态ID*/
	private String 					flightID;
	/** 用户角色*/
	private String 					userRole;
	/** 用户电话号码*/
	private String 					userMobile;
	private boolean 				slipButtonCheckState;
	/** 是否正在刷新*/
	private boolean					isRefreshing;
	

	private HashMap<String, SoftReference<Bitmap>> cache_pic_bitmap;
	/**
	 * The middle block. fillData picks its background by comparing the planned times with the
	 * current time.
	 */
	FrameLayout temp_center;
	/* 航班状态 */
	String[] flightStatus = new String[] { "计划", "正在值机", "值机截止", "正在登机", "立即登机", "登机口关闭", "起飞", "到达",
			"取消", "延误", "返航", "备降" };
	private String 					southStr;
	private String					southUrl;
	
	// 计划到达时间
	private String 					planArriveTime;
	// 计划起飞时间
	private String 					planStartTime;

	/** 
	 * onCreate中被调用
	 */
	void initWiget() {
		// The scroll view lives in the activity layout, but its content is inflated separately and
		// handed to it. Views found below through innerScrollLayout belong to that content.
		elasticScrollView = (ElasticScrollView) findViewById(R.id.fight_scrollview);
		LinearLayout 			innerScrollLayout = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.flight_detail_inner_scrol_layout2, null);
		elasticScrollView.setInnerScrollLayout(mContext, innerScrollLayout);
		
		tv_eventList_more = (ImageView)innerScrollLayout.findViewById(R.id.tv_eventList_more);
		listDynamic = (MylistView)innerScrollLayout.findViewById(R.id.listView_dynamic);
		
		
		// The date and update-time labels are looked up on the activity, not on the inner layout,
		// so they sit outside the scrolling content.
		tv_date	   = (TextView) findViewById(R.id.tv_date);				//日期
		tv_update_time=(TextView) findViewById(R.id.tv_update_time);	//更新时间
		
		iv_attention 		= (ImageView) innerScrollLayout.findViewById(R.id.iv_attention);			//关注
		temp_center			=(FrameLayout) innerScrollLayout.findViewById(R.id.temp_center);
		
		iv_airlineLogo 		= (ImageView)innerScrollLayout.findViewById(R.id.iv_airlineLogo); 			//航空公司Logo
		tv_flightNumber		= (TextView) innerScrollLayout.findViewById(R.id.tv_flightNumber);			//航班号
		tv_airCom			= (TextView) innerScrollLayout.findViewById(R.id.tv_airCom);				//航空公司名称
		tv_flightMode		= (TextView) innerScrollLayout.findViewById(R.id.tv_flightMode);			//机型
		tv_startDrome		= (TextView) innerScrollLayout.findViewById(R.id.tv_startDrome);			//始发地机场
		tv_startTeam		= (TextView) innerScrollLayout.findViewById(R.id.tv_startTeam);				//出发航站楼
		tv_startRoad		= (TextView) innerScrollLayout.findViewById(R.id.tv_startRoad); 			//登机口
		tv_procedure		= (TextView) innerScrollLayout.findViewById(R.id.tv_procedure);				//值机柜台
		tv_planStartTime	= (TextView) innerScrollLayout.findViewById(R.id.tv_planStartTime);			//计划起飞时间
		tv_startTime		= (TextView) innerScrollLayout.findViewById(R.id.tv_startTime);				//实际或预计起飞时间
		tv_startTime2		= (TextView) innerScrollLayout.findViewById(R.id.tv_startTime2);			//计划起飞时间
		tv_start_Day		= (TextView) innerScrollLayout.findViewById(R.id.tv_start_Day);				//实际起飞或者预计起飞
		tv_status			= (TextView) innerScrollLayout.findViewById(R.id.tv_flight_status);			//航班状态
		
		tv_arriveDrome		= (TextView) innerScrollLayout.findViewById(R.id.tv_arriveDrome);			//目的地机场
		tv_arriveTeam		= (TextView) innerScrollLayout.findViewById(R.id.tv_arriveTeam);			//到达航站楼
		tv_arriveRoad		= (TextView) innerScrollLayout.findViewById(R.id.tv_arriveRoad);
		tv_luggage			= (TextView) innerScrollLayout.findViewById(R.id.tv_luggage);				//行李转盘
		tv_planArriveTime	= (TextView) innerScrollLayout.findViewById(R.id.tv_planArriveTime);		//计划到达时间
		tv_arriveTime		= (TextView) innerScrollLayout.findViewById(R.id.tv_arriveTime);			//实际或预计到达时间
		tv_arriveTime2		= (TextView) innerScrollLayout.findViewById(R.id.tv_arriveTime2);			//计划到达时间
		tv_arrive_Day		= (TextView) innerScrollLayout.findViewById(R.id.tv_arrive_Day);			//实际到达或者预计到达
		ll_wayStopDrome		= (LinearLayout)innerScrollLayout.findViewById(R.id.ll_wayStopDrome);		//经停区域
		tv_wayStopDrome		= (TextView) innerScrollLayout.findViewById(R.id.tv_wayStopDrome);			//经停机场
		tv_plant_wayStopTime= (TextView) innerScrollLayout.findViewById(R.id.tv_plant_wayStopTime);		//经停计划时间
		tv_plant_wayStopLongTime = (TextView) innerScrollLayout.findViewById(R.id.tv_plant_wayStopLongTime);//经停时长
		
		iv_startWeatherIcon	= (ImageView) innerScrollLayout.findViewById(R.id.iv_startWeatherIcon);		//始发地天气图标
		tv_startCuttentTEM	= (TextView) innerScrollLayout.findViewById(R.id.tv_startCuttentTEM);		//始发地当前温度
		iv_arriveWeatherIcon = (ImageView) innerScrollLayout.findViewById(R.id.iv_arriveWeatherIcon);	//到达地天气图标
		tv_arriveCuttentTEM	= (TextView) innerScrollLayout.findViewById(R.id.tv_arriveCuttentTEM);		//到达地当前温度
		
		//最新的动态消息
		ll_flightDynamicMessage = (RelativeLayout) innerScrollLayout.findViewById(R.id.ll_flightDynamicMessage); 
		tv_eventList		= (TextView)innerScrollLayout.findViewById(R.id.tv_eventList);				//最新动态
		home_flitht_jzrq = (TextView)innerScrollLayout.findViewById(R.id.home_flitht_jzrq);			//随航班状态显示值机柜台、登机口或行李转盘
	
	}

	/**
	 * 获取到网上数据后填充布局
	 */
	void fillData(){
		// 按计划起飞、到达时间与当前时间的先后设置背景
		if (DateUtil.Comparison(flightDetail.planStartTime,
				DateUtil.getDateTimeNow(), "yyyy-MM-dd HH:mm") < 0) {
			temp_center.setBackgroundResource(R.drawable.home_cg_1);

		} else if (DateUtil.Comparison(flightDetail.planStartTime,
				DateUtil.getDateTimeNow(), "yyyy-MM-dd HH:mm") > 0
				&& DateUtil.Comparison(flightDetail.planArriveTime, DateUtil.getDateTimeNow(),
						"yyyy-MM-dd HH:mm") < 0) {
			temp_center.setBackgroundResource(R.drawable.home_cg_2);

		} else if (DateUtil.Comparison(flightDetail.planArriveTime,
				DateUtil.getDateTimeNow(), "yyyy-MM-dd HH:mm") > 0) {
			// This branch is reached when the first two tests fail, for example when the start
			// time compares equal to now. If this test fails too, temp_center keeps the background
			// from a previous fill, because the view is reused on each refresh.
			temp_center.setBackgroundResource(R.drawable.home_cg_3);

		}


		

		String date = getIntent().getStringExtra("date");

		if (TextUtils.isEmpty(date)) {
			DateUtil.string2DateStringForChinese(flightDetail.planStartTime,
					"yyyy-MM-dd HH:mm", "yyyy.MM.dd");
		}
		// The header date always comes from the planned start time. It is reformatted from
		// minute-level yyyy-MM-dd HH:mm to the dot-separated year, month and day only.
		tv_date.setText(DateUtil.string2DateString(flightDetail.planStartTime,
				"yyyy-MM-dd HH:mm", "yyyy.MM.dd"));

		// When the server sends no update time, this is skipped and the label keeps whatever a
		// previous load put there.
		if (!TextUtils.isEmpty(flightDetail.updateTime)) {
			Date updateDate = DateUtil.string2Date(flightDetail.updateTime,
					"yyyy-MM-dd HH:mm");

			// countTimesBeforeNow gives the age of the update, shown after the prefix meaning
			// "updated".
			tv_update_time.setText("更新于" + DateUtil.countTimesBeforeNow(updateDate));
		}

		// ***************************************************************************
		// 航班信息
		tv_airCom.setText(flightDetail.airCom);// 航空公司
		tv_flightNumber.setText(flightDetail.flightNumber);// 航班号

		tv_flightMode.setText("机型：" + flightDetail.flightMode);
		// The airport label joins airport and terminal with no separator. The terminal also gets
		// its own labelled line below.
		tv_startDrome.setText(flightDetail.startDrome + flightDetail.startTeam);
		tv_startTeam.setText("航站楼: " + flightDetail.startTeam);

		// A missing check-in counter, gate, baggage belt or arrival gate each shows a double dash
		// instead of an empty label.
		if (TextUtils.isEmpty(flightDetail.procedure)) {
			tv_procedure.setText("--");
		} else {
			tv_procedure.setText(flightDetail.procedure);
		}

		// 登机口
		if (TextUtils.isEmpty(flightDetail.startRoad)) {
			tv_startRoad.setText("--");
		} else {
			tv_startRoad.setText(flightDetail.startRoad);
		}

		tv_arriveDrome.setText(flightDetail.arriveDrome + flightDetail.arriveTeam);
		tv_arriveTeam.setText("航站楼: " + flightDetail.arriveTeam);

		// 行李转盘
		if (TextUtils.isEmpty(flightDetail.luggage)) {
			tv_luggage.setText("--");
		} else {
			tv_luggage.setText(flightDetail.luggage);
		}

		if (TextUtils.isEmpty(flightDetail.arriveRoad)) {
			tv_arriveRoad.setText("--");
		} else {
			tv_arriveRoad.setText(flightDetail.arriveRoad);
		}

		// 出发地、到达地当前温度
		tv_startCuttentTEM.setText(flightDetail.startTem);
		tv_arriveCuttentTEM.setText(flightDetail.arriveTem);

		// The follow icon appears only when isAttent is 1. yetFocus then chooses the filled or
		// empty icon and the title-bar button text, meaning unfollow or follow.
		if (flightDetail.isAttent.equalsIgnoreCase("1")) {
			iv_attention.setVisibility(View.VISIBLE);
			if ("1".equals(flightDetail.yetFocus)) {
				iv_attention.setImageResource(R.drawable.img_attention_true);
				mTitleBar.setrightTitle("取消关注");
			} else {
				iv_attention.setImageResource(R.drawable.img_attention_false);
				mTitleBar.setrightTitle("关注");
			}
		} else {
			iv_attention.setVisibility(View.GONE);
		}

		
		// A new listener is set on every fill, even when the icon is gone. It reads flightDetail
		// at click time, so after a refresh it uses the newest yetFocus: 0 opens the role screen
		// for a result, and any other value unfollows.
		iv_attention.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("0".equals(flightDetail.yetFocus)) {
					Intent intent = new Intent();
					intent.setClass(mContext, UserRoleActivity.class);
					startActivityForResult(intent, REQUEST_USER_IDENTITY);
					overridePendingTransition(R.anim.bottom_in, 0);
				} else {
					delAttention(flightID);
				}

			}
		});


		// The logo URL is handed to ImgCache together with the target view rather than loaded
		// inline here.
		String imageUrl = flightDetail.airComLogo;
		ImgCache.cache(imageUrl, iv_airlineLogo).joinCacheList();

		// 起飞时间
		String startTime;
		// The actual time takes precedence over the predicted one, and only an empty string counts
		// as missing. With both empty, a dash appears under the "predicted" heading. A null actual
		// time goes to the else branch and is formatted as the actual time.
		if ("".equals(flightDetail.startTime)) {
			if ("".equals(flightDetail.predictStartTime)) {
				tv_startTime.setText("--");
				tv_start_Day.setText("预计起飞");
			} else {
				startTime = flightDetail.predictStartTime;
				tv_start_Day.setText("预计起飞");
				startTime = DateUtil.string2DateString(startTime, "yyyy-MM-dd HH:mm", "HH:mm");
				tv_startTime.setText(startTime);
			}
		} else {
			
			startTime = flightDetail.startTime;
			tv_start_Day.setText("实际起飞");
			startTime = DateUtil.string2DateString(startTime, "yyyy-MM-dd HH:mm", "HH:mm");
			tv_startTime.setText(startTime);
		}
		// The second start label always shows the planned time as HH:mm, beside the actual or
		// predicted time above.
		tv_startTime2.setText(DateUtil.string2DateString(flightDetail.planStartTime,
				"yyyy-MM-dd HH:mm", "HH:mm"));

		// 到达时间
		String arriveTime;
		// Same precedence as departure: actual time first, then predicted, then a dash, each
		// converted to HH:mm.
		if ("".equals(flightDetail.arriveTime)) {
			if ("".equals(flightDetail.predictArriveTime)) {
				tv_arrive_Day.setText("预计到达");
				tv_arriveTime.setText("--");
			} else {
				arriveTime = flightDetail.predictArriveTime;
				tv_arrive_Day.setText("预计到达");
				arriveTime = DateUtil.string2DateString(arriveTime,
						"yyyy-MM-dd HH:mm", "HH:mm");
				tv_arriveTime.setText(arriveTime);
			}
		} else {
			arriveTime = flightDetail.arriveTime;
			tv_arrive_Day.setText("实际到达");
			arriveTime = DateUtil.string2DateString(arriveTime,
					"yyyy-MM-dd HH:mm", "HH:mm");
			tv_arriveTime.setText(arriveTime);
		}
		tv_arriveTime2.setText(DateUtil.string2DateString(
				flightDetail.planArriveTime, "yyyy-MM-dd HH:mm", "HH:mm"));

		/*
		 * 航班状态 status： 0计划，1正在值机，2值机截止，3正在登机，4立即登机，5登机口关闭，6起飞，7到达，8取消，9延误，10返航，11备降
		 */
		if (!"".equals(flightDetail.status) && flightDetail.status != null) {
			Util.getRValue("flight_status_" + flightDetail.status);
			// The parsed status is used directly as an index into flightStatus. Its values 0 to 11
			// line up with the names listed there and in the status comment above.
			int state = Integer.valueOf(flightDetail.status);
			tv_status.setText(flightStatus[state]);

			// The plain status name is set first, then the stage adds detail. During planning and
			// check-in, a known gate replaces the status text and the counter goes to
			// home_flitht_jzrq. During boarding, after departure or arrival, and on delay, only
			// home_flitht_jzrq changes.
			switch (state) {

			// 计划及值机阶段
			case 0:
			case 1:
			case 2:

				// 登机口
				if (!TextUtils.isEmpty(flightDetail.startRoad)) {
					tv_status.setText("登机口:" + flightDetail.startRoad);
				}

				// 值机柜台
				if (!TextUtils.isEmpty(flightDetail.procedure)) {
					home_flitht_jzrq.setText("值机柜台:" + flightDetail.procedure);
				}

				break;
			// 登机阶段
			case 3:
			case 4:
			case 5:
				// 登机口
				if (!TextUtils.isEmpty(flightDetail.startRoad)) {
					home_flitht_jzrq.setText("登机口:" + flightDetail.startRoad);
				}

				break;
			// 起飞、到达
			case 6:
			case 7:

				// 行李转盘
				if (!TextUtils.isEmpty(flightDetail.luggage)) {
					home_flitht_jzrq.setText("行李转盘:" + flightDetail.luggage);
				}
				break;
			// 延误
			case 9:
				// 登机口
				if (!TextUtils.isEmpty(flightDetail.startRoad)) {
					home_flitht_jzrq.setText("登机口:" + flightDetail.startRoad);
				}
				break;
			// For statuses 8, 10 and 11, home_flitht_jzrq is left untouched, so it keeps any text
			// set by an earlier fill.
			default:
				break;
			}
		}

		// 计划起飞的时间
		String planStartTime = flightDetail.planStartTime;
		
		// The same planned times also fill the separate planned labels. The local variables shadow
		// the fields of the same name, and this method leaves those fields unchanged.
		tv_planStartTime
				.setText(DateUtil.string2DateString(planStartTime,"yyyy-MM-dd HH:mm", "HH:mm"));
		// 计划到达的时间
		String planArriveTime = flightDetail.planArriveTime;
		
		tv_planArriveTime
				.setText(DateUtil.string2DateString(planArriveTime,"yyyy-MM-dd HH:mm", "HH:mm"));

		// 获取航班动态信息
		flightSearch(flightID);

		// 时间轴
		RelativeLayout ll_eventList = (RelativeLayout) findViewById(R.id.ll_eventList);
		// flightSearch, called just above, starts another request on every fill, so each refresh
		// also reloads the newest message. The timeline is hidden when eventList is null or empty.
		ArrayList<SHFlightDetailMode.EventListBean> eventListArray = flightDetail.eventList;

		if (eventListArray == null || eventListArray.size() == 0) {
			ll_eventList.setVisibility(View.GONE);
		} else {
			ll_eventList.setVisibility(View.VISIBLE);
			ll_eventListDynamic = (LinearLayout) findViewById(R.id.ll_eventListDynamic);
			// Old rows are removed first because fillData runs on every load and refresh; without
			// this, the timeline rows would pile up.
			ll_eventListDynamic.removeAllViews();
			fillTimeAxisItemLayout(ll_eventListDynamic, eventListArray);
			// 为了时间轴可以在滚动条上全程显示
			final ImageView iv_timeAxis = (ImageView) findViewById(R.id.iv_timeAxis);
			// The axis image height is set after a 100 ms delay so the rows just added have been
			// laid out and getHeight reports their total. Read immediately, the height would not
			// yet include them.
			iv_timeAxis.postDelayed(new Runnable() {
				public void run() {
					iv_timeAxis
							.setMinimumHeight(ll_eventListDynamic.getHeight());
				}
			}, 100L);

		}

		// ******************************************************************************
		// 天气
		int startIconID = 0;
		// Icons are found by name, weather_ plus the server's weather value, through
		// Util.getRValue. Unlike the arrival icon, the start icon is set and made clickable
		// without checking for an empty weather value.
		startIconID = Util.getRValue("weather_" + flightDetail.startWeather);
	
		iv_startWeatherIcon.setImageResource(startIconID);
		iv_startWeatherIcon.setOnClickListener(this);

		int arriveIconID = 0;
		arriveIconID = Util.getRValue("weather_" + flightDetail.arriveWeather);
		// INVISIBLE rather than GONE keeps the icon's space in the layout. No click listener is
		// attached in that case.
		if (TextUtils.isEmpty(flightDetail.arriveWeather)) {
			iv_arriveWeatherIcon.setVisibility(View.INVISIBLE);
		} else {
			iv_arriveWeatherIcon.setImageResource(arriveIconID);
			iv_arriveWeatherIcon.setOnClickListener(this);
		}
	}

	/**
	 * 填充时间轴布局
	 * @param parentLayout
	 * @param eventListArray
	 */
	private void fillTimeAxisItemLayout(ViewGroup parentLayout,
			final ArrayList<SHFlightDetailMode.EventListBean> eventListArray) {
		// One row is inflated per event, in list order, and appended to parentLayout. The inflater
		// is fetched once, outside the loop.
		final LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < eventListArray.size(); i++) {

			final SHFlightDetailMode.EventListBean jsonObject = eventListArray.get(i);
			RelativeLayout relativeLayout = (RelativeLayout) inflater
					.inflate(R.layout.flight_detail_time_axis, null);

			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The 30 dp top margin is converted to
			// pixels for the current screen density.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					-1, -2);
			layoutParams.topMargin = DisplayUtil.dip2px(mContext, 30f);

			ImageView iv_eventTime = (ImageView) relativeLayout
					.findViewById(R.id.iv_eventTime);
			TextView tv_eventTime = (TextView) relativeLayout
					.findViewById(R.id.tv_eventTime);

			String timeString = jsonObject.time;
			// A non-empty time is shown as HH:mm. An empty time hides the text and shows the
			// iv_eventTime image in its place.
			if (timeString.length() != 0) {
				tv_eventTime.setText(DateUtil.string2DateString(timeString,
						"yyyy-MM-dd HH:mm", "HH:mm"));
			} else {
				iv_eventTime.setVisibility(View.VISIBLE);
				tv_eventTime.setVisibility(View.GONE);
			}

			TextView tv_eventExplain = (TextView) relativeLayout
					.findViewById(R.id.tv_eventExplain);
			String str_eventExplain = jsonObject.data;
			tv_eventExplain.setText(str_eventExplain);

			TextView tv_eventType = (TextView) relativeLayout
					.findViewById(R.id.tv_eventType);
			tv_eventType.setText(jsonObject.type);

		
			
			// The row is added with the params built above, so the margin applies to each event,
			// including the first.
			parentLayout.addView(relativeLayout, layoutParams);

		}

	}

	/** 
	 * 更新航班详情
	 */
	public void flightDetail(final String flightID) {

		// The request names the flightDetail action with flightID as its only parameter. It runs
		// through shProgressView rather than a dialog.
		ServerControl sc = new ServerControl("flightDetail", "flightID",flightID);
		sc.serverListener = new ServerControl.ServerListener() {

			public void serverFinish(ServerResult sr) {
				// The refresh spinner is closed for every result, success or not, including loads
				// started from onResume rather than by a pull.
				elasticScrollView.onRefreshComplete();//结束下拉刷新状态
				// Cleared for every result; while it is true, the pull-to-refresh listener starts
				// no new load.
				isRefreshing = false;
				if (sr.exception!=null) {//有异常说明需要加载失败界面
					shProgressView.showError();
				} else if (sr.isContinue) {
					// The parsed detail replaces the field before fillData reads it. The follow
					// handlers and weather clicks then use this newest copy.
					flightDetail = SHFlightApi.flightDetail(sr.bodyData);
					fillData();
				}

			}
		};
		shProgressView.startControl(sc, null);
	}

	/**
	 * 获取航班动态消息，显示最新一条
	 * 
	 * @param id
	 */
	public void flightSearch(final String id) {
		// Uses the same flightMsgList action as flightMSg, but only entry 0 is shown, as the
		// latest message, in a short block.
		ServerControl sc = new ServerControl("flightMsgList","flightID",id);
		sc.serverListener = new ServerControl.ServerListener() {
			
			public void serverFinish(ServerResult sr) {
				// The request is started with startControl directly, so no progress view wraps it.
				// A result without isContinue leaves the block as it was.
				if (sr.isContinue) {
						SHFlightMessageMode mode = SHFlightApi.flightMsgList(sr.bodyData);
					
						if (mode.flightMessagList.size() > 0) {
							SHFlightMessageMode.MessageBean lastMessage = mode.flightMessagList.get(0);
							// The label gets the message time as HH:mm, a line break, a tag
							// meaning "flight information" and then the message text.
							tv_eventList.setText(DateUtil.string2DateString(lastMessage.time, "yyyy-MM-dd HH:mm", "HH:mm")
									+ "\n[航班信息] "
									+ lastMessage.message);
							
							// The block is shown again only while the full list is hidden, so a
							// refresh does not bring the summary back above an open list.
							if(listDynamic.getVisibility() == View.GONE){
								ll_flightDynamicMessage.setVisibility(View.VISIBLE);
							}
							
							// With one message there is nothing more to show, so the "more" arrow
							// is hidden and no listener is set here. With two or more, a tap loads
							// the full list and swaps the block for it.
							if (mode.flightMessagList.size() == 1) {
								tv_eventList_more.setVisibility(View.GONE);
							}else {
								tv_eventList_more.setVisibility(View.VISIBLE);
								ll_flightDynamicMessage.setOnClickListener(new View.OnClickListener() {
									
									public void onClick(View v) {
										flightMSg(flightID);
										listDynamic.setVisibility(View.VISIBLE);
										ll_flightDynamicMessage.setVisibility(View.GONE);
									}
								});
							}
							
						}else {
							ll_flightDynamicMessage.setVisibility(View.GONE);
						}
				}

			}
		};
		sc.startControl();
	}

	
	
	/**
	 * 添加关注
	 * @param flightID
	 * @param userRole
	 * @param userMobile
	 */
	private void addAttention(final String flightID,String userRole,String userMobile){		
		// The request sends flight id, chosen role and phone. ProgressDialog runs it under a label
		// meaning "adding follow".
		ServerControl sc = new ServerControl("addAttention","flightID",flightID,"role",userRole,"phone",userMobile);
		sc.serverListener = new ServerControl.ServerListener() {
			
			public void serverFinish(ServerResult sr) {
				// The detail reload is started before the icon changes. When the reload's fillData
				// runs, it redraws the icon from the server's yetFocus, so the change below only
				// covers the wait.
				if (sr.isContinue) {
					//刷新航班页面
					flightDetail(flightID);
					
					// The response is read with SHFlightApi.delAttention, and a code of "0"
					// switches to the followed icon.
					if ("0".equals(SHFlightApi.delAttention(sr.bodyData).code)) {
						iv_attention.setImageResource(R.drawable.img_attention_true);
					}
				}
				
			}
		};
		new ProgressDialog(mContext).startControl(sc, "添加关注");
	}
	
	/**
	 * 取消关注
	 * @param flightID
	 */
	private void delAttention(final String flightID){		
		// Only the flight id is sent. ProgressDialog runs the request under a label meaning
		// "removing follow".
		ServerControl sc = new ServerControl("delAttention","flightID",flightID);
		sc.serverListener = new ServerControl.ServerListener() {
			
			public void serverFinish(ServerResult sr) {
				if (sr.isContinue) {
					//刷新航班页面
					flightDetail(flightID);
					
					// On code "0" the icon switches to not-followed. The reload started just above
					// redraws it again from yetFocus.
					if ("0".equals(SHFlightApi.delAttention(sr.bodyData).code)) {
						iv_attention.setImageResource(R.drawable.img_attention_false);
					}
				}
			}
		};
		new ProgressDialog(mContext).startControl(sc, "删除关注");
	}
	
	
	/**
	 * 显示更多航班信息
	 * 
	 * @param id
	 */
	public void flightMSg(String id) {
		// Fetches the same message list as flightSearch and binds all of it to listDynamic through
		// FlightDetailMessageListViewAdapter2. A null or empty list leaves the current adapter in
		// place.
		ServerControl sc = new ServerControl("flightMsgList","flightID",id);
		sc.serverListener = new ServerControl.ServerListener() {
			
			public void serverFinish(ServerResult sr) {
				if (sr.isContinue) {
					SHFlightMessageMode flightMessageMode = SHFlightApi.flightMsgList(sr.bodyData);
					if(flightMessageMode.flightMessagList!=null && flightMessageMode.flightMessagList.size()>0){
						listDynamic.setAdapter(new FlightDetailMessageListViewAdapter2(mContext,flightMessageMode.flightMessagList));
					}
				}
			}
		};	
		sc.startControl();
	}

	
	
	
	/************************************************************************************
	 * 重写的方法
	 ***********************************************************************************/

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_detail_activity);

		// flightID comes only from the starting intent and is reused for every request made on
		// this screen.
		flightID = getIntent().getStringExtra("flightID");
		Log.d("hwr", "flightID"+flightID);

		// initWiget must run before the refresh listener is attached, since it is what assigns
		// elasticScrollView.
		initWiget();

		//设置下拉刷新监听
		elasticScrollView.setonRefreshListener(new ElasticScrollView.OnRefreshListener() {
			public void onRefresh() {
				// Only pulls set the flag, so a load started by onResume does not block a pull
				// made while it is pending.
				if (!isRefreshing) {
					isRefreshing = true;
					flightDetail(flightID);
				}
			}
		});
		shProgressView = (ProgressView) findViewById(R.id.sh_progress_view);
		
	}
	
	@Override
	protected void onResume() {
		// Every return to the screen, including coming back from the role or weather screens,
		// reloads the detail, so the view matches the server after a follow change.
		super.onResume();
		
		//获取更新
		flightDetail(flightID);

	}
	
	
	
	/**
	 * 用户身份选择返回后添加关注
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// data is read only on RESULT_OK for this request code; the role screen returns only the
		// role, the phone is the one the search results handed on.
		if (resultCode == RESULT_OK 
				&& requestCode == REQUEST_USER_IDENTITY ) {
			userRole = data.getStringExtra("userRole");
			userMobile = getIntent().getStringExtra("userMobile");
			// Uses the id from the starting intent, which a recreated screen has before its detail
			// loads again.
			addAttention(flightID,userRole,userMobile);
		}
	}
	
	@Override
	public void onClick(View v) {
		// One intent is built up front but launched only for the two weather icons; other views
		// fall through to default.
		Intent intent = new Intent();
		switch (v.getId()) {
		//始发地天气图标的点击事件
		case R.id.iv_startWeatherIcon:
			// The weather screen receives the departure city's name and code as cityName and
			// cityCode. The arrival case below does the same with the arrival fields.
			intent.setClass(mContext, WeatherActivity.class);
			intent.putExtra("cityName",flightDetail.startCity);
			intent.putExtra("cityCode",flightDetail.startCityCode);
			startActivity(intent);
			break;
		//目的地天气图标的点击事件
		case R.id.iv_arriveWeatherIcon:
			intent.setClass(mContext, WeatherActivity.class);
			intent.putExtra("cityName",flightDetail.arriveCity);
			intent.putExtra("cityCode",flightDetail.arriveCityCode);
			startActivity(intent);
			break;

		default:
			break;
		}	
	}

	
	/**
	 * 右侧按钮点击监听
	 */
	@Override
	public void clickRightAction() {
		// Mirrors the follow icon's listener: a yetFocus of "0" opens the role screen for
		// REQUEST_USER_IDENTITY with a bottom slide-in, and any other value unfollows at once.
		// flightDetail must already be loaded when the title-bar button is pressed.
		super.clickRightAction();
		
		if("0".equals(flightDetail.yetFocus)){
			Intent intent = new Intent();
			intent.setClass(mContext, UserRoleActivity.class);
			startActivityForResult(intent, REQUEST_USER_IDENTITY);
			overridePendingTransition(R.anim.bottom_in, 0);
		}else{
			delAttention(flightID);
		}
	}
	
}
