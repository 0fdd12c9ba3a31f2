/*
 * Opens the messages of the CA1501 flight flown yesterday, whose flightID is the number plus the
 * ISO date, and checks both the list items and the shown texts. Day rows carry their date in
 * sortTime. Message rows leave sortTime null and carry a full timestamp in time.
 */
package com.zenlano.shanghai.flight.message;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.flight.model.SHFlightMessageMode;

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
import zenlano.sdk.init.SystemInit;

/** A flight's messages, newest first, under a row per day. */
@RunWith(RobolectricTestRunner.class)
public class FlightDetailMessageListActivityTest {

	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
	}

	@Test
	public void messagesUnderTheirDays() {
		LocalDate flown = LocalDate.now().minusDays(1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlightDetailMessageListActivity.class)
				.putExtra("flightID", "CA1501_" + flown);
		FlightDetailMessageListActivity screen = Robolectric.buildActivity(FlightDetailMessageListActivity.class, intent).setup().get();
		Server.settle();

		ListView list = screen.findViewById(R.id.listView);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			SHFlightMessageMode.MessageBean m = (SHFlightMessageMode.MessageBean) list.getItemAtPosition(i);
			// substring(11) drops the 10-character date and the space after it, so "yyyy-MM-dd
			// 10:10" gives "10:10".
			rows.add(m.sortTime != null ? m.sortTime : m.time.substring(11));
		}
		// The expected items are yesterday's day row and its four messages, newest first, then the
		// day three days back with one message.
		assertEquals(Arrays.asList(flown.toString(), "10:10", "08:00", "07:30", "05:00", flown.minusDays(2).toString(), "08:00"), rows);
		List<String> shown = Screens.texts(list);
		// The day row shows its date as yyyy年MM月dd日, followed by the newest message's time and
		// text.
		assertEquals(Arrays.asList(flown.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日")), "10:10", "CA1501已到达上海虹桥，行李转盘22"),
				shown.subList(0, 3));
	}
}
