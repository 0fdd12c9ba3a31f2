/*
 * Starts two flight screens directly with an Intent. The first checks that the older search sends
 * swapped default codes and refuses a one-character number. The second builds the second results
 * screen through SearchResultListForFlightActivityTest.byRoute, checks its title, date, count and
 * share code, and opens a row's detail.
 */
package com.zenlano.shanghai.flight;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenlano.shanghai.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import testutil.Server;
import zenlano.sdk.init.SystemInit;

/** The flight screens nothing starts, started by the host. */
@RunWith(RobolectricTestRunner.class)
public class OtherFlightScreensTest {

	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
	}

	@Test
	public void olderSearchSendsRouteOrNumber() {
		FlightSearchActivity search = Robolectric.buildActivity(FlightSearchActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FlightSearchActivity.class)).setup().get();
		// After the swap the codes are PEK to SHA, so the defaults run SHA to PEK.
		search.findViewById(R.id.iv_convert).performClick();
		search.findViewById(R.id.btn_submit).performClick();
		Intent results = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SearchResultListForFlightActivity.class.getName(), results.getComponent().getClassName());
		assertEquals("PEK", results.getStringExtra("departCityCode"));
		assertEquals("SHA", results.getStringExtra("arriveCityCode"));

		((RadioButton) search.findViewById(R.id.btn_search_flight)).setChecked(true);
		((EditText) search.findViewById(R.id.et_flight_number)).setText("8");
		// A single digit fails the two-character rule with the same toast as the newer search.
		search.findViewById(R.id.btn_submit).performClick();
		assertEquals("航班号至少输入2位", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void secondResultsScreenListsTheRouteAndOpensDetail() {
		LocalDate day = LocalDate.now().plusDays(1);
		// byRoute builds the given results class for the named route and day.
		Activity results = SearchResultListForFlightActivityTest.byRoute(SearchResultListForFlightActivity2.class, "北京首都", "PEK",
				"上海浦东", "PVG", day);
		// The title joins the two airport names with 到 and spaces.
		assertEquals("北京首都 到 上海浦东", ((SearchResultListForFlightActivity2) results).mTitleBar.getTitle());
		assertEquals(day.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日")), ((TextView) results.findViewById(R.id.tv_date)).getText().toString());
		// One flight on this route that day.
		assertEquals("1", ((TextView) results.findViewById(R.id.tv_flightCount)).getText().toString());
		// CA1831's row shows its share code ZH1831.
		assertEquals("ZH1831", SearchResultListForFlightActivityTest.text(SearchResultListForFlightActivityTest.row(results, "CA1831"), R.id.tv_flight_share));

		ListView list = results.findViewById(R.id.listView);
		// The click starts the detail with flightID as number_date for the searched day.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(FlightDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("CA1831_" + day, detail.getStringExtra("flightID"));
	}
}
