/*
 * Adapter for a message list where each MsgBean is either a date separator (sortTime set) or a
 * message row with time of day and title. One inflated layout holds both parts, and visibility
 * picks which one shows.
 */
package com.zenlano.shanghai.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.jct.message.model.SHFMessageMode;
import com.zenlano.shanghai.utils.DateUtil;

import java.util.ArrayList;

/**
 * 机场消息列表：sortTime 不为空的条目是日期分组头，其余条目显示时间和标题
 */
public class AirportlMessageListViewAdapter extends
		ArrayAdapter<SHFMessageMode.MsgBean> {
	private ArrayList<SHFMessageMode.MsgBean> jsonList;

	public AirportlMessageListViewAdapter(Context mContext,
			ArrayList<SHFMessageMode.MsgBean> objects) {
		// getView is overridden, so resource 0 is never inflated. add and clear act on objects.
		super(mContext, 0, objects);
		jsonList = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		SHFMessageMode.MsgBean msgBean = jsonList.get(position);
		// A convertView without a holder tag is inflated fresh rather than cast.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.airport_message_list_item, null);
			holder = new ViewHolder();
			holder.tv_sortTime = (TextView) convertView
					.findViewById(R.id.msg_tv_sortTime);
			holder.msg_content = convertView.findViewById(R.id.msg_content);
			holder.tv_addTime = (TextView) convertView
					.findViewById(R.id.msg_tv_addTime);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.msg_tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (msgBean.sortTime != null) {
			// 日期分组头
			holder.tv_sortTime.setVisibility(View.VISIBLE);
			// Both parts are toggled on each bind since views are recycled between separators and
			// messages.
			holder.msg_content.setVisibility(View.GONE);
			holder.tv_sortTime.setText(msgBean.sortTime);
		} else {
			holder.tv_sortTime.setVisibility(View.GONE);
			holder.msg_content.setVisibility(View.VISIBLE);
			// An addTime in yyyy-MM-dd HH:mm form shows only its HH:mm part; one that does not
			// parse gives null text.
			holder.tv_addTime.setText(DateUtil.string2DateString(
					msgBean.addTime, "yyyy-MM-dd HH:mm", "HH:mm"));
			holder.tv_title.setText(msgBean.title);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_sortTime, tv_addTime, tv_title;
		View msg_content;
	}

}
