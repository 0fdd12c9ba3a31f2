/*
 * Adapts recent route searches to a list. Each row shows one ButscBean's start and end names
 * joined by "到" in a single text view, using the same inflate-once, tag-held ViewHolder pattern.
 */
package com.zenlano.shanghai.buyticket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenlano.shanghai.R;

import java.util.List;

public class BuyticketSearchAdapter extends  ArrayAdapter<BuyticketSearchAdapter.ButscBean>{

    private List<ButscBean> jsonList;
    private Context mContext;

	public BuyticketSearchAdapter(Context c, List<ButscBean> objects) {
		super(c, 0, objects);
        this.jsonList = objects;
        this.mContext = c;
	}
	
    
	class ViewHolder{
		TextView tv_addTime;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {  
		ButscBean jsonObject = jsonList.get(position);
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.buyticket_recently_search_item, null);
			holder = new ViewHolder();
			holder.tv_addTime = (TextView) convertView.findViewById(R.id.msg_tv_title);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Only sart and end are read to build the row text. The row is inflated from the
		// recently-searched item layout.
		holder.tv_addTime.setText(jsonObject.sart+"到"+jsonObject.end);
		return convertView;
	}
	
	/**
	 * Each bean holds one past search: start and end names, their two code strings and a time
	 * string. The adapter reads only the two names.
	 */
	public class ButscBean {
		String sart;
		String end;
		String startcod;
		String endcod;
		String time;
    }
}
