/*
 * A title bar made of a back image, a ClearableEditText and a search text button, inflated from
 * one layout. It registers itself as the edit field's Callback and forwards focus changes, clears
 * and Enter-key searches to callBack only when one is set. Clicks on back and on the search button
 * call callBack directly, so callBack has to be assigned before either is tapped. showKeyboar and
 * lostFocus just move focus in the edit field.
 */
package com.zenlano.jct.searchtool;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlano.shanghai.R;

public class SearchTitleBar extends FrameLayout implements View.OnClickListener,
		ClearableEditText.Callback {

	public ImageView title_left;
	public ClearableEditText clearEdit;
	public TextView searchButton;
	public SearchTitleBarCallBack callBack;
	Context mContext;
	String searchText;

	public SearchTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		View searchBar = View.inflate(context,
				R.layout.flight_server_title_search_bar, null);

		addView(searchBar);

		title_left = (ImageView) searchBar
				.findViewById(R.id.flight_serve_title_left);
		searchButton = (TextView) searchBar.findViewById(R.id.tv_search_button);
		clearEdit = (ClearableEditText) searchBar
				.findViewById(R.id.serve_clearable_editText);
		title_left.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		// Taking the edit field's callback here is what routes its Enter-key searches and focus
		// changes through this bar.
		clearEdit.callback = this;
	}

	/**
	 * 获取焦点
	 * 
	 */
	public void showKeyboar() {
		clearEdit.showKeyboard();
	}

	/**
	 * 失去焦点
	 * 
	 */

	public void lostFocus() {
		clearEdit.lostFocus();
	}

	public void setText(String s) {
		if (clearEdit != null) {
			clearEdit.setText(s);
		}

	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id, because this one listener serves both the back image and the
		// search button.
		switch (v.getId()) {
		case R.id.flight_serve_title_left:
			callBack.clickLeftTitle();
			Log.d("SearchTitleBar", "back");
			break;
		case R.id.tv_search_button:
			// Reads the current text of this bar's own edit field.
			searchText = clearEdit.mEditText.getText().toString();
			// The search button passes the text even when it is empty, unlike the Enter path,
			// which skips empty text.
			callBack.clickRightBUtton(searchText);
			break;

		default:
			break;
		}

	}

	@Override
	public void onFocusChange(boolean hasFocus) {
		if (callBack != null) {
			callBack.onFocusChange(hasFocus);
		}
	}

	@Override
	public void cleanSearch() {
		if (callBack != null) {
			callBack.cleanSearch();
		}
	}

	@Override
	public void keySeaerch(String searchKey) {
		if (callBack != null) {
			callBack.keySeaerch(searchKey);
		}
	}

	/**
	 * Implemented by the host screen; the first three methods mirror the edit field's Callback and
	 * are reached through this bar.
	 */
	public interface SearchTitleBarCallBack {
		void onFocusChange(boolean hasFocus);

		void cleanSearch();

		void keySeaerch(String searchKey);

		void clickLeftTitle();
		
		void clickRightBUtton(String searchTxt);

		void onEnterKeyDown(String text);
	}

}
