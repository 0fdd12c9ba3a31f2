/*
 * Robolectric tests of the card and voucher centre, which is reached by clicking the order row on
 * the "my" tab of the home screen. Each test starts the test server, initializes the system and
 * logs out. It then logs in or registers a user, and that user's server data decide what the
 * centre lists. The helpers count the rows of one section and turn a full list's adapter into its
 * header strings plus an item count, so one equality check covers the headers, their order and the
 * size.
 */
package com.zenlano.cardVoucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.user.Account;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import testutil.Screens;
import testutil.Server;
import zenlano.kit.web.WebActivity;
import zenlano.sdk.init.SystemInit;

@RunWith(RobolectricTestRunner.class)
public class CardVoucherCenterActivityTest {

	/**
	 * Runs before each test so that no login carries over from an earlier test. The server is
	 * started before the system is initialized.
	 */
	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
		Account.loggedOut();
	}

	/**
	 * Clicks the order row inside the person view of the "my" tab and returns the activity that
	 * the click started, as Screens.next gives it.
	 */
	private static Activity openFromMyTab() {
		Account.myTab().get().findViewById(R.id.home_person_view).findViewById(R.id.rl_myorder).performClick();
		return Screens.next();
	}

	/**
	 * The section's listView is a LinearLayout rather than a ListView, so its child count is the
	 * number of rows the section currently shows.
	 */
	private static int rows(View part) {
		return ((LinearLayout) part.findViewById(R.id.listView)).getChildCount();
	}

	/** The group headers and the number of items a full list shows. */
	private static List<String> list(Activity a) {
		ListView list = a.findViewById(R.id.ticketList);
		List<String> out = new ArrayList<>();
		int items = 0;
		// String items are kept in adapter order as group headers, and any other item adds one to
		// the entry count. For example, two headers and four entries give [header1, header2, "4
		// items"].
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (o instanceof String) {
				out.add((String) o);
			} else {
				items++;
			}
		}
		out.add(items + " items");
		return out;
	}

	@Test
	public void centreCollapsesAndExpandsAndOpensTheFullGroupedLists() {
		Account.login("13800138000", "abc123");
		Activity centre = openFromMyTab();
		assertTrue(centre instanceof CardVoucherCenterActivity);

		// cards: the first of three, then all
		View cards = centre.findViewById(R.id.cardPartView);
		// A collapsed card section shows only the first card, and its moreText caption counts the
		// two hidden ones. Clicking the caption shows all three cards and hides moreView.
		assertEquals(1, rows(cards));
		TextView more = cards.findViewById(R.id.moreText);
		assertEquals("显示其余2张", more.getText().toString());
		more.performClick();
		assertEquals(3, rows(cards));
		assertEquals(View.GONE, cards.findViewById(R.id.moreView).getVisibility());
		// tickets: two of the three still valid; vouchers: all valid ones
		View tickets = centre.findViewById(R.id.ticketPartView);
		assertEquals(2, rows(tickets));
		assertEquals("显示其余1张", ((TextView) tickets.findViewById(R.id.moreText)).getText().toString());
		assertEquals(2, rows(centre.findViewById(R.id.voucherPartView)));

		// an item opens its page
		((LinearLayout) cards.findViewById(R.id.listView)).getChildAt(0).performClick();
		// getNextStartedActivity returns the intent recorded by the click and removes it from the
		// queue without launching the page.
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("金卡会员", page.getStringExtra("webTitle"));

		tickets.findViewById(R.id.allList).performClick();
		Activity all = Screens.next();
		assertTrue(all instanceof CVTicketListActivity);
		// The full ticket list has one header for three valid tickets and one for one expired
		// ticket, so there are four entries. The prompt stays hidden because the list has items.
		assertEquals(List.of("可使用的3张电子票单", "已过期的1张电子票单", "4 items"), list(all));
		assertEquals(View.GONE, all.findViewById(R.id.prompt).getVisibility());

		centre.findViewById(R.id.voucherPartView).findViewById(R.id.allList).performClick();
		assertEquals(List.of("可使用的2张优惠券", "已过期的1张优惠券", "3 items"), list(Screens.next()));
	}

	@Test
	public void aUserWithoutVouchersSeesThePlaceholder() {
		Account.newUser("13500006666", "card123");
		Activity centre = openFromMyTab();
		assertEquals(0, rows(centre.findViewById(R.id.cardPartView)));
		centre.findViewById(R.id.voucherPartView).findViewById(R.id.allList).performClick();
		Activity all = Screens.next();
		assertEquals(View.VISIBLE, all.findViewById(R.id.prompt).getVisibility());
		// A user with no vouchers gets the visible prompt and no adapter at all, so the check is
		// for null rather than for an empty adapter.
		assertEquals(null, ((ListView) all.findViewById(R.id.ticketList)).getAdapter());
	}
}
