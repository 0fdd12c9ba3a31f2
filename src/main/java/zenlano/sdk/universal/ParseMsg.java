/*
 * Dispatches a message by its type field. phone and web start the dialer or WebActivity from
 * ActivityManager's current activity, share and weixinPay go to their listeners, and any other
 * type goes to AppActionParse.
 */
package zenlano.sdk.universal;

import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

import zenlano.kit.appAction.AppActionParse;
import zenlano.kit.web.WebActivity;
import zenlano.sdk.init.ActivityManager;

/**
 * 服务器或网页带来的消息(msg2)的统一处理：
 * phone 拨号，web 打开网页，share 分享，weixinPay 微信支付，其他交给 AppActionParse
 */
public class ParseMsg {

	public ParseMsgShareListener shareListener;
	public ParseMsgWXPayListener WXPayListener;

	public interface ParseMsgShareListener {
		public void share(String content, String imageUrl, String url, String title);
	}

	public interface ParseMsgWXPayListener {
		public void weixinPay(JSONObject param);
	}

	public void parseMsg(JSONObject msg) {
		if (msg == null) {
			return;
		}
		// A missing type reads as "" and falls through to AppActionParse.
		String type = msg.optString("type");
		if ("phone".equals(type)) {
			// ACTION_DIAL only fills in the dialer, so no call permission is needed.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + msg.optString("number")));
			ActivityManager.getInstance().getCurrentActivity().startActivity(intent);
		} else if ("web".equals(type)) {
			Intent intent = new Intent(ActivityManager.getInstance().getCurrentActivity(), WebActivity.class);
			intent.putExtra("url", msg.optString("url"));
			// The title extra is always set, to "" when the message has none, so WebActivity
			// always sets its title bar and turns off isShowTitle.
			intent.putExtra("webTitle", msg.optString("title"));
			ActivityManager.getInstance().getCurrentActivity().startActivity(intent);
		} else if ("share".equals(type)) {
			// Share and pay are dropped without notice when their listener has not been set.
			if (shareListener != null) {
				shareListener.share(msg.optString("content"), msg.optString("imageUrl"), msg.optString("url"), msg.optString("title"));
			}
		} else if ("weixinPay".equals(type)) {
			if (WXPayListener != null) {
				WXPayListener.weixinPay(msg.optJSONObject("param"));
			}
		} else {
			AppActionParse.parseAppAction(msg);
		}
	}
}
