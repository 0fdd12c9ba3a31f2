/*
 * Collects a frequent flyer card type and number and returns them to the caller as an activity
 * result. Both fields can be prefilled from the launching intent. The type is picked in
 * CheckinfoFrequentFlyerCardListActivity, started for result with request code 199, and its reply
 * overwrites the type label. The next button, or Enter released in the number field, checks both
 * values, returns them under "cardType" and "cardNo", and closes the screen.
 */
package com.norsabex.umesdk.checkin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsabex.ckisdk.view.SystemTitle;
import com.norsabex.umesdk.activity.AbstractActivity;
import com.norsabex.umesdk.flightstatus.R;

public class CheckinfoFrequentFlyerCardActivity extends AbstractActivity
		implements OnClickListener, OnKeyListener {
	private Button bt_next;
	private TextView tv_cardtype;
	private EditText et_cardno;

	private InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frequentflyercard_layout);
		initPanel();
		initData();
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}

	/**
	 * Prefills from the "cardType" and "cardNum" extras; a missing or empty extra leaves the
	 * layout's default text in place.
	 */
	private void initData() {
		Intent intent = getIntent();
		String cardType = intent.getStringExtra("cardType");
		String cardNum =intent.getStringExtra("cardNum");

		if (!TextUtils.isEmpty(cardType)) {
			tv_cardtype.setText(cardType);
		}
		if (!TextUtils.isEmpty(cardNum)) {
			et_cardno.setText(cardNum);
		}
	}

	private void initPanel() {
		// SystemTitle
		SystemTitle systemTitle = ((SystemTitle) findViewById(R.id.title_bar));
		systemTitle.setReturnOrRefresh(false);
		systemTitle.setReturnOrRefreshClick(systemBack);
		systemTitle.setRefreshDisable(true);
		systemTitle.requestFocus();
		((TextView) findViewById(R.id.system_title)).setText("常客卡");

		LinearLayout ll_type = (LinearLayout) findViewById(R.id.ll_airline);
		ll_type.setOnClickListener(this);

		bt_next = (Button) findViewById(R.id.btn_next);
		bt_next.setOnClickListener(this);

		tv_cardtype = (TextView) findViewById(R.id.tv_card_type);
		et_cardno = (EditText) findViewById(R.id.et_cardno);
		et_cardno.setOnKeyListener(this);
	}

	// 获取常客卡类型
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful reply to picker request 199 is applied; a cancelled pick keeps the
		// current type.
		if (resultCode == Activity.RESULT_OK && requestCode == 199) {
			String frequentFlyerCard = data.getStringExtra("frequentFlyerCard");
			tv_cardtype.setText(frequentFlyerCard);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_airline) {
			// Reuses this screen's own launch intent with a new target class, so its extras, such
			// as "cardType" and "cardNum", travel along to the picker.
			Intent intent = getIntent();
			intent.setClass(CheckinfoFrequentFlyerCardActivity.this,
					CheckinfoFrequentFlyerCardListActivity.class);
			startActivityForResult(intent, 199);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		} else if (v.getId() == R.id.btn_next) {
			// Type is checked before number, so with both empty only the type prompt shows.
			// TextUtils.isEmpty treats only null or zero length as empty, so a number made of
			// spaces passes.
			String cardType = tv_cardtype.getText().toString();
			if (TextUtils.isEmpty(cardType)) {
				Toast.makeText(this, "请选择您的常客卡类型", Toast.LENGTH_LONG).show();
			} else {
				String cardNo = et_cardno.getText().toString();
				if (TextUtils.isEmpty(cardNo)) {
					Toast.makeText(this, "请填写您的常客卡号", Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent();
					intent.putExtra("cardType", cardType);
					intent.putExtra("cardNo", cardNo);
					setResult(Activity.RESULT_OK, intent);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					finish();
				}
			}
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Acts only on key-up, so one press submits once; the down event and every other key
		// return false and are handled by the field as usual.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_ENTER:
				bt_next.performClick();
				return true;
			}
		}

		return false;
	}
}
