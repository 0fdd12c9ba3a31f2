/*
 * Shows recent search strings, one TextView per row, taken from the list given to the constructor.
 * getView reads rows straight from that list and reuses row views through a tagged holder.
 */
package com.zenlano.shanghai.business.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenlano.shanghai.R;

import java.util.List;

/**
 * 
 * @Description 最近搜索适配器
 */
public class BusRecentSearchAdapter extends ArrayAdapter<String> {

    private List<String> jsonList;
    private Context mContext;

    public BusRecentSearchAdapter(Context c, List<String> objects) {
        // Resource id 0 is passed because getView inflates its own row layout.
        super(c, 0, objects);
        jsonList = objects;
        mContext = c;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder;
		// The row string is read from the constructor's list by position.
		final String jsonObject = jsonList.get(position);
		if(convertView == null){
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.business_search_recently_item, null);
			holder = new ViewHolder();
			holder.tv_addTime = (TextView) convertView.findViewById(R.id.msg_tv_title);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The row shows the search string unchanged.
		holder.tv_addTime.setText( jsonObject);
		
        return convertView;
    }

    class ViewHolder {
        TextView tv_addTime;
    }
}
