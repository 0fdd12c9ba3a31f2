/*
 * Activity that sets its fixed layout and, only when a "title" extra is passed, the title bar
 * text.
 */
package com.zenlano.shanghai.user;

import android.os.Bundle;

import com.zenlano.shanghai.R;

import zenlano.kit.BaseActivity;

/**
 * 暂无数据页面：标题由 Intent 的 "title" 传入，内容固定为无数据提示
 */
public class UserNOdata extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_nodata);
		String title = getIntent().getStringExtra("title");
		if (title != null) {
			mTitleBar.setTitle(title);
		}
	}
}
