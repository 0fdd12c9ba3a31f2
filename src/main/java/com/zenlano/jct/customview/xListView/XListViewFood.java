/*
 * A list view that leaves touches near its top to its child views and applies XListView's normal
 * intercept logic everywhere else.
 */
package com.zenlano.jct.customview.xListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zenlano.shanghai.customview.xListView.XListView;

/**
 * 触摸点位于顶部区域时不拦截触摸事件的listview
 */
public class XListViewFood extends XListView{
	
	public XListViewFood(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final float y = ev.getY();
		// 宿主activity中设置的title的高度
		if(y< 270.0F){
			// y is measured from this view's top, so a touch at y = 100 is never intercepted,
			// while one at y = 300 goes to XListView's own check.
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
