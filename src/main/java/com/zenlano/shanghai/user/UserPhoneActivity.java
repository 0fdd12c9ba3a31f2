/*
 * Changes the account's phone number and shows the current number from GlobalConfig in masked
 * form. Getting a code validates only the new number and sends editPhoneCheck with the user ID.
 * Submit also requires a code and sends editPhone with the old and new numbers. On success the new
 * number replaces the stored one in GlobalConfig and SetData, and the screen closes.
 */
package com.zenlano.shanghai.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.utils.DialogUtils;
import com.zenlano.shanghai.utils.IDCard;
import com.zenlano.shanghai.utils.Util;

import zenlano.kit.BaseActivity;
import zenlano.kit.SetData;
import zenlano.kit.progress.ProgressDialog;
import zenlano.sdk.config.GlobalConfig;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

/**
 * 修改手机
 */

public class UserPhoneActivity extends BaseActivity {
	private EditText et_mobile;
	private EditText et_identifyingCode;
	private Button btn_register;
	private TextView tv_identifyingCode;
	private Context mContext = this;
	/**
	 * Set by checkUserInputValues and read by the click handlers after a "0" result.
	 */
	private String str_mobile;
	private String str_identifyingCode;
	private TextView user_curent_phone;
	private SharedPreferences userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_change_phone);
		initWidget();
		bindListener();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initWidget() {
		user_curent_phone = (TextView) findViewById(R.id.user_curent_phone);
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		et_identifyingCode = (EditText) findViewById(R.id.et_identifyingCode);
		btn_register = (Button) findViewById(R.id.btn_register);
		tv_identifyingCode = (TextView) findViewById(R.id.tv_identifyingCode);// 获取验证码
		String userPhone = GlobalConfig.getInstance().userPhone;
		// Keeps the first three characters and everything from index 7 on, so "13812345678" shows
		// as "138****5678"; a missing number or one shorter than 7 characters leaves the layout's
		// text in place.
		if (userPhone != null && userPhone.length() >= 7) {
			String userMobileHead = userPhone.substring(0, 3);
			String userMobileEnd = userPhone.substring(7, userPhone.length());
			user_curent_phone.setText(userMobileHead+"****"+userMobileEnd);
		}
	}

	private void bindListener() {
		
		btn_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String retStr = checkUserInputValues(false);
				if (!"0".equals(retStr)) {
					DialogUtils.showAlertMsg(mContext, retStr);
				} else {
					// The old number comes from GlobalConfig, not from a field, and is sent with
					// the ID, the new number and the code.
					String id = GlobalConfig.getInstance().userID;
					String olderPhone = GlobalConfig.getInstance().userPhone;
					editPhone(id, olderPhone, str_mobile, str_identifyingCode);
					Util.hideSoftInputFromWindow(v);
				}
			}
		});

		// 获取验证码
		tv_identifyingCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String retStr = checkUserInputValues(true);
				if (!"0".equals(retStr)) {
					DialogUtils.showAlertMsg(mContext, retStr);
				} else {
					// Requests the code for the newly entered number, tied to the logged-in user
					// ID.
					registerCheck(GlobalConfig.getInstance().userID, str_mobile);
					Util.hideSoftInputFromWindow(v);
				}
			}
		});

	}

	/**
	 * 修改手机
	 * 
	 * @param userID
	 * @param oldPhone
	 * @param newPhone
	 * @param code
	 */
	private void editPhone(String userID, String oldPhone, String newPhone, String code) {
		ServerControl sc = new ServerControl("editPhone", 
				"userID", userID, 
				"oldPhone", oldPhone, 
				"newPhone", newPhone, 
				"code", code
				);
		sc.serverListener = new ServerControl.ServerListener() {

			@Override
			public void serverFinish(ServerResult sr) {
				// Only a reply marked to continue updates the stored number and closes the screen;
				// on any other result this callback changes nothing.
				if (sr.isContinue) {
					GlobalConfig.getInstance().userPhone = newPhone;
					SetData.setUserPhone(newPhone);
					finish();
				}

			}

		};

		ProgressDialog pd = new ProgressDialog(mContext);
		pd.startControl(sc, "正在修改电话号码...");

	}

	// 发送验证码
	private void registerCheck(String userID, String phone) {
		ServerControl sc =  new ServerControl();
		// Builds the request from alternating key and value arguments; no listener is set, so
		// nothing here reacts to the reply.
		sc.sendJson = ServerControl.createSendJson("editPhoneCheck", "userID", userID, "phone", phone);
		ProgressDialog pd = new ProgressDialog(mContext);
		pd.startControl(sc,"正在获取验证码...");
	}


	/**
	 * 检查用户填写的内容
	 * 
	 * @param isGetRegCode
	 *            是否是获取验证码操作
	 * @return
	 */
	private String checkUserInputValues(boolean isGetRegCode) {
		// 检查手机号码
		str_mobile = et_mobile.getText().toString();
		// Same phone rules as sign-up: non-empty, exactly 11 characters, and accepted by
		// IDCard.isMobileNO. With true, the check ends there and returns "0".
		if (str_mobile == null || "".equals(str_mobile)) {
			return getString(R.string.menu_login_activity_check_mobile_null);
		}
		if (str_mobile.length() != 11) {
			return getString(R.string.menu_login_activity_check_mobile_length);
		}
		if (!IDCard.isMobileNO(str_mobile)) {
			return getString(R.string.menu_login_activity_check_mobile_format);
		}
		if (isGetRegCode) {
			return "0";
		}

		// 检查验证码
		str_identifyingCode = et_identifyingCode.getText().toString();
		// The full check also requires a non-empty code; no password is involved on this screen.
		if (str_identifyingCode == null || "".equals(str_identifyingCode)) {
			return getString(R.string.menu_register_et_identifyingCode);
		}

		return "0";
	}
	
}
