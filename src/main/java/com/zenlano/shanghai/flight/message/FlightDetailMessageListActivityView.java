/*
 * A reusable view that shows a flight's messages as a flat list, without date headers. The
 * constructor inflates the same layout the message activity uses and adds it as its only child.
 * Nothing loads until flightSearch is called with a flight id, and each successful reply builds a
 * new FlightDetailMessageListViewAdapter2 over the parsed list, replacing any earlier adapter.
 */
package com.zenlano.shanghai.flight.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.flight.model.SHFlightApi;
import com.zenlano.shanghai.flight.model.SHFlightMessageMode;

import java.util.List;

import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

public class FlightDetailMessageListActivityView extends FrameLayout {
	private Context mContext;
	private ListView listView;
	private FlightDetailMessageListViewAdapter2 listViewAdapter;

	private String previousAddTime = "";

	public FlightDetailMessageListActivityView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		// Inflated with no parent and attached by addView below, so listView is looked up in this
		// inflated tree.
		View v = View.inflate(context, R.layout.flight_message_list_activity,
				null);

		mContext = context;

		listView = (ListView) v.findViewById(R.id.listView);

		bindListener();

		this.addView(v);
	}

	// 监听
	private void bindListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int positon, long arg3) {

			}

		});
	}

	private void initListViewAdapter(
			final List<SHFlightMessageMode.MessageBean> al) {
	}

	public void flightSearch(String id) {
		ServerControl sc = new ServerControl("flightMsgList", "flightID", id);
		sc.serverListener = new ServerControl.ServerListener() {

			@Override
			public void serverFinish(ServerResult sr) {
				if (sr.isContinue) {

					SHFlightMessageMode mode = SHFlightApi
							.flightMsgList(sr.bodyData);

					if (mode.flightMessagList != null) {
						listViewAdapter = new FlightDetailMessageListViewAdapter2(
								mContext, mode.flightMessagList);
						listView.setAdapter(listViewAdapter);

					}
				}
			}
		};
		sc.startControl();
	}

}
