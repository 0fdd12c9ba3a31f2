/*
 * Android screen where the user completes an order for one chosen flight and fare and submits it
 * to the server. onCreate reads the flight and fare objects from the intent extras and builds
 * display strings, initWiget binds the views and parses the fare prices, and flushData recomputes
 * the passenger count and total whenever passengers or toggles change. The passenger and address
 * pickers are started for a result and merged back in onActivityResult. flag stops a picker
 * opening twice and flag2 stops a second submit; onResume clears both. A reply that carries an
 * order ID opens the payment screen.
 */
package com.zenlano.shanghai.airticket;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.airticket.address.AirTicketDeliveryAddressActivity;
import com.zenlano.shanghai.airticket.mode.SHAirTicketApi;
import com.zenlano.shanghai.airticket.mode.SHAirTicketDeliveryAddressMode.DeliveryAddressBean;
import com.zenlano.shanghai.airticket.mode.SHAirTicketPassengerMode.PassengerBean;
import com.zenlano.shanghai.airticket.mode.SHAirTicketSubmitOrderMode;
import com.zenlano.shanghai.airticket.mode.SHButicketMode.TicketType;
import com.zenlano.shanghai.airticket.mode.SHButicketMode.Ticketbean;
import com.zenlano.shanghai.airticket.passenger.AirTicketPassengerSelectActivity;
import com.zenlano.shanghai.utils.DateUtil;
import com.zenlano.shanghai.utils.SmsUtils;

import java.util.ArrayList;

import org.json.JSONArray;

import zenlano.kit.BaseActivity;
import zenlano.kit.progress.ProgressDialog;
import zenlano.sdk.config.GlobalConfig;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

/**
 * 填写订单
 */
public class AirTicketFillOrderActivity extends BaseActivity  implements
View.OnClickListener,AirTicketFillOrderPassengerItemView.ClickRightDelCall, TextWatcher{

	/**
	 * 航班信息 机票起飞时间
	 */
	private String planStartTime;
	/**
	 * 机票抵达时间
	 */
	private String planArriveTime;
	/**
	 * 航班日期
	 */
	private String date;
	/**
	 * 根据航班日期算出来的星期
	 */
	private String week;
	/**
	 * Read from the flight object and sent unchanged with the order.
	 */
	private String airComCode;
	/**
	 * 出发地机场代码
	 */
	private String startCityCode;
	/**
	 * 目的地机场代码
	 */
	private String destCityCode;
	/**
	 * 出发地城市
	 */
	private String startCity;
	/**
	 * 目的地城市
	 */
	private String arriveCity;
	/**
	 * 航空公司+航班号
	 */
	private String airCom;
	/**
	 * Used both in the airCom display string and as its own order field.
	 */
	private String flightNumber;
	/**
	 * 航班ID
	 */
	private String flightID;
	/**
	 * 票价
	 */
	private String ticketPrice;
	private String discount;
	/**
	 * 机建费
	 */
	private String constructionFee;
	/**
	 * 燃油费
	 */
	private String fuelFee;
	/**
	 * 总价
	 */
	private String allPrice;
	/**
	 *     机票等级ID:
	 */
	private String ticketClassID;
	/**
	 * Taken from GlobalConfig in onCreate and sent as the order's userID.
	 */
	private String userID;
	/**
	 * 联系电话
	 */
	private String contactNumber;
	/**
	 * "1" while the insurance switch is on; starts on, matching choose1 = true and price5 = 20.
	 */
	private String accidentInsurance = "1";
	/**
	 * "0" while the reimbursement switch is off; starts off, matching choose2 = false and price4 =
	 * 0.
	 */
	private String reimbursement = "0";
	/**
	 * 0:机场自行打印行程单 1:快递
	 */
	private String deliveryWay;
	/**
	 * Set only by the address page result (1011), so it stays null until an address is picked.
	 */
	private String deliveryAddressID;
	
	private TextView tv_title_right;
	private TextView tv_flightID;
	private TextView tv_date;
	private TextView tv_planStartTime;
	private TextView tv_planArriveTime;
	private TextView tv_ticketPrice;
	private TextView tv_contactNumber;
	private TextView tv_accidentInsurance;
	private TextView tv_invoice;
	private TextView tv_deliveryAddressID;
	private TextView tv_user_count_price;
	private TextView tv_passenger_count;
	private TextView tv_post_price;
	private View tv_passengerIDArray;
	private View btn_submit_order;
	private View rl_deliveryAddressID;
	private View ll_is_reimbursement;
	private View ll_is_need_post;
	
	LinearLayout ll_passenger_list;
	Spinner spinner_deliveryWay;
	private ImageView img_accidentInsurance_1;
	private ImageView img_reimbursement_2;

	Context mContext = this;
	/**
	 * Current states of the insurance switch (choose1) and the reimbursement switch (choose2);
	 * each click flips one.
	 */
	boolean choose1 = true;
	boolean choose2 = false;
	/**
	 * Drives the count, the total and the submitted IDs, and is mirrored one-for-one by the rows
	 * in ll_passenger_list.
	 */
	ArrayList<PassengerBean> passengerList = new ArrayList<PassengerBean>();
	EditText et_contactNumber;
	/**
     * 价格信息
     */
	private Double price1;
	private String priceStr;
	private double price2;
	private double price3;
	private double price4;
	private double price5 = 20.0;
	private double price6;
	private double totalPrice = 0;
	/**
	 * Parsed into price4 when reimbursement is switched on and shown in the express delivery fee
	 * text.
	 */
	private String postPrice = "0";
	int passengerCount = 0;
	/**
	 * 	机票对象、政策对象
	 */
	private Ticketbean ticketOuter;
	private TicketType ticketInner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.air_ticket_fill_order_activity);
		userID = GlobalConfig.getInstance().userID;
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			// key1 holds the flight and key2 the chosen fare; key5 and key6 hold the city names.
			ticketOuter = (Ticketbean) mBundle.getSerializable("key1");
			ticketInner = (TicketType) mBundle.getSerializable("key2");
			flightID = ticketOuter.flightID;
			ticketClassID = ticketInner.ticketClassID;
			airComCode = ticketOuter.airComCode;
			startCityCode = ticketOuter.startAirPortCode;
			destCityCode = ticketOuter.arriveAirPortCode;
			startCity = mBundle.getString("key5");
			arriveCity = mBundle.getString("key6");
			flightNumber = ticketOuter.flightNumber;
			airCom = ticketOuter.airCom+ticketOuter.flightNumber;
			// The flight time comes as "yyyy-MM-dd HH:mm"; it is split into a date part with its
			// weekday and an "HH:mm" part.
			date = DateUtil.string2DateString(ticketOuter.planStartTime, "yyyy-MM-dd HH:mm","yyyy-MM-dd");
			week = DateUtil.getWeek(date,"yyyy-MM-dd");	
			planStartTime = DateUtil.string2DateString(ticketOuter.planStartTime, "yyyy-MM-dd HH:mm","HH:mm");
			// The display start time gets the airport and terminal appended after a space; the raw
			// time stays in ticketOuter for the order.
			planStartTime = planStartTime + " " +ticketOuter.startDrome+ticketOuter.startTeam;
			planArriveTime = DateUtil.string2DateString(ticketOuter.planArriveTime, "yyyy-MM-dd HH:mm", "HH:mm");
			planArriveTime = planArriveTime + " " +ticketOuter.arriveDrome+ticketOuter.arriveTeam;
			ticketPrice = ticketInner.ticketPrice;
			discount = ticketInner.discount;
			constructionFee = ticketInner.constructionFee;
			fuelFee = ticketInner.fuelFee;
			allPrice = ticketInner.allPrice;
			// The full fare is the base for the child and infant prices in flushData.
			price6 = Double.valueOf(allPrice);
			priceStr = "机票价¥"+ticketPrice + "机建¥"+constructionFee + "燃油¥"+fuelFee;
			Log.d("hwr", "flightID:"+flightID);
		}
		// initWiget parses the price fields set above, so this block has to run first.
		initWiget();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning from a picker or the payment page allows both actions again. onResume runs
		// after onActivityResult, so this flushData call also shows the returned passengers.
		flag = 0;
		flag2 = 0;
		flushData();
	}

	void initWiget(){
		tv_title_right = (TextView) findViewById(R.id.tv_title_right);
		tv_flightID = (TextView) findViewById(R.id.tv_flightID);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_planStartTime = (TextView) findViewById(R.id.tv_planStartTime);
		tv_planArriveTime = (TextView) findViewById(R.id.tv_planArriveTime);
		tv_ticketPrice = (TextView) findViewById(R.id.tv_ticketPrice);
		tv_contactNumber = (TextView) findViewById(R.id.tv_contactNumber);
		tv_accidentInsurance = (TextView) findViewById(R.id.tv_accidentInsurance);
		tv_invoice = (TextView) findViewById(R.id.tv_invoice);
		tv_deliveryAddressID = (TextView) findViewById(R.id.tv_deliveryAddressID);
		tv_user_count_price = (TextView) findViewById(R.id.tv_user_count_price);
		tv_passenger_count = (TextView) findViewById(R.id.tv_passenger_count);
		tv_post_price = (TextView) findViewById(R.id.tv_post_price);
		ll_passenger_list = (LinearLayout) findViewById(R.id.ll_passenger_list);
		et_contactNumber = (EditText) findViewById(R.id.et_contactNumber);
		// Keeps contactNumber in step with the field; submit reads that field, not the EditText.
		et_contactNumber.addTextChangedListener(this);
		tv_passengerIDArray = findViewById(R.id.tv_passengerIDArray);
		btn_submit_order = findViewById(R.id.btn_submit_order);
		rl_deliveryAddressID =  findViewById(R.id.rl_deliveryAddressID);
		ll_is_reimbursement = (View) findViewById(R.id.ll_is_reimbursement);
		ll_is_need_post = (View) findViewById(R.id.ll_is_need_post);

		spinner_deliveryWay = (Spinner) findViewById(R.id.spinner_deliveryWay);
		img_accidentInsurance_1 = (ImageView) findViewById(R.id.img_accidentInsurance_1);
		img_reimbursement_2 = (ImageView) findViewById(R.id.img_reimbursement_2);

		tv_title_right.setOnClickListener(this);
		img_accidentInsurance_1.setOnClickListener(this);
		img_reimbursement_2.setOnClickListener(this);
		tv_passengerIDArray.setOnClickListener(this);
		btn_submit_order.setOnClickListener(this);
		tv_invoice.setOnClickListener(this);
		rl_deliveryAddressID.setOnClickListener(this);
		// The spinner position matches deliveryWay: 0 is "0" (print at the airport), 1 is "1"
		// (express).
		String[] array={"机场自行打印行程单","快递"};
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.my_spinner_text_view, array);
		spinner_deliveryWay.setAdapter(adapter);
		spinner_deliveryWay.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos,
					long id) {
				if (pos == 0) {
					ll_is_need_post.setVisibility(View.GONE);
					tv_post_price.setText("请自行在机场自助值机柜台办理或询问相关航空公司柜台");
					deliveryWay = "0";
				}else {
					ll_is_need_post.setVisibility(View.VISIBLE);
					tv_post_price.setText("配送费：　"+postPrice + "元");
					deliveryWay = "1";
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Hides the fee row but leaves deliveryWay as it was.
				ll_is_need_post.setVisibility(View.GONE);
				tv_post_price.setText("请自行在机场自助值机柜台办理或询问相关航空公司柜台");
			}
		});
		tv_flightID.setText("航班：　　"+airCom);
		tv_date.setText("日期：　　"+date +"　"+week);
		tv_planStartTime.setText("起飞时间："+planStartTime);
		tv_planArriveTime.setText("到达时间："+planArriveTime);
		tv_ticketPrice.setText("票价：　　"+priceStr);
		// The fare strings must be numeric; Double.valueOf throws NumberFormatException otherwise.
		price1 = Double.valueOf(ticketPrice);
		price2 = Double.valueOf(constructionFee);
		price3 = Double.valueOf(fuelFee);
	}

	void flushData(){
		// Rebuilds the total from nothing on each call, so it can run repeatedly after any change.
		passengerCount = passengerList.size();
		tv_passenger_count.setText(String.valueOf("×"+passengerCount));
		totalPrice = 0;int type1 = 0;
		if (passengerList.size()>0) {
			for (PassengerBean passenger : passengerList) {
				String passengerType = passenger.passengerType;
				// Type "0" pays ticket, construction fee and fuel; "1" pays half of (full fare
				// plus fuel); "2" pays a tenth of the full fare; any other type adds only
				// insurance. Example: ticket 800, fee 50, fuel 20, full fare 870, insurance on. An
				// adult adds 870 + 20 = 890 and a child adds 445 + 20 = 465, so the total is
				// 1355.0.
				if ("0".equals(passengerType)) {
					totalPrice += price1+price2+price3;
					type1++;
				}else if ("1".equals(passengerType)) {
					totalPrice += (price6+price3)/2;
				}else if ("2".equals(passengerType)) {
					totalPrice += (price6)/10;
				}
				totalPrice += price5;
			}
			// The reimbursement charge is added once per order and only when at least one
			// passenger is chosen.
			totalPrice += price4;
		}
		// Appending "0" turns a one-decimal double such as 1355.0 into "1355.00".
		tv_user_count_price.setText("¥"+totalPrice+"0");
		tv_accidentInsurance.setText("是否购买航空保险　¥20／人×"+passengerList.size());
	}

	/**
	 * 防止重复打开选择页面
	 */
	int flag = 0;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_right:
			// Asks for confirmation before dialling the fixed service number.
			showPhoneDialog("010-55501234");
			break;
		case R.id.tv_passengerIDArray:
			if (flag == 0) {
				flag = 1;
				Intent intent=new Intent(this, AirTicketPassengerSelectActivity.class);
				Bundle b = new Bundle();
				// The current list is passed so the picker can show who is already chosen.
				b.putSerializable("passengerListIsChecked", passengerList);
				intent.putExtras(b);
				// Both pickers use request code 100; onActivityResult tells them apart by
				// resultCode.
				startActivityForResult(intent, 100);
			}
			break;
		case R.id.img_accidentInsurance_1:
			if (!choose1) {
				img_accidentInsurance_1.setImageDrawable(getResources().getDrawable(R.drawable.air_ticket_switch_true_icon));
				choose1 = true;
				accidentInsurance = "1";
				price5 = 20.0;
			}else {
				choose1 = false;
				accidentInsurance = "0";
				price5 = 0;
				img_accidentInsurance_1.setImageDrawable(getResources().getDrawable(R.drawable.air_ticket_switch_false_icon));
			}
			flushData();
			break;
		case R.id.img_reimbursement_2:
			if (!choose2) {
				img_reimbursement_2.setImageDrawable(getResources().getDrawable(R.drawable.air_ticket_switch_true_icon));
				ll_is_reimbursement.setVisibility(View.VISIBLE);
				choose2 = true;
				reimbursement = "1";
				// Reads postPrice at the moment of the click, then flushData adds it once to the
				// total.
				price4 = Double.valueOf(postPrice);
			}else {
				choose2 = false;
				reimbursement = "0";
				img_reimbursement_2.setImageDrawable(getResources().getDrawable(R.drawable.air_ticket_switch_false_icon));
				ll_is_reimbursement.setVisibility(View.GONE);
				price4 = 0;
			}
			flushData();
			break;
		case R.id.rl_deliveryAddressID:
			if (flag == 0) {
				flag = 1;
				Intent intent=new Intent(this, AirTicketDeliveryAddressActivity.class);
				startActivityForResult(intent, 100);
			}
			break;
		case R.id.btn_submit_order:
			// Copies every fare description entry into a JSON array for the order.
			JSONArray descriptionList = new JSONArray();
			for(int i=0;i<ticketInner.tinfoList.size();i++){
				descriptionList.put(ticketInner.tinfoList.get(i));
			}
			// flag2 stays 1 while a request is in flight. It is cleared by the reminder dialog, by
			// the reply, or by onResume.
			if (flag2 == 0) {
				// flag2 is set before validation, so each failing check must clear it again;
				// showRemindDialog does that.
				flag2 = 1;
				if (passengerList.size() <=0) {
					showRemindDialog("请选择乘机人");
					break;
				}
				if (TextUtils.isEmpty(contactNumber)) {
					showRemindDialog("请输入联系电话");
					break;
				}
				// Rebuilt on each submit so that passengers removed since the last attempt are not
				// sent.
				passengerIDArray = new JSONArray();
				for (PassengerBean passenger : passengerList) {
					passengerIDArray.put(passenger.passengerID);
				}
				fly_submitOrder(flightID, ticketClassID, airComCode, startCityCode, destCityCode,
						date, ticketOuter.airCom, ticketOuter.planStartTime, ticketOuter.planArriveTime, ticketOuter.startDrome, ticketOuter.arriveDrome,
						ticketOuter.startTeam, ticketOuter.arriveTeam,startCity, arriveCity,
						ticketInner.ticketPrice, ticketInner.constructionFee, ticketInner.fuelFee, flightNumber,
						userID, passengerIDArray, contactNumber, accidentInsurance, reimbursement, deliveryWay, deliveryAddressID,
						String.valueOf(totalPrice+0.0),descriptionList);
			}
			break;
		default:
			break;
		}
	}
	JSONArray passengerIDArray ;

	/**
	 * Both buttons only close the dialog. The guard is cleared right after show, not when a button
	 * is tapped.
	 */
	void showRemindDialog(String hintStr){
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setMessage(hintStr);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		// Not cancelable, so the user has to tap a button to dismiss it.
		builder.setCancelable(false);
		builder.show();
		flag2 = 0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data, such as a picker closed with back, changes nothing.
		if (data != null) {
			Bundle mBundle = data.getExtras();
			switch (resultCode) {
			// 1001 is the passenger page result and 1011 the address page result. Other results
			// with data are ignored.
			case 1001:
				@SuppressWarnings("unchecked")
				ArrayList<PassengerBean> passengerListIsChecked = (ArrayList<PassengerBean>) mBundle.getSerializable("passengerListIsChecked");
				if (passengerListIsChecked != null && passengerListIsChecked.size()>0) {
					for (PassengerBean passenger : passengerListIsChecked) {
						if (!passengerList.contains(passenger)) {
							passengerList.add(passenger);
							AirTicketFillOrderPassengerItemView itemView = new AirTicketFillOrderPassengerItemView(mContext, passenger);
							itemView.setClickRightDelCall(this);
							ll_passenger_list.addView(itemView);
						}
					}
					// Runs only when something was returned; onResume recomputes again afterwards.
					flushData();
				}
				break;
			case 1011://配送地址页面选中的地址
				// Only the first entry of the returned address list is used.
				DeliveryAddressBean address = ((ArrayList<DeliveryAddressBean>) mBundle.getSerializable("deliveryListIsChecked")).get(0);
				deliveryAddressID = address.deliveryAddressID;
				tv_deliveryAddressID.setText(address.recipientsName + "\n" + address.detailedAddress + "\n" + address.postalCode);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void clickRightToDelPassenger(AirTicketFillOrderPassengerItemView itemView , PassengerBean passenger) {
		// The row and the bean are removed together so that the view list and passengerList stay
		// aligned.
		ll_passenger_list.removeView(itemView);
		passengerList.remove(passenger);
		flushData();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Copies the whole text after every edit, so contactNumber is empty exactly when the field
		// is.
		contactNumber = et_contactNumber.getText().toString();
	}

	/**
	 * 防止重复提交订单
	 */
	int flag2 = 0;
	/**
	 * The parameters shadow the fields of the same name. The caller passes ticketOuter's raw
	 * airline name and "yyyy-MM-dd HH:mm" times, not the display strings built in onCreate.
	 */
	void fly_submitOrder(String flightID, String ticketClassID, String airComCode, String startCityCode, 
			String destCityCode, String date, String airCom, String planStartTime, String planArriveTime,
			String startDrome, String arriveDrome, String startTeam, String arriveTeam, String startCity, String arriveCity, String ticketPrice, 
			String constructionFee, String fuelFee, String flightNumber, String userID,
			JSONArray passengerIDArray, String contactNumber, String accidentInsurance, 
			String reimbursement, String deliveryWay, String deliveryAddressID, String userCountPrice, JSONArray descriptionList) {
		// The name array and the value array are parallel, 28 entries each in the same order; a
		// field added to one must go in the same position in the other.
		final ServerControl sc = new ServerControl("fly_submitOrder",
				new String[] { "flightID", "ticketClassID", "airComCode", "startCityCode",
				"destCityCode", "date", "airCom", "planStartTime", "planArriveTime", 
				"startDrome", "arriveDrome", "startTeam", "arriveTeam",  "startCity","arriveCity", "ticketPrice", "constructionFee",
				"fuelFee", "flightNumber", "userID", "passengerIDArray",
				"contactNumber", "accidentInsurance", "reimbursement", "deliveryWay",
				"deliveryAddressID", "userCountPrice", "descriptionList", },
				new Object[] { flightID, ticketClassID, airComCode, startCityCode, 
				destCityCode, date, airCom, planStartTime, planArriveTime,
				startDrome, arriveDrome, startTeam, arriveTeam, startCity,arriveCity, ticketPrice, constructionFee,
				fuelFee, flightNumber, userID, passengerIDArray,
				contactNumber, accidentInsurance, reimbursement, deliveryWay, 
				deliveryAddressID, userCountPrice,descriptionList, });
		sc.serverListener = new ServerControl.ServerListener() {
			@Override
			public void serverFinish(ServerResult sr) {
				Log.d("hwr", sc.sendJson.toString());
				Log.d("hwr", String.valueOf(sr.bodyData));
				// The guard is cleared on every reply, so the order can be submitted again after an
				// exception too.
				if (sr.exception == null) {
					if (sr.isContinue) {
						// Parses the reply only when there was no exception and the result says to
						// continue.
						SHAirTicketSubmitOrderMode mobile = SHAirTicketApi.fly_submitOrder(sr.bodyData);
						String ticketOrderID = mobile.ticketOrderID;
						// Without an order ID the screen stays open and shows no message.
						if (!TextUtils.isEmpty(ticketOrderID)) {
							Intent intent = new Intent(mContext,AirTicketPayForOrderActivity.class); 
							intent.putExtra("ticketOrderID", ticketOrderID);
							startActivity(intent);
						}
					}
				}
				flag2 = 0;
			}
		};
		// The request runs through ProgressDialog with a please-wait message; serverFinish is
		// called with the result.
		new ProgressDialog(mContext).startControl(sc, "正在提交订单，请稍候...");
	}
	
	/**
	 * Shows the number and calls it through SmsUtils.call only if the user confirms; cancel just
	 * dismisses.
	 */
	public void showPhoneDialog(final String str) {
		AlertDialog.Builder mDialog = new AlertDialog.Builder(mContext)
				.setTitle(R.string.viewpager_traffic_bus_line_detail_prompt_call)
				.setMessage(str)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						SmsUtils.call(str, AirTicketFillOrderActivity.this);
					}
					
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
					
				});
		mDialog.create().show();
		
	}
	
}
