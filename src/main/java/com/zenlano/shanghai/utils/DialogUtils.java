/*
 * Static helpers for AlertDialogs with an optional title and message and one or two buttons, plus
 * a short Toast. The button overloads all pass through to the seven-argument form, which skips an
 * empty title or message.
 */
package com.zenlano.shanghai.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import zenlano.sdk.init.HBApplication;

/**
 * 提示框工具类
 */
public final class DialogUtils {

	private DialogUtils() {
	}

	/**
	 * 只有一个"确定"按钮的提示框，按钮只关闭对话框
	 */
	public static void showAlertMsg(Context context, String msg) {
		// The null listener makes the button only dismiss the dialog.
		new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage(msg)
				.setPositiveButton("确定", null)
				.show();
	}

	/**
	 * 只有一个按钮的提示框，按钮文字和监听由调用方给出。title 或 msg 为空时不显示该项。
	 */
	public static void showAlertMsg(Context context, String title, String msg, String positiveText,
			DialogInterface.OnClickListener positiveListener) {
		// 没有文字的按钮不显示
		showAlertMsg(context, title, msg, positiveText, positiveListener, null, null);
	}

	/**
	 * 确定、取消两个按钮的提示框，取消只关闭对话框。title 或 msg 为空时不显示该项。
	 */
	public static void showAlertMsg(Context context, String title, String msg, String positiveText,
			DialogInterface.OnClickListener positiveListener, String negativeText) {
		showAlertMsg(context, title, msg, positiveText, positiveListener, negativeText, null);
	}

	/**
	 * 确定、取消两个按钮的提示框，两个按钮各有监听（监听为 null 时只关闭对话框）。
	 * title 或 msg 为空时不显示该项。
	 */
	public static void showAlertMsg(Context context, String title, String msg, String positiveText,
			DialogInterface.OnClickListener positiveListener, String negativeText,
			DialogInterface.OnClickListener negativeListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		if (!TextUtils.isEmpty(msg)) {
			builder.setMessage(msg);
		}
		// Both buttons are always set; the one-button overload relies on negativeText being null
		// so AlertDialog shows no second button.
		builder.setPositiveButton(positiveText, positiveListener);
		builder.setNegativeButton(negativeText, negativeListener);
		builder.show();
	}

	/**
	 * 短时间的 Toast 提示
	 */
	public static void showToastMsg(String msg) {
		// Uses the application object, so no Activity is needed, but HBApplication.application
		// must be set first.
		Toast.makeText(HBApplication.application, msg, Toast.LENGTH_SHORT).show();
	}
}
