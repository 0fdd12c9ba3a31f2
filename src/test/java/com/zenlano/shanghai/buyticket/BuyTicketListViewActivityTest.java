/*
 * Exercises the flight results screen for one route and day. open builds it with the extras the
 * search screen sends and waits until the progress view is gone, so each test starts after the
 * day's answer. click and rows then drive date steps and sorting, with Server.settle letting each
 * reload finish before rows lays out and reads the list. The first test checks a Monday's flights,
 * how other weekdays drop flights, and the cabin screen with its rules overlay; the others check
 * the sort toggles and date steps across a month end and into the past.
 */
package com.zenlano.shanghai.buyticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.airticket.TicketCalls;
import com.zenlano.shanghai.user.Account;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.Screens;
import testutil.Server;
import zenlano.sdk.init.SystemInit;

/** The flights of a day, their cabins and rules; the date steps and the sorting. */
@RunWith(RobolectricTestRunner.class)
public class BuyTicketListViewActivityTest {

	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
		Account.loggedOut();
	}

	/** The results screen as the search screen opens it (Shanghai to Beijing). */
	static BuyTicketListViewActivity open(LocalDate day) {
		Intent intent = new Intent().putExtra("mStart_endString", "上海-北京").putExtra("startAddress", "SHA")
				.putExtra("endAddress", "PEK").putExtra("startTime", day.toString());
		BuyTicketListViewActivity a = Robolectric.buildActivity(BuyTicketListViewActivity.class, intent).setup().get();
		// the progress view hides when the day's answer is in
		Server.await(() -> a.findViewById(R.id.progress).getVisibility() == View.GONE);
		return a;
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// A tap can start a new request, so settle before anything reads the rows.
		Server.settle();
	}

	/** The text of view id in each row of the list. */
	static List<String> rows(Activity a, int id) {
		ListView list = (ListView) a.findViewById(R.id.listView);
		// Lays out rows; only laid-out children are read, so the result holds as many rows as
		// getChildCount reports.
		shadowOf(list).populateItems();
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
		}
		return out;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void flightsOfTheDayStepsCabinsAndRules() {
		// Starting from a Monday keeps the weekday schedules in the assertions true whatever today
		// is.
		LocalDate monday = TicketCalls.monday();
		BuyTicketListViewActivity a = open(monday);
		// tick_time is MM-dd followed directly by the weekday name.
		assertEquals(monday.format(DateTimeFormatter.ofPattern("MM-dd")) + "星期一", text(a, R.id.tick_time));
		// The day's lowest fare shows in tick_lowprice.
		assertEquals("￥630", text(a, R.id.tick_lowprice));
		assertEquals(Arrays.asList("07:00", "08:30", "12:00", "19:35"), rows(a, R.id.start_time));
		// A row's company text is short airline name, flight number and aircraft, separated by
		// spaces.
		assertEquals("东方 MU5101 空客A330", rows(a, R.id.airline_company).get(0));

		// Tuesday: HO1251 does not fly; Sunday: MU5137 does not
		click(a, R.id.buyticket_next_date);
		assertEquals(Arrays.asList("07:00", "08:30", "12:00"), rows(a, R.id.start_time));
		// Two steps back from Tuesday land on Sunday, the day before the Monday.
		click(a, R.id.buyticket_pre_date);
		click(a, R.id.buyticket_pre_date);
		assertEquals(monday.minusDays(1).format(DateTimeFormatter.ofPattern("MM-dd")) + "星期日", text(a, R.id.tick_time));
		assertEquals(Arrays.asList("07:00", "08:30", "19:35"), rows(a, R.id.start_time));

		// a flight opens its cabins, cheapest first; a cabin's rules show in the overlay
		ListView list = (ListView) a.findViewById(R.id.listView);
		// Row 0 on Sunday is the 07:00 flight, which opens its cabins in a new screen.
		shadowOf(list).performItemClick(0);
		Activity cabins = Screens.next();
		assertTrue(cabins instanceof BuyTicketInListViewActivity);
		assertEquals("东方航空MU5101", ((BuyTicketInListViewActivity) cabins).mTitleBar.getTitle());
		// Cabins come cheapest first.
		assertEquals(Arrays.asList("￥680", "￥990", "￥1240", "￥2230", "￥3100"), rows(cabins, R.id.price));
		assertEquals("5.5折", rows(cabins, R.id.preferential).get(0));
		ListView cabinList = (ListView) cabins.findViewById(R.id.listView);
		// The rules link in a cabin row opens the overlay within the same activity, not a new
		// screen.
		cabinList.getChildAt(0).findViewById(R.id.tgq).performClick();
		assertEquals(View.VISIBLE, cabins.findViewById(R.id.tgq_view).getVisibility());
		assertEquals("1.退票：收取票面价30%的退票费", text(cabins, R.id.tgq1));
	}

	@Test
	public void sortingByPriceAndTime() {
		BuyTicketListViewActivity a = open(TicketCalls.monday());
		// The first tap sorts high to low and labels the button with that order; the two 630 fares
		// sit side by side.
		click(a, R.id.ticket_price_sort);
		assertEquals("价格从高到低", text(a, R.id.ticket_price_sort));
		assertEquals(Arrays.asList("￥720", "￥680", "￥630", "￥630"), rows(a, R.id.price));
		// A second tap flips to low to high.
		click(a, R.id.ticket_price_sort);
		assertEquals("价格从低到高", text(a, R.id.ticket_price_sort));
		assertEquals(Arrays.asList("￥630", "￥630", "￥680", "￥720"), rows(a, R.id.price));

		// Choosing time sort resets the price button to plain 价格; the first time tap is late to
		// early.
		click(a, R.id.ticket_time_sort);
		assertEquals("时间从晚到早", text(a, R.id.ticket_time_sort));
		assertEquals("价格", text(a, R.id.ticket_price_sort));
		assertEquals(Arrays.asList("19:35", "12:00", "08:30", "07:00"), rows(a, R.id.start_time));
		// A second tap returns to early to late.
		click(a, R.id.ticket_time_sort);
		assertEquals(Arrays.asList("07:00", "08:30", "12:00", "19:35"), rows(a, R.id.start_time));
	}

	@Test
	public void dateStepsCrossTheMonthAndThePastHasNoFlights() {
		// the last day of next month steps to the first of the month after, and back
		LocalDate last = LocalDate.now().plusMonths(1);
		// The last day of next month, e.g. the 30th for a 30-day month, so stepping forward must
		// roll into the month after.
		last = last.withDayOfMonth(last.lengthOfMonth());
		DateTimeFormatter mmdd = DateTimeFormatter.ofPattern("MM-dd");
		BuyTicketListViewActivity a = open(last);
		click(a, R.id.buyticket_next_date);
		// startsWith, because tick_time also ends with the weekday name.
		assertTrue(text(a, R.id.tick_time).startsWith(last.plusDays(1).format(mmdd)));
		click(a, R.id.buyticket_pre_date);
		assertTrue(text(a, R.id.tick_time).startsWith(last.format(mmdd)));

		BuyTicketListViewActivity today = open(LocalDate.now());
		// Stepping before today still moves the date, and that day shows the no-data view, the ---
		// price and an empty list.
		click(today, R.id.buyticket_pre_date);
		assertEquals(View.VISIBLE, today.findViewById(R.id.nodata_view).getVisibility());
		assertEquals("---", text(today, R.id.tick_lowprice));
		assertEquals(0, rows(today, R.id.start_time).size());
		// sorting the empty day brings no earlier day's flights back
		click(today, R.id.ticket_price_sort);
		// The list stays empty after sorting.
		assertEquals(0, rows(today, R.id.start_time).size());
	}
}
