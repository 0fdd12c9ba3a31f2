/*
 * Shows a short toast built from the hb_msgalert layout near the top of the screen. The
 * constructor inflates and sets up the toast through the application context, so no Activity is
 * needed, and show puts the text in and displays it.
 */
package zenlano.sdk.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlano.shanghai.R;

import zenlano.sdk.init.HBApplication;

/**
 * <p>
 * 弹出消息类
 * </p>
 * 
 */
public class MsgAlert {

	/** 消息窗口对象 */
	private Toast msgToast;

	/** 消息内容 */
	private TextView msgText;

	/**
	 * <p>
	 * 初始化消息框
	 * </p>
	 */
	public MsgAlert() {
		LayoutInflater inflater = (LayoutInflater) HBApplication.application
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.hb_msgalert, null);
		msgText = (TextView) view.findViewById(R.id.message);
		msgToast = new Toast(HBApplication.application);
		// Centred horizontally, 170 pixels below the top edge.
		msgToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 170);
		msgToast.setDuration(Toast.LENGTH_SHORT);
		msgToast.setView(view);
	}

	/**
	 * <p>
	 * 展示消息窗口
	 * </p>
	 * 
	 * @param msgStr
	 */
	public void show(String msgStr) {
		// Null or empty text shows nothing.
		if (msgStr == null || "".equals(msgStr)) {
			return;
		}
		msgText.setText(msgStr);
		msgToast.show();
	}
}
