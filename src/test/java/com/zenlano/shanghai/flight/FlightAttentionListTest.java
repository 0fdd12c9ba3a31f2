/*
 * Tests the followed-flights tab of HomeActivity against follows kept by Server. Follows sets them
 * up before the screen is built and clears them after each test, as they persist between tests.
 * The test reads the adapter's beans to check date headers and order, uses row to scroll to a row
 * by its text before clicking, and pull to send a drag that refreshes the list. setUp clears
 * MyApplication.needUpdate and sets the default airport id.
 */
package com.zenlano.shanghai.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.zenlano.jct.home.HomeActivity;
import com.zenlano.shanghai.R;
import com.zenlano.shanghai.flight.model.SHFlightAttentionListMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testutil.Screens;
import testutil.Server;
import zenlano.kit.MyApplication;
import zenlano.sdk.config.GlobalConfig;
import zenlano.sdk.init.SystemInit;

/** The followed-flights tab of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class FlightAttentionListTest {

	/**
	 * Both days lie after the run date, so no follow falls in the past.
	 */
	static final LocalDate TOMORROW = LocalDate.now().plusDays(1), AFTER = LocalDate.now().plusDays(2);

	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
		MyApplication.needUpdate = false;
		// what LaunchActivity reads from configuration.properties
		GlobalConfig.getInstance().defaultAirportId = "-1";
	}

	@After
	public void tearDown() {
		// the replacement keeps follows across tests
		Follows.clear();
	}

	@Test
	public void followedFlightsAreGroupedByDateOpenUnfollowRefreshAndAdd() {
		// Cleared here as well as in tearDown, so the list starts with exactly the three follows
		// below.
		Follows.clear();
		// Added out of date and time order, so only the screen's grouping and sorting can put them
		// in the expected order.
		Follows.add("MU5137_" + AFTER);
		Follows.add("CA1831_" + TOMORROW);
		Follows.add("CA1501_" + TOMORROW);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Server.settle();
		((RadioButton) home.findViewById(R.id.home_flight)).setChecked(true);
		// Checking the flight button switches to the tab; settle lets its load finish.
		Server.settle();
		View tab = home.findViewById(R.id.home_flith_view);
		ListView list = tab.findViewById(R.id.listView);

		// a date row, then that day's flights in time order
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof SHFlightAttentionListMode.SHFlightAttentionListBean) {
				SHFlightAttentionListMode.SHFlightAttentionListBean bean = (SHFlightAttentionListMode.SHFlightAttentionListBean) item;
				// A bean with sortTime set is a date row and gives its date; otherwise the flight
				// number is taken.
				rows.add(bean.sortTime != null ? bean.sortTime : bean.flightNumber);
			}
		}
		DateTimeFormatter chinese = DateTimeFormatter.ofPattern("yyyy年MM月dd日");
		// Expected: TOMORROW's header, CA1501 then CA1831, then AFTER's header and MU5137.
		assertEquals(Arrays.asList(TOMORROW.format(chinese), "CA1501", "CA1831", AFTER.format(chinese), "MU5137"), rows);
		List<String> texts = Screens.texts(list);
		// In a row, the text just before the airline and number is the flight's date in
		// yyyy.MM.dd.
		assertEquals(TOMORROW.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")), texts.get(texts.indexOf("中国国际航CA1501") - 1));

		// a row opens the detail
		row(list, "中国国际航CA1831").findViewById(R.id.ll_content).performClick();
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(FlightDetailActivity.class.getName(), detail.getComponent().getClassName());
		// flightID is the number, an underscore and the ISO date, as the follow was added.
		assertEquals("CA1831_" + TOMORROW, detail.getStringExtra("flightID"));

		// the row's button unfollows
		row(list, "中国国际航CA1831").findViewById(R.id.button2).performClick();
		Server.settle();
		// After settle the unfollowed row is gone.
		assertFalse(Screens.texts(list).contains("中国国际航CA1831"));

		// pulling the list down loads what was followed meanwhile
		Follows.add("CZ3100_" + TOMORROW);
		pull(list);
		Server.settle();
		assertTrue(Screens.texts(list).contains("中国南方航CZ3100"));

		// the title's add button opens the search
		tab.findViewById(R.id.title_right).performClick();
		assertEquals(FlightSearchActivity2.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	/** The row showing text, scrolling the list to it when it is below. */
	static View row(ListView list, String text) {
		// Starts from the top so rows above the current scroll are found too.
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// At most getCount passes, each selecting one row further down and idling so the ListView
		// lays out the new children.
		for (int at = 0; at < list.getCount(); at++) {
			for (int i = 0; i < list.getChildCount(); i++) {
				if (Screens.texts(list.getChildAt(i)).contains(text)) {
					return list.getChildAt(i);
				}
			}
			list.setSelection(at + 1);
			shadowOf(Looper.getMainLooper()).idle();
		}
		throw new AssertionError("no row " + text);
	}

	/** A finger pulling v down from its top. */
	static void pull(View v) {
		// Every event shares the down time t, and its event time grows with y; the move to y=300
		// is at t+300.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 5, 0));
		// Twelve moves in 50-pixel steps from 50 to 600, then the lift at 600 at t+700.
		for (int y = 50; y <= 600; y += 50) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 10, 600, 0));
	}
}
