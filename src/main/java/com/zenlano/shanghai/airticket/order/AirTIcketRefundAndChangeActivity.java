/*
 * Shows an air ticket's refund and change rules as a numbered list built from the strings passed
 * in the Intent. The title bar's right view opens a call prompt. In that prompt, confirming hands
 * the number to SmsUtils.call and cancelling dismisses the dialog.
 */
package com.zenlano.shanghai.airticket.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.utils.SmsUtils;

import java.util.ArrayList;

import zenlano.kit.BaseActivity;

public class AirTIcketRefundAndChangeActivity extends BaseActivity{
	Context mContext=this;
	private TextView tv_tgq_condition;
	private ArrayList<String> descriptionList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.air_ticket_refund_change_activity);
		tv_tgq_condition = (TextView) findViewById(R.id.tv_tgq_condition);
		
		Bundle bundle = getIntent().getExtras();
		// The extra under "descriptionList" must be an ArrayList of strings; the cast is
		// unchecked.
		descriptionList = (ArrayList<String>) bundle.getSerializable("descriptionList");
		String stringBuilder = "";
		for (int j = 0; j < descriptionList.size(); j++) {
			stringBuilder=stringBuilder+(j+1)+".　"+descriptionList.get(j)+"\n";
		}
		tv_tgq_condition.setText(stringBuilder);
		
		findViewById(R.id.tv_title_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every tap builds and shows a new dialog for the same fixed number.
				showPhoneDialog("0000-00000000");
			}
		});
	}
	
	/**
	 * mPhone is final so the confirm listener can capture it. The number is shown as the dialog
	 * message before any call is made.
	 */
	public void showPhoneDialog(final String mPhone) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
				.setTitle(R.string.viewpager_traffic_bus_line_detail_prompt_call)
				.setMessage(mPhone)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SmsUtils.call(mPhone, AirTIcketRefundAndChangeActivity.this);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
}
