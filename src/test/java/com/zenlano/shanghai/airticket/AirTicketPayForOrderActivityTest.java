/*
 * Checks the payment screen for an order created straight at the server. The test waits for the
 * order details to load and checks them. It then checks that web payment opens the platform's page
 * with the order id, and that choosing WeChat records the payment method at the server while
 * starting no screen. After both, the order's status is still "0".
 */
package com.zenlano.shanghai.airticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.user.Account;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.Server;
import zenlano.kit.web.WebActivity;
import zenlano.sdk.init.SystemInit;

/** The payment screen of an order; web payment opens its page, WeChat goes to the stand-in; unpaid stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class AirTicketPayForOrderActivityTest {

	/**
	 * Each test starts logged out, with the server started and the SDK initialised.
	 */
	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
		Account.loggedOut();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void orderShownAndNeitherWayPaysIt() {
		TicketCalls.newUser();
		String order = TicketCalls.order(TicketCalls.bookingDay(), TicketCalls.addPassenger("0", "王大", TicketCalls.adult(), ""));
		AirTicketPayForOrderActivity a = Robolectric.buildActivity(AirTicketPayForOrderActivity.class,
				new Intent().putExtra("ticketOrderID", order)).setup().get();
		// The details load asynchronously, so the wait ends once the total has text.
		Server.await(() -> !text(a, R.id.tv_totalPrice).isEmpty());
		assertEquals("上海", text(a, R.id.tv_startCity));
		assertEquals("北京", text(a, R.id.tv_arriveCity));
		assertEquals("07:00", text(a, R.id.tv_planStartTime));
		assertEquals("虹桥机场T2", text(a, R.id.tv_startTeam));
		// One adult in cabin Q with insurance: 750 + 20 = ¥770.00.
		assertEquals("¥770.00", text(a, R.id.tv_totalPrice));

		// web payment: the platform's page opens; it pays nothing
		a.findViewById(R.id.btn_submit_order).performClick();
		Server.await(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("url").contains("ticketPay.html?ticketOrderID=" + order));

		// WeChat: the request goes to the stand-in, which sends nothing
		a.findViewById(R.id.weixin_pay).performClick();
		a.findViewById(R.id.btn_submit_order).performClick();
		// The server records payment method "1" once the WeChat request is sent, so the wait ends
		// there.
		Server.await(() -> "1".equals(TicketCalls.detail(order).optString("paymentMethod")));
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("0", TicketCalls.detail(order).optString("ticketOrderStatus"));
	}
}
