package com.zenlano.shanghai.airservice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.airservice.model.AirportServiceMode;

import java.util.ArrayList;

import zenlano.sdk.cache.ImgCache;

//航站楼内机场服务和登机指令
public class SecondPageAirportServiceAdapter extends BaseAdapter {

	Context mContext;
	int position;
	ArrayList<AirportServiceMode.InstructionBean> instructionList;

	public SecondPageAirportServiceAdapter(Context mContext,
			ArrayList<AirportServiceMode.InstructionBean> instructionList, int pos) {

		this.mContext = mContext;
		this.instructionList = instructionList;
		position = pos;
	}

	@Override
	public int getCount() {

		return instructionList.size();
	}

	@Override
	public Object getItem(int position) {

		return instructionList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder h;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.flight_serve_second_page_item1, null);
			h = new ViewHolder();
			h.iv_service_image = (ImageView) convertView.findViewById(R.id.iv_service_image);
			h.tv_service_name = (TextView) convertView.findViewById(R.id.tv_service_name);
			h.iv_footer_dividers = convertView.findViewById(R.id.iv_footer_dividers);
			convertView.setTag(h);
		} else {

			h = (ViewHolder) convertView.getTag();
		}

		AirportServiceMode.InstructionBean bean = instructionList.get(position);

		h.tv_service_name.setText(bean.name);
		ImgCache.cache(bean.image, h.iv_service_image).joinCacheList();
		// 最后一项不显示分割线
		h.iv_footer_dividers.setVisibility(View.VISIBLE);
		if (position == instructionList.size() - 1) {
			h.iv_footer_dividers.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv_service_image;
		TextView tv_service_name;
		View iv_footer_dividers;
	}
}
