/*
 * Tests the airport wifi screen. Without a user, the wifi entry first sends the user to the login
 * screen, and after login it opens the wifi screen, whose checks fail when there is no network.
 * With the network up, the probe URL is redirected to a portal until the portal form is posted by
 * connect-again, and after that the probe succeeds. A logged-in user whose airport has no wifi
 * fails at the second check and gets no result panel. Server.await polls each condition until it
 * holds.
 */
package com.zenlano.jct.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.user.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import testutil.Server;
import zenlano.kit.MyApplication;
import zenlano.sdk.config.GlobalConfig;
import zenlano.sdk.init.SystemInit;
import zenlano.sdk.serverApi.ServerControl;

@RunWith(RobolectricTestRunner.class)
public class MenuWifiActivityTest {

	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
		// A null userID means no one is logged in, so the wifi login entry routes to
		// LoginActivity. PEK is the airport whose wifi the first test uses.
		GlobalConfig.getInstance().userID = null;
		MyApplication.code = "PEK";
	}

	/** Starts the activity the app asked for last. */
	private static Activity next() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void network(boolean up) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Up installs a connected wifi NetworkInfo as the active network, and down installs null,
		// which means no active network.
		shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Waits for the check to end and tells whether it ended connected. */
	private static boolean connected(Activity a) {
		// Waits until either result panel shows. The result is connected only if the success panel
		// shows and the failure panel does not.
		Server.await(() -> shown(a, R.id.ll_connectSucceed) || shown(a, R.id.ll_wifi_connect_fail));
		return shown(a, R.id.ll_connectSucceed) && !shown(a, R.id.ll_wifi_connect_fail);
	}

	private static int flag(Activity a, int id) {
		// Gives the resource id the check-mark image's drawable was created from, which tells a
		// passed check from a failed one.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** What the wifi's probe gets, through the helper the screen uses: "moveUrl <where>" or "succss". */
	private static String probe() {
		// A one-element array lets the anonymous callback store its result, since a lambda or
		// inner class cannot assign a local variable. The await then polls until one of the three
		// callbacks has written it.
		final String[] got = new String[1];
		new HttpClient_Helper(new HttpClient_Helper.Callback() {
			public void succss(String result) {
				got[0] = "succss";
			}

			public void moveUrl(String url) {
				got[0] = "moveUrl " + url;
			}

			public void failed() {
				got[0] = "failed";
			}
		}).get(RuntimeEnvironment.getApplication().getString(R.string.http_test_access_url));
		Server.await(() -> got[0] != null);
		return got[0];
	}

	@Test
	public void loginFirstThenPortalFormIsPostedForThePhoneAndRetryAfterFailure() {
		// Setting up the login entry with no user started the login screen. The test waits until
		// the login screen is finishing before it goes on.
		Robolectric.buildActivity(MenuWifi_login_Activity.class).setup();
		LoginActivity login = (LoginActivity) next();
		((EditText) login.findViewById(R.id.et_mobile)).setText("13800138000");
		((EditText) login.findViewById(R.id.et_password)).setText("abc123");
		login.findViewById(R.id.btn_login).performClick();
		Server.await(login::isFinishing);

		// no network: the first check fails
		network(false);
		MenuWifiActivity wifi = (MenuWifiActivity) next();
		assertFalse(connected(wifi));
		assertEquals(R.drawable.icon_order_invalid, flag(wifi, R.id.wifi_menu_checkflag1));

		// the airport's wifi sends the probe to its portal until the form is posted
		network(true);
		// While the form is unposted, the probe is redirected to the portal. Connect-again posts
		// it, the check then passes, and later probes succeed.
		assertTrue(probe().startsWith("moveUrl http://192.0.2.1/portal/wifiPortal?"));
		wifi.findViewById(R.id.btn_connect_again).performClick();
		assertTrue(connected(wifi));
		assertEquals(R.drawable.img_wifi_open_succeed, flag(wifi, R.id.wifi_menu_checkflag1));
		assertEquals("succss", probe());
	}

	@Test
	public void aPhoneAtAnAirportWithoutItsWifiFailsAtTheAirportCheck() {
		// The login is done through a server control call, and its userID and phone are copied
		// into GlobalConfig so the screen treats the user as logged in.
		assertEquals("10002", Server.send(new ServerControl("login", "phone", "13912345678", "password", "pass888")).bodyData.optString("userID"));
		GlobalConfig.getInstance().userID = "10002";
		GlobalConfig.getInstance().userPhone = "13912345678";
		// CAN is an airport without this wifi, so the failure icon lands on checkflag2 and the
		// result panel stays hidden.
		MyApplication.code = "CAN";
		MenuWifiActivity wifi = Robolectric.buildActivity(MenuWifiActivity.class).setup().get();
		assertFalse(connected(wifi));
		assertEquals(R.drawable.icon_order_invalid, flag(wifi, R.id.wifi_menu_checkflag2));
		assertFalse(shown(wifi, R.id.ll_wifi_connect_result));
	}
}
