/*
 * Application startup. It records the screen size in static fields, then asks a server for an
 * airport list through ServerControl. On success it stores the list in listData and, if no locator
 * is running, starts a Location_server with locationListener. The first fix scans listData with
 * gps2m and stores in the static data field an airport whose distance is within its airportRadius.
 * The locator is then stopped and cleared.
 */
package zenlano.kit;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.zenlano.jct.home.model.FlightModel;

import java.util.ArrayList;

import zenlano.sdk.init.HBApplication;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

/**
 * 获取机场数据
 */

public class MyApplication<T> extends HBApplication{
	public static int screenHeight;
	public static int screenWidth;
	public static String code = "PEK";
	public static FlightModel data = null;
	public static Location_server ls = null;
	public static boolean needUpdate = true;
	/** 微信支付，支付界面创建 */
	public static IWXAPI api;
	/** 微信开放平台的应用 ID，本项目没有 */
	public static String APP_ID;
	public ArrayList<FlightModel> listData = new ArrayList<FlightModel>();
	/** 地球半径，单位米 */
	private final double EARTH_RADIUS = 6378137.0;
	@Override
	public void onCreate() {
		super.onCreate();
		
		WindowManager window = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		// Pixel size of the default display, taken once at creation.
		screenWidth = window.getDefaultDisplay().getWidth();
		screenHeight = window.getDefaultDisplay().getHeight();
		
		MyAirportList();
	}
	
	
	private void MyAirportList() {		
		ServerControl sc = new ServerControl("http://203.0.113.10:18090/JCTApi/MyAirportList","clientID",getPackageName());		
		sc.serverListener = new ServerControl.ServerListener() {
			
			@Override
			public void serverFinish(ServerResult sr) {
				if(sr.isContinue){
					listData = (ArrayList<FlightModel>) JSON.parseArray(sr.bodyData.optJSONArray("resultList").toString(), FlightModel.class);
					if(ls==null){
						// A null ls means no locator is running; onLocationChanged clears it again
						// after the first fix.
						ls = new Location_server(application,locationListener);
						ls.sartLocation();
					}
					
				}
			}
		};
		sc.startHttpControl();
	}
	
	private LocationListener locationListener = new LocationListener() {
		
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			
		}
		
		@Override
		public void onProviderEnabled(String provider) {
			
		}
		
		@Override
		public void onProviderDisabled(String provider) {
			Log.d("gml", "onProviderDisabled------");
			// A null location does nothing, so data and the locator are left as they were.
			updateWithNewLocation(null);
		}
		
		@Override
		public void onLocationChanged(Location location) {
			Log.d("gml", "onLocationChanged------");
			updateWithNewLocation(location);
			// Only the first fix is used.
			ls.stopLocation();
			ls = null;
		}
	};
	
	private void updateWithNewLocation(Location location) {
		if (location != null) {
			// With min 0 the test is distance < radius. Each match overwrites data, so the last
			// match in listData wins, and with none data keeps its previous value. Example: 800 m
			// with radius "1000" gives -200 < 0, so it is selected.
			int min = 0;
			Log.d("gml", location.getLatitude() + "+" +location.getLongitude());
			for(FlightModel bean1:listData){
				// Coordinates are parsed as float and widened, so they keep only float precision.
				double length = gps2m(location.getLatitude(),location.getLongitude(),Float.parseFloat(bean1.latitude),Float.parseFloat(bean1.longitude));
				// 位于机场半径之内
				if(length - Double.parseDouble(bean1.airportRadius)<min){
					data = bean1;
				}
			}
		}
	}
	
	/**
	 * Same calculation as Location_server.gps2m.
	 */
	public double gps2m(double lat_a, double lng_a, double lat_b, double lng_b) {
		double radLat1 = (lat_a * Math.PI / 180.0);
		double radLat2 = (lat_b * Math.PI / 180.0);
		double a = radLat1 - radLat2;
		double b = (lng_a - lng_b) * Math.PI / 180.0;
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		s = Math.round(s * 10000) / 10000.0;
		return s;
	}
}
