/*
 * Adapts a platform ProgressDialog to BaseProgressDialog. showProgress sets the message and shows
 * the dialog, progressFinish dismisses it, and rate updates are ignored.
 */
package zenlano.kit.progress;

import android.content.Context;

import zenlano.sdk.ui.BaseProgressDialog;

/**
 * 请求时的转圈对话框，返回时关闭
 */
public class ProgressDialog extends BaseProgressDialog {

	private android.app.ProgressDialog dialog;

	public ProgressDialog(Context context) {
		dialog = new android.app.ProgressDialog(context);
		// Not cancelable, so Back can't close it; only progressFinish does.
		dialog.setCancelable(false);
	}

	@Override
	public void showProgress(String str) {
		dialog.setMessage(str);
		dialog.show();
	}

	@Override
	public void progressRate(int rate) {
	}

	@Override
	public void progressFinish() {
		dialog.dismiss();
	}
}
