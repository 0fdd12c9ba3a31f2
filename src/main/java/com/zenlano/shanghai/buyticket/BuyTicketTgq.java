/*
 * Provides an overlay that shows up to three numbered text lines from an inflated layout and hides
 * itself when the user touches anywhere on it.
 */
package com.zenlano.shanghai.buyticket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenlano.shanghai.R;

import java.util.ArrayList;

public class BuyTicketTgq extends FrameLayout {

	private TextView[] tgqArry = new TextView[3];
	private View tgq_view;

	public BuyTicketTgq(Context context, AttributeSet attrs) {
		super(context, attrs);

		View view = inflate(context, R.layout.buytiekt_tgq, null);
		tgqArry[0] = (TextView) view.findViewById(R.id.tgq1);
		tgqArry[1] = (TextView) view.findViewById(R.id.tgq2);
		tgqArry[2] = (TextView) view.findViewById(R.id.tgq3);
		// The listener returns true to consume the touch, so the gesture hides the overlay and
		// does not reach views underneath.
		setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				setVisibility(View.GONE);
				return true;
			}
		});

		addView(view);
	}

	/**
	 * Fills only the first three slots and ignores any further entries. A null entry leaves that
	 * slot's previous text unchanged. For example, ["a", null, "c"] sets "1.a" and "3.c" and
	 * leaves slot two as it was.
	 */
	public void setData(ArrayList<String> tinfoList) {
		for (int i = 0; i < tinfoList.size(); i++) {
			if(i<3 && tinfoList.get(i)!=null){
				tgqArry[i].setText((i+1)+"."+tinfoList.get(i));
			}
		}
	}
}
