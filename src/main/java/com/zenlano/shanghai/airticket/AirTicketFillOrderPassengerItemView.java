/*
 * Shows one passenger row of the order form inside a RelativeLayout, built either from layout
 * attributes or from a passenger bean. The bean constructor shows the name, then either a birth
 * date for an infant or a certificate number with a type prefix. The two icon listeners share
 * isShowBooleanIcon: the left icon switches delete mode on and off, and the right icon reports
 * this view and its bean to ClickRightDelCall only while that mode is on. The callback has to be
 * set with setClickRightDelCall before the right icon is tapped in delete mode.
 */
package com.zenlano.shanghai.airticket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.airticket.mode.SHAirTicketPassengerMode;

public class AirTicketFillOrderPassengerItemView extends RelativeLayout {
	
	private View passengerItem;
	private ImageView img_passenger_left,img_passenger_item_right;
	private TextView tv_passenger_name,tv_passenger_certificateNum,tv_passenger_type;
	
	/**
	 * Delete-mode flag shared by both click listeners: the left icon flips it and swaps both
	 * images, and the right icon only acts while it is true.
	 */
	boolean isShowBooleanIcon = false;
	/**
	 * Stays null when the row is built with the layout-attribute constructor, so the delete
	 * callback then receives null.
	 */
	SHAirTicketPassengerMode.PassengerBean bean;//旅客信息
	Context mContext;

	public AirTicketFillOrderPassengerItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// The layout is inflated without a parent and added as this view's child, so initWiget
		// finds every widget under passengerItem.
		passengerItem = View.inflate(context, R.layout.air_ticket_fill_order_passenger_item, null);
		addView(passengerItem);
		initWiget();
	}
	
	public AirTicketFillOrderPassengerItemView(Context context,SHAirTicketPassengerMode.PassengerBean bean) {
		super(context);
		mContext = context;
		this.bean = bean;
		passengerItem = View.inflate(context, R.layout.air_ticket_fill_order_passenger_item, null);
		addView(passengerItem);
		initWiget();
		tv_passenger_name.setText(bean.name);
		
		// A passengerType of "2" marks an infant, so the row shows the infant-ticket label and the
		// birth date in place of a certificate number.
		if("2".equals(bean.passengerType)){//婴儿显示出生日期
			tv_passenger_type.setText("婴儿票");
			tv_passenger_certificateNum.setText("出生日期:"+bean.birthDate);
		}else{
			//按证件类型显示证件号
			String[]certificateTypeBuf = {"身份证:","护照:","军人证:"};
			// certificateType has to be "0", "1" or "2", because it indexes the prefix array; for
			// example "1" with number "E123" shows "护照:E123".
			int index = Integer.valueOf(bean.certificateType);
			// The type label is cleared for non-infant passengers, so only the prefixed
			// certificate number is shown.
			tv_passenger_type.setText("");
			tv_passenger_certificateNum.setText(certificateTypeBuf[index]+bean.certificateNum);
		}
		
	}
	
	/**
	 * 初始化控件
	 */
	 void initWiget(){
		 img_passenger_left = (ImageView) passengerItem.findViewById(R.id.img_passenger_left);
		 img_passenger_item_right = (ImageView) passengerItem.findViewById(R.id.img_passenger_item_right);
		 tv_passenger_name = (TextView) passengerItem.findViewById(R.id.tv_passenger_name);
		 tv_passenger_certificateNum = (TextView) passengerItem.findViewById(R.id.tv_passenger_certificateNum);
		 tv_passenger_type = (TextView) passengerItem.findViewById(R.id.tv_passenger_type);
		 
		 img_passenger_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!isShowBooleanIcon){
					img_passenger_left.setImageResource(R.drawable.air_ticket_fill_order_passenger_left_icon_2);
					img_passenger_item_right.setImageResource(R.drawable.air_ticket_fill_order_passenger_dell_icon);
					isShowBooleanIcon = true;
				}else{
					img_passenger_left.setImageResource(R.drawable.air_ticket_fill_order_passenger_left_icon_1);
					img_passenger_item_right.setImageResource(R.drawable.air_ticket_tv_right_icon);
					isShowBooleanIcon = false;
				}
			}
		});
		 
		 // The row is not removed here: the callback receives this view and its bean and decides
		 // what to do with them.
		 img_passenger_item_right.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isShowBooleanIcon){
					clickRightDelCall.clickRightToDelPassenger(AirTicketFillOrderPassengerItemView.this,bean);
				}
				
			}
		});
	}
	 
	 ClickRightDelCall clickRightDelCall;
	 public void setClickRightDelCall(ClickRightDelCall clickRightDelCall){
		this.clickRightDelCall = clickRightDelCall;
	 }
	 
	 public interface ClickRightDelCall{
		 public void clickRightToDelPassenger(AirTicketFillOrderPassengerItemView delItemview,SHAirTicketPassengerMode.PassengerBean bean);
	 }
}
