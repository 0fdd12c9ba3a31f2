/*
 * Base activity that sets up a JavaScript-enabled, zoomable WebView from the checkin_not_forever
 * layout and records itself in Global.context across its lifecycle. It reads launch extras into
 * static fields that every subclass shares. Network calls go through doBusiness, which hands each
 * request to a fresh Business bound to this activity. Back handling first walks WebView history,
 * and systemBack closes the soft keyboard before it falls back to the overridable onBack.
 */
package com.norsabex.umesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norsabex.umesdk.busz.Business;
import com.norsabex.umesdk.busz.Req;
import com.norsabex.umesdk.busz.Resp;
import com.norsabex.umesdk.flightstatus.R;
import com.norsabex.umesdk.helper.Global;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * This class here provides activity private properties and methods.
 */
public abstract class AbstractActivity extends Activity {

	protected InputMethodManager inputMethodManager;

	protected WebView webView;

	public Gson gson = new GsonBuilder().create(); 
	
	/**
	 * These statics are shared by all instances and outlive a single launch, so a value set by one
	 * intent stays until a later intent's extras replace it.
	 */
	protected static String F_DATE = "";
	
	protected static String DEP_CODE = "";
	
	protected static String DES_CODE = "";
	
	protected static String F_NUM = "";
	
	protected static String AIRPORT_CODE = "";
	
	/**
	 * 1 when the locale country is GB or US, else 0, unless an l_zh extra overrides it.
	 */
	protected static int L_ZH = 0;
	
	protected static String UA = "android";

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle).
	 */
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkin_not_forever);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setInitialScale(1);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setBuiltInZoomControls(false);
		if (inputMethodManager == null) {
			inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		// Set here and again in onStart and onResume, so Global.context tracks the activity that
		// most recently came to the front.
		Global.context = this;
		setting();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Global.context = this;
	}
	
	
	@Override
	protected void onResume() {
		Global.context = this;
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Clears the reference only if it still points here, so destroying an older activity does
		// not wipe the one a newer activity registered.
		if (Global.context == this) {
			Global.context = null;
		}
		super.onDestroy();
	}
	
	private void setting(){
		// Any exception while reading the locale or extras is only printed, and the statics keep
		// whatever values were set before it.
		try {
			if (getResources().getConfiguration().locale.getCountry().equals("GB")
					|| getResources().getConfiguration().locale.getCountry().equals("US")) {
				L_ZH = 1;
			} else {
				L_ZH = 0;
			}
			Bundle b = getIntent().getExtras();
			if (b != null) {
				if (b.containsKey("app_id")) {
					Global.set_id(b.getString("app_id"));
				}
				if (b.containsKey("app_key")) {
					Global.set_key(b.getString("app_key"));
				}
				if (b.containsKey("flight_date")) {
					F_DATE = b.getString("flight_date");
				}
				// The date falls back to today only when the intent has extras; with no extras at
				// all, F_DATE keeps its earlier value, which may still be empty.
				if (TextUtils.isEmpty(F_DATE)) {
					F_DATE = getSysDateYyyymmdd();
				}
				if (b.containsKey("flight_num")) {
					// Flight numbers are upper-cased, so an extra of ab123 is stored as AB123.
					F_NUM = b.getString("flight_num").toUpperCase();
				}
				if (b.containsKey("dep_code")) {
					DEP_CODE = b.getString("dep_code");
				}
				if (b.containsKey("des_code")) {
					DES_CODE = b.getString("des_code");
				}
				if (b.containsKey("airport_code")) {
					AIRPORT_CODE = b.getString("airport_code");
				}
				if(b.containsKey("l_zh")){
					L_ZH = b.getInt("l_zh");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getSysDateYyyymmdd(){
		// Gives a four-digit year, two-digit month and two-digit day joined by hyphens, using the
		// default locale and time zone.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd"); 
	    return  sdf.format(Calendar.getInstance().getTime());
	}
	
	protected void doBusiness(Req req,Resp resp){
		Business business = new Business(this);
		business.doBusiness(req, resp, this);
	}

	protected void doBusiness(Req req,Resp resp,Handler progressHandler){
		Business business = new Business(this);
		business.doBusiness(req, resp, this,progressHandler);
	}

	 /**
	  * Subclasses can override this to change what a back tap does; the default closes the
	  * activity.
	  */
	 protected boolean onBack() {
		finish();
		return true;
	}
	 
	@Override
	public  boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		// Only the release of the back key is intercepted, and only while the WebView has history.
		// In that case it steps back a page and the event counts as handled instead of reaching
		// the activity.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP
				&& webView.canGoBack()) {
			webView.goBack();
		} else {
			result = super.dispatchKeyEvent(event);
		}

		return result;
	}

	public View.OnClickListener systemBack = new View.OnClickListener() {
		public void onClick(View v) {
			if (inputMethodManager != null
					&& inputMethodManager.isActive() && v != null) {
				//如果获取到的返回为false，说明此时键盘没有被打开
				if (!inputMethodManager.hideSoftInputFromWindow(
						v.getWindowToken(), 0)) {
					onBack();
					return;
				}
			} else {
				// Without an input manager, an active input method, or a view, the tap goes
				// straight to onBack.
				onBack();
			}
		}

	};

	private WebChromeClient wcclient = new WebChromeClient() {
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			
			result.cancel();
			return false;
		}

	};
}
