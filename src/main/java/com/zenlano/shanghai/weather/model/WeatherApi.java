/*
 * Turns a weather JSON object into a WeatherModel. The flat current-conditions fields are copied
 * as strings. The optional arrays cityWeather, futureWeather and index are then each walked into
 * their own list of WeatherModel.CityWeather entries. A null input returns an empty model instead
 * of null.
 */
package com.zenlano.shanghai.weather.model;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherApi {
	
	public static WeatherModel airWeather(JSONObject jData) {
		if (jData != null) {
			Log.d("zenlano", "airWeather--------" + jData.toString());
		}
		WeatherModel model=new WeatherModel();
		if (jData == null) {
			return model;
		}
    	// The log above is skipped when jData is null, and so are these reads.
    	model.weatherIcon=jData.optString("weatherIcon");
    	// optString yields an empty string for a missing key, so absent fields read as "" rather
    	// than failing.
    	model.weatherStr=jData.optString("weatherStr");
    	model.minTEM=jData.optString("minTEM");
    	model.maxTEM=jData.optString("maxTEM");
    	model.cuttentTEM=jData.optString("cuttentTEM");
    	model.dataTime=jData.optString("dataTime");
    	model.windDirection=jData.optString("windDirection");
    	model.windPower=jData.optString("windPower");
    	model.humidity=jData.optString("humidity");
    	model.sunrise=jData.optString("sunrise");
    	model.sunset=jData.optString("sunset");
    	
    	
    	JSONArray cityWeather = jData.optJSONArray("cityWeather");
    	if (cityWeather!=null && cityWeather.length()>0) {
    		int size = cityWeather.length();
			for(int i=0;i<size;i++){
				JSONObject item = cityWeather.optJSONObject(i);
				// CityWeather is an inner (non-static) class, so each entry is created through the
				// model instance. The same type serves all three lists, and each loop fills only
				// its own subset of fields.
				WeatherModel.CityWeather city=model.new CityWeather();
				city.city=item.optString("city");
				// optInt gives 0 when the key is missing or cannot be read as a number, unlike the
				// string fields.
				city.weatherIcon=item.optInt("weatherIcon");
				city.minTEM=item.optString("minTEM");
				city.maxTEM=item.optString("maxTEM");
				model.cityWeatherList.add(city);
			}
		}
    	
    	JSONArray futureWeather = jData.optJSONArray("futureWeather");
    	if (futureWeather!=null && futureWeather.length()>0) {
    		int size = futureWeather.length();
    		for(int i=0;i<size;i++){
    			JSONObject item = futureWeather.optJSONObject(i);
    			WeatherModel.CityWeather futureWeat=model.new CityWeather();
    			// Forecast entries carry date in place of city, so their city and index fields
    			// stay null.
    			futureWeat.date=item.optString("date");
    			futureWeat.weatherIcon=item.optInt("weatherIcon");
    			futureWeat.minTEM=item.optString("minTEM");
    			futureWeat.maxTEM=item.optString("maxTEM");
    			model.futureWeather.add(futureWeat);
    		}
		}
    	
    	JSONArray index = jData.optJSONArray("index");
    	if (index!=null && index.length()>0) {
    		int size = index.length();
    		for(int i=0;i<size;i++){
    			JSONObject item = index.optJSONObject(i);
    			WeatherModel.CityWeather in=model.new CityWeather();
    			// Index entries fill only indexName, indexIcon and indexStr; the city and
    			// temperature fields stay unset.
    			in.indexName=item.optString("indexName");
    			in.indexIcon=item.optInt("indexIcon");
    			in.indexStr=item.optString("indexStr");
    			model.index.add(in);
    		}
			return model;
		}
		return model;
	}

}
