/*
 * Covers the flight detail screen opened with a flightID extra of the form number_date. open
 * builds it and settles so the detail request is answered before assertions. One test reads
 * yesterday's landed CA1501 for times, gates, baggage, status, messages and weather; the other
 * follows tomorrow's flight through the role screen, unfollows, and refreshes by pull after a
 * follow added through Follows. tearDown clears follows, as Server keeps them between tests.
 */
package com.zenlano.shanghai.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.weather.WeatherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import testutil.Screens;
import testutil.Server;
import zenlano.sdk.init.SystemInit;

/** The flight detail. */
@RunWith(RobolectricTestRunner.class)
public class FlightDetailActivityTest {

	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
	}

	/** the detail as the lists open it */
	static FlightDetailActivity open(String flightID) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlightDetailActivity.class).putExtra("flightID", flightID);
		FlightDetailActivity detail = Robolectric.buildActivity(FlightDetailActivity.class, intent).setup().get();
		Server.settle();
		return detail;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@After
	public void tearDown() {
		// the replacement keeps follows across tests
		Follows.clear();
	}

	@Test
	public void landedFlightShowsTimesPlacesStatusMessagesAndWeather() {
		// Yesterday's date makes the flight one that has landed.
		FlightDetailActivity detail = open("CA1501_" + LocalDate.now().minusDays(1));
		assertEquals("CA1501", text(detail, R.id.tv_flightNumber));
		assertEquals("北京首都T3", text(detail, R.id.tv_startDrome));
		assertEquals("上海虹桥T2", text(detail, R.id.tv_arriveDrome));
		assertEquals("08:00", text(detail, R.id.tv_startTime2));
		// Beside the start time the label reads actual departure once the flight has left.
		assertEquals("实际起飞", text(detail, R.id.tv_start_Day));
		assertEquals("10:10", text(detail, R.id.tv_arriveTime));
		assertEquals("E01-E12", text(detail, R.id.tv_procedure));
		assertEquals("C45", text(detail, R.id.tv_startRoad));
		assertEquals("22", text(detail, R.id.tv_luggage));
		assertEquals("到达", text(detail, R.id.tv_flight_status));
		assertEquals("行李转盘:22", text(detail, R.id.home_flitht_jzrq));
		// landed and not followed: nothing to follow
		assertEquals(View.GONE, detail.findViewById(R.id.iv_attention).getVisibility());

		// the latest message; a tap shows them all
		assertTrue(text(detail, R.id.tv_eventList).endsWith("CA1501已到达上海虹桥，行李转盘22"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_eventList).getVisibility());
		// Tapping the message area shows listView_dynamic with all five events.
		detail.findViewById(R.id.ll_flightDynamicMessage).performClick();
		Server.settle();
		ListView all = detail.findViewById(R.id.listView_dynamic);
		assertEquals(View.VISIBLE, all.getVisibility());
		assertEquals(5, all.getAdapter().getCount());

		// weather at both ends; a tap opens the city's weather
		assertEquals("16℃", text(detail, R.id.tv_startCuttentTEM));
		assertEquals("21℃", text(detail, R.id.tv_arriveCuttentTEM));
		// The arrival icon opens WeatherActivity for the arrival city, code SHA and name 上海.
		detail.findViewById(R.id.iv_arriveWeatherIcon).performClick();
		Intent weather = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WeatherActivity.class.getName(), weather.getComponent().getClassName());
		assertEquals("SHA", weather.getStringExtra("cityCode"));
		assertEquals("上海", weather.getStringExtra("cityName"));
	}

	@Test
	public void followWithRoleUnfollowAndPullToRefresh() {
		// Cleared first so the flight starts unfollowed and the button reads 关注.
		Follows.clear();
		String id = "CA1501_" + LocalDate.now().plusDays(1);
		FlightDetailActivity detail = open(id);
		assertEquals("关注", text(detail, R.id.tv_right));

		detail.findViewById(R.id.iv_attention).performClick();
		// peek leaves the intent queued so Screens.next() can still build the role screen; the
		// peeked intent is needed to send its result back.
		Intent toRole = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		Activity role = Screens.next();
		// Choosing a role sets the role screen's result, which receiveResult then hands to the
		// detail.
		role.findViewById(R.id.tv_cengji).performClick();
		shadowOf(detail).receiveResult(toRole, shadowOf(role).getResultCode(), shadowOf(role).getResultIntent());
		Server.settle();
		assertEquals("取消关注", text(detail, R.id.tv_right));

		// the title's button unfollows
		detail.findViewById(R.id.tv_right).performClick();
		Server.settle();
		assertEquals("关注", text(detail, R.id.tv_right));

		// followed meanwhile elsewhere: pulling down shows it
		Follows.add(id);
		// Reuses the drag from FlightAttentionListTest on the scroll view.
		FlightAttentionListTest.pull(detail.findViewById(R.id.fight_scrollview));
		Server.settle();
		assertEquals("取消关注", text(detail, R.id.tv_right));
	}
}
