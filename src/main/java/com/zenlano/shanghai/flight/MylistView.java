/*
 * ListView that measures to the full height of its rows instead of scrolling.
 */
package com.zenlano.shanghai.flight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 里的 ListView（航班详情的动态消息列表），高度展开显示全部
 */
public class MylistView extends ListView {

	public MylistView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge size lets ListView measure every child; the shift keeps the size out
		// of the top two bits, which hold the MeasureSpec mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
