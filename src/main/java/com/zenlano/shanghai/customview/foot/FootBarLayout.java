/*
 * Inflates layout_foot into itself and forwards each checked change of its home_radiogroup to the
 * public callback as the checked radio id; changes made while callback is null are dropped. The
 * constructor also logs the hosting context's class name and keeps one integer from the foodbar
 * attributes in Flag.
 */
package com.zenlano.shanghai.customview.foot;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.zenlano.shanghai.R;

public class FootBarLayout extends FrameLayout implements RadioGroup.OnCheckedChangeListener{
	private Context mContext;
	private String CurentclassNameString;
	private int Flag;
	public FootBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		CurentclassNameString = context.getClass().getName();
		Log.d("gao", "----------"+CurentclassNameString);
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.foodbar);  
		// Index 0 of the foodbar styleable, or 0 when the attribute is not set in XML.
		Flag = typedArray.getInteger(0, 0);   
		typedArray.recycle();//typedarray回收
		mContext=context;
		inflate(getContext(), R.layout.layout_foot, this);
		 RadioGroup mRadioGroup1 = (RadioGroup) findViewById(R.id.home_radiogroup);
	        mRadioGroup1.setOnCheckedChangeListener(this);
	}   
 
	
	public void setCheck(){
	}
	public interface ButtonCallback{
		void ButtonCallback(int ID);
	}
	public ButtonCallback callback ;//消息监听接口
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		 if (callback!= null) {
			callback.ButtonCallback(checkedId);
		}
	}

}
