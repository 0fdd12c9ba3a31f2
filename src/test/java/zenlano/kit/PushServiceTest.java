/*
 * Tests how flight messages from the push service reach the user. A flight followed on the server
 * produces a message that the polling service shows as a dialog while a screen is in front. If
 * that screen is paused, the message appears as a notification with the app's sound. Each test
 * first takes waiting messages off the server, then follows a flight through addAttention and
 * opens StopHelperActivity. Opening that screen requests PushService, and the test builds the
 * service from the recorded intent. setUp clears the user and finishes leftover screens, and
 * tearDown destroys the service a test built.
 */
package zenlano.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zenlano.shanghai.flight.FlightDetailActivity;
import com.zenlano.shanghai.stophelper.StopHelperActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import testutil.Server;
import zenlano.sdk.config.GlobalConfig;
import zenlano.sdk.init.ActivityManager;
import zenlano.sdk.init.HBActivity;
import zenlano.sdk.init.SystemInit;
import zenlano.sdk.serverApi.ServerControl;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * This is set only by openScreenAndPushService; it stays null in a test that never reaches it,
	 * hence the check in tearDown.
	 */
	private ServiceController<PushService> service;

	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
		// GlobalConfig outlives earlier tests in the sandbox, so any user they left is cleared.
		GlobalConfig.getInstance().userID = null;
		// screens that earlier tests left open are closed
		if (ActivityManager.getInstance().activityStack != null) {
			// The loop iterates over a copy, so it is unaffected if finishing a screen changes the
			// stack.
			for (HBActivity open : new ArrayList<>(ActivityManager.getInstance().activityStack)) {
				open.finish();
			}
		}
	}

	@After
	public void tearDown() {
		if (service != null) {
			service.destroy();
		}
	}

	/** Opens a screen: the app's activities start the push service (PushControl.pushInit); it polls at once. */
	private ActivityController<StopHelperActivity> openScreenAndPushService() {
		ActivityController<StopHelperActivity> screen = Robolectric.buildActivity(StopHelperActivity.class).setup();
		// Robolectric records started services instead of running them, so the intent the screen
		// sent is read back here.
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(PushService.class.getName(), start.getComponent().getClassName());
		assertEquals("127.0.0.1", start.getStringExtra("udp_ip"));
		assertEquals("18092", start.getStringExtra("udp_port"));
		// create() then startCommand with flags 0 and start id 1 runs the service as Android
		// would; per the comment above, it polls at once.
		service = Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);
		return screen;
	}

	private static String follow(String flightNumber, int days) {
		// The id is the flight number, an underscore, then the ISO date (yyyy-MM-dd) that
		// LocalDate prints for today plus days.
		String id = flightNumber + "_" + LocalDate.now().plusDays(days);
		// Server.send waits up to 10 s for the reply; isContinue true means the server accepted
		// the follow.
		assertTrue(Server.send(new ServerControl("addAttention", "flightID", id)).isContinue);
		return id;
	}

	/** Takes the messages waiting for this phone (from earlier tests) off the server. */
	private static void takeWaitingMessages() {
		// Each call that returns isContinue takes one message; the loop ends when the server
		// answers with isContinue false.
		while (Server.send(new ServerControl("msg_getMsg")).isContinue) {
		}
	}

	@Test
	public void aFlightMessageShowsAsADialogThatOpensTheFlight() {
		takeWaitingMessages();
		String id = follow("CA4101", 3);
		openScreenAndPushService();
		Server.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("CA4101"));
		// The message carries the followed date with 10:00, as the replacement answers for that
		// flight.
		assertTrue(shadowOf(dialog).getMessage().toString().contains(LocalDate.now().plusDays(3) + " 10:00"));

		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(FlightDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(id, detail.getStringExtra("flightID"));
	}

	@Test
	public void withTheAppInTheBackgroundAMessageIsANotificationWithItsSound() {
		takeWaitingMessages();
		ActivityController<StopHelperActivity> screen = openScreenAndPushService();
		// Pausing the screen puts the app in the background, so the next message becomes a
		// notification and not a dialog.
		screen.pause();
		// The flight is followed after the first poll has run, so its message arrives only on the
		// next poll.
		String id = follow("CZ3101", 4);
		// the next poll, 30 s later
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Server.await(() -> shadowOf(nm).size() > 0);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("CZ3101"));
		// contentIntent is a PendingIntent; its shadow exposes the Intent it wraps.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(FlightDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(id, open.getStringExtra("flightID"));
		// the sound the code names by number is the app's raw sound
		assertEquals("android.resource://com.zenlano.shanghai/2131034114", n.sound.toString());
		// The test maps the number back to its resource entry name to show it is push_msg.
		assertEquals("push_msg", app.getResources().getResourceEntryName(2131034114));
	}
}
