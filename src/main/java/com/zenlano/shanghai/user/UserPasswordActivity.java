/*
 * Changes the logged-in user's password and offers a forgot-password request for the stored phone
 * number. All three password fields use MyTextWatcher, which warns at 20 characters or on
 * characters outside letters and digits. Submit validates the fields in a fixed order and, when
 * all pass, sends editPassword with the user ID from GlobalConfig. Neither server call here
 * attaches a listener, so nothing in this screen reacts to the replies.
 */
package com.zenlano.shanghai.user;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.utils.DialogUtils;
import com.zenlano.shanghai.utils.IDCard;
import com.zenlano.shanghai.utils.Util;

import zenlano.kit.BaseActivity;
import zenlano.kit.progress.ProgressDialog;
import zenlano.sdk.config.GlobalConfig;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.ui.MsgAlert;

/**
 * 修改密码
 */

public class UserPasswordActivity extends BaseActivity {

	private Context mContext = this;
	private TextView tv_forgetPassword;
	private Button btn_submit;// 提交
	private EditText et_originalPassword;
	private EditText et_newPassword;
	private EditText et_confirmPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_change_pswd);
		initWidget();
		bindListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initWidget() {
		tv_forgetPassword = (TextView) findViewById(R.id.tv_forgetPassword);
		et_originalPassword = (EditText) findViewById(R.id.et_originalPassword);
		et_newPassword = (EditText) findViewById(R.id.et_newPassword);
		et_confirmPassword = (EditText) findViewById(R.id.et_confirmPassword);
		btn_submit = (Button) findViewById(R.id.btn_submit);
	}

	private void bindListener() {

		et_originalPassword.addTextChangedListener(new MyTextWatcher(et_originalPassword));
		et_newPassword.addTextChangedListener(new MyTextWatcher(et_newPassword));
		et_confirmPassword.addTextChangedListener(new MyTextWatcher(et_confirmPassword));
		
		// 忘记密码
		tv_forgetPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the phone saved in GlobalConfig, not any field on this screen, and applies
				// the same empty, 11-character and format checks as sign-up before sending.
				String str_mobile = GlobalConfig.getInstance().userPhone;
				
				if (str_mobile == null || "".equals(str_mobile)) {
					
					DialogUtils.showAlertMsg(mContext, mContext.getString(R.string.menu_login_activity_check_mobile_null1));
					
				} else if (str_mobile.length() != 11) {
					
					DialogUtils.showAlertMsg(mContext, mContext.getString(R.string.menu_login_activity_check_mobile_length));
					
				} else if (!IDCard.isMobileNO(str_mobile)) {
					
					DialogUtils.showAlertMsg(mContext, mContext.getString(R.string.menu_login_activity_check_mobile_format));
					
				} else {
					
					forgetPassword(str_mobile);
					
				}
				
			}
		});
		
		// 修改密码
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String str_originalPassword = et_originalPassword.getText().toString();
				String str_newPassword = et_newPassword.getText().toString();
				String str_confirmPassword = et_confirmPassword.getText().toString();
				
				// Each field is checked first for being empty and then for having fewer than 6
				// characters: original first, then new, then confirmation, and only the first
				// failure is shown. For example, original "abcdef" with new "abc" stops at the
				// new-password length prompt.
				if (str_originalPassword == null || str_originalPassword.length() == 0) {
					
					new MsgAlert().show(getString(R.string.personal_center_change_password_prompt_1_1));
					
				} else if (str_originalPassword.length() < 6) {
					
					new MsgAlert().show(getString(R.string.personal_center_change_password_prompt_1_2));
					
				} else if (str_newPassword == null || str_newPassword.length() == 0) {
					
					new MsgAlert().show(getString(R.string.personal_center_change_password_prompt_2_1));
					
				} else if (str_newPassword.length() < 6) {
					
					new MsgAlert().show(getString(R.string.personal_center_change_password_prompt_2_2));
					
				} else if (str_confirmPassword == null || str_confirmPassword.length() == 0) {
					
					new MsgAlert().show(getString(R.string.personal_center_change_password_prompt_3_1));
					
				} else if (str_confirmPassword.length() < 6) {
					
					new MsgAlert().show(getString(R.string.personal_center_change_password_prompt_3_2));
					
				} else if (!str_newPassword.equals(str_confirmPassword)) {
					
					new MsgAlert().show(getString(R.string.personal_center_change_password_prompt_4));
					
				} else {
					
					// Reached only once all three fields pass and the new password equals the
					// confirmation exactly, including case.
					String userID = GlobalConfig.getInstance().userID;
					
					editPassword(userID, str_originalPassword, str_newPassword);
					
				}
				
			}
		});
		
	}
	
	// 修改密码
	private void editPassword(String userID, String oldPWD, String newPWD) {
		// Sends userID, oldPWD and newPWD as alternating key and value arguments; no
		// serverListener is set, so nothing here reacts to the result.
		ServerControl sc = new ServerControl("editPassword",
				"userID", userID,
				"oldPWD", oldPWD,
				"newPWD", newPWD
			);
		ProgressDialog pd = new  ProgressDialog(mContext);
		pd. startControl(sc,"正在修改密码...");
	}
	
	/**
	 * 忘记密码
	 * @param phone 电话
	 */
	private void forgetPassword(String phone) {
		// Sends only the phone; as with editPassword, no listener is set on this request.
		ServerControl sc = new ServerControl("forgetPassword", "phone", phone);
		ProgressDialog pd = new ProgressDialog(mContext);
		pd.startControl(sc, "正在加载...");
	}
	
	
	/**
	 * 密码输入框的文字变化监听
	 *
	 */
	class MyTextWatcher implements TextWatcher {

		/**
		 * The field this watcher checks; each password field gets its own instance.
		 */
		private EditText editText;
		/**
		 * The same pattern the sign-up screen applies on submit: one or more ASCII letters or
		 * digits.
		 */
		private String regex = "[A-Za-z0-9]+";
		
		public MyTextWatcher(EditText editText) {
			this.editText = editText;
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// A length of exactly 20 triggers the maximum-length warning; otherwise any non-empty
			// text with a character outside the pattern, such as "abc-1", triggers the format
			// warning. Both cases drop the keyboard and leave the text unchanged.
			if (editText.getText().length() == 20) {
				DialogUtils.showAlertMsg(mContext, getString(R.string.menu_register_activity_check_password_length_max));
				Util.hideSoftInputFromWindow(editText);
			} else if (editText.getText().length() != 0 && !editText.getText().toString().matches(regex)) {
				DialogUtils.showAlertMsg(mContext, getString(R.string.menu_register_activity_check_password_regex));
				Util.hideSoftInputFromWindow(editText);
			}

		}
	}

}
