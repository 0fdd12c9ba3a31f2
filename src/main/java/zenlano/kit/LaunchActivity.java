/*
 * Splash screen. onCreate loads defaultAirportId from the configuration.properties asset into
 * GlobalConfig, shows a stretched launch image and logs a JSON string of device identifiers. Each
 * onResume runs SystemInit with the zenlano.kit.project manifest meta-data and copies the saved
 * user id and phone from SetData into GlobalConfig. It also posts a one-second delayed start of
 * GuideActivity, after which the splash finishes.
 */
package zenlano.kit;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.zenlano.jct.GuideActivity;
import com.zenlano.shanghai.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.json.JSONObject;

import zenlano.sdk.config.GlobalConfig;
import zenlano.sdk.init.SystemInit;

/** 启动界面 */
public class LaunchActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		loadConfigurations();

		ImageView bg=new ImageView(this);
		bg.setImageResource(R.drawable.launch_jct);
		bg.setScaleType(ImageView.ScaleType.FIT_XY);
		// The View overload skips BaseActivity's title-bar binding.
		setContentView(bg);
		Log.d("LaunchActivity", String.valueOf(getDeviceInfo(getApplicationContext())));

	}


	@Override
	protected void onResume() {

		super.onResume();
		SystemInit.systemInit(getMetaData("zenlano.kit.project"), R.drawable.kit_default_img);
		
		// A new delayed launch is posted on every resume; finish removes the splash from the back
		// stack.
		new Handler().postDelayed(new Runnable() {	
								
			@Override
			public void run() {
				Intent intent = new Intent(LaunchActivity.this,GuideActivity.class);
				intent.putExtra("isStart", true);
				startActivity(intent);			
				finish();
			}
		}, 1000);
		
		//自动登录
		autoLogin();
	}
	
	private void autoLogin(){
		GlobalConfig.getInstance().userID=SetData.getUserID();
		GlobalConfig.getInstance().userPhone=SetData.getUserPhone();
	}

	private String getMetaData(String key) {
		String string=null;
		try {
			// When the manifest has no meta-data, metaData is null and the exception is caught, so
			// the method returns null.
			string=getPackageManager().getApplicationInfo(getPackageName(), android.content.pm.PackageManager.GET_META_DATA).metaData.getString(key);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return string;
	}
	private void loadConfigurations(){
		Properties properties = new Properties();
		try {
			InputStream in = getAssets().open("configuration.properties");
			// Closes the stream even if load fails. A missing asset leaves defaultAirportId
			// unchanged, and a missing key sets "-1".
			try {
				properties.load(in);
			} finally {
				in.close();
			}
			GlobalConfig.getInstance().defaultAirportId=properties.getProperty("defaultAirportId", "-1");

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns {"mac":...,"device_id":...}; device_id falls back from the telephony id to the Wi-Fi
	 * MAC, then to ANDROID_ID. Any exception, such as a missing permission, returns null.
	 */
	public static String getDeviceInfo(Context context) {  
		//IMEI：TelephonyManager.getDeviceId()
		//IMSI：TelephonyManager.getSubscriberId()
		//其中IMEI为设备序列号(即一般来说的手机序列号),IMSI为SIM卡的唯一识别号 
		try{  
			JSONObject json = new JSONObject();  
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);   
			String device_id = tm.getDeviceId();  
			
			WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);  
	
			String mac = wifi.getConnectionInfo().getMacAddress();  
			json.put("mac", mac);  
			
			if( TextUtils.isEmpty(device_id) ){  
				device_id = mac;  
			}  
			
			if( TextUtils.isEmpty(device_id) ){  
				device_id = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);   
			}  
			
			json.put("device_id", device_id);  
			return json.toString();  
		}catch(Exception e){  
			e.printStackTrace();  
		}  
		
		return null;  
	}
}
