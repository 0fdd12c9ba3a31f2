/*
 * Lays out children in a single vertical column, each child centered horizontally when narrower
 * than this view and placed at the left edge otherwise. Measured height is the value given to
 * setHeight when it is nonzero; otherwise it is the sum of the children's measured heights,
 * limited by the parent's spec. Width is the spec size, except under UNSPECIFIED, where it becomes
 * Integer.MAX_VALUE.
 */
package com.norsabex.ckisdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MyScrollView extends ViewGroup {

	/**
	 * Fixed measured height in pixels; 0 means the height is derived from the children.
	 */
	private int height;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHeight(int height) {
		this.height = height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.measureChildren(widthMeasureSpec, heightMeasureSpec);
		int wSize = getMeasure(widthMeasureSpec, Integer.MAX_VALUE);
		int hSize;
		if (height == 0) {
			int h = 0;
			for (int i = 0; i < getChildCount(); i++) {
				h += getChildAt(i).getMeasuredHeight();
			}
			hSize = getMeasure(heightMeasureSpec, h);
		} else {
			hSize = height;
		}

		this.setMeasuredDimension(wSize, hSize);
	}

	/**
	 * Resolves a spec against a wanted size: AT_MOST keeps the smaller (spec 500, wanted 800 gives
	 * 500), UNSPECIFIED keeps the wanted size, EXACTLY and other modes keep the spec size.
	 */
	private int getMeasure(int measureSpec, int supposeSize) {
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		int result = 0;
		switch (mode) {
		case MeasureSpec.AT_MOST:
			if (supposeSize < size) {
				result = supposeSize;
			} else {
				result = size;
			}
			break;
		case MeasureSpec.UNSPECIFIED:
			result = supposeSize;
			break;
		case MeasureSpec.EXACTLY:
		default:
			result = size;
			break;
		}
		return result;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		// Running top edge; each visible child starts where the previous one ended.
		int h = 0;
		for (int i = 0; i < this.getChildCount(); i++) {
			View childView = this.getChildAt(i);
			if (childView.getVisibility() != View.GONE) {
				int width = childView.getMeasuredWidth();
				int height = childView.getMeasuredHeight();

				if (width < this.getWidth()) {
					// Equal margins on both sides, e.g. view 400 wide and child 300 gives w = 50,
					// spanning 50 to 350.
					int w = (this.getWidth() - width) / 2;
					childView.layout(w, h, w + width, h + height);
				} else {
					childView.layout(0, h, childView.getMeasuredWidth(), h
							+ height);
				}
				h += height;
			}
		}
	}
}
