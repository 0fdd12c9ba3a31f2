/*
 * Adapts a list of notice beans for a ListView, showing each notice's name and date and hiding the
 * divider under the last row. Rows reuse convertView with a ViewHolder stored as the view tag, so
 * inflation and the findViewById lookups happen only once per recycled view.
 */
package com.zenlano.shanghai.airservice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.jct.message.model.SHImportanceNoticeMode;

import java.util.ArrayList;

//重要通知
public class SecondPageImportanceNoticeAdapter extends BaseAdapter {
	
	Context mContext;
	int position;
	ArrayList<SHImportanceNoticeMode.NoticeListBean> noticeList;
	
	public SecondPageImportanceNoticeAdapter(Context mContext,
			ArrayList<SHImportanceNoticeMode.NoticeListBean> noticeAirportList, int pos) {
		
		this.mContext = mContext;
		this.noticeList = noticeAirportList;
		position = pos;
	}

	@Override
	public int getCount() {

		return noticeList.size();
	}

	@Override
	public Object getItem(int position) {

		return noticeList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder h;

		if (convertView == null) {
			// Views are looked up once here and cached in the holder, which setTag attaches to the
			// row for later reuse.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.flight_serve_second_page_item0, null);
			h = new ViewHolder();
			h.tv_notice_name = (TextView) convertView.findViewById(R.id.tv_notice_name);
			h.tv_notice_date = (TextView) convertView.findViewById(R.id.tv_notice_date);
			h.iv_footer_dividers = convertView.findViewById(R.id.iv_footer_dividers);
			convertView.setTag(h);
		} else {

			h = (ViewHolder) convertView.getTag();
		}

		if (noticeList != null && noticeList.size() > 0) {
			
			SHImportanceNoticeMode.NoticeListBean bean = noticeList.get(position);
			
			h.tv_notice_name.setText(bean.noticeName);
			h.tv_notice_date.setText(bean.noticeDate);
			// Visibility is reset first because a recycled row may come from the last position,
			// where the divider was hidden.
			h.iv_footer_dividers.setVisibility(View.VISIBLE);
			
			// With 3 notices, only position 2 hides its divider.
			if (position == noticeList.size() -1) {
				h.iv_footer_dividers.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	class ViewHolder { 
		TextView tv_notice_name, tv_notice_date;
		View iv_footer_dividers;
	}
}
