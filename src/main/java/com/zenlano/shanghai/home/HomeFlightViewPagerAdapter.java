/*
 * Builds one flight card per followed-flight bean up front and hands those fixed views to a
 * ViewPager. The constructor calls initViewList. For each bean it inflates a card, fills in the
 * airline, flight number, airports, push message, coloured status and planned times, and wires a
 * tap that opens FlightDetailActivity. The pager callbacks then only attach, detach and count
 * entries of viewList, so page order equals bean order and later edits to the input list never
 * reach the pager.
 */
package com.zenlano.shanghai.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.flight.FlightDetailActivity;
import com.zenlano.shanghai.flight.model.SHFlightAttentionListMode;
import com.zenlano.shanghai.utils.DateUtil;
import com.zenlano.shanghai.utils.StringUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import zenlano.sdk.cache.ImgCache;

/**
 * 我的航班ViewPager
 */
public class HomeFlightViewPagerAdapter extends PagerAdapter {
    /**
     * Cards in page order: pager position n is always viewList.get(n), and entries stay here after
     * their page is destroyed so the same instance can be re-attached.
     */
    private ArrayList<View> viewList;
    private Context mContext;
    private HashMap<String, SoftReference<Bitmap>> cache_pic_bitmap;

    public HomeFlightViewPagerAdapter(Context context, ArrayList<SHFlightAttentionListMode.SHFlightAttentionListBean> jsonData) {
        mContext = context;
        viewList = new ArrayList<View>();
        cache_pic_bitmap = new LinkedHashMap<>();
        initViewList(jsonData);
    }

    /**
     * Appends one card per bean in list order and never clears viewList, so calling it again adds
     * a second set of pages after the first; an empty list gives zero pages.
     */
    public void initViewList(ArrayList<SHFlightAttentionListMode.SHFlightAttentionListBean> jsonList) {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < jsonList.size(); i++) {
            // Inflated with a null parent because the ViewPager attaches the view itself in
            // instantiateItem.
            View convertView = mInflater.inflate(R.layout.home_myflight_item, null);
            final SHFlightAttentionListMode.SHFlightAttentionListBean jisonObject = jsonList.get(i);
            ImageView iv_airlineLogo = (ImageView)convertView.findViewById(R.id.iv_airlineLogo);
            ImageView iv_arrow_left = (ImageView) convertView.findViewById(R.id.iv_arrow_left);
            ImageView iv_arrow_right = (ImageView) convertView.findViewById(R.id.iv_arrow_right);
            TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            TextView tv_airlineName = (TextView) convertView.findViewById(R.id.tv_airlineName);
            TextView tv_flightNumber = (TextView) convertView.findViewById(R.id.tv_flightNumber);
            TextView tv_startDrome = (TextView) convertView.findViewById(R.id.tv_startDrome);
            TextView tv_arriveDrome = (TextView) convertView.findViewById(R.id.tv_arriveDrome);
            TextView tv_flightStatus = (TextView) convertView.findViewById(R.id.tv_flight_status);
            TextView tv_dynamic = (TextView) convertView.findViewById(R.id.tv_dynamicMessage);

            // The arrows hint that more cards lie on that side: with three flights, page 0 shows
            // only the right arrow, page 1 both and page 2 only the left; a single flight hides
            // both.
            if (i==0){
                iv_arrow_left.setVisibility(View.GONE);
            }else {
                iv_arrow_left.setVisibility(View.VISIBLE);
            }

            if (i==jsonList.size()-1){
                iv_arrow_right.setVisibility(View.GONE);
            }else {
                iv_arrow_right.setVisibility(View.VISIBLE);
            }
            //航班航空公司Logo
            String logoUrl = jisonObject.airComLogo;
            // The logo URL and the target ImageView go to ImgCache, which is left to fill the
            // view; nothing here sets the image directly.
            ImgCache.cache(logoUrl, iv_airlineLogo).joinCacheList();

            tv_airlineName.setText(jisonObject.airCom);
            tv_flightNumber.setText(jisonObject.flightNumber);
            // Airport names pass through StringUtil.substringRetain4 for display only; the tap
            // intent below sends the unchanged names.
            tv_startDrome.setText(StringUtil.substringRetain4(jisonObject.startDrome));
            tv_arriveDrome.setText(StringUtil.substringRetain4(jisonObject.arriveDrome));
            //动态消息
            String dynamicMessage = jisonObject.pushMsg;
            // pushMsg must be non-null. A non-empty message shows with the "has message" drawable,
            // and an empty one shows placeholder text with the other drawable; the leading space
            // separates the text from the icon.
            if (dynamicMessage.length() > 0){
                tv_dynamic.setText(" " + dynamicMessage);
                tv_dynamic.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_home_message_true, 0, 0, 0);
            }else {
                tv_dynamic.setText(" 暂无航班消息提醒");
                tv_dynamic.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_home_message_false, 0, 0, 0);
            }
            //航班状态
            String[] flightStatus = {"计划", "正在值机", "值机截止", "正在登机", "立即登机", "登机口关闭", "起飞", "到达", "取消", "延误", "返航"};
            String[] bgColor = new String[]{"C2D81B", "11EDAA", "350E4C", "ED8812", "ED3212", "969696", "20C85D", "12C4DD", "E71431", "AF15DD", "E0BC15"};
            // status is parsed from text and indexes both arrays, so it must be a numeral from 0
            // to 10; "6", for example, gives 起飞 in #20C85D. Non-numeric text throws
            // NumberFormatException and an out-of-range value throws
            // ArrayIndexOutOfBoundsException, both out of the constructor.
            int status = Integer.valueOf(jisonObject.status);
            tv_flightStatus.setText(flightStatus[status]);
            tv_flightStatus.setTextColor(Color.parseColor("#"+bgColor[status]));

            //起飞时间
            TextView tv_startTimeExplain = (TextView) convertView.findViewById(R.id.tv_startTimeExplain);
            TextView tv_startTime = (TextView) convertView.findViewById(R.id.tv_startTime);
            String planStartTime = jisonObject.planStartTime;
            // The planned departure is given with input pattern "yyyy-MM-dd HH:mm" and output
            // "HH:mm"; the same planned value also feeds the date label below.
            String format_startTime = DateUtil.string2DateString(planStartTime, "yyyy-MM-dd HH:mm", "HH:mm");
            tv_startTime.setText(format_startTime);
            String date = DateUtil.string2DateStringForChinese(planStartTime, "yyyy-MM-dd HH:mm", "MM-dd");
            tv_date.setText(date);

            //到达时间
            TextView tv_arriveTimeExplain = (TextView) convertView.findViewById(R.id.tv_arriveTimeExplain);
            TextView tv_arriveTime = (TextView) convertView.findViewById(R.id.tv_arriveTime);
            String planArriveTime = jisonObject.planArriveTime;
            String format_arriveTime = DateUtil.string2DateString(planArriveTime, "yyyy-MM-dd HH:mm", "HH:mm");
            tv_arriveTime.setText(format_arriveTime);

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
     * Only detaches the view; it stays in viewList so instantiateItem can attach it again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(viewList.get(position));
    }

    /**
     * Adds the view at child index 0 and returns the view itself as the page key, which
     * isViewFromObject matches by identity.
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
     * Returning null, together with the empty restoreState, means no adapter state is kept across
     * a save and restore.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
