/*
 * Shows one flight's header and its ticket classes from the intent: a serialized Ticketbean under
 * "key" and a dash-separated string under "key2". The adapter sends taps back through callBack.
 * The tgq label fills and shows the overlay, which any touch hides again, and the ok label opens
 * the order form when a user id is set, or else the login screen. The title bar's right button
 * starts a dial intent.
 */
package com.zenlano.shanghai.buyticket;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.airticket.AirTicketFillOrderActivity;
import com.zenlano.shanghai.airticket.mode.SHButicketMode;
import com.zenlano.shanghai.airticket.mode.SHButicketMode.TicketType;
import com.zenlano.shanghai.airticket.mode.SHButicketMode.Ticketbean;
import com.zenlano.shanghai.user.LoginActivity;
import com.zenlano.shanghai.utils.DateUtil;

import java.util.ArrayList;

import zenlano.kit.BaseActivity;
import zenlano.sdk.config.GlobalConfig;

public class BuyTicketInListViewActivity extends BaseActivity implements
		View.OnClickListener, BuyInticketListAdapter.PathListCall {
	private ListView mListView;
	private Context mContext = this;
	private BuyInticketListAdapter mAdapter;
	private TextView start_address, start_time, start_Drome,
			end_address, end_time, end_drome;
	private BuyTicketTgq tgq_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buyticket_query_result);
		mListView = (ListView) findViewById(R.id.listView);
		mTitleBar.setImageButton(R.drawable.kecall);

		mAdapter = new BuyInticketListAdapter(this, new ArrayList<TicketType>());
		mAdapter.setCall(this);
		mListView.setAdapter(mAdapter);

		start_address = (TextView) findViewById(R.id.start_address);
		start_time = (TextView) findViewById(R.id.start_time);
		start_Drome = (TextView) findViewById(R.id.start_Drome);
		end_address = (TextView) findViewById(R.id.end_address);
		end_time = (TextView) findViewById(R.id.end_time);
		end_drome = (TextView) findViewById(R.id.end_drome);

		tgq_view = (BuyTicketTgq) findViewById(R.id.tgq_view);
		// Returning true consumes the touch, so one touch anywhere on the overlay hides it.
		tgq_view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				tgq_view.setVisibility(View.GONE);
				return true;
			}
		});
		
		getData();
	}

	SHButicketMode.Ticketbean bean;
	public ArrayList<TicketType> ticketClassList = new ArrayList<TicketType>();
	String[] dataStrings;
	private void getData() {
		Intent intent = getIntent();
		bean = (Ticketbean) intent.getSerializableExtra("key");
		// key2 must split on "-" into at least four parts: indices 0 and 1 are shown here as
		// departure and arrival, and 2 and 3 are sent on when booking.
		dataStrings = intent.getStringExtra("key2").split("-");
		
		start_address.setText(dataStrings[0]);
		end_address.setText(dataStrings[1]);

		// The field is replaced by the bean's list, and the loop below copies each item into the
		// adapter, which keeps its own separate list.
		ticketClassList = bean.ticketClassList;
		mTitleBar.setTitle(bean.airCom + bean.flightNumber);

		// Both times are parsed as yyyy-MM-dd HH:mm and only the HH:mm part is shown.
		start_time.setText(DateUtil.string2DateString(bean.planStartTime,
				"yyyy-MM-dd HH:mm", "HH:mm"));
		start_Drome.setText(bean.startDrome + bean.startTeam);

		end_time.setText(DateUtil.string2DateString(bean.planArriveTime,
				"yyyy-MM-dd HH:mm", "HH:mm"));
		end_drome.setText(bean.arriveDrome + bean.arriveTeam);

		for (TicketType beans : ticketClassList) {
			mAdapter.add(beans);
		}

	}
	
	@Override
	public void clickRightAction() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:010-55501234"));
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void callBack(int id, TicketType jsonObject) {
		switch (id) {
		case R.id.tgq://退改签
			tgq_view.setVisibility(View.VISIBLE);
			tgq_view.setData(jsonObject.tinfoList);
			break;
		case R.id.ok://预定
			// Booking goes ahead only when userID is non-null; otherwise the user is sent to log
			// in.
			if (GlobalConfig.getInstance().userID != null) {
				Intent intent = new Intent(mContext,AirTicketFillOrderActivity.class);
				intent.putExtra("key1", bean);
				intent.putExtra("key2",jsonObject);
				// key3 to key6 hold the third, fourth, first and second parts of key2, in that
				// order.
				intent.putExtra("key3",dataStrings[2]);
				intent.putExtra("key4",dataStrings[3]);
				intent.putExtra("key5",dataStrings[0]);
				intent.putExtra("key6",dataStrings[1]);
				startActivity(intent);
			}else {
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				// "isFrom" tells the login screen that it was opened from ticket buying.
				intent.putExtra("isFrom", "buyticket");
				startActivity(intent);
			}
			break;
		}
	}
}
