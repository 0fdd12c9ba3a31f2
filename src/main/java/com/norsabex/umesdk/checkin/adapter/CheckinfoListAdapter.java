/*
 * Binds S2cCheckinTravelInfo records to list rows that show flight number, flight date, route and
 * a check-in status label. setS2cCheckinTravelInfo must supply a non-null list before the adapter
 * is queried. getView reuses recycled rows through a ViewHolder stored as the row's tag, so every
 * field is set again on each bind rather than only when a row is inflated.
 */
package com.norsabex.umesdk.checkin.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsabex.umesdk.checkin.data.s2c.S2cCheckinTravelInfo;
import com.norsabex.umesdk.flightstatus.R;

import java.util.List;

public class CheckinfoListAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
	List<S2cCheckinTravelInfo> s2cCheckinTravelInfo;
	
	public CheckinfoListAdapter(Context ctx){
		mInflater = LayoutInflater.from(ctx);
	}
	
	public void setS2cCheckinTravelInfo(List<S2cCheckinTravelInfo> s2csinfo){
		this.s2cCheckinTravelInfo = s2csinfo;
	}
	
	@Override
	public int getCount() {
		return s2cCheckinTravelInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return s2cCheckinTravelInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		if (convertView == null) {   
			convertView = mInflater.inflate(R.layout.checkinfo_list_item, null);
			ViewHolder holder = new ViewHolder();
		  	holder.tv_flightno = (TextView) convertView.findViewById(R.id.tv_flightno);
		  	holder.tv_flydate = (TextView) convertView.findViewById(R.id.tv_flydate);
		  	holder.tv_place = (TextView) convertView.findViewById(R.id.tv_place);
		  	holder.tv_flightstatus = (TextView) convertView.findViewById(R.id.tv_flightstatus);
		  	// The layout's original status colors are kept so a recycled row can be put back to
		  	// them after an earlier bind turned the text red.
		  	holder.statusColors = holder.tv_flightstatus.getTextColors();
			convertView.setTag(holder);
      }     
		ViewHolder holder = (ViewHolder) convertView.getTag();
		S2cCheckinTravelInfo s2c = s2cCheckinTravelInfo.get(position);
		holder.tv_flightno.setText(s2c.getFlightNo());
		holder.tv_flydate.setText(s2c.getFlightDate());
		String deptCityName = s2c.getDeptCityName();
		String destCityName = s2c.getDestCityName();
		String status=s2c.getTktStatus();
		// Colors are reset first because convertView may come from a row last bound to a CHECKED
		// IN record.
		holder.tv_flightstatus.setTextColor(holder.statusColors);
		// Ticket status picks the label: OPEN FOR USE shows the not checked in text, CHECKED IN
		// shows the checked in text in opaque red 0xffba141e, and any other value, null included,
		// clears the label.
		if("OPEN FOR USE".equals(status))
			holder.tv_flightstatus.setText("未值机");
		else if ("CHECKED IN".equals(status)) {
			holder.tv_flightstatus.setText("已值机");
			holder.tv_flightstatus.setTextColor(0xffba141e);
		}else{
			holder.tv_flightstatus.setText("");
		}
		// The route appears only when both city names are non-empty, so a departure of A and a
		// destination of B gives "A - B"; if either is missing, the text is cleared.
		if(TextUtils.isEmpty(deptCityName) || TextUtils.isEmpty(destCityName)){
			holder.tv_place.setText(null);
		}else{
			holder.tv_place.setText(deptCityName.concat(" - ").concat(destCityName));
		}
		return convertView;
	}
	/**
	 * Holds the row's looked-up child views and default colors so findViewById runs once per
	 * inflated row.
	 */
	static class ViewHolder {
	  	TextView tv_flightno;
	  	TextView tv_flydate;
	  	TextView tv_place;
	  	TextView tv_flightstatus;
	  	ColorStateList statusColors;
		
	}

}
