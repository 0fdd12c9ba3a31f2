/*
 * An overlay of five images for the car-finding screen, each reporting one floor code (2F, M1, 1F,
 * BM1 or B1) through clickView2. The constructor inflates the layout, makes this view the click
 * listener of the five images and adds the layout as its only child. A touch that no image takes
 * hides the overlay and is consumed. The callback carries only the floor string, not the sender.
 */
package com.zenlano.shanghai.stophelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zenlano.shanghai.R;

/**
* Function:查找车辆 界面的 T2 T2MD图片
*
*/
public class Dialog_view2 extends FrameLayout implements View.OnClickListener {
	View juzi,xiguan,xjiao,putao,boluo;
	
	public Dialog_view2(Context parent, AttributeSet attrs) {
	super(parent, attrs);
	View view=inflate(parent, R.layout.stopcar_henlper_dialogview2, null);
	juzi=view.findViewById(R.id.stop_juzi);
	xiguan=view.findViewById(R.id.stop_xigua);
	xjiao=view.findViewById(R.id.stop_xiangjiao);
	putao=view.findViewById(R.id.stop_putao);
	boluo=view.findViewById(R.id.stop_boluo);
	juzi.setOnClickListener(this);
	xiguan.setOnClickListener(this);
	xjiao.setOnClickListener(this);
	putao.setOnClickListener(this);
	boluo.setOnClickListener(this);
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
		switch (v.getId()) {
			case R.id.stop_juzi:
				callback.clickView2("2F");

				break;
			case R.id.stop_xigua:
				callback.clickView2("M1");

				break;
			case R.id.stop_xiangjiao:
				callback.clickView2("1F");

				break;
			case R.id.stop_putao:
				callback.clickView2("BM1");

				break;
			case R.id.stop_boluo:
				callback.clickView2("B1");

				break;
			default:
				break;
		}
	}
	/**
	 * Dialog_view3 also reports through this interface and sends the same five floor codes, so one
	 * receiver can serve both overlays.
	 */
	interface Dialog_view2Callback{
		public void clickView2(String str);
	}
	private Dialog_view2Callback callback;
	public void setCallback(Dialog_view2Callback callback) {
		this.callback = callback;
	}


}
