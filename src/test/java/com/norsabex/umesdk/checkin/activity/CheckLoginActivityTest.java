/*
 * Robolectric tests of the check-in login screen, opened the way the home grid's check-in cell
 * opens it. They cover the button rules tied to phone and code length, the refusal of an empty
 * ticket, the code countdown, and a trip query whose failure hides progress and shows a toast.
 * Each test starts the test server and the "jct" system setup first.
 */
package com.norsabex.umesdk.checkin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norsabex.umesdk.flightstatus.R;
import com.zenlano.jct.home.adapter.Home_zhiji_activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import testutil.Screens;
import testutil.Server;
import zenlano.sdk.init.SystemInit;

@RunWith(RobolectricTestRunner.class)
public class CheckLoginActivityTest {

	private CheckLoginActivity login;
	private EditText ticket, phone, code;
	private Button getCode, next;

	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
		// as the home grid's check-in cell starts it
		Robolectric.buildActivity(Home_zhiji_activity.class).setup();
		// Setting up the home activity starts the login; Screens.next hands it back as the next
		// started screen.
		login = (CheckLoginActivity) Screens.next();
		ticket = login.findViewById(R.id.et_ticket);
		phone = login.findViewById(R.id.et_phone);
		code = login.findViewById(R.id.et_identifyingcode);
		getCode = login.findViewById(R.id.bt_identifyingcode);
		next = login.findViewById(R.id.btn_next);
	}

	@Test
	public void nextSendsTheTripQueryAndShowsItsFailure() {
		ticket.setText("999-2100000001");
		phone.setText("13800000001");
		code.setText("123456");
		assertTrue(next.isEnabled());
		next.performClick();
		// Progress shows right after the click, before any reply is settled.
		assertEquals(View.VISIBLE, login.findViewById(R.id.progress).getVisibility());

		// the request goes through Business and ConcreteNet as far as the transport key lets it
		Server.settle();
		assertEquals(View.GONE, login.findViewById(R.id.progress).getVisibility());
		assertEquals("暂无可值机行程", ShadowToast.getTextOfLatestToast());
		// The failure starts no further screen.
		assertNull(Screens.next());
	}

	@Test
	public void buttonsEnableOnlyForAnElevenDigitPhoneAndASixDigitCodeAndAnEmptyTicketIsRefused() {
		// Ten digits keep the code button off; the eleventh digit below turns it on.
		phone.setText("1380000000");
		assertFalse(getCode.isEnabled());
		phone.setText("13800000001");
		assertTrue(getCode.isEnabled());
		code.setText("12345");
		// Five code digits keep next off; six turn it on.
		assertFalse(next.isEnabled());
		code.setText("123456");
		assertTrue(next.isEnabled());
		// Shortening the phone turns both buttons off even with a valid code.
		phone.setText("1380000000");
		assertFalse(getCode.isEnabled());
		assertFalse(next.isEnabled());
		phone.setText("13800000002");
		assertTrue(next.isEnabled());

		next.performClick();
		// With an empty ticket, the click puts the tkt_error text on the ticket field and progress
		// stays hidden.
		assertEquals(login.getString(R.string.tkt_error), ticket.getError().toString());
		assertEquals(View.GONE, login.findViewById(R.id.progress).getVisibility());
	}

	@Test
	public void getCodeCountsDownShowsItsFailureAndChecksThePhoneAgainWhenItEnds() {
		phone.setText("13800000001");
		getCode.performClick();
		Server.settle();
		assertFalse(getCode.isEnabled());
		// The countdown starts even though the code request failed.
		assertEquals("60秒后重新获取", getCode.getText().toString());
		assertEquals("验证码获取失败", ShadowToast.getTextOfLatestToast());

		phone.setText("1380000000");
		assertFalse(getCode.isEnabled());
		// Sixty-one seconds covers the whole 60-second countdown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		// the end of the countdown enables the button whatever the phone now holds
		assertTrue(getCode.isEnabled());
		assertEquals(login.getString(R.string.regist_get_auth_no), getCode.getText().toString());
		getCode.performClick();
		// The click after the countdown checks the ten-digit phone and refuses it with a toast.
		assertEquals(login.getString(R.string.phone_length_error), ShadowToast.getTextOfLatestToast());
	}
}
