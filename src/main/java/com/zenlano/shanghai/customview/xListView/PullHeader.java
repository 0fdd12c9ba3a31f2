/*
 * Pull-to-refresh header whose outer height follows the finger while the inflated content stays
 * anchored inside it. The owner feeds drag distance to pull, calls startRefresh on release and
 * then reset to animate back, and calls stopRefresh when loading ends. The height declared for the
 * content layout is the release threshold. The refreshing flag is read directly by the owning list
 * and decides both which hint shows and where reset settles.
 */
package com.zenlano.shanghai.customview.xListView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlano.shanghai.R;

/**
 * 下拉刷新的头部（xlistview_header），XListView 和 ElasticScrollView 共用：
 * 外层高度从0变到下拉距离，内容贴底显示；超过内容高度松手开始刷新。
 */
class PullHeader extends LinearLayout {

	private static final int	STATE_NORMAL		= 0;	// 下拉刷新
	private static final int	STATE_READY			= 1;	// 松开刷新
	private static final int	STATE_REFRESHING	= 2;	// 正在刷新
	private static final int	SCROLL_DURATION		= 300;	// 回弹时长

	private TextView			mHint;
	private TextView			mTime;
	private ProgressBar			mProgress;
	/**
	 * Read from the inflated layout params, so it is the fixed height declared in
	 * xlistview_header; a drag must exceed it, not just reach it.
	 */
	private int					mHeight;					// 内容高度，即松手刷新的距离
	private ValueAnimator		mAnimator;
	boolean						refreshing			= false;

	PullHeader(Context context) {
		super(context);
		// Bottom gravity makes the lower edge of the content appear first as the outer height
		// grows from 0.
		setGravity(Gravity.BOTTOM);
		View content = LayoutInflater.from(context).inflate(R.layout.xlistview_header, this, false);
		addView(content);
		mHint = (TextView) content.findViewById(R.id.xlistview_header_hint_textview);
		mTime = (TextView) content.findViewById(R.id.xlistview_header_time);
		mProgress = (ProgressBar) content.findViewById(R.id.xlistview_header_progressbar);
		mHeight = content.getLayoutParams().height;
		setState(STATE_NORMAL);
	}

	void setTime(String time) {
		mTime.setText(time);
	}

	int getVisibleHeight() {
		return getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		// Clamped at zero so dragging up past closed never gives a negative layout height.
		lp.height = Math.max(height, 0);
		setLayoutParams(lp);
	}

	/** 下拉了 delta */
	void pull(float delta) {
		// A running rebound animation is cancelled first, otherwise its next frame would overwrite
		// the height set by the finger.
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		setVisibleHeight((int) delta + getVisibleHeight());
		if (!refreshing) {
			// The hint flips at the threshold, e.g. with mHeight 60 a height of 61 or more shows
			// READY; during a refresh the hint is left unchanged.
			setState(getVisibleHeight() > mHeight ? STATE_READY : STATE_NORMAL);
		}
	}

	/** 松手：拉过头部高度且不在刷新中时开始刷新，返回是否开始 */
	boolean startRefresh() {
		if (refreshing || getVisibleHeight() <= mHeight) {
			return false;
		}
		refreshing = true;
		setState(STATE_REFRESHING);
		return true;
	}

	/** 结束刷新，收起 */
	void stopRefresh() {
		refreshing = false;
		setState(STATE_NORMAL);
		reset();
	}

	/** 回弹：刷新中停在头部高度，否则收起 */
	void reset() {
		int height = getVisibleHeight();
		// While refreshing, a header pulled to 120 with mHeight 60 settles at 60, and one at 40
		// stays at 40; otherwise it collapses to 0.
		int finalHeight = refreshing ? Math.min(height, mHeight) : 0;
		// When the height is already final, no animator is started and any running one is kept.
		if (height == finalHeight) {
			return;
		}
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		mAnimator = ValueAnimator.ofInt(height, finalHeight);
		mAnimator.setDuration(SCROLL_DURATION);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setVisibleHeight((Integer) animation.getAnimatedValue());
			}
		});
		mAnimator.start();
	}

	private void setState(int state) {
		mProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
		if (state == STATE_READY) {
			mHint.setText("松开刷新数据");
		} else if (state == STATE_REFRESHING) {
			mHint.setText("正在加载...");
		} else {
			mHint.setText("下拉刷新");
		}
	}
}
