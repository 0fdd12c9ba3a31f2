/*
 * Covers registration, both from the "my" tab through to a logged-in user and as a set of rules on
 * a bare RegisterActivity. The happy path requests a code and reads it from the last message sent
 * to the phone, then registers. The rules test checks, in order, the terms box, the terms page,
 * the phone checks on the code button and the checks on the register button. It then checks that
 * an unissued code is refused and that a registered phone gets no message.
 */
package com.zenlano.shanghai.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlano.jct.home.HomeActivity;
import com.zenlano.shanghai.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.User;
import testutil.Screens;
import testutil.Server;
import zenlano.sdk.config.GlobalConfig;
import zenlano.sdk.init.SystemInit;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
		Account.loggedOut();
	}

	private static void fill(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void registerWithTheTextedCodeThenLoggedIn() {
		ActivityController<HomeActivity> home = Account.myTab();
		View my = home.get().findViewById(R.id.home_person_view);
		my.findViewById(R.id.user_regist).performClick();
		Activity reg = Screens.next();
		assertTrue(reg instanceof RegisterActivity);

		fill(reg, R.id.et_mobile, "13700001111");
		// Requesting the code is what causes the message that Account.code reads, so the server
		// must settle before the code field is filled.
		reg.findViewById(R.id.tv_identifyingCode).performClick();
		Server.settle();
		fill(reg, R.id.et_identifyingCode, Account.code("13700001111"));
		fill(reg, R.id.et_password, "fly2024");
		reg.findViewById(R.id.btn_register).performClick();
		Server.settle();

		// A successful register also logs in: the screen closes and GlobalConfig holds the new
		// phone, while no password is kept in "user_info".
		assertTrue(reg.isFinishing());
		assertEquals("13700001111", GlobalConfig.getInstance().userPhone);
		assertNull(reg.getSharedPreferences("user_info", 0).getString("userPassword", null));
		Account.back(home);
		// The new user has no name, so the tab shows the masked phone, 137****1111.
		assertEquals("137****1111", ((TextView) my.findViewById(R.id.perceter_name)).getText().toString());
	}

	@Test
	public void termsBoxCodeAndTakenPhoneRules() {
		Activity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		View button = reg.findViewById(R.id.btn_register);
		((CheckBox) reg.findViewById(R.id.cb_ystk)).setChecked(false);
		assertFalse(button.isClickable());
		((CheckBox) reg.findViewById(R.id.cb_ystk)).setChecked(true);
		assertTrue(button.isClickable());
		// the terms page, titled
		reg.findViewById(R.id.tv_exemption).performClick();
		Intent terms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("other_002", terms.getStringExtra("webID"));
		assertEquals("免责声明", terms.getStringExtra("webTitle"));

		// the code needs only the phone; the rest is checked on register
		reg.findViewById(R.id.tv_identifyingCode).performClick();
		// The code button checks only the phone: empty, then 10 digits, then an 11-digit number
		// starting "10".
		assertEquals("请输入手机号码", Account.dialog());
		fill(reg, R.id.et_mobile, "1370000222");
		reg.findViewById(R.id.tv_identifyingCode).performClick();
		assertEquals("手机号码应为11位", Account.dialog());
		fill(reg, R.id.et_mobile, "10700002222");
		reg.findViewById(R.id.tv_identifyingCode).performClick();
		assertEquals("手机号码格式不正确", Account.dialog());
		fill(reg, R.id.et_mobile, "13700002222");
		// The register button checks the code before the password.
		button.performClick();
		assertEquals("请输入验证码", Account.dialog());
		// No code was ever requested for this phone, because every earlier request failed the
		// phone checks, so "000000" is a code the server never issued.
		fill(reg, R.id.et_identifyingCode, "000000");
		fill(reg, R.id.et_password, "abc12");
		button.performClick();
		assertEquals("密码不能少于6位", Account.dialog());

		// a code not issued is refused
		fill(reg, R.id.et_password, "abc123");
		button.performClick();
		Server.settle();
		// The refused code leaves no user set and the screen open.
		assertNull(GlobalConfig.getInstance().userID);
		assertFalse(reg.isFinishing());

		// a registered phone gets no code
		fill(reg, R.id.et_mobile, "13800138000");
		reg.findViewById(R.id.tv_identifyingCode).performClick();
		Server.settle();
		// A null last message shows that the request for an already registered phone sent nothing.
		assertNull(User.lastSms("13800138000"));
	}
}
