package com.zenlano.shanghai.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.airservice.FlightServeActivity;
import com.zenlano.shanghai.business.BusinessHomeActivity;
import com.zenlano.shanghai.buyticket.BuyTicketActivity;
import com.zenlano.shanghai.dining.DiningHomeActivity;
import com.zenlano.shanghai.flight.FlightSearchActivity2;
import com.zenlano.shanghai.map.MapActivity;
import com.zenlano.shanghai.stophelper.StopHelperActivity;
import com.zenlano.shanghai.traffic.TracfficActivity;
import com.zenlano.shanghai.user.MenuFeedbackActivity;

import java.util.ArrayList;

import zenlano.kit.web.WebActivity;

/**
 * Arranges its XML children as a paged grid of three columns and launches an activity for each
 * tapped cell. On the first changed layout it captures the children into childViews, moves them
 * into FrameLayout pages inside a new PageScrollView, and places each visible child by slot.
 * Visibility changes and the add-flight callback re-run refreshLayout, which resizes the page list
 * and places the children again. One child can be pinned as the last slot of the first page
 * through setLeftBottom.
 */
public class FunctionGridView extends ViewGroup
	implements View.OnClickListener, MyFlightView.MyFlightListener{
	
	private Context context;
	/**
	 * Width divided by height of one cell; with a 1080-pixel-wide grid, cells are 360 wide and
	 * (int)(360 / 1.1343874) = 317 high.
	 */
	private float childWHScale = 1.1343874F;//子view宽高比
	private int childHeight;
	private int childWidth;
	
	private PageScrollView scroll;
	private View lbView;
	private ArrayList<FrameLayout> pageArray;
	private ArrayList<View> childViews;
	
	public FunctionGridView(Context context) {
		this(context, null);
	}
	
	public FunctionGridView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (changed) {
			int count = getChildCount();
			int parentWidth = getWidth();
			childWidth = parentWidth / 3;
			childHeight = (int) (childWidth / childWHScale);
			
			/*获取子view*/
			if (childViews == null) {
				childViews = new ArrayList<View>();
				for (int i = 0; i < count; i ++) {
					childViews.add(getChildAt(i));
				}
			}
			
			/*获取leftbottom view*/
			setLeftBottom(0);
			/*清空现有子view*/
			removeAllViews();
			
			int[] cp = childCountOfPageAndPageNumber();
			
			/*滑动容器*/
			scroll = new PageScrollView(context);
			addView(scroll);
			scroll.layout(0, 0, getWidth(), getHeight());
			
			/*添加滑动容器page*/
			pageArray = new ArrayList<FrameLayout>();
			for (int i = 0; i < cp[1]; i ++) {
				FrameLayout scrollPage = new FrameLayout(context);
				scroll.addView(scrollPage);
				pageArray.add(scrollPage);
			}
			
			/*布局子控件*/
			layoutChildView(pageArray, childViews, cp[0]);
		}
	}
	
	/**
	 * 刷新本view布局
	 * 计算页数，添加删除pageview
	 * */
	private void refreshLayout() {
		// Before the first layout there are no pages, so visibility changes are only recorded and
		// are picked up when layout runs.
		if (pageArray == null || scroll == null)	return;
		int[] cp = childCountOfPageAndPageNumber();
		int pageNumber = cp[1];
		int pageSize = pageArray.size();
		if (pageSize > pageNumber) {
			/*从后往前删除多余的page，避免下标越界*/
			for (int i = pageSize - 1; i >= pageNumber; i --) {
				scroll.removeViewAt(i);
				pageArray.remove(i);
			}
		} else if (pageSize < pageNumber) {
			for (int i = 0; i < pageNumber - pageSize; i ++) {
				FrameLayout scrollPage = new FrameLayout(context);
				scroll.addView(scrollPage);
				pageArray.add(scrollPage);
			}
		}
		layoutChildView(pageArray, childViews, cp[0]);
	}
	
	/**
	 * 数组的第一个参数是childCountOfPage
	 * 数组的第二个参数是pageNumber
	 * */
	private int[] childCountOfPageAndPageNumber() {
		int count = 0;
		for (View childView : childViews) {
			if (childView.getVisibility() == View.VISIBLE) {
				count ++;
			}
		}
		
		/*计算页数*/
		int row = Math.max(1, getHeight() / childHeight);
		int childCountOfPage = row * 3;
		int pageNumber = (int) Math.ceil((float)count / (float)childCountOfPage);
		return new int[] {childCountOfPage, pageNumber};
	}
	
	/**
	 * @param pageArray 存放页的数组
	 * @param childArray 子控件数组
	 * @param childCountOfPage 每页子view的个数
	 * */
	private void layoutChildView(ArrayList<FrameLayout> pageArray, ArrayList<View> 
		childArray, int childCountOfPage) {
		/*添加子控件到pageview，设置子view位置*/
		int index = -1;
		for (View childView : childArray) {
			/*忽略隐藏的view*/
			if (childView.getVisibility() == View.VISIBLE) {
				childView.setOnClickListener(this);
				index ++;
			}
			
			// Worked example: with 6 cells per page, index 7 is on page 7 / 6 = 1, slot 1, which
			// is column 1 and row 0, so left = childWidth and top = 0.
			int childIndexOfPage = index % childCountOfPage;
			int childLeft = childIndexOfPage % 3 * childWidth;
			int childTop = childIndexOfPage / 3 * childHeight;
			int childRight = childLeft + childWidth;
			int childBottom = childTop + childHeight;
			childView.layout(childLeft, childTop, childRight, childBottom);
			
			ViewGroup parentView = (ViewGroup) childView.getParent();
			FrameLayout pageView = pageArray.get(index / childCountOfPage);
			// A child is moved only when its page changes; one already on the right page is just
			// repositioned.
			if (parentView == null)	pageView.addView(childView);
			else if (parentView == pageView) continue;
			else {
				parentView.removeView(childView);
				pageView.addView(childView);
			}
		}
	}
	
	/**
	 * 设置页面左下角的view
	 * @param resid 左下角view resource id
	 */
	public void setLeftBottom(int resid) {
		// Before the first layout, childViews is null, so the method only stores the pinned view
		// and returns.
		if (resid != 0)	lbView = findViewById(resid);
		if (lbView == null || childViews == null || !childViews.contains(lbView)) return;
		
		/*从数组中移除leftbottom view*/
		childViews.remove(lbView);
		
		/*计算leftbottom view应该在的数组位置*/
		int childCountOfPage = childCountOfPageAndPageNumber()[0];
		int index = 1;
		int i;
		// index counts the visible children passed plus one, so the loop stops after
		// childCountOfPage − 1 visible views; with 6 cells per page the pinned view is inserted
		// after the fifth visible child and takes slot 5 of page 0. With fewer visible children it
		// is appended at the end.
		for (i = 0; i < childViews.size(); i ++) {
			if (index == childCountOfPage)	break;
			if (childViews.get(i).getVisibility() == View.VISIBLE) index ++;
		}
		
		/*插入leftbottom view*/
		childViews.add(i, lbView);
		
		/*刷新布局*/
		refreshLayout();
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.fun_traffic:
			intent = new Intent(context, TracfficActivity.class);
			break;
		case R.id.fun_stopCar:
			intent = new Intent(context, StopHelperActivity.class);
			break;
		case R.id.idea:
			intent = new Intent(context, MenuFeedbackActivity.class);
			break;
		case R.id.flight_serve:
			intent = new Intent(context, FlightServeActivity.class);
			break;
		case R.id.air_dining:
			intent = new Intent(context, DiningHomeActivity.class);
			break;
		case R.id.air_business:
			intent = new Intent(context, BusinessHomeActivity.class);
			break;
		case R.id.add_flight:
			intent = new Intent(context, FlightSearchActivity2.class);
			break;
		case R.id.buy_ticket:
			intent = new Intent(context, BuyTicketActivity.class);
			break;
		case R.id.map:
			// The map opens only when external storage is mounted; otherwise isExistSDCard shows a
			// dialog and no activity starts.
			if (!isExistSDCard())	break;
			intent = new Intent(context, MapActivity.class);
			break;
		case R.id.discount:
			intent = new Intent(context, WebActivity.class);
			intent.putExtra("webID", "DiscountActivitiesWebId");
			break;
		case R.id.business_car:
			intent = new Intent(context, WebActivity.class);
			intent.putExtra("webID", "BusinessCarWebId");
			break;
		default:
			break;
		}
		if (intent != null) {
			context.startActivity(intent);
		}
	}
	
	private boolean isExistSDCard() {
		boolean isExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (!isExist) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("")
				.setMessage("SD卡不存在,暂不能使用地图功能").setPositiveButton("确定", new DialogInterface.OnClickListener() {			
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.create().show();
		}
		return isExist;
	}

	/**
	 * 设置对应id 子views的visibility
	 * @param viewID id
	 * */
	public void setChildVisibility(int viewID, int visibility) {
		// findViewById searches the whole subtree, so children still resolve after they have moved
		// into pages inside the scroller.
		View view = findViewById(viewID);
		// Layout is refreshed only when the visibility actually changes.
		if (view.getVisibility() != visibility) {
			view.setVisibility(visibility);
			refreshLayout();
		}
	}
	
	@Override
	public void myFligthData(boolean haveData)
	{
		// The add-flight cell is shown when the flight view reports data and set to GONE when it
		// does not, freeing its slot.
		if (haveData) {
			setChildVisibility(R.id.add_flight, View.VISIBLE);
		} else {
			setChildVisibility(R.id.add_flight, View.GONE);
		}
	}
	
}
