package com.zenlano.shanghai.airticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import com.zenlano.shanghai.user.Account;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testutil.Server;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

/** The air-ticket tests' shared steps: screens the app opens, a fresh user, passengers and orders at the replacement, and the parties outside the app. */
public class TicketCalls {

	private static final AtomicInteger PHONE = new AtomicInteger((int) (System.nanoTime() % 9000000) + 1000000);

	/** Starts the activity the app last asked for, which must be c, and waits for its calls. */
	public static <T extends Activity> ActivityController<T> next(Class<T> c) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(c.getName(), intent.getComponent().getClassName());
		ActivityController<T> ctl = Robolectric.buildActivity(c, parceled(intent)).setup();
		Server.settle();
		return ctl;
	}

	/** A copy of intent as another activity gets it from Android: its extras written out and read back. */
	public static Intent parceled(Intent intent) {
		Parcel p = Parcel.obtain();
		intent.writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		return copy;
	}

	/** Back on parent (which started child for a result) when child has finished: its result, then onResume. */
	public static void result(ActivityController<? extends Activity> parent, Intent asked, Activity child) {
		parent.pause();
		shadowOf(parent.get()).receiveResult(asked, shadowOf(child).getResultCode(), parceled(shadowOf(child).getResultIntent()));
		parent.resume();
		Server.settle();
	}

	/** A user of its own for each test (the replacement keeps its state between tests), logged in. */
	public static String newUser() {
		return Account.newUser("1360" + PHONE.incrementAndGet(), "abc123");
	}

	private static final AtomicInteger WEEK = new AtomicInteger();

	/** A Monday at least 9 days ahead: every SHA-PEK flight flies, the 7-day special cabin sells on the days around it. */
	public static LocalDate monday() {
		return LocalDate.now().plusDays(9).with(TemporalAdjusters.nextOrSame(DayOfWeek.MONDAY));
	}

	/** A later Monday for each test that books, so that no test takes the seats another one counts on. */
	public static LocalDate bookingDay() {
		return monday().plusWeeks(WEEK.incrementAndGet());
	}

	/** A valid 18-digit ID card number of someone born on birth (GB 11643 check character). */
	public static String idCard(LocalDate birth) {
		String body = "310101" + birth.toString().replace("-", "") + "123";
		int[] weight = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (body.charAt(i) - '0') * weight[i];
		}
		return body + "10X98765432".charAt(sum % 11);
	}

	public static String adult() {
		return idCard(LocalDate.now().minusYears(40));
	}

	public static String addPassenger(String type, String name, String certificateNum, String birthDate) {
		ServerResult sr = Server.send(new ServerControl("addPassenger", "passengerType", type, "name", name,
				"certificateType", "2".equals(type) ? "" : "0", "certificateNum", certificateNum, "birthDate", birthDate));
		assertTrue(sr.bodyData.toString(), sr.isContinue);
		return sr.bodyData.optString("passengerID");
	}

	/** An unpaid order of MU5101 on day (a Monday), cabin Q (680 + 50 + 20), with insurance, for the passengers given. */
	public static String order(LocalDate day, String... passengerIDs) {
		JSONArray ids = new JSONArray();
		for (String id : passengerIDs) {
			ids.put(id);
		}
		ServerResult sr = Server.send(new ServerControl("fly_submitOrder",
				new String[] { "flightID", "ticketClassID", "passengerIDArray", "contactNumber", "accidentInsurance", "reimbursement", "deliveryWay" },
				new Object[] { "MU5101_" + day, "Q", ids, "13900001111", "1", "0", "0" }));
		assertTrue(sr.bodyData.toString(), sr.isContinue);
		return sr.bodyData.optString("ticketOrderID");
	}

	public static JSONObject detail(String ticketOrderID) {
		return Server.send(new ServerControl("ticketOrderDetail", "ticketOrderID", ticketOrderID)).bodyData;
	}

	/** The pay platform's notice that the order was paid: only a test's own call does this (billing). */
	public static void paid(String ticketOrderID) {
		assertTrue(Server.send(new ServerControl("ticketPayNotify", "ticketOrderID", ticketOrderID)).isContinue);
	}

	/** The service desk records a refund (flightID null) or a change of the passenger to flightID's cabin. */
	public static void serviceRequest(String ticketOrderID, String passengerID, String flightID, String ticketClassID) {
		JSONArray ids = new JSONArray().put(passengerID);
		ServerResult sr = Server.send(new ServerControl("ticketServiceRequest",
				new String[] { "ticketOrderID", "confirmType", "passengerIDArray", "isVoluntary", "flightID", "ticketClassID" },
				new Object[] { ticketOrderID, flightID == null ? "0" : "1", ids, "0", flightID, ticketClassID }));
		assertTrue(sr.bodyData.toString(), sr.isContinue);
	}
}
