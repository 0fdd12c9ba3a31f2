/*
 * Checks the "my" tab on the home screen before and after login. Each click's result is read as
 * the next started intent. A null result means the row opened nothing and only showed a dialog.
 * Account.login sets the user without the UI, and Account.back refreshes the tab afterwards. The
 * logout test also starts LaunchActivity afterwards to check that the logout was stored as well as
 * applied in memory.
 */
package com.zenlano.shanghai.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenlano.cardVoucher.CardVoucherCenterActivity;
import com.zenlano.jct.home.HomeActivity;
import com.zenlano.shanghai.R;
import com.zenlano.shanghai.user.myorder.MyAirTicketOrderListActivity;
import com.zenlano.shanghai.web.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import testutil.Screens;
import testutil.Server;
import zenlano.kit.LaunchActivity;
import zenlano.kit.SetData;
import zenlano.sdk.config.GlobalConfig;
import zenlano.sdk.init.SystemInit;

@RunWith(RobolectricTestRunner.class)
public class PersonCenterActivityViewTest {

	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
		Account.loggedOut();
	}

	/**
	 * Robolectric hands out each started intent once and gives null when nothing was started, so
	 * every call reads only what the latest click started.
	 */
	private static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static Intent click(View my, int id) {
		my.findViewById(id).performClick();
		return started();
	}

	@Test
	public void rowsOpenTheirScreensAndSomeNeedLogin() {
		ActivityController<HomeActivity> home = Account.myTab();
		View my = home.get().findViewById(R.id.home_person_view);

		// before login: profile, cards and air tickets only explain
		assertNull(click(my, R.id.user_click_layout1));
		// The profile row, the card row and the air-ticket row each have their own login prompt.
		assertEquals("请登录后进入", Account.dialog());
		assertNull(click(my, R.id.rl_myorder));
		assertEquals("请登录后查看我的卡券", Account.dialog());
		assertNull(click(my, R.id.to_pick_up_goods));
		assertEquals("请登录后查看我的机票", Account.dialog());
		// open to all: the shop menu, the web rows, settings from the title
		assertEquals(User_Myshopcart_Activity.class.getName(), click(my, R.id.shop_cart).getComponent().getClassName());
		Intent car = click(my, R.id.rl_payment_order);
		assertEquals(WebActivity.class.getName(), car.getComponent().getClassName());
		// The web rows all start WebActivity and differ only in the webID extra.
		assertEquals("mySpecialCarWebId", car.getStringExtra("webID"));
		assertEquals("hotel_id", click(my, R.id.to_hotel).getStringExtra("webID"));
		assertEquals(User_set_Activity.class.getName(), click(my, R.id.title_right).getComponent().getClassName());

		// Logging in through Account and then refreshing the tab turns the three gated rows into
		// real screens.
		Account.login("13800138000", "abc123");
		Account.back(home);
		assertEquals(User_Info_Activity.class.getName(), click(my, R.id.user_click_layout1).getComponent().getClassName());
		assertEquals(CardVoucherCenterActivity.class.getName(), click(my, R.id.rl_myorder).getComponent().getClassName());
		assertEquals(MyAirTicketOrderListActivity.class.getName(), click(my, R.id.to_pick_up_goods).getComponent().getClassName());
	}

	@Test
	public void logoutAsksThenLogsOutHereAndForTheNextStart() {
		// Logging in before the tab is built means the tab shows the user from the start, with no
		// refresh.
		Account.login("13800138000", "abc123");
		ActivityController<HomeActivity> home = Account.myTab();
		View my = home.get().findViewById(R.id.home_person_view);
		assertEquals("旅客小王", ((TextView) my.findViewById(R.id.perceter_name)).getText().toString());

		my.findViewById(R.id.user_outlog).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出登录吗？", Account.dialog());
		// The negative button cancels, and the user stays logged in.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals("10001", GlobalConfig.getInstance().userID);

		my.findViewById(R.id.user_outlog).performClick();
		// The positive button logs out. Both the in-memory id and the stored id become null, and
		// the tab returns to its login and register view with an empty name.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Server.settle();
		assertNull(GlobalConfig.getInstance().userID);
		assertNull(SetData.getUserID());
		assertEquals(View.VISIBLE, my.findViewById(R.id.userlogin_view).getVisibility());
		assertEquals(View.GONE, my.findViewById(R.id.user_outlog).getVisibility());
		assertEquals("", ((TextView) my.findViewById(R.id.perceter_name)).getText().toString());
		assertTrue(Screens.texts(my).contains("注册"));
		// the next start logs nobody in
		Robolectric.buildActivity(LaunchActivity.class).setup();
		assertNull(GlobalConfig.getInstance().userID);
	}
}
