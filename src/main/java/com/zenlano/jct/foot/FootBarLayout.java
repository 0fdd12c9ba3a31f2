/*
 * Inflates the footer layout into itself and listens to its radio group. Each newly checked
 * button's id is passed to whatever ButtonCallback the owner has stored in the public callback
 * field.
 */
package com.zenlano.jct.foot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.zenlano.shanghai.R;

/**
 * 底部button
 *
 */
public class FootBarLayout extends FrameLayout implements RadioGroup.OnCheckedChangeListener {

    public ButtonCallback callback;

	public FootBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(getContext(), R.layout.layout_foot, this);
        RadioGroup mRadioGroup1 =(RadioGroup) findViewById(R.id.home_radiogroup);
        mRadioGroup1.setOnCheckedChangeListener(this);
	}
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Checks made while callback is still null are dropped.
        if (callback!=null)
            callback.ButtonCallback(checkedId);
    }

    public interface ButtonCallback {
        void ButtonCallback(int buttonId);
    }

}
