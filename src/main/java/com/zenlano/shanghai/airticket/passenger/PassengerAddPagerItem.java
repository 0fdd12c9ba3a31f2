/*
 * A form page for entering one new passenger, built from the passengerType string passed to the
 * constructor. Types "0" and "1" use the adult layout, and "1" is fixed to an ID card; type "2"
 * uses the infant layout with surname, given name and a birth-date picker. Listeners copy input
 * into the public fields: afterTextChanged sets the names or certificate number, the spinner sets
 * certificateType, and the date picker sets birthDate. The owner reads those fields, not the
 * views. Both layouts open WebActivity with the "childTicketDetail" page from the description
 * link.
 */
package com.zenlano.shanghai.airticket.passenger;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.utils.DateUtil;
import com.zenlano.shanghai.utils.NumberFormatUtil;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import zenlano.kit.web.WebActivity;

public class PassengerAddPagerItem extends FrameLayout implements
		View.OnClickListener, TextWatcher {
	private View mPager;
	private TextView tv_passenger_name;// 姓名
	private TextView tv_passenger_certificateNum;// 证件号
	/**
	 * The public fields are the form's output; each stays null until its first edit or selection.
	 */
	public String name;// 姓名
	public EditText et_passenger_name;
	public EditText et_passenger_certificateNum;
	/**
	 * Holds a spinner position as a string, "0" to "2"; type "1" presets it to "0".
	 */
	public String certificateType;// 证件类型
	public String certificateNum;// 证件号
	// 证件类型
	private TextView tv_passenger_certificateType;
	private Spinner spinner_passenger_certificateType;
	View img_spinner_right, tv_baby_description;

	public String passengerType;
	public String birthDate;
	public EditText et_baby_lastName;
	public EditText et_baby_firstName;
	private TextView tv_baby_birthDate;
	public String lastName;
	public String firstName;
	Context mContext;

	public PassengerAddPagerItem(Context context, AttributeSet attrs,
			String passengerType) {
		super(context, attrs);
		this.passengerType = passengerType;
		mContext = context;
		// Any other value inflates nothing, and afterTextChanged also ignores it.
		switch (Integer.valueOf(passengerType)) {
		case 0:
			initWiget();
			break;
		case 1:
			initWiget();
			certificateType = "0";
			tv_passenger_certificateType.setText("证件类型：身份证");
			// Hiding the spinner and its arrow leaves only the fixed "ID card" label visible.
			spinner_passenger_certificateType.setVisibility(GONE);
			img_spinner_right.setVisibility(GONE);
			break;
		case 2:
			initWigetBaby();
			break;
		default:
			break;
		}

	}

	/**
	 * Only the layout for the chosen type is inflated, so the infant fields stay null on adult
	 * pages and the adult fields stay null on infant pages.
	 */
	void initWiget() {
		mPager = View.inflate(mContext,
				R.layout.air_ticket_passenger_add_pager_item, null);
		addView(mPager);
		tv_passenger_name = (TextView) mPager
				.findViewById(R.id.tv_passenger_name);
		tv_passenger_certificateNum = (TextView) mPager
				.findViewById(R.id.tv_passenger_certificateNum);
		et_passenger_name = (EditText) mPager
				.findViewById(R.id.et_passenger_name);
		et_passenger_certificateNum = (EditText) mPager
				.findViewById(R.id.et_passenger_certificateNum);
		// The same watcher serves both fields, and afterTextChanged re-reads both whichever one
		// changed.
		et_passenger_name.addTextChangedListener(this);
		et_passenger_certificateNum.addTextChangedListener(this);

		tv_passenger_certificateType = (TextView) mPager
				.findViewById(R.id.tv_passenger_certificateType);
		spinner_passenger_certificateType = (Spinner) mPager
				.findViewById(R.id.spinner_passenger_certificateType);
		img_spinner_right = mPager.findViewById(R.id.img_spinner_right);
		tv_baby_description = mPager.findViewById(R.id.tv_baby_description);
		tv_baby_description.setOnClickListener(this);
		// The order must match the select screen's label array, because the stored position is
		// later used as an index there.
		String[] certificateTypeBuf = { "身份证", "护照", "军人证" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
				R.layout.my_spinner_text_view, certificateTypeBuf);
		spinner_passenger_certificateType.setAdapter(adapter);
		spinner_passenger_certificateType
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						certificateType = String.valueOf(position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						certificateType = "0";
					}
				});
	}

	void initWigetBaby() {
		mPager = View.inflate(mContext,
				R.layout.air_ticket_passenger_add_pager_item_baby, null);
		addView(mPager);
		et_baby_lastName = (EditText) mPager
				.findViewById(R.id.et_baby_lastName);
		et_baby_firstName = (EditText) mPager
				.findViewById(R.id.et_baby_firstName);
		tv_baby_birthDate = (TextView) mPager
				.findViewById(R.id.tv_baby_birthDate);
		// This is only a placeholder. Until a birth date has been picked, the picker opens at
		// today.
		tv_baby_birthDate
				.setText(Html
						.fromHtml("<font color=#8d8d8d>出生年月：</font><font color=#b8b8b8>YYYY-MM-DD</font>"));
		tv_baby_description = mPager.findViewById(R.id.tv_baby_description);
		tv_baby_description.setOnClickListener(this);
		tv_baby_birthDate.setOnClickListener(this);
		et_baby_lastName.addTextChangedListener(this);
		et_baby_firstName.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_baby_description:// 查看儿童票说明
			Intent webintent = new Intent(mContext, WebActivity.class);
			webintent.putExtra("webID", "childTicketDetail");
			mContext.startActivity(webintent);
			break;
		case R.id.tv_baby_birthDate:// 获取出生日期
			// The picker opens at the saved birthDate parsed as yyyy-MM-dd; when none is set or
			// parsing fails, date stays null and today is used.
			Calendar cd = null;
			cd = Calendar.getInstance();
			Date date = null;
			try {
				if (birthDate != null) {
					date = DateUtil.getDateByTimeString(birthDate, "yyyy-MM-dd");
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (date == null) {
				cd.setTime(new Date());
			} else {
				cd.setTime(date);
			}
			new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					// DatePicker months are zero-based, hence the +1 before the month is
					// formatted.
					String picked = year + "-"
							+ NumberFormatUtil.numberFormat(monthOfYear + 1)
							+ "-" + NumberFormatUtil.numberFormat(dayOfMonth);
					Date now = new Date();
					int dValue = DateUtil.getIntervalDays(DateUtil.string2Date(
							picked, "yyyy-MM-dd"), now);
					// A negative interval rejects the pick. birthDate and the label keep their
					// previous values.
					if (dValue < 0) {
						return;
					} else {
						birthDate = picked;
						tv_baby_birthDate.setText("出生年月：" + birthDate);
					}
				}
			}, cd.get(Calendar.YEAR), cd.get(Calendar.MONTH),
					cd.get(Calendar.DAY_OF_MONTH)).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Branches on type because only that layout's views exist; reading the other layout's
		// fields would hit null.
		switch (Integer.valueOf(passengerType)) {
		case 0:
		case 1:
			this.name = et_passenger_name.getText().toString();
			this.certificateNum = et_passenger_certificateNum.getText()
					.toString();
			break;
		case 2:
			lastName = et_baby_lastName.getText().toString();
			firstName = et_baby_firstName.getText().toString();
			break;
		default:
			break;
		}
	}

}
