/*
 * Runs a flight search screen with two modes picked by a radio group: a route search by departure
 * and arrival city (searchType 1) and a flight-number search (searchType 0). Cities are restored
 * from shared preferences as "name/code" strings, changed through CityActivity results or swapped
 * in place, and saved again when chosen or searched. Date labels show "yyyy年MM月dd日" while
 * intentDate keeps "yyyy-MM-dd" for the search. The submit button, or Enter in the flight-number
 * box, starts SearchResultListForFlightActivity with the mode's extras. The type field must be set
 * before CityActivity opens so the returned city lands on the right side.
 */
package com.zenlano.shanghai.flight;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.flight.citylist.CityActivity;
import com.zenlano.shanghai.utils.DateUtil;
import com.zenlano.shanghai.utils.DialogUtils;
import com.zenlano.shanghai.utils.NumberFormatUtil;
import com.zenlano.shanghai.utils.SharepreferenceFile;
import com.zenlano.shanghai.utils.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import zenlano.kit.BaseActivity;

public class FlightSearchActivity2 extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	
	/** 跳转日历界面 **/
	private static final int REQUEST_DATE_ACTIVITY = 0;
	/** 跳转城市列表 **/
	private static final int REQUEST_CITY_ACTIVITY = 1;

	/**
	 * Used as the context for intents, dialogs and the date pickers, including from inside the
	 * anonymous listeners.
	 */
	private Context mContext = this;

	private TextView tv_depart_city;
	private TextView tv_arrive_city;
	private TextView tv_date;
	private TextView tv_date2;
	private TextView tv_date_prompt;

	private ImageView iv_convert;
	private LinearLayout ll_depart_arrive;
	private LinearLayout ll_flight_number;
	private EditText et_flight_number;

	private String departCityName;
	private String arriveCityName;
	private String departCityCode;
	private String arriveCityCode;

	private Button btn_submit;
	/**
	 * Read from the launching intent, -1 when the extra is absent.
	 */
	private int isFrom;

	/**
	 * Holds the date last set through updateDateWidget; it starts at the current time.
	 */
	private Calendar backCal;
	private SimpleDateFormat yearFormat;
	private SimpleDateFormat monthFormat;
	/**
	 * Display form, e.g. "yyyy年MM月dd日", written to both date labels.
	 */
	private String date;
	/**
	 * Form sent as the "date" extra, e.g. "yyyy-MM-dd"; both date pickers overwrite it, so it
	 * follows whichever date was picked last.
	 */
	private String intentDate;
	/**
	 * 1 for the route search, 0 for the flight-number search; it picks the branch taken on submit.
	 */
	private int searchType;

	/**
	 * 0 for the departure city, 1 for the arrival city; onClick sets it before opening
	 * CityActivity and onActivityResult reads it to know which city to replace.
	 */
	private int type;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.flight_search_activity2);

		// Stored values have the form "name/code", so index 0 of the split is the name and index 1
		// is the code; a stored value must contain a slash.
		String startData = SharepreferenceFile.readFlightStartCity();
		String endDatString = SharepreferenceFile.readFlightEndCity();
		if (!TextUtils.isEmpty(startData)) {
			this.departCityName = startData.split("/")[0];
			this.departCityCode = startData.split("/")[1];
		} else {
			// With nothing stored, names come from string resources and codes default to "SHA" and
			// "PEK".
			this.departCityName = getString(R.string.tv_depart_city);
			this.departCityCode = "SHA";
		}
		if (!TextUtils.isEmpty(endDatString)) {
			this.arriveCityName = endDatString.split("/")[0];
			this.arriveCityCode = endDatString.split("/")[1];
		} else {
			this.arriveCityName = getString(R.string.tv_arrive_city);
			this.arriveCityCode = "PEK";
		}
		searchType = 1;
		// 设置默认时间
		backCal = Calendar.getInstance();
		// These two formats together give the "yyyy年MM月dd日" text that the date handlers in onClick
		// parse back.
		yearFormat = new SimpleDateFormat("yyyy年");
		monthFormat = new SimpleDateFormat("MM月dd日");
		isFrom = getIntent().getIntExtra("isFrom", -1);
		// initWidget must run before bindListener, which attaches listeners to the views it finds,
		// and after backCal and the formats exist, since it calls updateDateWidget.
		initWidget();
		bindListener();
	}
	protected void onResume() {
		super.onResume();
	}
	public void onPause() {
		super.onPause();
		// Hides the keyboard of the flight-number box when the screen goes to the background.
		Util.hideSoftInputFromWindow(et_flight_number);
	}

	private void initWidget() {
		this.iv_convert = (ImageView) findViewById(R.id.iv_convert);
		this.ll_flight_number = (LinearLayout) findViewById(R.id.ll_flight_number);
		this.ll_depart_arrive = (LinearLayout) findViewById(R.id.ll_depart_arrive);
		this.et_flight_number = (EditText) findViewById(R.id.et_flight_number);
		this.tv_depart_city = (TextView) findViewById(R.id.tv_depart_city);
		this.tv_arrive_city = (TextView) findViewById(R.id.tv_arrive_city);
		this.tv_depart_city.setText(departCityName);
		this.tv_arrive_city.setText(arriveCityName);
		this.tv_date = (TextView) findViewById(R.id.tv_date);
		this.tv_date2 = (TextView) findViewById(R.id.tv_date2);
		this.tv_date_prompt = (TextView)findViewById(R.id.tv_date_prompt);
		// Only the second argument sets the date, so passing the current time here shows today in
		// both labels.
		this.updateDateWidget(0, backCal.getTimeInMillis());
		this.btn_submit = (Button) findViewById(R.id.btn_submit);
	}

	private void bindListener() {
		this.tv_depart_city.setOnClickListener(this);
		this.tv_arrive_city.setOnClickListener(this);
		this.iv_convert.setOnClickListener(this);
		this.btn_submit.setOnClickListener(this);
		this.et_flight_number.setOnKeyListener(keyListener);
		RadioGroup mRadioGroup1 = (RadioGroup) findViewById(R.id.mainRadioGroup);
		mRadioGroup1.setOnCheckedChangeListener(this);
		this.findViewById(R.id.dateLayout).setOnClickListener(this);
		this.tv_date2.setOnClickListener(this);
	}

	/**
	 * 打开城市列表界面
	 * 
	 * @param requestDateTime
	 *            0 is depart 1 is arrive , 类型标识用来区分哪个控件
	 */
	private void openCityWidget(int requestDateTime) {
		// The type extra tells CityActivity which side is being chosen; the reply comes back to
		// onActivityResult under REQUEST_CITY_ACTIVITY.
		Intent intent = new Intent(this, CityActivity.class);
		
		intent.putExtra("type", requestDateTime);
		startActivityForResult(intent, REQUEST_CITY_ACTIVITY);
	}

	/**
	 * 更新日期标签显示值
	 * 
	 * @param departTime
	 * @param backTime
	 */
	private void updateDateWidget(long departTime, long backTime) {
		// Moves backCal to the given time and builds both the display text and intentDate from it;
		// tv_date and tv_date2 get the same text.
		backCal.setTimeInMillis(backTime);
		Date departDate = backCal.getTime();
		this.date = yearFormat.format(departDate)
				+ monthFormat.format(departDate);
		this.intentDate = new SimpleDateFormat("yyyy-").format(departDate)
				+ new SimpleDateFormat("MM-dd").format(departDate);
		this.tv_date.setText(date);
		this.tv_date2.setText(date);
	}
	/***
	 * 获得返回值
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 返回成功
		if (resultCode == RESULT_OK) {
			Bundle b;
			String cityName;
			String cityCode;
			// 选择出发日期
			if (requestCode == REQUEST_DATE_ACTIVITY) {
				b = data.getExtras();
				// Of the two returned times, only "back" changes the shown date.
				this.updateDateWidget(b.getLong("depart"), b.getLong("back"));
				// 选择城市
			} else if (requestCode == REQUEST_CITY_ACTIVITY) {
				b = data.getExtras();
				cityName = b.getString("cityName");
				cityCode = b.getString("cityCode");
				// Saving "name/code" right away lets the next onCreate restore this choice.
				if (type == 0) {
					departCityName = cityName;
					departCityCode = cityCode;
					SharepreferenceFile.saveFlightStartCity(departCityName + "/" + departCityCode);
					// The label says the departure prompt when the departure name equals the
					// tv_depart_city resource, the arrival prompt when only the arrival name does,
					// and the departure prompt otherwise.
					if(departCityName.equals(getString(R.string.tv_depart_city)))
					{
						this.tv_date_prompt.setText(R.string.search_depart_date_prompt);
				   }else if(arriveCityName.equals(getString(R.string.tv_depart_city)))
				   {
					   this.tv_date_prompt.setText(R.string.search_arrive_date_prompt);
				   }
				else
			       {
				     this.tv_date_prompt.setText(R.string.search_depart_date_prompt);	
			        }
					tv_depart_city.setText(cityName);
				} else if (type == 1) {
					arriveCityName = cityName;
					arriveCityCode = cityCode;
					SharepreferenceFile.saveFlightEndCity(arriveCityName + "/" + arriveCityCode);
					// This branch checks only the new arrival name: a match gives the arrival
					// prompt, anything else the departure prompt.
					if(arriveCityName.equals(getString(R.string.tv_depart_city)))
					{
						this.tv_date_prompt.setText(R.string.search_arrive_date_prompt);
				}
				else
			{
				this.tv_date_prompt.setText(R.string.search_depart_date_prompt);	
				}
					tv_arrive_city.setText(cityName);
				}
			}
		}
	}

	/***
	 * 查询输入判断
	 * 
	 * @return
	 */
	private String checkUserInputValues() {
		// Returns "0" when the input passes and an error message otherwise; callers test for "0".
		// Cities are compared by name, not by code.
		String result = "";
		if (this.departCityName == null)
			return "请选择出发城市";
		if (this.arriveCityName == null)
			return "请选择到达城市";
		if (this.departCityName.equals(this.arriveCityName)) {
			return "请输入不同的出发地和目的地";
		} else {
			result = "0";
		}
		return result;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.btn_search_depart_arrive:
			this.searchType = 1;
			this.ll_depart_arrive.setVisibility(View.VISIBLE);
			this.ll_flight_number.setVisibility(View.GONE);
			// The prompt is chosen by comparing with the tv_depart_city string resource.
			if(departCityName.equals(getString(R.string.tv_depart_city)))
			{
				//起飞机场为默认出发机场
				this.tv_date_prompt.setText(R.string.search_depart_date_prompt);
		   }else if(arriveCityName.equals(getString(R.string.tv_depart_city)))
		   {
			  //目的地为默认出发机场
			   this.tv_date_prompt.setText(R.string.search_arrive_date_prompt);
		   }
		else
       {
		   this.tv_date_prompt.setText(R.string.search_depart_date_prompt);	
	        }
		break;
		case R.id.btn_search_flight:
			// Hides the city row and shows the flight-number row; the prompt no longer depends on
			// the cities.
			this.searchType = 0;
			this.ll_depart_arrive.setVisibility(View.GONE);
			this.ll_flight_number.setVisibility(View.VISIBLE);
			this.tv_date_prompt.setText(R.string.search_date_prompt);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_depart_city:
			// type must be set before the city list opens because the result handler reads it.
			this.type = 0;
			this.openCityWidget(0);
			break;
		case R.id.tv_arrive_city:
			this.type = 1;
			this.openCityWidget(1);
			break;
		case R.id.iv_convert:
			// Names and codes are swapped together so each code stays with its name; the swap is
			// saved to preferences only when a route search is submitted.
			String cityName = this.departCityName;
			this.departCityName = this.arriveCityName;
			this.arriveCityName = cityName;
			tv_depart_city.setText(this.departCityName);
			tv_arrive_city.setText(this.arriveCityName);
			// Here the prompt is chosen by comparing with a literal name, unlike the resource
			// comparison used in onActivityResult and onCheckedChanged.
			if (this.departCityName.equals("上海虹桥")) {
				tv_date_prompt.setText(R.string.search_depart_date_prompt);
			} else if (this.arriveCityName.equals("上海虹桥")) {
				tv_date_prompt.setText(R.string.search_arrive_date_prompt);
			} else {
				tv_date_prompt.setText(R.string.search_depart_date_prompt);
			}
			String cityCode = this.departCityCode;
			this.departCityCode = this.arriveCityCode;
			this.arriveCityCode = cityCode;
			break;
		case R.id.dateLayout:
			// 新建一个Calendar
			Calendar cd = Calendar.getInstance();
			Date date = null;
			try {
				// Parses the current label so the picker opens on the date already shown.
				date = DateUtil.getDateByTimeString(tv_date.getText()
						.toString(), "yyyy年MM月dd日");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			cd.setTime(date);
			new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					// DatePicker months start at 0, so a picked month of 2 is shown and sent as
					// month 3.
					int i = monthOfYear + 1;
					tv_date.setText(year + "年" + NumberFormatUtil.numberFormat(i)
							+ "月" + NumberFormatUtil.numberFormat(dayOfMonth) + "日");
					// Only tv_date and intentDate change here; backCal and tv_date2 keep their old
					// value, so the two labels can show different dates.
					intentDate = year + "-" + NumberFormatUtil.numberFormat(i)
							+ "-" + NumberFormatUtil.numberFormat(dayOfMonth);
				}
			}, cd.get(Calendar.YEAR), cd.get(Calendar.MONTH), cd
					.get(Calendar.DATE)).show();
			break;
		case R.id.btn_submit:
			switch (searchType) {
			case 0: {
				String tempString = this.et_flight_number.getText().toString();
				// A flight number needs at least 2 characters before a search starts.
				if (tempString != null && tempString.length() >= 2) {
					Intent intent = new Intent();
					intent.setClass(mContext,
							SearchResultListForFlightActivity.class);
					// The "searchType" extra uses "1" for a flight-number search and "0" for a
					// route search, the opposite of this field's values.
					intent.putExtra("searchType", "1");
					intent.putExtra("searchStr", tempString);
					intent.putExtra("date", intentDate);
					startActivity(intent);
				} else {
					DialogUtils.showToastMsg(getString(R.string.search_flight_number_length_prompt));
				}
				break;
			}
			case 1: {
				String msg = checkUserInputValues();
				// Any value other than the "0" sentinel is a message for the user.
				if (!"0".equals(msg)) {
					DialogUtils.showAlertMsg(mContext, msg);
				} else {
					Intent intent = new Intent();
					intent.setClass(mContext,
							SearchResultListForFlightActivity.class);
					intent.putExtra("searchType", "0");
					intent.putExtra("departCityName", departCityName);
					intent.putExtra("departCityCode", departCityCode);
					intent.putExtra("arriveCityName", arriveCityName);
					intent.putExtra("arriveCityCode", arriveCityCode);
					intent.putExtra("date", intentDate);
					// Both cities are saved on each route search, so a swap made with iv_convert
					// is kept for the next launch.
					SharepreferenceFile.saveFlightStartCity(departCityName + "/" + departCityCode);
					SharepreferenceFile.saveFlightEndCity(arriveCityName + "/" + arriveCityCode);
					startActivity(intent);
				}
				break;
			}
			}
			break;
		case R.id.tv_date2:
			// 新建一个Calendar
			Calendar cd1 = Calendar.getInstance();
			date = null;
			try {
				date = DateUtil.getDateByTimeString(tv_date2.getText()
						.toString(), "yyyy年MM月dd日");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Same as the tv_date handler but for tv_date2; a pick here also overwrites
			// intentDate.
			cd1.setTime(date);
			new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					int i = monthOfYear + 1;
					tv_date2.setText(year + "年" + NumberFormatUtil.numberFormat(i)
							+ "月" + NumberFormatUtil.numberFormat(dayOfMonth) + "日");
					intentDate = year + "-" + NumberFormatUtil.numberFormat(i)
							+ "-" + NumberFormatUtil.numberFormat(dayOfMonth);
				}
			}, cd1.get(Calendar.YEAR), cd1.get(Calendar.MONTH), cd1
					.get(Calendar.DATE)).show();
			break;
		}
	}

	/**
	 * Lets Enter in the flight-number box start the same flight-number search as the submit
	 * button, after hiding the keyboard.
	 */
	View.OnKeyListener keyListener = new View.OnKeyListener() {
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean result = false;
			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The search runs only while the input method is active; otherwise the key press
				// is still consumed but nothing happens.
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
							0);

					String tempString = et_flight_number.getText().toString();
					if (tempString.length() < 2) {
						DialogUtils
								.showToastMsg(getResources()
										.getString(
												R.string.search_flight_number_length_prompt));
					} else {
						Intent intent = new Intent();
						intent.setClass(mContext,
								SearchResultListForFlightActivity.class);
						intent.putExtra("searchType", "1");
						intent.putExtra("searchStr", tempString);
						intent.putExtra("date", intentDate);
						mContext.startActivity(intent);
					}
				}
				// Consumes only the Enter key-down event; key-up and other keys pass through to
				// the view.
				result = true;
			}
			return result;
		}
	};

}
