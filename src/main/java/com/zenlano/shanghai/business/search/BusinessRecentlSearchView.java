/*
 * Lays out views from a BaseAdapter as wrapped rows: a vertical LinearLayout holding horizontal
 * row layouts, each with at most four items. setAdapter estimates a row's width from the measured
 * text of its goods_stand_value children and starts a new row when the estimate passes
 * MyApplication.screenWidth. Row layouts stay in standList across calls, so a caller reloading
 * content calls cleanView and removeAllViews first, as BusinesSearchView does.
 */
package com.zenlano.shanghai.business.search;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import zenlano.kit.MyApplication;

public class BusinessRecentlSearchView extends LinearLayout{
	private List<LinearLayout> standList = new ArrayList<>();
	private Context mContext;
	/**
	 * Index in standList of the row receiving items; it is not reset between setAdapter calls.
	 */
	private int cruentId = 0;
	LinearLayout itemLayout;
	public BusinessRecentlSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setOrientation(LinearLayout.VERTICAL);
	}
	public void cleanView(){
		for(LinearLayout vewLayout : standList ) {
			vewLayout.removeAllViews();
		}

	}
	public void setAdapter(BaseAdapter adapter) {
		itemLayout = new LinearLayout(mContext);
		itemLayout.setOrientation(LinearLayout.HORIZONTAL);
		standList.add(itemLayout);
		for (int i = 0; i < adapter.getCount(); i++) {
			View view = adapter.getView(i,null,null);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = DisplayUtil.dip2px(mContext, 10);
			Log.d("gao","standList.get(cruentId).getChildCount()"+standList.get(cruentId).getChildCount()+"");
			int lengt = 0;
			int count =standList.get(cruentId).getChildCount();
			// measure the text already placed in the current row
			for(int k=0;k<count;k++){
				TextView textView = (TextView)standList.get(cruentId).getChildAt(k).findViewById(R.id.goods_stand_value);
				TextPaint paint = textView.getPaint();
				float textWidth = paint.measureText(textView.getText().toString());
				lengt += textWidth+10f;
			}
			
			// Width estimate: each placed text's measured width plus 10, then the fixed dimension
			// shop_food_search_value. Example: texts of 80 and 120 px give 90 + 130 = 220; with a
			// 100 px dimension the total is 320, which moves the item to a new row only on a
			// screen narrower than 320 px.
			lengt += (int)getResources().getDimension(R.dimen.shop_food_search_value);
			Log.d("gao","lengt"+lengt);
			// start a new row when the current one is too wide or already holds four items
			if(lengt > MyApplication.screenWidth || standList.get(cruentId).getChildCount() == 4){
				LinearLayout	itemLayou = new LinearLayout(mContext);
				itemLayout.setOrientation(LinearLayout.HORIZONTAL);
				standList.add(itemLayou);
				cruentId ++;
			}
			standList.get(cruentId).addView(view,layoutParams);
		}
		// Only non-empty rows are attached, each with a 10dp top margin, so rows emptied by
		// cleanView stay out.
		for(LinearLayout itemlayout :standList){
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0,DisplayUtil.dip2px(mContext, 10),0,0);
			if(itemlayout.getChildCount() > 0){
				addView(itemlayout,layoutParams);
			}

		}


	}
	
	public void getLength(){
		
	}

}
