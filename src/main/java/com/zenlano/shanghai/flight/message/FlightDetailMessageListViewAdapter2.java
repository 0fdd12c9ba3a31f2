/*
 * Fills a flat list of flight messages, each row showing the message text and its time cut down to
 * hours and minutes. Rows are reused through a ViewHolder kept in each row's tag. getView reads
 * the bean at the given position from the list passed to the constructor, and ArrayAdapter holds
 * that same list.
 */
package com.zenlano.shanghai.flight.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.flight.model.SHFlightMessageMode;
import com.zenlano.shanghai.utils.DateUtil;

import java.util.List;

public class FlightDetailMessageListViewAdapter2 extends
		ArrayAdapter<SHFlightMessageMode.MessageBean> {

	private List<SHFlightMessageMode.MessageBean> jsonList;
	private Context mContext;

	public FlightDetailMessageListViewAdapter2(Context context,
			List<SHFlightMessageMode.MessageBean> objects) {
		super(context, 0, objects);
		jsonList = objects;
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final SHFlightMessageMode.MessageBean jsonObject = jsonList
				.get(position);
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.v2_message_list_item, null);
			holder = new ViewHolder();
			holder.tv_eventList = (TextView) convertView
					.findViewById(R.id.tv_eventList);
			holder.tv_event_time = (TextView) convertView
					.findViewById(R.id.tv_event_time);
			convertView.setTag(holder);
		} else if (convertView.getTag() == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.v2_message_list_item, null);
			holder = new ViewHolder();
			holder.tv_eventList = (TextView) convertView
					.findViewById(R.id.tv_eventList);
			holder.tv_event_time = (TextView) convertView
					.findViewById(R.id.tv_event_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_eventList.setText(jsonObject.message);
		// The time is read in yyyy-MM-dd HH:mm form and shown as HH:mm.
		holder.tv_event_time.setText(DateUtil.string2DateString(jsonObject.time, "yyyy-MM-dd HH:mm", "HH:mm"));

		return convertView;
	}

	class ViewHolder {
		TextView tv_eventList;
		TextView tv_event_time;

	}
}
