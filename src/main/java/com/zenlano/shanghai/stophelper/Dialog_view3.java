/*
 * An overlay of five images for the car-finding screen, where each tap reports a floor code
 * through the Dialog_view2 callback interface. The layout is added as the only child before the
 * five click listeners are set. Touches that reach the overlay itself hide it and are consumed.
 */
package com.zenlano.shanghai.stophelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zenlano.shanghai.R;

/**
 * Function:
 * 查找车辆 P4 终端 图片
 */
public class Dialog_view3 extends FrameLayout implements
		android.view.View.OnClickListener {
View cjl,daxiang,daisu,banma,luotuo;
	
	public Dialog_view3(Context parent, AttributeSet attrs) {
		super(parent, attrs);
		View view=inflate(parent, R.layout.stopcar_henlper_dialogview4, null);
		cjl=view.findViewById(R.id.cjl);
		daxiang=view.findViewById(R.id.daxiang);
		daisu=view.findViewById(R.id.daishu);
		banma=view.findViewById(R.id.banma);
		luotuo=view.findViewById(R.id.luotuo);
		addView(view);
		cjl.setOnClickListener(this);
		daisu.setOnClickListener(this);
		banma.setOnClickListener(this);
		daxiang.setOnClickListener(this);
		luotuo.setOnClickListener(this);
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				setVisibility(View.GONE);
				return true;
			}
		});
		// Any key event delivered here, down or up, hides the overlay. Returning false leaves the
		// key unconsumed, so it still reaches other handlers.
		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				setVisibility(View.GONE);
				return false;
			}
		});
	}
	@Override
	public void onClick(View v) {
		// The mapping matches Dialog_view2 in order: cjl, daxiang, daishu, banma and luotuo give
		// 2F, M1, 1F, BM1 and B1.
		switch (v.getId()) {
			case R.id.cjl:
				callback.clickView2("2F");

				break;
			case R.id.daxiang:
				callback.clickView2("M1");

				break;
			case R.id.daishu:
				callback.clickView2("1F");

				break;
			case R.id.banma:
				callback.clickView2("BM1");

				break;
			case R.id.luotuo:
				callback.clickView2("B1");

				break;
			default:
				break;
		}
		
	}
	
	private Dialog_view2.Dialog_view2Callback callback;
	public void setCallback(Dialog_view2.Dialog_view2Callback callback) {
		this.callback = callback;
	}

}
