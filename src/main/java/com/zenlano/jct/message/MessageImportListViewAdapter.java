/*
 * Renders the mixed list that MessageImportListActivity builds, in which a bean with a non-null
 * sortTime is a date header and every other bean is a notice. Both kinds use the same row layout
 * with two text views. A header puts its date in the time view and blanks the title. A notice
 * shows its time as HH:mm, and tapping its title opens WebActivity with noticeName and noticeUrl.
 * jsonList is the list passed to the ArrayAdapter constructor, so add and clear on the adapter
 * change what getView reads.
 */
package com.zenlano.jct.message;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenlano.jct.message.model.SHImportanceNoticeMode;
import com.zenlano.shanghai.utils.DateUtil;
import com.zenlano.shanghai.R;

import java.util.ArrayList;

import zenlano.kit.web.WebActivity;

public class MessageImportListViewAdapter extends
		ArrayAdapter<SHImportanceNoticeMode.NoticeListBean> {
	private ArrayList<SHImportanceNoticeMode.NoticeListBean> jsonList;
	private Context mContext;

	public MessageImportListViewAdapter(Context mContext,
			ArrayList<SHImportanceNoticeMode.NoticeListBean> objects) {
		super(mContext, 0, objects);
		jsonList = objects;
		this.mContext = mContext;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final SHImportanceNoticeMode.NoticeListBean jsonObject = jsonList.get(position);
		String sortTime = jsonObject.sortTime;
		// A new row is inflated when there is no recycled view, or when the recycled view carries
		// no ViewHolder tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.message_list_item, null);
			holder = new ViewHolder();
			holder.tv_addTime = (TextView) convertView
					.findViewById(R.id.msg_tv_addTime);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.msg_tv_title);
			convertView.setTag(holder);
		} else if (convertView.getTag() == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.message_list_item, null);
			holder = new ViewHolder();
			holder.tv_addTime = (TextView) convertView
					.findViewById(R.id.msg_tv_addTime);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.msg_tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (sortTime != null) {
			// 日期分组头
			holder.tv_addTime.setText(sortTime);
			// Header rows drop the title text and its click listener, because a recycled view may
			// still hold a notice's handler.
			holder.tv_title.setText(null);
			holder.tv_title.setOnClickListener(null);
			return convertView;
		}
		String add_time = jsonObject.addTime;
		// addTime is read with the pattern "yyyy-MM-dd HH:mm" and only the time of day is shown.
		holder.tv_addTime.setText(DateUtil.string2DateString(add_time,
				"yyyy-MM-dd HH:mm", "HH:mm"));
		holder.tv_title.setText(jsonObject.noticeName);
		// A fresh listener on each bind captures this row's bean, so a recycled view still opens
		// the right notice.
		holder.tv_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, WebActivity.class);
				intent.putExtra("webTitle", jsonObject.noticeName);
				intent.putExtra("url", jsonObject.noticeUrl);
				mContext.startActivity(intent);
			}
		});
		
		return convertView;
	}

	class ViewHolder {
		TextView tv_addTime, tv_title;
	}

}
