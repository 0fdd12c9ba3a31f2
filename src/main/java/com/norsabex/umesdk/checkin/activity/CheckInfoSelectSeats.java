/*
 * Runs the seat-selection step of check-in for one or more passengers on a flight. onCreate builds
 * the views, then initData sends a seat-map query whose reply reaches flowHandler; the reply fills
 * the SeatView, adds the default passenger and sets whether peers may be added or seats chosen.
 * The persions list is handed to the SeatView and read by index alongside the name list that
 * CheckinfoPersonView shows, and callbacks from both views move the current passenger and refresh
 * the seat-number and frequent-flyer texts. Added passengers arrive in onActivityResult under
 * request code 99 and saved cards under 199. Finishing builds a C2sPaCheckIns from the passengers,
 * registers a boarding-result receiver, finishes this screen and opens CheckinfoResultActivity.
 */
package com.norsabex.umesdk.checkin.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norsabex.ckisdk.view.CheckinfoPersonView;
import com.norsabex.ckisdk.view.MyScrollView;
import com.norsabex.ckisdk.view.SeatView;
import com.norsabex.ckisdk.view.SystemTitle;
import com.norsabex.umesdk.activity.AbstractActivity;
import com.norsabex.umesdk.busz.Req;
import com.norsabex.umesdk.busz.Resp;
import com.norsabex.umesdk.checkin.data.SeatBean;
import com.norsabex.umesdk.checkin.data.c2s.C2sFlightBean;
import com.norsabex.umesdk.checkin.data.c2s.C2sGetVeriCode;
import com.norsabex.umesdk.checkin.data.c2s.C2sPaCheckInMessage;
import com.norsabex.umesdk.checkin.data.c2s.C2sPaCheckIns;
import com.norsabex.umesdk.checkin.data.s2c.S2cCheckinTravelInfo;
import com.norsabex.umesdk.checkin.data.s2c.S2cCkiAuthcodeForPa;
import com.norsabex.umesdk.checkin.data.s2c.S2cPassengerInfo;
import com.norsabex.umesdk.checkin.data.s2c.S2cSeatMapList;
import com.norsabex.umesdk.flightstatus.R;
import com.norsabex.umesdk.helper.PreferenceData;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the click, passenger-strip and seat-view listener interfaces, so this one instance
 * receives the events from all three sources.
 */
public class CheckInfoSelectSeats extends AbstractActivity implements View.OnClickListener,
        CheckinfoPersonView.OnClickItemListener, SeatView.OnSeatViewListener
{
    /**
     * Title bar; initPanel wires its right button to this class, and a click on it reaches
     * doCheckin.
     */
    private SystemTitle systemTitle;
    
    /**
     * Strip of passenger names; its select position is used directly as an index into persions.
     */
    private CheckinfoPersonView cpv;
    
    /**
     * Index of the passenger currently being seated, kept in step with sv and cpv by the
     * callbacks; onDeleteSeat compares it with the index of a cleared seat.
     */
    private int currentPersion = 0;
    
    /**
     * Passenger names in display order; the loops below read persions with indexes bounded by
     * list.size(), so both lists are expected to keep the same order.
     */
    private List<String> list;
    
    private ImageView iv_add_ckk;
    
    /**
     * tv_title holds flight number and date, tv_seatNum the selected passenger's seat, and
     * tv_ckcontent the frequent-flyer card as "type number".
     */
    private TextView tv_title, tv_seatNum, tv_ckcontent;
    
    private SeatView sv;
    
    /**
     * Passenger seat records, handed to sv through setPersonSeats; this class never adds to it
     * itself, so entries read here come through sv.addPersion.
     */
    private List<SeatBean> persions;
    
    private MyScrollView msv;
    
    private LinearLayout ll_hide;
    
    /**
     * Used only by the bt_ok and bt_cancel branches of onClick; showDialogNoSelectSeat builds its
     * own local dialog instead.
     */
    private Dialog dialog;
    
    /**
     * Captcha dialog created by showImgDialog and cleared to null when its bt_out button closes
     * it.
     */
    private Dialog dialogcode;
    
    private ProgressBar mpgb;// 验证码加载进度条
    
    /**
     * True while the open or close animation runs; both methods do nothing while it is set, so a
     * second request during an animation is ignored.
     */
    private boolean isAnimationDuration;
    
    /**
     * Set by registerReceiver and unregistered then cleared in onDestroy.
     */
    private BroadcastReceiver receiver;
    
    /**
     * Index of the seat map shown, 0 or 1; it starts at 0, matching the first map that flowHandler
     * loads into sv.
     */
    private int MODE;
    
    private Button bt_up, bt_down;
    
    /**
     * Last seat-map reply; its String[][] maps are changed in place by initReservedSeatNum ("$")
     * and onSelectDifferentCabin ("*").
     */
    private S2cSeatMapList s2cAirportlivetemp;
    
    private EditText et_1;
    
    private ImageView vericodeimg;// 验证码图片
    
    private Button vericodeimg_btn;// 点击按钮获取验证码图片
    
    /**
     * Time in milliseconds of the last captcha refresh; it starts at 0, so the first refresh
     * always passes the 3000 ms check.
     */
    private long ftimer;// 防快速点击获取验证码
    
    /**
     * Receives doBusiness results with what 1; the bundle's requestid matches the first argument
     * given to Resp, 3 for the seat map and 6 for the captcha image, and what 2 closes the screen.
     */
    private Handler flowHandler = new Handler()
    {
        
        @Override
        public void handleMessage(Message msg)
        {
            Bundle data;
            int requestid;
            data = msg.getData();
            requestid = data.getInt("requestid");
            switch (msg.what)
            {
            case 1:
                if (requestid == 3)
                {// 获取座位图的结果
                    s2cAirportlivetemp = (S2cSeatMapList) data.getSerializable("data");
                    // A nonzero error code shows the server's message in a dialog whose only
                    // button finishes the screen, and none of the seat-map setup runs.
                    if (s2cAirportlivetemp.getErrorCode() != 0)
                    {
                        showDialogNoSelectSeat(-1);
                        return;
                    }
                    
                    List<String[][]> seatMapList = s2cAirportlivetemp.getSeatMapInfo();
                    // Only a non-empty map turns on the card button and seat view; an empty or
                    // null list leaves the seat view without seats.
                    if (seatMapList != null && seatMapList.size() > 0)
                    {
                        iv_add_ckk.setOnClickListener(CheckInfoSelectSeats.this);
                        systemTitle.rightButton.setVisibility(View.VISIBLE);
                        // A second non-null map means there is another map to switch to, so the
                        // up/down toggle is shown and its buttons are wired.
                        if (seatMapList.size() > 1 && seatMapList.get(1) != null)
                        {
                            LinearLayout ll_ud = (LinearLayout) findViewById(R.id.ll_ud);
                            ll_ud.setVisibility(View.VISIBLE);
                            initUpAndDownButton();
                        }
                        sv.setSeats(seatMapList.get(0));
                        sv.setEnable(true);
                    }
                    
                    if (s2cAirportlivetemp.getPassengerInfoForSDK() != null)
                    {// 添加默认乘客的座位号
                        SeatBean persion = initPersion(s2cAirportlivetemp.getPassengerInfoForSDK());
                        setCkContent(s2cAirportlivetemp.getPassengerInfoForSDK().getFfpType(),
                                s2cAirportlivetemp.getPassengerInfoForSDK().getFfpNo());
                        // A reserved seat such as "U12A" loses its leading U to become "12A", is
                        // marked in the map and is taken as the passenger's chosen seat, so the
                        // default passenger starts out seated.
                        if (!TextUtils.isEmpty(persion.getReservedSeatNum()))
                        {
                            char pre = persion.getReservedSeatNum().charAt(0);
                            if (pre == 'U' || pre == 'u')
                            {
                                persion.setReservedSeatNum(persion.getReservedSeatNum().substring(1));
                            }
                            initReservedSeatNum(persion.getReservedSeatNum(), persion);
                            persion.setSeatNo(persion.getReservedSeatNum());
                            tv_seatNum.setText(persion.getSeatNo());
                        }
                        // Added only after its seat fields are filled, so the seat view receives
                        // the passenger with the reserved seat already set.
                        sv.addPersion(persion);
                        
                    }
                    if (s2cAirportlivetemp.getIsAllowedAddPeer() == 1)
                    {// 判断 cpv 是否允许添加乘客
                        cpv.setAddButtonEnable(true);
                    }
                    else
                    {
                        cpv.setAddButtonEnable(false);
                    }
                    
                    // Checked after the default passenger is added, so the auto-assign dialog's OK
                    // button finds that passenger in persions when it builds the check-in
                    // messages.
                    if (s2cAirportlivetemp.getIsAllowedChooseSeat() == 0)
                    {// 判断能否手动选择座位
                        showDialogNoSelectSeat(0);
                        return;
                    }
                    
                }
                // A separate if rather than else-if, but each message carries one requestid, so at
                // most one branch runs.
                if (requestid == 6)// 请求验证码图片的结果
                {
                    S2cCkiAuthcodeForPa s2c = (S2cCkiAuthcodeForPa) data.getSerializable("data");
                    if (s2c != null && s2c.getResultCode() == 0)
                    {
                        // On success the spinner is hidden and the image shown; on failure the
                        // spinner stays visible and the image hidden, so the refresh button can
                        // retry.
                        mpgb.setVisibility(View.GONE);
                        vericodeimg.setVisibility(View.VISIBLE);
                        showVericodeImg(s2c);// 显示验证码图片
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), "获取验证码失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        mpgb.setVisibility(View.VISIBLE);
                        vericodeimg.setVisibility(View.GONE);
                    }
                }
                break;
            
            case 2:
                CheckInfoSelectSeats.this.finish();
                break;
            default:
                break;
            }
        }
        
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkin_select_seats_layout);
        initPanel();
        initData();
        
    }
    
    /**
     * The "c2s" extra takes precedence and is sent as received; otherwise the fields of
     * "CheckinTravelInfo" are copied and the stored session key is added. With neither extra no
     * request is sent.
     */
    private void initData()
    {
        C2sFlightBean c2s = new C2sFlightBean();
        S2cCheckinTravelInfo checkinTravelInfo = (S2cCheckinTravelInfo) getIntent().getSerializableExtra("CheckinTravelInfo");
        C2sFlightBean preData = (C2sFlightBean) getIntent().getSerializableExtra("c2s");
        String sessionKey = PreferenceData.getMQCString("sessionkey", "");
        if (preData != null)
        {
            // Any exception here is swallowed and the request below still goes out with whatever
            // c2s holds at that point.
            try
            {
                if (preData.getPassengerName() != null)
                {
                    list.add(preData.getPassengerName());
                    cpv.setNames(list);
                }
                c2s = preData;
                String flightNo = preData.getFlightNo();
                String flightDate = preData.getFlightDate();
                tv_title.setText(flightNo + "  " + flightDate + "  ");
            }
            catch (Exception e)
            {
            }
        }
        else if (checkinTravelInfo != null)
        {
            list.add(checkinTravelInfo.getPassengerName());
            cpv.setNames(list);
            
            c2s.setTktNo(checkinTravelInfo.getTktNo());
            c2s.setFlightDate(checkinTravelInfo.getFlightDate());
            c2s.setFlightNo(checkinTravelInfo.getFlightNo());
            c2s.setCoupon(checkinTravelInfo.getCoupon());
            c2s.setDeptAirportCode(checkinTravelInfo.getDeptAirportCode());
            c2s.setDestAirportCode(checkinTravelInfo.getDestAirportCode());
            c2s.setPassengerName(checkinTravelInfo.getPassengerName());
            c2s.setTktStatus(checkinTravelInfo.getTktStatus());
            c2s.setSessionKey(sessionKey);
            String flightNo = checkinTravelInfo.getFlightNo();
            String flightDate = checkinTravelInfo.getFlightDate();
            tv_title.setText(flightNo + "  " + flightDate + "  ");
        }
        else
        {
            return;
        }
        // The reply is routed to flowHandler with requestid 3 and parsed as S2cSeatMapList.
        Req req = new Req("query", "300003", c2s, 3, "");
        Resp resp = new Resp(3, "获取座位图失败", S2cSeatMapList.class.getName(), flowHandler);
        doBusiness(req, resp);
        
    }
    
    /**
     * Requests a captcha image with an empty session key; flowHandler handles the reply under
     * requestid 6.
     */
    private void getVeriCodeImg()
    {
        C2sGetVeriCode c2s = new C2sGetVeriCode();
        c2s.setSessionKey("");
        Req req = new Req("query", "1040013", c2s, 3, "");
        Resp resp = new Resp(6, "获取验证码失败！", S2cCkiAuthcodeForPa.class.getName(), flowHandler);
        doBusiness(req, resp);
    }
    
    /**
     * errcode 0 means the flight has no manual seat choice: Cancel and OK are both shown, and OK
     * checks in each passenger with no selected seat. Any other value shows the server's error
     * message with only OK, which just finishes the screen.
     */
    private void showDialogNoSelectSeat(final int errcode)
    {
        final Dialog dialog = new Dialog(this, R.style.Theme_dialog);
        dialog.setContentView(R.layout.alert_dialog_layout);
        dialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                CheckInfoSelectSeats.this.finish();
            }
        });
        Button bt_ok = (Button) dialog.findViewById(R.id.bt_ok);
        bt_ok.setText("确定");
        bt_ok.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                if (errcode == 0)
                {
                    // 直接值机
                    C2sPaCheckIns c2s = new C2sPaCheckIns();
                    // Unlike checkIn, this loop does not require a selected seat and sets neither
                    // the selected seat nor the session key on the messages.
                    C2sPaCheckInMessage[] items = new C2sPaCheckInMessage[persions.size()];
                    for (int i = 0; i < persions.size(); i++)
                    {
                        SeatBean persion = persions.get(i);
                        C2sPaCheckInMessage c2sItem = new C2sPaCheckInMessage();
                        c2sItem.setFfpType(persion.getFfpType());
                        c2sItem.setFfpNum(persion.getFfpNum());
                        c2sItem.setTktNo(persion.getTktNo());
                        c2sItem.setCoupon(persion.getCoupon());
                        c2sItem.setReservedSeatNum(persion.getReservedSeatNum());
                        items[i] = c2sItem;
                    }
                    c2s.setPaCheckInMessages(items);
                    Intent intent = new Intent(CheckInfoSelectSeats.this, CheckinfoResultActivity.class);
                    intent.putExtra("c2s", c2s);
                    // The receiver is registered before this screen finishes and the result screen
                    // starts.
                    registerReceiver();
                    CheckInfoSelectSeats.this.finish();
                    startActivity(intent);
                    
                }
                else
                {
                    CheckInfoSelectSeats.this.finish();
                }
            }
        });
        TextView tv_1 = (TextView) dialog.findViewById(R.id.tv_1);
        if (errcode == 0)
        {
            dialog.findViewById(R.id.bt_cancel).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.view).setVisibility(View.VISIBLE);
            tv_1.setText("该航班不支持手动选择座位，请点击\"确定\"由系统为您自动分配，或点击\"取消\"放弃值机");
        }
        else
        {
            tv_1.setText(s2cAirportlivetemp.getErrorMsg());
            dialog.findViewById(R.id.bt_cancel).setVisibility(View.GONE);
            dialog.findViewById(R.id.view).setVisibility(View.GONE);
        }
        dialog.show();
    }
    
    /**
     * Copies ticket, coupon, card and reserved seat from the passenger info; seat number, line,
     * row and type keep whatever values a new SeatBean starts with.
     */
    private SeatBean initPersion(S2cPassengerInfo info)
    {
        SeatBean seatBean = new SeatBean();
        seatBean.setCoupon(info.getCoupon());
        seatBean.setFfpNum(info.getFfpNo());
        seatBean.setFfpType(info.getFfpType());
        seatBean.setReservedSeatNum(info.getReservedSeatNum());
        seatBean.setTktNo(info.getTktNum());
        return seatBean;
    }
    
    /**
     * Must run before initData, which writes into list, cpv and tv_title created here.
     */
    private void initPanel()
    {
        systemTitle = (SystemTitle) findViewById(R.id.title_bar);
        systemTitle.setReturnOrRefresh(false);
        systemTitle.setReturnOrRefreshClick(systemBack);
        systemTitle.setRefreshDisable(true);
        systemTitle.requestFocus();
        ((TextView) findViewById(R.id.system_title)).setText("值机选座");
        systemTitle.rightButton.setText("完成");
        systemTitle.rightButton.setVisibility(View.VISIBLE);
        systemTitle.rightButton.setOnClickListener(this);
        
        tv_ckcontent = (TextView) findViewById(R.id.tv_ckcontent);
        tv_ckcontent.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        tv_ckcontent.getPaint().setAntiAlias(true);// 抗锯齿
        tv_ckcontent.setOnClickListener(this);
        cpv = (CheckinfoPersonView) findViewById(R.id.cpv);
        list = new ArrayList<String>();
        cpv.setBgColor(0xFFFAFAFA);
        cpv.setOnClickItemListener(this);
        iv_add_ckk = (ImageView) findViewById(R.id.iv_add_ckk);
        iv_add_ckk.setOnClickListener(this);
        sv = (SeatView) findViewById(R.id.sv);
        sv.setOnSeatViewListener(this);
        persions = new ArrayList<SeatBean>();
        // The list is handed over empty, and passengers reach it only through sv.addPersion.
        sv.setPersonSeats(persions);
        ll_hide = (LinearLayout) findViewById(R.id.ll_hide);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_seatNum = (TextView) findViewById(R.id.tv_seatNum);
        msv = (MyScrollView) findViewById(R.id.msv);
        
    }
    
    /**
     * Called only when a second seat map exists; otherwise bt_up and bt_down stay null.
     */
    private void initUpAndDownButton()
    {
        bt_up = (Button) findViewById(R.id.bt_up);
        bt_up.setOnClickListener(this);
        bt_down = (Button) findViewById(R.id.bt_down);
        bt_down.setOnClickListener(this);
    }
    
    /**
     * Runs on each focus change, by which time the views have been measured; the scroll view gets
     * the screen height minus the three bars, e.g. 1920 - 60 - 120 - 96 = 1644 pixels.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int heightPixels = dm.heightPixels;
        msv.setHeight(heightPixels - tv_title.getHeight() - cpv.getHeight() - systemTitle.getHeight());
    }
    
    /**
     * Slides msv up by the height of ll_hide over 1000 ms; when it ends, ll_hide is hidden and sv
     * is marked open. sv.isAnimationStart is set true at the start and false at the end.
     */
    private void openAnimation()
    {
        if (!isAnimationDuration)
        {
            sv.isAnimationStart(true);
            isAnimationDuration = true;
            TranslateAnimation animation1 = new TranslateAnimation(0.0f, 0.0f, 0, -ll_hide.getHeight());
            animation1.setDuration(1000);
            animation1.setFillEnabled(true);
            animation1.setAnimationListener(new Animation.AnimationListener()
            {
                
                @Override
                public void onAnimationStart(Animation animation)
                {
                
                }
                
                @Override
                public void onAnimationRepeat(Animation animation)
                {
                
                }
                
                @Override
                public void onAnimationEnd(final Animation animation)
                {
                    sv.setIsOpen(true);
                    ll_hide.setVisibility(View.GONE);
                    sv.isAnimationStart(false);
                    isAnimationDuration = false;
                }
            });
            msv.startAnimation(animation1);
        }
    }
    
    /**
     * Request code 99 returns a picked passenger and 199 returns a saved card; nothing happens
     * unless the result is RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK)
        {
            if (requestCode == 99)
            {
                S2cPassengerInfo people = (S2cPassengerInfo) intent.getSerializableExtra("people");
                String tkNum = people.getTktNum();
                String coupon = people.getCoupon();
                // A passenger with the same ticket number and coupon as one already present is
                // dropped without any change.
                for (SeatBean p : persions)
                {
                    if (p.getTktNo().equals(tkNum) && p.getCoupon().equals(coupon))
                    {
                        return;
                    }
                }
                // The name is appended just before sv.addPersion, so list and persions grow
                // together and keep the same index.
                list.add(people.getPassengerName());
                SeatBean persion = initPersion(people);
                if (!TextUtils.isEmpty(persion.getReservedSeatNum()))
                {
                    char pre = persion.getReservedSeatNum().charAt(0);
                    if (pre == 'U' || pre == 'u')
                    {
                        persion.setReservedSeatNum(persion.getReservedSeatNum().substring(1));
                    }
                    initReservedSeatNum(persion.getReservedSeatNum(), persion);
                    persion.setSeatNo(persion.getReservedSeatNum());
                }
                
                sv.addPersion(persion);
                // Adding a passenger puts the seat view back in the closed state and shows ll_hide
                // again.
                sv.setIsOpen(false);
                ll_hide.setVisibility(View.VISIBLE);
                cpv.onAddPersion();
                // A passenger without a reservation becomes current at the last index, e.g. the
                // third name becomes index 2; one with a reservation leaves the current selection
                // unchanged.
                if (TextUtils.isEmpty(people.getReservedSeatNum()))
                {
                    setCkContent(people.getFfpType(), people.getFfpNo());
                    tv_seatNum.setText(null);
                    int i = list.size() - 1;
                    sv.setCurrentPersionIndex(i);
                    cpv.setSelectPosition(i);
                    currentPersion = i;
                }
            }
            else if (requestCode == 199)
            {// 保存用户常旅客卡
                String cardNo = intent.getStringExtra("cardNo");
                String cardType = intent.getStringExtra("cardType");
                setCkContent(cardType, cardNo);
                // A saved card is applied to the passenger currently selected in cpv.
                if (persions != null && persions.size() > 0)
                {
                    SeatBean persion = persions.get(cpv.getSelectPosition());
                    persion.setFfpType(cardType);
                    persion.setFfpNum(cardNo);
                }
                
            }
        }
    }
    
    /**
     * Shows "type number" only when both parts are present; if either is missing, the add-card
     * icon is shown instead of the text.
     */
    private void setCkContent(String ffpType, String ffpNum)
    {
        if (TextUtils.isEmpty(ffpNum) || TextUtils.isEmpty(ffpType))
        {
            tv_ckcontent.setVisibility(View.GONE);
            iv_add_ckk.setVisibility(View.VISIBLE);
        }
        else
        {
            tv_ckcontent.setVisibility(View.VISIBLE);
            iv_add_ckk.setVisibility(View.GONE);
            tv_ckcontent.setText(ffpType.concat(" ").concat(ffpNum));
        }
    }
    
    /**
     * Splits the seat into a line label (all but the last character) and a row label (the last
     * character), e.g. "12A" gives line "12" and row "A". In each map, row 0 holds row labels and
     * column 0 holds line labels, so searches start at 1 and 0 means not found. The matching cell
     * becomes "$" and type records the map index.
     */
    private void initReservedSeatNum(String reservedSeatNum, SeatBean persion)
    {
        String line = reservedSeatNum.substring(0, reservedSeatNum.length() - 1);
        String row = reservedSeatNum.substring(reservedSeatNum.length() - 1, reservedSeatNum.length());
        List<String[][]> s2cSeatMapInfo = s2cAirportlivetemp.getSeatMapInfo();
        for (int i = 0; i < s2cSeatMapInfo.size(); i++)
        {
            String[][] seatMapResult = s2cSeatMapInfo.get(i);
            for (int j = 1; j < seatMapResult.length; j++)
            {
                if (seatMapResult[j][0].equals(line))
                {
                    persion.setLine(j);
                    break;
                }
            }
            if (persion.getLine() != 0)
            {
                for (int j = 1; j < seatMapResult[0].length; j++)
                {
                    if (seatMapResult[0][j].equals(row))
                    {
                        persion.setRow(j);
                        break;
                    }
                }
            }
            // Maps where the seat is not found are skipped without marking anything.
            if (persion.getLine() == 0 || persion.getRow() == 0)
            {
                continue;
            }
            seatMapResult[persion.getLine()][persion.getRow()] = "$";
            persion.setType(i);
        }
    }
    
    /**
     * Slides msv down by the height of ll_hide over 1000 ms, then fades ll_hide in over another
     * 1000 ms after a 1000 ms start offset. Only the fade's end closes sv and clears the flag, so
     * the flag stays set for about 2000 ms.
     */
    private void closeAnimation()
    {
        if (!isAnimationDuration)
        {
            sv.isAnimationStart(true);
            isAnimationDuration = true;
            TranslateAnimation animation1 = new TranslateAnimation(0.0f, 0.0f, 0, ll_hide.getHeight());
            animation1.setDuration(1000);
            animation1.setFillEnabled(true);
            animation1.setAnimationListener(new Animation.AnimationListener()
            {
                
                @Override
                public void onAnimationStart(Animation animation)
                {
                
                }
                
                @Override
                public void onAnimationRepeat(Animation animation)
                {
                
                }
                
                @Override
                public void onAnimationEnd(final Animation animation)
                {
                    ll_hide.setVisibility(View.VISIBLE);
                }
            });
            msv.startAnimation(animation1);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setStartOffset(1000);
            alphaAnimation.setDuration(1000);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener()
            {
                
                @Override
                public void onAnimationStart(Animation animation)
                {
                
                }
                
                @Override
                public void onAnimationRepeat(Animation animation)
                {
                
                }
                
                @Override
                public void onAnimationEnd(final Animation animation)
                {
                    ll_hide.setVisibility(View.VISIBLE);
                    sv.setIsOpen(false);
                    sv.isAnimationStart(false);
                    isAnimationDuration = false;
                    
                }
            });
            ll_hide.startAnimation(alphaAnimation);
        }
    }
    
    /**
     * Tapping a name makes that passenger current in the seat view and shows their seat and card.
     */
    @Override
    public void onSelectChanged(int position)
    {
        sv.setCurrentPersionIndex(position);
        SeatBean persion = persions.get(position);
        tv_seatNum.setText(persion.getSeatNo());
        setCkContent(persion.getFfpType(), persion.getFfpNum());
    }
    
    @Override
    public void onClickAddButton()
    {
    
    }
    
    @Override
    public void onOpen()
    {
        openAnimation();
    }
    
    @Override
    public void onClose()
    {
        closeAnimation();
    }
    
    /**
     * After a seat is chosen, moves on to the first passenger with neither a reserved nor a
     * selected seat. The scan starts at the chosen index, or at 0 when that index is the last one:
     * with 3 passengers, choosing for index 2 scans 0 to 2. If none qualifies, the selection
     * stays.
     */
    @Override
    public void onSelectSeat(int currentPersionIndex)
    {
        SeatBean seatBean = persions.get(currentPersionIndex);
        tv_seatNum.setText(seatBean.getSeatNo());
        setCkContent(seatBean.getFfpType(), seatBean.getFfpNum());
        for (int i = currentPersionIndex == list.size() - 1 ? 0 : currentPersionIndex; i < list.size(); i++)
        {
            if (TextUtils.isEmpty(persions.get(i).getReservedSeatNum()) && persions.get(i).getSeatNo() == null)
            {
                sv.setCurrentPersionIndex(i);
                cpv.setSelectPosition(i);
                tv_seatNum.setText(null);
                setCkContent(persions.get(i).getFfpType(), persions.get(i).getFfpNum());
                currentPersion = i;
                break;
            }
        }
    }
    
    /**
     * If the cleared seat belongs to a passenger before the current one, that passenger becomes
     * current; otherwise the scan runs forward from the cleared index to the first passenger
     * without a selected seat.
     */
    @Override
    public void onDeleteSeat(int currentPersionIndex)
    {
        if (currentPersion > currentPersionIndex)
        {
            sv.setCurrentPersionIndex(currentPersionIndex);
            cpv.setSelectPosition(currentPersionIndex);
            currentPersion = currentPersionIndex;
            tv_seatNum.setText(persions.get(currentPersionIndex).getSeatNo());
            setCkContent(persions.get(currentPersionIndex).getFfpType(), persions.get(currentPersionIndex).getFfpNum());
            return;
        }
        for (int i = currentPersionIndex; i < list.size(); i++)
        {
            if (persions.get(i).getSeatNo() == null)
            {
                sv.setCurrentPersionIndex(i);
                cpv.setSelectPosition(i);
                tv_seatNum.setText(null);
                setCkContent(persions.get(i).getFfpType(), persions.get(i).getFfpNum());
                currentPersion = i;
                break;
            }
        }
    }
    
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.system_title_right)
        {
            doCheckin();
        }
        else if (v.getId() == R.id.iv_add_ckk)
        {// 修改常旅客卡
            Intent intent2 = new Intent(this, CheckinfoFrequentFlyerCardActivity.class);
            if (persions != null && persions.size() > 0)
            {
                SeatBean seatBean = persions.get(cpv.getSelectPosition());
                intent2.putExtra("cardType", seatBean.getFfpType());
                intent2.putExtra("cardNum", seatBean.getFfpNum());
                intent2.putExtra("type", "checkin");
            }
            String flightNo = "";
            if (s2cAirportlivetemp != null && s2cAirportlivetemp.getPassengerInfoForSDK() != null)
            {
                flightNo = s2cAirportlivetemp.getPassengerInfoForSDK().getFlightNum();
            }
            // The airline code is the first two characters of a flight number longer than two,
            // e.g. "CA1234" gives "CA"; empty or short numbers fall back to "CA".
            if (TextUtils.isEmpty(flightNo) || flightNo.length() <= 2)
            {
                intent2.putExtra("airline", "CA");
                startActivityForResult(intent2, 199);
            }
            else
            {
                intent2.putExtra("airline", flightNo.substring(0, 2));
                startActivityForResult(intent2, 199);
            }
            
        }
        else if (v.getId() == R.id.bt_ok)
        {
            if (dialog != null && dialog.isShowing())
            {
                dialog.dismiss();
            }
            
            checkIn();
        }
        else if (v.getId() == R.id.bt_cancel)
        {
            if (dialog != null && dialog.isShowing())
            {
                dialog.dismiss();
            }
            
        }
        else if (v.getId() == R.id.bt_down)
        {
            // Each button acts only when it changes MODE between 0 and 1. Each loads the map at
            // the new MODE and passes the new MODE to the seat view as its type.
            if (MODE == 1)
            {
                bt_down.setBackgroundResource(R.drawable.classselector);
                bt_up.setBackgroundDrawable(null);
                sv.setSeats(s2cAirportlivetemp.getSeatMapInfo().get(0));
                sv.setType(0);
                MODE = 0;
            }
            
        }
        else if (v.getId() == R.id.bt_up)
        {
            if (MODE == 0)
            {
                bt_up.setBackgroundResource(R.drawable.classselector);
                bt_down.setBackgroundDrawable(null);
                sv.setSeats(s2cAirportlivetemp.getSeatMapInfo().get(1));
                sv.setType(1);
                MODE = 1;
            }
        }
    }
    
    /**
     * Checks in only after a seat-map reply carrying travel info has arrived; before that the
     * finish button does nothing.
     */
    private void doCheckin()
    {
        if (s2cAirportlivetemp == null || s2cAirportlivetemp.getCheckinTravelInfo() == null)
        {
            return;
        }
        s2cAirportlivetemp.getCheckinTravelInfo();
        checkIn();
    }
    
    /**
     * Stops at the first passenger without a selected seat and shows a toast naming them.
     * Otherwise each message carries card, ticket, coupon, reserved and selected seat, the stored
     * session key and an empty auth code.
     */
    private void checkIn()
    {
        C2sPaCheckIns c2s = new C2sPaCheckIns();
        C2sPaCheckInMessage[] items = new C2sPaCheckInMessage[persions.size()];
        for (int i = 0; i < persions.size(); i++)
        {
            SeatBean persion = persions.get(i);
            if (persion.getSeatNo() == null)
            {
                Toast.makeText(getApplicationContext(), "乘客" + list.get(i) + "还未选择座位", Toast.LENGTH_SHORT).show();
                return;
            }
            C2sPaCheckInMessage c2sItem = new C2sPaCheckInMessage();
            c2sItem.setFfpType(persion.getFfpType());
            c2sItem.setFfpNum(persion.getFfpNum());
            c2sItem.setTktNo(persion.getTktNo());
            c2sItem.setSelectedSeatNum(persion.getSeatNo());
            c2sItem.setCoupon(persion.getCoupon());
            c2sItem.setReservedSeatNum(persion.getReservedSeatNum());
            String sessionKey = PreferenceData.getMQCString("sessionkey", "");
            c2sItem.setSessionKey(sessionKey);
            c2sItem.setAuthCode("");
            items[i] = c2sItem;
        }
        c2s.setPaCheckInMessages(items);
        Intent intent = new Intent(this, CheckinfoResultActivity.class);
        intent.putExtra("c2s", c2s);
        // Receiver registration, finish and start happen in this order, as in the auto-assign
        // path.
        registerReceiver();
        finish();
        startActivity(intent);
    }
    
    /**
     * Listens for the "com.ume.boardingResult" broadcast; a missing "result" extra counts as true,
     * and a true result sets RESULT_OK and finishes this screen.
     */
    private void registerReceiver()
    {
        this.receiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                if (intent.getBooleanExtra("result", true))
                {
                    CheckInfoSelectSeats.this.setResult(RESULT_OK);
                    CheckInfoSelectSeats.this.finish();
                }
            }
        };
        // The filter matches on the action string alone.
        IntentFilter filter = new IntentFilter("com.ume.boardingResult");// 设置接收广播
        registerReceiver(receiver, filter);// 注册广播
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unregisters only when a receiver was registered, since registerReceiver runs only on the
        // check-in paths.
        if (receiver != null)
        {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }
    
    /**
     * After removal, the first passenger without a reservation who also has no seat becomes
     * current with an empty seat text. Otherwise pos holds the last passenger without a
     * reservation scanned, or list.size() - 2 if there was none, e.g. 1 when three names are
     * listed and all have reservations.
     */
    @Override
    public void onDeletePassenger(int position)
    {
        sv.deletePersion(position);
        int pos = list.size() - 2;
        boolean flag = false;
        for (int i = 0; i < list.size() - 1; i++)
        {
            if (TextUtils.isEmpty(persions.get(i).getReservedSeatNum()))
            {
                pos = i;
                if (persions.get(i).getSeatNo() == null)
                {
                    sv.setCurrentPersionIndex(i);
                    cpv.setSelectPosition(i);
                    tv_seatNum.setText(null);
                    setCkContent(persions.get(i).getFfpType(), persions.get(i).getFfpNum());
                    currentPersion = i;
                    flag = true;
                    break;
                }
            }
            
        }
        if (!flag)
        {
            sv.setCurrentPersionIndex(pos);
            cpv.setSelectPosition(pos);
            currentPersion = pos;
            tv_seatNum.setText(persions.get(pos).getSeatNo());
            setCkContent(persions.get(pos).getFfpType(), persions.get(pos).getFfpNum());
        }
    }
    
    /**
     * Leaving edit mode re-enables seat picking; onLongPress disables it, and both toggle cpv's
     * mode.
     */
    @Override
    public void onClickSureButton()
    {
        sv.setEnable(true);
        cpv.changeMode();
        
    }
    
    @Override
    public void onLongPress()
    {
        sv.setEnable(false);
        cpv.changeMode();
    }
    
    /**
     * Tapping a reserved seat shows a toast naming the passenger and the reserved seat, leaving
     * out the name when it is empty.
     */
    @Override
    public void onSelectReservedSeat(int currentPersionIndex)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("乘客");
        if (!TextUtils.isEmpty(list.get(currentPersionIndex)))
        {
            sb.append(list.get(currentPersionIndex));
        }
        sb.append("已预留").append(persions.get(currentPersionIndex).getReservedSeatNum()).append("座位");
        Toast.makeText(getApplication(), sb.toString(), Toast.LENGTH_SHORT).show();
        
    }
    
    /**
     * Writes "*" into this passenger's cell in the map given by their type, using the line and row
     * stored on the passenger.
     */
    @Override
    public void onSelectDifferentCabin(int currentPersionIndex)
    {
        SeatBean seatBean = persions.get(currentPersionIndex);
        // This local list shadows the name-list field inside this method.
        List<String[][]> list = s2cAirportlivetemp.getSeatMapInfo();
        String[][] strings = list.get(seatBean.getType());
        strings[seatBean.getLine()][seatBean.getRow()] = "*";
    }
    
    /**
     * 显示图形验证码dialog
     * 
     * @param position
     * @param myHandler
     */
    private void showImgDialog(int position, Handler myHandler)
    {
        dialogcode = new Dialog(this, R.style.Theme_dialog);
        dialogcode.setContentView(R.layout.dialog_layout_ffvericode);
        vericodeimg = (ImageView) dialogcode.findViewById(R.id.vericodeimg);// 验证码图片对象
        mpgb = (ProgressBar) dialogcode.findViewById(R.id.vericode_progressbar);// 进度条请求验证码图片
        mpgb.setVisibility(View.VISIBLE);
        vericodeimg.setVisibility(View.GONE);
        getVeriCodeImg();// 请求验证码图片
        vericodeimg_btn = (Button) dialogcode.findViewById(R.id.vericodeimg_btn);// 刷新验证码图片按钮
        vericodeimg_btn.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // Refreshes at most once every 3000 ms; faster taps are ignored.
                if (System.currentTimeMillis() - ftimer > 3000)
                {
                    ftimer = System.currentTimeMillis();
                    getVeriCodeImg();// 请求获取验证码图片
                    mpgb.setVisibility(View.VISIBLE);
                    vericodeimg.setVisibility(View.GONE);
                }
            }
        });
        et_1 = (EditText) dialogcode.findViewById(R.id.et_1);// 验证码输入框
        dialogcode.setCancelable(true);
        Button bt_getmail = (Button) dialogcode.findViewById(R.id.bt_getmail);
        bt_getmail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                dialogcode.dismiss();
            }
        });
        dialogcode.findViewById(R.id.bt_out).setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View arg0)
            {
                if (dialogcode != null)
                {
                    dialogcode.dismiss();
                }
                dialogcode = null;
            }
        });
        // This is the same bt_getmail button wired above, now given the position as its tag.
        View view1 = dialogcode.findViewById(R.id.bt_getmail);
        view1.setTag(position);
        dialogcode.show();
        
    }
    
    /**
     * 显示从服务端获取的验证码图片
     */
    private void showVericodeImg(S2cCkiAuthcodeForPa s2c)
    {
        // Only called after a reply with result code 0; the bytes are decoded as a bitmap and
        // shown in the dialog's image view.
        byte[] vericodebyte = s2c.getAuthCodeImg();
        Bitmap bitmap = BitmapFactory.decodeByteArray(vericodebyte, 0, vericodebyte.length);
        vericodeimg.setImageBitmap(bitmap);
    }
}
