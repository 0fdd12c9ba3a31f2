/*
 * Tests the flight and hotel web screen when no user is logged in. It first asks "请先登录". Accepting
 * leads through the login screen and back, after which the flight page loads and the two tab
 * buttons swap the visible WebView and the title. Declining finishes the screen. Pages are checked
 * by the last URL each shadowed WebView loaded, waiting because the address comes from the server.
 */
package com.zenlano.version2_0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.user.LoginActivity;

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
import zenlano.kit.web.WebView;
import zenlano.sdk.config.GlobalConfig;
import zenlano.sdk.init.SystemInit;

@RunWith(RobolectricTestRunner.class)
public class TCWebActivityTest {

	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
		// Statics outlive a test in the sandbox, and Server.start does not reset GlobalConfig, so
		// a user left by an earlier test is cleared here; that makes the screen raise the login
		// question.
		GlobalConfig.getInstance().userID = null;
	}

	private static ActivityController<TCWebActivity> open() {
		// setup() runs the screen through resume, and the tests read the login dialog right after
		// it, so the question is raised during this call.
		return Robolectric.buildActivity(TCWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), TCWebActivity.class)).setup();
	}

	/** Waits for web to load the page of webID (its address comes from the server) and tells whether it did. */
	private static boolean loads(WebView web, String webID) {
		// Server.await gives up silently after 10 s, so the condition is checked again below to
		// report the real outcome.
		Server.await(() -> String.valueOf(shadowOf(web.wv).getLastLoadedUrl()).contains("/" + webID + ".html"));
		return String.valueOf(shadowOf(web.wv).getLastLoadedUrl()).contains("/" + webID + ".html");
	}

	@Test
	public void loginQuestionThenFlightAndHotelTabs() {
		ActivityController<TCWebActivity> ctl = open();
		TCWebActivity a = ctl.get();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请先登录", shadowOf(ask).getMessage().toString());

		// 登录: the login screen, then back here logged in, and no question
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the click's posted work run so that the start of the login activity is
		// recorded for Screens.next.
		shadowOf(Looper.getMainLooper()).idle();
		// The screen is paused and stopped as if the login screen covered it, so the restart below
		// runs its return path.
		ctl.pause().stop();
		LoginActivity login = (LoginActivity) Screens.next();
		((EditText) login.findViewById(R.id.et_mobile)).setText("13800138000");
		((EditText) login.findViewById(R.id.et_password)).setText("abc123");
		login.findViewById(R.id.btn_login).performClick();
		// The login screen finishes once the server accepts the phone and password; this waits at
		// most 10 s.
		Server.await(login::isFinishing);
		assertTrue(login.isFinishing());
		AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
		ctl.restart().start().resume();
		// The same dialog is still the latest after the return, so coming back logged in raised no
		// new question.
		assertSame(last, ShadowAlertDialog.getLatestAlertDialog());

		WebView flight = a.findViewById(R.id.flight_web);
		assertTrue(loads(flight, "buyFlight"));
		assertEquals("机票", a.mTitleBar.getTitle());

		a.findViewById(R.id.hotel_btn).performClick();
		WebView hotel = a.findViewById(R.id.hotel_web);
		assertEquals(View.VISIBLE, hotel.getVisibility());
		// The tab switch hides the other page with INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, flight.getVisibility());
		assertTrue(loads(hotel, "buyHotel"));
		assertEquals("酒店", a.mTitleBar.getTitle());

		a.findViewById(R.id.flight_btn).performClick();
		assertEquals(View.VISIBLE, flight.getVisibility());
		assertEquals(View.INVISIBLE, hotel.getVisibility());
		assertEquals("机票", a.mTitleBar.getTitle());
	}

	@Test
	public void decliningTheLoginQuestionLeaves() {
		TCWebActivity a = open().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}
}
