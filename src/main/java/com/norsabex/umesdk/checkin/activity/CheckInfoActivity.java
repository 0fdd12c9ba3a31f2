/*
 * Shows the check-in notice screen and fetches its content each time the screen resumes, using the
 * airline and departure city passed in the launching intent. The reply comes back through
 * flowHandler to showData. showData reveals up to two notice rows and an optional activity entry,
 * and stores a contact switch flag in preferences. Each notice row has a checkbox and text styled
 * as a link. The two checkbox flags are shared with the check listener, which greys out and
 * disables the next button whenever either flag is false. The next button then opens the login
 * step.
 */
package com.norsabex.umesdk.checkin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.norsabex.ckisdk.view.SystemTitle;
import com.norsabex.umesdk.activity.AbstractActivity;
import com.norsabex.umesdk.busz.Req;
import com.norsabex.umesdk.busz.Resp;
import com.norsabex.umesdk.checkin.data.c2s.C2sCheckinInfo;
import com.norsabex.umesdk.checkin.data.s2c.S2cCheckinInfo;
import com.norsabex.umesdk.flightstatus.R;
import com.norsabex.umesdk.helper.PreferenceData;

public class CheckInfoActivity extends AbstractActivity implements View.OnClickListener {

    private Button bt_next;
    private LinearLayout popupView;
    private PopupWindow popupWindow;
    private boolean isWeb;
    private String code;
    /**
     * Both flags start true, so a notice row that is never shown cannot block the next button,
     * because its checkbox never gets the listener. Only a shown checkbox can clear its flag.
     */
    private boolean cb1_check = true;
    private boolean cb2_check = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkinfo_layout);
        initPanel();
    }

    /**
     * Both checkboxes share this listener. The view id decides which flag to update, and then the
     * button state is recomputed from both flags. For example, unticking cb_2 while cb_1 is ticked
     * still disables the button.
     */
    CompoundButton.OnCheckedChangeListener myCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (buttonView.getId() == R.id.cb_1) {
                cb1_check = isChecked;
            } else if (buttonView.getId() == R.id.cb_2) {
                cb2_check = isChecked;
            }
            if (cb1_check && cb2_check) {
                bt_next.setClickable(true);
                bt_next.setTextColor(Color.WHITE);
            } else {
                bt_next.setClickable(false);
                bt_next.setTextColor(Color.GRAY);
            }
        }
    };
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
        systemTV_title.setText("值机说明");
        bt_next = (Button) findViewById(R.id.bt_next);
        bt_next.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, not only at creation, so returning to this screen requests
        // and redraws the notices again.
        initData();
    }

    private final Handler flowHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Bundle data = msg.getData();
            int requestid = data.getInt("requestid");
            // what 1 carries a result, but the payload is cast and shown only when requestid
            // matches the 156 given to the Resp in initData. The next button is made visible only
            // after such a matching result arrives.
            switch (msg.what) {
                case 1:
                    if (requestid == 156) {
                        s2c = (S2cCheckinInfo) data.getSerializable("data");
                        showData(s2c);
                        bt_next.setVisibility(View.VISIBLE);
                    }
                    break;
                // what 2 shows a generic failure toast and leaves the next button as it was.
                case 2:
                    Toast.makeText(getApplicationContext(), "失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    private S2cCheckinInfo s2c;

    private void showData(S2cCheckinInfo s2c) {
        if (s2c != null) {
            // The flag is stored as true only when the switch value is exactly "1". A null or any
            // other value stores false.
            PreferenceData.putMQCBoolean("openFF", "1".equals(s2c.getCkiContactSwitch()) ? true : false);
            if (s2c.getIsAdoptWebAppAnd() != null) {
                isWeb = s2c.getIsAdoptWebAppAnd().equals("1");
            }

            String noteic1 = s2c.getNotice1();
            // A notice row appears only when both its text and its link are non-empty. Otherwise
            // its checkbox gets no listener and its flag keeps its initial true.
            if (!TextUtils.isEmpty(noteic1) && !TextUtils.isEmpty(s2c.getNoticelink1())) {
                CheckBox cb1 = (CheckBox) findViewById(R.id.cb_1);
                cb1.setOnCheckedChangeListener(myCheckChangeListener);
                TextView tv_href1 = (TextView) findViewById(R.id.tv_href1);
                SpannableString sp = new SpannableString(noteic1);
                // The span covers the whole text, from 0 to its length. The LinkMovementMethod set
                // below is what lets the span receive taps.
                sp.setSpan(new MYURLSpan(s2c.getNoticelink1()), 0, noteic1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_href1.setText(sp);
                tv_href1.setMovementMethod(LinkMovementMethod.getInstance());
                findViewById(R.id.ll_1).setVisibility(View.VISIBLE);
                findViewById(R.id.iv_line1).setVisibility(View.VISIBLE);

            }
            String noteic2 = s2c.getNotice2();
            if (!TextUtils.isEmpty(noteic2) && !TextUtils.isEmpty(s2c.getNoticelink2())) {

                CheckBox cb2 = (CheckBox) findViewById(R.id.cb_2);
                cb2.setOnCheckedChangeListener(myCheckChangeListener);
                TextView tv_href2 = (TextView) findViewById(R.id.tv_href2);
                SpannableString sp = new SpannableString(noteic2);
                sp.setSpan(new MYURLSpan(s2c.getNoticelink2()), 0, noteic2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_href2.setText(sp);
                tv_href2.setMovementMethod(LinkMovementMethod.getInstance());
                findViewById(R.id.ll_2).setVisibility(View.VISIBLE);
                findViewById(R.id.iv_line1).setVisibility(View.VISIBLE);
            }
            String activityTitle = s2c.getActivityTitle();
            String activityUrl = s2c.getActivityUrl();
            // The activity entry and its two divider lines appear only when both the title and the
            // URL are non-empty.
            if (!TextUtils.isEmpty(activityTitle) && !TextUtils.isEmpty(activityUrl)) {
                TextView tv_activity = (TextView) findViewById(R.id.tv_activity);
                tv_activity.setVisibility(View.VISIBLE);
                findViewById(R.id.iv_line2).setVisibility(View.VISIBLE);
                findViewById(R.id.iv_line3).setVisibility(View.VISIBLE);
                tv_activity.setText(activityTitle);
                // Clicks go to onClick, which opens activityUrl through an ACTION_VIEW intent.
                tv_activity.setOnClickListener(this);

            }

        }

    }

    private void initData() {

        Intent intent = getIntent();
        // The airline code and departure city come from intent extras, and either one is null if
        // the caller did not supply it.
        code = intent.getStringExtra("airline");
        String deptCity = intent.getStringExtra("deptCity");
        C2sCheckinInfo checkbus = new C2sCheckinInfo();
        checkbus.setAirline(code);
        checkbus.setAirport(deptCity);
        Req domReq = new Req("getcheckininfo", "200156", checkbus, 2, "");
        // Request id 156 is the value flowHandler checks before it accepts a reply as this
        // screen's data.
        Resp ticketResp = new Resp(156, "读取值机说明失败,请稍后再试", S2cCheckinInfo.class.getName(), flowHandler);
        doBusiness(domReq, ticketResp);
    }

    @Override
    public void onClick(View v) {
        // The next button leads to CheckLoginActivity with resource 0. The activity link is
        // followed only if data has arrived and its URL is non-empty.
        if (v.getId() == R.id.bt_next) {
            Intent intent = new Intent(this, CheckLoginActivity.class);
            intent.putExtra("resource", 0);
            startActivity(intent);

        } else if (v.getId() == R.id.tv_activity && s2c != null && !TextUtils.isEmpty(s2c.getActivityUrl())) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s2c.getActivityUrl())));
        }


    }


    private class MYURLSpan extends URLSpan {

        public MYURLSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
        }

    }


}
