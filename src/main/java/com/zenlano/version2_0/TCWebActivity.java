/*
 * A two-tab screen, flights and hotels, where each tab shows its own web view loaded by web ID. A
 * web view is only created and loaded the first time its tab is selected. Switching tabs hides the
 * other view, recolours the tab icons and labels, and copies the tab label into the title.
 * tabSelID chooses which page history the back button and title-back walk. Each time the screen
 * resumes without a user ID, a dialog offers login or leaving.
 */
package com.zenlano.version2_0;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.user.LoginActivity;

import zenlano.kit.BaseActivity;
import zenlano.kit.web.WebView;
import zenlano.sdk.config.GlobalConfig;

public class TCWebActivity extends BaseActivity implements View.OnClickListener, DialogInterface.OnClickListener
{
	View     flightBtn,hotelBtn;
	ImageView flightIcon,hotelIcon;
	TextView  flightLab,hotelLab;
	WebView   flightWeb,hotelWeb;
	/**
	 * 0 is the flight tab and 1 is the hotel tab; both back handlers read it to decide which web
	 * view to step back in.
	 */
	int      tabSelID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.v2_tcweb_activity);
		flightBtn=findViewById(R.id.flight_btn);
		hotelBtn=findViewById(R.id.hotel_btn);
		flightBtn.setOnClickListener(this);
		hotelBtn.setOnClickListener(this);
		flightIcon=(ImageView)findViewById(R.id.flight_icon);
		hotelIcon=(ImageView)findViewById(R.id.hotel_icon);
		flightLab=(TextView)findViewById(R.id.flight_lab);
		hotelLab=(TextView)findViewById(R.id.hotel_lab);
		tabSelID=0;
		mTitleBar.setLfetText("返回");
		mTitleBar.setLeft2Text("关闭");
		mTitleBar.setTitle(flightLab.getText().toString());
		// The flight tab is loaded here, so flightWeb is non-null before either back handler can
		// use it while tabSelID is 0.
		loadFlightWeb();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because the check runs on every resume, the prompt appears again after returning from
		// LoginActivity if no user ID has been set.
		checkLogin();
	}
	
	private void checkLogin(){
		if(GlobalConfig.getInstance().userID==null){
			new AlertDialog.Builder(this).setMessage("请先登录").setPositiveButton("登录", this).
			setNegativeButton("返回", this).show();
		}
	}
	@Override
	public void clickTitleBack(){
		// Steps back through the selected tab's web history and finishes the activity only when
		// that history is empty; onBackPressed uses the same logic.
		if(tabSelID==0){
			if(flightWeb.wv.canGoBack())
				flightWeb.wv.goBack();
			else 
				finish();
		}
		else{
			if(hotelWeb.wv.canGoBack())
				hotelWeb.wv.goBack();
			else 
				finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		if(tabSelID==0){
			if(flightWeb.wv.canGoBack())
				flightWeb.wv.goBack();
			else 
				finish();
		}
		else{
			if(hotelWeb.wv.canGoBack())
				hotelWeb.wv.goBack();
			else 
				finish();
		}
	}
	@Override
	public void clickTitleClose() {
		finish();
	}

	
	private void loadFlightWeb()
	{
		// The page loads only once, so returning to the tab just shows it again and keeps its
		// navigation state.
		if(flightWeb==null){
			flightWeb=(WebView)findViewById(R.id.flight_web);
			flightWeb.isParam=false;
			flightWeb.tag="tongcheng";
			flightWeb.loadByWebID("buyFlight");
		}
		flightWeb.setVisibility(View.VISIBLE);
	}
	
	private void loadHotelWeb()
	{
		if(hotelWeb==null){
			hotelWeb=(WebView)findViewById(R.id.hotel_web);
			hotelWeb.isParam=false;
			hotelWeb.tag="tongcheng";
			hotelWeb.loadByWebID("buyHotel");
		}
		hotelWeb.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.flight_btn:
				if(hotelWeb!=null){
					hotelWeb.setVisibility(View.INVISIBLE);
				}
				flightIcon.setImageResource(R.drawable.v2_tcweb2);
				hotelIcon.setImageResource(R.drawable.v2_tcweb3);
				flightLab.setTextColor(Color.rgb(38, 116, 200));
				hotelLab.setTextColor(Color.rgb(135, 145, 180));
				tabSelID=0;
				mTitleBar.setTitle(flightLab.getText().toString());
				loadFlightWeb();
				break;
			case R.id.hotel_btn:
				if(flightWeb!=null){
					flightWeb.setVisibility(View.INVISIBLE);
				}
				flightIcon.setImageResource(R.drawable.v2_tcweb1);
				hotelIcon.setImageResource(R.drawable.v2_tcweb4);
				hotelLab.setTextColor(Color.rgb(38, 116, 200));
				flightLab.setTextColor(Color.rgb(135, 145, 180));
				tabSelID=1;
				mTitleBar.setTitle(hotelLab.getText().toString());
				loadHotelWeb();
				break;
		}
		
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The login button opens LoginActivity and leaves this screen on the back stack; the back
		// button closes this screen.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
		else if(which == DialogInterface.BUTTON_NEGATIVE)
		{
			finish();
		}
		
	}
}
