package com.zenlano.jct.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenlano.jct.home.model.FlightModel;

import java.util.ArrayList;

/**
 * 首页标题的机场选择列表
 */
public class HomeTitleListAdapter extends ArrayAdapter<FlightModel> {

	public HomeTitleListAdapter(Context context, ArrayList<FlightModel> objects) {
		super(context, android.R.layout.simple_list_item_1, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView v = (TextView) super.getView(position, convertView, parent);
		v.setText(getItem(position).airportName);
		return v;
	}
}
