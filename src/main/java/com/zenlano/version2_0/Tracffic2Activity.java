/*
 * A transport screen with a grid of entries, each of which opens WebActivity with a web ID and a
 * title from string resources. Two tab buttons switch between a car web view and the traffic
 * content. The car view is loaded in onCreate, and the traffic tab only hides it and swaps the
 * highlights. On each resume the car page is asked to refresh its login status. The title's right
 * button opens the same page as the taffic_content_7 case.
 */
package com.zenlano.version2_0;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlano.shanghai.R;

import zenlano.kit.BaseActivity;
import zenlano.kit.web.WebActivity;
import zenlano.kit.web.WebView;

public class Tracffic2Activity extends BaseActivity implements View.OnClickListener{
	Context mContext = this;
	private ImageView car_icon, traffic_icon;
	private TextView car_lab, traffic_lab;
	private WebView car_web;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_taffic_activity);
		mTitleBar.setImageButton(R.drawable.v2_traffic_icon7);
		findViewById(R.id.taffic_content_1).setOnClickListener(this);
		findViewById(R.id.taffic_content_2).setOnClickListener(this);
		findViewById(R.id.taffic_content_3).setOnClickListener(this);
		findViewById(R.id.taffic_content_4).setOnClickListener(this);
		findViewById(R.id.taffic_content_5).setOnClickListener(this);
		findViewById(R.id.taffic_content_6).setOnClickListener(this);
		findViewById(R.id.car_btn).setOnClickListener(this);
		findViewById(R.id.traffic_btn).setOnClickListener(this);
		car_icon = (ImageView) findViewById(R.id.car_icon);
		traffic_icon = (ImageView) findViewById(R.id.traffic_icon);
		car_lab = (TextView) findViewById(R.id.car_lab);
		traffic_lab = (TextView) findViewById(R.id.traffic_lab);
		// Loading here means car_web is already set when onResume first runs.
		initCarWeb();
	}

	@Override
	public void onClick(View v) {
		// One intent is built for every click, but only the content cases launch it, each with a
		// fixed webID and a title read from the matching string resource.
		Intent intent = new Intent(mContext, WebActivity.class);
		switch(v.getId()){
		case R.id.taffic_content_1:
			intent.putExtra("webID", "gdjt_1");
			intent.putExtra("webTitle", mContext.getString(R.string.taffic_content_1));
			mContext.startActivity(intent);
			break;
		case R.id.taffic_content_2:
			intent.putExtra("webID", "ctky_1");
			intent.putExtra("webTitle", mContext.getString(R.string.taffic_content_2));
			mContext.startActivity(intent);
			break;
		case R.id.taffic_content_3:
			intent.putExtra("webID", "dmgj_1");
			intent.putExtra("webTitle", mContext.getString(R.string.taffic_content_3));
			mContext.startActivity(intent);
			break;
		case R.id.taffic_content_4:
			intent.putExtra("webID", "yxbs_1");
			intent.putExtra("webTitle", mContext.getString(R.string.taffic_content_4));
			mContext.startActivity(intent);
			break;
		case R.id.taffic_content_5:
			intent.putExtra("webID", "czc_1");
			intent.putExtra("webTitle", mContext.getString(R.string.taffic_content_5));
			mContext.startActivity(intent);
			break;
		case R.id.taffic_content_6:
			intent.putExtra("webID", "csbs_1");
			intent.putExtra("webTitle", mContext.getString(R.string.taffic_content_6));
			mContext.startActivity(intent);
			break;
		// This page is also opened from the title bar's right button through clickRightAction.
		case R.id.taffic_content_7:
			intent.putExtra("webID", "xingche");
			intent.putExtra("webTitle", mContext.getString(R.string.taffic_content_7));
			mContext.startActivity(intent);
			break;
		// The car tab highlights its own icon and label and shows the car web view, creating it
		// first if it is still null.
		case R.id.car_btn:
			car_icon.setImageResource(R.drawable.v2_traffic2);
			traffic_icon.setImageResource(R.drawable.v2_traffic3);
			car_lab.setTextColor(Color.rgb(38, 116, 200));
			traffic_lab.setTextColor(Color.rgb(135, 145, 180));
			if (car_web == null){
				initCarWeb();
			}
			car_web.setVisibility(View.VISIBLE);
			break;
		// The traffic tab only swaps the highlights and hides the car view; it loads no page of
		// its own.
		case R.id.traffic_btn:
			car_icon.setImageResource(R.drawable.v2_traffic1);
			traffic_icon.setImageResource(R.drawable.v2_traffic4);
			car_lab.setTextColor(Color.rgb(135, 145, 180));
			traffic_lab.setTextColor(Color.rgb(38, 116, 200));
			if (car_web != null) {
				car_web.setVisibility(View.INVISIBLE);
			}
			break;
		}
		
	}

	/**
	 * Each call looks up the layout's car web view again and reloads its page.
	 */
	private void initCarWeb() {
		car_web = (WebView) findViewById(R.id.car_web);
		car_web.loadByWebID("BusinessCarWebId");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (car_web != null) {
			// Runs on every resume, including the first one right after onCreate, so the page can
			// update its login state after the user returns from other screens.
			car_web.toHtmlLoginStatus();
		} 
	}
	
	@Override
	public void clickRightAction() {
		Intent intent = new Intent(mContext, WebActivity.class);
		intent.putExtra("webID", "xingche");
		intent.putExtra("webTitle", mContext.getString(R.string.taffic_content_7));
		mContext.startActivity(intent);
	}

	
}
