/*
 * A compound search field: an EditText with an image button beside it. The button shows a clear
 * icon while the field is focused and non-empty, and a search icon otherwise. Text changes and
 * focus changes both re-evaluate the icon through refreshClearButtonState, which also records the
 * text in a static field. Pressing Enter hides the soft keyboard and passes the text to
 * enterCallBack, and non-empty text also goes to callback.keySeaerch. SearchTitleBar sets callback
 * and forwards these events to its own listener.
 */
package com.zenlano.jct.searchtool;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenlano.shanghai.utils.Util;
import com.zenlano.shanghai.R;

public class ClearableEditText extends FrameLayout implements
		View.OnClickListener, TextWatcher, View.OnFocusChangeListener {

	public EditText mEditText;
	private ImageView mClearButton;
	Context mContext;
	/**
	 * Static, so it holds the text last seen by any instance. It stays null until some instance
	 * refreshes its button state. The search bars read their own field, not getString().
	 */
	private static String currentText;
	/**
	 * Package-visible and assigned by SearchTitleBar; while it is null, Enter searches and focus
	 * changes reach no Callback.
	 */
	Callback callback;
	/**
	 * 回车键回调(地图搜索)
	 */
	public EditCallBack enterCallBack;

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews(context);
	}

	private void initViews(Context context) {
		View root = LayoutInflater.from(context).inflate(
				R.layout.layout_clearable_textview, null);
		mEditText = (EditText) root.findViewById(R.id.et_search_bar);
		mClearButton = (ImageView) root.findViewById(R.id.iv_clear_button);
		mClearButton.setOnClickListener(this);
		mEditText.addTextChangedListener(this);
		mEditText.setOnFocusChangeListener(this);
		mEditText.setOnTouchListener(null);
		mEditText.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Only the down event of Enter is handled, so one press acts once rather than on
				// both down and up; true consumes that down event.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {

					Util.hideSoftInputFromWindow(v);
					if (enterCallBack != null) {
						enterCallBack.onEnterKeyDown(mEditText.getText().toString());
					}
					// keySeaerch is skipped for empty text, while enterCallBack above receives the
					// text even when it is empty.
					if (callback != null) {
						if (!TextUtils.isEmpty(mEditText.getText().toString())) {
							callback.keySeaerch(mEditText.getText().toString());
						}
					}
					return true;
				}
				return false;
			}
		});
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		addView(root, lp);
		// Passing false only swaps in the search icon and never hides the button, so the button
		// stays in place from the start.
		displayClearButton(false);
	}

	/**
	 * 获取焦点
	 * 
	 */
	public void showKeyboard() {
		mEditText.requestFocus();
	}

	/**
	 * 失去焦点
	 * 
	 */

	public void lostFocus() {
		mEditText.clearFocus();
	}

	public void setText(String s) {
		mEditText.setText(s);
	}

	@Override
	public void onClick(View v) {
		if (mClearButton == v) {
			// Clearing the text also fires afterTextChanged; the explicit call then makes sure the
			// search icon is shown.
			mEditText.getText().clear();
			displayClearButton(false);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The icon is refreshed before the callback runs, so it already matches the new focus
		// state.
		refreshClearButtonState();
		if (callback != null) {
			callback.onFocusChange(hasFocus);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		refreshClearButtonState();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	private void refreshClearButtonState() {
		String text = mEditText.getText().toString();
		currentText = text;
		boolean hasFocus = mEditText.isFocused();
		// The clear icon needs both text and focus; an unfocused field that holds text shows the
		// search icon.
		if (!TextUtils.isEmpty(text) && hasFocus) {
			displayClearButton(true);
		} else {
			displayClearButton(false);
		}
	}

	public void displayClearButton(boolean show) {
		if (show) {
			// ClearButton shown
			mClearButton.setVisibility(View.VISIBLE);
			mClearButton.setImageResource(R.drawable.icon_clear_edittext);
		} else {
			// Show the search icon instead of the clear icon
			mClearButton.setImageResource(R.drawable.city_search);
		}
	}

	public static String getString() {
		return currentText;
	}
	
	/**
	 * textColor goes to Color.parseColor (for example "#999999"), which throws
	 * IllegalArgumentException on an unknown color. A null or empty textColor keeps the current
	 * hint color.
	 */
	public void setHint(String text, String textColor){
		mEditText.setHint(text);
		if (!TextUtils.isEmpty(textColor)) {
			mEditText.setHintTextColor(Color.parseColor(textColor));
		}	

	}

	/**
	 * Public Enter-key listener, separate from the package-private Callback; it is told of every
	 * Enter press.
	 */
	public interface EditCallBack {
		void onEnterKeyDown(String str);
	}

	interface Callback {
		void cleanSearch();

		void keySeaerch(String searchKey);

		void onFocusChange(boolean hasFocus);
	}

}
