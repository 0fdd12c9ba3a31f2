/*
 * Shows the home-screen card for the user's followed flights. onResume fetches the followed-flight
 * list right away and then every 30 seconds: a timer thread posts message 111 to mHandler, so each
 * fetch starts on the handler's thread. onPause cancels that timer. Each response is filtered to
 * flights whose active field is "1", and the listener is told whether any remain. initViewPager
 * then shows those flights in a ViewPager, or shows the add-flight button, which opens the flight
 * search screen.
 */
package com.zenlano.shanghai.home;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.flight.FlightSearchActivity2;
import com.zenlano.shanghai.flight.model.SHFlightApi;
import com.zenlano.shanghai.flight.model.SHFlightAttentionListMode;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

/**
 * 首页我的航班
 */
public class MyFlightView extends FrameLayout {

	private PageScrollView scroll;
	/**
	 * A Handler built without a Looper binds to the thread that constructs this view, so timer
	 * messages are handled there and not on the timer thread.
	 */
	Handler mHandler = new MyHandler();
	private Context mContext;
	ViewPager viewPager;
	private HomeFlightViewPagerAdapter homeViewPagerAdapter;

	public ArrayList<SHFlightAttentionListMode.SHFlightAttentionListBean> attentionList = new ArrayList<SHFlightAttentionListMode.SHFlightAttentionListBean>();
	/**
	 * Holds the subset of attentionList that the pager shows. It is cleared and refilled on every
	 * response, and this same list object is handed to each new adapter.
	 */
	public ArrayList<SHFlightAttentionListMode.SHFlightAttentionListBean> attentionListisActive = new ArrayList<>();
	private Timer timer;
	private MyFlightListener myFlightListener;
	private ImageView add_flight;

	public MyFlightView(Context context) {
		this(context, null);
	}

	public MyFlightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		View flightView = inflate(context, R.layout.home_myflight, null);
		viewPager = (ViewPager) flightView.findViewById(R.id.viewPager);
		add_flight = (ImageView) flightView.findViewById(R.id.add_flight);
		addView(flightView);
	}

	public void onResume() {
		attentionFlight();
		// ======================定时器===========================
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 111;
				mHandler.sendMessage(message);
			}
		};

		// A cancelled Timer cannot schedule again, so each onResume makes a new one; the true
		// argument makes its thread a daemon. The first tick comes after 30 s, then every 30 s,
		// because the immediate fetch has just run above.
		timer = new Timer(true);
		timer.schedule(task, 30 * 1000, 30 * 1000);
		// ======================定时器===========================
	}

	public void onPause() {
		if (timer != null) {
			timer.cancel();
		}
	}

	public void setMyFlightListener(MyFlightListener myFlightListener) {
		this.myFlightListener = myFlightListener;
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 111 is the only message posted to this handler, and it comes from the timer
			// task in onResume.
			case 111:
				attentionFlight();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 我关注的航班
	 */
	public void attentionFlight() {
		ServerControl sc = new ServerControl("attentionFlight");
		sc.serverListener = new ServerControl.ServerListener() {

			@Override
			public void serverFinish(ServerResult sr) {
				// When isContinue is false nothing changes: the listener is not called and the
				// pager keeps its last content.
				if (sr.isContinue) {
					SHFlightAttentionListMode model = SHFlightApi.attentionFlight(sr.bodyData);
					attentionList = model.flightList;
					attentionListisActive.clear();
					// Both branches call the listener, so it must be set through
					// setMyFlightListener before the first response arrives.
					if (attentionList.size() != 0) {
						int size = attentionListisActive.size();
						for (SHFlightAttentionListMode.SHFlightAttentionListBean att : attentionList) {
							// Only the exact string "1" counts as active, so null or any other
							// value is dropped; for example, flights marked "1", "0", "1" leave
							// two pages.
							if ("1".equals(att.active)) {
								attentionListisActive.add(att);
							}
						}
						if (attentionListisActive.size() == 0) {
							myFlightListener.myFligthData(false);
						} else {
							myFlightListener.myFligthData(true);
						}
					} else {
						myFlightListener.myFligthData(false);
					}
					initViewPager(attentionListisActive);
				}
			}
		};
		sc.startControl();
	};

	/**
	 * 初始化viewpager
	 */
	private void initViewPager(ArrayList<SHFlightAttentionListMode.SHFlightAttentionListBean> al) {
		int viewPageItemCount = 0;
		viewPageItemCount = al.size();

		Log.d("mylog", "viewPageItemCount: " + viewPageItemCount);
		if (viewPageItemCount != 0) {
			// The saved index keeps the user on the same page when the new list is long enough;
			// otherwise it is clamped to the last page. For example, viewing index 3 with 2 active
			// flights moves to index 1, and false skips the slide animation.
			int currentItem = viewPager.getCurrentItem();
			homeViewPagerAdapter = new HomeFlightViewPagerAdapter(mContext, al);
			viewPager.setAdapter(homeViewPagerAdapter);
			viewPager.setCurrentItem(Math.min(currentItem, homeViewPagerAdapter.getCount() - 1), false);
			viewPager.setVisibility(VISIBLE);
			add_flight.setVisibility(GONE);
		}else {
			viewPager.setVisibility(GONE);
			add_flight.setVisibility(VISIBLE);
		}
		// The click listener is set again on every refresh, replacing the previous one; the button
		// is visible only when no active flight exists.
		add_flight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,FlightSearchActivity2.class);
				mContext.startActivity(intent);
			}
		});
	}

	public interface MyFlightListener {
		/**
		 * 有我关注的没
		 * 
		 * @param num
		 */
		public void myFligthData(boolean num);
	}
}
