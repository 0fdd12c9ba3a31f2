/*
 * Builds a horizontal pager that lays pages side by side and slides between them, with a row of
 * dot images along the bottom and an optional timed auto-advance. The outer view owns two direct
 * children: an inner PageView holding the pages and an indicateView strip. Any other children,
 * whether from XML or addView, are moved into PageView. PageView tracks currentScreen and scrolls
 * with a Scroller, on touch or through snapToScreen. After each snap it calls the outer
 * refreshIndicate and the PageChangeListener. startAutoLoop advances one page every 5 seconds and
 * wraps to the first; attaching to and detaching from the window resume and stop that chain.
 */
package com.zenlano.shanghai.home;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;

import com.zenlano.shanghai.R;

/**
 * 页面自动轮询的view
 * 
 */
public class PageScrollView extends ViewGroup {

	private Context context;
	public PageView pageView;// 一页显示的视图的容器
	/**
	 * Is created during the first changed layout, so refreshIndicate does nothing before then.
	 */
	private FrameLayout indicateView;// 页面切换时指示屏幕位置的view

	public PageScrollView(Context context) {
		this(context, null);
	}

	public PageScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		pageView = new PageView(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (changed) {
			// 将当前的子孩子转换到page中
			int cCount = getChildCount();
			// j advances only past pageView and indicateView; every other child is removed, which
			// shifts the next child into index j. For example, with children [A, B] and nothing
			// yet attached, A is moved at j=0, B then sits at index 0 and is moved too.
			for (int i = 0, j = 0; i < cCount; i++) {
				View cView = getChildAt(j);
				if (cView != pageView && cView != indicateView) {
					removeView(cView);
					pageView.addView(cView);
				} else {
					j++;
				}
			}
			pageView.layout(0, 0, getWidth(), getHeight());
			if (pageView.getParent() == null) {
				// super.addView is needed because this class's addView forwards into pageView.
				super.addView(pageView);
			}

			// 创建指示屏幕位置的
			if (indicateView == null) {
				indicateView = new FrameLayout(context);
			}
			float density = context.getResources().getDisplayMetrics().density;
			// 指示屏幕位置的view高度
			int indicateViewHeight = (int) (20 * density + 0.5f);
			indicateView.layout(0, getHeight() - indicateViewHeight, getWidth(),
					getHeight());
			if (indicateView.getParent() == null) {
				super.addView(indicateView);
			}
			refreshIndicate();
		}
	}

	/**
	 * Children passed here become pages inside pageView, not direct children of this view.
	 */
	@Override
	public void addView(View child) {
		pageView.addView(child);
		refreshIndicate();
	}

	@Override
	public void removeViewAt(int index) {
		pageView.removeViewAt(index);
		refreshIndicate();
	}

	@Override
	public void removeAllViews() {
		pageView.removeAllViews();
		refreshIndicate();
	}

	/**
	 * 重绘指示屏幕位置的view
	 */
	private void refreshIndicate() {
		if (indicateView != null) {
			// Bringing the strip to the front makes it draw above the pages.
			indicateView.bringToFront();
			int count = pageView.getChildCount();
			if (count <= 1) {
				indicateView.setVisibility(View.GONE);
			} else {
				indicateView.setVisibility(View.VISIBLE);
			}
			int iCount = indicateView.getChildCount();
			// 如果indicateView中显示的子孩子数量与页面view的孩子数量不同，全部删除显示的子孩子，再动态添加
			if (iCount != count) {
				indicateView.removeAllViews();
				LayoutParams ilp = new LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT);
				for (int i = 0; i < count; i++) {
					ImageView iView = new ImageView(context);
					iView.setScaleType(ImageView.ScaleType.CENTER);
					indicateView.addView(iView, ilp);
					// Each dot is one thirtieth of the strip width and the row is centred. With
					// width 600 and 3 pages, each dot is 20 px, the dots start at x 270, 290 and
					// 310, and they are centred vertically.
					int iviewWidth = indicateView.getWidth() / 30;
					;// 指示屏幕位置的点的大小
					int iviewR = i;
					int iviewL = (indicateView.getWidth() - count * iviewWidth)
							/ 2 + iviewR * iviewWidth;
					int iviewT = indicateView.getHeight() / 2 - iviewWidth / 2;
					int iviewB = iviewT + iviewWidth;
					int iviewRight = iviewL + iviewWidth;
					iView.layout(iviewL, iviewT, iviewRight, iviewB);
				}
				iCount = indicateView.getChildCount();
			}
			for (int i = 0; i < iCount; i++) {
				ImageView iView = (ImageView) indicateView.getChildAt(i);
				// The current page's dot gets a different image, and every dot's image is reset on
				// each call.
				int index = i == pageView.currentScreen ? R.drawable.home_page1
						: R.drawable.home_page2;
				iView.setImageResource(index);
			}
			// After pages are removed, a currentScreen past the end is pulled back to the last
			// page.
			if (pageView.getChildCount() > 0
					&& pageView.currentScreen >= pageView.getChildCount()) {
				pageView.snapToScreen(pageView.getChildCount() - 1);
			}
		}
	}

	Handler loopHandler;

	/**
	 * 开启页面的自动轮播
	 */
	public void startAutoLoop() {
		if (loopHandler == null) {
			// The handler is created lazily on the first call, so onAttachedToWindow restarts the
			// loop only in views where auto-advance was started.
			loopHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 0x0) {
						nextScreen();
						// Each tick schedules the next one, so the chain runs until message 0x0 is
						// removed.
						loopHandler.sendEmptyMessageDelayed(0x0, 5000);
					}
				}
			};
		}
		// Pending ticks are removed first so repeated calls do not run several chains at once.
		loopHandler.removeMessages(0x0);
		loopHandler.sendEmptyMessageDelayed(0x0, 5000);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (loopHandler != null) {
			startAutoLoop();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (loopHandler != null) {
			// Only the pending tick is removed; the handler stays so that reattaching restarts the
			// loop.
			loopHandler.removeMessages(0x0);
		}
		super.onDetachedFromWindow();
	}

	/**
	 * 页面切换到下一页
	 */
	public void nextScreen() {
		// Wraps from the last page to the first. With no pages, 0 ≥ -1 also takes this branch, and
		// snapToScreen clamps the target to 0.
		if (pageView.currentScreen >= pageView.getChildCount() - 1) {
			pageView.snapToScreen(0);
		} else {
			pageView.snapToScreen(pageView.currentScreen + 1);
		}
	}

	/**
	 * 页面切换到上一页
	 */
	public void previousScreen() {
		// Wraps from the first page to the last.
		if (pageView.currentScreen <= 0) {
			pageView.snapToScreen(pageView.getChildCount() - 1);
		} else {
			pageView.snapToScreen(pageView.currentScreen - 1);
		}
	}

	/*****************************************************************************
	 * 显示一页的容器，根据手指的touch事件，进行页面的切换、滚动、回弹
	 ****************************************************************************/
	public class PageView extends ViewGroup {

		/** 初始化时默认页面 */
		private int defaultScreen = 0;
		/** 滑动判定值 */
		private final int SNAP_VELOCITY = 600;
		/** 当前显示的页面视图 */
		private int currentScreen;
		/** 通过scroller实现view的滚动 */
		private Scroller scroller;
		/** 用于计算页面切换时的速度 */
		private VelocityTracker tracker;
		/** 上次接触view的点 */
		private float mLastMotinX;
		/** 滑动屏幕回弹时指示屏幕位置view */
		public FrameLayout indicateView;
		/** 记录按下时的位置，用于判断是否拦截触摸事件 */
		private float interceptTouchEventX, interceptTouchEventY;
		/** 定义滚动的范围 */
		private float moveScape = 30;

		public PageView(Context context) {
			this(context, null);
		}

		public PageView(Context context, AttributeSet attrs) {
			super(context, attrs);
			init(context);
		}

		private void init(Context context) {
			currentScreen = defaultScreen;
			scroller = new Scroller(context);
		}

		/**
		 * 对所有子孩子重新布局
		 */
		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			if (changed) {

				int childWidth = getWidth();
				int childHeight = getHeight();
				int childCount = getChildCount();
				// Page i spans x from i*width to (i+1)*width. In a 600 px view, page 2 spans 1200
				// to 1800, and showing it means scrollX 1200.
				for (int i = 0; i < childCount; i++) {
					View childView = getChildAt(i);
					childView.layout(i * childWidth, 0, (i + 1) * childWidth,
							childHeight);
				}
			}
		}

		/**
		 * 添加子页
		 */
		@Override
		public void addView(View child) {
			super.addView(child);
			// A newly added page is laid out in the next slot at once, without waiting for a
			// changed layout pass.
			child.layout((getChildCount() - 1) * getWidth(), 0,
					getChildCount() * getWidth(), getHeight());
		}

		@Override
		public void computeScroll() {
			// Runs during drawing: while the Scroller is active, each frame scrolls to the
			// interpolated position and requests another frame.
			if (scroller.computeScrollOffset()) {
				scrollTo(scroller.getCurrX(), scroller.getCurrY());
				postInvalidate();
			}
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent e) {
			boolean flag = false;
			// Every event goes to onTouchEvent first, so the pages follow the finger even while a
			// child receives the gesture.
			onTouchEvent(e);
			if (e.getAction() == MotionEvent.ACTION_DOWN) {
				interceptTouchEventX = e.getX();
				interceptTouchEventY = e.getY();
			} else if (e.getAction() == MotionEvent.ACTION_UP) {
				// The gesture is taken from the child only on release, and only if it moved more
				// than moveScape (30 px) along either axis, so a short tap still reaches the
				// child.
				if (Math.abs(e.getX() - interceptTouchEventX) > moveScape
						|| Math.abs(e.getY() - interceptTouchEventY) > moveScape) {
					flag = true;
				}
			}
			return flag;
		}

		/**
		 * touch事件，移动界面，重新回弹；若超过指定界面，就停留在该页面；若半页之内就回弹到原页面
		 */
		@Override
		public boolean onTouchEvent(MotionEvent e) {
			int action = e.getAction();
			float x = e.getX();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (tracker == null) {
					// The tracker is obtained once per gesture and recycled and nulled on up or
					// cancel.
					tracker = VelocityTracker.obtain();
					tracker.addMovement(e);
				}
				// Stopping a running snap lets a new drag start from the current animated
				// position.
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}
				mLastMotinX = x;
				break;
			case MotionEvent.ACTION_MOVE:
				// dx is positive when the finger moves left, which scrolls toward later pages.
				int dx = (int) (mLastMotinX - x);
				if (isCanMove(dx)) {
					if (tracker != null) {
						tracker.addMovement(e);
					}
					mLastMotinX = x;
					scrollBy(dx, 0);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				int velocityX = 0;
				if (tracker != null) {
					tracker.addMovement(e);
					// Velocity is in pixels per second, and a positive value means the finger
					// moved right.
					tracker.computeCurrentVelocity(1000);
					velocityX = (int) tracker.getXVelocity();
				}
				// A fling faster than 600 px/s moves one page in its direction if such a page
				// exists. A slower release settles on whichever page covers most of the view.
				if (velocityX > SNAP_VELOCITY && currentScreen > 0) {
					snapToScreen(currentScreen - 1);// 上一页
				} else if (velocityX < -SNAP_VELOCITY
						&& currentScreen < getChildCount() - 1) {
					snapToScreen(currentScreen + 1);// 下一页
				} else {
					snapToDestination();// 回弹到原页面
				}
				if (tracker != null) {
					tracker.recycle();
					tracker = null;
				}
				break;
			}
			return true;
		}

		/**
		 * 判断当前的位移是否在第一页和最后一页之间，在内就返回true；不在就返回false
		 * 
		 * @param dX
		 *            水平方向的位移
		 */
		private boolean isCanMove(int dX) {
			// Blocks dragging back past the first page or forward past the last; at scrollX 0, a
			// finger moving right (dx < 0) is ignored.
			return !(getScrollX() <= 0 && dX < 0
					|| getScrollX() >= (getChildCount() - 1) * getWidth()
					&& dX > 0);
		}

		/**
		 * 切换到某页面
		 * 
		 * @param whichScreen
		 *            第几页
		 */
		public void snapToScreen(int whichScreen) {
			// Clamps the target into 0..childCount-1. If the view already sits at the target
			// offset, nothing happens, and the listener is not called.
			whichScreen = Math.max(0,
					Math.min(whichScreen, getChildCount() - 1));
			if (getScrollX() != (whichScreen * getWidth())) {
				int delta = whichScreen * getWidth() - getScrollX();
				// The animation lasts 300 ms. currentScreen is updated as it starts, so the
				// indicator and listener see the destination before the scroll finishes.
				scroller.startScroll(getScrollX(), 0, delta, 0, 300);
				currentScreen = whichScreen;
				refreshIndicate();
				invalidate();
				if (pageListener != null) {
					pageListener.pageChange(currentScreen);
				}
			}
		}

		/**
		 * 回弹到原页
		 */
		public void snapToDestination() {
			int pScreenWidth = getWidth();
			// Rounds to the nearest page: with width 600, scrollX 350 gives (350+300)/600 = 1, and
			// scrollX 250 gives 0.
			int destScreen = (getScrollX() + pScreenWidth / 2) / pScreenWidth;
			snapToScreen(destScreen);
		}
	}

	/**
	 * 页面变化监听器
	 */
	private PageChangeListener pageListener;

	public void setPageListener(PageChangeListener pageListener) {
		this.pageListener = pageListener;
	}

	/**
	 * 页面变化监听器
	 */
	public interface PageChangeListener {
		/**
		 * 页面即将切换的监听
		 * 
		 * @param screen
		 *            页面位置
		 */
		public void pageChange(int screen);
	}
}
