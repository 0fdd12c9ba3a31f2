/*
 * Shows the extra-payment screen for an air-ticket order and sends the user on to pay it. onCreate
 * reads the order ID, the three amounts and an HTML price fragment from the launching Intent's
 * extras and stores them in fields. It then looks up the views and has fillData show those fields.
 * A tap on the pay view calls payOrder, which asks the server for a payment URL under a progress
 * dialog and opens that URL in WebActivity. onCreate must set the fields before fillData or a pay
 * tap reads them.
 */
package com.zenlano.shanghai.airticket.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.airticket.mode.SHAirTicketApi;
import com.zenlano.shanghai.airticket.mode.SHAirTicketPayOrderMode;

import zenlano.kit.BaseActivity;
import zenlano.kit.progress.ProgressDialog;
import zenlano.kit.web.WebActivity;
import zenlano.sdk.config.GlobalConfig;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

public class AirTIcketAddMoneyActiviry extends BaseActivity {
	Context mContext=this;
	RadioButton radio_select_pay;
	TextView tv_orderTotalPrice,tv_havePayedMoney,tv_addMoney,tv_price,tv_pay;
	private String newTicketOrderID;
	private String orderTotalPrice;//订单总价
	private String havePayedMoney;//已支付费
	private String addMoney;//补款费
	private String userID;
	private String htmlStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.air_ticket_add_money_activity);
		
		Bundle bundle = getIntent().getExtras();
		// The extras use positional keys: key1 is the order ID, key2 the total, key3 the amount
		// already paid and key4 the amount still to add, all as strings.
		newTicketOrderID = bundle.getString("key1");
		orderTotalPrice = bundle.getString("key2"); 
		havePayedMoney = bundle.getString("key3"); 
		addMoney = bundle.getString("key4"); 
		htmlStr = bundle.getString("htmlStr"); 
		
		tv_price=(TextView) findViewById(R.id.tv_price);
		tv_orderTotalPrice=(TextView) findViewById(R.id.tv_orderTotalPrice);
		tv_havePayedMoney=(TextView) findViewById(R.id.tv_havePayedMoney);
		tv_addMoney=(TextView) findViewById(R.id.tv_addMoney);
		tv_pay=(TextView) findViewById(R.id.tv_pay);
		radio_select_pay=(RadioButton) findViewById(R.id.radio_select_pay);
		
		// userID is read once when the screen is created, so a later pay tap sends the user who
		// was logged in at that moment.
		userID= GlobalConfig.getInstance().userID;
		tv_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap sends a new payOrder request, always with the payment method value "0".
				payOrder(userID, newTicketOrderID,"0");
			}
		});
		fillData();
	}
	
	void fillData() {
		// Html.fromHtml turns the passed markup into styled text. The amounts are shown as
		// received with a ¥ prefix, so a total of "1280" displays as ¥1280.
		tv_price.setText(Html.fromHtml(htmlStr));
		tv_orderTotalPrice.setText("¥"+orderTotalPrice);
		tv_havePayedMoney.setText("¥"+havePayedMoney);
		tv_addMoney.setText("¥"+addMoney);
	}
	
	
	
	//请求支付地址，成功后在网页中打开
	void payOrder(String userID, String ticketOrderID, String paymentMethod) {
		// ServerControl takes the action name and then alternating parameter names and values.
		ServerControl sc = new ServerControl("payOrder", "userID", userID,
				"ticketOrderID", ticketOrderID, "paymentMethod", paymentMethod);
		sc.serverListener = new ServerControl.ServerListener() {
			@Override
			public void serverFinish(ServerResult sr) {
				Exception exception = sr.exception;
				// When isContinue is false the listener returns at once, so no payment page is
				// opened.
				if (!sr.isContinue) {
					return;
				}
				// Only on success is the response body parsed into the pay-order model, whose
				// paymentUrl becomes the WebActivity "url" extra.
				SHAirTicketPayOrderMode modePayUrl = SHAirTicketApi.payOrder(sr.bodyData);
				String paymentUrl = modePayUrl.paymentUrl;
				Intent intent =new Intent(mContext, WebActivity.class);
				intent.putExtra("url", paymentUrl);
				intent.putExtra("isParam", "0");
				startActivity(intent);
			}
		};
		// The listener is assigned above, before the request is started here with a waiting
		// message.
		new ProgressDialog(mContext).startControl(sc, "正在前往支付页面...");
	}
	
	
}
