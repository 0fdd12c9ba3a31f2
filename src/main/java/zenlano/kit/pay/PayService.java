/*
 * Shared instance that starts payments through the Alipay PayTask or the WeChat IWXAPI and reports
 * success to one PayResultListener. alipayPay runs the blocking pay call on a new thread and posts
 * the raw result string to mainThreadHandler as what 0, where parseAlipay extracts resultStatus
 * and only "9000" counts as success. wechatPay builds a PayReq from the server's fields and sends
 * it. mainThreadHandler treats a what-1 message as a WeChat result, with arg1 0 meaning success.
 * Each pay call replaces the stored listener, so only the latest caller is notified.
 */
package zenlano.kit.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 支付服务类,可支付宝,也可微信
 */
public class PayService {

	private static PayService payService;
	
	public PayResultListener payResultListener;
	
	public String wechatAppID = "WECHAT_APP_ID";
	
	private PayService() {
		
	}
	
	/**
	 * Created on first call; mainThreadHandler is initialised with it and binds to that thread's
	 * Looper, which in PayActivity is the main thread, so listener callbacks run there.
	 */
	public static PayService getInstance() {
		if (payService == null) {
			payService = new PayService();
		}
		return payService;
	}
	
	public void alipayPay(final JSONObject payObj,PayResultListener payResultListener,final Activity activity) {
		this.payResultListener = payResultListener;
		//支付
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(activity);
				// 调用支付接口
				String result = alipay.pay(payObj.optString("payStr"));
				Message msg = new Message();
				msg.what = 0;
				msg.obj = result;
				mainThreadHandler.sendMessage(msg);
			}
		};
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	public String parseAlipay(String payResult) {
		// Defaults to "0" when the result is empty or has no resultStatus part, so those cases are
		// reported as failure.
		String status = "0";
		if (!TextUtils.isEmpty(payResult)) {
			String[] resultParams = payResult.split(";");
			// e.g. "resultStatus={9000};memo={};result={}" splits into three parts; the first
			// matches and gatValue returns "9000"; if several parts match, the last wins.
			for (String resultParam : resultParams) {
				if (resultParam.startsWith("resultStatus")) {
					status = gatValue(resultParam, "resultStatus");
				}
			}
		}
		return status;
	}

	private String gatValue(String content, String key) {
		// Takes the text after "key={" up to the last closing brace, e.g. "resultStatus={6001}"
		// gives "6001".
		String prefix = key + "={";
		return content.substring(content.indexOf(prefix) + prefix.length(),
				content.lastIndexOf("}"));
	}
	
	@SuppressLint("HandlerLeak")
	public Handler mainThreadHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if(msg.what == 0){
				//支付宝支付
				String payResult = parseAlipay((String)msg.obj);
				if (TextUtils.equals(payResult,"9000")) {//支付成功
					payResultListener.payResult(true);
				}else{//失败或支付结果确认中
					payResultListener.payResult(false);
				}
			}else if (msg.what == 1) {
				//微信支付
				int code = msg.arg1;
				if (code==0) {//成功
					payResultListener.payResult(true);
				}else{//-1错误 -2用户取消
					payResultListener.payResult(false);
				}
			}
	    };
	};
	
	public void wechatPay(final JSONObject payObj,PayResultListener payResultListener,Context context) {
		this.payResultListener = payResultListener;
		// The app ID comes from the server payload, replaces the default, and is the same value
		// registered with IWXAPI before sending.
		wechatAppID = payObj.optString("appid");
		PayReq req = new PayReq();
		req.appId			= wechatAppID;
		req.partnerId		= payObj.optString("partnerid");
		req.prepayId		= payObj.optString("prepayid");
		req.packageValue	= payObj.optString("package");
		req.nonceStr		= payObj.optString("noncestr");
		req.timeStamp		= payObj.optString("timestamp");
		req.sign			= payObj.optString("sign");
		IWXAPI wxApi = WXAPIFactory.createWXAPI(context, null);
		wxApi.registerApp(wechatAppID);
		// sendReq only launches the request; this method reports no result itself.
		wxApi.sendReq(req);
	}
	
	public interface PayResultListener {
		void payResult(boolean isSuccess);
	}
}
