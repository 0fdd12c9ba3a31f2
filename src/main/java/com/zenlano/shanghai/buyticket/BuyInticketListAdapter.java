/*
 * Turns a list of ticket types into rows that show class, price, discount and remaining count,
 * each row with two tappable labels. A tap on either label goes to the one PathListCall set
 * through setCall, along with the view id and that row's ticket type, so setCall must run before
 * any row is tapped. Rows are reused through a ViewHolder kept in the view tag.
 */
package com.zenlano.shanghai.buyticket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.airticket.mode.SHButicketMode.TicketType;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class BuyInticketListAdapter extends ArrayAdapter<TicketType> {

	private Context mContext;
	private List<TicketType> jsonList;
	private PathListCall call;

	public BuyInticketListAdapter(Context c, ArrayList<TicketType> objects) {
		super(c, 0, objects);
		// The list handed to the superclass is kept here and read in getView, so items added later
		// through add() are found at the same position.
		jsonList = objects;
		mContext = c;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TicketType jsonObject = jsonList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.buyticket_query_result_litview_item2, null);

			holder = new ViewHolder();
			 
			holder.preferential = (TextView) convertView
					.findViewById(R.id.preferential);
			holder.bin_type = (TextView)convertView.
					findViewById(R.id.bin_type);
			holder.price = (TextView)convertView.
					findViewById(R.id.price);
			holder.ok = (TextView)convertView.
					findViewById(R.id.ok);
			holder.tgq = (TextView)convertView. findViewById(R.id.tgq);
			holder.ticket_count = (TextView)convertView. 
					findViewById(R.id.ticket_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Listeners are attached again on every bind, so a reused row reports the ticket type of
		// its current position rather than the one it was first built for.
		holder.tgq.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				call.callBack(v.getId(), jsonObject);				
			}
		});
		
		
		holder.ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				call.callBack(v.getId(), jsonObject);
				// The book label stays unclickable for 2000 ms after a tap, so repeated taps in
				// that window do not reach the callback again.
				holder.ok.setClickable(false);
				new Handler().postDelayed(new Runnable() {        
					   @Override
					public void run() {
						   holder.ok.setClickable(true);
					}
					}, 2000);
			}
		});
		
		holder.price.setText("￥"+jsonObject.ticketPrice);
		holder.preferential.setText(jsonObject.discount+"折");
		
		
		
		// ticketCount must be an integer string, or parseInt throws NumberFormatException.
		int count  = Integer.parseInt(jsonObject.ticketCount);
		
		// A count of "0" shows the ">9" label instead of a number: "0" gives " >9张" and "5" gives
		// "5张".
		if (jsonObject.ticketCount.equals("0")) {
			holder.ticket_count.setText(" >9张");
			
		}else{
			holder.ticket_count.setText(jsonObject.ticketCount+"张");
		}
		
		// Only counts from 1 to 3 get the highlight color; 0 (shown as ">9") and 4 or more use the
		// gray resource.
		if (count <=3 && count>0) {
			holder.ticket_count.setTextColor(Color.parseColor("#dc153f"));
		}else {
			holder.ticket_count.setTextColor(mContext.getResources().getColor(R.color.sreach_gray));
		}
		
		holder.bin_type.setText(jsonObject.ticketClass);
		
		return convertView;
	}
	
	public void setCall(PathListCall call) {
		this.call = call;
	}

	class ViewHolder {
		TextView bin_type;
		TextView preferential;
		TextView price;
		TextView ok;
		TextView tgq;
		TextView ticket_count;
		
	}

	/**
	 * id is the clicked view's id (tgq or ok), and the ticket type is the one bound to that row.
	 */
	public interface PathListCall {
		void callBack(int id , TicketType jsonObject);
	}

}
