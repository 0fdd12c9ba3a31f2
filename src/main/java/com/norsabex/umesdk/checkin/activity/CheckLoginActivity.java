/*
 * Drives the passenger login step for check-in. Two text watchers track whether the phone field
 * has exactly 11 characters and the code field at least 6, and the next button is enabled only
 * when both hold. Tapping the code button sends an SMS-code request and starts a 60-second
 * countdown run by handler; its pending tick messages also tell the phone watcher whether a
 * countdown is running. Tapping next validates the ticket and phone fields, then either opens seat
 * selection directly or queries trips. Both server replies arrive in flowHandler, told apart by
 * request id, and a non-empty trip list leads on to the trip list screen.
 */
package com.norsabex.umesdk.checkin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norsabex.ckisdk.view.SystemTitle;
import com.norsabex.umesdk.activity.AbstractActivity;
import com.norsabex.umesdk.busz.Req;
import com.norsabex.umesdk.busz.Resp;
import com.norsabex.umesdk.checkin.data.c2s.C2sTravellerInfo;
import com.norsabex.umesdk.checkin.data.c2s.C2sVericode;
import com.norsabex.umesdk.checkin.data.s2c.AccountResponse;
import com.norsabex.umesdk.checkin.data.s2c.S2cCheckinTravels;
import com.norsabex.umesdk.flightstatus.R;
import com.norsabex.umesdk.helper.PreferenceData;
import com.norsabex.umesdk.helper.Tools;
import com.norsabex.umesdk.helper.NorsabexSdk;

/**
 * Collects ticket number, phone number and SMS code, then either fetches the check-in trips or
 * goes straight to seat selection, depending on NorsabexSdk.jumpType.
 */
public class CheckLoginActivity extends AbstractActivity implements View.OnClickListener {
    /**
     * This field is overwritten by every trip reply in flowHandler and read by navigateToNext,
     * which forwards it to the list screen.
     */
    private S2cCheckinTravels s2cTravel;

    private EditText tktEditText;
    private EditText phoneEditText;
    private EditText veriCodeEditText;

    private Button getVeriCodeBtn;

    /**
     * The two text watchers set these flags. Each watcher enables the next button only when the
     * other flag is also true.
     */
    private boolean mobileFlag;
    private boolean identifyingcodeFlag;
    private ProgressBar progressBar;
    private Button nextBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_login_layout);
        initPanel();
    }

    /**
     * 从服务器获取行程
     */
    private void getCheckTrip() {

        // The ticket number is sent as the certificate number with type "TK". Field values are
        // sent exactly as typed, with no trimming.
        C2sTravellerInfo travelInfo = new C2sTravellerInfo();
        travelInfo.setCertType("TK");
        travelInfo.setCertNo(tktEditText.getText().toString());
        travelInfo.setMobile(phoneEditText.getText().toString());
        travelInfo.setVerifyCode(veriCodeEditText.getText().toString());
        Req checkinTripsReq = new Req("query", "300002", travelInfo, 3, "");
        // Request id 2 is what flowHandler checks before it treats a reply as a trip list.
        Resp checkinTripsResp = new Resp(2, "获取值机行程失败",
                "com.norsabex.umesdk.checkin.data.s2c.S2cCheckinTravels", flowHandler);
        doBusiness(checkinTripsReq, checkinTripsResp);

    }

    /**
     * 标题栏初始化
     */
    private void initPanel() {
        SystemTitle title = (SystemTitle) findViewById(R.id.title_bar);
        title.setReturnOrRefresh(false);
        title.setReturnOrRefreshClick(systemBack);
        title.setRefreshDisable(true);
        title.requestFocus();
        TextView systemTV_title = (TextView) findViewById(R.id.system_title);
        systemTV_title.setText("值机旅客信息");

        nextBtn = (Button) findViewById(R.id.btn_next);
        nextBtn.setOnClickListener(CheckLoginActivity.this);

        tktEditText = (EditText) findViewById(R.id.et_ticket);
        phoneEditText = (EditText) findViewById(R.id.et_phone);
        getVeriCodeBtn = (Button) findViewById(R.id.bt_identifyingcode);
        getVeriCodeBtn.setOnClickListener(getVeriCodeClick);
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // Only an 11-character phone enables the code button, and not while a countdown
                // runs. Any other length disables both buttons, even during a running countdown.
                if (s.length() ==11) {
                    getVeriCodeBtn.setEnabled(!handler.hasMessages(1));
                    mobileFlag=true;
                    if( identifyingcodeFlag){
                        nextBtn.setEnabled(true);
                    }
                } else {
                    getVeriCodeBtn.setEnabled(false);
                    nextBtn.setEnabled(false);
                    mobileFlag=false;

                }
            }
        });
        veriCodeEditText = (EditText) findViewById(R.id.et_identifyingcode);
        veriCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // Six or more characters count as a complete code. Shorter input disables next
                // even when the phone field is valid.
                if (s.length() >= 6) {
                    identifyingcodeFlag=true;
                    if( mobileFlag){
                        nextBtn.setEnabled(true);
                    }
                } else {
                    identifyingcodeFlag=false;
                    nextBtn.setEnabled(false);

                }
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progress);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private final Handler flowHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Every reply hides the spinner, including verification-code replies, which never
            // showed it.
            hideProgress();
            Bundle data = msg.getData();
            int requestid = data.getInt("requestid");
            switch (msg.what) {
                case 1:
                    if (requestid == 2) {
                        // The payload is stored before any check, so navigateToNext always sees
                        // the latest reply.
                        s2cTravel = (S2cCheckinTravels) data.getSerializable("data");

                        if (s2cTravel != null) {

                            int resultCode = s2cTravel.getResultCode();

                            // The session key is saved whenever it is non-empty, even if the
                            // result check below then fails.
                            if (s2cTravel.getSessionKey() != null && !TextUtils.isEmpty(s2cTravel.getSessionKey())) {
                                PreferenceData.putMQCString("sessionkey", s2cTravel.getSessionKey());
                            }
                            // Success needs both a positive result code and a non-empty trip list.
                            // For example, result code 1 with an empty list falls through to the
                            // error toast.
                            if (resultCode > 0 && s2cTravel.getCheckinTravelInfoList() != null
                                    && s2cTravel.getCheckinTravelInfoList().size() > 0) {
                                Toast.makeText(getApplicationContext(), "值机行程获取成功", Toast.LENGTH_SHORT).show();
                                navigateToNext();
                            } else {
                                String resultMsg = s2cTravel.getResultMsg();
                                if(TextUtils.isEmpty(resultMsg))Toast.makeText(getApplicationContext(), "值机行程获取失败", Toast.LENGTH_SHORT).show();
                                else Toast.makeText(getApplicationContext(), resultMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (requestid == 231) {
                        AccountResponse myResponse = (AccountResponse) data.getSerializable("data");
                        // For this reply a result of 0 means the code was sent. A null body or any
                        // other value reports failure.
                        if (myResponse != null && myResponse.getResult() == 0) {
                            Tools.showToast(getApplicationContext(), "验证码已发送");
                        } else {
                            Tools.showToast(getApplicationContext(), "验证码获取失败");
                        }

                    }
                    break;
                case 2:
                    // A failed trip reply may still carry a server message, and that message is
                    // shown in preference to the default text.
                    if (requestid == 2) {
                        s2cTravel = (S2cCheckinTravels) data.getSerializable("data");
                        if (s2cTravel != null) {
                            if (!TextUtils.isEmpty(s2cTravel.getResultMsg())) {
                                Toast.makeText(getApplicationContext(), s2cTravel.getResultMsg(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "暂无可值机行程", Toast.LENGTH_SHORT).show();
                            }

                        } else Toast.makeText(getApplicationContext(), "暂无可值机行程", Toast.LENGTH_SHORT).show();

                    } else if (requestid == 231) {
                        Toast.makeText(getApplicationContext(), "验证码获取失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
    private View.OnClickListener getVeriCodeClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String phone = phoneEditText.getText().toString();
            // The length is checked again here because the end of the countdown re-enables the
            // button without looking at the phone field.
            if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                C2sVericode reg = new C2sVericode();
                reg.setRmob(phone);
                Req req = new Req("query", "200230", reg, 3, "");
                Resp resp = new Resp(231, getString(R.string.get_vericode_fail_title),
                        "com.norsabex.umesdk.checkin.data.s2c.AccountResponse", flowHandler);
                // The countdown starts before the request is sent and runs whatever the reply is.
                // The empty message 0 falls into handler's what <= 0 branch.
                handler.sendEmptyMessage(0);
                doBusiness(req, resp);
            } else {
                Tools.showToast(getApplicationContext(), getString(R.string.phone_length_error));
            }

        }
    };

    /**
     * The remaining seconds live in count. Queued what-1 messages are the only sign of a running
     * countdown, and the phone watcher reads them through hasMessages(1).
     */
    private Handler handler = new Handler() {
        private int count;

        @Override
        public void handleMessage(Message msg) {
            if (msg.what <= 0) {
                // Removing queued ticks first means a restart never leaves two tick chains running
                // at the same time.
                handler.removeMessages(1);
                count = 60;
                getVeriCodeBtn.setEnabled(false);
                getVeriCodeBtn.setText(count + "秒后重新获取");
                handler.sendEmptyMessageDelayed(1, 1000);
            } else if (msg.what == 1) {
                // The decrement happens before the comparison. Starting at 60, the label reads 60,
                // then 59 down to 1, and the 60th tick, about 60 seconds later, re-enables the
                // button without scheduling another tick.
                if (--count == 0) {
                    getVeriCodeBtn.setEnabled(true);
                    getVeriCodeBtn.setText(R.string.regist_get_auth_no);
                } else {
                    getVeriCodeBtn.setText(count + "秒后重新获取");
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            } else if (msg.what == 2) {
                // what 2 cancels the countdown at once and restores the button's enabled state and
                // default label.
                handler.removeMessages(1);
                getVeriCodeBtn.setEnabled(true);
                getVeriCodeBtn.setText(R.string.regist_get_auth_no);
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            // The code field is not validated here; its length only decides whether next is
            // enabled.
            boolean correct = checkInput(tktEditText.getText().toString(), phoneEditText.getText().toString());
            if (correct) {
                showProgress();
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);// 隐藏键盘
                // In seat-map mode no trip query is made: ticket and phone go to seat selection as
                // extras, and the spinner is hidden right away. Otherwise the spinner stays until
                // flowHandler receives the trip reply.
                if (NorsabexSdk.jumpType == NorsabexSdk.JUMP_TO_SEAT_MAP) {
                    Intent intent = new Intent(this, CheckInfoSelectSeats.class);
                    intent.putExtra("ticket", tktEditText.getText().toString());
                    intent.putExtra("phone", phoneEditText.getText().toString());
                    startActivity(intent);
                    hideProgress();
                } else {
                    getCheckTrip();
                }

            }
        }

    }

    /**
     * Both checks always run, so an empty ticket and a bad phone are flagged together. The method
     * returns false if either check fails.
     */
    private boolean checkInput(String tktNum, String phoneNum) {
        boolean correct = true;
        if (TextUtils.isEmpty(tktNum)) {
            correct = false;
            setTktNumError();
        }
        if (TextUtils.isEmpty(phoneNum)) {
            // "0" selects the empty-phone message in setPhoneNumError, and any other value selects
            // the length message.
            setPhoneNumError("0");
            correct = false;
        } else if (phoneNum.length() != 11) {
            setPhoneNumError("1");
            correct = false;
        }

        return correct;
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    public void setTktNumError() {
        tktEditText.setError(getString(R.string.tkt_error));
    }

    public void setPhoneNumError(String errorDes) {
        if (errorDes.equals("0")) {
            phoneEditText.setError(getString(R.string.phone_empty_error));
        } else {
            phoneEditText.setError(getString(R.string.phone_length_error));
        }
    }

    public void navigateToNext() {
        Intent intent = new Intent(this, CheckinfoListActvity.class);
        // The whole reply object is passed as a serializable extra under CheckinTravelInfo,
        // together with resource 0.
        if (s2cTravel != null && s2cTravel.getCheckinTravelInfoList().size() > 0) {
            intent.putExtra("CheckinTravelInfo", s2cTravel);
            intent.putExtra("resource", 0);
            startActivity(intent);
        } else {
            Intent intent2 = new Intent(this, CheckInfoSelectSeats.class);
            intent2.putExtra("resource", 0);
            startActivity(intent2);
            Toast.makeText(getApplicationContext(), "获取行程失败", Toast.LENGTH_SHORT).show();
        }
    }
}
