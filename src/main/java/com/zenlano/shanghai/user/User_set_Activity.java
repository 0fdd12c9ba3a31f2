/*
 * Settings menu. The user_set2 row opens the feedback screen. Each of the other three rows opens
 * the shared WebActivity with a "webID" key, which picks the page, and a "webTitle" taken from
 * string resources.
 */
package com.zenlano.shanghai.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenlano.shanghai.R;

import zenlano.kit.BaseActivity;
import zenlano.kit.web.WebActivity;

public class User_set_Activity extends BaseActivity implements View.OnClickListener{
	
	private Context mContext = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.user_set_activity);
		
		initWidget();
	}
	
	/**
	 * Only calls the superclass, so nothing on this screen is refreshed on resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initWidget(){
		findViewById(R.id.user_set2).setOnClickListener(this);
		findViewById(R.id.user_set3).setOnClickListener(this);
		findViewById(R.id.user_set4).setOnClickListener(this);
		findViewById(R.id.user_set5).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// The intent is built on every click, but only the three web rows use it; the feedback row
		// starts its own activity.
		Intent intent = new Intent(mContext, WebActivity.class);
		switch (v.getId()) {
		case R.id.user_set2:
			startActivity(MenuFeedbackActivity.class);
			break;
		case R.id.user_set3:
			// The version, statement and about pages differ only in the webID key and the title
			// string.
			intent.putExtra("webID", "versionsWebId");
			intent.putExtra("webTitle", mContext.getString(R.string.user_set_text3));
			mContext.startActivity(intent);
			break;

		case R.id.user_set4:
			intent.putExtra("webID", "statementWebId");
			intent.putExtra("webTitle", mContext.getString(R.string.user_set_text4));
			mContext.startActivity(intent);
			break;
			
		case R.id.user_set5:
			intent.putExtra("webID", "aboutWebId");
			intent.putExtra("webTitle", mContext.getString(R.string.user_set_text5));
			mContext.startActivity(intent);
			break;
		}
	}
}
