/*
 * Routes to the Wi-Fi screen on every resume: a non-empty userID opens MenuWifiActivity directly,
 * otherwise LoginActivity starts with that screen's class name as targetClass; both paths finish
 * this activity.
 */
package com.zenlano.jct.wifi;

import android.content.Intent;
import android.text.TextUtils;

import com.zenlano.shanghai.user.LoginActivity;

import zenlano.kit.BaseActivity;
import zenlano.sdk.config.GlobalConfig;

public class MenuWifi_login_Activity extends BaseActivity {

	@Override
	protected void onResume() {
		super.onResume();
		if (!TextUtils.isEmpty(GlobalConfig.getInstance().userID)) {
			// 已登录，进入wifi页面
			startActivity(MenuWifiActivity.class);
			finish();
		} else {
			// 无账号，先注册登录
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("targetClass", "com.zenlano.jct.wifi.MenuWifiActivity");
			startActivity(intent);
			finish();
		}
	}
}
