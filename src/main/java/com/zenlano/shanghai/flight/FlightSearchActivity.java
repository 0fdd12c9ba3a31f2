/*
 * Lets the user search flights either by a departure/arrival city pair or by a flight number, then
 * starts SearchResultListForFlightActivity with the criteria and a yyyy-MM-dd date. onCreate
 * restores the last city pair from SharepreferenceFile, and initWidget and bindListener wire the
 * views to this activity as their click and radio-group listener. City choices come back through
 * onActivityResult from CityActivity, routed by the type field that onClick sets just before
 * launching it. The radio group switches searchType, which decides the submit branch. The date is
 * kept twice: as display text in tv_date and as the dash-separated intentDate sent with the
 * search.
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

public class FlightSearchActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * Request codes that onActivityResult uses to tell a returning date result from a returning
	 * city result.
	 */
	private final static int REQUEST_DATE_ACTIVITY = 0, REQUEST_CITY_ACTIVITY = 1;
	private Context mContext = FlightSearchActivity.this;
	private Button btn_submit;
	private EditText et_flight_number;
	private ImageView iv_convert;
	/**
	 * Holds the selected search date; updateDateWidget overwrites its time and derives both date
	 * strings from it.
	 */
	private Calendar backCal;

	private SimpleDateFormat yearFormat, monthFormat;
	/**
	 * Each city is held as a display name plus a code; date is the display text and intentDate the
	 * yyyy-MM-dd value sent to the result screen.
	 */
	private String departCityName, arriveCityName, departCityCode, arriveCityCode, date, intentDate;
	/**
	 * Set to 0 when the departure picker was last opened and 1 for the arrival picker;
	 * onActivityResult reads it to decide which side the returned city fills.
	 */
	private int type;
	private TextView tv_depart_city, tv_arrive_city, tv_date, tv_date_prompt;
	private LinearLayout ll_depart_arrive, ll_flight_number;
	/**
	 * searchType is 1 for a city-pair search and 0 for a flight-number search, starting at 1.
	 */
	private int searchType, isFrom;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_search_activity);
		String startData = SharepreferenceFile.readFlightStartCity();		
		String endDatString= SharepreferenceFile.readFlightEndCity();
		if (!TextUtils.isEmpty(startData)) {
			// Stored values must have the form name/code, so index 0 is the display name and index
			// 1 the code.
			departCityName = startData.split("/")[0];
			departCityCode = startData.split("/")[1];
		} else {
			// With nothing stored, the name falls back to the default label resource and the code
			// to a fixed value.
			departCityName = getString(R.string.tv_depart_city);
			departCityCode = "SHA";
		}

		if (!TextUtils.isEmpty(endDatString)) {
			arriveCityName = endDatString.split("/")[0];
			arriveCityCode = endDatString.split("/")[1];
		} else {
			arriveCityName =  getString(R.string.tv_arrive_city);
			arriveCityCode = "PEK";
		}

		searchType = 1;
		backCal = Calendar.getInstance();
		// updateDateWidget joins these two patterns into the display string, which the date picker
		// later parses back with the combined pattern.
		yearFormat = new SimpleDateFormat("yyyy年");
		monthFormat = new SimpleDateFormat("MM月dd日");
		isFrom = getIntent().getIntExtra("isFrom", -1);
		initWidget();
		bindListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		Util.hideSoftInputFromWindow(et_flight_number);
	}

	private void initWidget() {
		iv_convert = (ImageView) findViewById(R.id.iv_convert);
		ll_flight_number = (LinearLayout) findViewById(R.id.ll_flight_number);
		ll_depart_arrive = (LinearLayout) findViewById(R.id.ll_depart_arrive);
		et_flight_number = (EditText) findViewById(R.id.et_flight_number);

		tv_depart_city = (TextView) findViewById(R.id.tv_depart_city);
		tv_arrive_city = (TextView) findViewById(R.id.tv_arrive_city);
		tv_depart_city.setText(departCityName);
		tv_arrive_city.setText(arriveCityName);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_date_prompt = (TextView) findViewById(R.id.tv_date_prompt);		
		// Fills tv_date and intentDate with the current date, so a search can be submitted without
		// opening the picker.
		updateDateWidget(0, backCal.getTimeInMillis());
		btn_submit = (Button) findViewById(R.id.btn_submit);
	}

	private void bindListener() {
		tv_depart_city.setOnClickListener(this);
		tv_arrive_city.setOnClickListener(this);
		iv_convert.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		et_flight_number.setOnKeyListener(keyListener);
		RadioGroup mRadioGroup1 = (RadioGroup) findViewById(R.id.mainRadioGroup);
		mRadioGroup1.setOnCheckedChangeListener(this);

		findViewById(R.id.dateLayout).setOnClickListener(this);
	}

	private void openCityWidget(final int type) {
		Intent intent = new Intent(this, CityActivity.class);
		intent.putExtra("type", type);
		startActivityForResult(intent, REQUEST_CITY_ACTIVITY);
	}

	/**
	 * Only backTime is used: it becomes the selected date, and both the display text and
	 * intentDate are derived from it, so the two stay in step.
	 */
	private void updateDateWidget(long departTime, long backTime) {

		backCal.setTimeInMillis(backTime);
		Date departDate = backCal.getTime();
		date = yearFormat.format(departDate) + monthFormat.format(departDate);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-");
		SimpleDateFormat formatter1 = new SimpleDateFormat("MM-dd");
		// The two patterns joined give yyyy-MM-dd, the form the result screen receives under the
		// date key.
		intentDate = formatter.format(departDate) + formatter1.format(departDate);
		tv_date.setText(date);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_DATE_ACTIVITY) {
				Bundle b = data.getExtras();
				updateDateWidget(b.getLong("depart"), b.getLong("back"));
			} else if (requestCode == REQUEST_CITY_ACTIVITY) {
				Bundle b = data.getExtras();
				String cityName = b.getString("cityName");
				String cityCode = b.getString("cityCode");
				// type was set in onClick before the picker opened, so it tells which side this
				// city belongs to.
				if (type == 0) {
					departCityName = cityName;
					departCityCode = cityCode;
										// Saved at once so the next launch of this screen restores
										// the chosen departure city.
										SharepreferenceFile.saveFlightStartCity(departCityName +"/"+departCityCode);
					// The arrival wording is used only when the arrival side still shows the
					// default departure label; otherwise the departure wording is shown.
					if (departCityName.equals(getString(R.string.tv_depart_city))){
						tv_date_prompt.setText(R.string.search_depart_date_prompt);
					}else if (arriveCityName.equals(getString(R.string.tv_depart_city))){
						tv_date_prompt.setText(R.string.search_arrive_date_prompt);
					}else{
						tv_date_prompt.setText(R.string.search_depart_date_prompt);
					}
					tv_depart_city.setText(cityName);
				} else if (type == 1) {
					arriveCityName = cityName;
					arriveCityCode = cityCode;
					SharepreferenceFile.saveFlightEndCity(arriveCityName +"/"+arriveCityCode);
					if (arriveCityName.equals(getString(R.string.tv_depart_city))){
						tv_date_prompt.setText(R.string.search_arrive_date_prompt);
					}else{
						tv_date_prompt.setText(R.string.search_depart_date_prompt);
					}
					tv_arrive_city.setText(cityName);
				}
			}
		}
	}

	/*
	 * Function to check user input values
	 */
	private String checkUserInputValues() {
		// Returns a message for the first failed check, or the marker "0" when the pair is usable;
		// callers compare against "0", not null.
		String msg = null;

		if (departCityName == null)
			msg = "请选择出发城市";
		else if (arriveCityName == null)
			msg = "请选择到达城市";
		else if (departCityName.equals(arriveCityName))
			msg = "请输入不同的出发地和目的地";
		else
			msg = "0";
		return msg;
	}
	
	View.OnKeyListener keyListener = new View.OnKeyListener() {
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean bo = false;
			// Enter pressed: search by flight number
			if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
				InputMethodManager im = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (im.isActive()) {
					im.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					String searchString = et_flight_number.getText().toString();
					// Flight numbers shorter than two characters are rejected with a toast, the
					// same limit the submit button applies.
					if (searchString.length() < 2) {
						DialogUtils.showToastMsg(getString(R.string.search_flight_number_length_prompt));
					} else {
						Intent intent = new Intent();
						intent.setClass(mContext, SearchResultListForFlightActivity.class);
						// The result screen's searchType extra is "1" for flight-number searches,
						// the reverse of this class's own searchType values.
						intent.putExtra("searchType", "1");
						intent.putExtra("searchStr", searchString);
						intent.putExtra("date", intentDate);
						mContext.startActivity(intent);
					}

				}
				bo = true;
			}
			return bo;
		}
	};


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.btn_search_depart_arrive:
			searchType = 1;
			ll_depart_arrive.setVisibility(View.VISIBLE);
			ll_flight_number.setVisibility(View.GONE);
			// Returning to city mode recomputes the date prompt from the current names, using the
			// same rule as onActivityResult.
			if (departCityName.equals(getString(R.string.tv_depart_city))){
				tv_date_prompt.setText(R.string.search_depart_date_prompt);
			}else if (arriveCityName.equals(getString(R.string.tv_depart_city))){
				tv_date_prompt.setText(R.string.search_arrive_date_prompt);
			}else{
				tv_date_prompt.setText(R.string.search_depart_date_prompt);
			}
			break;
		case R.id.btn_search_flight:
			searchType = 0;
			ll_depart_arrive.setVisibility(View.GONE);
			ll_flight_number.setVisibility(View.VISIBLE);
			tv_date_prompt.setText(R.string.search_date_prompt);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_depart_city:
			type = 0;
			openCityWidget(0);
			break;
		case R.id.iv_convert:
			// Names and codes are swapped together so each name keeps its own code.
			String temp = departCityName;
			departCityName = arriveCityName;
			arriveCityName = temp;
			tv_depart_city.setText(departCityName);
			tv_arrive_city.setText(arriveCityName);
			// Here the prompt rule tests names against a fixed city-name literal.
			if (departCityName.equals("上海虹桥")) {
				tv_date_prompt.setText(R.string.search_depart_date_prompt);
			} else if (arriveCityName.equals("上海虹桥")) {
				tv_date_prompt.setText(R.string.search_arrive_date_prompt);
			} else {
				tv_date_prompt.setText(R.string.search_depart_date_prompt);
			}
			String tempCode = departCityCode;
			departCityCode = arriveCityCode;
			arriveCityCode = tempCode;
			break;
		case R.id.tv_arrive_city:
			type = 1;
			openCityWidget(1);
			break;
		case R.id.dateLayout:
			Calendar cd = Calendar.getInstance();
			Date date = null;
			try {
				// The picker opens on the date currently displayed, parsed back with the same
				// pattern that updateDateWidget writes.
				date = DateUtil.getDateByTimeString(tv_date.getText().toString(), "yyyy年MM月dd日");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			cd.setTime(date);

			new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// DatePicker months are zero-based, so a picked month of 2 is shown and sent
					// as 3; NumberFormatUtil formats month and day.
					monthOfYear = monthOfYear + 1;
					tv_date.setText(year + "年" + NumberFormatUtil.numberFormat(monthOfYear) + "月" + NumberFormatUtil.numberFormat(dayOfMonth) + "日");
					// This path sets tv_date and intentDate directly without touching backCal, so
					// backCal can differ from the displayed date afterward.
					intentDate = year + "-" + NumberFormatUtil.numberFormat(monthOfYear) + "-"
							+ NumberFormatUtil.numberFormat(dayOfMonth);
				}

			}, cd.get(Calendar.YEAR), cd.get(Calendar.MONTH), cd.get(Calendar.DATE)).show();
			break;
		case R.id.btn_submit:
			switch (searchType) {
			case 0:
				// 按航班号
				String tempString = et_flight_number.getText().toString();
				// Same two-character minimum as the Enter-key path, which sends identical extras.
				if (tempString != null && tempString.length() >= 2) {
					Intent intent = new Intent();
					intent.setClass(mContext, SearchResultListForFlightActivity.class);
					intent.putExtra("searchType", "1");
					intent.putExtra("searchStr", tempString);
					intent.putExtra("date", intentDate);
					startActivity(intent);
				} else {
					DialogUtils.showToastMsg(getString(R.string.search_flight_number_length_prompt));
				}
				break;
			case 1:
				// 按出发到达地
				String msg = checkUserInputValues();
				// Any value other than "0" is an error message, shown in an alert.
				if (!"0".equals(msg)) {
					DialogUtils.showAlertMsg(mContext, msg);
				} else {
					Intent intent = new Intent();
					intent.setClass(mContext, SearchResultListForFlightActivity.class);
					intent.putExtra("searchType", "0");
					intent.putExtra("departCityName", departCityName);
					intent.putExtra("departCityCode", departCityCode);
					intent.putExtra("arriveCityName", arriveCityName);
					intent.putExtra("arriveCityCode", arriveCityCode);
					intent.putExtra("date", intentDate);
					// The pair is saved only after validation passes; this also stores a pair
					// reached by swapping, which onActivityResult never saves.
					SharepreferenceFile.saveFlightStartCity(departCityName +"/"+ departCityCode);
					SharepreferenceFile.saveFlightEndCity(arriveCityName +"/"+ arriveCityCode);
					startActivity(intent);
				}
				break;
			}
			break;
		default:
			break;
		}
	}
}
