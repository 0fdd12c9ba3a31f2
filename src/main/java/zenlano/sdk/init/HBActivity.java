/*
 * Base activity that registers itself with ActivityManager on creation and unregisters on finish
 * or destroy. It passes the launch intent and later intents from onNewIntent to PushControl.
 * isActive is true only between onResume and onPause, and ActivityManager.isAppActive reads it.
 */
package zenlano.sdk.init;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import zenlano.kit.push.PushControl;

public class HBActivity extends Activity {
	boolean star = true;
	public boolean isActive;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActivityManager.getInstance().pushStack(this);
		PushControl.pushInit(this);
		PushControl.parsePushIntent(getIntent());
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		PushControl.parsePushIntent(intent);
	}
	@Override
	public void finish() {
		super.finish();
		ActivityManager.getInstance().popStack(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManager.getInstance().popStack(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isActive = true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		isActive = false;
	}
	
	/**
	 * Overload that launches another HBActivity subclass by its class.
	 */
	public void startActivity(Class<? extends HBActivity> tc){
		Intent intent = new Intent(this,tc);
		this.startActivity(intent);
	}
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}
}
