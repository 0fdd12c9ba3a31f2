/*
 * Lists the user's vouchers. On each resume it requests "CVVoucherList" for the current userID
 * through the ProgressView, parses the reply with CardVoucherApi, and hands the entries to a
 * CVListAdapter, which also handles row taps.
 */
package com.zenlano.cardVoucher;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenlano.cardVoucher.model.CardVoucherApi;
import com.zenlano.shanghai.R;

import java.util.ArrayList;

import zenlano.kit.BaseActivity;
import zenlano.kit.progress.ProgressView;
import zenlano.sdk.config.GlobalConfig;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

public class CVVoucherListActivity extends BaseActivity {

	private ProgressView proView;
	private ListView listView;
	private CVListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cv_list_activity);
		mTitleBar.setTitle("优惠券");
		proView = (ProgressView) findViewById(R.id.progressView);
		listView = (ListView) findViewById(R.id.ticketList);
		adapter = new CVListAdapter(this);
		// The adapter receives clicks from now on, but it is attached as the data source only once
		// data arrives.
		listView.setOnItemClickListener(adapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		loadData();
	}
	
	// {{加载数据
	private void loadData() {
		ServerControl sc = new ServerControl("CVVoucherList", "userID", GlobalConfig.getInstance().userID);
		sc.serverListener = new ServerControl.ServerListener() {
			@Override
			public void serverFinish(ServerResult sr) {
				// An exception switches the progress view to its error state; the list is filled
				// only when isContinue is set.
				if (sr.exception != null) {
					proView.showError();
				}
				if (sr.isContinue) {
					ArrayList<Object> allList = CardVoucherApi.CVVoucherList(sr.bodyData).allList;
					ImageView prompt = (ImageView) findViewById(R.id.prompt);
					if (allList != null && allList.size() > 0) {
						prompt.setVisibility(View.GONE);
						adapter.setList(allList);
						// Setting the adapter again makes the ListView re-read the new count and
						// rows.
						listView.setAdapter(adapter);
					} else {
						// A null or empty list shows the card_voucher7 prompt image and detaches
						// the adapter.
						prompt.setVisibility(View.VISIBLE);
						prompt.setImageResource(R.drawable.card_voucher7);
						listView.setAdapter(null);
					}
				}
			}
		};
		proView.startControl(sc, null);
	}
	// }}
}
