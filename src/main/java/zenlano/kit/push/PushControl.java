/*
 * Starts PushService with the UDP address and port from IpConfig's default config, but only once a
 * project is set in SystemConfig.
 */
package zenlano.kit.push;

import android.content.Context;
import android.content.Intent;

import zenlano.kit.PushService;
import zenlano.sdk.config.IpConfig;
import zenlano.sdk.config.SystemConfig;

/**
 * 推送消息的启动
 */
public class PushControl {

	/** 启动消息轮询服务，传入项目的消息服务地址(项目初始化之后) */
	public static void pushInit(Context context) {
		// Returns early when PushService.isActive is already set, so repeat calls don't start the
		// service again, or when no project has been set up yet.
		if (PushService.isActive || SystemConfig.getInstance().project == null) {
			return;
		}
		IpConfig ipConfig = IpConfig.useDefaultConfig();
		Intent intent = new Intent(context, PushService.class);
		intent.putExtra("udp_ip", ipConfig.udp_ip);
		intent.putExtra("udp_port", ipConfig.udp_port);
		context.startService(intent);
	}

	/** 推送的通知直接打开它的界面(PushService.notification)，这里没有要解析的 */
	public static void parsePushIntent(Intent intent) {
	}
}
