/*
 * An overlay with P1 and P2 buttons for the car-finding screen. A tap reports the button's id and
 * its label through clickView1_1. A touch on the overlay outside the buttons hides it and is
 * consumed. setCallback must be called before a button is tapped.
 */
package com.zenlano.shanghai.stophelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenlano.shanghai.R;

/**
 * Function:
 * 查找车辆 界面的 P1 P2 按钮
 */
public class Dialog_view1_1 extends FrameLayout implements View.OnClickListener {
	TextView stop1,stop2;
	public Dialog_view1_1(Context parent, AttributeSet attrs) {
		super(parent, attrs);
		View view=inflate(parent, R.layout.stopcar_henlper_dialogview1_1, null);
		stop1=(TextView)view.findViewById(R.id.stophelper_p1);
		stop2=(TextView)view.findViewById(R.id.stophelper_p2);
		stop1.setOnClickListener(this);
		stop2.setOnClickListener(this);
		addView(view );
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				setVisibility(View.GONE);
				return true;
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Unlike Dialog_view1, the id reported here is the tapped view's own id.
		switch (v.getId()) {
			case R.id.stophelper_p1:
				callback.clickView1_1(R.id.stophelper_p1, "P1");
				break;
			case R.id.stophelper_p2:
				callback.clickView1_1(R.id.stophelper_p2, "P2");
				break;
			default:
				break;
		}
	}
	interface DialogView1_1Callback{
		void  clickView1_1(int id,String str);
	}
	/**
	 * A later setCallback call replaces the earlier receiver.
	 */
	private DialogView1_1Callback callback;
	public void setCallback(DialogView1_1Callback callback) {
		this.callback = callback;
	}
}
