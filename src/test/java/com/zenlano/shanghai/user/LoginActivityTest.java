/*
 * Drives the login screen the way a user would and checks what a login leaves behind. Each test
 * begins from setUp, which brings up the server, runs the "jct" system init and clears the
 * logged-in user, because GlobalConfig outlives a single test. The tests reach LoginActivity from
 * the home "my" tab or from the cart and type into it through enter. They then check the userID in
 * GlobalConfig and SetData, the stored preferences, the refreshed "my" tab, or the refusal dialog
 * for bad input.
 */
package com.zenlano.shanghai.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlano.jct.home.HomeActivity;
import com.zenlano.shanghai.R;
import com.zenlano.shanghai.business.Cart.GoodsCartListActivity;
import com.zenlano.shanghai.business.order.BusinessOrderCreateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testutil.Screens;
import testutil.Server;
import zenlano.kit.SetData;
import zenlano.sdk.config.GlobalConfig;
import zenlano.sdk.init.SystemInit;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
		Account.loggedOut();
	}

	/**
	 * Fills both fields before each click, so a case never sees the previous case's text. The call
	 * to Server.settle() comes before any assert, so the asserts read the state after the login
	 * reply has been handled.
	 */
	private static void enter(Activity a, String phone, String password) {
		((EditText) a.findViewById(R.id.et_mobile)).setText(phone);
		((EditText) a.findViewById(R.id.et_password)).setText(password);
		a.findViewById(R.id.btn_login).performClick();
		Server.settle();
	}

	@Test
	public void loginFromMyTabShowsTheNameAndAvatar() {
		ActivityController<HomeActivity> home = Account.myTab();
		View my = home.get().findViewById(R.id.home_person_view);
		my.findViewById(R.id.user_log).performClick();
		// The click does not open the screen itself: Screens.next() gives the activity it asked
		// for, and the test then checks that this is LoginActivity.
		Activity login = Screens.next();
		assertTrue(login instanceof LoginActivity);

		// In the asserts below, this phone and password pair logs in as user "10001", whose name
		// is "旅客小王".
		enter(login, "13800138000", "abc123");
		assertTrue(login.isFinishing());
		assertEquals("10001", GlobalConfig.getInstance().userID);
		assertEquals("10001", SetData.getUserID());
		// the password is not kept on the device
		assertNull(login.getSharedPreferences("user_info", 0).getString("userPassword", null));

		// Pausing and resuming the home screen makes it show the state the login left, as it would
		// after LoginActivity closes.
		Account.back(home);
		assertEquals("旅客小王", ((TextView) my.findViewById(R.id.perceter_name)).getText().toString());
		assertEquals(View.GONE, my.findViewById(R.id.userlogin_view).getVisibility());
		assertEquals(View.VISIBLE, my.findViewById(R.id.user_outlog).getVisibility());
		// the avatar: the picture at the user's icon address in place of the default, on the round frame
		ImageView avatar = my.findViewById(R.id.img_personal_center_head_point);
		// The name is already in place but the picture may not be, so the test waits until the
		// drawable is no longer built from a resource id, which gives -1.
		Server.await(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() == -1);
		assertTrue(avatar.getDrawable() instanceof BitmapDrawable);
		assertEquals(-1, shadowOf(avatar.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.v2_home_round2,
				shadowOf(my.findViewById(R.id.img_personal_center_head_point1).getBackground()).getCreatedFromResId());
	}

	@Test
	public void aUserWithoutNameIsShownByMaskedPhone() {
		ActivityController<HomeActivity> home = Account.myTab();
		View my = home.get().findViewById(R.id.home_person_view);
		my.findViewById(R.id.user_log).performClick();
		enter(Screens.next(), "13912345678", "pass888");
		Account.back(home);
		assertEquals("139****5678", ((TextView) my.findViewById(R.id.perceter_name)).getText().toString());
	}

	@Test
	public void loginFromTheCartOpensItsTargetAfterwards() {
		// Cleaning the cart while logged out leads to the login screen, and that screen remembers
		// where the user was going.
		Activity cart = Robolectric.buildActivity(GoodsCartListActivity.class).setup().get();
		Server.settle();
		cart.findViewById(R.id.goods_button_clean).performClick();
		Activity login = Screens.next();
		assertTrue(login instanceof LoginActivity);
		enter(login, "13800138000", "abc123");
		// After a login started from the cart, the next started activity is the order-create
		// screen rather than a return to the cart.
		assertEquals(BusinessOrderCreateActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void inputChecksComeBeforeTheServerAndAWrongPasswordIsRefused() {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Each row holds a phone, a password and the dialog text expected for them. The rows cover
		// an empty phone, 10 digits, 11 digits starting "12", an empty password, 5 characters and
		// an underscore.
		String[][] cases = {
				{ "", "abc123", "请先输入手机号码" },
				{ "1380013800", "abc123", "请输入正确的手机号码" },
				{ "12800138000", "abc123", "请输入正确的手机号码" },
				{ "13800138000", "", "请先输入密码" },
				{ "13800138000", "abc12", "密码不能少于6位" },
				{ "13800138000", "abc_123", "密码只能由字母或数字组成" },
		};
		for (String[] c : cases) {
			enter(login, c[0], c[1]);
			// The failure message names the phone and password, so a failing row identifies
			// itself.
			assertEquals(c[0] + "/" + c[1], c[2], Account.dialog());
			// A refused input must never set a user.
			assertNull(GlobalConfig.getInstance().userID);
		}

		// The registered phone with one wrong character in the password: the server refuses it and
		// no user is set.
		enter(login, "13800138000", "abc124");
		assertEquals("密码错误", Account.dialog());
		assertNull(GlobalConfig.getInstance().userID);
		// A well-formed phone that has no account gets its own message, and the screen stays open
		// for another try.
		enter(login, "13700000009", "abc123");
		assertEquals("该手机号尚未注册", Account.dialog());
		assertTrue(!login.isFinishing());
	}
}
