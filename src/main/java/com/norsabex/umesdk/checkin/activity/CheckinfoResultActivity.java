/*
 * Submits a passenger check-in when the screen opens and splits each passenger's result into a
 * success list or a failure list. Every network reply comes back through flowHandler, which tells
 * the check-in reply (requestid 5) from the verification-code reply (requestid 0). When the server
 * rejects or requires a code, the code is fetched and shown as an image in a modal dialog.
 * Confirming the dialog resends the same check-in body with that code and session on every
 * passenger. The trip details from a successful reply are kept in travelInfo so the SMS built in
 * onClick can include departure and arrival times.
 */
package com.norsabex.umesdk.checkin.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsabex.ckisdk.view.SystemTitle;
import com.norsabex.umesdk.activity.AbstractActivity;
import com.norsabex.umesdk.busz.Req;
import com.norsabex.umesdk.busz.Resp;
import com.norsabex.umesdk.checkin.data.c2s.C2sPaCheckInMessage;
import com.norsabex.umesdk.checkin.data.c2s.C2sPaCheckIns;
import com.norsabex.umesdk.checkin.data.s2c.S2cCheckinTravelInfo;
import com.norsabex.umesdk.checkin.data.s2c.S2cCkiAuthcodeForPa;
import com.norsabex.umesdk.checkin.data.s2c.S2cPaCheckIns;
import com.norsabex.umesdk.checkin.data.s2c.S2cPassengerInfo;
import com.norsabex.umesdk.flightstatus.R;
import com.norsabex.umesdk.helper.Global;

public class CheckinfoResultActivity extends AbstractActivity implements OnClickListener{

	private LinearLayout ll_success;
	private LinearLayout ll_fail;
	private LayoutInflater mInflater;
	/**
	 * Set only from a check-in reply with a code other than -1; stays null until then, so onClick
	 * must null-check it.
	 */
	private S2cCheckinTravelInfo travelInfo;
	private TextView tv_title;
	private TextView tv_info;
	private Dialog dialog;
	private FrameLayout fl_print;
	private LinearLayout ll_print;
	/**
	 * Wrappers around ll_success and ll_fail. They start hidden and are shown only when the first
	 * matching passenger arrives.
	 */
	private LinearLayout ll_s;
	private LinearLayout ll_f;
	private Dialog authDialog;
	private ImageView iv_authcode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkinfo_result_layout);
		initPanel();
		initDate();
	}
	
	private void initDate(){
		// The first attempt carries no code. If the server wants one, the reply reports an
		// incorrect code and the handler starts the code flow.
		checkIn(null, null);
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so the
	 * view updates below run on the UI thread.
	 */
	private Handler flowHandler = new Handler(){
		public void handleMessage(Message msg){
			Bundle data = msg.getData();
			int requestid = data.getInt("requestid");
			// Only what == 1 is acted on; any other value is ignored without a message.
			switch (msg.what) {
			case 1:
				if (requestid == 5) {
					S2cPaCheckIns s2c = (S2cPaCheckIns) data
							.getSerializable("data");
					if (s2c != null) {
						// Any value other than 1 counts as a wrong or missing code, so a code-less
						// first attempt also lands here and triggers a code fetch.
						if (s2c.getIsAuthCodeCorrect() != 1) {
							Toast.makeText(getApplicationContext(),
									"验证码输入有误", Toast.LENGTH_SHORT).show();
							getAuthcode();
						}else {
							// A code of -1 shows the server's description in the alert dialog and
							// builds no passenger rows.
							if (s2c.getCode() == -1) {
								showDialog(s2c.getDesc());
							} else {
								travelInfo = s2c.getCheckinTravelInfo();
								if (travelInfo != null) {
									// Joins the non-empty parts with two spaces. For example,
									// flight "AB123", an empty date and departure "08:00" give
									// "AB123  08:00".
									StringBuilder sb = new StringBuilder();
									String fltNo = travelInfo.getFlightNo();
									if (!TextUtils.isEmpty(fltNo)) {
										sb.append(fltNo).append("  ");
									}
									String flightDate = travelInfo
											.getFlightDate();
									if (!TextUtils.isEmpty(flightDate)) {
										sb.append(flightDate).append("  ");
									}
									String ptdTime = travelInfo.getPtdTime();
									if (!TextUtils.isEmpty(ptdTime)) {
										sb.append(ptdTime);
									}

									tv_title.setText(sb.toString());
								}
								if (s2c.getAttention() != null) {
									tv_info.setText(s2c.getAttention());
								}
								
								// Counts already added per list, so a separator goes before every
								// entry except the first. Three successes give five children: row,
								// line, row, line, row.
								int s_count = 0;
								int f_count = 0;
								S2cPassengerInfo[] s2cPassengerInfo = s2c
										.getPassengerInfoForSDKs();
								for (int i = 0; i < s2cPassengerInfo.length; i++) {
									S2cPassengerInfo info = s2cPassengerInfo[i];
									if (info.getResultCode().equals("0")) {//值机成功
										ll_s.setVisibility(View.VISIBLE);
										// 添加分割线
										if (s_count!=0) {
											ll_success.addView(getSplitlineView());
										}
										View view = getSuccessView(info);
										// 添加乘机人信息
										ll_success.addView(view);
										s_count++;
									} else {//值机失败
										ll_f.setVisibility(View.VISIBLE);
										// 添加分割线
										if (f_count!=0) {
											ll_fail.addView(getSplitlineView());
										}
										View view = getFailView(info);
										// 添加原因
										ll_fail.addView(view);
										f_count++;
									}
								}
							}
						}
					}
				}else if (requestid == 0) {
					S2cCkiAuthcodeForPa s2c = (S2cCkiAuthcodeForPa) data.getSerializable("data");
					// 1 opens the code dialog; any other value retries check-in at once without a
					// code.
					if (s2c.getIsNeedAuthCode()==1) {//1:需要输入验证码
						showAuthCodeDialog(s2c);
					}else {//0:不需要输入验证码
						checkIn(null, null);
					}
				}
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * 提交值机请求
	 */
	private void checkIn(String authCode,String session){
		// The request body comes from the launching intent's "c2s" extra and is re-read on every
		// call.
		C2sPaCheckIns c2s = (C2sPaCheckIns) getIntent().getSerializableExtra("c2s");
		// A code from the dialog goes with each passenger, together with the session it was issued in.
		if (authCode != null) {
			for (C2sPaCheckInMessage message : c2s.getPaCheckInMessages()) {
				message.setAuthCode(authCode);
				message.setSessionKey(session);
			}
		}
		// The reply is routed to flowHandler under requestid 5, which matches the first Resp
		// argument here.
		Req req = new Req("query", "300005", c2s, 3,"");
		Resp resp = new Resp(5, "值机失败", S2cPaCheckIns.class.getName(), flowHandler);
		doBusiness(req, resp);
	}
	
	/**
	 * 获取验证码
	 */
	private void getAuthcode(){
		C2sPaCheckIns c2s = (C2sPaCheckIns) getIntent().getSerializableExtra("c2s");
		// Sends the same check-in body to a different service; the reply arrives under requestid
		// 0.
		Req req = new Req("query", "1040013", c2s, 3,"");
		Resp resp = new Resp(0, "获取验证码失败", S2cCkiAuthcodeForPa.class.getName(), flowHandler);
		doBusiness(req, resp);
	}
	
	private void showAuthCodeDialog(S2cCkiAuthcodeForPa s2c){
		// Built only once per dialog lifetime. Later calls, such as tapping the image, only
		// replace the picture, so the prompt text and the session used by OK come from the
		// response that created it.
		if (authDialog==null) {
			authDialog = new Dialog(this,R.style.Theme_dialog);
			authDialog.setContentView(R.layout.dialog_authcode_layout);
			// Not cancelable, so Back cannot close it; only OK or Cancel leave it.
			authDialog.setCancelable(false);
			TextView tv_1 = (TextView) authDialog.findViewById(R.id.tv_1);
			tv_1.setText(s2c.getAuthCodeMsg());//提示信息
			final EditText et = (EditText) authDialog.findViewById(R.id.et);//验证码
			iv_authcode = (ImageView) authDialog.findViewById(R.id.iv_authcode);//显示验证码图片
			iv_authcode.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getAuthcode();//获取验证码图片
				}
			});
			authDialog.findViewById(R.id.bt_cancel).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//关闭软键盘
					InputMethodManager inputMethodManager=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
					authDialog.dismiss();
					// Clearing the field makes the next showAuthCodeDialog build a fresh dialog.
					authDialog = null;
					finish();//取消
				}
			});
			authDialog.findViewById(R.id.bt_ok).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//关闭软键盘
					InputMethodManager inputMethodManager=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
					//判断验证码是否为空，不为空则重新发起值机
					String authCode = et.getText().toString();
					// An empty entry keeps the dialog open and sends nothing.
					if (TextUtils.isEmpty(authCode)) {
						Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
					}else {
						checkIn(authCode, s2c.getSessionId());
						
						authDialog.dismiss();
						// Cleared after dismissing so the next code request rebuilds the dialog
						// with the new response's message and session.
						authDialog = null;
					}
				}
			});
		}
		// Decodes the whole image byte array of the current response on every call, including
		// repeat calls for a reused dialog.
		iv_authcode.setImageBitmap(BitmapFactory.decodeByteArray(s2c.getAuthCodeImg(), 0, s2c.getAuthCodeImg().length));
		if (!authDialog.isShowing()) {
			authDialog.show();
		}
	}
	
	private void showDialog(String desc){
		// Created once and reused; only the message text changes on later calls.
		if (dialog==null) {
			dialog = new Dialog(this,R.style.Theme_dialog);
			dialog.setContentView(R.layout.alert_dialog_layout);
			dialog.setCancelable(false);
			Button bt_ok = (Button) dialog.findViewById(R.id.bt_ok);
			bt_ok.setText("确定");
			// Both buttons are routed to this activity's onClick: OK only dismisses, while Cancel
			// also finishes the activity.
			bt_ok.setOnClickListener(this);
			dialog.findViewById(R.id.bt_cancel).setOnClickListener(this);
		}
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_1);
		tv_title.setText(desc);
		dialog.show();
	}
	
	private void initPanel(){
		SystemTitle systemTitle = (SystemTitle) findViewById(R.id.title_bar);
		systemTitle.setReturnOrRefresh(false);
		systemTitle.setReturnOrRefreshClick(systemBack);
		systemTitle.setRefreshDisable(true);
		systemTitle.requestFocus();
		
		TextView  system_title  = (TextView) findViewById(R.id.system_title);
		system_title.setText("值机结果");
		
		ll_success = (LinearLayout) findViewById(R.id.ll_success);
		ll_fail = (LinearLayout) findViewById(R.id.ll_fail);
		ll_s = (LinearLayout) findViewById(R.id.ll_s);
		ll_f = (LinearLayout) findViewById(R.id.ll_f);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		
		tv_info = (TextView) findViewById(R.id.tv_info);
		
		fl_print = (FrameLayout) findViewById(R.id.fl_print);
		findViewById(R.id.bt_print).setOnClickListener(this);
		
		ll_print = (LinearLayout) findViewById(R.id.ll_print);
	}
	
	private ImageView getSplitlineView(){
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundColor(0xffdedede);
		// Full width and one pixel high, drawn as an opaque light-grey line.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
		imageView.setLayoutParams(layoutParams);
		return imageView;
	}

	private View getFailView(S2cPassengerInfo info){
		if (mInflater==null) {
			mInflater = LayoutInflater.from(this);
		}
		
		// Inflated without a parent; the caller attaches the view to ll_fail.
		View v = mInflater.inflate(R.layout.checkinfo_result_item_fail, null);
		
		TextView tv = (TextView) v.findViewById(R.id.name);
		tv.setText(info.getPassengerName());
		
		TextView tv1 = (TextView) v.findViewById(R.id.desc);
		tv1.setText(info.getResultMsg());
		
		return v;
	}
	
	private View getSuccessView(S2cPassengerInfo info){
		if (mInflater==null) {
			mInflater = LayoutInflater.from(this);
		}
		
		View view = mInflater.inflate(R.layout.checkinfo_result_item_success, null);
		
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		if (!TextUtils.isEmpty(info.getPassengerName())) {
			tv_name.setText(info.getPassengerName());
		}else {
			tv_name.setText("");
		}
		
		TextView tv_seat = (TextView) view.findViewById(R.id.tv_seat);
		if (!TextUtils.isEmpty(info.getPaSeatNum())) {
			tv_seat.setText("座位"+"  "+info.getPaSeatNum());
		}else {
			tv_seat.setText("");
		}
		
		Button bt_boarding = (Button) view.findViewById(R.id.bt_boarding);
		bt_boarding.setOnClickListener(this);
		// The passenger record travels as the button's tag and is read back in onClick.
		bt_boarding.setTag(info);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(layoutParams);
		return view;
	}

	@Override
	public void onClick(View view) {
		// Reads the tag before checking the id; only views tagged with a passenger record supply
		// info.
		S2cPassengerInfo info = (S2cPassengerInfo) view.getTag();
		if (view.getId()==R.id.bt_boarding) {
			//电子登机牌，暂无处理
		}
		else if (view.getId()==R.id.bt_sendmsg) {
			//发送给乘客值机成功提示短信
			Uri uri = Uri.parse("smsto:"+info.getMobile());
			// ACTION_SENDTO with an smsto: address opens a messaging app addressed to the
			// passenger's mobile, prefilled from the sms_body extra.
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			StringBuilder sb = new StringBuilder();
			sb.append("云途出行提醒您，");
			// Names the signed-in user from Global when a real name is set; otherwise the text
			// uses a generic wording.
			if (!TextUtils.isEmpty(Global.userInfo.getPrealname())) {
				sb.append(Global.userInfo.getPrealname()).append("为您成功办理");
			} else {
				sb.append("您已成功办理");
			}
			addStringBuilder(sb, info.getFlightNum());//航班号
			// The time range is added only when both times exist. For example, "08:00" and "10:30"
			// append "(08:00-10:30)".
			if (travelInfo!=null&&!TextUtils.isEmpty(travelInfo.getPtdTime())&&!TextUtils.isEmpty(travelInfo.getPtaTime())) {
				sb.append("(").append(travelInfo.getPtdTime()).append("-").append(travelInfo.getPtaTime()).append(")");//起飞降落时间
			}
			sb.append("乘机手续。");
			// The seat and its trailing comma are included only for a non-empty seat number.
			if (!TextUtils.isEmpty(info.getPaSeatNum())) {
				sb.append("座位号:"+info.getPaSeatNum()).append(",");
			}
			sb.append("自动行程管理、航班延误及全程信息实时提醒请下载云途出行http://m.app.example/i/a");//短信内容
			
			it.putExtra("sms_body", sb.toString());
			startActivity(it);
		}
		else if (view.getId()==R.id.bt_cancel) {//取消
			dialog.dismiss();
			finish();
		}else if (view.getId()==R.id.bt_ok) {//确定
			dialog.dismiss();
		}else if (view.getId()==R.id.bt_print) {//点击立即打印
			// The print button hides itself and reveals the ll_print panel in its place.
			view.setVisibility(View.GONE);
			ll_print.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Skips null and empty values so that gaps in the record leave no "null" text in the message.
	 */
	private void addStringBuilder(StringBuilder sb,String str){
		if (!TextUtils.isEmpty(str)) {
			sb.append(str);
		}
	}
}
