/*
 * Robolectric tests for two check-in screens driven only by their intents. The trip list shows
 * each trip, refuses a ticket that isn't open for use, and opens seat choice for one that is. The
 * frequent flyer card screen shows the card passed in, takes the airline picked from its list,
 * refuses an empty number, and returns the card on next.
 */
package com.norsabex.umesdk.checkin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norsabex.umesdk.checkin.data.s2c.S2cCheckinTravelInfo;
import com.norsabex.umesdk.checkin.data.s2c.S2cCheckinTravels;
import com.norsabex.umesdk.flightstatus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import testutil.Screens;
import testutil.Server;
import zenlano.sdk.init.SystemInit;

@RunWith(RobolectricTestRunner.class)
public class CheckinScreensTest {

	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
	}

	@Test
	public void tripListShowsTheTripsOfItsIntentAndOpensSeatChoiceForAnOpenTicket() {
		// the trips as the login's parser makes them from the server's pdata
		S2cCheckinTravels travels = new Gson().fromJson("{resultCode:1, checkinTravelInfoList:["
				+ "{flightNo:'CA1501', flightDate:'2025-06-01', deptCityName:'北京', destCityName:'上海', tktStatus:'OPEN FOR USE', passengerName:'ZHANG/SAN', tktNo:'999-2100000001', coupon:'1'},"
				+ "{flightNo:'MU5102', flightDate:'2025-06-02', deptCityName:'上海', destCityName:'北京', tktStatus:'CHECKED IN'},"
				+ "{flightNo:'HU7605', flightDate:'2025-06-03', tktStatus:'REFUNDED'}]}", S2cCheckinTravels.class);
		// The Gson-built trips go in as the serializable CheckinTravelInfo extra, with resource
		// set to 0.
		Intent intent = new Intent().putExtra("CheckinTravelInfo", travels).putExtra("resource", 0);
		CheckinfoListActvity list = Robolectric.buildActivity(CheckinfoListActvity.class, intent).setup().get();
		ListView lv = list.findViewById(R.id.listview);
		// OPEN FOR USE reads as 未值机 and CHECKED IN as 已值机; the refunded trip has no cities and no
		// status text, so only its number and date show.
		assertEquals("[CA1501, 2025-06-01, 北京 - 上海, 未值机]", Screens.texts(lv.getChildAt(0)).toString());
		assertEquals("[MU5102, 2025-06-02, 上海 - 北京, 已值机]", Screens.texts(lv.getChildAt(1)).toString());
		assertEquals("[HU7605, 2025-06-03]", Screens.texts(lv.getChildAt(2)).toString());

		// Clicking the refunded third row starts nothing and only shows the status toast.
		lv.performItemClick(lv.getChildAt(2), 2, 2);
		assertEquals("客票状态错误", ShadowToast.getTextOfLatestToast());
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		// peek leaves the started intent queued, so Screens.next can still launch that screen
		// below.
		ShadowActivity.IntentForResult seats = shadowOf(list).peekNextStartedActivityForResult();
		assertEquals(CheckInfoSelectSeats.class.getName(), seats.intent.getComponent().getClassName());
		assertEquals("CA1501", ((S2cCheckinTravelInfo) seats.intent.getSerializableExtra("CheckinTravelInfo")).getFlightNo());

		// the seat choice names the trip, asks for its seat map and, as that request can't
		// go through without the transport key, closes
		Activity seat = Screens.next();
		// The title is the flight number and the date, each followed by two spaces.
		assertEquals("CA1501  2025-06-01  ", ((TextView) seat.findViewById(R.id.tv_title)).getText().toString());
		assertTrue(seat.isFinishing());
	}

	@Test
	public void cardScreenShowsItsIntentsCardTakesTheListsChoiceAndReturnsIt() {
		// The screen reads cardType and cardNum from its intent to fill the two fields.
		Intent intent = new Intent().putExtra("cardType", "CA").putExtra("cardNum", "001234567").putExtra("airline", "CA");
		CheckinfoFrequentFlyerCardActivity card = Robolectric.buildActivity(CheckinfoFrequentFlyerCardActivity.class, intent).setup().get();
		TextView type = card.findViewById(R.id.tv_card_type);
		EditText number = card.findViewById(R.id.et_cardno);
		assertEquals("CA", type.getText().toString());
		assertEquals("001234567", number.getText().toString());

		card.findViewById(R.id.ll_airline).performClick();
		// get takes the list's intent off the queue; the same intent is then used to deliver the
		// result.
		ShadowActivity.IntentForResult toList = shadowOf(card).getNextStartedActivityForResult();
		assertEquals(CheckinfoFrequentFlyerCardListActivity.class.getName(), toList.intent.getComponent().getClassName());
		// Sends RESULT_OK with MU, as if MU had been picked in the list, and the type field takes
		// it.
		shadowOf(card).receiveResult(toList.intent, Activity.RESULT_OK, new Intent().putExtra("frequentFlyerCard", "MU"));
		assertEquals("MU", type.getText().toString());

		number.setText("");
		card.findViewById(R.id.btn_next).performClick();
		// An empty card number is refused with this toast.
		assertEquals("请填写您的常客卡号", ShadowToast.getTextOfLatestToast());
		number.setText("620000001");
		card.findViewById(R.id.btn_next).performClick();
		// Next returns the type picked from the list and the typed number, under cardType and
		// cardNo, then finishes.
		assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
		assertEquals("MU", shadowOf(card).getResultIntent().getStringExtra("cardType"));
		assertEquals("620000001", shadowOf(card).getResultIntent().getStringExtra("cardNo"));
		assertTrue(card.isFinishing());
	}
}
