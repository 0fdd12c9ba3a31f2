/*
 * Sends a "msg_getMsg" request through ServerControl every 30 seconds while the service runs, and
 * shows each message it gets either as an in-app dialog or as a system notification.
 * onStartCommand stores the extras, sets the static isActive flag and posts message 0 to
 * pushHandler. Each time message 0 is handled, startPushMsg runs and message 0 is posted again 30
 * seconds later; onDestroy removes the pending message to end the loop. The serverFinish callback
 * reads type, msg and FFID, and shows a dialog when ActivityManager reports the app active,
 * otherwise a notification. Type "1" leads to FlightDetailActivity with FFID as flightID.
 */
package zenlano.kit;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.zenlano.shanghai.flight.FlightDetailActivity;
import com.zenlano.shanghai.R;

import zenlano.sdk.init.ActivityManager;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

public class PushService extends Service {

	/** 是否活跃的，由于轮询的存在，这个标志是服务必须的 */
	public static boolean isActive = false;
	/** 消息接收的服务ip */
	private String udp_ip;
	/** 消息接收的服务端口 */
	private String udp_port;
	/**
	 * What code for the polling message; handleMessage only acts on 0, so this must stay 0 for the
	 * loop to run.
	 */
	private int pushWhat = 0;
	/** 消息处理，每30秒轮询一次 */
	private Handler pushHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				startPushMsg();
				// The next poll is scheduled here, independent of when serverFinish is later
				// called with the result.
				sendEmptyMessageDelayed(pushWhat, 30*1000);
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// After a START_STICKY restart the system may pass a null intent; then no poll is
		// scheduled and the IP and port stay unset.
		if (intent != null) {
			udp_ip = intent.getStringExtra("udp_ip");
			udp_port = intent.getStringExtra("udp_port");
			isActive = true;
			pushHandler.sendEmptyMessage(pushWhat);
		}

		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing the pending what-0 message breaks the self re-posting chain; without it the
		// handler would keep polling after the service is destroyed.
		pushHandler.removeMessages(pushWhat);
		isActive = false;
	}
	
	private void startPushMsg() {
		ServerControl sc = new ServerControl("msg_getMsg");
		sc.serverListener = new ServerControl.ServerListener() {
			@Override
			public void serverFinish(ServerResult sr) {
				// Only a response with no exception and isContinue set is shown; missing fields
				// come back from optString as empty strings.
				if (sr.exception == null && sr.isContinue) {
					String type = sr.bodyData.optString("type");
					String msg = sr.bodyData.optString("msg");
					String FFID = sr.bodyData.optString("FFID");
					if (ActivityManager.getInstance().isAppActive()) {
						dialog(type, msg, FFID);
					}else {
						notification(type, msg, FFID);
					}
				}
			}
		};
		sc.startControl();
	}
	
	@SuppressWarnings("deprecation")
	private void notification(String type, String msg, String FFID) {
		// Type "0" gets an Intent with no target class; any type other than "0" or "1" leaves
		// intent null and returns without notifying.
		Intent intent = null;
		if ("0".equals(type)) {
			intent = new Intent();
		}else if("1".equals(type)) {
			intent = new Intent();
			intent.setClass(PushService.this, FlightDetailActivity.class);
			intent.putExtra("flightID", FFID);
		}
		if (intent == null) {
			return;
		}
		// The current time cast to int serves as the request code here and as the notification id
		// below, so successive messages get separate entries instead of replacing one another.
		PendingIntent contentIntent  = PendingIntent.getActivity(this, (int)System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher).setWhen(System.currentTimeMillis())
				.setContentTitle(getString(R.string.app_name)).setContentText(msg).setContentIntent(contentIntent).build();
		// Plain assignment replaces whatever flags build() set, leaving only auto-cancel so the
		// notification clears when tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.sound = Uri.parse("android.resource://" + getPackageName() + "/2131034114");
		NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify((int)System.currentTimeMillis(), notification);
	}
	
	/**
	 * Builds the dialog on the current foreground activity, because an AlertDialog needs an
	 * activity window; a null positive listener just dismisses it.
	 */
	private void dialog(String type, String msg, final String FFID) {
		if ("0".equals(type)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(ActivityManager.getInstance().getCurrentActivity());
			builder.setMessage(msg);
			builder.setPositiveButton("知道了", null).create().show();
		}else if ("1".equals(type)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(ActivityManager.getInstance().getCurrentActivity());
			builder.setMessage(msg);
			builder.setPositiveButton("知道了", null).setNegativeButton("查看详情",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent();
					intent.setClass(PushService.this, FlightDetailActivity.class);
					// The click starts the activity from the service context, which is not an
					// Activity, so FLAG_ACTIVITY_NEW_TASK is required.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("flightID", FFID);
					startActivity(intent);
				}
			}).create().show();
		}
	}
}
