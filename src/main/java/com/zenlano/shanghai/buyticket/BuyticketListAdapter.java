/*
 * Builds one list row per Ticketbean: departure and arrival times cut to HH:mm, shortened airport
 * names with their terminal, price, airline and flight, and the discount, class and seat count of
 * the first ticket class. Rows reuse recycled views through a tag-held ViewHolder.
 */
package com.zenlano.shanghai.buyticket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.airticket.mode.SHButicketMode;
import com.zenlano.shanghai.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class BuyticketListAdapter extends  ArrayAdapter<SHButicketMode.Ticketbean>{

    private List<SHButicketMode.Ticketbean> jsonList;
    private Context mContext;
    

    

	public BuyticketListAdapter(Context c, ArrayList<SHButicketMode.Ticketbean> objects) {
		super(c, 0, objects);
        // jsonList is the same list handed to ArrayAdapter, so add and clear on the adapter change
        // what getView reads by position.
        this.jsonList = objects;
        this.mContext = c;
	}
	
    
	class ViewHolder{  
		TextView start_time;
		TextView start_address;
		TextView preferential;
		TextView price;
		TextView end_time;
		TextView end_address;
		TextView bin_type;
		TextView ticket_count;
		TextView airline_company;
		TextView air_terminal;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {  
		SHButicketMode.Ticketbean jsonObject = jsonList.get(position);
		ViewHolder holder;
		// The layout is inflated and its views looked up only when there is no recycled view.
		// Later calls take the cached holder from the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.buyticket_query_result_litview_item, null);
			holder = new ViewHolder();
			holder.start_time = (TextView) convertView.findViewById(R.id.start_time);
			holder.start_address = (TextView) convertView.findViewById(R.id.start_address);
			holder.preferential = (TextView) convertView.findViewById(R.id.preferential);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.end_time = (TextView) convertView.findViewById(R.id.end_time);
			holder.end_address = (TextView) convertView.findViewById(R.id.end_address);
			holder.bin_type = (TextView) convertView.findViewById(R.id.bin_type);
			holder.airline_company = (TextView) convertView.findViewById(R.id.airline_company);
			holder.ticket_count = (TextView) convertView.findViewById(R.id.ticket_count);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.start_time.setText(DateUtil.string2DateString(jsonObject.planStartTime, "yyyy-MM-dd HH:mm", "HH:mm"));
		if (jsonObject.startDrome != null) {
			// Airport names longer than four characters are cut to their first four before the
			// terminal is appended. A six-character name therefore shows four characters plus
			// startTeam, and a null name shows an empty label.
			if(jsonObject.startDrome.length() > 4){	
				holder.start_address.setText(jsonObject.startDrome.substring(0, 4)+jsonObject.startTeam);
			}else{
				holder.start_address.setText(jsonObject.startDrome+jsonObject.startTeam);
			}
		} else {
			holder.start_address.setText("");
		}
		holder.price.setText("￥"+jsonObject.lostPrice);
		holder.end_time.setText(DateUtil.string2DateString(jsonObject.planArriveTime, "yyyy-MM-dd HH:mm", "HH:mm"));
		if (jsonObject.arriveDrome != null) {
			if(jsonObject.arriveDrome.length() > 4){	
				holder.end_address.setText(jsonObject.arriveDrome.substring(0, 4)+jsonObject.arriveTeam);
			}else{
				holder.end_address.setText(jsonObject.arriveDrome+jsonObject.arriveTeam);
			}
		} else {
			holder.end_address.setText("");
		}
		
		// Shows the first two characters of airCom, then the flight number and model, separated by
		// spaces.
		holder.airline_company.setText(jsonObject.airCom.substring(0, 2)+" "+jsonObject.flightNumber+" "+jsonObject.flightMode);
		// These fields are cleared and the colour reset to black first, because a recycled row
		// would otherwise keep the previous ticket's values.
		holder.preferential.setText("");
		holder.bin_type.setText("");
		holder.ticket_count.setText("");
		holder.ticket_count.setTextColor(mContext.getResources().getColor(R.color.black));
		if (jsonObject.ticketClassList.get(0)!=null) {
			holder.preferential.setText(jsonObject.ticketClassList.get(0).discount+"折");
            holder.bin_type.setText(jsonObject.ticketClassList.get(0).ticketClass);
            int count = Integer.parseInt(jsonObject.ticketClassList.get(0).ticketCount);
            // Seat counts above nine show ">" and the number, for example ">12张". Zero shows "
            // >9张", and one to nine show the plain number, for example "5张". ticketCount must
            // parse as an integer.
            if (count > 9) {
            	holder.ticket_count.setText(">"+jsonObject.ticketClassList.get(0).ticketCount+"张");
			} else if( count == 0){
				holder.ticket_count.setText(" >9张");
			} else {
				holder.ticket_count.setText(jsonObject.ticketClassList.get(0).ticketCount+"张");
			}
			// Counts from one to three turn the text red. Every other count, zero included, stays
			// black.
			if (count <=3 && count > 0) {
				holder.ticket_count.setTextColor(Color.parseColor("#dc153f"));
			}else{
				holder.ticket_count.setTextColor(mContext.getResources().getColor(R.color.black));
			}
		
		}
		return convertView;  
	}
}
