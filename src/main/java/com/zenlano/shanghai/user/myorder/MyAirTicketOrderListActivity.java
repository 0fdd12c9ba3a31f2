/*
 * Menu screen with two entries, each opening an air-ticket order list, pending or paid. Both views
 * send clicks to this activity's onClick, which picks the target by view id.
 */
package com.zenlano.shanghai.user.myorder;

import android.os.Bundle;
import android.view.View;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.airticket.order.AirTicketPaymentOrderListActivity;
import com.zenlano.shanghai.airticket.order.AirTicketPendingPaymentOrderListActivity;

import zenlano.kit.BaseActivity;

/**我的机票：待付款订单与已付款订单两个入口*/
public class MyAirTicketOrderListActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_my_air_ticket_order_activity);
		findViewById(R.id.air_ticket_pending_payment).setOnClickListener(this);
		findViewById(R.id.air_ticket_payment).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.air_ticket_pending_payment:
			// 待付款订单
			startActivity(AirTicketPendingPaymentOrderListActivity.class);
			break;
		case R.id.air_ticket_payment:
			// 已付款订单
			startActivity(AirTicketPaymentOrderListActivity.class);
			break;
		// Other ids are ignored; only these two views register this listener.
		default:
			break;
		}
	}
}
