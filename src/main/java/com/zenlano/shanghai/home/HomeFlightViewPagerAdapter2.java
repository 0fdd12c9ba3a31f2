/*
 * Builds a ViewPager page per followed-flight bean as a fuller card. Each card shows the flight
 * number, airports with appended suffix fields, weather icons and temperatures at both ends, and a
 * status label plus a context line (check-in counter, gate or baggage carousel). It also shows the
 * best-known departure and arrival times and a background picked by comparing actual times with
 * the current time. All cards are inflated by initViewList from the constructor and kept in
 * viewList, and the pager callbacks only attach, detach and count them. Tapping a card opens
 * FlightDetailActivity with the flight's id, planned date and airports.
 */
package com.zenlano.shanghai.home;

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

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.flight.FlightDetailActivity;
import com.zenlano.shanghai.flight.model.SHFlightAttentionListMode;
import com.zenlano.shanghai.utils.DateUtil;
import com.zenlano.shanghai.utils.Util;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 我的航班ViewPager
 */
public class HomeFlightViewPagerAdapter2 extends PagerAdapter {
    /**
     * Cards in page order; pager position n is always viewList.get(n), and destroyed pages remain
     * here for re-attachment.
     */
    private ArrayList<View> viewList;
    private Context mContext;
    private HashMap<String, SoftReference<Bitmap>> cache_pic_bitmap;

    public HomeFlightViewPagerAdapter2(Context context, ArrayList<SHFlightAttentionListMode.SHFlightAttentionListBean> jsonData) {
        mContext = context;
        viewList = new ArrayList<View>();
        cache_pic_bitmap = new LinkedHashMap<>();
        initViewList(jsonData);
    }

    /**
     * Appends one card per bean in order and never clears viewList; an empty list yields zero
     * pages.
     */
    public void initViewList(ArrayList<SHFlightAttentionListMode.SHFlightAttentionListBean> jsonList) {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < jsonList.size(); i++) {
            // Inflated without a parent because the ViewPager attaches it in instantiateItem.
            View convertView = mInflater.inflate(R.layout.home_myflight_item2, null);
            final SHFlightAttentionListMode.SHFlightAttentionListBean jisonObject = jsonList.get(i);
            TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            TextView tv_flightNumber = (TextView) convertView.findViewById(R.id.tv_flightNumber);
            TextView tv_startDrome = (TextView) convertView.findViewById(R.id.tv_startDrome);
            TextView tv_arriveDrome = (TextView) convertView.findViewById(R.id.tv_arriveDrome);
            TextView home_flitht_jzrq = (TextView) convertView.findViewById(R.id.home_flitht_jzrq);
            TextView tv_flight_status = (TextView) convertView.findViewById(R.id.tv_flight_status);
            FrameLayout temp_center = (FrameLayout) convertView.findViewById(R.id.temp_center);
            ImageView iv_startWeatherIcon = (ImageView) convertView.findViewById(R.id.iv_startWeatherIcon);
            ImageView iv_arriveWeatherIcon = (ImageView) convertView.findViewById(R.id.iv_arriveWeatherIcon);
            TextView tv_arriveCuttentTEM = (TextView) convertView.findViewById(R.id.tv_arriveCuttentTEM);
            TextView tv_startCuttentTEM = (TextView) convertView.findViewById(R.id.tv_startCuttentTEM);
            //航班航空公司Logo
            String logoUrl = jisonObject.airComLogo;
            // Each icon's resource id comes from Util.getRValue for the name "aweather_" plus the
            // weather code. The departure icon is set unconditionally, while the arrival icon is
            // only set when arriveWeather is non-empty.
            int start_weatherImageID = Util.getRValue("aweather_" + jisonObject.startWeather);
            iv_startWeatherIcon.setImageResource(start_weatherImageID);
            tv_startCuttentTEM.setText(jisonObject.startTem);
            tv_arriveCuttentTEM.setText(jisonObject.arriveTem);
            int arrive_weatherImageID = Util.getRValue("aweather_" + jisonObject.arriveWeather);
            if (TextUtils.isEmpty(jisonObject.arriveWeather)) {
                // INVISIBLE rather than GONE keeps the icon's space, so the temperature and
                // surrounding views do not shift.
                iv_arriveWeatherIcon.setVisibility(View.INVISIBLE);
            } else {
                iv_arriveWeatherIcon.setVisibility(View.VISIBLE);
                iv_arriveWeatherIcon.setImageResource(arrive_weatherImageID);
            }
            tv_flightNumber.setText(jisonObject.flightNumber);
            // Each suffix field is appended with no separator, so any spacing must come from the
            // data itself.
            tv_startDrome.setText(jisonObject.startDrome + jisonObject.startTeam);
            tv_arriveDrome.setText(jisonObject.arriveDrome + jisonObject.arriveTeam);
            //动态消息
            String dynamicMessage = jisonObject.pushMsg;
            String[] flightStatus = {"计划", "正在值机", "值机截止", "正在登机", "立即登机", "登机口关闭", "起飞", "到达", "取消", "延误", "返航", "备降"};
            String[] bgColor = new String[]{"C2D81B", "11EDAA", "350E4C", "ED8812", "ED3212", "969696", "20C85D", "12C4DD", "E71431", "AF15DD", "E0BC15"};
            // status must parse as an integer and index flightStatus, which has entries 0 to 11;
            // non-numeric text throws NumberFormatException and a value outside that range throws
            // ArrayIndexOutOfBoundsException.
            int status = Integer.valueOf(jisonObject.status);

            tv_flight_status.setText(flightStatus[status]);
            // Picks the context line in home_flitht_jzrq. Statuses 0–2 show the check-in counter
            // from procedure, 3–5 and 9 show the gate from startRoad, and 6–7 show the baggage
            // carousel from luggage. Statuses 8, 10, 11 and any empty field leave the layout's
            // default text.
            switch (status) {
                case 0:
                case 1:
                case 2:
                    if (!TextUtils.isEmpty(jisonObject.startRoad)) {
                        tv_flight_status.setText("登机口:" + jisonObject.startRoad);
                    }
                    if (!TextUtils.isEmpty(jisonObject.procedure)) {
                        home_flitht_jzrq.setText("值机柜台:" + jisonObject.procedure);
                    }
                    break;
                case 3:
                case 4:
                case 5:
                    if (!TextUtils.isEmpty(jisonObject.startRoad)) {
                        home_flitht_jzrq.setText("登机口:" + jisonObject.startRoad);
                    }
                    break;
                case 6:
                case 7:
                    if (!TextUtils.isEmpty(jisonObject.luggage)) {
                        home_flitht_jzrq.setText("行李转盘:" + jisonObject.luggage);
                    }
                    break;
                case 9:
                    if (!TextUtils.isEmpty(jisonObject.startRoad)) {
                        home_flitht_jzrq.setText("登机口:" + jisonObject.startRoad);
                    }
                    break;

                default:
                    break;
            }
            String startTimeString;
            // Departure prefers the actual time, then the predicted, then the planned one; with
            // actual "" and predicted "", planStartTime is used. Only the empty string counts as
            // missing, so a null field is chosen as is.
            if ("".equals(jisonObject.startTime)) {
                if ("".equals(jisonObject.predictStartTime)) {
                    startTimeString = jisonObject.planStartTime;
                } else {
                    startTimeString = jisonObject.predictStartTime;
                }
            } else {
                startTimeString = jisonObject.startTime;
            }
            String arriveTimeString;
            // Arrival uses the same actual, then predicted, then planned order.
            if ("".equals(jisonObject.arriveTime)) {
                if ("".equals(jisonObject.predictArriveTime)) {
                    arriveTimeString = jisonObject.planArriveTime;
                } else {
                    arriveTimeString = jisonObject.predictArriveTime;
                }
            } else {
                arriveTimeString = jisonObject.arriveTime;
            }

            //到达时间
            TextView tv_arriveTime = (TextView) convertView.findViewById(R.id.tv_arriveTime);
            // The chosen string is given with input pattern "yyyy-MM-dd HH:mm" and output "HH:mm".
            String format_arriveTime = DateUtil.string2DateString(arriveTimeString, "yyyy-MM-dd HH:mm", "HH:mm");
            tv_arriveTime.setText(format_arriveTime);

            // 起飞时间
            TextView tv_startTimeExplain = (TextView) convertView.findViewById(R.id.tv_startTimeExplain);
            TextView tv_startTime = (TextView) convertView.findViewById(R.id.tv_startTime);
            String format_startTime = DateUtil.string2DateString(startTimeString, "yyyy-MM-dd HH:mm", "HH:mm");
            tv_startTime.setText(format_startTime);

            // 根据起降时间与当前时间设置背景
            String startTime = jisonObject.startTime;
            String arriveTime = jisonObject.arriveTime;
            // The date label always comes from the planned departure with output pattern
            // "yyyy.MM.dd " (trailing space included), whichever time is shown above.
            String date = DateUtil.string2DateString(jisonObject.planStartTime, "yyyy-MM-dd HH:mm", "yyyy.MM.dd ");
            tv_date.setText(date);

            // A background is set only when both actual times are non-empty. It follows the sign
            // of DateUtil.Comparison against DateUtil.getDateTimeNow(): a negative departure
            // result picks home_cg_1, a positive departure with a negative arrival picks
            // home_cg_2, and otherwise a positive arrival picks home_cg_3. If none hold, for
            // example departure zero and arrival zero, the layout's background stays. The current
            // time is fetched again for each comparison.
            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(arriveTime)) {
                if (DateUtil.Comparison(startTime, DateUtil.getDateTimeNow(), "yyyy-MM-dd HH:mm") < 0) {
                    temp_center.setBackgroundResource(R.drawable.home_cg_1);
                } else if (DateUtil.Comparison(startTime, DateUtil.getDateTimeNow(), "yyyy-MM-dd HH:mm") > 0
                        && DateUtil.Comparison(arriveTime, DateUtil.getDateTimeNow(), "yyyy-MM-dd HH:mm") < 0) {
                    temp_center.setBackgroundResource(R.drawable.home_cg_2);
                } else if (DateUtil.Comparison(arriveTime, DateUtil.getDateTimeNow(), "yyyy-MM-dd HH:mm") > 0) {
                    temp_center.setBackgroundResource(R.drawable.home_cg_3);
                }
            }

            //点击进入详情
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, FlightDetailActivity.class);
                    intent.putExtra("flightID", jisonObject.flightID);
                    intent.putExtra("date", DateUtil.string2DateStringForChinese(jisonObject.planStartTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"));
                    intent.putExtra("startDrome", jisonObject.startDrome);
                    intent.putExtra("arriveDrome", jisonObject.arriveDrome);
                    mContext.startActivity(intent);
                }
            });
            viewList.add(convertView);
        }


    }

    /**
     * Only detaches the view; it stays in viewList so the same instance can be attached again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(viewList.get(position));
    }

    /**
     * Adds the view at child index 0 and returns the view itself as the key that isViewFromObject
     * compares by identity.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        ((ViewPager) container).addView(viewList.get(position), 0);
        return viewList.get(position);
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void startUpdate(View arg0) {

    }

    @Override
    public void finishUpdate(View arg0) {

    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {

    }

    /**
     * Null here, with the empty restoreState, keeps no adapter state across a save and restore.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
