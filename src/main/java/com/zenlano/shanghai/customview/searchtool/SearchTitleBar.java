/*
 * A search title bar whose inflated layout holds a back image, a search text button and a
 * clearable edit field. Clicks on the first two are reported through SearchTitleBarCallBack. A
 * search click reads the field's current text and passes it on, and setHint forwards the hint text
 * and color to the field.
 */
package com.zenlano.shanghai.customview.searchtool;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlano.jct.searchtool.ClearableEditText;
import com.zenlano.shanghai.R;

public class SearchTitleBar extends FrameLayout implements View.OnClickListener {

	public interface SearchTitleBarCallBack {
		void clickLeftTitle();

		void clickRightBUtton(String text);

		void onEnterKeyDown(String text);
	}

	Context mContext;
	public ImageView title_left;
	public TextView searchButton;
	public ClearableEditText clearEdit;
	public SearchTitleBarCallBack callBack;
	String searchText;

	public SearchTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Inflated with no parent and then added, so the child lookups below go through langView.
		View langView = inflate(context, R.layout.flight_server_title_search_bar, null);
		addView(langView);
		title_left = (ImageView) langView.findViewById(R.id.flight_serve_title_left);
		searchButton = (TextView) langView.findViewById(R.id.tv_search_button);
		clearEdit = (ClearableEditText) langView.findViewById(R.id.serve_clearable_editText);
		title_left.setOnClickListener(this);
		searchButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.flight_serve_title_left:
			// callBack is used without a check, so setSearchTitleBarCallBack must run before
			// either view can be clicked.
			callBack.clickLeftTitle();
			Log.d("hwr", "back");
			break;
		
		case R.id.tv_search_button:
			// Reads the current text of this bar's own edit field.
			searchText= clearEdit.mEditText.getText().toString();
			// An untouched field passes an empty string.
			callBack.clickRightBUtton(searchText);
			break;
		}
	}

	public void setSearchTitleBarCallBack(SearchTitleBarCallBack callBack) {
		this.callBack = callBack;
	}
	
	public void setHint(String str,String color){
		clearEdit.setHint(str,color);
	}

}
