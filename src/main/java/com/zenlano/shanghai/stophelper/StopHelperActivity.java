/*
 * Shows and keeps a parking record for one of two car parks, chosen with a radio group, and stores
 * each car park's start time, position, photo path and note through SharepreferenceFile. Clicks,
 * picker-dialog callbacks and camera results write to that store. Each one then calls initView,
 * which reads the store back and sets text and visibility for the selected car park. A Handler
 * loop refreshes the elapsed parking time every 30 seconds. The pay button turns the elapsed time
 * into hours and asks the server for the price.
 */
package com.zenlano.shanghai.stophelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.stophelper.model.StophleperMode;
import com.zenlano.shanghai.utils.CanmlTools;
import com.zenlano.shanghai.utils.DateUtil;
import com.zenlano.shanghai.utils.DialogUtils;
import com.zenlano.shanghai.utils.ImageTools;
import com.zenlano.shanghai.utils.SharepreferenceFile;

import java.text.DecimalFormat;
import java.util.Date;

import zenlano.kit.BaseActivity;
import zenlano.kit.web.WebActivity;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

/**
 * All lasting state lives in SharepreferenceFile, so the fields hold only views, helpers and the
 * flagId car-park selector, and the screen can always be rebuilt from storage by initView.
 */
@SuppressLint("HandlerLeak")
public class StopHelperActivity extends BaseActivity implements View.OnClickListener, Dialog_view1.DialogViewCallback, Dialog_view1_1.DialogView1_1Callback, RadioGroup.OnCheckedChangeListener, CanmlTools.CamerCallback {
	private EditText stophelper_bzxx;
	private ImageView stophelper_canmon;
	private TextView stophelper_canmon_txt;
	private TextView stophelper_pay;
	private Dialog_view1 dialog1;
	private Dialog_view1_1 dialog1_1;
	private Button stophelper_postion;
	private TextView stophelper_postion_change;
	private TextView stophelper_start;
	private View stophelper_start_after;
	private View stophelper_pay_after;
	private TextView stophelper_clean_data;
	private TextView stophelper_time_per;
	private TextView stophelper_time;
	private View stophelper_postion_after;
	private TextView stophelper_park1;
	private View stophelper_park;
	private TextView stophelper_minMoney;
	private TextView stophelper_maxMoney;
	private CanmlTools canmlTools = null;
	private TextView tophelper_continue;
	/**
	 * false selects the car park 1 keys (Stop1time, Stoppos1, Stop1pic, Bzxx1) and true selects
	 * the car park 2 keys. It is changed only in onCheckedChanged and starts as false, so car park
	 * 1 is shown until the radio group changes.
	 */
	private boolean flagId;
	private TextView stophelper_all;

	/**
	 * One photo view per car park. Only the one for the selected car park is made visible, and
	 * camera results and clearing go to that one.
	 */
	private CarPhotoView carPhotoView1;
	private CarPhotoView carPhotoView2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stopcar_henlper_activity);
		stophelper_bzxx = (EditText) findViewById(R.id.stophelper_bzxx);// 备注信息
		stophelper_bzxx.setOnKeyListener(keyListener);
		stophelper_canmon = (ImageView) findViewById(R.id.stophelper_canmon);// 照相照片
		stophelper_canmon_txt = (TextView) findViewById(R.id.stophelper_canmon_txt);// 拍照文字
		stophelper_park = (TextView) findViewById(R.id.stophelper_park);
		stophelper_park1 = (TextView) findViewById(R.id.stophelper_park1);// 停车停得最后一个位置
		stophelper_pay = (TextView) findViewById(R.id.stophelper_pay);
		stophelper_pay.setOnClickListener(this);
		stophelper_time = (TextView) findViewById(R.id.stophelper_time);
		stophelper_all = (TextView) findViewById(R.id.stophelper_all);
		stophelper_time_per = (TextView) findViewById(R.id.stophelper_time_per);
		stophelper_postion = (Button) findViewById(R.id.stophelper_postion);
		stophelper_clean_data = (TextView) findViewById(R.id.stophelper_clean_data);
		stophelper_minMoney = (TextView) findViewById(R.id.stophelper_minMoney);
		stophelper_maxMoney = (TextView) findViewById(R.id.stophelper_maxmoney);
		tophelper_continue = (TextView) findViewById(R.id.stophelper_continue);
		tophelper_continue.setOnClickListener(this);
		stophelper_clean_data.setOnClickListener(this);
		stophelper_postion_after = findViewById(R.id.stophelper_postion_after);
		dialog1 = (Dialog_view1) findViewById(R.id.dialog1);
		dialog1_1 = (Dialog_view1_1) findViewById(R.id.dialog1_1);
		stophelper_canmon.setOnClickListener(this);
		stophelper_canmon_txt.setOnClickListener(this);
		dialog1.setCallback(this);
		dialog1_1.setCallback(this);
		stophelper_postion.setOnClickListener(this);
		stophelper_postion_change = (TextView) findViewById(R.id.stophelper_postion_change);
		stophelper_postion_change.setOnClickListener(this);
		stophelper_start = (TextView) findViewById(R.id.stophelper_start);
		stophelper_start_after = findViewById(R.id.stophelper_start_after);
		stophelper_pay_after = findViewById(R.id.stophelper_pay_after);
		stophelper_start.setOnClickListener(this);
		RadioGroup mRadioGroup1 = (RadioGroup) findViewById(R.id.mainRadioGroup);
		mRadioGroup1.setOnCheckedChangeListener(this);
		// initView runs before canmlTools is created. It also posts handler message 11, which
		// starts the 30-second elapsed-time refresh loop.
		initView();
		canmlTools = new CanmlTools(this, this);
		findViewById(R.id.dining_btn).setOnClickListener(this);
		findViewById(R.id.business_btn).setOnClickListener(this);

		initCarPhotoView();
	}

	/**
	 * Each view gets its own key through setSPKEY before init is called, so the two car parks
	 * never share a stored photo.
	 */
	private void initCarPhotoView(){
		carPhotoView1 = (CarPhotoView) findViewById(R.id.car_photo_view_t1);
		carPhotoView1.setSPKEY("T1CarPhoto");
		carPhotoView1.init();

		carPhotoView2 = (CarPhotoView) findViewById(R.id.car_photo_view_t2);
		carPhotoView2.setSPKEY("T2CarPhoto");
		carPhotoView2.init();
	}

	/**
	 * Saves the current time only when no start time is stored, so later calls keep the first
	 * start time. These later calls come from the start button, from choosing a position and from
	 * taking a photo. The screen is refreshed afterwards.
	 */
	public void startTime() {
		if (flagId) {
			String tim2 = SharepreferenceFile.readStop2time();
			if (TextUtils.isEmpty(tim2)) {
				SharepreferenceFile.saveStop2time(DateUtil.getDateTimeNow());
			}
		} else {
			String tim1 = SharepreferenceFile.readStop1time();
			if (TextUtils.isEmpty(tim1)) {
				SharepreferenceFile.saveStop1time(DateUtil.getDateTimeNow());
			}
		}
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.stophelper_canmon_txt:
				canmlTools.showCanmelNodialog(v.getId(), 0);
				break;
			case R.id.stophelper_canmon:
				// An existing photo is only replaced after the user confirms in a dialog.
				DialogUtils.showAlertMsg(this, "是否重新拍照", "", "确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						canmlTools.showCanmelNodialog(R.id.stophelper_canmon, 0);
					}
				}, "取消");
				break;
			case R.id.stophelper_postion:
			case R.id.stophelper_postion_change:
				// dialog1 reports back through clickView and is used for car park 2. dialog1_1
				// reports through clickView1_1 and is used for car park 1.
				if (flagId) {
					dialog1.setVisibility(View.VISIBLE);
				} else {
					dialog1_1.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.stophelper_start:
				startTime();
				break;
			// Switches to the payment panel and converts elapsed milliseconds into hours with two
			// decimals. For example, 5,400,000 ms / 3600000 gives 1.5, sent as "1.50". The value
			// goes to parkPrice with team "2" or "1".
			case R.id.stophelper_pay:
				stophelper_postion_change.setVisibility(View.GONE);
				stophelper_start_after.setVisibility(View.GONE);
				tophelper_continue.setVisibility(View.VISIBLE);
				stophelper_pay_after.setVisibility(View.VISIBLE);
				if (flagId) {
					long tempTime = DateUtil.Comparison(SharepreferenceFile.readStop2time(), DateUtil.getDateTimeNow(), "yyyy-MM-dd HH:mm:ss");
					DecimalFormat df = new DecimalFormat("0.00"); // 格式化小数
					String s = df.format(tempTime / 3600000F); // 返回的是String类型
					parkPrice("2", "" + s);
				} else {
					long tempTime = DateUtil.Comparison(SharepreferenceFile.readStop1time(), DateUtil.getDateTimeNow(), "yyyy-MM-dd HH:mm:ss");
					DecimalFormat df = new DecimalFormat("0.00"); // 格式化小数
					String s = df.format(tempTime / 3600000F); // 返回的是String类型
					parkPrice("1", "" + s);
				}
				break;
			// Undoes the pay panel and shows the in-progress controls again.
			case R.id.stophelper_continue:
				tophelper_continue.setVisibility(View.GONE);
				stophelper_postion_change.setVisibility(View.VISIBLE);
				stophelper_start_after.setVisibility(View.VISIBLE);
				stophelper_pay_after.setVisibility(View.GONE);
				break;
			// Clears the selected car park's time, position and photo path by storing empty
			// strings, which initView reads as "not set". The note is left as it is. initView then
			// shows the start button again.
			case R.id.stophelper_clean_data:
				if (flagId) {
					SharepreferenceFile.saveStop2time("");
					SharepreferenceFile.saveStop2pos1("");
					SharepreferenceFile.saveStop2pic("");
					stophelper_pay.setVisibility(View.VISIBLE);
					stophelper_postion_change.setVisibility(View.VISIBLE);
					tophelper_continue.setVisibility(View.GONE);
					stophelper_pay_after.setVisibility(View.GONE);
					carPhotoView2.clearPhoto();
				} else {
					SharepreferenceFile.saveStop1time("");
					SharepreferenceFile.saveStoppos1("");
					SharepreferenceFile.saveStop1pic("");
					stophelper_pay.setVisibility(View.VISIBLE);
					stophelper_postion_change.setVisibility(View.VISIBLE);
					tophelper_continue.setVisibility(View.GONE);
					stophelper_pay_after.setVisibility(View.GONE);
					carPhotoView1.clearPhoto();
				}
				initView();
				break;
			// Both buttons open WebActivity. The webID suffix _1 or _2 follows the selected car
			// park.
			case R.id.dining_btn:
				String id ;
				if (flagId) {
					id = "parkDetail_2";
				}else {
					id = "parkDetail_1";
				}
				Intent intent = new Intent(this, WebActivity.class);
				intent.putExtra("webID", id);
				startActivity(intent);
				break;
			case R.id.business_btn:
				String id2 ;
				if (flagId) {
					id2 = "parkMoney_2";
				}else {
					id2 = "parkMoney_1";
				}
				Intent intent1 = new Intent(this, WebActivity.class);
				intent1.putExtra("webID", id2);
				startActivity(intent1);
				break;
		}
	}

	/**
	 * 回车键的监听
	 */
	View.OnKeyListener keyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Acts only on Enter key-down and consumes that event even when the input method is
			// not active. Other keys and key-up events return false and pass through.
			if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					// The note text is saved under the selected car park, and initView then shows
					// the stored value.
					if (flagId) {
						SharepreferenceFile.saveBzxx2(stophelper_bzxx.getText().toString());
					} else {
						SharepreferenceFile.saveBzxx1(stophelper_bzxx.getText().toString());
					}
					initView();
				}
				return true;
			}
			return false;
		}
	};

	/**
	 * 第2停车场回调
	 */
	@Override
	public void clickView(int id, String string) {
		// Choosing a position also starts the timer through startTime if no start time is stored
		// yet.
		dialog1.setVisibility(View.GONE);
		SharepreferenceFile.saveStop2pos1(string);
		startTime();
	}

	/**
	 * 第1停车场回调
	 */
	@Override
	public void clickView1_1(int id, String string) {
		// Same flow as clickView, but for car park 1's position key.
		dialog1_1.setVisibility(View.GONE);
		SharepreferenceFile.saveStoppos1(string);
		startTime();
	}

	/**
	 * 第1第2停车场切换按钮
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// flagId must be set before initView, because initView reads it to choose which stored
		// values to show. The pay panel and continue button are hidden on every switch.
		switch (checkedId) {
			case R.id.btn_search_depart_arrive:
				flagId = false;
				stophelper_pay_after.setVisibility(View.GONE);
				tophelper_continue.setVisibility(View.GONE);
				initView();
				carPhotoView1.setVisibility(View.VISIBLE);
				carPhotoView2.setVisibility(View.GONE);
				break;
			case R.id.btn_search_flight:
				stophelper_pay_after.setVisibility(View.GONE);
				carPhotoView2.setVisibility(View.VISIBLE);
				carPhotoView1.setVisibility(View.GONE);
				tophelper_continue.setVisibility(View.GONE);
				flagId = true;
				initView();
				break;
			default:
				break;
		}
	}

	/**
	 * 根据标示做显示
	 */
	private void initView() {
		// Every call posts message 11, so the elapsed time is refreshed at once through
		// changAlltime.
		mHandler.sendEmptyMessage(11);
		if (flagId) {
			String bzxin1 = SharepreferenceFile.readBzxx2();
			// An empty note clears the field, so text from the other car park is not left behind.
			if (!TextUtils.isEmpty(bzxin1)) {
				stophelper_bzxx.setText(bzxin1);
				stophelper_bzxx.setVisibility(View.VISIBLE);
			} else {
				stophelper_bzxx.setText("");
			}

			String pic2 = SharepreferenceFile.readStop2pic();
			if (!TextUtils.isEmpty(pic2)) {
				stophelper_canmon.setVisibility(View.VISIBLE);
				// A density of 2.75 gives (int) (2.75 * 60) = 165 px.
				Bitmap tempbBitmap = ImageTools.bitmapFromPath(pic2, (int) (ImageTools.getDensity() * 60), (int) (ImageTools.getDensity() * 60));
				stophelper_canmon.setImageDrawable(new BitmapDrawable(getResources(), tempbBitmap));

			} else {
				stophelper_canmon.setVisibility(View.GONE);
			}

			SharepreferenceFile.readStop2pos2();
			String pos21 = SharepreferenceFile.readStop2pos1();

			// The position row is shown only when a position is stored.
			if (!TextUtils.isEmpty(pos21)) {
				stophelper_park1.setText(pos21);
				stophelper_park1.setVisibility(View.VISIBLE);
				stophelper_park.setVisibility(View.VISIBLE);
				stophelper_park1.setText(pos21);

			} else {
				stophelper_park1.setVisibility(View.GONE);
				stophelper_park.setVisibility(View.GONE);
			}
			String tim2 = SharepreferenceFile.readStop2time();
			// Once a start time exists, the start button is hidden and the time rows and clear
			// button appear. The position button stays only while no position is stored.
			if (!TextUtils.isEmpty(tim2)) {
				if (!TextUtils.isEmpty(pos21)) {
					stophelper_postion.setVisibility(View.GONE);
					stophelper_postion_after.setVisibility(View.VISIBLE);
				} else {
					stophelper_postion.setVisibility(View.VISIBLE);
					stophelper_postion_after.setVisibility(View.GONE);
				}
				stophelper_clean_data.setVisibility(View.VISIBLE);
				stophelper_start.setVisibility(View.GONE);
				stophelper_start_after.setVisibility(View.VISIBLE);
				stophelper_time.setVisibility(View.VISIBLE);
				stophelper_time_per.setVisibility(View.VISIBLE);
				// The stored "yyyy-MM-dd HH:mm:ss" value is shown as "HH:mm yyyy/MM/dd", and the
				// total elapsed time is computed from the same string.
				stophelper_time.setText(DateUtil.string2DateString(tim2, "yyyy-MM-dd HH:mm:ss", "HH:mm yyyy/MM/dd"));
				Date updateDate = DateUtil.string2Date(tim2, "yyyy-MM-dd HH:mm:ss");
				stophelper_all.setText(DateUtil.countTimesBeforeNow(updateDate));
			} else {
				stophelper_clean_data.setVisibility(View.GONE);
				stophelper_postion.setVisibility(View.VISIBLE);
				stophelper_postion_after.setVisibility(View.GONE);
				stophelper_start.setVisibility(View.VISIBLE);
				stophelper_start_after.setVisibility(View.GONE);
				stophelper_time_per.setVisibility(View.GONE);
				stophelper_time.setVisibility(View.GONE);
			}
		} else {
			// For car park 1, the stored note is set directly, even when empty.
			stophelper_bzxx.setText(SharepreferenceFile.readBzxx1());
			String pic1 = SharepreferenceFile.readStop1pic();
			if (!TextUtils.isEmpty(pic1)) {
				stophelper_canmon.setVisibility(View.VISIBLE);
				Bitmap tempbBitmap = ImageTools.bitmapFromPath(pic1, (int) (ImageTools.getDensity() * 60), (int) (ImageTools.getDensity() * 60));
				stophelper_canmon.setImageDrawable(new BitmapDrawable(getResources(), tempbBitmap));
			} else {
				stophelper_canmon.setVisibility(View.GONE);
			}
			String pos12 = SharepreferenceFile.readStoppos1();
			if (!TextUtils.isEmpty(pos12)) {
				stophelper_park1.setText(pos12);
				stophelper_park1.setVisibility(View.VISIBLE);
				stophelper_park.setVisibility(View.VISIBLE);
				stophelper_park1.setText(pos12);
			} else {
				stophelper_park1.setVisibility(View.GONE);
				stophelper_park.setVisibility(View.GONE);
			}
			String tim1 = SharepreferenceFile.readStop1time();
			if (!TextUtils.isEmpty(tim1)) {
				if (!TextUtils.isEmpty(pos12)) {
					stophelper_postion.setVisibility(View.GONE);
					stophelper_postion_after.setVisibility(View.VISIBLE);
				} else {
					stophelper_postion.setVisibility(View.VISIBLE);
					stophelper_postion_after.setVisibility(View.GONE);
				}
				stophelper_clean_data.setVisibility(View.VISIBLE);
				stophelper_start.setVisibility(View.GONE);
				stophelper_start_after.setVisibility(View.VISIBLE);
				stophelper_time.setVisibility(View.VISIBLE);
				stophelper_time_per.setVisibility(View.VISIBLE);
				stophelper_time.setText(DateUtil.string2DateString(tim1, "yyyy-MM-dd HH:mm", "HH:mm yyyy/MM/dd"));
				Date updateDate = DateUtil.string2Date(tim1, "yyyy-MM-dd HH:mm:ss");
				stophelper_all.setText(DateUtil.countTimesBeforeNow(updateDate));
			} else {
				stophelper_clean_data.setVisibility(View.GONE);
				stophelper_postion.setVisibility(View.VISIBLE);
				stophelper_postion_after.setVisibility(View.GONE);
				stophelper_start.setVisibility(View.VISIBLE);
				stophelper_start_after.setVisibility(View.GONE);
				stophelper_time_per.setVisibility(View.GONE);
				stophelper_time.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 照相回调
	 */
	@Override
	public void camerPickphoto(String imageUri, int resultCode) {
		// The photo goes to the selected car park's view. startTime then starts the timer if it
		// has not started yet.
		if (flagId) {
			carPhotoView2.camerPickphoto(imageUri,resultCode);
		}else {
			carPhotoView1.camerPickphoto(imageUri,resultCode);
		}
		startTime();
		initView();
	}

	/**
	 * 返回键监听
	 */
	@Override
	public void onBackPressed() {
		// Back first closes any open position picker and only leaves the screen when none is open.
		if (dialog1.getVisibility() == View.VISIBLE || dialog1_1.getVisibility() == View.VISIBLE) {
			dialog1.setVisibility(View.GONE);
			dialog1_1.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are passed to canmlTools, so cancelled captures change nothing.
		if (resultCode == RESULT_OK) {
			canmlTools.onresult(requestCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		// Removes all pending refresh messages so the 30-second loop stops with the activity.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 刷新时间的handler
	 */
	Handler mHandler = new Handler() {
		// Message 11 refreshes the elapsed time and then schedules itself again after 30000 ms,
		// which forms the refresh loop. Any other what value is ignored.
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
				case 11:
					changAlltime();
					mHandler.sendEmptyMessageDelayed(11, 30000);
					break;
			}
		}
	};

	/**
	 * 价格查询
	 * 
	 * @param team
	 * @param hour
	 */
	public void parkPrice(final String team, final String hour) {
		// Sends a "parkPrice" request with team ("1" or "2") and hour (a two-decimal hour string).
		// The result arrives in serverFinish.
		ServerControl sc = new ServerControl("parkPrice", "team", team, "hour", hour);
		sc.serverListener = new ServerControl.ServerListener() {
			@Override
			public void serverFinish(ServerResult sr) {
				// Nothing is updated unless the server result has isContinue set. Missing fields
				// come back from optString as empty strings.
				if (sr.isContinue) {
					StophleperMode mode = new StophleperMode();
					mode.minMoney = sr.bodyData.optString("minMoney");
					mode.maxMoney = sr.bodyData.optString("maxMoney");
					stophelper_minMoney.setText(mode.minMoney + "元 \n(小型车)");
					String tempsString = stophelper_park1.getText().toString();
					// Takes the first two characters of the shown position, or the whole text if
					// it is shorter, to check the position prefix.
					String tempsString2 = tempsString.length() >= 2 ? tempsString.substring(0, 2) : tempsString;
					if (TextUtils.isEmpty(tempsString)) {
						stophelper_maxMoney.setVisibility(View.VISIBLE);
						stophelper_maxMoney.setText(mode.maxMoney + "元 \n(大型车)");
					}
					// Positions starting with "P6" or "P7" hide the large-car price, and every
					// other value shows it. An empty position also reaches the else branch, so it
					// shows the price too.
					if (tempsString2.equals("P6") || tempsString2.equals("P7")) {
						stophelper_maxMoney.setVisibility(View.GONE);
					} else {
						stophelper_maxMoney.setVisibility(View.VISIBLE);
						stophelper_maxMoney.setText(mode.maxMoney + "元 \n(大型车)");
					}
				}
			}
		};
		sc.startControl();
	}

	/**
	 * Recomputes the elapsed text from the selected car park's stored start time. When none is
	 * stored, the previous text stays unchanged.
	 */
	public void changAlltime() {
		String time = "";
		if (flagId) {
			time = SharepreferenceFile.readStop2time();
		} else {
			time = SharepreferenceFile.readStop1time();
		}
		if (!TextUtils.isEmpty(time)) {
			Date updateDate = DateUtil.string2Date(time, "yyyy-MM-dd HH:mm:ss");
			stophelper_all.setText(DateUtil.countTimesBeforeNow(updateDate));
		}
	}
}
