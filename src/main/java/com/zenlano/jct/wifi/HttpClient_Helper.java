/*
 * Sends HTTP POST or GET requests on a fresh background thread per call and reports the outcome to
 * a Callback on the thread that created the helper. Each request builds its own client with
 * 3-second connect and read timeouts, redirects off and any system proxy. It then maps the
 * response to a message code: 0 for a non-empty 200 body, 2 for a 302 with its Location, and 1 for
 * everything else, including exceptions. callHandler receives these codes and invokes succss,
 * moveUrl or failed. Concurrent calls share only the handler and the callback.
 */
package com.zenlano.jct.wifi;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

@SuppressLint("HandlerLeak")
public class HttpClient_Helper {

	/**
	 * Set once at construction; the failure and redirect paths call it without a null check, so it
	 * must be non-null for those outcomes to be delivered.
	 */
	private Callback uiCall;

	public HttpClient_Helper(Callback callback) {
		uiCall = callback;
	}

	public interface Callback {
		public void succss(String result);

		public void moveUrl(String url);

		public void failed();
	}

	public void post(final String url, final HashMap<String, String> param) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				BufferedReader rd = null;
				HttpClient client = null;
				try {
					HttpParams httpParams = new BasicHttpParams();
					// Automatic redirects are disabled so that a 302 reaches the status check
					// below and is passed to moveUrl instead of being followed.
					httpParams.setParameter("http.protocol.handle-redirects", false);
					HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
					HttpConnectionParams.setSoTimeout(httpParams, 3000);
					setProxy(httpParams);
					HttpResponse httpResponse = null;
					client = new DefaultHttpClient(httpParams);
					HttpPost httpRequest = new HttpPost(url);
					List<NameValuePair> paras = new ArrayList<NameValuePair>();
					// A null map sends an empty form body rather than failing.
					if (param != null) {
						for (String key : param.keySet()) {
							paras.add(new BasicNameValuePair(key, param.get(key)));
						}
					}
					// Form fields are URL-encoded as UTF-8, and the HashMap's iteration order
					// decides the field order.
					HttpEntity entity = new UrlEncodedFormEntity(paras, HTTP.UTF_8);
					httpRequest.setEntity(entity);
					httpResponse = client.execute(httpRequest);
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						rd = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(), "utf-8"));
						StringBuilder result = new StringBuilder();
						String line = rd.readLine();
						// readLine strips line breaks, so a body of "a\nb" arrives as "ab".
						while (line != null) {
							result.append(line);
							line = rd.readLine();
						}
						String str = result.toString();
						if (!TextUtils.isEmpty(str)) {
							Message msg = new Message();
							msg.what = 0;
							msg.obj = str;
							callHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 1;
							callHandler.sendMessage(msg);
						}
					} else if (httpResponse.getStatusLine().getStatusCode() == 302) {
						// If the 302 carries no Location header, getFirstHeader returns null, the
						// getValue call throws, and the catch sends code 1 instead.
						Header header = httpResponse.getFirstHeader("Location");
						Message msg = new Message();
						msg.what = 2;
						msg.obj = header.getValue();
						callHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 1;
						callHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = 1;
					callHandler.sendMessage(msg);
				} finally {
					if (rd != null) {
						try {
							rd.close();
						} catch (IOException e) {
						}
					}
					if (client != null) {
						client.getConnectionManager().shutdown();
					}
				}
			}
		}).start();
	}

	public void get(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				BufferedReader rd = null;
				HttpClient client = null;
				try {
					HttpParams httpParams = new BasicHttpParams();
					httpParams.setParameter("http.protocol.handle-redirects", false);
					HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
					HttpConnectionParams.setSoTimeout(httpParams, 3000);
					setProxy(httpParams);
					HttpResponse httpResponse = null;
					client = new DefaultHttpClient(httpParams);
					// Same flow as post, but without a request body.
					HttpGet httpRequest = new HttpGet(url);
					httpResponse = client.execute(httpRequest);
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						rd = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(), "utf-8"));
						StringBuilder result = new StringBuilder();
						String line = rd.readLine();
						while (line != null) {
							result.append(line);
							line = rd.readLine();
						}
						String str = result.toString();
						if (!TextUtils.isEmpty(str)) {
							Message msg = new Message();
							msg.what = 0;
							msg.obj = str;
							callHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 1;
							callHandler.sendMessage(msg);
						}
					} else if (httpResponse.getStatusLine().getStatusCode() == 302) {
						Header header = httpResponse.getFirstHeader("Location");
						Message msg = new Message();
						msg.what = 2;
						msg.obj = header.getValue();
						callHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 1;
						callHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = 1;
					callHandler.sendMessage(msg);
				} finally {
					if (rd != null) {
						try {
							rd.close();
						} catch (IOException e) {
						}
					}
					if (client != null) {
						client.getConnectionManager().shutdown();
					}
				}
			}
		}).start();
	}

	/** 系统代理(http.proxyHost)交给 client */
	private static void setProxy(HttpParams httpParams) {
		String proxyHost = System.getProperty("http.proxyHost");
		if (proxyHost != null) {
			// Integer.getInteger reads http.proxyPort as a system property and yields 80 when it
			// is unset or not a valid integer.
			ConnRouteParams.setDefaultProxy(httpParams, new HttpHost(proxyHost, Integer.getInteger("http.proxyPort", 80)));
		}
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread constructing the helper, so that
	 * thread must have a Looper, and it receives all the callbacks.
	 */
	Handler callHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// 成功返回
				if (uiCall != null) {
					String result = (String) msg.obj;
					uiCall.succss(result);
				}
			} else if (msg.what == 1) {
				uiCall.failed();
			} else if (msg.what == 2) {
				uiCall.moveUrl(msg.obj.toString());
			}
		};
	};

}
