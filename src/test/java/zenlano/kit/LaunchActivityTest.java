/*
 * Checks that the splash screen, built from a bare MAIN intent, reads its configuration and
 * restores a saved user within setup(). After a second of main-looper time it starts the guide
 * screen with isStart set.
 */
package zenlano.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zenlano.jct.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import testutil.Server;
import zenlano.sdk.config.GlobalConfig;
import zenlano.sdk.config.SystemConfig;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

	@Test
	public void splashReadsConfigurationRestoresUserThenOpensGuide() {
		Server.start();
		// The id and phone are saved before the splash is built, so the splash finds them to
		// restore.
		SetData.setUserID("7");
		SetData.setUserPhone("13800000001");
		Robolectric.buildActivity(LaunchActivity.class, new Intent(Intent.ACTION_MAIN)).setup();

		// These values are asserted right after setup(), before any looper time passes, so the
		// splash sets them during create through resume.
		assertEquals("-1", GlobalConfig.getInstance().defaultAirportId);
		assertEquals("jct", SystemConfig.getInstance().project);
		assertEquals("7", GlobalConfig.getInstance().userID);
		assertEquals("13800000001", GlobalConfig.getInstance().userPhone);

		// The hand-off to the next screen is delayed; advancing the main looper 1000 ms lets it
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		// The extra defaults to false, so this passes only if the splash sets isStart to true.
		assertTrue(next.getBooleanExtra("isStart", false));
	}
}
