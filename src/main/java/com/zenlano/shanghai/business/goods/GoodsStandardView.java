/*
 * Lays out an adapter's views in rows that wrap, built from nested LinearLayouts. setAdapter
 * fetches each item view and estimates the width of the row being filled from its children's text
 * widths. When that estimate passes the screen-width limit, it starts a new horizontal row, and at
 * the end it adds every non-empty row under this vertical layout. standList keeps all rows and
 * cruentId points at the row being filled; cleanView empties them.
 */
package com.zenlano.shanghai.business.goods;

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

public class GoodsStandardView extends LinearLayout {
    private Context mContext;
    private List<LinearLayout> standList = new ArrayList<LinearLayout>();
    LinearLayout itemLayout;
    private int cruentId=0;
    public GoodsStandardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
    }
	public void cleanView() {
		for(LinearLayout vewLayout:standList){
			vewLayout.removeAllViews();
		}
	}
    public void setAdapter(BaseAdapter adapter) {
        itemLayout = new LinearLayout(mContext);
        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        standList.add(itemLayout);
        for (int i = 0; i < adapter.getCount(); i++) {

            // Passing null as convertView makes the adapter inflate a new view for every item.
            View view = adapter.getView((int) i, null, null);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = DisplayUtil.dip2px(mContext, 10); //动态绘制规格项item
            Log.d("dev", "standList.get(cruentId).getChildCount()" + standList.get(cruentId).getChildCount());
            List<TextView> textViewList = new ArrayList<TextView>();
            int length = 0;
            // Sums the text width plus 10 px for each child already in the current row; the
            // incoming view itself is not measured.
            for (int j = 0, size = standList.get(cruentId).getChildCount(); j < size; j++) {
                textViewList.add((TextView) standList.get(cruentId).getChildAt(j).findViewById(R.id.goods_stand_value));
                TextPaint paint = textViewList.get(j).getPaint();// 获取到画笔的各项值
                float len = paint.measureText(textViewList.get(j).getText().toString()); // 得到画笔的之后算出实际字段大小
                length = (int) (length + len + 10);
            }
            // Example: with screenWidth 1080 the limit is 830, so three children measuring 180 px
            // each give length 570 and lengt 830, which still fits; one more pixel would start a
            // new row.
            int lengt = length + 260;
            Log.d("dev", "lengt" + lengt);
            // 当前行放不下时另起一行
            if (lengt > MyApplication.screenWidth - 250) {
                LinearLayout newLayout = new LinearLayout(mContext);
                newLayout.setOrientation(LinearLayout.HORIZONTAL);
                standList.add(newLayout);
                cruentId++;
            }
            standList.get(cruentId).addView(view, layoutParams);
        }
        for (LinearLayout itemlayout : standList) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, DisplayUtil.dip2px(mContext, 10), 0, 0);
            if (itemlayout.getChildCount() > 0) {
                addView(itemlayout, layoutParams);
            }
        }

    }

    public void getLength() {
    }

}
