/*
 * Lists the check-in itineraries passed in by the caller and opens seat selection for the one
 * tapped. The list comes from the "CheckinTravelInfo" extra when the screen starts. A tap starts
 * CheckInfoSelectSeats for result with request code 6025. When that screen reports success, this
 * one reports success too and closes, so the chain unwinds back to the caller.
 */
package com.norsabex.umesdk.checkin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.norsabex.ckisdk.view.SystemTitle;
import com.norsabex.umesdk.activity.AbstractActivity;
import com.norsabex.umesdk.checkin.adapter.CheckinfoListAdapter;
import com.norsabex.umesdk.checkin.data.s2c.S2cCheckinTravelInfo;
import com.norsabex.umesdk.checkin.data.s2c.S2cCheckinTravels;
import com.norsabex.umesdk.flightstatus.R;

import java.util.ArrayList;

public class CheckinfoListActvity extends AbstractActivity implements
		OnItemClickListener, OnClickListener {
	private ListView listView;
	private CheckinfoListAdapter mAdapter;
	private S2cCheckinTravelInfo s2c;
	private S2cCheckinTravels s2cTravels;
	private PopupWindow popupWindow;

	private Handler flowHandler = new Handler() {

		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			int requestid = bundle.getInt("requestid");
			switch (msg.what) {
			case 1:
				if (requestid == 2) {
					S2cCheckinTravels travels = (S2cCheckinTravels) bundle
							.getSerializable("data");
					if (travels != null) {
						mAdapter.setS2cCheckinTravelInfo(travels.getCheckinTravelInfoList());
						mAdapter.notifyDataSetChanged();
					}
				}
				break;
			case 2:
				finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listlayout);
		initPanel();
		initData();
	}

	/**
	 * Requires the launching intent to carry an S2cCheckinTravels under "CheckinTravelInfo";
	 * without it the list call on null throws and the screen fails to start.
	 */
	private void initData() {
		s2cTravels = (S2cCheckinTravels) this.getIntent()
				.getSerializableExtra("CheckinTravelInfo");
		mAdapter.setS2cCheckinTravelInfo(s2cTravels.getCheckinTravelInfoList());
		mAdapter.notifyDataSetChanged();
	}

	private void initPanel() {
		// SystemTitle
		SystemTitle systemTitle = ((SystemTitle) findViewById(R.id.title_bar));
		systemTitle.setReturnOrRefresh(false);
		systemTitle.setReturnOrRefreshClick(systemBack);
		systemTitle.setRefreshDisable(true);
		systemTitle.requestFocus();
		((TextView) findViewById(R.id.system_title)).setText("值机行程列表");
		// listView
		listView = (ListView) findViewById(R.id.listview);
		mAdapter = new CheckinfoListAdapter(this);
		// Starts from an empty list so the adapter has data before initData replaces it.
		mAdapter.setS2cCheckinTravelInfo(new ArrayList<S2cCheckinTravelInfo>());
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed seat selection leaves this list open for another choice; no data
		// is forwarded with the success result.
		if (resultCode == Activity.RESULT_OK && requestCode == 6025) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The cast relies on the adapter's items being S2cCheckinTravelInfo objects.
		s2c = (S2cCheckinTravelInfo) parent.getItemAtPosition(position);
		String tkStatus = s2c.getTktStatus();
		// Tickets that are "OPEN FOR USE" or already "CHECKED IN" both go to seat selection with
		// the same extras, the item and resource 1. The match is exact and case-sensitive, and a
		// null or any other status only shows the error toast.
		if (tkStatus != null && tkStatus.equals("OPEN FOR USE")) {
			Intent intent = new Intent(this, CheckInfoSelectSeats.class);
			intent.putExtra("CheckinTravelInfo", s2c);
			intent.putExtra("resource", 1);
			startActivityForResult(intent, 6025);
		} else if (tkStatus != null && tkStatus.equals("CHECKED IN")) {
			Intent intent = new Intent(this, CheckInfoSelectSeats.class);
			intent.putExtra("CheckinTravelInfo", s2c);
			intent.putExtra("resource", 1);
			startActivityForResult(intent, 6025);
		} else {
			Toast.makeText(getApplicationContext(), "客票状态错误",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
	}
}
