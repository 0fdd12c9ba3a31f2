/*
 * Shows a flight order awaiting payment and starts its payment. onCreate registers the WeChat API
 * on the shared MyApplication.api and reads ticketOrderID from the intent. queryOrder then loads
 * the order through the progress view, and initData fills in the route, times, terminals and total
 * price. The radio group keeps paymentMethod, which the submit button sends to payOrder. The
 * method in the server reply then picks between opening a payment URL in WebActivity and sending a
 * PayReq through the WeChat SDK, and onResp shows any payment result it gets in a dialog.
 */
package com.zenlano.shanghai.airticket;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.airticket.mode.SHAirTicketApi;
import com.zenlano.shanghai.airticket.mode.SHAirTicketPayOrderMode;
import com.zenlano.shanghai.airticket.mode.SHAirTicketQueryOrderMode;
import com.zenlano.shanghai.utils.DateUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import zenlano.kit.BaseActivity;
import zenlano.kit.MyApplication;
import zenlano.kit.progress.ProgressDialog;
import zenlano.kit.progress.ProgressView;
import zenlano.kit.web.WebActivity;
import zenlano.sdk.config.GlobalConfig;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

/**
 * 机票预订-支付信息(待支付)
 * @ClassName AirTicketPayForOrderActivity 
 *
 */
public class AirTicketPayForOrderActivity extends BaseActivity implements IWXAPIEventHandler {

	/**
	 * Kept as a field so the anonymous listeners can build intents and dialogs without naming the
	 * outer class.
	 */
	Context mContext = this;
	
	private ProgressView shProgressView;
	
	private String userID,ticketOrderID;
	
	private TextView tv_startCity,tv_arriveCity;//起飞,降落城市 
	private TextView tv_planStartTime,tv_planArriveTime;
	private TextView tv_startTeam,tv_arriveTeam;
	private TextView tv_totalPrice;//机票总价
	private RadioGroup rg_pay; //选支付方式
	//提交订单
	View btn_submit_order;
	
	/**
	 * Starts at "0" to match the default choice, and is sent as it stands unless the radio group
	 * changes it.
	 */
	String paymentMethod = "0"; //支付方式 0:百度 1：微信
	
	/**
	 * Null until queryOrder succeeds, and initData reads it only after that.
	 */
	private SHAirTicketQueryOrderMode mode;//查询订单
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.air_ticket_pay_for_order_activity);
		// The API is stored statically on MyApplication and registered here, before payOrder can
		// call sendReq on it.
		MyApplication.api = WXAPIFactory.createWXAPI(this, MyApplication.APP_ID, false);
		MyApplication.api.registerApp(MyApplication.APP_ID);
		userID = GlobalConfig.getInstance().userID;
		// The activity must be started with extras that hold "ticketOrderID", since getExtras is
		// read directly.
		ticketOrderID = this.getIntent().getExtras().getString("ticketOrderID");
		Log.d("hwr", "ticketOrderID: "+ticketOrderID);
		initWiget();
		// initWiget has to run first, because the query listener uses shProgressView and the text
		// views that initData fills.
		queryOrder(userID, ticketOrderID);
	}
	
	
	/**
	 * 初始化控件
	 */
	void initWiget(){
		
		shProgressView = (ProgressView)findViewById(R.id.sh_progress_view);
		
		tv_startCity = (TextView) findViewById(R.id.tv_startCity);
		tv_arriveCity = (TextView) findViewById(R.id.tv_arriveCity);
		tv_planStartTime = (TextView) findViewById(R.id.tv_planStartTime);
		tv_planArriveTime = (TextView) findViewById(R.id.tv_planArriveTime);
		tv_startTeam = (TextView) findViewById(R.id.tv_startTeam);
		tv_arriveTeam = (TextView) findViewById(R.id.tv_arriveTeam);
		
		tv_totalPrice = (TextView) findViewById(R.id.tv_totalPrice);
		btn_submit_order = (View) findViewById(R.id.btn_submit_order);
		
		
		rg_pay = (RadioGroup) findViewById(R.id.rg_pay);
		// Turns the checked radio id into the code the server expects: "0" for the first option,
		// "1" for WeChat; other ids leave the value unchanged.
		rg_pay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.baidu_pay:
					paymentMethod = "0";
					break;
				case R.id.weixin_pay:
					paymentMethod = "1";
					break;
				default:
					break;
				}
				Log.d("hwr","paymentMethod: "+ paymentMethod);
			}
		});
		
		//点击提交订单
		btn_submit_order.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				payOrder(userID, ticketOrderID, paymentMethod);
			}
		});
				
	}
	
	/**
	 * 请求后数据的展示
	 */
	void initData(){
		tv_startCity.setText(mode.startCity);
		tv_arriveCity.setText(mode.arriveCity);
		
		// Keeps only the clock time from the "yyyy-MM-dd HH:mm" value, so a value ending in "
		// 08:30" is shown as "08:30".
		String planStartTime = DateUtil.string2DateString(mode.planStartTime, "yyyy-MM-dd HH:mm", "HH:mm");
		String planArriveTime = DateUtil.string2DateString(mode.planArriveTime, "yyyy-MM-dd HH:mm", "HH:mm");
		tv_planStartTime.setText(planStartTime);
		tv_planArriveTime.setText(planArriveTime);
		
		tv_startTeam.setText(mode.startDrome+mode.startTeam);
		tv_arriveTeam.setText(mode.arriveDrome+mode.arriveTeam);
		
		// Adds a literal "0" after the price, so a totalPrice that ends in one decimal, such as
		// 1280.0, is shown as "¥1280.00".
		tv_totalPrice.setText("¥"+mode.totalPrice+"0");
	}
	
	/**
	 * 获取订单详情=>详情单
	 */
	void queryOrder(String userID,String ticketOrderID){
		ServerControl sc = new ServerControl("queryOrder", "userID", userID,"ticketOrderID",ticketOrderID);
		sc.serverListener = new ServerControl.ServerListener() {
			@Override
			public void serverFinish(ServerResult sr) {
				// A network exception switches the progress view to its error state, while a reply
				// with isContinue false changes nothing.
				if (sr.exception != null) {
					shProgressView.showError();
				} else {
					if (sr.isContinue) {
						mode = SHAirTicketApi.queryOrder(sr.bodyData);
						initData();
					}
				}
			}
		};
		shProgressView.startControl(sc, null);
	}
	
	/**
	 * 提交订单
	 */
	String paymentUrl;
	void payOrder(String userID,String ticketOrderID,final String paymentMethod){
		ServerControl sc = new ServerControl("payOrder", "userID", userID,"ticketOrderID",ticketOrderID,"paymentMethod",paymentMethod);
		sc.serverListener = new ServerControl.ServerListener() {
			@Override
			public void serverFinish(ServerResult sr) {
				if (sr.exception != null) {
				} else {
					if (sr.isContinue) {
						SHAirTicketPayOrderMode modePayUrl = SHAirTicketApi.payOrder(sr.bodyData);
						
						// The branch follows the method in the server reply, not the one
						// requested, and any value other than "0" is handled as WeChat payment.
						if("0".equals(modePayUrl.paymentMethod)){
							paymentUrl = modePayUrl.paymentUrl;
							Log.d("hwr", "paymentUrl: "+ paymentUrl);
							Intent intent = new Intent(mContext, WebActivity.class);
							intent.putExtra("url", paymentUrl);
							intent.putExtra("isParam", "0");
							startActivity(intent);
						}else{
							//微信支付
							Log.d("hwr", "weixinPay: ");
							
							SHAirTicketPayOrderMode.WeixinPayMode weixinPay = modePayUrl.weixinPay;
							// Every PayReq field except appId comes from the server's weixinPay
							// block, and appId is the same APP_ID that onCreate registered.
							PayReq req = new PayReq();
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
			}}
		;
		// The request runs under a ProgressDialog that shows its message until the server replies.
		new ProgressDialog(mContext).startControl(sc,"正在前往支付页面...");
	}

	@Override
	public void onReq(BaseReq arg0) {
		
	}
	@Override
	public void onResp(BaseResp resp) {
		Log.d("hwr", "onPayFinish, errCode = " + resp.errCode);
		// Per the existing note, type 5 is a WeChat payment result, and its errCode is shown
		// through the pay_result_callback_msg string; other response types are ignored.
		if(resp.getType() == 5) { //5: 微信支付结果
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage(getString(R.string.pay_result_callback_msg, String.valueOf(resp.errCode)));
			builder.show();
		}
	}
}
