/*
 * Shows one flight's message history as a list grouped under date headers. onCreate reads the
 * flight id from the launching intent, sets up the list and its adapter, then requests the
 * flight's messages from the server. The reply is parsed by SHFlightApi.flightMsgList and passed
 * to initListViewAdapter, which appends a header row each time the day changes and then appends
 * the message. previousAddTime is the only state carried between these steps.
 */
package com.zenlano.shanghai.flight.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.flight.model.SHFlightApi;
import com.zenlano.shanghai.flight.model.SHFlightMessageMode;
import com.zenlano.shanghai.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

import zenlano.kit.BaseActivity;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

public class FlightDetailMessageListActivity extends BaseActivity {

	private Context mContext = this;
	private ListView listView;
	private FlightDetailMessageListViewAdapter listViewAdapter;
	/**
	 * The last day, in yyyy-MM-dd form, that got a header row; it is kept between calls, so a
	 * later batch that continues the same day adds no second header.
	 */
	private String previousAddTime = "";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_message_list_activity);


		Intent intent = getIntent();
		String flightID =intent.getStringExtra("flightID");

		
		// initWidget must run first: bindListener uses the listView it finds, and the reply to
		// flightSearch writes into the adapter it creates.
		initWidget();
		bindListener();
		flightSearch(flightID);
		
	}
	
	
	private void initWidget(){
		listView = (ListView) findViewById(R.id.listView);
		getSharedPreferences("user_info", MODE_PRIVATE)
				.getLong("messageUpdateTime", 0);
		
		listViewAdapter = new FlightDetailMessageListViewAdapter(mContext, new ArrayList<SHFlightMessageMode.MessageBean>());
		
		listView.setAdapter(listViewAdapter);
	}
	
	//监听
	private void bindListener(){
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int positon,
					long arg3) {
				
					
			}
			
		});
	}
	
	
	
	private void initListViewAdapter(final List<SHFlightMessageMode.MessageBean> al) {
		if (al == null) {
			return;

		} else {
			// Example: three messages, two on one day and one on the next, become five rows:
			// header, message, message, header, message.
			for (SHFlightMessageMode.MessageBean jsonObject : al) {
				String currentAddTime = DateUtil.string2DateString(jsonObject.time,
						"yyyy-MM-dd HH:mm", "yyyy-MM-dd");
				// A message for which DateUtil returns null has no day to group under and is left
				// out.
				if (currentAddTime == null) {
					continue;
				}
				// 说明已经切换到新日期了
				if (!previousAddTime.equals(currentAddTime)) {
					SHFlightMessageMode msg = new SHFlightMessageMode();

					// MessageBean is an inner class, so a throwaway SHFlightMessageMode is built
					// only to be its enclosing instance; the header bean gets only sortTime, which
					// marks it as a header for the adapter.
					SHFlightMessageMode.MessageBean addTimeJsonObject =msg. new MessageBean();
					addTimeJsonObject.sortTime=currentAddTime;
					listViewAdapter.add(addTimeJsonObject);
					previousAddTime = currentAddTime;
				}
				listViewAdapter.add(jsonObject);
			}
			listViewAdapter.notifyDataSetChanged();

		}
	}
	
	
	
	public void flightSearch(String id) {
		ServerControl sc = new ServerControl("flightMsgList","flightID",id);
		sc.serverListener = new ServerControl.ServerListener() {
			
			@Override
			public void serverFinish(ServerResult sr) {
				// The reply is parsed only when the server result says to continue; otherwise the
				// list is left unchanged.
				if (sr.isContinue) {
					
					SHFlightMessageMode mode=SHFlightApi.flightMsgList(sr.bodyData);
					
					if (mode.flightMessagList != null) {
						initListViewAdapter(mode.flightMessagList);
					}
				}
			}
		};
		sc.startControl();
	}
	

}
