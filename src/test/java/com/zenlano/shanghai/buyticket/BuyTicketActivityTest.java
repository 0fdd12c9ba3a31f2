/*
 * Drives the ticket search screen under Robolectric. City fields are filled through pick, which
 * catches the CityActivity request and feeds a result back, and the date through the
 * DatePickerDialog. The first test follows one search from swap and date choice to the
 * BuyTicketListViewActivity intent, then checks that the search is listed on return, reruns on tap
 * and can be cleared. The second checks that equal departure and arrival cities stop the submit
 * with a dialog. Before each test, setUp starts Server, runs SystemInit and logs the account out.
 */
package com.zenlano.shanghai.buyticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.flight.citylist.CityActivity;
import com.zenlano.shanghai.user.Account;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import testutil.Server;
import zenlano.sdk.init.SystemInit;

/** The search screen (the home grid's ticket cell opens it). */
@RunWith(RobolectricTestRunner.class)
public class BuyTicketActivityTest {

	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
		Account.loggedOut();
	}

	/** Clicks a city field and answers the picker the way CityActivity does. */
	private static void pick(Activity a, int field, String cityName, String cityCode) {
		a.findViewById(field).performClick();
		// The click must have asked for a result; the request is kept so receiveResult can route
		// the answer to the matching request code.
		ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(CityActivity.class.getName(), asked.intent.getComponent().getClassName());
		// Also pops the same start from the plain started-activity queue, so the later
		// getNextStartedActivity in the test returns the search intent and not this picker.
		shadowOf(a).getNextStartedActivity();
		shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK,
				new Intent().putExtra("cityName", cityName).putExtra("cityCode", cityCode));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void citiesSwapDateThenSearchKeptAndRerun() {
		ActivityController<BuyTicketActivity> ctl = Robolectric.buildActivity(BuyTicketActivity.class).setup();
		BuyTicketActivity a = ctl.get();
		// Before any choice the date field shows today in the yyyy年MM月dd日 form.
		assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy年MM月dd日")), text(a, R.id.tv_date));

		pick(a, R.id.tv_depart_city, "上海浦东", "PVG");
		pick(a, R.id.tv_arrive_city, "广州白云", "CAN");
		// The swap exchanges the names and, as the extras below show, the codes too: departure
		// becomes CAN and arrival PVG.
		a.findViewById(R.id.iv_convert).performClick();
		assertEquals("广州白云", text(a, R.id.tv_depart_city));
		assertEquals("上海浦东", text(a, R.id.tv_arrive_city));

		LocalDate day = LocalDate.now().plusDays(12);
		a.findViewById(R.id.dateLayout).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, hence getMonthValue() - 1; a day in March passes 2.
		picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs pending main-looper work so the date listener has stored the day before submit
		// reads it.
		shadowOf(Looper.getMainLooper()).idle();

		a.findViewById(R.id.btn_submit).performClick();
		Intent search = shadowOf(a).getNextStartedActivity();
		assertEquals(BuyTicketListViewActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("CAN", search.getStringExtra("startAddress"));
		assertEquals("PVG", search.getStringExtra("endAddress"));
		// startTime carries the day as LocalDate.toString's yyyy-MM-dd, not the displayed Chinese
		// form.
		assertEquals(day.toString(), search.getStringExtra("startTime"));
		// The route label joins the two names with a hyphen, departure first.
		assertEquals("广州白云-上海浦东", search.getStringExtra("mStart_endString"));

		// back on the screen: the search is kept, and a tap runs it again
		ctl.pause().resume();
		ListView recent = (ListView) a.findViewById(R.id.buyticket_listView);
		// Lays out the rows so getChildAt(0) exists.
		shadowOf(recent).populateItems();
		// The kept search is row 0, its title joining the two names with 到.
		assertEquals("广州白云到上海浦东", ((TextView) recent.getChildAt(0).findViewById(R.id.msg_tv_title)).getText().toString());
		shadowOf(recent).performItemClick(0);
		Intent again = shadowOf(a).getNextStartedActivity();
		assertEquals("CAN", again.getStringExtra("startAddress"));
		assertEquals(day.toString(), again.getStringExtra("startTime"));

		// Clearing shows after the next resume: the same ListView's adapter is then empty.
		a.findViewById(R.id.list_clean).performClick();
		ctl.pause().resume();
		assertEquals(0, recent.getAdapter().getCount());
	}

	@Test
	public void sameCityIsRefused() {
		BuyTicketActivity a = Robolectric.buildActivity(BuyTicketActivity.class).setup().get();
		// Only the arrival is picked; the refusal shows the screen treats it as matching the
		// default departure.
		pick(a, R.id.tv_arrive_city, "上海", "SHA");
		a.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入不同的出发地和目的地", Account.dialog());
		// The check happens before any intent, so nothing was started.
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
