/*
 * Draws the message activity's list, in which date header rows and message rows share one list.
 * getView chooses the layout from the row itself: a bean with sortTime is a header showing its
 * day, and any other bean is a message showing its hour, minute and text. For message rows it also
 * checks the neighbouring rows to pick which connector lines to show, so the list reads as a
 * timeline broken up by day.
 */
package com.zenlano.shanghai.flight.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.flight.model.SHFlightMessageMode;
import com.zenlano.shanghai.utils.DateUtil;

import java.util.List;

public class FlightDetailMessageListViewAdapter extends
		ArrayAdapter<SHFlightMessageMode.MessageBean> {

	private List<SHFlightMessageMode.MessageBean> jsonList;
	private Context mContext;

	public FlightDetailMessageListViewAdapter(Context context,
			List<SHFlightMessageMode.MessageBean> objects) {
		super(context, 0, objects);
		// ArrayAdapter keeps this same list, so rows appended through add() can be read here by
		// index.
		jsonList = objects;
		mContext = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View view;
		final SHFlightMessageMode.MessageBean jsonObject = jsonList.get(position);
		String sortTime = jsonObject.sortTime;
		if (sortTime != null) {
			// 日期标题栏
			view = LayoutInflater.from(getContext()).inflate(
					R.layout.message_list_item_head, null);
			TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
			tv_date.setText(DateUtil.string2DateString(sortTime,
					"yyyy-MM-dd", "yyyy\u5e74MM\u6708dd\u65e5"));
		} else {

			final ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.message_list_item, null);
				holder = new ViewHolder();
				holder.tv_addTime = (TextView) convertView
						.findViewById(R.id.msg_tv_addTime);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.msg_tv_title);
				holder.line = (TextView) convertView
						.findViewById(R.id.msg_msg_line);
				holder.msg_tv_line1 = (View) convertView
						.findViewById(R.id.msg_tv_line1);
				holder.msg_tv_lin_top = (View) convertView
						.findViewById(R.id.msg_tv_lin_top);
				holder.msg_tv_lin_belw = (View) convertView
						.findViewById(R.id.msg_tv_lin_belw);
				convertView.setTag(holder);
			}else if(convertView.getTag() == null){
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.message_list_item, null);
				holder = new ViewHolder();
				holder.tv_addTime = (TextView) convertView
						.findViewById(R.id.msg_tv_addTime);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.msg_tv_title);
				holder.line = (TextView) convertView
						.findViewById(R.id.msg_msg_line);
				holder.msg_tv_line1 = (View) convertView
						.findViewById(R.id.msg_tv_line1);
				holder.msg_tv_lin_top = (View) convertView
						.findViewById(R.id.msg_tv_lin_top);
				holder.msg_tv_lin_belw = (View) convertView
						.findViewById(R.id.msg_tv_lin_belw);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String add_time = jsonObject.time;
			holder.tv_addTime.setText(DateUtil.string2DateString(add_time,
					"yyyy-MM-dd HH:mm", "HH:mm"));

			// Example for rows header, M1, M2, header, M3: M1 and M3 follow a header, so the line
			// is hidden and the top connector is shown; M2 follows a message, so the line is shown
			// and both connectors are hidden. A row without a message counts as a header.
			if (position > 0 && jsonObject.message != null
					&& !TextUtils.isEmpty(jsonObject.message)) {
				int prePostion=position-1;
				if (jsonList.get(prePostion) != null
						&& jsonList.get(prePostion).message== null) {
					// 说明遇到上一个时间栏了
					holder.line.setVisibility(View.GONE);
					holder.msg_tv_lin_top.setVisibility(View.VISIBLE);
				} else {
					holder.line.setVisibility(View.VISIBLE);
					holder.msg_tv_lin_top.setVisibility(View.GONE);
					holder.msg_tv_lin_belw.setVisibility(View.GONE);
				}
			}
			// The lower connector shows when the next row is a header or when this is the last
			// row: in the example M2 and M3 show it and M1 does not.
			if (position < jsonList.size() - 1) {
				int netPostion=position+1;
				if (jsonList.get(netPostion).message == null) {
					holder.msg_tv_lin_belw.setVisibility(View.VISIBLE);
				} else {
					holder.msg_tv_lin_belw.setVisibility(View.GONE);
				}
			} else {
				holder.msg_tv_lin_belw.setVisibility(View.VISIBLE);
			}

			holder.tv_title.setText(jsonObject.message);
			view = convertView;

		}

		return view;
	}

	class ViewHolder {
		TextView tv_addTime;
		TextView tv_title;
		TextView line;
		View msg_tv_lin_top;
		View msg_tv_lin_belw;
		View msg_tv_line1;
	}
}
