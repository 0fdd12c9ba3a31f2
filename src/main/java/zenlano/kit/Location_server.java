/*
 * Wraps the network location provider. The constructor logs the last known network fix, if any,
 * and sartLocation and stopLocation add and remove the caller's listener. gps2m gives the
 * great-circle distance in metres between two latitude/longitude points.
 */
package zenlano.kit;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;

/**
 * 支持手机网络定位获取经纬度
 * */

public class Location_server {
	/** 地球半径，单位米 */
	private final double EARTH_RADIUS = 6378137.0;

	private LocationListener locationListener;
	LocationManager locMgr;

	public Location_server(Context mContext, LocationListener locationListener) {
		locMgr = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		this.locationListener = locationListener;
		
		Location location = locMgr.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (location != null) {
			updateWithNewLocation(location);
		}
	}

	public void sartLocation() {
		Log.d("gml", "sartLocation------");
		// Updates arrive at most every 5000 ms or 5 m of movement; this overload needs a thread
		// with a Looper.
		locMgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, (float) 5.0,locationListener);
	}

	public void stopLocation() {
		locMgr.removeUpdates(locationListener);
	}

	private void updateWithNewLocation(Location location) {
		if (location != null) {
			Log.d("gml", location.getLatitude() + "+" +location.getLongitude());
		}
	}

	public double gps2m(double lat_a, double lng_a, double lat_b, double lng_b) {
		double radLat1 = (lat_a * Math.PI / 180.0);
		double radLat2 = (lat_b * Math.PI / 180.0);
		double a = radLat1 - radLat2;
		double b = (lng_a - lng_b) * Math.PI / 180.0;
		// Haversine formula. For two points one degree of latitude apart, s =
		// 2·asin(sin(0.0087266)) ≈ 0.0174533, times the radius ≈ 111319.49 m.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Rounds to four decimal places of a metre.
		s = Math.round(s * 10000) / 10000.0;
		return s;
	}
}
