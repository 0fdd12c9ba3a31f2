/*
 * Shows a city's weather: it reads the city code and name from the launching intent, sets up the
 * elastic scroll view and three horizontal strips with empty adapters, then asks the server for
 * weather data. Each response, from the first load or a pull-down refresh, is parsed into a
 * WeatherModel. Its area, life-index and forecast lists refill the strips, and its other fields
 * fill the current-conditions, wind and sunrise text views. The refresh listener and the request
 * callback share the isRefreshing flag, so only one pull-triggered request runs at a time and the
 * request knows whether to show the loading overlay.
 */
package com.zenlano.shanghai.weather;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.customview.xListView.ElasticScrollView;
import com.zenlano.shanghai.utils.DateUtil;
import com.zenlano.shanghai.utils.Util;
import com.zenlano.shanghai.weather.model.WeatherApi;
import com.zenlano.shanghai.weather.model.WeatherModel;

import java.util.ArrayList;

import zenlano.kit.BaseActivity;
import zenlano.kit.progress.ProgressView;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

public class WeatherActivity extends BaseActivity  {
	private Context mContext = this;
	private String cityCode;	//城市代码
	private String cityName = "上海";	//城市名称
	private ElasticScrollView elasticScrollView;		//收缩滚动VIew
    private TextView tv_weather_bureau;					//气象局
    private TextView tv_dataTime;							//数据更新时间
    private TextView tv_windDirection;					//风向
    private TextView tv_windPower;						//风力
    private TextView tv_humidity;						//湿度
    private TextView tv_sunrise;							//日出
    private TextView tv_sunset;							//日落
    private WeatherHorizontalScrollLayout lifeScrollLayout; //生活指数
    private LifeScrollAdapter lifeScrollAdapter;			//生活指数Adapter
    private WeatherHorizontalScrollLayout cityWeatherScrollLayout; //当地天气信息横向滚动的Linearlayout
    private WeatherHorizontalScrollLayout futureWeatherScrollLayout; //未来天气信息横向滚动的Linearlayout
    private CityWeatherScrollAdapter cityWeatherScrollAdapter; //当地天气信息横向Adapter
    private FutureWeatherScrollAdapter futureWeatherScrollAdapter; //未来天气信息横向Adapter
    private LinearLayout li_layout_refresh;				//刷新按钮
    private LinearLayout ll_area;						//当地天气信息Layout
    private ImageView iv_refresh;						//刷新按钮
    /**
     * Set by a pull-down refresh before the request starts and cleared in the response callback;
     * getAirWeatherInfo reads it to choose between a silent request and the loading overlay.
     */
    private boolean isRefreshing;						//是否刷新中
    private TextView tv_cityName;						//城市名称
    private ImageView iv_weatherIcon;					//天气图标
    private TextView tv_weatherStr;					//天气文字描述
    private TextView tv_TEM;							//高低气温
    private TextView tv_cuttentTEM;					//当前气温
    private ProgressView progressView;					//加载中
    /**
     * These three lists hold the latest response's data and are read by the matching
     * init...Adapter methods, so each must be assigned before its method runs.
     */
    private ArrayList<WeatherModel.CityWeather> jsonList_cityWeather;
    private ArrayList<WeatherModel.CityWeather> jsonList_index;
    private ArrayList<WeatherModel.CityWeather> jsonList_futureWeather;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather);
		/*设置标题*/
		cityCode = getIntent().getStringExtra("cityCode");
		cityName = getIntent().getStringExtra("cityName");
		// A missing or empty name falls back to Shanghai, while cityCode gets no default and is
		// sent to the server exactly as received.
		if (cityName == null || TextUtils.isEmpty(cityName)) {
			cityName = "上海";
		}
		mTitleBar.setTitle(cityName + "天气");
		// Widgets must be looked up before listeners are bound and before the first request,
		// because the listener and the response callback both use them.
		initWidget();
		bindListener();
		getAirWeatherInfo();
	}

	/*初始化控件*/
	private void initWidget() {
		
	    progressView = (ProgressView)findViewById(R.id.progress);
	    
	    /*伸缩ScrollView=========================================*/
	    elasticScrollView = (ElasticScrollView)findViewById(R.id.scrollview);
		LinearLayout innerScrollLayout = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.weather_inner_scroll_layout, null);
		elasticScrollView.setInnerScrollLayout(mContext, innerScrollLayout);
		/*气象局*/
		tv_weather_bureau = (TextView)findViewById(R.id.tv_weather_bureau);
		/*更新时间**/
		tv_dataTime = (TextView)findViewById(R.id.tv_dataTime);
		/*区域控件*/
		ll_area = (LinearLayout)findViewById(R.id.ll_area);
		/*城市名称控件*/
	    tv_cityName = (TextView)findViewById(R.id.tv_cityName);
		
	    /*更多城市控件=========================================*/
	    cityWeatherScrollLayout = (WeatherHorizontalScrollLayout)findViewById(R.id.areaScrollLayout);
	    // Each strip adapter starts with an empty list and is only filled when a response arrives.
	    cityWeatherScrollAdapter = new CityWeatherScrollAdapter(mContext, new ArrayList<WeatherModel.CityWeather>());
	    
	    /*生活指数控件=========================================*/
	    lifeScrollLayout = (WeatherHorizontalScrollLayout)findViewById(R.id.lifeScrollLayout);
	    lifeScrollAdapter = new LifeScrollAdapter(mContext, new ArrayList<WeatherModel.CityWeather>());
	    
	    /*未来天气控件=========================================*/
	    futureWeatherScrollLayout = (WeatherHorizontalScrollLayout)findViewById(R.id.comingScrollLayout);
	    futureWeatherScrollAdapter = new FutureWeatherScrollAdapter(mContext, new ArrayList<WeatherModel.CityWeather>());
	    
	    tv_cityName.setText(cityName + getString(R.string.weather_txt_area));
	}	
	
	private void bindListener() {
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		
		tv_weather_bureau.setOnClickListener(myOnClickListener);
		
		/*下拉刷新*/
		elasticScrollView.setonRefreshListener(new ElasticScrollView.OnRefreshListener() {
				
			@Override
			public void onRefresh() {
				// Pulls are ignored while a request is in flight; the flag is set before the call
				// so getAirWeatherInfo takes the path without the loading overlay.
				if (!isRefreshing) {
					isRefreshing = true;
					getAirWeatherInfo();
				}
			}
		});
	}
	
	/*初始化天气*/
	private void initWeather(WeatherModel weatherModel) {
		iv_weatherIcon = (ImageView)findViewById(R.id.iv_weatherIcon);
		String weatherString = weatherModel.weatherIcon;
	    // The drawable is chosen by name: the server's icon code is appended to icon_weather_ and
	    // resolved through Util.getRValue.
	    int arriveWeatherResId = Util.getRValue("icon_weather_" + weatherString);
		iv_weatherIcon.setImageResource(arriveWeatherResId);
		
		tv_weatherStr = (TextView)findViewById(R.id.tv_weatherStr);
		tv_weatherStr.setText(weatherModel.weatherStr);
		
		tv_TEM = (TextView)findViewById(R.id.tv_TEM);
		// For minTEM 12 and maxTEM 20 this shows 12C/20C.
		tv_TEM.setText(weatherModel.minTEM + "C" +"/"+weatherModel.maxTEM + "C");
		
		tv_cuttentTEM = (TextView)findViewById(R.id.tv_cuttentTEM);
		tv_cuttentTEM.setText(weatherModel.cuttentTEM + "C");
		
		// Reformats the server timestamp from the dashed pattern into the Chinese year-month-day
		// pattern, keeping hours and minutes.
		tv_dataTime.setText(DateUtil.string2DateString(weatherModel.dataTime,"yyyy-MM-dd HH:mm", "yyyy年MM月dd日 HH:mm"));
	}
	
	/*初始化风*/
	private void initWind(WeatherModel weatherModel) {
		// These views are looked up again on every response instead of once in initWidget.
		tv_windDirection = (TextView)findViewById(R.id.tv_windDirection);
		tv_windDirection.setText(weatherModel.windDirection);
		tv_windPower = (TextView)findViewById(R.id.tv_windPower);
		tv_windPower.setText(weatherModel.windPower);
		tv_humidity = (TextView)findViewById(R.id.tv_humidity);
		tv_humidity.setText(weatherModel.humidity);
	}
	
	/*初始化日出日落*/
	private void initSunupAndSundown(WeatherModel weatherModel) {
		tv_sunrise = (TextView)findViewById(R.id.tv_sunrise);
		tv_sunrise.setText(weatherModel.sunrise);
		tv_sunset = (TextView)findViewById(R.id.tv_sunset);
		tv_sunset.setText(weatherModel.sunset);
	}
	
	/*初始化当地天气信息的adapter*/
	private void initCityWeatherScrollAdapter() {
		// Old child views are removed first because setAdapter only appends one view per item, so
		// without this each refresh would stack a second set of cards; flag 0 selects the
		// area-card sizing.
		cityWeatherScrollLayout.removeAllViews();
		cityWeatherScrollAdapter.clear();
		for(WeatherModel.CityWeather jsonObject : jsonList_cityWeather) {
			cityWeatherScrollAdapter.add(jsonObject);
		}
		cityWeatherScrollLayout.setAdapter(0, cityWeatherScrollAdapter);
	}
	
	/*初始化未来天气信息的adapter*/
	private void initFutureWeatherllAdapter() {
		// Same rebuild as the area strip, with flag 1 selecting the evenly divided forecast column
		// widths.
		futureWeatherScrollLayout.removeAllViews();
		futureWeatherScrollAdapter.clear();
		for(WeatherModel.CityWeather jsonObject : jsonList_futureWeather) {
			futureWeatherScrollAdapter.add(jsonObject);
		}
		futureWeatherScrollLayout.setAdapter(1, futureWeatherScrollAdapter);
	}
	
	/*初始化生活指数的adapter*/
	private void initLifeScrollAdapter() {
		// Same rebuild, with flag 2, which falls into setAdapter's life-index sizing.
		lifeScrollLayout.removeAllViews();
		lifeScrollAdapter.clear();
		for(WeatherModel.CityWeather jsonObject : jsonList_index) {
			lifeScrollAdapter.add(jsonObject);
		}
		lifeScrollLayout.setAdapter(2, lifeScrollAdapter);
	}
	
	/*获取城市天气信息*/
	private void getAirWeatherInfo() {
		// Requests the airWeather action with the city code as its city parameter.
		ServerControl sc = new ServerControl("airWeather", "city", cityCode);
		sc.serverListener = new ServerControl.ServerListener() {
			@Override
			public void serverFinish(ServerResult sr) {
				// Runs on every outcome, including errors, so the pull header and the refresh flag
				// always reset.
				elasticScrollView.onRefreshComplete();
				isRefreshing = false;
				// On an error the overlay shows its error state, and the strips and text keep
				// whatever the previous response put there.
				if (sr.exception != null) {
					progressView.showError();
					return;
				}
				// When isContinue is false, nothing changes beyond the reset above.
				if (sr.isContinue) {
					WeatherModel weatherModel = WeatherApi.airWeather(sr.bodyData);
					
					/*进行当地天气数据刷新*/
                    jsonList_cityWeather = weatherModel.cityWeatherList;
					// An empty area list hides the whole area section; otherwise it is made
					// visible again, since an earlier response may have hidden it.
					if (jsonList_cityWeather.size() != 0) {
						ll_area.setVisibility(View.VISIBLE);
						initCityWeatherScrollAdapter();
					} else {
						ll_area.setVisibility(View.GONE);
					}
					// Unlike the area list, an empty index or forecast list neither hides nor
					// clears its strip, so that strip keeps the rows from the last non-empty
					// response.
					jsonList_index = weatherModel.index;
					/*进行生活指数刷新*/
					if (jsonList_index.size() != 0) {
						initLifeScrollAdapter();
					}
					
					/*进行未来天气数据刷新*/
					jsonList_futureWeather = weatherModel.futureWeather;
					if (jsonList_futureWeather.size() != 0) {
						initFutureWeatherllAdapter();
					}
					initWind(weatherModel);
					initSunupAndSundown(weatherModel);
					initWeather(weatherModel);
				}
			}
		};
		// The first load from onCreate runs with isRefreshing false and goes through the progress
		// overlay with a loading message; a pull-down refresh calls startControl directly without
		// the overlay.
		if (isRefreshing) {
			sc.startControl();
		} else {
	        progressView.startControl(sc, "正在加载天气信息...");
		}
	}
	
	/**
	 * Only the weather bureau label is registered with this handler; tapping it sends an
	 * ACTION_VIEW intent for the weather service's mobile site.
	 */
	class MyOnClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
            case R.id.tv_weather_bureau:
            	/*气象局点击事件*/
			    Intent intent = new Intent();        
			    intent.setAction("android.intent.action.VIEW");    
			    Uri content_url = Uri.parse("http://wap.weather.com.cn/wap");  
			    intent.setData(content_url);         
			    startActivity(intent); 
				break;
			default:
				break;
			}
		}
	}

}
