/*
 * Shows the user's followed flights as swipeable pages, one card per FlightBean, all inflated and
 * bound once in the constructor. Each card shows the role icon, airline and weather images,
 * airports with terminals, a status label and times. The status code picks a label from hsHashMap,
 * and its index in statuList picks the extra detail (gate, check-in counter or baggage carousel).
 * Times fall back from actual to estimated to planned. The pager callbacks only add or remove
 * these prebuilt views by position, and a tap opens the flight detail screen.
 */
package com.zenlano.jct.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlano.shanghai.flight.FlightDetailActivity;
import com.zenlano.jct.flight.model.FlightBean;
import com.zenlano.shanghai.utils.DateUtil;
import com.zenlano.shanghai.utils.Util;
import com.zenlano.shanghai.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import zenlano.sdk.cache.ImgCache;

public class HomeFlightViewPagerAdapter extends PagerAdapter {

	/**
	 * Prebuilt pages, indexed the same as the flight list passed to the constructor.
	 */
	private ArrayList<View> viewList;// 内容适配的view
	private Context mContext;

	private HashMap<String, SoftReference<Bitmap>> cache_pic_bitmap;
	public final String[] statusArr = { "计划", "正在值机", "值机截止", "正在登机", "立即登机", "登机口关闭", "起飞", "到达", "取消", "延误", "返航","备降" };
	/**
	 * Maps a status code to the label shown in tv_flight_status; an unknown code yields null text.
	 */
	HashMap<String, String> hsHashMap = new HashMap<String, String>();
	/**
	 * Order matters: a code's index here is the switch case in initViewList, e.g. PLA is 0, DEP is
	 * 6, DLY is 8, CAN is 9.
	 */
	ArrayList<String> statuList = new ArrayList<String>();
	
	public HomeFlightViewPagerAdapter(Context context,ArrayList<FlightBean> attentionList) {
		mContext = context;
		viewList = new ArrayList<View>();
		cache_pic_bitmap = new LinkedHashMap<String, SoftReference<Bitmap>>();
		
		hsHashMap.put("PLA", "计划");
		hsHashMap.put("CKI", "开始值机");
		hsHashMap.put("CKO", "截至值机");
		hsHashMap.put("BOR", "开始登机");
		hsHashMap.put("LBD", "催促登机");
		hsHashMap.put("POK", "登机口关闭");
		hsHashMap.put("DEP", "起飞");
		hsHashMap.put("ARR", "到达");
		hsHashMap.put("DLY", "延误");
		hsHashMap.put("CAN", "取消");
		hsHashMap.put("RTN", "返航");
		hsHashMap.put("ALT", "备降");
		
//		  计划(PLA)——开始值机(CKI)——截至值机(CKO)——开始登机(BOR)——催促登机(LBD)——登机口关闭(POK)——起飞(DEP)——到达(ARR)
//		  另：某些特殊状态包括取消(CAN)延误(DLY)等
//		  备降\返航
		
		statuList.add("PLA");
		statuList.add("CKI");
		statuList.add("CKO");
		statuList.add("BOR");
		statuList.add("LBD");
		statuList.add("POK");
		statuList.add("DEP");
		statuList.add("ARR");
		statuList.add("DLY");
		statuList.add("CAN");
		statuList.add("RTN");
		statuList.add("ALT");
		statuList.add("PLA");
		// Pages are built right away, so getCount is fixed at the list size given here.
		initViewList(attentionList);
	}

	/**
	 * 初始化页卡集合
	 */
	public void initViewList(ArrayList<FlightBean> jsonList) {
		LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < jsonList.size(); i++) {
			// Each flight gets its own freshly inflated view; none are recycled.
			final View convertView = mLayoutInflater.inflate(R.layout.home_myflight_item2, null);
			final FlightBean jsonObject = jsonList.get(i); 

			TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date); // 时间
			TextView tv_flightNumber = (TextView) convertView.findViewById(R.id.tv_flightNumber); // 航班号
			TextView tv_startDrome = (TextView) convertView.findViewById(R.id.tv_startDrome); // 起飞机场
			TextView tv_arriveDrome = (TextView) convertView.findViewById(R.id.tv_arriveDrome); //// 到达机场
			TextView home_flitht_jzrq = (TextView) convertView.findViewById(R.id.home_flitht_jzrq); // 截至
			TextView tv_flight_status = (TextView) convertView.findViewById(R.id.tv_flight_status); // 航班状态
			FrameLayout layout = (FrameLayout) convertView.findViewById(R.id.temp_center); // 天气
			ImageView iv_startWeatherIcon = (ImageView) convertView.findViewById(R.id.iv_startWeatherIcon); // 起飞天气用图
			ImageView iv_arriveWeatherIcon = (ImageView) convertView.findViewById(R.id.iv_arriveWeatherIcon); // 降落天气用图
			ImageView iv_airlineLogo = (ImageView) convertView.findViewById(R.id.iv_airlineLogo);
			TextView tv_arriveCuttentTEM = (TextView) convertView.findViewById(R.id.tv_arriveCuttentTEM); // 降落天气文字
			TextView tv_startCuttentTEM = (TextView) convertView.findViewById(R.id.tv_startCuttentTEM); // 起飞天气文字

			// 设置旅客角色
			ImageView attentionImageView = (ImageView) convertView.findViewById(R.id.iv_attention_role); // 旅客角色
			// attentionRole must be non-null; a value matching none of the three roles leaves the
			// layout's default image.
			if (jsonObject.attentionRole.equals(FlightBean.JCT_FLIGHT_ROLE_TYPE_PASSENGER)) { // 乘机人
				attentionImageView.setImageResource(R.drawable.flight_passenger);
			} else if (jsonObject.attentionRole.equals(FlightBean.JCT_FLIGHT_ROLE_TYPE_SENDER)) { // 送机人
				attentionImageView.setImageResource(R.drawable.flight_send);
			} else if (jsonObject.attentionRole.equals(FlightBean.JCT_FLIGHT_ROLE_TYPE_RECEIVER)) { // 接机人
				attentionImageView.setImageResource(R.drawable.flight_receiver);
			}

			String imageUrl = jsonObject.flightAirlineIcon;

			ImgCache.cache(imageUrl, iv_airlineLogo).joinCacheList();
			Util.getRValue("weather_0");
			ImgCache.cache(jsonObject.flightDepWeatherIcon , iv_startWeatherIcon).joinCacheList(); // 起飞天气用图
			tv_startCuttentTEM.setText(jsonObject.flightDepWeatherTemp);
			tv_arriveCuttentTEM.setText(jsonObject.flightArrWeatherTemp);
			// The arrival icon is made INVISIBLE, keeping its space in the layout, when no icon
			// URL is given; the departure icon has no such check.
			if(TextUtils.isEmpty(jsonObject.flightArrWeatherIcon)){
				iv_arriveWeatherIcon.setVisibility(View.INVISIBLE);
			}else{
				iv_arriveWeatherIcon.setVisibility(View.VISIBLE);
				ImgCache.cache(jsonObject.flightArrWeatherIcon , iv_arriveWeatherIcon).joinCacheList();
			}

			
			
			tv_flightNumber.setText(jsonObject.flightNo);
			// Airport name and terminal are joined with no separator.
			tv_startDrome.setText(jsonObject.flightDepName + jsonObject.flightDepTerm);
			tv_arriveDrome.setText(jsonObject.flightArrName + jsonObject.flightArrTerm);

			tv_flight_status.setText(hsHashMap.get(jsonObject.flightState));
			// indexOf returns -1 for an unknown code, which matches no case and leaves only the
			// mapped label.
			int status = statuList.indexOf(jsonObject.flightState);
			// For example "BOR" gives 3, so the gate goes into the second line, while "PLA" gives
			// 0 and the gate replaces the status label itself.
			switch(status){
				// Before boarding: the gate overwrites the status label and the check-in counter
				// fills the second line.
				case 0:
				case 1:
				case 2:
					if(!TextUtils.isEmpty(jsonObject.flightBoardGate)){
						tv_flight_status.setText("登机口:"+jsonObject.flightBoardGate);
					}
					
					if(!TextUtils.isEmpty(jsonObject.flightCheckInBar)){
						home_flitht_jzrq.setText("值机柜台:"+jsonObject.flightCheckInBar);
					}
					break;
				// Boarding phases show the gate in the second line.
				case 3:
				case 4:
				case 5:
					if(!TextUtils.isEmpty(jsonObject.flightBoardGate)){
						home_flitht_jzrq.setText("登机口:"+jsonObject.flightBoardGate);
					}
					break;
				// Departed or arrived flights show the baggage carousel.
				case 6:
				case 7:
					if(!TextUtils.isEmpty(jsonObject.flightBaggageTurntable)){
						home_flitht_jzrq.setText("行李转盘:"+jsonObject.flightBaggageTurntable);
					}
					break;
				// DLY (index 8) shows only the mapped label.
				case 8:
					break;
				// CAN (index 9) shows the gate in the second line.
				case 9:
					if(!TextUtils.isEmpty(jsonObject.flightBoardGate)){
						home_flitht_jzrq.setText("登机口:"+jsonObject.flightBoardGate);
					}
					break;
				// RTN and ALT show only the mapped label.
				case 10:
				case 11:
					break;
				
			}
			
			
			
			String startTime;
			String arriveTime;
			
			//起飞时间
			if("".equals(jsonObject.flightDepTimeAct)){ // 实际起飞时间
				if("".equals(jsonObject.flightDepTimeEst)){ //预计起飞时间
					startTime = jsonObject.flightDepTimePlan; //计划起飞时间
				}else{
					startTime = jsonObject.flightDepTimeEst;
				}
			}else{
				startTime = jsonObject.flightDepTimeAct;
			}
			
			if("".equals(jsonObject.flightArrTimeAct)){
				if("".equals(jsonObject.flightArrTimeEst)){
					arriveTime = jsonObject.flightArrTimePlan;
				}else{
					arriveTime = jsonObject.flightArrTimeEst;
				}
			}else{
				arriveTime = jsonObject.flightArrTimeAct;
			}
			
			TextView tv_arriveTime = (TextView) convertView.findViewById(R.id.tv_arriveTime); //到达时间
			if (!TextUtils.isEmpty(arriveTime)) {
			// The full timestamp is cut down to hour and minute for display.
			String format_arriveTime = DateUtil.string2DateString(arriveTime,"yyyy-MM-dd HH:mm","HH:mm");
			tv_arriveTime.setText(format_arriveTime);
			}
			
			TextView view = (TextView) convertView.findViewById(R.id.tv_startTimeExplain);

			TextView tv_startTime = (TextView) convertView.findViewById(R.id.tv_startTime); //起飞时间
			if (!TextUtils.isEmpty(startTime)) {
					String format_startTime = DateUtil.string2DateString(startTime,"yyyy-MM-dd HH:mm","HH:mm");
					tv_startTime.setText(format_startTime);
			}
			
			
			String flightDepTimeAct = "";
			String flightArrTimeAct = "";
			
			
			flightDepTimeAct = jsonObject.flightDepTimeAct;
			flightArrTimeAct = jsonObject.flightArrTimeAct;

			if (!TextUtils.isEmpty(jsonObject.flightDepTimePlan)) {
				// The date line uses the planned departure time, not the actual or estimated one.
				tv_date.setText(DateUtil.string2DateString(jsonObject.flightDepTimePlan, "yyyy-MM-dd HH:mm", "yyyy.MM.dd "));
				
			}

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mContext, FlightDetailActivity.class);
					// The detail screen gets the flight id, the planned departure day and both
					// airport names.
					intent.putExtra("flightID", jsonObject.id);
					intent.putExtra("date",DateUtil.string2DateStringForChinese(jsonObject.flightDepTimePlan, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"));
					intent.putExtra("startDrome", jsonObject.flightDepName);
					intent.putExtra("arriveDrome", jsonObject.flightArrName);
					mContext.startActivity(intent);
				}
			});
			viewList.add(convertView);
		}
	}

	/**
	 * 将当前视图移除
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(viewList.get(position));
	}

	/**
	 * 页卡总数
	 */
	@Override
	public int getCount() {
		// The count is fixed at construction because viewList is only filled by initViewList.
		return viewList.size();
	}

	/**
	 * 初始化view
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView(viewList.get(position), 0);
		// The page view itself is the key object, which isViewFromObject matches by identity.
		return viewList.get(position);
	}

	/**
	 * 是否能显示该对象 不能删除
	 */
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Parcelable saveState() {
		// Returning null means the pager keeps no adapter state across recreation.
		return null;
	}

	/**
	 * The empty update and restore hooks do nothing.
	 */
	@Override
	public void finishUpdate(View arg0) {

	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

	@Override
	public void startUpdate(View arg0) {

	}

}
