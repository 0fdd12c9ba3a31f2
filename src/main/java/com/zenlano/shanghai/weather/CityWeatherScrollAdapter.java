/*
 * Binds WeatherModel.CityWeather items to rows of R.layout.weather_scroll_item, each showing a
 * weather icon, the city name and a min/max temperature line. getView reuses a recycled row when
 * one is supplied, looks up the three child views into the adapter's fields, then calls
 * initWeatherIcon, which draws through the imageView field and so must run after those lookups.
 * The list given to the constructor backs both the ArrayAdapter and jsonList.
 */
package com.zenlano.shanghai.weather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.weather.model.WeatherModel;

import java.util.List;

public class CityWeatherScrollAdapter extends ArrayAdapter<WeatherModel.CityWeather> {
	private Context mContext;
	/**
	 * The same List instance goes to the superclass, so a position from the adapter indexes the
	 * list whose size the adapter reports.
	 */
	private List<WeatherModel.CityWeather> jsonList;

	/**
	 * These fields point only at the children of the row bound by the latest getView call; they
	 * are not per-row state.
	 */
	private ImageView imageView;
	private TextView textView1;
	private TextView textView2;

	public CityWeatherScrollAdapter(Context c,
			List<WeatherModel.CityWeather> objects) {
		super(c, 0, objects);
		this.mContext = c;
		this.jsonList = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// A row is inflated only when nothing is recycled; with a null parent, the item root's
			// layout_ attributes are not applied from any parent.
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.weather_scroll_item, null);
		}
		WeatherModel.CityWeather jsonObject = jsonList.get(position);
		
		// Looked up again on every bind, recycled rows included, because no holder is attached to
		// convertView.
		imageView = (ImageView) convertView.findViewById(R.id.imageView);
		textView1 = (TextView) convertView.findViewById(R.id.textView1);
		textView2 = (TextView) convertView.findViewById(R.id.textView2);

		initWeatherIcon(jsonObject);
		textView1.setText(jsonObject.city);
		// The fields are concatenated as they are: minTEM 12 and maxTEM 20 show as "12C/20C".
		textView2.setText(jsonObject.minTEM + "C" + "/" + jsonObject.maxTEM + "C");
		
		return convertView;
	}

	/**
	 * Reads only weatherIcon and writes only to the imageView field set by the current getView
	 * call.
	 */
	private void initWeatherIcon(WeatherModel.CityWeather jsonObject) {
		int weatherIconResId = jsonObject.weatherIcon;
		// Codes 0–32 and 53 pick the drawable with the same two-digit number. Any other code
		// clears the image, so a recycled row does not keep the icon it showed before.
		switch (weatherIconResId) {
		case 0:
			imageView.setImageResource(R.drawable.icon_weather_00);
			break;
		case 1:
			imageView.setImageResource(R.drawable.icon_weather_01);
			break;
		case 2:
			imageView.setImageResource(R.drawable.icon_weather_02);
			break;
		case 3:
			imageView.setImageResource(R.drawable.icon_weather_03);
			break;
		case 4:
			imageView.setImageResource(R.drawable.icon_weather_04);
			break;
		case 5:
			imageView.setImageResource(R.drawable.icon_weather_05);
			break;
		case 6:
			imageView.setImageResource(R.drawable.icon_weather_06);
			break;
		case 7:
			imageView.setImageResource(R.drawable.icon_weather_07);
			break;
		case 8:
			imageView.setImageResource(R.drawable.icon_weather_08);
			break;
		case 9:
			imageView.setImageResource(R.drawable.icon_weather_09);
			break;
		case 10:
			imageView.setImageResource(R.drawable.icon_weather_10);
			break;
		case 11:
			imageView.setImageResource(R.drawable.icon_weather_11);
			break;
		case 12:
			imageView.setImageResource(R.drawable.icon_weather_12);
			break;
		case 13:
			imageView.setImageResource(R.drawable.icon_weather_13);
			break;
		case 14:
			imageView.setImageResource(R.drawable.icon_weather_14);
			break;
		case 15:
			imageView.setImageResource(R.drawable.icon_weather_15);
			break;
		case 16:
			imageView.setImageResource(R.drawable.icon_weather_16);
			break;
		case 17:
			imageView.setImageResource(R.drawable.icon_weather_17);
			break;
		case 18:
			imageView.setImageResource(R.drawable.icon_weather_18);
			break;
		case 19:
			imageView.setImageResource(R.drawable.icon_weather_19);
			break;
		case 20:
			imageView.setImageResource(R.drawable.icon_weather_20);
			break;
		case 21:
			imageView.setImageResource(R.drawable.icon_weather_21);
			break;
		case 22:
			imageView.setImageResource(R.drawable.icon_weather_22);
			break;
		case 23:
			imageView.setImageResource(R.drawable.icon_weather_23);
			break;
		case 24:
			imageView.setImageResource(R.drawable.icon_weather_24);
			break;
		case 25:
			imageView.setImageResource(R.drawable.icon_weather_25);
			break;
		case 26:
			imageView.setImageResource(R.drawable.icon_weather_26);
			break;
		case 27:
			imageView.setImageResource(R.drawable.icon_weather_27);
			break;
		case 28:
			imageView.setImageResource(R.drawable.icon_weather_28);
			break;
		case 29:
			imageView.setImageResource(R.drawable.icon_weather_29);
			break;
		case 30:
			imageView.setImageResource(R.drawable.icon_weather_30);
			break;
		case 31:
			imageView.setImageResource(R.drawable.icon_weather_31);
			break;
		case 32:
			imageView.setImageResource(R.drawable.icon_weather_32);
			break;
		case 53:
			imageView.setImageResource(R.drawable.icon_weather_53);
			break;
		default:
			imageView.setImageDrawable(null);
			break;
		}
	}

}
