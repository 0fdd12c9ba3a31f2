/*
 * Lays out an ArrayAdapter's items as a centred horizontal row, sizing each child by a flag that
 * WeatherActivity passes per strip. Area cards and life indexes get fixed widths, and forecast
 * columns get a third of the screen less a margin. Views are only appended, so callers clear the
 * layout before each call.
 */
package com.zenlano.shanghai.weather;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.zenlano.shanghai.utils.DisplayUtil;

import zenlano.kit.MyApplication;

public class WeatherHorizontalScrollLayout extends LinearLayout {

	private ArrayAdapter adapter;
	private int currentViewId;	//当前LinearLayout的ID
	private ViewPager viewPager;	//与之连接的ViewPager
	private Context mContext;

	public WeatherHorizontalScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/*设置其所连接的ViewPager*/
	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	/*flag: 0 当地天气, 1 未来天气, 其他 生活指数*/
	public void setAdapter(int flag, ArrayAdapter adapter) {
		LinearLayout.LayoutParams lp;
		// getView is called with no convertView or parent, so a new view is built for every item;
		// an empty adapter leaves the layout unchanged.
		for (int i = 0; i < adapter.getCount(); i++) {
			View view = adapter.getView(i, null, null);

			this.setOrientation(LinearLayout.HORIZONTAL); //设置为水平滚动
			setGravity(Gravity.CENTER);
			// Flag 0 gives 83dp-wide cards. Flag 1 divides the screen width less 80dp by three: on
			// a 1080px screen where 80dp is 240px, each forecast column is 280px. Any other flag
			// gives 80dp life-index cells.
			if(flag == 0) {
				/*当地天气区域创建*/
				lp = new LayoutParams(DisplayUtil.dip2px(mContext, 83), LayoutParams.FILL_PARENT);
				this.setPadding(DisplayUtil.dip2px(mContext, 0), 0, DisplayUtil.dip2px(mContext, 0), 0);
			} else if(flag == 1) {
				/*未来天气区域设置*/
				lp = new LayoutParams((MyApplication.screenWidth - DisplayUtil.dip2px(mContext, 80))/3,LayoutParams.FILL_PARENT);
				// The first item gets no margin and every later item a 35dp left margin,
				// which puts a gap between neighbours.
				if(i == 0) {
					lp.rightMargin = 0;
				} else {
					lp.leftMargin = DisplayUtil.dip2px(mContext, 35);
				}
			} else {
				/*生活指数区域创建*/
				lp = new LayoutParams(DisplayUtil.dip2px(mContext, 80), LayoutParams.FILL_PARENT);
			}
			this.addView(view,lp);
		}
	}

}
