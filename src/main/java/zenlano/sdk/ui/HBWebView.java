/*
 * A WebView with JavaScript and DOM storage on that reports page events to webListener and turns
 * clicked links into JSON messages for parseMsg. loadByUrl clears isError and onReceivedError sets
 * it. While it is set, finish and title events are withheld, so an error page is not reported as
 * loaded. loadByUrl can also add device fields and caller values as a query string. The callbacks
 * call webListener and parseMsg without a null check, so set both before loading.
 */
package zenlano.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import zenlano.sdk.config.SystemConfig;
import zenlano.sdk.universal.ParseMsg;

public class HBWebView extends WebView{
	private boolean isError;
	public HBWebListener webListener;
	/** 网页里的 tel 链接和 JSON 消息交给它 */
	public ParseMsg parseMsg;
	public HBWebView(Context context) {
		this(context,null);
	}
	public HBWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		WebSettings webSettings=this.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDomStorageEnabled(true);
		setWebViewClient(new WebViewClient(){
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {// 显示网络错误页面
				isError=true;
				webListener.pageError();
			}
			public void onPageFinished(WebView view, String url) {
				// The cache is cleared after every finished page.
				clearCache(true);
				if(!isError){
					webListener.pageFinished();
				}
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try{
					JSONObject json = new JSONObject();
					// tel links become a fixed phone message; other links must carry URL-encoded
					// JSON as their path, e.g. the file part "/%7B%22type%22%3A%22a%22%7D" gives
					// {"type":"a"}.
					if(url.substring(0,3).equals("tel")){
						json.put("type", "phone");
						json.put("number", "400-000-0000");
					}else{
						String paramStr = new URL(url).getFile().substring(1);
						json = new JSONObject(URLDecoder.decode(paramStr));
					}
					parseMsg.parseMsg(json);
					// Returning true keeps the WebView from navigating; any exception (a URL under
					// 3 characters, a path that is not JSON) returns false and the page loads
					// normally.
					return true;
				}catch(Exception e){
					return false;
				}
			}
		});
		this.setWebChromeClient(new WebChromeClient() {
            public void onReceivedTitle(WebView view, String title) {
            	if(!isError){
            		webListener.changeTitle(title);
            	}
            }
        });
	}
	/**
	 * webview通过服务器地址加载内容
	 * 
	 * @param url
	 *            加载地址
	 * @param params
	 *            需要通过地址传过去的参数
	 * @param isParam
	 *            true表示需要在H5页面跳转之后还带着的参数，
	 *            false表示只是这一次在当前地址上加参数，不会带到H5页面跳转之后的地址
	 */

	public void loadByUrl(String url, HashMap<String, String> params,
			boolean isParam) {
		if (isParam) {// 如果带参数请求
			// Adds "?" or "&" depending on whether the URL already has a query.
			if (url.indexOf("?") < 0) {
				url += "?";
			} else {
				url += "&";
			}
			if (params == null) {
				params = new HashMap<String, String>();
			}
			
				SystemConfig systemConfig = SystemConfig.getInstance();//手机系统
				// The device fields go into the caller's map and replace same-named caller values.
				params.put("ct", systemConfig.os);
				params.put("project", systemConfig.project);
				params.put("version", systemConfig.version);
				params.put("IMEI", systemConfig.getAppID());
				Set<Map.Entry<String, String>> set = params.entrySet();
				Iterator<Map.Entry<String, String>> iter = set.iterator();
				while (iter.hasNext()) {
					Map.Entry<String, String> entry = iter.next();
					// Keys are appended as they are and values URL-encoded; the order follows
					// HashMap iteration.
					url += entry.getKey() + "=" + URLEncoder.encode(String.valueOf(entry.getValue())) + "&";
				}
			
			// Drops the trailing "&"; with the four device fields always present, the query is
			// never empty.
			url = url.substring(0, url.length() - 1);
		}
		isError=false;
		this.loadUrl(url);
	
	}
	public interface HBWebListener{
		void pageFinished();
		void pageError();
		void changeTitle(String title);
	}
	
}
