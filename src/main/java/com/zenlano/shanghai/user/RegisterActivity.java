/*
 * Runs the sign-up screen: the user enters an 11-digit mobile number, requests a verification
 * code, then submits the number, code and password. Both buttons go through checkUserInputValues,
 * which validates the fields, copies them into the str_ fields and returns "0" or a message to
 * show. A successful register call parses the user ID from the reply and leaves the screen, then
 * saveRegisterInfo stores the ID, phone and code in preferences, SetData and GlobalConfig. The
 * register button is clickable only while the terms box is checked.
 */
package com.zenlano.shanghai.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.user.model.UserApi;
import com.zenlano.shanghai.user.model.UserMode;
import com.zenlano.shanghai.utils.DialogUtils;
import com.zenlano.shanghai.utils.IDCard;
import com.zenlano.shanghai.utils.Util;

import org.json.JSONObject;

import zenlano.kit.BaseActivity;
import zenlano.kit.SetData;
import zenlano.kit.progress.ProgressDialog;
import zenlano.kit.web.WebActivity;
import zenlano.sdk.config.GlobalConfig;
import zenlano.sdk.init.ActivityManager;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;
import zenlano.sdk.ui.MsgAlert;

/**
 * 注册页面
 */

public class RegisterActivity extends BaseActivity {

	private TextView tv_exemption;// 免责声明
	/**
	 * Activity reference captured by the listeners and server callbacks below for dialogs and
	 * string lookups.
	 */
	private Context mContext = this;
	private EditText et_mobile;
	private EditText et_identifyingCode;
	private EditText et_password;
	private CheckBox cb_ystk;
	private Button btn_register;
	private TextView tv_identifyingCode;
	/**
	 * Filled by checkUserInputValues and read later by register and saveRegisterInfo, so they hold
	 * the values from the last passing check rather than the live field text.
	 */
	private String str_mobile;
	private String str_identifyingCode;
	private String str_password;
	/**
	 * Set from the register reply just before saveRegisterInfo reads it.
	 */
	private String userID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register);
		initWidget();
		bindListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initWidget() {
		tv_exemption = (TextView) findViewById(R.id.tv_exemption);// 免责声明
		
		SpannableStringBuilder builder = new SpannableStringBuilder(tv_exemption.getText().toString());
		ForegroundColorSpan colorSpanRed = new ForegroundColorSpan(Color.parseColor("#18b67f"));
		// Colours characters 8 through 23 of the disclaimer text, since end index 24 is exclusive;
		// the layout text must be at least 24 characters long or setSpan throws.
		builder.setSpan(colorSpanRed, 8, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_exemption.setText(builder);
		
		// 手机号码
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		// 验证码
		et_identifyingCode = (EditText) findViewById(R.id.et_identifyingCode);
		// 密码
		et_password = (EditText) findViewById(R.id.et_password);
		// 同意条款
		cb_ystk = (CheckBox) findViewById(R.id.cb_ystk);
		// 注册
		btn_register = (Button) findViewById(R.id.btn_register);

		tv_identifyingCode = (TextView) findViewById(R.id.tv_identifyingCode);// 获取验证码

	}

	private void bindListener() {

		// 密码输入框 监听
		et_password.addTextChangedListener(new TextWatcher() {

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
				// Fires when the password length is exactly 20, warns about the maximum and drops
				// the keyboard; the text itself is left as typed.
				if (et_password.getText().length() == 20) {
					DialogUtils.showAlertMsg(mContext, getString(R.string.menu_register_activity_check_password_length_max));
					Util.hideSoftInputFromWindow(et_password);
				}

			}
		});
		
		// 未勾选同意条款时注册按钮不可点击
		cb_ystk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Full opacity and clickable when the terms are accepted; alpha 100 out of 255
				// dims the button while it is disabled. The starting state comes from the layout
				// until the box is first toggled.
				if (isChecked) {

					btn_register.getBackground().setAlpha(255);
					btn_register.setClickable(true);
					
				} else {

					btn_register.getBackground().setAlpha(100);
					btn_register.setClickable(false);

				}
				
			}
			
		});

		tv_exemption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(mContext, WebActivity.class);
				// Opens the shared web screen with the page key other_002 and a title taken from
				// resources.
				intent.putExtra("webID", "other_002");
				intent.putExtra("webTitle", mContext.getString(R.string.menu_activity_html_title));
				mContext.startActivity(intent);
			}
		});

		// 注册
		btn_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The full check (false) covers phone, code and password; any result other than
				// "0" is a message shown instead of submitting.
				String retStr = checkUserInputValues(false);
				if (!"0".equals(retStr)) {
					DialogUtils.showAlertMsg(mContext, retStr);
				} else {
					register(str_mobile, str_identifyingCode, str_password);
					Util.hideSoftInputFromWindow(v);
				}
			}
		});

		// 获取验证码
		tv_identifyingCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Passing true stops validation after the phone number, so a code can be requested
				// before the code and password fields are filled.
				String retStr = checkUserInputValues(true);
				if (!"0".equals(retStr)) {
					DialogUtils.showAlertMsg(mContext, retStr);
				} else {
					registerCheck(str_mobile);
					Util.hideSoftInputFromWindow(v);
				}
			}
		});

	}

	// 获取验证码
	private void registerCheck(String phone) {
		try {

			ServerControl sc = new ServerControl();

			// Sends registerCheck with only the phone; the callback reports a network failure and
			// otherwise does nothing with the reply.
			sc.sendJson = ServerControl.createSendJson("registerCheck",
					new JSONObject().put("phone", phone));

			sc.serverListener = new ServerControl.ServerListener() {

				@Override
				public void serverFinish(ServerResult sr) {

					if (sr.exception != null) {
						new MsgAlert().show(mContext.getString(R.string.common_toast_net_not_connect));
					}

				}
			};

			ProgressDialog pd = new ProgressDialog(mContext);
			pd.startControl(sc, "正在获取验证码...");

		} catch (Exception e) {
		}

	}

	/**
	 * 注册
	 * 
	 * @param phone
	 *            电话号码
	 * @param code
	 *            验证码
	 * @param password
	 *            密码
	 */
	private void register(String phone, String code, String password) {
		try {
			ServerControl sc = new ServerControl();

			sc.sendJson = ServerControl.createSendJson("register",
					new JSONObject().put("phone", phone)
							.put("code", code).put("password", password));

			sc.serverListener = new ServerControl.ServerListener() {

				@Override
				public void serverFinish(ServerResult sr) {

					if (sr.exception != null) {
						new MsgAlert().show(mContext.getString(R.string.common_toast_net_not_connect));
					} else if (sr.isContinue) {

						// On success the reply body is parsed like a login response and only its
						// userID is kept.
						UserMode mode = UserApi.loginParse(sr.bodyData);
						userID = mode.userID;

						// 注册成功后跳转回去的页面
						ActivityManager am = ActivityManager.getInstance();
						// When the manager's last activity is LoginActivity, pops back to the
						// class of the stack entry three from the top, for example index 2 of a
						// five-entry stack, so the stack must hold at least three entries;
						// otherwise only this screen closes.
						if (am.getLastActivity().getClass() == LoginActivity.class) {
							am.popTo(am.activityStack.get(am.activityStack.size() - 3).getClass());
						} else {
							finish();
						}

						// Runs after navigation has started, using the fields captured by the last
						// passing full check.
						saveRegisterInfo();
					}
				}
			};

			ProgressDialog pd = new ProgressDialog(mContext);
			pd.startControl(sc, "正在注册...");

		} catch (Exception e) {
		}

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
		// Returns the first failing rule's message, checked in order: empty phone, length other
		// than 11, then the format test in IDCard.isMobileNO; for example "1380013" fails on
		// length. "0" means every checked rule passed.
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
		if (str_identifyingCode == null || "".equals(str_identifyingCode)) {
			return getString(R.string.menu_register_et_identifyingCode);
		}

		// 检查密码
		str_password = et_password.getText().toString();

		// The password must be non-empty, at least 6 characters, and only ASCII letters and
		// digits; "abc12" fails the length rule and "abc 123" fails the pattern.
		if (str_password == null || "".equals(str_password)) {
			return getString(R.string.menu_login_activity_check_password);
		}

		else if (str_password.length() < 6) {
			return getString(R.string.menu_register_activity_check_password_length_min);
		}

		else {
			String regex = "[A-Za-z0-9]+";
			
			if (!str_password.matches(regex)) {
				
				return getString(R.string.menu_register_activity_check_password_regex);
				
			}

		}

		return "0";
	}

	/**
	 * 保存注册的用户信息
	 */
	private void saveRegisterInfo() {
		// Writes the verification code to the private user_info preferences with a synchronous
		// commit, then puts the user ID and phone into both SetData and the GlobalConfig
		// singleton.
		SharedPreferences userInfo = getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		userInfo.edit().putString("userIdentifyingCode", str_identifyingCode)
				.commit();
		SetData.setUserID(userID);
		SetData.setUserPhone(str_mobile);
		GlobalConfig.getInstance().userID = userID;
		GlobalConfig.getInstance().userPhone = str_mobile;
	}

}
