/*
 * ListView with a PullHeader as its first header and a load-more footer as its last footer. Moves
 * at the top of the list feed PullHeader.pull with damping, and release decides between starting a
 * refresh and rebounding; onRefresh and onLoadMore go to the registered IXListViewListener. The
 * list is its own scroll listener and forwards events to any listener the caller sets. Callers
 * must call stopRefresh and stopLoadMore when work ends, since each trigger stays blocked until
 * its flag clears.
 */
package com.zenlano.shanghai.customview.xListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlano.shanghai.R;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 头部（xlistview_header）下拉超过自身高度后松手触发 onRefresh；
 * 底部（xlistview_footer）在允许加载时，点击或滑动到底部停下时触发 onLoadMore。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** 刷新、加载的回调 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/**
	 * Finger distance is divided by this, so a 90 px drag grows the header by 50 px.
	 */
	private static final float	OFFSET_RADIO		= 1.8f;	// 下拉阻尼

	/**
	 * -1 means no previous position; it is set back on release and on any action other than down
	 * and move.
	 */
	private float				mLastY				= -1;
	private OnScrollListener	mScrollListener;			// 外部设置的滚动监听
	private IXListViewListener	mListViewListener;

	private PullHeader			mHeader;

	// 底部
	private View				mFooterContent;
	private TextView			mFooterHint;
	private ProgressBar			mFooterProgress;
	/**
	 * Together with mPullLoading this gates startLoadMore: loading starts only when enabled and
	 * not already running.
	 */
	private boolean				mEnablePullLoad		= false;
	private boolean				mPullLoading		= false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// Calls super directly because the overridden setOnScrollListener only stores the outside
		// listener.
		super.setOnScrollListener(this);
		LayoutInflater inflater = LayoutInflater.from(context);

		mHeader = new PullHeader(context);
		// The header starts at height 0, which PullHeader reads back as its visible height.
		mHeader.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(mHeader);

		// 底部：外层包住内容，内容GONE时底部不占高度
		LinearLayout footerView = new LinearLayout(context);
		// The wrapper is passed only for layout params; the content is attached on the next line.
		mFooterContent = inflater.inflate(R.layout.xlistview_footer, footerView, false);
		footerView.addView(mFooterContent);
		mFooterHint = (TextView) mFooterContent.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = (ProgressBar) mFooterContent.findViewById(R.id.xlistview_footer_progressbar);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer stays hidden until setPullLoadEnable(true) or setFooterHintView shows it.
		mFooterContent.setVisibility(View.GONE);
		addFooterView(footerView);
	}

	/** 是否允许上拉加载更多，允许时显示底部 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			// Enabling clears any loading state left from an earlier load.
			mPullLoading = false;
			setFooterLoading(false);
			mFooterHint.setText("查看更多");
			mFooterContent.setVisibility(View.VISIBLE);
		} else {
			mFooterContent.setVisibility(View.GONE);
		}
	}

	/** 隐藏底部 */
	public void setFooterViewGONE() {
		mFooterContent.setVisibility(View.GONE);
	}

	/** 底部提示文字，如“没有更多了” */
	public void setFooterHintView(String hint) {
		// Shows the footer with a message but leaves mEnablePullLoad as it is, so a click still
		// loads more when loading is enabled.
		setFooterLoading(false);
		mFooterHint.setText(hint);
		mFooterContent.setVisibility(View.VISIBLE);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/** 结束刷新，头部收起 */
	public void stopRefresh() {
		if (mHeader.refreshing) {
			mHeader.stopRefresh();
		}
	}

	/** 结束加载更多 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterLoading(false);
			mFooterHint.setText("查看更多");
		}
	}

	/** 头部显示的上次刷新时间 */
	public void setRefreshTime(String time) {
		mHeader.setTime(time);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers a gesture whose ACTION_DOWN was not seen here, so the first move delta is 0
		// rather than measured from -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// 在顶部下拉，或头部已拉出时，改变头部高度
			if (getFirstVisiblePosition() == 0 && (mHeader.getVisibleHeight() > 0 || deltaY > 0)) {
				mHeader.pull(deltaY / OFFSET_RADIO);
				setSelection(0); // 保持在顶部
			}
			break;
		// Up, cancel and every other action end the drag.
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// onRefresh fires only when startRefresh accepts, i.e. the header was pulled past
				// its content height and no refresh was running; reset then settles or collapses
				// it.
				if (mHeader.startRefresh() && mListViewListener != null) {
					mListViewListener.onRefresh();
				}
				mHeader.reset();
			}
			break;
		}
		// Every event is also passed to ListView's own handling.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
		// 滑到底部停下时加载更多
		if (scrollState == SCROLL_STATE_IDLE && getCount() > getHeaderViewsCount() + getFooterViewsCount()
				&& getLastVisiblePosition() >= getCount() - 1) {
			// getCount includes header and footer, so the check needs at least one data row; with
			// 3 rows plus one header and one footer, count is 5 and the last visible position must
			// reach 4, the footer.
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	private void startLoadMore() {
		// Makes repeated triggers from click and scroll stop harmless until stopLoadMore or
		// setPullLoadEnable clears mPullLoading.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterLoading(true);
		mFooterHint.setText("正在加载...");
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void setFooterLoading(boolean loading) {
		mFooterProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
	}
}
