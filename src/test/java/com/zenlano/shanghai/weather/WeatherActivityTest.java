/*
 * Opens the weather screen for Shanghai with the extras other screens pass, lets the server reply,
 * and checks each area: current conditions, other cities, a three-day forecast and the life
 * indices. Forecast dates are computed from today, so the test does not depend on the day it runs.
 */
package com.zenlano.shanghai.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zenlano.shanghai.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;

import testutil.Screens;
import testutil.Server;
import zenlano.sdk.init.SystemInit;

/** A city's weather. */
@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
	}

	@Test
	public void currentOtherCitiesForecastAndIndices() {
		// as the detail's weather icon and the home grid open it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeatherActivity.class).putExtra("cityCode", "SHA")
				.putExtra("cityName", "上海");
		WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class, intent).setup().get();
		Server.settle();

		assertEquals("上海天气", weather.mTitleBar.getTitle());
		assertEquals("多云", ((TextView) weather.findViewById(R.id.tv_weatherStr)).getText().toString());
		assertEquals("21C", ((TextView) weather.findViewById(R.id.tv_cuttentTEM)).getText().toString());
		assertEquals("16C/23C", ((TextView) weather.findViewById(R.id.tv_TEM)).getText().toString());
		assertEquals("东南风", ((TextView) weather.findViewById(R.id.tv_windDirection)).getText().toString());

		List<String> others = Screens.texts(weather.findViewById(R.id.areaScrollLayout));
		assertTrue(others.containsAll(Arrays.asList("北京", "8C/19C")));
		// The other-cities list leaves out the city being shown.
		assertTrue(!others.contains("上海"));

		List<String> coming = Screens.texts(weather.findViewById(R.id.comingScrollLayout));
		DateTimeFormatter day = DateTimeFormatter.ofPattern("MM月dd日");
		// The forecast covers the next three days, starting tomorrow, with each day formatted as
		// MM月dd日 and followed by its low and high.
		assertEquals(Arrays.asList(LocalDate.now().plusDays(1).format(day), "15 / 20", LocalDate.now().plusDays(2).format(day), "16 / 24",
				LocalDate.now().plusDays(3).format(day), "17 / 25"), coming);

		// rain ahead: no car wash
		assertEquals(Arrays.asList("穿衣", "舒适", "紫外线", "中等", "洗车", "不宜", "感冒", "少发"),
				Screens.texts(weather.findViewById(R.id.lifeScrollLayout)));
	}
}
