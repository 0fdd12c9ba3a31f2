package com.zenlano.jct.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import zenlano.sdk.config.SystemConfig;
import zenlano.sdk.init.ActivityManager;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

/**
 * 检查新版本：服务器的版本与本机不同时提示下载
 */
public class CheckVersionControl {

	public static void checkVersion() {
		ServerControl sc = new ServerControl("checkVersion");
		sc.serverListener = new ServerControl.ServerListener() {
			@Override
			public void serverFinish(ServerResult sr) {
				if (sr.isContinue) {
					String version = sr.bodyData.optString("version");
					final String url = sr.bodyData.optString("url");
					if (!"".equals(version) && !version.equals(SystemConfig.getInstance().version)) {
						new AlertDialog.Builder(ActivityManager.getInstance().getCurrentActivity())
								.setTitle("发现新版本 " + version)
								.setMessage(sr.bodyData.optString("content"))
								.setNegativeButton("以后再说", null)
								.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										ActivityManager.getInstance().getCurrentActivity()
												.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
									}
								}).show();
					}
				}
			}
		};
		sc.startControl();
	}
}
