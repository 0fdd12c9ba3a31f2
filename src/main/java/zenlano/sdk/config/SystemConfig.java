/*
 * Lazily builds one SystemConfig with the OS name, the app's version name (empty if the package
 * lookup fails) and the project that SystemInit sets. getAppID returns a random UUID made once and
 * stored in private preferences, so the same ID comes back on later launches.
 */
package zenlano.sdk.config;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.UUID;

import zenlano.sdk.init.HBApplication;

public class SystemConfig {
	
	private static final String SP_KEY = "HBSP";
	private static final String KEY_APPID = "HB_APPID";
	
	private static SystemConfig sc;
	public static synchronized SystemConfig getInstance(){
		if(sc == null){
			sc = new SystemConfig();
			sc.os = "android";
			try {
				PackageManager packageManager = HBApplication.application.getPackageManager();
	            PackageInfo packInfo = packageManager.getPackageInfo(HBApplication.application.getPackageName(),0);
	            sc.version = packInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				sc.version = "";
			}
		}
		return sc;
	}
	private SystemConfig(){}
	
	public String os;
	public String version;  
	public String project;
	
	private String appID;
	/**
	 * The in-memory copy skips preference reads after the first call; commit writes synchronously
	 * before the ID is returned.
	 */
	public String getAppID(){
		SharedPreferences sp = HBApplication.application.getSharedPreferences(SP_KEY, Activity.MODE_PRIVATE);
		if(appID == null){
			appID = sp.getString(KEY_APPID, null);
			if(appID == null){
				appID = UUID.randomUUID().toString();
				sp.edit().putString(KEY_APPID, appID).commit();
			}
		}
		return appID;
	}
}
