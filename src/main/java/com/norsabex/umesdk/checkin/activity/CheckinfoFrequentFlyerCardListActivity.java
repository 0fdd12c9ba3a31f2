/*
 * Shows the frequent flyer programmes available for one airline and returns the one the user taps.
 * onCreate sets up an empty list, then getCardList sends a query through doBusiness. The reply
 * arrives on flowHandler, which stores the list in ffps and refreshes the adapter. The adapter
 * reports row taps to onClick, which sends back that row's airline code under "frequentFlyerCard"
 * and finishes.
 */
package com.norsabex.umesdk.checkin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.norsabex.ckisdk.view.SystemTitle;
import com.norsabex.umesdk.activity.AbstractActivity;
import com.norsabex.umesdk.busz.Req;
import com.norsabex.umesdk.busz.Resp;
import com.norsabex.umesdk.checkin.adapter.CheckinfoFrequentFlyerCardListAdapter;
import com.norsabex.umesdk.checkin.data.c2s.C2sGetAvailFfp;
import com.norsabex.umesdk.checkin.data.s2c.FfpInfo;
import com.norsabex.umesdk.checkin.data.s2c.S2cFfpList;
import com.norsabex.umesdk.flightstatus.R;

import java.util.ArrayList;
import java.util.List;

public class CheckinfoFrequentFlyerCardListActivity extends AbstractActivity
		implements OnClickListener {
	private ListView listView;
	private CheckinfoFrequentFlyerCardListAdapter mAdapter;
	/**
	 * Null until the request 602 reply is handled; onClick indexes into it.
	 */
	private List<FfpInfo> ffps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listlayout);
		initPanel();
		getCardList();
	}

	/**
	 * Created as a field on the UI thread with the no-argument constructor, so its messages run on
	 * that thread's looper and may touch views. Only what 1 with requestid 602 is acted on; a null
	 * payload leaves the list unchanged.
	 */
	private Handler flowHandler = new Handler() {

		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			int requestid = bundle.getInt("requestid");
			switch (msg.what) {
			case 1:
				if (requestid == 602) {
					S2cFfpList s2c = (S2cFfpList) bundle
							.getSerializable("data");
					if (s2c != null) {
						ffps = s2c.getFfpInfos();
						mAdapter.setFfps(ffps);
						mAdapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}
	};

	private void getCardList() {
		C2sGetAvailFfp c2s = new C2sGetAvailFfp();
		// The query is fixed to airline code "CA"; the Resp names S2cFfpList as the reply type and
		// 602 as the id the handler matches.
		c2s.setAirlineCode("CA");
		Req req = new Req("query", "1040014", c2s,
				3, "");

		Resp resp = new Resp(602, "获取常客卡",
				"com.norsabex.umesdk.checkin.data.s2c.S2cFfpList", flowHandler);
		doBusiness(req, resp);
	}

	private void initPanel() {
		// SystemTitle
		SystemTitle systemTitle = ((SystemTitle) findViewById(R.id.title_bar));
		systemTitle.setReturnOrRefresh(false);
		systemTitle.setReturnOrRefreshClick(systemBack);
		systemTitle.setRefreshDisable(true);
		systemTitle.requestFocus();
		((TextView) findViewById(R.id.system_title)).setText("常客卡类型");
		// listView
		listView = (ListView) findViewById(R.id.listview);
		mAdapter = new CheckinfoFrequentFlyerCardListAdapter(this);
		mAdapter.setFfps(new ArrayList<FfpInfo>());
		listView.setAdapter(mAdapter);
		mAdapter.setOnListItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The row view's tag carries its list position, which must be a valid index into ffps.
		Integer position = (Integer) v.getTag();
		String str = ffps.get(position).getAirlineCode();
		Intent intent = new Intent();
		intent.putExtra("frequentFlyerCard", str);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
