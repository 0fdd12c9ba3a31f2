/*
 * Follows the shop menu opened from the "my" tab: the first row starts the cart, and each of the
 * other two rows opens the shared no-data screen with its own title and the "暂无数据" text.
 */
package com.zenlano.shanghai.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.business.Cart.GoodsCartListActivity;
import com.zenlano.shanghai.customview.title.TitleBarLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.Screens;
import testutil.Server;
import zenlano.sdk.init.SystemInit;

@RunWith(RobolectricTestRunner.class)
public class User_Myshopcart_ActivityTest {

	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
		Account.loggedOut();
	}

	@Test
	public void shopMenuOpensTheCartAndTheEmptyOrderScreens() {
		Account.myTab().get().findViewById(R.id.home_person_view).findViewById(R.id.shop_cart).performClick();
		Activity menu = Screens.next();
		assertTrue(menu instanceof User_Myshopcart_Activity);

		menu.findViewById(R.id.myshop_content_1).performClick();
		assertEquals(GoodsCartListActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

		// The rows and titles are paired by index, so their order must match.
		int[] rows = { R.id.myshop_set2, R.id.myshop_set3 };
		String[] titles = { "待付款", "购物订单" };
		for (int i = 0; i < rows.length; i++) {
			menu.findViewById(rows[i]).performClick();
			Activity none = Screens.next();
			assertTrue(none instanceof UserNOdata);
			assertEquals(titles[i], ((TitleBarLayout) none.findViewById(R.id.titlebar)).getTitle());
			// Screens.texts collects the texts under the window's root view, so the check finds
			// the message anywhere on the screen.
			assertTrue(Screens.texts(none.getWindow().getDecorView()).contains("暂无数据"));
		}
	}
}
