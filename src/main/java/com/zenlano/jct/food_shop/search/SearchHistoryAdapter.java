/*
 * Turns a list of history keywords into plain text rows built in code. Padding, color and size are
 * set only when a row is first created; the text is set on every call.
 */
package com.zenlano.jct.food_shop.search;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenlano.jct.utils.ScreenAdapterUtils;

import java.util.ArrayList;

public class SearchHistoryAdapter extends ArrayAdapter<String>{

	private Context mContext;
	private ArrayList<String> jsonList = new ArrayList<String>();
	
	public SearchHistoryAdapter(Context context, ArrayList<String> objects) {
		super(context, 0, objects);
		mContext = context;
		jsonList = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// jsonList is the list handed to super, so position matches the adapter's count and the
		// list that clear empties.
		String bean = jsonList.get(position); 
		if (null == convertView) { 
			TextView textView = new TextView(mContext);
			// Padding is given in dip and converted to pixels, so rows keep the same spacing on
			// every screen density.
			textView.setPadding(
					ScreenAdapterUtils.dip2px(20), 
					ScreenAdapterUtils.dip2px(10), 
					ScreenAdapterUtils.dip2px(20), 
					ScreenAdapterUtils.dip2px(10));
			
			textView.setTextColor(Color.parseColor("#333333"));
			textView.setTextSize(15);
			textView.setText(bean);
			convertView = textView; 

		}
		
		((TextView) convertView).setText(bean);
		return convertView;
	}
}
