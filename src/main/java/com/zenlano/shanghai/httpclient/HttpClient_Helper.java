/*
 * Sends a form-encoded POST on a new background thread and reports the outcome to a Callback
 * through a Handler. post builds the body from the map and runs the request with redirects off and
 * 3-second connect and read timeouts. On HTTP 200 it reads the whole body. Message what 0 carries
 * a non-empty body to succss. What 1 covers a non-200 status, an empty body or any exception, and
 * calls failed.
 */
package com.zenlano.shanghai.httpclient;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class HttpClient_Helper  {

	@SuppressLint("HandlerLeak")
	Handler callHandler = new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// With a null uiCall the result is silently dropped.
				if (uiCall!=null) {
					String sr = (String) msg.obj;
					uiCall.succss(sr);
				}
			}else if (msg.what == 1) {
				if (uiCall!=null) {
					uiCall.failed();
				}
			}
		};
	};
	private Callback uiCall;
	public HttpClient_Helper(Callback uiCall) {
		this.uiCall = uiCall;
	}
	
	public void post( String url,  HashMap<String, String> params) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				BufferedReader reader = null;
				HttpClient client = null;
				try {
                    HttpParams httpParameters = new BasicHttpParams();
				    // Redirects are not followed, so a 302 reaches the status check as non-200 and
				    // is reported as failure.
				    httpParameters.setParameter("http.protocol.handle-redirects", false);
			        // Both values are milliseconds; a connect or read that stalls past 3000 ms
			        // throws into the catch and ends in failed.
			        HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			        HttpConnectionParams.setSoTimeout(httpParameters, 3000);
				    client = new DefaultHttpClient(httpParameters);
			    	HttpPost post = new HttpPost(url);
			    	List<NameValuePair> listNVP = new ArrayList<NameValuePair>();
			    	// A null map sends an empty form body; HashMap gives no fixed field order.
			    	if (params != null) {
			    		Iterator<String> keys = params.keySet().iterator();
			    	    while(keys.hasNext()){
			    	        String key  = keys.next().toString();
			    	        String value = (String) params.get(key);
			    	        listNVP.add(new BasicNameValuePair(key,value));
			    	    }
					}
			    	post.setEntity( new UrlEncodedFormEntity(listNVP, HTTP.UTF_8));
			    	HttpResponse response = client.execute(post);
			    	if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			    		
			    		reader = new BufferedReader(
		                         new InputStreamReader(response.getEntity().getContent(), "utf-8"));
						StringBuilder sb = new StringBuilder();
						String line;
						// readLine drops line terminators, so a body "a\nb" is delivered as "ab".
						while ((line = reader.readLine()) != null) {
							sb.append(line);
						}
						String requestResult = sb.toString();
						if (!TextUtils.isEmpty(requestResult)) {
							Message msg = new Message();
							msg.what = 0;
							msg.obj = requestResult;
							callHandler.sendMessage(msg);
						}else {
							Message msg = new Message();
							msg.what = 1;
							callHandler.sendMessage(msg);
						}
				    
			    	}else {
			    		Message msg = new Message();
						msg.what = 1;
						callHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = 1;
					callHandler.sendMessage(msg);
				}finally {
					// Runs on every path, so the stream and connections are released even after a
					// failure; a close error is ignored because the outcome message was already
					// sent.
					if (reader != null) {
						try {
							reader.close();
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
	/**
	 * Each post call ends in exactly one of these, invoked on the handler's thread.
	 */
	public interface Callback {
		public void succss(String msg);
		public void failed();
	}
}
