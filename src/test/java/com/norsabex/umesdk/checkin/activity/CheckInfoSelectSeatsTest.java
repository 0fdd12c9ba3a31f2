package com.norsabex.umesdk.checkin.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norsabex.ckisdk.view.CheckinfoPersonView;
import com.norsabex.ckisdk.view.SeatView;
import com.norsabex.umesdk.checkin.data.s2c.S2cPassengerInfo;
import com.norsabex.umesdk.flightstatus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import testutil.Server;
import zenlano.sdk.init.SystemInit;

@RunWith(RobolectricTestRunner.class)
public class CheckInfoSelectSeatsTest {

	// row 0: the column letters, column 0: the row numbers, the last column is no seat
	private final String[][] grid = {
			{"", "A", "B", "C", ""},
			{"11", "*", "X", "*", ""},
			{"12", "*", "*", "*", ""}};
	private CheckInfoSelectSeats seats;
	private SeatView sv;

	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
		// no trip in the intent: no seat map is asked for, so the screen stays
		seats = Robolectric.buildActivity(CheckInfoSelectSeats.class, new Intent()).setup().get();
		sv = seats.findViewById(R.id.sv);
		// what the seat map reply does with its map (the server can't send one without the transport key)
		sv.setSeats(grid);
		sv.setEnable(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private void addPassenger(String name, String tktNo) {
		S2cPassengerInfo people = new Gson().fromJson("{passengerName:'" + name + "', tktNum:'" + tktNo + "', coupon:'1'}", S2cPassengerInfo.class);
		seats.onActivityResult(99, Activity.RESULT_OK, new Intent().putExtra("people", people));
	}

	/** Taps the middle of the seat at row line and column col of the grid. */
	private void tap(int line, int col) {
		float itemW = (sv.getMeasuredWidth() - 60f) / (grid[0].length - 2);
		float height = (sv.getMeasuredHeight() - 50f) / (grid.length - 1);
		float x = 30 + itemW * (col - 0.5f);
		float y = 50 + height * (line - 0.5f);
		long t = SystemClock.uptimeMillis();
		sv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		sv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private String seatShown() {
		return ((TextView) seats.findViewById(R.id.tv_seatNum)).getText().toString();
	}

	@Test
	public void tapsPickMoveAndFreeSeatsAndTheNextPassengerWithoutOneIsSelected() {
		CheckinfoPersonView cpv = seats.findViewById(R.id.cpv);
		addPassenger("ZHANG/SAN", "999-2100000001");
		addPassenger("LI/SI", "999-2100000002");
		addPassenger("LI/SI", "999-2100000002");
		// the one added last without a reserved seat is the one choosing; the repeat is ignored
		assertEquals(1, cpv.getSelectPosition());

		tap(1, 1);
		assertEquals("@", grid[1][1]);
		// LI/SI has 11A, so the choice goes on to ZHANG/SAN, who has none yet
		assertEquals(0, cpv.getSelectPosition());
		assertEquals("", seatShown());

		tap(1, 2);
		assertEquals("X", grid[1][2]);
		assertEquals("", seatShown());

		tap(2, 3);
		assertEquals("@", grid[2][3]);
		assertEquals("12C", seatShown());
		// a second pick frees the first
		tap(2, 2);
		assertEquals("@", grid[2][2]);
		assertEquals("*", grid[2][3]);
		assertEquals("12B", seatShown());

		// tapping a picked seat frees it and its passenger chooses again
		tap(1, 1);
		assertEquals("*", grid[1][1]);
		assertEquals(1, cpv.getSelectPosition());
		assertEquals("", seatShown());
	}

	@Test
	public void aTapOnAPickedSeatFreesItsHolderInThisCabinOnly() {
		addPassenger("ZHANG/SAN", "999-2100000001");
		addPassenger("LI/SI", "999-2100000002");
		seats.onSelectChanged(0);
		tap(1, 1);
		// LI/SI picks the same place in the other cabin's map, then lets it go
		String[][] other = {
				{"", "A", "B", "C", ""},
				{"31", "*", "*", "*", ""},
				{"32", "*", "*", "*", ""}};
		sv.setSeats(other);
		sv.setType(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		tap(1, 1);
		assertEquals("31A", seatShown());
		tap(1, 1);
		assertEquals("*", other[1][1]);
		seats.onSelectChanged(0);
		assertEquals("11A", seatShown());
	}
}
