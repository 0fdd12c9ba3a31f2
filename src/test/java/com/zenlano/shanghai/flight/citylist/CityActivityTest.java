/*
 * Robolectric tests of the airport picker. It opens with type 0, loads airports from the server
 * and shows them in a domestic list and an international list. In each list, section titles,
 * letters and airports are all AirportBean items that carry their label in portName. The tests use
 * the tab buttons and the A–Z strip. They check that a pick returns a name and code and then shows
 * up under a recent section. They also check that the search box filters each tab's list.
 */
package com.zenlano.shanghai.flight.citylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.flight.model.SHAirportListMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import testutil.Server;
import zenlano.sdk.init.SystemInit;

/** The airport picker, and the city search. */
@RunWith(RobolectricTestRunner.class)
public class CityActivityTest {

	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
	}

	private static CityActivity open() {
		// Type 0 is the mode these tests open, and the settle lets the airport list arrive before
		// the lists are read.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityActivity.class).putExtra("type", 0);
		CityActivity city = Robolectric.buildActivity(CityActivity.class, intent).setup().get();
		Server.settle();
		return city;
	}

	/** the names the list shows: section titles, letters and airports */
	private static List<String> names(ListView list) {
		// Every item is cast to AirportBean, headers included, so the output mirrors the rows in
		// order.
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			out.add(((SHAirportListMode.AirportBean) list.getItemAtPosition(i)).portName);
		}
		return out;
	}

	private static int indexOf(ListView list, String name) {
		// lastIndexOf is used because a hot airport shows twice, under the hot title and under its
		// letter; the last one is the letter entry.
		return names(list).lastIndexOf(name);
	}

	@Test
	public void airportsFromTheServerInTabsWithHotLettersIndexPickAndRecent() {
		CityActivity city = open();
		ListView internal = city.findViewById(R.id.internalListView);
		List<String> domestic = names(internal);
		// The hot section lists five airports, and then the letter sections follow; 北京首都 appears
		// in both.
		assertEquals(Arrays.asList("热门搜索", "北京首都", "上海虹桥", "上海浦东", "广州白云", "深圳宝安", "B", "北京首都", "北京大兴", "C"),
				domestic.subList(0, 10));
		assertFalse(domestic.contains("香港国际"));

		city.findViewById(R.id.btn_international).performClick();
		ListView international = city.findViewById(R.id.internationalListView);
		assertEquals(View.VISIBLE, international.getVisibility());
		// Letters appear only where some airport is filed under them, here D, L, S and X.
		assertEquals(Arrays.asList("热门搜索", "香港国际", "东京成田", "D", "东京成田", "L", "伦敦希思罗", "S", "首尔仁川", "X", "香港国际", "新加坡樟宜"),
				names(international));
		city.findViewById(R.id.btn_internal).performClick();

		// the A-Z strip scrolls to the letter pressed, and to the one the finger moves onto
		View strip = city.findViewById(R.id.alphabetLayout);
		// getHeight() / 26 is integer division before the value widens to float. With a height of
		// 520 each slot is 20, so y 50 falls in slot 2, C, and y 465 falls in slot 23, X.
		float slot = strip.getHeight() / 26;
		long t = SystemClock.uptimeMillis();
		TextView shown = city.findViewById(R.id.mTextView);
		strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, slot * 2 + slot / 2, 0));
		assertEquals("C", shown.getText().toString());
		strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5, slot * 23 + slot / 4, 0));
		assertEquals("X", shown.getText().toString());
		assertEquals(View.VISIBLE, shown.getVisibility());
		// Runs the scroll the strip posted to the main looper before the visible range is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		int x = names(internal).indexOf("X");
		assertTrue(internal.getFirstVisiblePosition() > 0);
		// The list has left the top, and the X header lies within the visible rows.
		assertTrue(internal.getFirstVisiblePosition() <= x && x <= internal.getLastVisiblePosition());

		// the pick returns name and code
		int xian = indexOf(internal, "西安咸阳");
		// Clicks with a null view, and the position is also passed as the id.
		internal.performItemClick(null, xian, xian);
		assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
		assertEquals("西安咸阳", shadowOf(city).getResultIntent().getStringExtra("cityName"));
		assertEquals("XIY", shadowOf(city).getResultIntent().getStringExtra("cityCode"));
		// The pick finishes the screen with RESULT_OK and the airport's name and code.
		assertTrue(city.isFinishing());

		// and is kept as recent, only on its tab
		CityActivity again = open();
		// A fresh screen puts the recent section first, with exactly one title, while the
		// international tab still starts with the hot section.
		List<String> withRecent = names((ListView) again.findViewById(R.id.internalListView));
		assertEquals(Arrays.asList("最近搜索", "西安咸阳", "热门搜索"), withRecent.subList(0, 3));
		assertEquals(1, Collections.frequency(withRecent, "最近搜索"));
		again.findViewById(R.id.btn_international).performClick();
		assertEquals("热门搜索", names((ListView) again.findViewById(R.id.internationalListView)).get(0));
	}

	@Test
	public void searchMatchesPinyinOrChinesePrefixOnTheTabsArea() {
		CityActivity city = open();
		EditText box = city.findViewById(R.id.et_cityName);
		ListView internal = city.findViewById(R.id.internalListView);

		box.setText("shanghai");
		// Search results hold only airports, with no titles or letters, in list order.
		assertEquals(Arrays.asList("上海虹桥", "上海浦东"), names(internal));
		box.setText("北京");
		assertEquals(Arrays.asList("北京首都", "北京大兴"), names(internal));
		// a prefix only: the middle of a name does not match
		box.setText("浦东");
		assertEquals(Arrays.asList(), names(internal));
		// "xi" is 西安 at home, 香港 and 新加坡 abroad
		box.setText("xi");
		assertEquals(Arrays.asList("西安咸阳"), names(internal));
		city.findViewById(R.id.btn_international).performClick();
		box.setText("xi");
		assertEquals(Arrays.asList("香港国际", "新加坡樟宜"), names((ListView) city.findViewById(R.id.internationalListView)));
	}
}
