/*
 * Shows the signed-in user's air-ticket orders that await payment, and reloads them from the
 * server each time the screen resumes. onCreate stores a WeChat API instance in the shared
 * MyApplication.api and wires up the views. onResume calls pendingPaymentOrderList, which on
 * success fills pendingPaymentList and installs a fresh PaymentAdapter, or shows the empty notice
 * instead. Each row's cancel button calls modifyTicketOrderStatus, which reloads the list after it
 * succeeds, and each row's pay button opens the payment screen. payOrder either opens a payment
 * web page or sends a WeChat PayReq, and onResp shows the result code of a pay response in a
 * dialog.
 */
package com.zenlano.shanghai.airticket.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.airticket.AirTicketPayForOrderActivity;
import com.zenlano.shanghai.airticket.mode.SHAirTicketApi;
import com.zenlano.shanghai.airticket.mode.SHAirTicketPayOrderMode;
import com.zenlano.shanghai.airticket.mode.SHAirTicketPaymentOrderListMode;
import com.zenlano.shanghai.utils.DateUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import zenlano.kit.BaseActivity;
import zenlano.kit.MyApplication;
import zenlano.kit.progress.ProgressDialog;
import zenlano.kit.progress.ProgressView;
import zenlano.kit.web.WebActivity;
import zenlano.sdk.cache.ImgCache;
import zenlano.sdk.config.GlobalConfig;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

public class AirTicketPendingPaymentOrderListActivity extends BaseActivity implements IWXAPIEventHandler{
	/**
	 * Holds the activity itself, so that anonymous listeners and the inner adapter can use it as a
	 * Context where `this` would mean the inner object.
	 */
	Context mContext=this;
	private ListView lv_pending_payment_list;
	private ProgressView sh_progress_view;
	private TextView tv_order_empty_remind;
	String userID;
	/**
	 * Replaced as a whole on every successful load; the row click handler and PaymentAdapter both
	 * index into it, so row positions match its entries.
	 */
	ArrayList<SHAirTicketPaymentOrderListMode.PaymentOrderBean> pendingPaymentList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.air_ticket_pending_payment_orderlist_activity);
		
		// The instance goes into an application-wide static field, and payOrder later sends its
		// PayReq through it; registerApp is called here so that the app is registered before any
		// pay request is sent.
		MyApplication.api = WXAPIFactory.createWXAPI(this, MyApplication.APP_ID,false);
		Log.d("hwr", "通过WXAPIFactory工厂，获取IWXAPI的实例");
		MyApplication.api.registerApp(MyApplication.APP_ID);  // 将该app注册到微信
		
		// Read once at creation, so a later change to GlobalConfig's userID is not seen until the
		// activity is created again.
		userID=GlobalConfig.getInstance().userID;
		lv_pending_payment_list=(ListView) findViewById(R.id.lv_pending_payment_list);
		sh_progress_view=(ProgressView) findViewById(R.id.sh_progress_view);
		tv_order_empty_remind=(TextView) findViewById(R.id.tv_order_empty_remind);
		
		lv_pending_payment_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked position indexes straight into pendingPaymentList, which matches the
				// rows because getItem uses the same index.
				String ticketOrderID=pendingPaymentList.get(position).ticketOrderID;
				Intent intent=new Intent(mContext,AirTicketOrderDetailActivity.class);
				intent.putExtra("ticketOrderID", ticketOrderID);
				startActivity(intent);
			}
		});
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate means that coming back from the detail or payment
		// screen refreshes the list, so a paid order drops out.
		pendingPaymentOrderList(userID);
	}



	void pendingPaymentOrderList(String userID){
		ServerControl sc=new ServerControl("pendingPaymentOrderList", "userID", userID);
		sc.serverListener=new ServerControl.ServerListener() {

			@Override
			public void serverFinish(ServerResult sr) {
				// On failure only the progress view shows an error; the list and the empty notice
				// keep their previous visibility.
				if(sr.exception!=null){
					sh_progress_view.showError();
				}else if(sr.isContinue){
					SHAirTicketPaymentOrderListMode mode=SHAirTicketApi.pendingPaymentOrderList(sr.bodyData);
					pendingPaymentList=mode.paymentList;
					// A new adapter is built for each load instead of notifying the old one; a
					// zero-size result hides the ListView and shows the reminder text.
					if(pendingPaymentList.size()>0){
						PaymentAdapter adapter=new PaymentAdapter();
						lv_pending_payment_list.setAdapter(adapter);
						
						lv_pending_payment_list.setVisibility(View.VISIBLE);
						tv_order_empty_remind.setVisibility(View.GONE);
					}else{
						lv_pending_payment_list.setVisibility(View.GONE);
						tv_order_empty_remind.setVisibility(View.VISIBLE);
					}
				}
			}
		};
		// The listener is attached to sc before it is handed to startControl, so the result
		// arrives in serverFinish.
		sh_progress_view.startControl(sc, null);
	}
	
	/**
	 * The response's paymentMethod decides the route: "0" opens the web payment page, and any
	 * other value is treated as WeChat pay.
	 */
	void payOrder(String userID,String ticketOrderID,String paymentMethod){
		ServerControl sc=new ServerControl("payOrder", "userID", userID, "ticketOrderID", ticketOrderID, "paymentMethod", paymentMethod);
		sc.serverListener=new ServerControl.ServerListener() {

			@Override
			public void serverFinish(ServerResult sr) {
				if(sr.exception==null&&sr.isContinue){
					SHAirTicketPayOrderMode modePayUrl=SHAirTicketApi.payOrder(sr.bodyData);
					if("0".equals(modePayUrl.paymentMethod)){//网页支付
						String paymentUrl=modePayUrl.paymentUrl;
						// An empty payment URL does nothing and gives the user no message.
						if(!TextUtils.isEmpty(paymentUrl)){
							Intent intent=new Intent(mContext,WebActivity.class);
							intent.putExtra("url", paymentUrl);
							intent.putExtra("isParam", "0");
							startActivity(intent);
						}
					}else{//微信支付
						Log.d("hwr", "weixinPay: ");
						SHAirTicketPayOrderMode.WeixinPayMode weixinPay=modePayUrl.weixinPay;
						PayReq req = new PayReq();
						req.appId			= MyApplication.APP_ID;
						req.partnerId		= weixinPay.partnerId;
						req.prepayId		= weixinPay.prepayId;
						req.nonceStr		= weixinPay.nonceStr;
						// PayReq takes strings, so the timestamp is converted, and the package
						// value gets a "Sign=" prefix: a server value v becomes "Sign=" + v.
						req.timeStamp		= String.valueOf(weixinPay.timeStamp);
						req.packageValue	= "Sign="+weixinPay.packageValue;
						req.sign			= weixinPay.sign;

						// 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
						MyApplication.api.sendReq(req);
						Log.d("hwr", "api.sendReq: ");
						}
				}
			}
		};
		ProgressDialog pd=new ProgressDialog(mContext);
		// The message is shown in the dialog while the request runs.
		pd.startControl(sc, "正在前往支付页面...");
	}
	
	/**
	 * Sends the new status for one order and, only on success, reloads the list through
	 * pendingPaymentOrderList, so the cancelled order leaves the screen once the server stops
	 * returning it; a failure is silent.
	 */
	void modifyTicketOrderStatus(String userID,String ticketOrderID,String ticketOrderStatus){
		ServerControl sc=new ServerControl("modifyTicketOrderStatus","userID",userID,"ticketOrderID",ticketOrderID,"ticketOrderStatus",ticketOrderStatus);
		sc.serverListener = new ServerControl.ServerListener() {
			
			@Override
			public void serverFinish(ServerResult sr) {
				if(sr.exception==null&&sr.isContinue){
					pendingPaymentOrderList(userID);
				}
			}
		};
		ProgressDialog pd = new ProgressDialog(mContext);
		pd.startControl(sc, "正在取消订单...");
		
	}
	

	@Override
	public void onReq(BaseReq arg0) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("hwr", "onPayFinish, errCode = " + resp.errCode);
		// Other response types are only logged; for pay responses, errCode is put into the
		// pay_result_callback_msg string resource.
		if(resp.getType()==5){// 5: WeChat pay response
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage(getString(R.string.pay_result_callback_msg, String.valueOf(resp.errCode)));
			builder.show();
	}
	}
	class PaymentAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Reads the field each time it is called, so the count follows whatever list the last
			// load stored.
			return pendingPaymentList.size();
		}

		@Override
		public Object getItem(int position) {
			return pendingPaymentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position, not the order id.
			return position;
		}
		class ViewHolder{
			TextView  tv_order_status;
			TextView  tv_ticketOrderID;
			TextView  tv_totalPrice;
			TextView  tv_orderTime;
			TextView  tv_city_number;
			TextView  tv_ticket_count;
			TextView  tv_planStartTime;
			ImageView img_aircom_logo;
			View btn_cancle_order;
			View btn_pay_for_order;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows are inflated once and their child views cached in a ViewHolder tag;
			// recycled rows reuse that holder without calling findViewById again.
			if(convertView==null){
				convertView=LayoutInflater.from(mContext).inflate(R.layout.air_ticket_pending_payment_orderlist_item, parent, false);
				holder=new ViewHolder();
				holder.tv_order_status=(TextView) convertView.findViewById(R.id.tv_order_status);
				holder.tv_ticketOrderID=(TextView) convertView.findViewById(R.id.tv_ticketOrderID);
				holder.tv_totalPrice=(TextView) convertView.findViewById(R.id.tv_totalPrice);
				holder.tv_orderTime=(TextView) convertView.findViewById(R.id.tv_orderTime);
				holder.tv_city_number=(TextView) convertView.findViewById(R.id.tv_city_number);
				holder.tv_ticket_count=(TextView) convertView.findViewById(R.id.tv_ticket_count);
				holder.tv_planStartTime=(TextView) convertView.findViewById(R.id.tv_planStartTime);
				holder.img_aircom_logo=(ImageView) convertView.findViewById(R.id.img_aircom_logo);
				holder.btn_cancle_order=convertView.findViewById(R.id.btn_cancle_order);
				holder.btn_pay_for_order=convertView.findViewById(R.id.btn_pay_for_order);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			final SHAirTicketPaymentOrderListMode.PaymentOrderBean bean = pendingPaymentList.get(position);
			holder.tv_order_status.setText("等待支付");
			holder.tv_ticketOrderID.setText("订单号："+bean.ticketOrderID);
			// Visibility is set in both branches because a recycled row may still carry the
			// previous order's state; rows with orderType "1" have no cancel button.
			if("1".equals(bean.orderType)){//1代表改签
				holder.btn_cancle_order.setVisibility(View.GONE);
				holder.tv_totalPrice.setText("改签补款：¥"+bean.totalPrice);
			}else{
				holder.btn_cancle_order.setVisibility(View.VISIBLE);
				holder.tv_totalPrice.setText("订单金额：¥"+bean.totalPrice);
			}
			holder.tv_orderTime.setText("下单时间："+getDateString(bean.orderTime));
			// airCom must have at least two characters or substring throws; for example start "A",
			// arrive "B", airCom "XYabc" and flight "123" give "A-B XY123".
			holder.tv_city_number.setText(bean.startCity+"-"+bean.arriveCity+" "+bean.airCom.substring(0, 2)+bean.flightNumber);
			holder.tv_ticket_count.setText("×"+bean.ticketNumber);
			holder.tv_planStartTime.setText("计划起飞时间："+getDateString(bean.planStartTime));
			ImgCache.cache(bean.airComLogo, holder.img_aircom_logo).joinCacheList();
			
			// Listeners are set again on every bind, and bean is final so the click captures it,
			// which keeps a recycled row acting on the order at its current position.
			holder.btn_cancle_order.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					modifyTicketOrderStatus(userID, bean.ticketOrderID, "4");//4代表取消订单
				}
			});
			holder.btn_pay_for_order.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The pay button only passes the order id on to the payment screen.
					Intent intent = new Intent(mContext,AirTicketPayForOrderActivity.class);
					intent.putExtra("ticketOrderID", bean.ticketOrderID);
					startActivity(intent);
				}
			});
			return convertView;
		}
		
		/**
		 * Parses the same "yyyy-MM-dd HH:mm" input twice: once for the date part, which
		 * string2DateStringForChinese reformats, and once for "HH:mm". The two are joined with a
		 * space.
		 */
		String getDateString(String time) {
			String ymd = DateUtil.string2DateString(time, "yyyy-MM-dd HH:mm", "yyyy-MM-dd");
			ymd = DateUtil.string2DateStringForChinese(ymd);
			String hhmm = DateUtil.string2DateString(time, "yyyy-MM-dd HH:mm", "HH:mm");
			return (ymd + " " + hhmm);
		}
	}
}
