/*
 * Builds and submits an order for pickup. On creation the date field is set to today, the user id
 * is read from the global config, and a bill request is sent; its response sets the bill id and
 * total price text and feeds each goods row to OrderAdapter. Tapping the date field opens a picker
 * seeded from the field's text. Tapping pay checks the contact name and bill id, then submits them
 * with the date text. A submit response with a payment URL opens it in a web screen and closes
 * this one.
 */
package com.zenlano.shanghai.business.order;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.business.model.BillCreateMode;
import com.zenlano.shanghai.business.model.SHBusinessApi;
import com.zenlano.shanghai.utils.DateUtil;
import com.zenlano.shanghai.utils.DialogUtils;
import com.zenlano.shanghai.utils.NumberFormatUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import zenlano.kit.BaseActivity;
import zenlano.kit.progress.ProgressDialog;
import zenlano.kit.web.WebActivity;
import zenlano.sdk.config.GlobalConfig;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

/**
 * 
 * @Description 生成订单
 */
public class BusinessOrderCreateActivity extends BaseActivity implements View.OnClickListener{
	
	private Context mContext = this;
	
	/**
	 * Built during field initialization, with mContext already pointing at this activity.
	 */
	private OrderAdapter listViewAdapter = new OrderAdapter(mContext);
	private ListView listView;
	private TextView order_pay_text, oder_time;
	private EditText et_contact_person;
	private TextView order_phone;
	
	private String userId;
	private String userName;
	private String date;
	private SimpleDateFormat yearFormat, monthFormat;
	private String billId;
	
	/**
	 * Pickup date with dashes between year, month and day, written only by the date picker
	 * callback.
	 */
	private String intentDate;//提货日期
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_order_create_activity);
		
		// Widgets must be bound first, because the next lines write into oder_time.
		initWiget();
		
		Calendar c = Calendar.getInstance();  
    	Date departDate  = c.getTime();
    	yearFormat = new SimpleDateFormat("yyyy年");
    	monthFormat = new SimpleDateFormat("MM月dd日");
    	
    	// The field text follows the "yyyy年MM月dd日" pattern, the same one the date click handler
    	// parses back.
    	date = yearFormat.format(departDate)+monthFormat.format(departDate);
    	oder_time.setText(date);
    	
		userId = GlobalConfig.getInstance().userID;
		
		// Runs on every onCreate, and billId stays null until its response succeeds.
		billCreate();
	}
	
	private void initWiget() {
		
		listView = (ListView) findViewById(R.id.order_listView);
		// The header scrolls with the goods list, so the contact and time fields are looked up in
		// it, while the phone, total and pay button come from the activity layout.
		LinearLayout innerScrollLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.business_order_create_inner_scrol_layout, null);
		listView.addHeaderView(innerScrollLayout);
		listView.setAdapter(listViewAdapter);
		et_contact_person = (EditText) innerScrollLayout.findViewById(R.id.et_contact_person);
		
		order_phone = (TextView) this.findViewById(R.id.order_phone);
		order_phone.setText(GlobalConfig.getInstance().userPhone);
		
		oder_time = (TextView) innerScrollLayout.findViewById(R.id.order_time);
		oder_time.setOnClickListener(this);
		order_pay_text = (TextView) this.findViewById(R.id.order_pay_text);
		this.findViewById(R.id.order_pay_button).setOnClickListener(this);
		
	}
	
	/**
	 * 创建账单
	 */
	private void billCreate() {
		
		ServerControl sc = new ServerControl("billCreate");
		sc.serverListener = new ServerControl.ServerListener() {
			
			@Override
			public void serverFinish(ServerResult sr) {
				// When isContinue is false nothing changes, so a later pay tap reports that bill
				// creation failed.
				if (sr.isContinue) {
					
					BillCreateMode mode = SHBusinessApi.billCreate(sr.bodyData);
					billId = mode.billID;
					order_pay_text.setText(String.format(getString(R.string.cart_allprice), mode.billPrice));
					// Each add notifies the adapter, so n goods cause n list refreshes.
					if(mode.goodsList.size() > 0){
						for (BillCreateMode.ShopBean bean : mode.goodsList) {
							listViewAdapter.add(bean);
						}
					}
				}
			}
		};
		new ProgressDialog(mContext).startControl(sc, "...");
	}
	
	/**
	 * 提交订单
	 */
	private void submitOrder(String billID, String userID, String contactPerson, String pickUpTime) {
		
		// Parameters are passed as alternating name and value strings.
		ServerControl sc = new ServerControl("submitOrder", "billID", billID, "userID", userID, "contactPerson", contactPerson, "pickUpTime", pickUpTime);
		sc.serverListener = new ServerControl.ServerListener() {
			
			@Override
			public void serverFinish(ServerResult sr) {
				if (sr.isContinue) {
					
					BillCreateMode mode = SHBusinessApi.submitOrder(sr.bodyData);
					// Without a payment URL the screen stays open and shows nothing more.
					if (!TextUtils.isEmpty(mode.payUrl)) {
						Intent intent = new Intent(BusinessOrderCreateActivity.this,WebActivity.class);
						intent.putExtra("url", mode.payUrl);
						intent.putExtra("isParam", "0");
						mContext.startActivity(intent);
						// Finishing right after launch means Back from the payment page does not
						// return to this form.
						finish();
					}
				}
			}
		};
		new ProgressDialog(mContext).startControl(sc, "...");
	}

	/**
	 * 检查用户输入是否正常
	 */
	private String  checkUserInputValues() {
		userName = et_contact_person.getText().toString();
		if(TextUtils.isEmpty(userName)) {
			return "请输入提货人名称";
		}
		return "0";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_pay_button:
			String msg = checkUserInputValues();
			if (!"0".equals(msg)) {
				DialogUtils.showAlertMsg(mContext, msg);
				return;
			}
			// billId is empty while the bill response is pending or if it failed.
			if (TextUtils.isEmpty(billId)) {
				DialogUtils.showAlertMsg(mContext, "账单创建失败");
				return;
			}
			// The pickup time sent is the displayed text in the 年月日 pattern, not intentDate.
			submitOrder(billId, userId, userName, oder_time.getText().toString());
			
			break;

		case R.id.order_time:
			Calendar cd = Calendar.getInstance();
			Date date = null;
			try {
				// Parses with the same pattern used in onCreate and onDateSet, so the picker opens
				// on the shown date.
				date = DateUtil.getDateByTimeString(oder_time.getText().toString(),"yyyy年MM月dd日");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			cd.setTime(date);
			new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

					// DatePicker months start at zero, so monthOfYear 0 becomes month 1.
					int month = monthOfYear+1;
					oder_time.setText(year + "年" + NumberFormatUtil.numberFormat(month) + "月"	+ NumberFormatUtil.numberFormat(dayOfMonth) + "日");
					
					intentDate = year + "-" + NumberFormatUtil.numberFormat(month)+ "-" + NumberFormatUtil.numberFormat(dayOfMonth);
				}
			}, cd.get(Calendar.YEAR), cd.get(Calendar.MONTH), cd.get(Calendar.DATE)).show();
			
			break;
		}
	}
}
