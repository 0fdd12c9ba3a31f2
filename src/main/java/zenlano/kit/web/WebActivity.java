/*
 * Shows a web page screen whose title, parameter flag and source (a direct url or a webID) come
 * from intent extras. The web view reports title changes back through changeTitle.
 */
package zenlano.kit.web;

import android.content.Intent;
import android.os.Bundle;

import com.zenlano.shanghai.R;

import zenlano.kit.BaseActivity;

/**
 * 网页界面：extras url(直接加载) 或 webID(向服务器取网址)，webTitle 标题，isParam 为 "0" 时不带参数
 */
public class WebActivity extends BaseActivity implements WebView.WebListener {

	protected WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kit_web_activity);
		webView = (WebView) findViewById(R.id.webView);
		webView.webListener = this;

		Intent intent = getIntent();
		String webTitle = intent.getStringExtra("webTitle");
		if (webTitle != null) {
			mTitleBar.setTitle(webTitle);
			// A title extra goes to the title bar and turns off webView.isShowTitle.
			webView.isShowTitle = false;
		}
		// Any value other than "0", including a missing extra, leaves isParam true.
		webView.isParam = !"0".equals(intent.getStringExtra("isParam"));
		String url = intent.getStringExtra("url");
		// url takes precedence over webID when both are present.
		if (url != null) {
			webView.loadByUrl(url);
		} else {
			webView.loadByWebID(intent.getStringExtra("webID"));
		}
	}

	@Override
	public void changeTitle(String title) {
		mTitleBar.setTitle(title);
	}
}
