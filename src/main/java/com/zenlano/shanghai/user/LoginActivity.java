/*
 * Login screen that checks the entered mobile number and password locally, then sends them to the
 * server's "login" action. After a successful reply it stores the returned user id, opens the
 * screen named by the "targetClass" extra and closes itself. A forgot-password link validates only
 * the number and sends a "forgetPassword" request. checkUserInputValues fills str_mobile and
 * str_password as it validates, and login and saveLoginInfo rely on those fields afterwards, so
 * validation must run before them. The title bar's right button opens User_set_Activity, and the
 * register link opens RegisterActivity.
 */
package com.zenlano.shanghai.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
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
import zenlano.sdk.config.GlobalConfig;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;
import zenlano.sdk.ui.MsgAlert;
import zenlano.sdk.universal.ParseMsg;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_mobile;
    private EditText et_password;
    private TextView btn_register;
    private Button btn_login;
    private TextView tv_forgetPassword;

    private boolean isAutoLogin;

    /**
     * Filled from the login response, and saved only when it is non-empty.
     */
    private String userID;

    /**
     * Set by checkUserInputValues, and str_mobile also by the forgot-password handler.
     * saveLoginInfo persists str_mobile as the user's phone.
     */
    private String str_mobile;
    private String str_password;

    private String isFrom;

    private Context mContext = LoginActivity.this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_login);

        isFrom = getIntent().getStringExtra("isFrom");

        initWidget();
        bindListener();
        // Sets the right-hand title-bar button, whose taps arrive in clickRightAction.
        mTitleBar.setImageButton(R.drawable.user_set_icon);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initWidget() {
        tv_forgetPassword = (TextView) findViewById(R.id.tv_forgetPassword);

        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_password = (EditText) findViewById(R.id.et_password);

        btn_login = (Button) findViewById(R.id.btn_login);
        btn_register = (TextView) findViewById(R.id.btn_register);

        // Pre-fills the number stored in GlobalConfig, which saveLoginInfo sets after a login. The
        // field stays blank when the value is null.
        String userMobile = GlobalConfig.getInstance().userPhone;
        if (userMobile != null) {
            et_mobile.setText(userMobile);
        }
    }

    @Override
    public void clickRightAction() {
        startActivity(User_set_Activity.class);
    }

    private void bindListener() {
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
                // Fires when the length equals exactly 20, e.g. as the 20th character is typed.
                // The alert is shown and the keyboard hidden.
                if (et_password.getText().length() == 20) {
                    DialogUtils.showAlertMsg(mContext, getString(R.string.menu_register_activity_check_password_length_max));
                    Util.hideSoftInputFromWindow(et_password);
                }
            }
        });

        tv_forgetPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                str_mobile = et_mobile.getText().toString();

                // Checks run in order: empty, then not exactly 11 characters, then
                // IDCard.isMobileNO. Only a number that passes all three is sent.
                if (str_mobile == null || "".equals(str_mobile)) {
                    DialogUtils.showAlertMsg(mContext,
                            mContext.getString(R.string.menu_login_activity_check_mobile_null1));
                } else if (str_mobile.length() != 11) {
                    DialogUtils.showAlertMsg(mContext,
                            mContext.getString(R.string.menu_login_activity_check_mobile_length));
                } else if (!IDCard.isMobileNO(str_mobile)) {
                    DialogUtils.showAlertMsg(mContext,
                            mContext.getString(R.string.menu_login_activity_check_mobile_format));
                } else {
                    forgetPassword(str_mobile);
                }
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the keyboard first, whatever the validation outcome.
                Util.hideSoftInputFromWindow(v);

                // checkUserInputValues returns the literal "0" on success and otherwise the error
                // text to show. It also fills str_mobile and str_password, which login reads.
                String msg = checkUserInputValues();
                if (!"0".equals(msg)) {
                    DialogUtils.showAlertMsg(mContext, msg);
                } else {
                    login(str_mobile, str_password);
                }
            }
        });

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.setClass(mContext, RegisterActivity.class);
                startActivity(it);
            }
        });
    }

    private void login(String phone, String password) {
        try {
            // Builds the request for the "login" action from alternating key/value arguments:
            // phone, then password.
            ServerControl sc = new ServerControl("login", "phone", phone,
                    "password", password);
            sc.parseMsg = new ParseMsg();
            sc.serverListener = new ServerControl.ServerListener() {
                @Override
                public void serverFinish(ServerResult sr) {
                    // A transport exception shows the no-network message. When sr.isContinue is
                    // false, nothing more happens here and the user stays on this screen.
                    if (sr.exception != null) {
                        new MsgAlert().show(mContext.getString(R.string.common_toast_net_not_connect));
                    } else if (sr.isContinue) {
                        // loginParse turns the response body into a UserMode. An empty userID
                        // skips saving, but the navigation below still runs.
                        UserMode mode = UserApi.loginParse(sr.bodyData);
                        userID = mode.userID;
                        if (userID.length() != 0) {
                            saveLoginInfo();
                        }

                        try {
                            // The navigation target is a fully qualified class name taken from the
                            // "targetClass" extra. If it is missing or cannot be loaded, the
                            // exception is printed and no screen opens, but finish() below still
                            // closes the login screen.
                            Class<?> targetClass = Class.forName(getIntent().getStringExtra("targetClass"));
                            Intent intent = new Intent(LoginActivity.this, targetClass);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        finish();
                    }
                }

            };
            // ProgressDialog runs the request while showing the loading text, and the listener
            // above receives the result.
            new ProgressDialog(mContext).startControl(sc, "正在登录...");
        } catch (Exception e1) {

        }

    }

    private void forgetPassword(String phone) {
        try {
            // Unlike login, this request has no listener attached. The request JSON is built by
            // createSendJson from the action name and a {"phone": ...} object.
            ServerControl sc = new ServerControl();

            // JSONObject.put can throw JSONException. The catch below swallows it, and in that
            // case no request is sent.
            JSONObject json = new JSONObject().put("phone", phone);
            sc.sendJson = ServerControl.createSendJson("forgetPassword", json);

            new ProgressDialog(mContext).startControl(sc, "正在获取新密码...");
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Validates the fields in order and returns the first error message, or "0" when all pass. The
     * mobile must be non-empty, exactly 11 characters and accepted by IDCard.isMobileNO. The
     * password must be non-empty, at least 6 characters and made only of ASCII letters and digits.
     * For example, "abc12" fails the length check, "abc12!" fails the regex, and "abc123" passes.
     */
    private String checkUserInputValues() {
        str_mobile = et_mobile.getText().toString();

        if (str_mobile == null || "".equals(str_mobile)) {
            return getString(R.string.menu_login_activity_check_mobile_null1);

        } else if (str_mobile.length() != 11) {
            return getString(R.string.menu_login_activity_check_mobile_length1);
        } else if (!IDCard.isMobileNO(str_mobile)) {
            return getString(R.string.menu_login_activity_check_mobile_length1);
        }

        // Read only after the mobile number passes, so on a mobile error str_password keeps its
        // previous value.
        str_password = et_password.getText().toString();
        if (str_password == null || "".equals(str_password)) {
            return getString(R.string.menu_login_activity_check_password1);
        } else if (str_password.length() < 6) {
            return getString(R.string.menu_register_activity_check_password_length_min);
        } else {
            // matches() requires the whole string to fit the pattern, so a single space or symbol
            // anywhere rejects the password.
            String regex = "[A-Za-z0-9]+";

            if (!str_password.matches(regex)) {
                return getString(R.string.menu_register_activity_check_password_regex);
            }
        }

        return "0";
    }

    /**
     * Persists the login in three places: the auto-login flag in the private "user_info"
     * preferences, SetData, and the in-memory GlobalConfig singleton that initWidget reads to
     * pre-fill the number.
     */
    private void saveLoginInfo() {
        SharedPreferences sp = getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        // commit() writes the preference synchronously on the calling thread.
        sp.edit().putBoolean("userIsAutoLogin", isAutoLogin).commit();

        SetData.setUserID(userID);
        SetData.setUserPhone(str_mobile);

        GlobalConfig.getInstance().userID = userID;
        GlobalConfig.getInstance().userPhone = str_mobile;
    }
}
