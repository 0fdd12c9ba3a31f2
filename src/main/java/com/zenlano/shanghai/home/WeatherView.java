/*
 * Shows the airport weather card on the home screen. The constructor inflates the layout and
 * immediately requests "airWeather" through ServerControl. On success, the parsed icon code
 * chooses a drawable, the temperature text is shown, and tapping the card opens WeatherActivity.
 */
package com.zenlano.shanghai.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.utils.Util;
import com.zenlano.shanghai.weather.WeatherActivity;
import com.zenlano.shanghai.weather.model.WeatherApi;
import com.zenlano.shanghai.weather.model.WeatherModel;

import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

/**
 * 首页天气预报
 */
public class WeatherView extends FrameLayout{
	
	private Context mContext;
	private ImageView iv_weatherIcon;
	private TextView tv_cuttentTEM;
	View weatherView;
	public WeatherView(Context context) {
		this(context,null);
	}
	
	public WeatherView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		weatherView = inflate(context, R.layout.home_weather, null);
		iv_weatherIcon = (ImageView) weatherView.findViewById(R.id.home_weatherIcon);
		tv_cuttentTEM = (TextView) weatherView.findViewById(R.id.home_cuttentTEM);
		// The request starts before the inflated view is added; the result is written to the view
		// fields already looked up above.
		getAirWeatherInfo();
		addView(weatherView);
	}

	/**
	 * 机场天气
	 */
	private void getAirWeatherInfo() {
		ServerControl sc = new ServerControl("airWeather");
		sc.serverListener = new ServerControl.ServerListener() {
			
			@Override
			public void serverFinish(ServerResult sr) {
				if (sr.isContinue) {
					WeatherModel model = WeatherApi.airWeather(sr.bodyData);
					// If either field is empty, the card keeps its layout defaults and gets no
					// click action.
					if (TextUtils.isEmpty(model.weatherIcon) || TextUtils.isEmpty(model.cuttentTEM)) {
						return;
					}
					weatherView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mContext.startActivity(new Intent(mContext,WeatherActivity.class));
						}
					});
					String weatherString = model.weatherIcon;
					// The drawable id comes from Util.getRValue for a name built from the icon
					// code; for example, code "3" looks up icon_mweather_3.
					int arriveWeatherResId = Util.getRValue("icon_mweather_" + weatherString);
					//设置天气信息
					iv_weatherIcon.setImageResource(arriveWeatherResId);
					tv_cuttentTEM.setText(model.cuttentTEM);
				}
			}
		};
		sc.startControl();
	}
}
