/*
 * Shows one air-ticket order fetched from the server and lets the user act on it. onCreate binds
 * the widgets and reads the order ID from the launching intent. Each onResume requests the order
 * detail, and its callback parses the response into mode and calls fillData, which fills the text,
 * picks visibilities by status, order type, reimbursement and delivery way, and rebuilds the
 * passenger rows. The click handlers read mode, so they depend on a detail load having finished:
 * the title button confirms cancellation or opens the refund-and-change screen, the pay button
 * sends payOrder, and the refund text opens an overlay. A successful cancel reloads the detail so
 * the new status is shown.
 */
package com.zenlano.shanghai.airticket.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.airticket.mode.SHAirTicketApi;
import com.zenlano.shanghai.airticket.mode.SHAirTicketOrderDetailMode;
import com.zenlano.shanghai.airticket.mode.SHAirTicketPayOrderMode;
import com.zenlano.shanghai.buyticket.BuyTicketTgq;
import com.zenlano.shanghai.utils.DateUtil;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.ArrayList;

import zenlano.kit.BaseActivity;
import zenlano.kit.MyApplication;
import zenlano.kit.progress.ProgressDialog;
import zenlano.kit.progress.ProgressView;
import zenlano.kit.web.WebActivity;
import zenlano.sdk.config.GlobalConfig;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

/**
 * 机票订单详情页面
 */
public class AirTicketOrderDetailActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Parsed order detail; it is null until the first detail request succeeds and is replaced on
	 * every reload.
	 */
	private SHAirTicketOrderDetailMode mode;
	
	private TextView tv_ticketOrderID,tv_orderTime,tv_ticketOrderStatus,tv_startDrome,tv_arriveDrome,tv_planStart_hhmm,tv_planArrive_hhmm;
	private TextView tv_planStart_ymd,tv_planArrive_ymd,tv_airCom_info,tv_ticketPrice;
	private TextView tv_contactNumber,tv_deliveryWay,tv_address_info,tv_totalPrice,tv_totalprice_1,tv_title_right,tv_pay;
	private View tv_retreat;
	
	private View btn_immediately_payment;
	
	private LinearLayout ll_passenger_list;//乘机人列表
	
	private ProgressView sh_progress_view;
	private View rl_address;//是否报销下面的地址
	private View rl_isreimbursement,rl_payment,rl_payment_1;
	
	private View spinner_deliveryWay_right_img;
	
	private BuyTicketTgq tgq_view;
	
	Spinner spinner_deliveryWay;
	
	private String ticketOrderID;//从服务器拉一次详情时需要传入
	private String userID;//从服务器拉一次详情时需要传入
	
	String rightText;//标题栏右侧按钮文字
	
	Context mContext = this;
	/**
	 * Index of the chosen payment option as a string, sent to the server as paymentMethod; "0" is
	 * the first spinner entry and the default until a selection arrives.
	 */
	String payMethod = "0";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.air_ticket_order_detail_activity);
		initWiget();
		userID = GlobalConfig.getInstance().userID;
		// getExtras() must not be null, so the launching intent has to carry ticketOrderID.
		ticketOrderID = getIntent().getExtras().getString("ticketOrderID");
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the detail each time the screen comes
		// back to the front, for example after returning from the payment page.
		ticketOrderDetail(userID, ticketOrderID);
	}
	
	void initWiget() {
		tv_ticketOrderID = (TextView) findViewById(R.id.tv_ticketOrderID);
		tv_orderTime = (TextView) findViewById(R.id.tv_orderTime);
		tv_ticketOrderStatus = (TextView) findViewById(R.id.tv_ticketOrderStatus);
		tv_startDrome = (TextView) findViewById(R.id.tv_startDrome);
		tv_arriveDrome = (TextView) findViewById(R.id.tv_arriveDrome);
		tv_planStart_hhmm = (TextView) findViewById(R.id.tv_planStart_hhmm);
		tv_planArrive_hhmm = (TextView) findViewById(R.id.tv_planArrive_hhmm);
		tv_planStart_ymd = (TextView) findViewById(R.id.tv_planStart_ymd);
		tv_planArrive_ymd = (TextView) findViewById(R.id.tv_planArrive_ymd);
		tv_airCom_info = (TextView) findViewById(R.id.tv_airCom_info);
		tv_ticketPrice = (TextView) findViewById(R.id.tv_ticketPrice);
		tv_contactNumber = (TextView) findViewById(R.id.tv_contactNumber);
		tv_deliveryWay = (TextView) findViewById(R.id.tv_deliveryWay);
		tv_address_info = (TextView) findViewById(R.id.tv_address_info);
		tv_totalPrice = (TextView) findViewById(R.id.tv_totalPrice);
		tv_totalprice_1 = (TextView) findViewById(R.id.tv_totalprice_1);
		tv_title_right = (TextView) findViewById(R.id.tv_title_right);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		tv_retreat = findViewById(R.id.tv_retreat);
		tv_retreat.setOnClickListener(this);
		
		rl_address = findViewById(R.id.rl_address);
		rl_isreimbursement = findViewById(R.id.rl_isreimbursement);
		rl_payment = findViewById(R.id.rl_payment);
		rl_payment_1 = findViewById(R.id.rl_payment_1);
		btn_immediately_payment = findViewById(R.id.btn_immediately_payment);
		btn_immediately_payment.setOnClickListener(this);
		
		tv_title_right.setOnClickListener(this);
		
		ll_passenger_list = (LinearLayout) findViewById(R.id.ll_passenger_list);
		
		sh_progress_view = (ProgressView) findViewById(R.id.sh_progress_view);
		
		//支付方式选择框右侧的三角形图标
		spinner_deliveryWay_right_img = findViewById(R.id.spinner_deliveryWay_right_img);
		
		spinner_deliveryWay = (Spinner) findViewById(R.id.spinner_deliveryWay);
		
		// Spinner position maps straight to payMethod: position 0 gives "0" and position 1 gives
		// "1".
		String[] spinnter_texts = {"百度钱包", "微信支付"};
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(mContext, R.layout.my_spinner_text_view, spinnter_texts);
		spinner_deliveryWay.setAdapter(spinnerAdapter);
		
		spinner_deliveryWay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				payMethod = String.valueOf(position);
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				payMethod = "0";
				
			}
		});
		
	}
	
	private void fillData(){//将一次网络请求的数据展示在界面上
		tv_ticketOrderID.setText("订单编号："+mode.ticketOrderID);
		if(!TextUtils.isEmpty(mode.orderTime)){
			tv_orderTime.setText("下单时间："+DateUtil.getDateStringMIX(mode.orderTime));
		}
		// The order status code indexes this array directly, so status "3" shows 已出票; the status
		// must be a number from 0 to 11 to map to an entry.
		String[] status_array = {"待付款","已支付","出票失败","已出票","已取消","已退票，退款处理中","已退票","已废票","已改签、等待补款","已改签","退票申请中","改签申请中"};
		int status_index = Integer.valueOf(mode.ticketOrderStatus);
		
		tv_ticketOrderStatus.setText(Html.fromHtml("<font color=#8d8d8d>订单状态："+"</font><font color=#2d89c5>"+status_array[status_index]+"</font>"));
		
		tv_startDrome.setText(mode.startDrome+mode.startTeam);
		tv_arriveDrome.setText(mode.arriveDrome+mode.arriveTeam);
		
		tv_planStart_hhmm.setText(DateUtil.string2DateString(mode.planStartTime,"yyyy-MM-dd HH:mm", "HH:mm"));
		tv_planArrive_hhmm.setText(DateUtil.string2DateString(mode.planArriveTime,"yyyy-MM-dd HH:mm", "HH:mm"));
		
		tv_planStart_ymd.setText(DateUtil.string2DateString(mode.planStartTime,"yyyy-MM-dd HH:mm", "yyyy-MM-dd"));
		tv_planArrive_ymd.setText(DateUtil.string2DateString(mode.planArriveTime,"yyyy-MM-dd HH:mm", "yyyy-MM-dd"));
		
		tv_airCom_info.setText(mode.airCom+mode.flightNumber+" "+mode.airplaneType+" "+mode.ticketClass);
		
		String ticketPriceString ="";
		// orderType "1" marks a change-fee order, whose price line shows only the total; other
		// orders list the fare, airport fee and fuel fee.
		if("1".equals(mode.orderType)){
			ticketPriceString = "改签补款"+"¥"+mode.totalPrice;
			tv_totalprice_1.setText(Html.fromHtml("<font color=#8d8d8d>订单金额："+"</font><font color=#2d89c5>"+"¥"+mode.totalPrice+"</font>"));
		}else{
			//是否购买了航空意外险，不同展示不同信息
			if("0".equalsIgnoreCase(mode.accidentInsurance)){
				ticketPriceString = "机票价"+"¥"+mode.ticketPrice+"机建"+"¥"+mode.constructionFee+"燃油"+"¥"+mode.fuelFee;
			}else{
				// Insurance is priced per passenger, so with 3 passengers the line ends in ¥60.00.
				int passengerCou = mode.passengerList.size();
				ticketPriceString = "机票价"+"¥"+mode.ticketPrice+"机建"+"¥"+mode.constructionFee+"燃油"+"¥"+mode.fuelFee+"航空意外险"+"¥"+20*passengerCou+".00";
			}
			tv_totalprice_1.setText(Html.fromHtml("<font color=#8d8d8d>订单金额："+"</font><font color=#2d89c5>"+"¥"+mode.totalPrice+"</font>"));
		}
		
		tv_ticketPrice.setText(ticketPriceString);
		
		//动态展示乘机人
		addPassenger();
		
		tv_contactNumber.setText("联系电话："+mode.contactNumber);
		
		if("0".equals(mode.reimbursement)){//不需要报销凭证
			rl_isreimbursement.setVisibility(View.GONE);
		}else{//需要报销凭证
			rl_isreimbursement.setVisibility(View.VISIBLE);
			if("0".equals(mode.deliveryWay)){//机场自提
				tv_deliveryWay.setText("配送方式："+"机场自行打印行程单");
				rl_address.setVisibility(View.GONE);
			}else{//快递
				tv_deliveryWay.setText("配送方式："+"快递");
				tv_address_info.setText(mode.recipientsName
						+"\n"+mode.detailedAddress
						+"\n"+mode.postalCode
						);
				rl_address.setVisibility(View.VISIBLE);
			}
		}
		
		// A literal "0" is appended to the total string, so a total of "120.0" displays as
		// 合计：120.00元.
		tv_totalPrice.setText("合计："+mode.totalPrice+"0元");
		
		//是否展示标题栏右侧的“取消订单” 按钮
		if("0".equals(mode.ticketOrderStatus)){//未支付
			if("1".equals(mode.orderType)){//是订单的改签
				tv_title_right.setVisibility(View.GONE);
			}else{//正常下单流程
				rightText = "取消订单";
				tv_title_right.setText(rightText);
				tv_title_right.setVisibility(View.VISIBLE);
			}
		}else{
			
			if("1".equals(mode.orderType)){//是订单的改签
				tv_title_right.setVisibility(View.GONE);
			}else{//其它状态 -> “退票&改签”页面
				rightText = "退改签";
				tv_title_right.setText(rightText);
				tv_title_right.setVisibility(View.VISIBLE);
			}
		}
		
		//根据订单状态显示支付方式选择框及其右侧下拉图标
		if("0".equals(mode.ticketOrderStatus)){//待支付
			spinner_deliveryWay_right_img.setVisibility(View.VISIBLE);
			spinner_deliveryWay.setVisibility(View.VISIBLE);
			
			tv_pay.setText("支付方式：");
			rl_payment.setVisibility(View.VISIBLE);
			rl_payment_1.setVisibility(View.GONE);
			
		}else{
			spinner_deliveryWay_right_img.setVisibility(View.GONE);
			spinner_deliveryWay.setVisibility(View.GONE);
			
			tv_pay.setText("支付方式：百度钱包");
			
			rl_payment.setVisibility(View.GONE);
			rl_payment_1.setVisibility(View.VISIBLE);
			
		}
		
		//添加退改签详情页面
		tgq_view = (BuyTicketTgq) findViewById(R.id.tgq_view);
		// Any touch on the overlay hides it and returns true to consume the event, so the touch
		// does not reach the views beneath.
		tgq_view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				tgq_view.setVisibility(View.GONE);
				return true;
			}
		});
		
	}
	
	void ticketOrderDetail(String userID,String ticketOrderID){
		
		// The action name is followed by key and value pairs that form the request parameters.
		ServerControl sc = new ServerControl("ticketOrderDetail", "userID", userID,"ticketOrderID",ticketOrderID);
		sc.serverListener = new ServerControl.ServerListener() {
			
			@Override
			public void serverFinish(ServerResult sr) {
				// An exception switches the progress view to its error state; parsing still runs
				// whenever isContinue is set, independently of this check.
				if(sr.exception!=null){
					sh_progress_view.showError();
				}
				if(sr.isContinue){
					
					mode = SHAirTicketApi.ticketOrderDetail(sr.bodyData);
					fillData();
				}
			}
		};
		// The page's progress view runs the request, so its loading and error states cover the
		// whole detail screen.
		sh_progress_view.startControl(sc, null);
	}
	
	//支付订单
	void payOrder(String userID,String ticketOrderID,String paymentMethod){
		ServerControl sc = new ServerControl("payOrder", "userID", userID,"ticketOrderID",ticketOrderID,"paymentMethod",paymentMethod);
		sc.serverListener = new ServerControl.ServerListener() {
			
			@Override
			public void serverFinish(ServerResult sr) {
				Exception e = sr.exception;
				if(sr.isContinue){
					SHAirTicketPayOrderMode modePayUrl = SHAirTicketApi.payOrder(sr.bodyData);
					// The branch follows the paymentMethod in the server response: "0" opens the
					// returned payment URL in WebActivity, and any other value builds a PayReq
					// from the returned fields.
					if("0".equals(modePayUrl.paymentMethod)){
						String paymentUrl = modePayUrl.paymentUrl;
						Log.d("hwr", "paymentUrl: "+paymentUrl);
						Intent intent = new Intent(mContext, WebActivity.class);
						intent.putExtra("url", paymentUrl);
						intent.putExtra("isParam", "0");
						startActivity(intent);
					}else{
						Log.d("hwr", "weixinPay: ");
						SHAirTicketPayOrderMode.WeixinPayMode weixinPay = modePayUrl.weixinPay;
						PayReq req = new PayReq();
						// appId comes from the application and the remaining fields come from the
						// server response; the request is sent through the shared api instance in
						// MyApplication.
						req.appId			= MyApplication.APP_ID;  
						req.partnerId		= weixinPay.partnerId;  
						req.prepayId		= weixinPay.prepayId;  
						req.nonceStr		= weixinPay.nonceStr;  
						req.timeStamp		= weixinPay.timeStamp;  
						req.packageValue	= weixinPay.packageValue;  
						req.sign			= weixinPay.sign;

						MyApplication.api.sendReq(req);
					}
				}
				
			}
		};
		
		new ProgressDialog(mContext).startControl(sc, "正在前往支付页面...");
	}
	
	
	//取消订单
	void modifyTicketOrderStatus(String userID,String ticketOrderID,String ticketOrderStatus){
		ServerControl sc = new ServerControl("modifyTicketOrderStatus", "userID", userID,"ticketOrderID",ticketOrderID,"ticketOrderStatus",ticketOrderStatus);
		sc.serverListener = new ServerControl.ServerListener() {
			
			@Override
			public void serverFinish(ServerResult sr) {
				Exception e = sr.exception;
				if(sr.isContinue){
					// On success the detail is reloaded, which replaces mode and redraws the
					// status and buttons.
					ticketOrderDetail(userID, ticketOrderID);
				}
			}
		};
		
		new ProgressDialog(mContext).startControl(sc, "正在取消订单...");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_right://“取消订单”按钮
			
			// Status is read from mode, so a loaded detail is needed here. Unpaid orders get a
			// confirmation dialog, and all others pass descriptionList to the refund-and-change
			// screen.
			if("0".equals(mode.ticketOrderStatus)){//待支付->取消订单
				showRemindDialog("是否"+rightText+"?");
			}else{//其它->跳转到“退票&改签”页面
				Intent intent = new Intent(mContext, AirTIcketRefundAndChangeActivity.class);
				intent.putExtra("descriptionList", mode.descriptionList);
				startActivity(intent);
			}
			
			break;
			
        case R.id.btn_immediately_payment://“立即支付” 按钮
			// Uses the order ID from the loaded detail together with the current spinner choice.
			payOrder(userID, mode.ticketOrderID, payMethod);
			break;
			
         case R.id.tv_retreat://“退改签”点击
			
			// With an empty descriptionList the click does nothing; otherwise the overlay is shown
			// and handed the list.
			if(mode.descriptionList.size()>0){
				tgq_view.setVisibility(View.VISIBLE);
				tgq_view.setData(mode.descriptionList);
			}
			break;

		default:
			break;
		}
		
	}
	
	//确认是否取消订单
	void showRemindDialog(String s) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(s);

		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Status "4" is the 已取消 entry in fillData's status array, so confirming requests
				// cancellation of this activity's order.
				modifyTicketOrderStatus(userID, ticketOrderID, "4");
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		// The dialog is not cancelable, so it closes only through one of its two buttons.
		builder.setCancelable(false);
		builder.show();
	}

	
	void addPassenger() {//添加乘机人列表
		// Clearing first keeps rows from piling up, because fillData and this method run again on
		// every reload.
		ll_passenger_list.removeAllViews();
		ArrayList<SHAirTicketOrderDetailMode.PassengerBean> passengerList = mode.passengerList;
		for (SHAirTicketOrderDetailMode.PassengerBean passengerBean : passengerList) {

			TextView tv = (TextView) TextView.inflate(mContext, R.layout.air_ticket_order_detail_passenger_textview, null);
			String name_data_type = "";// 乘机人(乘机人身份，如：成人票，婴儿票)
			// passengerType "2" shows the name followed by 婴儿票; every other type shows the name
			// and the certificate number.
			if("2".equals(passengerBean.passengerType)){
				name_data_type = passengerBean.name +"婴儿票";
			}else{
				name_data_type = passengerBean.name +" "+passengerBean.certificateNum;
			}
			
			// refundAndChangeStatus is a 1-based index into this array: empty or "0" shows only
			// the name line, while "2" adds 已改签 on a second line.
			String[] tgqStatus={"已退票，退款处理中","已改签","已改签、等待补款"};
			int tg = 0;
			if(!TextUtils.isEmpty(passengerBean.refundAndChangeStatus)){
				tg = Integer.valueOf(passengerBean.refundAndChangeStatus);
			}
			
			if(tg==0){
				tv.setText(name_data_type);
			}else{
				tv.setText(Html.fromHtml("<font color=#8d8d8d>"+name_data_type+"</font><br><font color=#2d89c5>"+tgqStatus[tg-1]+"</font>"));
			}
			ll_passenger_list.addView(tv);
		}
	}
	
}
