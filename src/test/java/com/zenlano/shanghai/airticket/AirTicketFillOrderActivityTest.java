/*
 * Drives the air-ticket order form end to end under Robolectric against the test Server. cabins()
 * opens the flight results for a fresh booking day and then the cabins of the first flight. form()
 * logs a new user in first, so the first cabin's button opens the form. choosePassengers() goes
 * through the passenger select screen and back with TicketCalls.result. Each test starts from
 * setUp's logged-out state, makes its own user and passengers at the server, and checks totals and
 * submitted orders by asking the server for them.
 */
package com.zenlano.shanghai.airticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.airticket.address.AirTicketDeliveryAddActivity;
import com.zenlano.shanghai.airticket.address.AirTicketDeliveryAddressActivity;
import com.zenlano.shanghai.airticket.passenger.AirTicketPassengerAddActivity;
import com.zenlano.shanghai.airticket.passenger.AirTicketPassengerSelectActivity;
import com.zenlano.shanghai.airticket.passenger.PassengerAddPagerItem;
import com.zenlano.shanghai.buyticket.BuyTicketInListViewActivity;
import com.zenlano.shanghai.buyticket.BuyTicketListViewActivity;
import com.zenlano.shanghai.user.Account;
import com.zenlano.shanghai.user.LoginActivity;

import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testutil.Screens;
import testutil.Server;
import zenlano.sdk.init.SystemInit;
import zenlano.sdk.serverApi.ServerControl;

/** Booking behind login: passengers, contact, insurance, reimbursement and delivery, the total, submit. */
@RunWith(RobolectricTestRunner.class)
public class AirTicketFillOrderActivityTest {

	/**
	 * Runs before every test: the server is started, the SDK initialised and the account logged
	 * out, so each test decides for itself whether a user is logged in.
	 */
	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
		Account.loggedOut();
	}

	/** The cabins of MU5101 on a Monday of its own, as the results screen opens them. */
	static BuyTicketInListViewActivity cabins() {
		// Each call takes a new bookingDay, a later Monday per call, so the flights searched here
		// are not short of seats another test has booked.
		Intent intent = new Intent().putExtra("mStart_endString", "上海-北京").putExtra("startAddress", "SHA")
				.putExtra("endAddress", "PEK").putExtra("startTime", TicketCalls.bookingDay().toString());
		BuyTicketListViewActivity list = Robolectric.buildActivity(BuyTicketListViewActivity.class, intent).setup().get();
		ListView flights = (ListView) list.findViewById(R.id.listView);
		// The flight list fills from a server reply, so the click waits until the adapter has
		// rows; populateItems then makes Robolectric lay out the child views that the click and
		// later lookups need.
		Server.await(() -> flights.getAdapter().getCount() > 0);
		shadowOf(flights).populateItems();
		shadowOf(flights).performItemClick(0);
		BuyTicketInListViewActivity cabins = TicketCalls.next(BuyTicketInListViewActivity.class).get();
		// Laid out here so that callers can reach a row's views, such as the ok button, through
		// getChildAt.
		shadowOf((ListView) cabins.findViewById(R.id.listView)).populateItems();
		return cabins;
	}

	/** The order form of the cheapest cabin (Q, 680 + 50 + 20), logged in. */
	static ActivityController<AirTicketFillOrderActivity> form() {
		// The user is created before the cabin's ok click; with no user logged in, that click
		// opens the login screen instead, as bookingNeedsLogin shows.
		TicketCalls.newUser();
		BuyTicketInListViewActivity cabins = cabins();
		((ListView) cabins.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.ok).performClick();
		return TicketCalls.next(AirTicketFillOrderActivity.class);
	}

	/** How many items the replacement lists for the user under key. */
	static int count(String action, String key) {
		// Asks the server directly, bypassing the screens, so a test can see whether a delete done
		// in the UI reached it.
		return Server.send(new ServerControl(action)).bodyData.optJSONArray(key).length();
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Checks every row of the select screen's list and confirms, handing the choice back to the form. */
	static void choosePassengers(ActivityController<AirTicketFillOrderActivity> ctl) {
		AirTicketFillOrderActivity form = ctl.get();
		form.findViewById(R.id.tv_passengerIDArray).performClick();
		// The request intent is kept so that the select screen's result can later be delivered to
		// the form as the answer to this same request.
		Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
		AirTicketPassengerSelectActivity select = TicketCalls.next(AirTicketPassengerSelectActivity.class).get();
		ListView list = (ListView) select.findViewById(R.id.passenger_listView);
		shadowOf(list).populateItems();
		// Every row is ticked, so every passenger the user has at the server is chosen, one row
		// per addPassenger call made before.
		for (int i = 0; i < list.getChildCount(); i++) {
			list.getChildAt(i).findViewById(R.id.check_box_passenger_left).performClick();
		}
		select.findViewById(R.id.btn_ok).performClick();
		// Pauses the form, hands it the select screen's result code and parceled result intent,
		// then resumes it and waits for its calls.
		TicketCalls.result(ctl, asked, select);
	}

	@Test
	public void bookingNeedsLogin() {
		// setUp left no user logged in, so the first click on the first cabin must lead to login.
		BuyTicketInListViewActivity cabins = cabins();
		((ListView) cabins.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.ok).performClick();
		Intent login = shadowOf(cabins).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The extra tells the login screen that the booking flow sent it there.
		assertEquals("buyticket", login.getStringExtra("isFrom"));

		// With a user now logged in, the same row's button opens the order form directly.
		TicketCalls.newUser();
		((ListView) cabins.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.ok).performClick();
		AirTicketFillOrderActivity form = TicketCalls.next(AirTicketFillOrderActivity.class).get();
		assertEquals("航班：　　东方航空MU5101", text(form, R.id.tv_flightID));
		// Cabin Q is ticket 680, airport fee 50 and fuel 20; the total stays ¥0.00 while no
		// passenger is chosen.
		assertEquals("票价：　　机票价¥680机建¥50燃油¥20", text(form, R.id.tv_ticketPrice));
		assertEquals("¥0.00", text(form, R.id.tv_user_count_price));
	}

	@Test
	public void passengersAddedWithTheirChecksSelectedAndDeleted() {
		ActivityController<AirTicketFillOrderActivity> ctl = form();
		AirTicketFillOrderActivity form = ctl.get();
		form.findViewById(R.id.tv_passengerIDArray).performClick();
		Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
		ActivityController<AirTicketPassengerSelectActivity> selectCtl = TicketCalls.next(AirTicketPassengerSelectActivity.class);
		AirTicketPassengerSelectActivity select = selectCtl.get();

		// Adding goes through the select screen's add link; the add screen's first pager item is
		// the adult form, passengerType "0".
		select.findViewById(R.id.tv_add_passenger).performClick();
		AirTicketPassengerAddActivity add = TicketCalls.next(AirTicketPassengerAddActivity.class).get();
		PassengerAddPagerItem adult = Screens.views(add.getWindow().getDecorView(), PassengerAddPagerItem.class).get(0);
		assertEquals("0", adult.passengerType);
		add.findViewById(R.id.btn_ok).performClick();
		// An empty name is refused on the spot with a dialog.
		assertEquals("请输入乘机人姓名", Account.dialog());
		adult.et_passenger_name.setText("王大");
		// A 14-digit number fails the form's own format check and gets the format message.
		adult.et_passenger_certificateNum.setText("31010119850312");
		add.findViewById(R.id.btn_ok).performClick();
		assertEquals("请输入正确的身份证号码", Account.dialog());
		String id = TicketCalls.adult();
		// Swapping the 18th character between '0' and '1' keeps the number well formed but breaks
		// its check character; for example, a valid id ending in 0 becomes one ending in 1.
		String wrongCheck = id.substring(0, 17) + (id.charAt(17) == '0' ? '1' : '0');
		adult.et_passenger_certificateNum.setText(wrongCheck);
		add.findViewById(R.id.btn_ok).performClick();
		// This refusal comes asynchronously, so the test waits until the dialog no longer shows
		// the format message before reading it.
		Server.await(() -> !"请输入正确的身份证号码".equals(Account.dialog()));
		assertEquals("身份证号码不正确", Account.dialog());
		adult.et_passenger_certificateNum.setText(id);
		add.findViewById(R.id.btn_ok).performClick();
		// A valid number is accepted, and the add screen finishes once the passenger is stored.
		Server.await(add::isFinishing);
		assertTrue(add.isFinishing());
		// A second passenger is added straight at the server so that the list has two rows.
		TicketCalls.addPassenger("0", "李二", TicketCalls.idCard(LocalDate.now().minusYears(30)), "");

		// back on the list: both shown; the second is chosen, then deleted by its row's delete button
		selectCtl.pause().resume();
		// Pausing and resuming makes the select screen reload its list; settle waits for that
		// reload.
		Server.settle();
		ListView list = (ListView) select.findViewById(R.id.passenger_listView);
		shadowOf(list).populateItems();
		assertEquals(2, list.getChildCount());
		assertEquals("王大", ((TextView) list.getChildAt(0).findViewById(R.id.tv_passenger_name)).getText().toString());
		assertEquals("身份证:" + id, ((TextView) list.getChildAt(0).findViewById(R.id.tv_passenger_certificateNum)).getText().toString());
		// The second row is ticked first, so the delete acts on a chosen passenger; its delete
		// button then removes it at the server.
		list.getChildAt(1).findViewById(R.id.check_box_passenger_left).performClick();
		list.getChildAt(1).findViewById(R.id.button2).performClick();
		// The deletion is asynchronous, so the count is polled until the server lists one
		// passenger.
		Server.await(() -> count("getPassenger", "passengerList") == 1);
		assertEquals(1, count("getPassenger", "passengerList"));

		// the one left is chosen and comes back to the form with its fare and insurance
		shadowOf(list).populateItems();
		// After the delete the list is laid out again, and its only row is the one chosen.
		list.getChildAt(0).findViewById(R.id.check_box_passenger_left).performClick();
		select.findViewById(R.id.btn_ok).performClick();
		TicketCalls.result(ctl, asked, select);
		LinearLayout rows = (LinearLayout) form.findViewById(R.id.ll_passenger_list);
		assertEquals(1, rows.getChildCount());
		// One adult in cabin Q, with the insurance on by default: 680 + 50 + 20 + 20 = ¥770.00.
		assertEquals("¥770.00", text(form, R.id.tv_user_count_price));

		// the form's own row: the left icon arms the delete, the right one deletes
		rows.getChildAt(0).findViewById(R.id.img_passenger_left).performClick();
		rows.getChildAt(0).findViewById(R.id.img_passenger_item_right).performClick();
		// Removing the row also brings the total back to ¥0.00.
		assertEquals(0, rows.getChildCount());
		assertEquals("¥0.00", text(form, R.id.tv_user_count_price));
	}

	@Test
	public void reimbursementDeliveredToAnAddressAddedChosenAndDeleted() {
		ActivityController<AirTicketFillOrderActivity> ctl = form();
		AirTicketFillOrderActivity form = ctl.get();
		// The second reimbursement icon turns reimbursement on and shows its section.
		form.findViewById(R.id.img_reimbursement_2).performClick();
		assertEquals(View.VISIBLE, form.findViewById(R.id.ll_is_reimbursement).getVisibility());
		((Spinner) form.findViewById(R.id.spinner_deliveryWay)).setSelection(1);
		// The spinner's selection listener runs from the main looper, so the looper is idled
		// before the post section is checked; position 1 is the delivery way that needs an
		// address.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, form.findViewById(R.id.ll_is_need_post).getVisibility());

		form.findViewById(R.id.rl_deliveryAddressID).performClick();
		Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
		ActivityController<AirTicketDeliveryAddressActivity> addressesCtl = TicketCalls.next(AirTicketDeliveryAddressActivity.class);
		AirTicketDeliveryAddressActivity addresses = addressesCtl.get();
		// The address list's add link, whose id is the same as on the passenger screen, opens the
		// new-address form.
		addresses.findViewById(R.id.tv_add_passenger).performClick();
		AirTicketDeliveryAddActivity add = TicketCalls.next(AirTicketDeliveryAddActivity.class).get();
		((EditText) add.findViewById(R.id.et_recipientsName)).setText("王大");
		((EditText) add.findViewById(R.id.et_detailedAddress)).setText("上海市长宁区虹桥路1号");
		((EditText) add.findViewById(R.id.et_postalCode)).setText("200335");
		add.findViewById(R.id.btn_ok).performClick();
		// Saving is a server call, and the add screen finishes only once it has gone through.
		Server.await(add::isFinishing);
		assertTrue(add.isFinishing());

		// Resuming reloads the list, which now holds the new address at row 0.
		addressesCtl.pause().resume();
		Server.settle();
		ListView list = (ListView) addresses.findViewById(R.id.passenger_listView);
		shadowOf(list).populateItems();
		assertEquals("王大", ((TextView) list.getChildAt(0).findViewById(R.id.tv_passenger_name)).getText().toString());
		list.getChildAt(0).findViewById(R.id.check_box_passenger_left).performClick();
		// The checkbox state shows that the row is chosen before ok is pressed.
		assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.check_box_passenger_left)).isChecked());
		addresses.findViewById(R.id.btn_ok).performClick();
		TicketCalls.result(ctl, asked, addresses);
		// The form shows name, street and postal code on three lines.
		assertEquals("王大\n上海市长宁区虹桥路1号\n200335", text(form, R.id.tv_deliveryAddressID));

		// the order goes to that address
		TicketCalls.addPassenger("0", "王大", TicketCalls.adult(), "");
		// A chosen passenger is needed before submit, so one is added and chosen.
		choosePassengers(ctl);
		((EditText) form.findViewById(R.id.et_contactNumber)).setText("13900001111");
		form.findViewById(R.id.btn_submit_order).performClick();
		// Submit is asynchronous; the test waits for the screen it opens and takes the order id
		// from that screen's extra.
		Server.await(() -> shadowOf(form).peekNextStartedActivity() != null);
		String orderID = shadowOf(form).getNextStartedActivity().getStringExtra("ticketOrderID");
		JSONObject detail = TicketCalls.detail(orderID);
		// deliveryWay "1" is spinner position 1, as sent with the order.
		assertEquals("1", detail.optString("deliveryWay"));
		assertEquals("上海市长宁区虹桥路1号", detail.optString("detailedAddress"));

		// deleting it from the list deletes it at the replacement
		list.getChildAt(0).findViewById(R.id.button2).performClick();
		// This delete is asynchronous too, so the server's list is polled until it is empty.
		Server.await(() -> count("getDeliveryAddress", "deliveryAddressList") == 0);
		assertEquals(0, count("getDeliveryAddress", "deliveryAddressList"));
	}

	@Test
	public void farePerPassengerTypeInsuranceAndSubmit() {
		ActivityController<AirTicketFillOrderActivity> ctl = form();
		AirTicketFillOrderActivity form = ctl.get();
		// One passenger of each type: "0" an adult, "1" a child of six, "2" an infant of six
		// months with only a birth date and no certificate.
		TicketCalls.addPassenger("0", "王大", TicketCalls.adult(), "");
		TicketCalls.addPassenger("1", "王小", TicketCalls.idCard(LocalDate.now().minusYears(6)), "");
		TicketCalls.addPassenger("2", "王宝", "", LocalDate.now().minusMonths(6).toString());
		// With no passenger chosen, submit is refused locally with a dialog.
		form.findViewById(R.id.btn_submit_order).performClick();
		assertEquals("请选择乘机人", Account.dialog());
		choosePassengers(ctl);

		// adult 680+50+20, child (750+20)/2, infant 750/10, insurance 20 each
		assertEquals("¥1270.00", text(form, R.id.tv_user_count_price));
		// Turning the insurance off removes 3 × 20: 1270 − 60 = ¥1210.00.
		form.findViewById(R.id.img_accidentInsurance_1).performClick();
		assertEquals("¥1210.00", text(form, R.id.tv_user_count_price));

		// With passengers chosen, the next check is the contact number.
		form.findViewById(R.id.btn_submit_order).performClick();
		assertEquals("请输入联系电话", Account.dialog());
		((EditText) form.findViewById(R.id.et_contactNumber)).setText("13900001111");
		// a submit that fails on the network leaves the button working
		Server.offline(() -> form.findViewById(R.id.btn_submit_order).performClick());
		// The failed submit starts no screen.
		assertNull(shadowOf(form).peekNextStartedActivity());
		// The button still responds, and this submit reaches the server and opens the payment
		// screen.
		form.findViewById(R.id.btn_submit_order).performClick();
		Server.await(() -> shadowOf(form).peekNextStartedActivity() != null);
		Intent pay = shadowOf(form).getNextStartedActivity();
		assertEquals(AirTicketPayForOrderActivity.class.getName(), pay.getComponent().getClassName());
		JSONObject detail = TicketCalls.detail(pay.getStringExtra("ticketOrderID"));
		// The server's total matches the form's, without insurance: 750 + 385 + 75 = 1210.
		assertEquals("1210.0", detail.optString("totalPrice"));
		// The new order has status "0", the same as an order just made by TicketCalls.order, and
		// carries all three passengers.
		assertEquals("0", detail.optString("ticketOrderStatus"));
		assertEquals(3, detail.optJSONArray("passengerList").length());
	}

	@Test
	public void aChildAloneIsRefused() {
		ActivityController<AirTicketFillOrderActivity> ctl = form();
		AirTicketFillOrderActivity form = ctl.get();
		TicketCalls.addPassenger("1", "王小", TicketCalls.idCard(LocalDate.now().minusYears(6)), "");
		choosePassengers(ctl);
		((EditText) form.findViewById(R.id.et_contactNumber)).setText("13900001111");
		// A child without an adult is refused: once the submit settles no screen opens, and the
		// server lists no pending order for this user.
		form.findViewById(R.id.btn_submit_order).performClick();
		Server.settle();
		assertNull(shadowOf(form).getNextStartedActivity());
		assertEquals(0, count("pendingPaymentOrderList", "pendingPaymentList"));
	}
}
