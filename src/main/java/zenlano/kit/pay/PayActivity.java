/*
 * Test screen with three buttons that each request payment data from a fixed HTTP endpoint and
 * hand it to PayService. Each request runs on its own thread. It posts a JSON body, parses a 200
 * response into a JSONObject and sends it to mainThreadHandler. On the main thread,
 * mainThreadHandler calls PayService.alipayPay for what 0 or wechatPay for what 1. Results are
 * only logged under the PayTest tag, and non-200 responses or exceptions end the thread with
 * nothing sent.
 */
package zenlano.kit.pay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.zenlano.shanghai.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

import zenlano.kit.BaseActivity;

public class PayActivity extends BaseActivity {

	@SuppressLint("HandlerLeak")
	private Handler mainThreadHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				PayService.getInstance().alipayPay((JSONObject)msg.obj,new PayService.PayResultListener() {
					@Override
					public void payResult(boolean isSuccess) {
						Log.d("PayTest", "支付宝支付完成:" + isSuccess);
					}
				},PayActivity.this);
			}else if (msg.what == 1) {
				PayService.getInstance().wechatPay((JSONObject)msg.obj, new PayService.PayResultListener() {
					@Override
					public void payResult(boolean isSuccess) {
						Log.d("PayTest", "微信支付完成:" + isSuccess);
					}
				}, PayActivity.this);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kit_pay_activity);
		
		findViewById(R.id.alipay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alipay();
			}
		});
		
		findViewById(R.id.alipayCao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alipayCaoluyu();
			}
		});
		
		findViewById(R.id.wechat).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				wechat();
			}
		});
	}
	
	public void alipay() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject respJson = null;
				HttpClient httpClientt = new DefaultHttpClient();
				try {
					// Applies the system proxy before the request, so the POST follows
					// http.proxyHost when it is set.
					setProxy(httpClientt);
					HttpPost p = new HttpPost("http://192.168.1.105:8080/XPlatform/AlipayRequest");
					JSONObject paramJson = new JSONObject();
					paramJson.put("orderID", "P15901222696100002081lcaqlhl3");//订单号
					paramJson.put("subject", "巧克力");//标题
					paramJson.put("totalFee", "0.01");//金额
					paramJson.put("notifyUrl","http://127.0.0.1:8080/PayPlatform/TestController");//服务器回调
					p.setEntity(new StringEntity(paramJson.toString(), "utf-8"));
					HttpResponse response = httpClientt.execute(p);
					// Only a 200 status yields a body; any other status leaves respJson null, so
					// the finally block sends nothing.
					if (response.getStatusLine().getStatusCode() == 200) {
						InputStream is = response.getEntity().getContent();
						try {
							respJson = new JSONObject(inStream2String(is));
						} finally {
							// Closing in finally releases the stream whether parsing succeeds or
							// throws.
							is.close();
						}
					}
					if (respJson == null) {
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally{
					// The finally block also runs after the early return and after exceptions, so
					// the connection manager is shut down each time and a message goes out only
					// when a response was parsed.
					httpClientt.getConnectionManager().shutdown();
					if (respJson!=null) {
						Log.d("PayTest", respJson.toString());
						Message msg = new Message();
						msg.what = 0;
						// The whole response is passed on; alipayPay reads its payStr field.
						msg.obj = respJson;
						mainThreadHandler.sendMessage(msg);
					}
				}
			}
		}).start();
	}
	
	public void alipayCaoluyu() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject respJson = null;
				HttpClient httpClientt = new DefaultHttpClient();
				try {
					setProxy(httpClientt);
					HttpPost p = new HttpPost("http://203.0.113.5:18080/jct_appClient/ConfirmOrder");
					JSONObject headJson = new JSONObject();
					headJson.put("userId", "001");
					headJson.put("appId", "000");
					JSONObject bodyJson = new JSONObject();
					bodyJson.put("orderId", "P15901222696100002081lcaqlhl3");//订单号
					bodyJson.put("name", "巧克力");//标题
					bodyJson.put("totalPrice", "0.01");//金额
					bodyJson.put("payWay", "al");//支付宝
					// This endpoint takes a head/body envelope, and its reply carries the payment
					// data under payObj.
					JSONObject paramJson = new JSONObject();
					paramJson.put("head", headJson);
					paramJson.put("body", bodyJson);
					
					p.setEntity(new StringEntity(paramJson.toString(), "utf-8"));
					HttpResponse response = httpClientt.execute(p);
					Log.d("PayTest", response.getStatusLine().getStatusCode()+"");
					if (response.getStatusLine().getStatusCode() == 200) {
						InputStream is = response.getEntity().getContent();
						try {
							respJson = new JSONObject(inStream2String(is));
						} finally {
							is.close();
						}
					}
					if (respJson == null) {
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally{
					httpClientt.getConnectionManager().shutdown();
					if (respJson!=null) {
						Log.d("PayTest", respJson.toString());
						Message msg = new Message();
						msg.what = 0;
						// Unlike alipay(), only the payObj sub-object is forwarded; it is null
						// when the response lacks that field.
						msg.obj = respJson.optJSONObject("payObj");
						mainThreadHandler.sendMessage(msg);
					}
				}
			}
		}).start();
	}
	
	public void wechat() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject respJson = null;
				HttpClient httpClientt = new DefaultHttpClient();
				try {
					setProxy(httpClientt);
					HttpPost p = new HttpPost("http://203.0.113.7:2028/PayPlatform/WeChatPayStrOfApp/");
					JSONObject paramJson = new JSONObject();
					paramJson.put("orderID", "214");//订单号
					paramJson.put("subject", "巧克力");//标题
					paramJson.put("totalFee", "0.01");//金额
					paramJson.put("appIP", "203.0.113.236");//签名服务端ip
					paramJson.put("notifyUrl","http://127.0.0.1:8080/PayPlatform/TestController");//服务器回调
					p.setEntity(new StringEntity(paramJson.toString(), "utf-8"));
					HttpResponse response = httpClientt.execute(p);
					if (response.getStatusLine().getStatusCode() == 200) {
						InputStream is = response.getEntity().getContent();
						try {
							respJson = new JSONObject(inStream2String(is));
						} finally {
							is.close();
						}
					}
					if (respJson == null) {
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally{
					httpClientt.getConnectionManager().shutdown();
					if (respJson!=null) {
						Message msg = new Message();
						msg.what = 1;
						// opt returns the raw value, which the handler casts to JSONObject before
						// wechatPay reads its appid and signature fields.
						msg.obj = respJson.opt("payObj");
						mainThreadHandler.sendMessage(msg);
					}
				}
			}
		}).start();
	}
	
	/** 系统代理(http.proxyHost)交给 client */
	private void setProxy(HttpClient client) {
		// Integer.getInteger reads the http.proxyPort system property and falls back to 80 when it
		// is unset or not a number, so a host with no port set goes through port 80; with no host
		// the client is left unchanged.
		String proxyHost = System.getProperty("http.proxyHost");
		if (proxyHost != null) {
			ConnRouteParams.setDefaultProxy(client.getParams(), new HttpHost(proxyHost, Integer.getInteger("http.proxyPort", 80)));
		}
	}
	
	private String inStream2String(InputStream is) throws Exception {
		// Copies the whole stream in chunks of up to 1024 bytes until read returns -1; the caller
		// closes the stream.
		ByteArrayOutputStream baos= new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		while(true) {
			int len = is.read(buf);
			if  (len== -1) {
				break;
			}
			baos.write(buf, 0, len);
		}
		// Decodes with the platform default charset, which is UTF-8 on Android.
		return new String(baos.toByteArray());
	}
}
