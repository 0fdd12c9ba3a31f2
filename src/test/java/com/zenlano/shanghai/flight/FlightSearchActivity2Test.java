/*
 * Tests the flight search screen in its two modes. In route mode the departure is chosen by
 * building the CityActivity it starts, clicking the Pudong row and passing that screen's result
 * back through receiveResult; swap, date and submit then fill the results intent, and a fresh
 * screen shows the remembered cities. In number mode one character gives a toast and starts
 * nothing, while a longer number is sent with searchType 1 and today's date.
 */
package com.zenlano.shanghai.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.flight.citylist.CityActivity;
import com.zenlano.shanghai.flight.model.SHAirportListMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import testutil.Screens;
import testutil.Server;
import zenlano.sdk.init.SystemInit;

/** The flight search, by route and by number. */
@RunWith(RobolectricTestRunner.class)
public class FlightSearchActivity2Test {

	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
	}

	private static FlightSearchActivity2 open() {
		return Robolectric.buildActivity(FlightSearchActivity2.class,
				new Intent(RuntimeEnvironment.getApplication(), FlightSearchActivity2.class)).setup().get();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void routeSearchPicksCitySwapsAndDateAndRemembersTheCities() {
		FlightSearchActivity2 search = open();
		// Default route: Hongqiao to Capital.
		assertEquals("上海虹桥", text(search, R.id.tv_depart_city));
		assertEquals("北京首都", text(search, R.id.tv_arrive_city));

		// the departure from the city picker
		search.findViewById(R.id.tv_depart_city).performClick();
		// peek keeps the intent queued for Screens.next(), and the peeked intent is needed to
		// return the picker's result.
		Intent toCity = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		CityActivity city = (CityActivity) Screens.next();
		ListView internal = city.findViewById(R.id.internalListView);
		int pudong = -1;
		for (int i = 0; i < internal.getCount(); i++) {
			SHAirportListMode.AirportBean bean = (SHAirportListMode.AirportBean) internal.getItemAtPosition(i);
			// Takes the first row whose portName matches; pudong < 0 keeps the earliest index when
			// the name occurs more than once.
			if ("上海浦东".equals(bean.portName) && pudong < 0) {
				pudong = i;
			}
		}
		// No view is passed; position and id are both the found index.
		internal.performItemClick(null, pudong, pudong);
		shadowOf(search).receiveResult(toCity, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
		assertEquals("上海浦东", text(search, R.id.tv_depart_city));

		// swap: 北京首都 -> 上海浦东
		search.findViewById(R.id.iv_convert).performClick();
		assertEquals("北京首都", text(search, R.id.tv_depart_city));
		assertEquals("上海浦东", text(search, R.id.tv_arrive_city));

		// the date picker
		LocalDate day = LocalDate.now().plusDays(3);
		search.findViewById(R.id.dateLayout).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so March passes 2.
		picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Server.settle();
		// Expected label: year, then two-digit month and day, so month 3 day 7 gives 03月07日.
		assertEquals(day.getYear() + "年" + String.format("%02d月%02d日", day.getMonthValue(), day.getDayOfMonth()),
				text(search, R.id.tv_date));

		search.findViewById(R.id.btn_submit).performClick();
		Intent results = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SearchResultListForFlightActivity.class.getName(), results.getComponent().getClassName());
		// searchType is 0 for a route search, 1 for the number search below.
		assertEquals("0", results.getStringExtra("searchType"));
		// The codes follow the swap: departure PEK, arrival PVG.
		assertEquals("PEK", results.getStringExtra("departCityCode"));
		assertEquals("PVG", results.getStringExtra("arriveCityCode"));
		assertEquals(day.toString(), results.getStringExtra("date"));

		// the next search starts from the last cities
		FlightSearchActivity2 again = open();
		assertEquals("北京首都", text(again, R.id.tv_depart_city));
		assertEquals("上海浦东", text(again, R.id.tv_arrive_city));
	}

	@Test
	public void numberSearchNeedsTwoCharacters() {
		FlightSearchActivity2 search = open();
		((RadioButton) search.findViewById(R.id.btn_search_flight)).setChecked(true);
		// Switching to number mode changes the date prompt.
		assertEquals("按航班日期查询", text(search, R.id.tv_date_prompt));
		EditText number = search.findViewById(R.id.et_flight_number);

		// One character is under the two-character minimum.
		number.setText("C");
		search.findViewById(R.id.btn_submit).performClick();
		assertEquals("航班号至少输入2位", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		number.setText("CA15");
		search.findViewById(R.id.btn_submit).performClick();
		Intent results = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SearchResultListForFlightActivity.class.getName(), results.getComponent().getClassName());
		assertEquals("1", results.getStringExtra("searchType"));
		assertEquals("CA15", results.getStringExtra("searchStr"));
		// No date was picked, so the search uses today.
		assertEquals(LocalDate.now().toString(), results.getStringExtra("date"));
	}
}
