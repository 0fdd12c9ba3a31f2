/*
 * Shows the user's air-ticket orders that await payment, together with pending refund and change
 * confirmations, in one ListView. Each time the screen resumes, paymentOrderList fetches the data,
 * appends the confirmation beans after the order beans in one raw list, and installs a new
 * PaymentAdapter. The adapter and the item click listener both choose their behaviour from each
 * element's exact class. Tapping a confirmation row opens a full-screen popup from showAlert, and
 * its confirm button posts RefundTicketConfirm or ChangeTicketConfirm. A successful refund reloads
 * the list; a successful change opens the add-money screen with the summary that showAlert stored
 * in htmlStr.
 */
package com.zenlano.shanghai.airticket.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.airticket.mode.SHAirTicketApi;
import com.zenlano.shanghai.airticket.mode.SHAirTicketPaymentOrderListMode;
import com.zenlano.shanghai.airticket.mode.SHAirTicketPaymentOrderListMode.ConfirmBtnBean;
import com.zenlano.shanghai.airticket.mode.SHAirTicketPaymentOrderListMode.PaymentOrderBean;
import com.zenlano.shanghai.airticket.mode.SHAirTicketSubmitOrderMode;
import com.zenlano.shanghai.utils.DateUtil;
import com.zenlano.shanghai.utils.ScreenAdapterUtils;

import java.util.ArrayList;

import org.json.JSONArray;

import zenlano.kit.BaseActivity;
import zenlano.kit.progress.ProgressView;
import zenlano.sdk.cache.ImgCache;
import zenlano.sdk.config.GlobalConfig;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerControl.ServerListener;
import zenlano.sdk.serverApi.ServerResult;

public class AirTicketPaymentOrderListActivity extends BaseActivity {
	
	private ListView lv_pending_payment_list;
	private ProgressView sh_progress_view;
	private TextView tv_order_empty_remind;
	View root_view;
	
	/**
	 * A raw list that holds both PaymentOrderBean and ConfirmBtnBean objects. It is null until the
	 * first successful load and is reassigned on every reload, so the adapter and the click
	 * listener must read it only after data has arrived.
	 */
	ArrayList paymentOrderList;
	ArrayList<ConfirmBtnBean> confirmBtnList;
	String userID;
	Context mContext = this;
	/**
	 * Set only by showAlert for change confirmations and read later by jumpTO after the server
	 * replies. A refund popup leaves the previous change summary in place.
	 */
	private String htmlStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.air_ticket_payment_orderlist_activity);
		
		// Read once here; every later request from this screen sends this value.
		userID = GlobalConfig.getInstance().userID;
		
		lv_pending_payment_list = (ListView) findViewById(R.id.lv_pending_payment_list);
		sh_progress_view = (ProgressView) findViewById(R.id.sh_progress_view);
		tv_order_empty_remind = (TextView) findViewById(R.id.tv_order_empty_remind);
		root_view = findViewById(R.id.root_view);
		
		lv_pending_payment_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position indexes the same list the adapter reads, so row and bean always
				// match. The check compares exact classes, so subclasses of either bean match
				// neither branch.
				Object obj = paymentOrderList.get(position);
				Class clazz = obj.getClass();
				if(SHAirTicketPaymentOrderListMode.PaymentOrderBean.class==clazz){
					SHAirTicketPaymentOrderListMode.PaymentOrderBean pBean = (PaymentOrderBean) obj;
					String ticketOrderID = pBean.ticketOrderID;
					Intent intent = new Intent(mContext,AirTicketOrderDetailActivity.class);
					intent.putExtra("ticketOrderID", ticketOrderID);
					startActivity(intent);
				}else if(SHAirTicketPaymentOrderListMode.ConfirmBtnBean.class==obj.getClass()){
					// The tapped bean is stored in the btnBean field before the popup is built.
					btnBean = (SHAirTicketPaymentOrderListMode.ConfirmBtnBean) obj;
					showAlert(btnBean);
				}
				
				
			}
			
		});
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("hwr", "onResume");
		// Reloading here also refreshes the list after the user comes back from the order detail
		// or add-money screen.
		paymentOrderList(userID);
	}
	
	
	ConfirmBtnBean btnBean;
	/**
	 * Builds and shows the confirmation popup for one refund or change request, and wires its
	 * cancel and confirm buttons. The parameter shadows the btnBean field, so only the bean passed
	 * in is used.
	 */
	void showAlert(final ConfirmBtnBean btnBean){
		View popupView = getLayoutInflater().inflate(R.layout.air_ticket_refund_and_change_popwindow, null);
		// The popup is sized to the whole screen. Making it focusable lets it take focus and key
		// events away from the list behind it.
		final PopupWindow pop = new PopupWindow(popupView, ScreenAdapterUtils.getScreenWid(), ScreenAdapterUtils.getScreenHeight());
        pop.setFocusable(true);
        pop.showAtLocation(root_view, Gravity.CENTER, 20, 20);
        TextView tv_pop_text1 = (TextView) popupView.findViewById(R.id.tv_pop_text1);
        TextView tv_pop_text2 = (TextView) popupView.findViewById(R.id.tv_pop_text2);
        TextView tv_pop_title = (TextView) popupView.findViewById(R.id.tv_pop_title);
        LinearLayout layout = (LinearLayout) popupView.findViewById(R.id.ll_pop_detail);
        
        // The proposer array is built once here and captured by the confirm listener, so the
        // server receives the same names that the popup shows.
        final JSONArray proposerJsArray = new JSONArray();
        final ArrayList<String> proposer = btnBean.proposer;
        String proposerStr = propserTrim(proposer);
        for(int i=0;i<proposer.size();i++){
        	proposerJsArray.put(proposer.get(i));
        }
        
        
        // When confirmType is "0", the confirm button calls RefundTicketConfirm. Within that case,
        // isVoluntary "0" shows the refund amount and hides the second text, while "1" shows the
        // second text. Any other isVoluntary value leaves both texts as the layout defines them.
        if("0".equals(btnBean.confirmType)){
        	tv_pop_title.setText("退票确认");
        	if("0".equals(btnBean.isVoluntary)){
        		tv_pop_text1.setText(Html.fromHtml(
        				"<font color=#8d8d8d>"+"申请人"+"　　"+"</font>"+"<font color=#2d89c5>"+proposerStr+"</font>"+"<br>"
        				+"<font color=#8d8d8d>"+"退款金额"+"　"+"</font>"+"<font color=#2d89c5>"+"¥"+btnBean.refundMoney+"</font>"+"<br>"
        				+"<font color=#8d8d8d>"+getString(R.string.air_ticket_refund_money_0)+"</font>"+"<br>"
        				+"<font color=#000000>"+"您是否确定退款？"+"</font>"));
        		tv_pop_text2.setVisibility(View.GONE);
        	}else if("1".equals(btnBean.isVoluntary)){
        		tv_pop_text1.setText(Html.fromHtml(
        				"<font color=#8d8d8d>"+"申请人"+"　　"+"</font>"+"<font color=#2d89c5>"+proposerStr+"</font>"+"<br>"
        				+"<font color=#000000>"+getString(R.string.air_ticket_refund_money_1)+"</font>"));
        		tv_pop_text2.setVisibility(View.VISIBLE);
        	}
        }else if("1".equals(btnBean.confirmType)){
        	// planStartTime must be in "yyyy-MM-dd HH:mm" form. The date part is reformatted and
        	// the weekday is appended after a space.
        	String date = DateUtil.string2DateStringForChinese(btnBean.planStartTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd")+" "+DateUtil.getWeek(btnBean.planStartTime, "yyyy-MM-dd HH:mm");
        	String startHHMM = DateUtil.string2DateString(btnBean.planStartTime, "yyyy-MM-dd HH:mm", "HH:mm");
        	String arriveHHMM = DateUtil.string2DateString(btnBean.planArriveTime, "yyyy-MM-dd HH:mm", "HH:mm");
        	tv_pop_title.setText("改签确认");
        	// Kept in a field rather than a local variable because jumpTO forwards this same
        	// summary to the add-money screen once the change succeeds.
        	htmlStr = 
        		    "<font color=#8d8d8d>"+"申请人"+"　　"+"</font>"+"<font color=#2d89c5>"+proposerStr+"</font>"+"<br>"
        			+"<font color=#8d8d8d>"+"航　班"+"　　"+"</font>"+"<font color=#2d89c5>"+btnBean.airCom+btnBean.flightNumber+"</font>"+"<br>"
        			+"<font color=#8d8d8d>"+"日　期"+"　　"+"</font>"+"<font color=#2d89c5>"+date+"</font>"+"<br>"
        			+"<font color=#8d8d8d>"+"起飞时间"+"　"+"</font>"+"<font color=#2d89c5>"+startHHMM+btnBean.startDrome+btnBean.startTeam+"</font>"+"<br>"
        			+"<font color=#8d8d8d>"+"到达时间"+"　"+"</font>"+"<font color=#2d89c5>"+arriveHHMM+btnBean.arriveDrome+btnBean.arriveTeam+"</font>"+"<br>"
        			+"<font color=#8d8d8d>"+"舱　位"+"　　"+"</font>"+"<font color=#2d89c5>"+btnBean.ticketClass+"</font>"+"<br>"
        			+"<font color=#000000>"+getString(R.string.air_ticket_refund_remind_2)+"</font>"
        		;
        	tv_pop_text1.setText(Html.fromHtml(htmlStr));
        	tv_pop_text2.setVisibility(View.GONE);
        }
		
        
		
		popupView.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
			
		});
		
		popupView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The popup is dismissed right after the request starts, without waiting for the
				// server reply. A confirmType that is neither "0" nor "1" just closes it.
				if("0".equals(btnBean.confirmType)){
					RefundTicketConfirm(userID, btnBean.oldOrderID, proposerJsArray, btnBean.isVoluntary, btnBean.refundMoney);
				}else if("1".equals(btnBean.confirmType)){
					ChangeTicketConfirm(userID, btnBean.oldOrderID, proposerJsArray, btnBean.addMoney, btnBean.airCom, btnBean.flightNumber, btnBean.planStartTime, btnBean.planArriveTime, btnBean.startDrome, btnBean.arriveDrome, btnBean.startTeam, btnBean.arriveTeam, btnBean.ticketClass);
				}
				pop.dismiss();
			}
			
		});
	}
	
	/**
	 * Posts the refund confirmation through a ServerControl run by the progress view. An exception
	 * shows the error state. When the result reports isContinue, the whole list is fetched again,
	 * so the handled confirmation row disappears if the server no longer returns it.
	 */
	void RefundTicketConfirm(String userID,String oldOrderID,JSONArray proposer,String isVoluntary,String refundMoney){
		ServerControl sc = new ServerControl("RefundTicketConfirm", "userID",userID,"oldOrderID",oldOrderID,"proposer",proposer,"isVoluntary",isVoluntary,"refundMoney",refundMoney);
		sc.serverListener = new ServerListener(){
			@Override
			public void serverFinish(ServerResult sr) {
				if(sr.exception!=null){
					sh_progress_view.showError();
				}
				boolean isContinue = sr.isContinue;
				if(isContinue){
					// Uses the activity's field rather than the parameter of the same name; both
					// hold the value read in onCreate.
					paymentOrderList(AirTicketPaymentOrderListActivity.this.userID);
				}
				
			}
		};
		sh_progress_view.startControl(sc, null);
	}

	
	/**
	 * Posts the change confirmation with every flight field from the bean. On a continuing result,
	 * the body is parsed into a submit-order mode and passed to jumpTO instead of reloading the
	 * list.
	 */
	void ChangeTicketConfirm(String userID,String oldOrderID,JSONArray proposer,String addMoney,String airCom,String flightNumber,String planStartTime,String planArriveTime,String startDrome,String arriveDrome,String startTeam,String arriveTeam,String ticketClass){
		ServerControl sc = new ServerControl("ChangeTicketConfirm", "userID",userID,"oldOrderID",oldOrderID,"proposer",proposer,"addMoney",addMoney,"airCom",airCom,"flightNumber",flightNumber,"planStartTime",planStartTime,"planArriveTime",planArriveTime,"startDrome",startDrome
				,"arriveDrome",arriveDrome,"startTeam",startTeam,"arriveTeam",arriveTeam,"ticketClass",ticketClass);
		sc.serverListener = new ServerListener(){
			@Override
			public void serverFinish(ServerResult sr) {
				if(sr.exception!=null){
					sh_progress_view.showError();
				}
				boolean isContinue = sr.isContinue;
				if(isContinue){
					SHAirTicketSubmitOrderMode mode = SHAirTicketApi.ChangeTicketConfirm(sr.bodyData);
					jumpTO(mode);
				}
				
			}
		};
		sh_progress_view.startControl(sc, null);
	}
	
	/**
	 * The receiving screen reads the order id, total price, amount already paid and extra amount
	 * under key1 to key4. It also receives the change summary that showAlert last built.
	 */
	void jumpTO(SHAirTicketSubmitOrderMode mode){
		Intent intent = new Intent(mContext,AirTIcketAddMoneyActiviry.class);
		intent.putExtra("key1",mode.ticketOrderID);
		intent.putExtra("key2",mode.orderTotalPrice);
		intent.putExtra("key3",mode.havePayedMoney);
		intent.putExtra("key4", mode.addMoney);
		intent.putExtra("htmlStr", htmlStr);
		Log.d("hwr", "jumpTO"+htmlStr);
		startActivity(intent);
	}

	/**
	 * Fetches the user's pending orders and confirmations. The confirmation beans are appended to
	 * the end of the order list, so they always appear after all orders; for example, 3 orders and
	 * 1 confirmation give 4 rows, and the confirmation is at position 3.
	 */
	void paymentOrderList(String userID){
		ServerControl sc = new ServerControl("paymentOrderList", "userID",userID);
		sc.serverListener = new ServerListener(){
			@Override
			public void serverFinish(ServerResult sr) {
				if(sr.exception!=null){
					sh_progress_view.showError();
				}else if(sr.isContinue){
					SHAirTicketPaymentOrderListMode mode = SHAirTicketApi.paymentOrderList(sr.bodyData);
					paymentOrderList = mode.paymentList;
					confirmBtnList = mode.confirmBtn;
					for (ConfirmBtnBean confirmBtnBean : confirmBtnList) {
						paymentOrderList.add(confirmBtnBean);
						
					}
					
					// An empty combined list hides the ListView and shows the empty reminder
					// instead.
					if(paymentOrderList.size()>0){
						PaymentAdapter adapter = new PaymentAdapter();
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
		
		sh_progress_view.startControl(sc, null);
	
	}
	
	/**
	 * Renders the mixed list with two row layouts, chosen from each element's class. It reads the
	 * activity's paymentOrderList directly and keeps no copy of its own.
	 */
	class PaymentAdapter extends BaseAdapter{
		public static final int ORDER_ITEM = 0;
		public static final int CONFIRM_BTN = 1;

		@Override
		public int getCount() {
			return paymentOrderList.size();
		}

		@Override
		public Object getItem(int position) {
			return paymentOrderList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only the holder that matches this row's type is filled. getViewTypeCount and
			// getItemViewType make sure a recycled convertView always has the same layout, so the
			// tag cast is sound.
			OrderHolder orderHolder = null;
			BtnHolder btnHolder = null;
			Object object = paymentOrderList.get(position);
			int type = getItemViewType(position);
			if(convertView==null){
				if(type==ORDER_ITEM){	//如果是个订单
					convertView = LayoutInflater.from(mContext).inflate(R.layout.air_ticket_pending_payment_orderlist_item, parent, false);
					orderHolder = new OrderHolder();
					orderHolder.tv_order_status = (TextView) convertView.findViewById(R.id.tv_order_status);
					orderHolder.tv_ticketOrderID = (TextView) convertView.findViewById(R.id.tv_ticketOrderID);
					orderHolder.tv_totalPrice = (TextView) convertView.findViewById(R.id.tv_totalPrice);
					orderHolder.tv_orderTime = (TextView) convertView.findViewById(R.id.tv_orderTime);
					orderHolder.tv_city_number = (TextView) convertView.findViewById(R.id.tv_city_number);
					orderHolder.tv_ticket_count = (TextView) convertView.findViewById(R.id.tv_ticket_count);
					orderHolder.tv_planStartTime = (TextView) convertView.findViewById(R.id.tv_planStartTime);
					orderHolder.img_aircom_logo = (ImageView) convertView.findViewById(R.id.img_aircom_logo);
					orderHolder.btn_cancle_order = convertView.findViewById(R.id.btn_cancle_order);
					orderHolder.btn_pay_for_order = convertView.findViewById(R.id.btn_pay_for_order);
					orderHolder.rl_bottom_btn = convertView.findViewById(R.id.rl_bottom_btn);
					// Every inflated order row hides its bottom button bar, so the cancel and pay
					// buttons never appear in this list.
					orderHolder.rl_bottom_btn.setVisibility(View.GONE);
					convertView.setTag(orderHolder);
				}else if(type==CONFIRM_BTN){
					convertView = LayoutInflater.from(mContext).inflate(R.layout.air_ticket_orderlist_confirm_btn_item, parent, false);
					btnHolder = new BtnHolder();
					btnHolder.tv_confirmType = (TextView) convertView.findViewById(R.id.tv_confirmType);
					btnHolder.tv_old_orderid = (TextView) convertView.findViewById(R.id.tv_old_orderid);
					btnHolder.tv_proposer = (TextView) convertView.findViewById(R.id.tv_proposer);
					convertView.setTag(btnHolder);
				}
			}else{
				if(type==ORDER_ITEM){
					orderHolder = (OrderHolder) convertView.getTag();
				}else if(type==CONFIRM_BTN){
					btnHolder = (BtnHolder) convertView.getTag();
				}
			}
			
			//填入数据
			if(type==ORDER_ITEM){
				PaymentOrderBean pBean = (PaymentOrderBean) object;
				
				// ticketOrderStatus must parse as an integer from 0 to 11, because it indexes this
				// 12-entry label array. A non-numeric value or any other number throws.
				String[] statusStrArray = {"待付款","已支付","出票失败","已出票","已取消","已退票，退款处理中","已退票","已废票","已改签、等待补款","已改签","退票申请中","改签申请中"};
				orderHolder.tv_order_status.setText(statusStrArray[Integer.valueOf(pBean.ticketOrderStatus)]);
				orderHolder.tv_ticketOrderID.setText("订单号："+pBean.ticketOrderID);
				orderHolder.tv_totalPrice.setText("订单金额："+"¥"+pBean.totalPrice);
				orderHolder.tv_orderTime.setText("下单时间："+getDateString(pBean.orderTime));
				
				// Only the first two characters of airCom are shown before the flight number, so
				// airCom needs at least two characters.
				orderHolder.tv_city_number.setText(pBean.startCity+"-"+pBean.arriveCity+" "+pBean.airCom.substring(0, 2)+pBean.flightNumber);
				orderHolder.tv_ticket_count.setText("×"+pBean.ticketNumber);
				orderHolder.tv_planStartTime.setText("计划起飞时间: "+getDateString(pBean.planStartTime));
				
				// Queues the airline logo for loading into the recycled ImageView.
				ImgCache.cache(pBean.airComLogo, orderHolder.img_aircom_logo).joinCacheList();

			}else if(type==CONFIRM_BTN){
				ConfirmBtnBean confirmBtnBean = (ConfirmBtnBean) object;
				// Any confirmType other than "0" gets the change reminder, even though the popup
				// handles only "0" and "1".
				if("0".equals(confirmBtnBean.confirmType)){
					btnHolder.tv_confirmType.setText("请尽快进行退款确认！");
				}else{
					btnHolder.tv_confirmType.setText("请尽快进行改签确认！");
				}
				btnHolder.tv_old_orderid.setText("原订单号：" + confirmBtnBean.oldOrderID);
				ArrayList<String> proposerJSArray = confirmBtnBean.proposer;
				btnHolder.tv_proposer.setText("申请人："+propserTrim(proposerJSArray));
			}
			
			return convertView;
		}
		
		@Override
		public int getItemViewType(int position) {
			Object object = paymentOrderList.get(position);
			if(SHAirTicketPaymentOrderListMode.PaymentOrderBean.class==object.getClass()){
				return ORDER_ITEM;
			}else if(SHAirTicketPaymentOrderListMode.ConfirmBtnBean.class==object.getClass()){
				return CONFIRM_BTN;
			}
			// An element of any other class falls back to the order layout, and getView would then
			// cast it to PaymentOrderBean.
			return ORDER_ITEM;
		}

		@Override
		public int getViewTypeCount() {
			// Must equal the number of distinct values getItemViewType returns, so the ListView
			// keeps one recycle pool per layout.
			return 2;
		}

		class BtnHolder{
			TextView tv_confirmType;
			TextView tv_old_orderid;
			TextView tv_proposer;
		}
		
		class OrderHolder{
			TextView tv_order_status;
			TextView tv_ticketOrderID;
			TextView tv_totalPrice;
			TextView tv_orderTime;

			TextView tv_city_number;
			TextView tv_ticket_count;
			TextView tv_planStartTime;
			View rl_bottom_btn;
			ImageView img_aircom_logo;
			
			View btn_cancle_order;
			View btn_pay_for_order;
		}
		
		/**
		 * Expects "yyyy-MM-dd HH:mm" input. The date part is reformatted by DateUtil into its
		 * Chinese form, and the hour and minute are appended after a space.
		 */
		String getDateString(String time){
			String ymd = DateUtil.string2DateString(time, "yyyy-MM-dd HH:mm", "yyyy-MM-dd");
			ymd = DateUtil.string2DateStringForChinese(ymd);
			String hhmm = DateUtil.string2DateString(time, "yyyy-MM-dd HH:mm", "HH:mm");
			return ymd+" "+hhmm;
		}

	}
	/**
	 * Joins the proposer names with "/" and no surrounding spaces; for example, ["A","B","C"]
	 * gives "A/B/C", and an empty list gives an empty string. Both the list rows and the popup use
	 * it.
	 */
	String propserTrim(ArrayList<String> proposerJA){
		StringBuffer buffer = new StringBuffer();
		for(int i=0;i<proposerJA.size();i++){
			if(i==0){
				buffer.append(proposerJA.get(i));
			}else{
				buffer.append("/"+proposerJA.get(i));
			}
		}
		return buffer.toString();
	}

}
