package com.zenlano.shanghai.home;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.airservice.FlightServeActivity;
import com.zenlano.shanghai.airservice.FlightServeActivity2;
import com.zenlano.shanghai.customview.title.TitleBarLayout;
import com.zenlano.shanghai.stophelper.StopHelperActivity;
import com.zenlano.version2_0.BusinessActivity;
import com.zenlano.version2_0.TCWebActivity;
import com.zenlano.version2_0.Tracffic2Activity;

import zenlano.kit.web.WebActivity;

/**
 * Home tab content: it inflates a layout with a title bar, a flight list view and a row of service
 * buttons, and routes each button to an activity or to a web page picked by a webID extra. The
 * flight view reports whether it has data, and the add_flight child is shown or set to GONE to
 * match. Resume and pause calls from the host are passed to the flight view.
 */
public class HomeActivityView extends FrameLayout implements View.OnClickListener,
	MyFlightView2.MyFlightListener{
	
	Context mContext;
	/**
	 * 飞行列表
	 * */
	private MyFlightView2 myFlight;
	public static Class[] activitylist = {FlightServeActivity.class,FlightServeActivity.class ,
		FlightServeActivity.class,BusinessActivity.class,FlightServeActivity.class,FlightServeActivity.class
	,FlightServeActivity.class,FlightServeActivity.class};
	/**
	 * Every id listed here gets this view as its click listener in the constructor, and onClick
	 * has a case for each one.
	 */
	public static int[] idlist = {R.id.home_service,R.id.home_net,R.id.home_bldj ,R.id.home_foodshop
		,R.id.home_stoping,R.id.home_traffic,R.id.home_hotel,R.id.home_hongbao};

	public HomeActivityView(Context context, AttributeSet attr)
	{
		super(context, attr);
		mContext = context;
		// The layout is inflated without a parent and added as the only child at the end, so
		// lookups before that go through v.
		View v = View.inflate(context, R.layout.home_activity_view, null);
		myFlight = (MyFlightView2) v.findViewById(R.id.myFlight);
		TitleBarLayout title = (TitleBarLayout) v.findViewById(R.id.titlebar);
		title.setLeftImageInVisable();
		myFlight.setMyFlightListener(this);
		for(int id:idlist)
		{
			v.findViewById(id).setOnClickListener(this);
		}
		// After this call, findViewById on this view also reaches the inflated children, which
		// setChildVisibility depends on.
		addView(v);
	}
	
	public void onResume()
	{
		myFlight.onResume();
	}
	
	public void onPause()
	{
		myFlight.onPause();
	}
	

	@Override
	public void onClick(View view) {
		// Three buttons open the shared web activity, each with a different webID extra; ids that
		// match no case start nothing.
		Intent intent = null;
		switch (view.getId()) {
		case R.id.home_bldj:
			intent = new Intent(mContext, WebActivity.class);
			intent.putExtra("webID", "zhiji");
			break;
		case R.id.home_service:
			intent = new Intent(mContext, FlightServeActivity2.class);
			break;
		case R.id.home_net:
			intent = new Intent(mContext, WebActivity.class);
			intent.putExtra("webID", "freeWifi");
			break;
		case R.id.home_foodshop:
			intent = new Intent(mContext, BusinessActivity.class);
			break;
		case R.id.home_stoping:
			intent = new Intent(mContext, StopHelperActivity.class);			
			break;
		case R.id.home_traffic:
			intent = new Intent(mContext, Tracffic2Activity.class);
			break;
		case R.id.home_hotel:
			intent = new Intent(mContext, TCWebActivity.class);
			break;
		case R.id.home_hongbao:
			intent = new Intent(mContext, WebActivity.class);
			intent.putExtra("webID", "DiscountActivitiesWebId");
			break;
		default:
			break;
		}
		if (intent != null) {
			mContext.startActivity(intent);
		}
	}
	/**
	 * 设置对应id 子views的visibility
	 * @param viewID id
	 * */
	public void setChildVisibility(int viewID, int visibility) {
		// Unlike the grid version, this only toggles visibility and triggers no layout refresh of
		// its own.
		View view = findViewById(viewID);
		if (view.getVisibility() != visibility) {
			view.setVisibility(visibility);
		}
	}
	
	
	@Override
	public void myFligthData(boolean haveData)
	{
		if (haveData) {
			setChildVisibility(R.id.add_flight, View.VISIBLE);
		} else {
			setChildVisibility(R.id.add_flight, View.GONE);
		}
	}

}
