/*
 * Binds WeatherModel.CityWeather items to the same weather_scroll_item rows as the weather
 * adapters, but shows a life-index entry: an icon chosen by indexIcon, the index name and its
 * text. Child views are looked up on every bind, with no holder kept on the row.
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

public class LifeScrollAdapter extends ArrayAdapter<WeatherModel.CityWeather> {
	private Context mContext;
	private List<WeatherModel.CityWeather> jsonList;

	private ImageView imageView;
	private TextView textView1;
	private TextView textView2;

	public LifeScrollAdapter(Context c, List<WeatherModel.CityWeather> objects) {
		super(c, 0, objects);
		this.mContext = c;
		this.jsonList = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.weather_scroll_item, null);
		}
		WeatherModel.CityWeather jsonObject = jsonList.get(position);

		imageView = (ImageView) convertView.findViewById(R.id.imageView);
		textView1 = (TextView) convertView.findViewById(R.id.textView1);
		textView2 = (TextView) convertView.findViewById(R.id.textView2);

		int imageResId = jsonObject.indexIcon;
		// indexIcon 1 to 4 selects weather_life_index1 to weather_life_index4; any other value, 0
		// included, leaves the image unchanged, so a recycled row keeps its previous icon.
		switch (imageResId) {
		case 1:
			imageView.setImageResource(R.drawable.weather_life_index1);
			break;
		case 2:
			imageView.setImageResource(R.drawable.weather_life_index2);
			break;
		case 3:
			imageView.setImageResource(R.drawable.weather_life_index3);
			break;
		case 4:
			imageView.setImageResource(R.drawable.weather_life_index4);
			break;
		default:
			break;
		}
		
		// Both texts are set on every bind, so unlike the icon they never carry over from a
		// recycled row.
		textView1.setText(jsonObject.indexName);
		textView2.setText(jsonObject.indexStr);
		
		return convertView;
	}

}
