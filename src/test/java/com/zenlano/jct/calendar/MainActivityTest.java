/*
 * Tests that the calendar picker returns the tapped day to its caller. The test collects every
 * calendar cell under the decor view and finds today's cell. It then climbs from that cell to the
 * MonthView holding it and taps the first other selectable day of the current month on that sheet.
 * The result must be RESULT_OK with year, zero-based month and day extras, and the activity must
 * be finishing.
 */
package com.zenlano.jct.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.MonthView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import testutil.Server;
import zenlano.sdk.init.SystemInit;

/** The calendar date picker returns the picked date to its caller. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
	}

	@Test
	public void aTappedDayIsReturned() {
		MainActivity calendar = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
		List<CalendarCellView> cells = new ArrayList<>();
		cells(calendar.getWindow().getDecorView(), cells);
		CalendarCellView today = null;
		for (CalendarCellView c : cells) {
			if (c.isToday()) {
				today = c;
			}
		}
		assertNotNull(today);
		// another day of this month, in today's month sheet
		View month = today;
		// Climbs parent by parent until it reaches a MonthView, so that the day chosen below comes
		// from the same sheet as today and not from another month's sheet.
		while (!(month instanceof MonthView)) {
			month = (View) month.getParent();
		}
		List<CalendarCellView> sheet = new ArrayList<>();
		cells(month, sheet);
		CalendarCellView other = null;
		for (CalendarCellView c : sheet) {
			// The `other == null` test keeps the first matching cell. The cell must belong to the
			// current month and be selectable, and it must not be today.
			if (c.isCurrentMonth() && c.isSelectable() && !c.isToday() && other == null) {
				other = c;
			}
		}
		// The expected day is read from the cell's own text before the click.
		int day = Integer.parseInt(other.getDayOfMonthTextView().getText().toString());
		other.performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(calendar).getResultCode());
		Intent picked = shadowOf(calendar).getResultIntent();
		LocalDate now = LocalDate.now();
		assertEquals(now.getYear(), picked.getIntExtra("year", 0));
		// The month extra is zero-based. LocalDate gives months 1 to 12, so March, value 3, is
		// expected as 2.
		assertEquals(now.getMonthValue() - 1, picked.getIntExtra("month", -1));
		assertEquals(day, picked.getIntExtra("date", 0));
		assertTrue(calendar.isFinishing());
	}

	/**
	 * Collects cells depth first in child order. A CalendarCellView is added without searching its
	 * children, and any other non-group view is skipped.
	 */
	private static void cells(View v, List<CalendarCellView> out) {
		if (v instanceof CalendarCellView) {
			out.add((CalendarCellView) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				cells(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
