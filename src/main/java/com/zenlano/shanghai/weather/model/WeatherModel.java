package com.zenlano.shanghai.weather.model;

import com.zenlano.shanghai.BaseMode;

import java.util.ArrayList;

/**
 * Holder filled by WeatherApi.airWeather. The three lists start empty, so callers can iterate them
 * without a null check.
 */
public class WeatherModel extends BaseMode {

	public String weatherIcon;//天气图标名称
	public String weatherStr;//天气文字描述
	public String minTEM;//当天最低气温
	public String maxTEM;//当天最高气温
	public String cuttentTEM;//实时气温
	public String dataTime;//实时数据日期
	public String windDirection;//风向
	public String windPower;//风力
	public String humidity;//湿度
	public String sunrise;//日出时间
	public String sunset;//日落时间
	
	public ArrayList<CityWeather> cityWeatherList=new ArrayList<CityWeather>();//城市天气
	public ArrayList<CityWeather> futureWeather=new ArrayList<CityWeather>();//未来几天天气
	public ArrayList<CityWeather> index=new ArrayList<CityWeather>();//生活指数
	
	/**
	 * One type serves cityWeatherList, futureWeather and index. Each list fills only its own
	 * subset of fields.
	 */
	public class CityWeather{//城市天气和未来天气
		public String city;//城市名称
		/**
		 * An int here, unlike the String weatherIcon of the outer class.
		 */
		public int weatherIcon;//天气图标名称
		public String minTEM;//当天最低气温
		public String maxTEM;//当天最高气温
		public String date;//xx日期
		
		public String indexName;//生活指数名称
		public int indexIcon;//指数图标
		public String indexStr;//指数描述
	}//CityWeather
}
