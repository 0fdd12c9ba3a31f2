/*
 * An overlay of floor and zone images for the car-finding screen. Tapping an image, or the P5 or
 * P8 label, reports a target id and a display label through the callback. The constructor inflates
 * the layout, registers this view as the click listener on ten images and four labels, and adds
 * the layout as its only child. A touch that reaches the overlay itself, rather than being taken
 * by a clickable child, hides the overlay. setCallback must be called before any item is tapped,
 * since onClick calls the callback directly.
 */
package com.zenlano.shanghai.stophelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlano.shanghai.R;

/**
* Function:
* 查找车辆 界面的图片
*/
public class Dialog_view1 extends FrameLayout implements View.OnClickListener {
	//图片
	ImageView stophelper_d2_img10,stophelper_d2_img9,stophelper_d2_img8,stophelper_d2_img7,stophelper_d2_img6,stophelper_d2_img5,stophelper_d2_img3,stophelper_d2_img2,stophelper_d2_img1,stophelper_d4_img1;
	//底部的 字
	TextView stop5,stop6,stop7,stop8;
	public Dialog_view1(Context parent, AttributeSet attrs) {
	super(parent, attrs);
	View view=inflate(parent, R.layout.v2_stopcar_henlper_dialogview1, null);
	stop5=(TextView)view.findViewById(R.id.sh_cener_p5);
	stop6=(TextView)view.findViewById(R.id.sh_cener_p6);
	stop7=(TextView)view.findViewById(R.id.sh_cener_p7);
	stop8=(TextView)view.findViewById(R.id.sh_cener_p8);
	view.findViewById(R.id.stophelper_d2_img1).setOnClickListener(this);
	view.findViewById(R.id.stophelper_d2_img2).setOnClickListener(this);
	view.findViewById(R.id.stophelper_d2_img3).setOnClickListener(this);
	view.findViewById(R.id.stophelper_d2_img4).setOnClickListener(this); 
	view.findViewById(R.id.stophelper_d2_img5).setOnClickListener(this);
	view.findViewById(R.id.stophelper_d2_img6).setOnClickListener(this);
	view.findViewById(R.id.stophelper_d2_img7).setOnClickListener(this);
	view.findViewById(R.id.stophelper_d2_img8).setOnClickListener(this);
	view.findViewById(R.id.stophelper_d2_img9).setOnClickListener(this);
	view.findViewById(R.id.stophelper_d2_img10).setOnClickListener(this);
	stop5.setOnClickListener(this);
	stop6.setOnClickListener(this);
	stop7.setOnClickListener(this);
	stop8.setOnClickListener(this);
	addView(view );
	// Returning true consumes the touch, so it goes no further once the overlay is hidden.
	setOnTouchListener(new OnTouchListener() {
		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			setVisibility(View.GONE);
			return true;
		}
	});
	}
/**
*Function:
 * 图片的点击事件
*/
	@Override
	public void onClick(View v) {
		// Every P7 and P6 image, and the P5 label, report R.id.stophelper_p5 as the id. Only the
		// P8 label reports R.id.stophelper_p8, so a receiver tells the images apart by the label
		// string alone.
		switch (v.getId()) {
			case R.id.stophelper_d2_img1://橘子
				callback.clickView(R.id.stophelper_p5, "P7—2F(橘子)");
				break;
			case R.id.stophelper_d2_img2://西瓜
				callback.clickView(R.id.stophelper_p5, "P7—M1(西瓜)");
				break;
			case R.id.stophelper_d2_img3://香蕉
				callback.clickView(R.id.stophelper_p5, "P7—1F(香蕉)");
				break;
			case R.id.stophelper_d2_img4://葡萄
				callback.clickView(R.id.stophelper_p5, "P7—BM1(葡萄)");
				break;
			case R.id.stophelper_d2_img5://菠萝
				callback.clickView(R.id.stophelper_p5, "P7—B1(菠萝)");
				break;
			case R.id.sh_cener_p8://P8
				callback.clickView(R.id.stophelper_p8, "P8");
				break;
//--------------分割线--------------//
			case R.id.stophelper_d2_img6://长颈鹿
				callback.clickView(R.id.stophelper_p5, "P6—2F(长颈鹿)");
				break;
			case R.id.stophelper_d2_img7://大象
				callback.clickView(R.id.stophelper_p5, "P6—M1(大象)");
				break;
			case R.id.stophelper_d2_img8://袋鼠
				callback.clickView(R.id.stophelper_p5, "P6—1F(袋鼠)");
				break;
			case R.id.stophelper_d2_img9://斑马
				callback.clickView(R.id.stophelper_p5, "P6—BM1(斑马)");
				break;
			case R.id.stophelper_d2_img10://骆驼
				callback.clickView(R.id.stophelper_p5, "P6—B1(骆驼)");
				break;
			case R.id.sh_cener_p5://P5
				callback.clickView(R.id.stophelper_p5, "P5");
				break;
		}
	}

	/**
	 * Receives the id of the target marker and the text to show for the tapped item.
	 */
	interface DialogViewCallback{
		void clickView(int id, String msg);
	}
	/**
	 * There is a single receiver, and a later setCallback call replaces the earlier one.
	 */
	private DialogViewCallback callback;
	public void setCallback(DialogViewCallback callback) {
		this.callback = callback;
	}
}
