/*
 * Collects a recipient name, detailed address and postal code for the current user and submits
 * them as a new delivery address. The three fields share one text watcher that copies every field
 * into a string field after each edit. The confirm button checks those copies and the global user
 * ID before sending the addDeliveryAddress request. The screen closes only when the result allows
 * it to continue.
 */
package com.zenlano.shanghai.airticket.address;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.customview.title.TitleBarLayout;

import zenlano.kit.BaseActivity;
import zenlano.kit.progress.ProgressDialog;
import zenlano.sdk.config.GlobalConfig;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

/**
 * 添加配送地址
 */
public class AirTicketDeliveryAddActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener {
	Context mContext = this;

	// 布局
	// 收件人
	private EditText et_recipientsName;
	// 详细地址
	private EditText et_detailedAddress;
	// 邮政编码
	private EditText et_postalCode;
	// 确定
	private View btn_ok;
	TitleBarLayout titlebar;

	// 收件人
	private String recipientsName;
	// 详细地址
	private String detailedAddress;
	// 邮政编码
	private String postalCode;

	String userID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.air_ticket_delivery_address_add_activity);

		// The user ID is read once, at creation; if it is empty, the confirm button never submits
		// anything.
		userID = GlobalConfig.getInstance().userID;

		et_recipientsName = (EditText) findViewById(R.id.et_recipientsName);
		et_detailedAddress = (EditText) findViewById(R.id.et_detailedAddress);
		et_postalCode = (EditText) findViewById(R.id.et_postalCode);

		btn_ok = findViewById(R.id.btn_ok);

		btn_ok.setOnClickListener(this);

		et_recipientsName.addTextChangedListener(this);
		et_detailedAddress.addTextChangedListener(this);
		et_postalCode.addTextChangedListener(this);

	}

	/**
	 * 添加配送地址 addDeliveryAddress
	 */
	void addDeliveryAddress(String userID, String recipientsName, String detailedAddress,
			String postalCode) {
		// The request is built from an action name followed by alternating parameter names and
		// values, so the order of the arguments matters.
		ServerControl sc = new ServerControl("addDeliveryAddress", "userID", userID,
				"recipientsName", recipientsName, "detailedAddress", detailedAddress,
				"postalCode", postalCode);
		sc.serverListener = new ServerControl.ServerListener() {

			@Override
			public void serverFinish(ServerResult sr) {

				// The screen finishes only when the result's isContinue flag is set; otherwise it
				// stays open with the entered text kept.
				if (sr.isContinue) {
					finish();
				}

			}
		};
		new ProgressDialog(mContext).startControl(sc, "...");
	}

	/**
	 * 编辑手机号 editPhone
	 */
	private void editPhone(String userID, String oldPhone, String newPhone, String code) {
		ServerControl sc = new ServerControl("editPhone", "userID", userID);
		sc.serverListener = new ServerControl.ServerListener() {

			@Override
			public void serverFinish(ServerResult sr) {

				if (sr.isContinue) {

				}
			}
		};
		new ProgressDialog(mContext).startControl(sc, "...");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Any field's change re-reads all three fields, so every cached string stays current
		// whichever field was edited. A field that was never edited leaves its string null, which
		// TextUtils.isEmpty treats as empty.
		recipientsName = et_recipientsName.getText().toString();
		detailedAddress = et_detailedAddress.getText().toString();
		postalCode = et_postalCode.getText().toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok: {
			// The request is sent only when the user ID and all three values are non-empty;
			// otherwise the click does nothing and shows no message. Whitespace passes the check:
			// a postal code of " " has length 1 and is submitted.
			if (!TextUtils.isEmpty(userID)) {
				if (!TextUtils.isEmpty(recipientsName)) {
					if (!TextUtils.isEmpty(detailedAddress)) {
						if (!TextUtils.isEmpty(postalCode)) {

							addDeliveryAddress(userID, recipientsName, detailedAddress, postalCode);
						}
					}
				}

			}
			break;
		}
		}

	}
}
