/*
 * Shows the home-screen card for followed flights, adding a clock and numbered page indicators.
 * mHandler runs two message chains: code 111 from a 30-second timer refetches the followed-flight
 * list, and code 222 updates the clock text and reposts itself every 30 seconds. onResume starts
 * both chains and onPause stops both. Each response keeps only flights whose active field is "1",
 * reports to the listener whether any exist, and rebuilds the ViewPager plus one numbered TextView
 * per page. Both MyOnPageChangeListener and initViewPager go through setCurrentDot, which moves
 * the highlighted background from the previous dot to the selected one.
 */
package com.zenlano.shanghai.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.flight.FlightSearchActivity2;
import com.zenlano.shanghai.flight.model.SHFlightApi;
import com.zenlano.shanghai.flight.model.SHFlightAttentionListMode;
import com.zenlano.shanghai.utils.DateUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

/**
 * 首页我的航班
 */
public class MyFlightView2 extends FrameLayout {

	private PageScrollView scroll;
	/**
	 * A Handler built without a Looper binds to the constructing thread, so both the timer's 111
	 * messages and the 222 clock chain are handled there.
	 */
	Handler mHandler = new MyHandler();
	private Context mContext;
	ViewPager viewPager;
	private HomeFlightViewPagerAdapter2 homeViewPagerAdapter;

	public ArrayList<SHFlightAttentionListMode.SHFlightAttentionListBean> attentionList = new ArrayList<SHFlightAttentionListMode.SHFlightAttentionListBean>();
	/**
	 * Is cleared and refilled on every response, and this same list object is passed to each new
	 * adapter.
	 */
	public ArrayList<SHFlightAttentionListMode.SHFlightAttentionListBean> attentionListisActive = new ArrayList<>();
	private Timer timer;
	private MyFlightListener myFlightListener;
	private View add_flight;
	private TextView time;
	private LinearLayout customGalleryDirectionLayout;
	/**
	 * Is shown together with the pager and hidden when there are no active flights.
	 */
	View temp_id_top;
	public MyFlightView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		View v = inflate(context, R.layout.home_myflight2, null);
		
		viewPager = (ViewPager) v.findViewById(R.id.viewPager);
		// Page selections from swiping go to setCurrentDot, which keeps the numbered indicator in
		// step with the pager.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		temp_id_top = v.findViewById(R.id.temp_id_top);
		add_flight = v.findViewById(R.id.add_flight);
		time = (TextView) v.findViewById(R.id.time);
		time.setTypeface(Typeface.SERIF);
		customGalleryDirectionLayout = (LinearLayout) v.findViewById(R.id.customGalleryDirectionLayout);
		addView(v);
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

		// A cancelled Timer cannot be rescheduled, so each onResume creates a new daemon timer. It
		// first fires 30 s from now, since attentionFlight has just run.
		timer = new Timer(true);
		timer.schedule(task, 30 * 1000, 30 * 1000);
		// ======================定时器===========================
		mHandler.sendEmptyMessage(222);
	}

	public void getTime(){
		//Param1 系统当前时间 Param2 输入的正确的时间格式 Param3 需要输出的时间格式
		String planStartTime = DateUtil.string2DateString(DateUtil.getDateTimeNow(),"yyyy-MM-dd HH:mm:ss","HH:mm");
		// For example, a current time string whose time part is 14:05:33 is shown as 14:05.
		time.setText(planStartTime);
	}
	
	public void onPause() {
		if (timer != null) {
			timer.cancel();
		}
		// Removing the pending 222 message breaks the self-reposting clock chain, so the text
		// stops updating while paused.
		mHandler.removeMessages(222);
	}

	public void setMyFlightListener(MyFlightListener myFlightListener) {
		this.myFlightListener = myFlightListener;
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 111:
				attentionFlight();
				break;
			// Message 222 is first sent immediately at the end of onResume, so the clock appears
			// at once. This case then schedules the next update 30 s later, and the chain repeats
			// until onPause removes the pending message.
			case 222:
				getTime();
				mHandler.sendEmptyMessageDelayed(222, 30 * 1000);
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
				// pager and dots keep their last state.
				if (sr.isContinue) {
					SHFlightAttentionListMode model = SHFlightApi.attentionFlight(sr.bodyData);
					attentionList = model.flightList;
					attentionListisActive.clear();
					// Both branches call the listener, so it must be set through
					// setMyFlightListener before the first response arrives.
					if (attentionList.size() != 0) {
						int size = attentionListisActive.size();
						for (SHFlightAttentionListMode.SHFlightAttentionListBean att : attentionList) {
							// Only the exact string "1" counts as active; null or any other value
							// is dropped.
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
			int currentItem = viewPager.getCurrentItem();
			homeViewPagerAdapter = new HomeFlightViewPagerAdapter2(mContext, al);
			viewPager.setAdapter(homeViewPagerAdapter);
			// The dots are rebuilt before setCurrentDot because that method indexes into the new
			// array. Rebuilding resets the highlight to dot 0, and setCurrentDot then moves it to
			// the restored page. For example, with 3 flights while on index 2, the index stays 2
			// and the dot labelled 3 is highlighted.
			if (homeViewPagerAdapter.getCount()>0) {
				addGalleryDirectionImageView(homeViewPagerAdapter.getCount(),customGalleryDirectionLayout);				
				viewPager.setCurrentItem(Math.min(currentItem, homeViewPagerAdapter.getCount() - 1), false);
				setCurrentDot(viewPager.getCurrentItem());
			}
			temp_id_top.setVisibility(VISIBLE);
			viewPager.setVisibility(VISIBLE);
			add_flight.setVisibility(GONE);
		}else {
			viewPager.setVisibility(GONE);
			temp_id_top.setVisibility(GONE);
			add_flight.setVisibility(VISIBLE);
		}
		// The click listener is set again on every refresh; the button is visible only when no
		// active flight exists.
		add_flight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,FlightSearchActivity2.class);
				mContext.startActivity(intent);
			}
		});
	}


	////////////////////////////////////////////////

	private TextView[] dots;
	/**
	 * 展示一个 LinearLayout资源，且可以根据dots的数量进行布局
	 * @param dots_count
	 * @param galleryDirectionLayout
	 */
	private void addGalleryDirectionImageView(int dots_count, LinearLayout galleryDirectionLayout)
	{
		// Old dots are cleared so a refresh with fewer flights leaves no stale numbers. Each new
		// dot gets weight 1, so the dots share the layout width evenly. dots_count must be at
		// least 1 because dot 0 is highlighted at the end.
		galleryDirectionLayout.removeAllViews();
		if (dots!=null)
		{
			dots = null;
		}
		dots = new TextView[dots_count];
		for (int i = 0; i < dots_count; i++)
		{	
			dots[i] = new TextView(mContext);	
			dots[i].setTextColor(Color.parseColor("#969ebd"));
			dots[i].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			dots[i].setTextSize(10);
			//从1开始
			dots[i].setText((i+1)+"");
			dots[i].setTag(i);
			//设置点的内边距
			dots[i].setPadding(7,0,7,0);  		
			LinearLayout.LayoutParams lp  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1);  
            dots[i].setLayoutParams(lp);   
			
			galleryDirectionLayout.addView(dots[i]);	
		}
		// Highlight tracking restarts at page 0 to match the freshly built dots, which all start
		// without a background.
		currentIndexDots = 0;
		dots[currentIndexDots].setBackgroundResource(R.drawable.v2_home_round);
	}
	
	private int currentIndexDots;
	/**
	 * 设置当前页的一个显示样式
	 * @param position
	 */
	private void setCurrentDot(int position)
	{
		// Returns early for a negative position or when that dot is already highlighted, so
		// repeated calls with the same page change nothing. The position must be below the number
		// of dots built.
		if (position < 0 || currentIndexDots == position)
		{ 
			return;
		}
			
		dots[position].setBackgroundResource(R.drawable.v2_home_round);	
		// The previous dot gets a solid white background rather than none; this is how a dot looks
		// once it has been deselected.
		dots[currentIndexDots].setBackgroundColor(Color.parseColor("#ffffff"));
		currentIndexDots = position;
	}
	
	
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			setCurrentDot(position);
		}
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
