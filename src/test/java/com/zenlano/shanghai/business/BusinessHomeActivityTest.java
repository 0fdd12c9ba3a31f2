/*
 * Drives the store list screen under Robolectric against the local server started in setUp. Each
 * test opens the screen and waits for its store call to be answered. It then opens the kind or
 * place menu, clicks an entry and reads the filtered list back from the adapter. Both menus show
 * the same shade view, and a choice must close it before the next menu opens. A kind choice keeps
 * the place chosen before it, and the reverse also holds.
 */
package com.zenlano.shanghai.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlano.shanghai.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import testutil.Screens;
import testutil.Server;
import zenlano.sdk.init.SystemInit;

@RunWith(RobolectricTestRunner.class)
public class BusinessHomeActivityTest {

	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
	}

	private BusinessHomeActivity open() {
		BusinessHomeActivity a = Robolectric.buildActivity(BusinessHomeActivity.class).setup().get();
		// The store call is answered off the main thread; settle waits a quarter second for it to
		// be sent and then for the server's answer, so names() sees the full list.
		ShopCalls.settle();
		return a;
	}

	/** Clicks the entry text of the kind (or place) menu. */
	private static void choose(BusinessHomeActivity a, int menuButton, int menu, String text) {
		a.findViewById(menuButton).performClick();
		// The shade must show after the menu button's click, otherwise the entry clicks below
		// would land on a hidden menu.
		assertEquals(View.VISIBLE, a.findViewById(R.id.fl_all).getVisibility());
		LinearLayout items = a.findViewById(menu);
		for (TextView t : Screens.views(items, TextView.class)) {
			if (t.getText().toString().equals(text)) {
				t.performClick();
				// Idling the main looper runs the refilter the click posted, so the caller can
				// read the new list at once.
				shadowOf(a.getMainLooper()).idle();
				return;
			}
		}
		// Reached only when no entry matched; the message lists what the menu did hold.
		throw new AssertionError(text + " not in " + Screens.texts(items));
	}

	private static List<String> names(BusinessHomeActivity a) {
		ListView list = a.findViewById(R.id.lv_store_list);
		shadowOf(a.getMainLooper()).idle();
		List<String> out = new java.util.ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Reads the adapter's items rather than drawn rows, so stores laid out off screen are
			// counted too.
			out.add(((com.zenlano.shanghai.business.model.SHStoreListMode.StoreListBean) list.getAdapter().getItem(i)).storeName);
		}
		return out;
	}

	@Test
	public void storesListWithKindMenuAndARowOpensTheStore() {
		BusinessHomeActivity a = open();
		assertEquals(Arrays.asList("日上免税店", "中信书店", "京味特产", "数码港"), names(a));
		// the kind menu holds "all" and each kind once
		assertEquals(Arrays.asList("全部分类", "免税", "书店", "特产", "数码"), Screens.texts(a.findViewById(R.id.ll_all_kind)));

		choose(a, R.id.tv_all_kind, R.id.ll_all_kind, "特产");
		assertEquals(View.GONE, a.findViewById(R.id.fl_all).getVisibility());
		assertEquals("特产", ((TextView) a.findViewById(R.id.tv_all_kind)).getText().toString());
		assertEquals(Arrays.asList("京味特产"), names(a));

		ListView list = a.findViewById(R.id.lv_store_list);
		// After the 特产 filter child 0 is the only row, so its click must carry that store's ID S03
		// and its name to the detail screen.
		list.getChildAt(0).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(BusinessStoreDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("S03", next.getStringExtra("storeID"));
		assertEquals("京味特产", next.getStringExtra("storeName"));
	}

	@Test
	public void kindAndPlaceFiltersCombine() {
		BusinessHomeActivity a = open();
		choose(a, R.id.tv_all_place, R.id.ll_all_place, "T3航站楼");
		assertEquals(Arrays.asList("日上免税店", "京味特产"), names(a));
		// a kind keeps the place chosen before
		choose(a, R.id.tv_all_kind, R.id.ll_all_kind, "特产");
		assertEquals(Arrays.asList("京味特产"), names(a));
		choose(a, R.id.tv_all_kind, R.id.ll_all_kind, "书店");
		// T3航站楼 with 书店 matches nothing, and the list becomes empty rather than falling back to
		// every store.
		assertEquals(Arrays.asList(), names(a));
		// "all places" gives back every store of the kind
		choose(a, R.id.tv_all_place, R.id.ll_all_place, "所有位置");
		assertEquals(Arrays.asList("中信书店"), names(a));
		// tapping the shade closes the menu without a change
		a.findViewById(R.id.tv_all_kind).performClick();
		// The second click lands on the shade itself, which hides it and leaves the earlier
		// choices in force.
		a.findViewById(R.id.fl_all).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.fl_all).getVisibility());
		assertEquals(Arrays.asList("中信书店"), names(a));
	}
}
