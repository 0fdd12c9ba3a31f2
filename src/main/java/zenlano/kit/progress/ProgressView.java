/*
 * A block-level loading indicator that holds a spinner and a tap-to-reload error text in the same
 * frame, and only one of them shows at a time. The whole view stays gone until showProgress or
 * showError. Tapping the error text calls the listener set by the caller, or, if there is none,
 * shows the spinner again and calls the inherited startRequest.
 */
package zenlano.kit.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import zenlano.sdk.ui.BaseProgressView;

/**
 * 区块加载进度：转圈，失败时显示点击重新加载
 */
public class ProgressView extends BaseProgressView implements View.OnClickListener {

	private ProgressBar progressBar;
	private TextView errorText;
	private View.OnClickListener errorClickListener;

	public ProgressView(Context context) {
		this(context, null);
	}

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context);
		addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		errorText = new TextView(context);
		errorText.setText("加载失败，点击重新加载");
		errorText.setGravity(Gravity.CENTER);
		errorText.setOnClickListener(this);
		addView(errorText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		errorView = errorText;
		// Stays hidden until a request shows progress or an error.
		setVisibility(GONE);
	}

	/** 点击失败提示时调用，不设置则重新发送原来的请求 */
	public void setErrorClickListener(View.OnClickListener l) {
		// Passing null brings back the default retry through startRequest.
		errorClickListener = l;
	}

	@Override
	public void onClick(View v) {
		if (errorClickListener != null) {
			errorClickListener.onClick(v);
		} else {
			// Switches to the spinner before resending, so the error text is hidden during the
			// retry.
			showProgress(null);
			startRequest();
		}
	}

	@Override
	public void showError() {
		setVisibility(VISIBLE);
		progressBar.setVisibility(GONE);
		errorText.setVisibility(VISIBLE);
	}

	@Override
	public void showProgress(String str) {
		setVisibility(VISIBLE);
		progressBar.setVisibility(VISIBLE);
		errorText.setVisibility(GONE);
	}

	@Override
	public void progressRate(int rate) {
	}

	@Override
	public void progressFinish() {
		// Hides the whole view; the next showProgress or showError decides which child is visible.
		setVisibility(GONE);
	}
}
