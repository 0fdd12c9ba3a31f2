/*
 * Robolectric tests of the flight search results screen, started the way a search screen starts
 * it: intent extras choose a search by flight number or by route, plus an ISO date. byNumber and
 * byRoute build and set up the activity and let the server settle. row finds a flight's row in the
 * result list, and text reads a TextView under a view. The tests cover status words, share codes,
 * the follow flow through UserRoleActivity and the server's follow list, and opening a detail.
 * They also cover a follow that survives recreation, route titles and the empty state.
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
import com.zenlano.shanghai.flight.model.SHFlightApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;

import testutil.Screens;
import testutil.Server;
import zenlano.sdk.init.SystemInit;
import zenlano.sdk.serverApi.ServerControl;

/** The search results, and the status table. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultListForFlightActivityTest {

	/**
	 * Fixed once when the class loads. It is the search date, and also the suffix of flight IDs,
	 * since LocalDate.toString() gives yyyy-MM-dd and IDs read like "MU5102_" plus that date.
	 */
	static final LocalDate TOMORROW = LocalDate.now().plusDays(1);

	/**
	 * Runs before each test, so every test has the server started and the SDK set up for "jct"
	 * before any screen is built.
	 */
	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
	}

	/** the results for a number, as FlightSearchActivity2 asks for them */
	static Activity byNumber(Class<? extends Activity> screen, String number, LocalDate date) {
		// searchType "1" asks for a number search with searchStr, and the date travels as an ISO
		// string.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("searchType", "1")
				.putExtra("searchStr", number).putExtra("date", date.toString());
		Activity results = Robolectric.buildActivity(screen, intent).setup().get();
		// Settling after setup lets the search answer fill the list before callers look for rows.
		Server.settle();
		return results;
	}

	static Activity byRoute(Class<? extends Activity> screen, String from, String fromCode, String to, String toCode, LocalDate date) {
		// searchType "0" is the route search, with a name and a code for each end of the route.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("searchType", "0")
				.putExtra("departCityName", from).putExtra("departCityCode", fromCode).putExtra("arriveCityName", to)
				.putExtra("arriveCityCode", toCode).putExtra("date", date.toString());
		Activity results = Robolectric.buildActivity(screen, intent).setup().get();
		Server.settle();
		return results;
	}

	static View row(Activity results, String number) {
		// Looks up the row that shows the given flight number in the screen's listView.
		return FlightAttentionListTest.row((ListView) results.findViewById(R.id.listView), number);
	}

	static String text(View v, int id) {
		// Also used on iv_attention, which these screens render as a TextView; a view of any other
		// type fails the cast.
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void numberResultsShowStatusAndShareFollowWithRoleUnfollowAndOpenDetail() {
		// Clearing the follows leaves MU5102 as the only entry, so index 0 of the follow list read
		// below is that flight.
		Follows.clear();
		// Searching "MU" finds three flights, and the title is the search string itself.
		SearchResultListForFlightActivity results = (SearchResultListForFlightActivity) byNumber(SearchResultListForFlightActivity.class, "MU", TOMORROW);
		assertEquals("MU", results.mTitleBar.getTitle());
		assertEquals("3", text(results.getWindow().getDecorView(), R.id.tv_flightCount));
		assertEquals("延误", text(row(results, "MU5102"), R.id.tv_status));
		assertEquals("计划", text(row(results, "MU5137"), R.id.tv_status));
		// FM9101 is found by its share code
		assertEquals("MU9101", text(row(results, "FM9101"), R.id.tv_flight_share));
		// A flight with no share code hides the share field instead of showing it empty.
		assertEquals(View.GONE, row(results, "MU5137").findViewById(R.id.tv_flight_share).getVisibility());

		// follow: the role first, then addAttention
		row(results, "MU5102").findViewById(R.id.iv_attention).performClick();
		Server.settle();
		// peek leaves the started intent queued, so Screens.next can still open the role screen;
		// the intent is kept to address the result later.
		Intent toRole = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		Activity role = Screens.next();
		assertEquals(UserRoleActivity.class, role.getClass());
		role.findViewById(R.id.tv_jieji).performClick();
		// Robolectric does not pass results between activities, so the role screen's result code
		// and intent are handed to the results screen by hand.
		shadowOf(results).receiveResult(toRole, shadowOf(role).getResultCode(), shadowOf(role).getResultIntent());
		Server.settle();
		assertEquals("取消", text(row(results, "MU5102"), R.id.iv_attention));
		// Asks the server for its follow list and parses it; the followed ID joins the flight
		// number and the ISO date.
		assertEquals("MU5102_" + TOMORROW,
				SHFlightApi.attentionFlight(Server.send(new ServerControl("attentionFlight")).bodyData).flightList.get(0).flightID);

		// unfollow
		row(results, "MU5102").findViewById(R.id.iv_attention).performClick();
		// The second tap unfollows at once, with no role screen to answer, and the button reads
		// "关注" again.
		Server.settle();
		assertEquals("关注", text(row(results, "MU5102"), R.id.iv_attention));
		assertTrue(SHFlightApi.attentionFlight(Server.send(new ServerControl("attentionFlight")).bodyData).flightList.isEmpty());

		// a row opens its detail
		ListView list = results.findViewById(R.id.listView);
		View fm = row(results, "FM9101");
		// performItemClick needs the row's position, which is passed as the id too; the detail
		// then gets the tapped flight's number plus date as "flightID".
		int at = list.getPositionForView(fm);
		list.performItemClick(fm, at, at);
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(FlightDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("FM9101_" + TOMORROW, detail.getStringExtra("flightID"));
	}

	@Test
	public void followStillWorksWhenTheScreenIsRecreatedWhileTheRoleIsChosen() {
		// Follows are cleared here and again at the end, so this test's follow neither depends on
		// other tests nor leaks into them.
		Follows.clear();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultListForFlightActivity.class)
				.putExtra("searchType", "1").putExtra("searchStr", "MU").putExtra("date", TOMORROW.toString());
		// The controller is kept so the same screen can be recreated below.
		ActivityController<SearchResultListForFlightActivity> ctl = Robolectric.buildActivity(SearchResultListForFlightActivity.class, intent).setup();
		Server.settle();
		row(ctl.get(), "MU5102").findViewById(R.id.iv_attention).performClick();
		Server.settle();
		Activity role = Screens.next();
		role.findViewById(R.id.tv_jieji).performClick();
		// the system recreates the results, e.g. on rotation, before the role comes back
		ctl.recreate();
		Server.settle();
		// The result goes straight to the new instance with request code 0, and the follow must
		// still reach the server as MU5102 on TOMORROW.
		ctl.get().onActivityResult(0, shadowOf(role).getResultCode(), shadowOf(role).getResultIntent());
		Server.settle();
		assertEquals("MU5102_" + TOMORROW,
				SHFlightApi.attentionFlight(Server.send(new ServerControl("attentionFlight")).bodyData).flightList.get(0).flightID);
		Follows.clear();
	}

	@Test
	public void routeResultsOrNoneFound() {
		Activity results = byRoute(SearchResultListForFlightActivity.class, "北京首都", "PEK", "上海虹桥", "SHA", TOMORROW);
		// A route title joins the two airport names with " 到 ".
		assertEquals("北京首都 到 上海虹桥", ((SearchResultListForFlightActivity) results).mTitleBar.getTitle());
		assertEquals("2", text(results.getWindow().getDecorView(), R.id.tv_flightCount));
		// The row fields come from the found flight: departure time, departure airport name and
		// arrival terminal.
		assertEquals("08:00", text(row(results, "CA1501"), R.id.flight_start_time));
		assertEquals("北京首都", text(row(results, "CA1501"), R.id.flight_start_address));
		assertEquals("T2", text(row(results, "CA1501"), R.id.flight_end_terminal));

		// No flights on this route, so the empty notice shows and the result block is hidden.
		Activity none = byRoute(SearchResultListForFlightActivity.class, "上海虹桥", "SHA", "广州白云", "CAN", TOMORROW);
		assertEquals(View.VISIBLE, none.findViewById(R.id.tv_searchResultIsNull).getVisibility());
		assertEquals(View.GONE, none.findViewById(R.id.ll_searchResult).getVisibility());
	}

	@Test
	public void statusTableAndNextDayTimes() {
		LocalDate yesterday = LocalDate.now().minusDays(1);
		// Each line starts a new screen for one flight and reads its status; the flight flown
		// yesterday shows "到达".
		assertEquals("到达", text(row(byNumber(SearchResultListForFlightActivity.class, "CA1501", yesterday), "CA1501"), R.id.tv_status));
		assertEquals("取消", text(row(byNumber(SearchResultListForFlightActivity.class, "CA4101", TOMORROW), "CA4101"), R.id.tv_status));
		assertEquals("备降", text(row(byNumber(SearchResultListForFlightActivity.class, "KE852", TOMORROW), "KE852"), R.id.tv_status));
		// an arrival after midnight is marked as the next day
		View sq = row(byNumber(SearchResultListForFlightActivity.class, "SQ807", TOMORROW), "SQ807");
		assertEquals("23:55", text(sq, R.id.flight_start_time));
		assertEquals("次日06:00", text(sq, R.id.flight_end_time));
		// the stopover with its time
		View fm = row(byNumber(SearchResultListForFlightActivity.class, "FM9101", TOMORROW), "FM9101");
		assertEquals("经停 济南遥墙", text(fm, R.id.tv_waystop_drome));
		assertEquals("13:10", text(fm, R.id.tv_waystop_time));
	}
}
