/*
 * Binds each flight record from a caller-owned list into a recycled row. Each row shows the
 * airline name and logo, the terminals, the planned times, any stop-over, a status label, how long
 * ago it was updated and a follow button. The list field is public, and the search page clears and
 * refills it and then calls notifyDataSetChanged; getView only reads it. A tap on the follow
 * button is not handled here; it goes to the supplied Handler as a Message with what 0, arg1 1 for
 * an already-followed flight and 0 otherwise, and the flight record as obj.
 */
package com.zenlano.shanghai.flight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.flight.model.SHFlightListMode.FlightListBean;
import com.zenlano.shanghai.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;

import zenlano.sdk.cache.ImgCache;

/**
 * 航班查询结果适配器
 */
public class ListViewAdapterForFlight extends BaseAdapter {

	/**
	 * The numeric status string is used directly as an index, so "0" shows the first label and
	 * "11" the last; with twelve entries the index range is 0 to 11.
	 */
	public final String[] statusArr = { "计划", "正在值机", "值机截止", "正在登机", "立即登机", "登机口关闭",
			"起飞", "到达", "取消", "延误", "返航", "备降" };
	private Context mContext;
	/**
	 * Public so the owning Activity can clear and addAll into this same list instance; replacing
	 * it with another list would not be seen through this reference.
	 */
	public ArrayList<FlightListBean> flightList;
	/**
	 * Receives the follow and unfollow requests built in the button's click listener.
	 */
	private Handler mHandler;
	/**
	 * getView compares this against "1" and "0", but every branch inflates the same row layout.
	 */
	String searchType;

	public ListViewAdapterForFlight(Context mContext, Handler mHandler,
			ArrayList<FlightListBean> flightList, String searchType) {
		this.flightList = flightList;
		this.mContext = mContext;
		this.mHandler = mHandler;
		this.searchType = searchType;
	}

	@Override
	public int getCount() {
		// Requires a non-null list; an empty list gives zero rows, so getView is never called for
		// it.
		return flightList.size();
	}

	@Override
	public Object getItem(int position) {
		return flightList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder vh;
		// A null view means a new row: it is inflated once and its child views are looked up once,
		// then cached in a ViewHolder so recycled rows skip findViewById.
		if (view == null) {
			if ("1".equals(searchType)) {
				// 1：航班号查询类型的listview
				view = LayoutInflater.from(mContext).inflate(
						R.layout.search_flight_listview_item_city, null);
			} else if ("0".equals(searchType)) {
				// 0：城市查询类型的listview
				view = LayoutInflater.from(mContext).inflate(
						R.layout.search_flight_listview_item_city, null);
			} else {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.search_flight_listview_item_city, null);
			}
			Log.d("mylog", "searchType: " + searchType);
			vh = new ViewHolder();
			vh.tv_flight_airCom = (TextView) view
					.findViewById(R.id.tv_flight_airCom);
			vh.iv_flight_airComLogo = (ImageView) view
					.findViewById(R.id.iv_flight_airComLogo);
			vh.tv_flight_number = (TextView) view
					.findViewById(R.id.tv_flight_number);
			vh.tv_status = (TextView) view.findViewById(R.id.tv_status);

			vh.iv_attention = (TextView) view.findViewById(R.id.iv_attention);
			vh.flight_start_address = (TextView) view
					.findViewById(R.id.flight_start_address);
			vh.flight_start_terminal = (TextView) view
					.findViewById(R.id.flight_start_terminal);
			vh.flight_start_time = (TextView) view
					.findViewById(R.id.flight_start_time);
			vh.flight_end_address = (TextView) view
					.findViewById(R.id.flight_end_address);
			vh.flight_end_terminal = (TextView) view
					.findViewById(R.id.flight_end_terminal);
			vh.flight_end_time = (TextView) view
					.findViewById(R.id.flight_end_time);
			vh.ll_tv_waystop = view.findViewById(R.id.ll_tv_waystop);
			vh.tv_waystop_drome = (TextView) view
					.findViewById(R.id.tv_waystop_drome);
			vh.tv_waystop_time = (TextView) view
					.findViewById(R.id.tv_waystop_time);
			vh.flight_update_time = (TextView) view
					.findViewById(R.id.flight_update_time);

			vh.tv_flight_share = (TextView) view
					.findViewById(R.id.tv_flight_share);

			// The tag is where the else branch reads the holder back when the ListView hands in a
			// recycled row.
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		if (flightList != null && flightList.size() > 0) {
			// 绑定数据
			final FlightListBean flBean = flightList.get(position);

			// Hands the logo address and its target ImageView to ImgCache, which fills in the
			// image.
			ImgCache.cache(flBean.airComLogo, vh.iv_flight_airComLogo)
					.joinCacheList();
			vh.tv_flight_airCom.setText(flBean.airCom);
			vh.flight_start_address.setText(flBean.startDrome);
			vh.flight_start_terminal.setText(flBean.startTeam);
			vh.flight_end_address.setText(flBean.arriveDrome);
			vh.flight_end_terminal.setText(flBean.arriveTeam);
			vh.tv_flight_number.setText(flBean.flightNumber);
			// Visibility is set in both branches because a recycled row keeps whatever visibility
			// the previous flight left on it.
			if (!TextUtils.isEmpty(flBean.flightShare)) {
				vh.tv_flight_share.setVisibility(View.VISIBLE);
				vh.tv_flight_share.setText(flBean.flightShare);
			} else {
				vh.tv_flight_share.setVisibility(View.GONE);
			}

			// Plan times arrive as "yyyy-MM-dd HH:mm" and are split into a time and a date part,
			// so "… 23:30" shows as "23:30", and its date part is used for the next-day check.
			String startTime = DateUtil.string2DateString(flBean.planStartTime,
					"yyyy-MM-dd HH:mm", "HH:mm");
			String arriveTime = DateUtil.string2DateString(
					flBean.planArriveTime, "yyyy-MM-dd HH:mm", "HH:mm");
			String startDate = DateUtil.string2DateString(flBean.planStartTime,
					"yyyy-MM-dd HH:mm", "yyyy-MM-dd");
			String arriveDate = DateUtil.string2DateString(
					flBean.planArriveTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd");
			// The next-day prefix is only considered when both date parts came back non-empty;
			// otherwise the arrival time is shown as it is.
			if (startDate != null && !"".equals(startDate) && arriveDate != null && !"".equals(arriveDate)) {

			
			
			// For example, a 23:30 departure that arrives at 01:10 on the following calendar date
			// shows "次日01:10". Any difference in the date part adds the prefix, not only a one-day
			// gap.
			if (!startDate.equals(arriveDate)) {
				arriveTime = "次日" + arriveTime;
			}
			}
		
			vh.flight_start_time.setText(startTime);
			vh.flight_end_time.setText(arriveTime);

			// 关注按钮状态
			if ("1".equals(flBean.yetFocus)) {
				//已关注状态

				Drawable nav_up = mContext.getResources().getDrawable(
						R.drawable.img_attention_false2);
				// setCompoundDrawables draws nothing without bounds, so the icon is sized to its
				// own minimum width and height first.
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
						nav_up.getMinimumHeight());
				vh.iv_attention.setCompoundDrawables(null, nav_up, null, null);
				vh.iv_attention.setText("取消");
				vh.iv_attention.setTextColor(Color.parseColor("#aeaeae"));
			} else {
				//未关注状态
				Drawable nav_up = mContext.getResources().getDrawable(
						R.drawable.img_attention_true2);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
						nav_up.getMinimumHeight());
				vh.iv_attention.setCompoundDrawables(null, nav_up, null, null);
				vh.iv_attention.setText("关注");
				vh.iv_attention.setTextColor(Color.parseColor("#0074d3"));
			}

			// INVISIBLE rather than GONE keeps the button's space, so the row layout does not
			// shift between flights.
			if (flBean.isAttent.equalsIgnoreCase("1")){
				vh.iv_attention.setVisibility(View.VISIBLE);
			} else {
				vh.iv_attention.setVisibility(View.INVISIBLE);
			}
		
			// A new listener is set on every bind, and it captures this position's flBean, so a
			// recycled row acts on the flight it currently shows.
			vh.iv_attention.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				
					// yetFocus is read at tap time: "1" sends arg1 1 (unfollow), and any other
					// value, including null, sends arg1 0 (follow).
					if ("1".equals(flBean.yetFocus)) {
							// 取消关注
							Message message = mHandler.obtainMessage();
							message.what = 0;
							message.arg1 = 1;
							message.obj = flBean;
							mHandler.sendMessage(message);
					} else {
						Message message = mHandler.obtainMessage();
						message.what = 0;
						message.arg1 = 0;
						message.obj = flBean;
						mHandler.sendMessage(message);
					}

				}
			});

			// 判断经停信息是否有数据
			if (flBean.wayStopDrome == null || "".equals(flBean.wayStopDrome)) {
				// With no stop-over airport the whole stop-over block is hidden; it is shown again
				// in the else branch for rows that have one.
				vh.ll_tv_waystop.setVisibility(View.GONE);
			} else {
				
				String wayStopTime = DateUtil.string2DateString(
						flBean.wayStopTime, "yyyy-MM-dd HH:mm", "HH:mm");
				
				String wayStopDate = DateUtil.string2DateString(
						flBean.wayStopTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd");
				// The stop-over date is compared with the departure date, not the arrival date, to
				// decide on the "次日" prefix.
				if (startDate != null && !"".equals(startDate) && wayStopDate != null && !"".equals(wayStopDate)) {
					if (!startDate.equals(wayStopDate)) {
						wayStopTime = "次日" + wayStopTime;
					}
				}
				
				
				vh.tv_waystop_drome.setText("经停 " + flBean.wayStopDrome);
				vh.tv_waystop_time.setText(wayStopTime);
				vh.ll_tv_waystop.setVisibility(View.VISIBLE);
			}

			if (!"".equals(flBean.status) && flBean.status != null) {
				// A null or empty status clears the label so a recycled row does not keep the
				// previous flight's status.
				vh.tv_status.setText(statusArr[Integer.parseInt(flBean.status)]);
			} else {
				vh.tv_status.setText("");
			}

			if (!TextUtils.isEmpty(flBean.updateTime)) {

				// The update time is parsed with the same minute-precision pattern and shown as an
				// age relative to now through DateUtil.countTimesBeforeNow.
				Date updateDate = DateUtil.string2Date(flBean.updateTime,
						"yyyy-MM-dd HH:mm");
				vh.flight_update_time.setText("更新于" + DateUtil.countTimesBeforeNow(updateDate));
			} else {
				vh.flight_update_time.setText("");
			}
		}
		return view;
	}

	/**
	 * Per-row cache of child views, created once per inflated row and stored in the row's tag.
	 */
	class ViewHolder {
		TextView tv_flight_airCom;// 航空公司名称
		ImageView iv_flight_airComLogo;// 航空公司logo
		TextView tv_flight_number;// 航班号
		TextView tv_status;// 航班状态
		/**
		 * A TextView that carries the follow icon as its top drawable above the "关注" or "取消" text.
		 */
		TextView iv_attention;// 关注
		TextView flight_start_address;// 起飞地名
		TextView flight_start_terminal;// 起飞地航站楼
		TextView flight_start_time;// 起飞时间
		TextView flight_end_address;// 目的地名
		TextView flight_end_terminal;// 目的地航站楼
		TextView flight_end_time;// 到达时间
		View ll_tv_waystop;// 经停信息布局
		TextView tv_waystop_drome;// 经停站名称
		TextView tv_waystop_time;// 经停站时间
		TextView flight_update_time;// 最近更新时间
		TextView tv_flight_share;

	}
}
