/*
 * Publishes the running Application through a static field that the config and path helpers read.
 */
package zenlano.sdk.init;

import android.app.Application;

public class HBApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
	}
	
	public static HBApplication application;
	
}
