package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.zenlano.jct.GuideActivity;
import com.zenlano.shanghai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import testutil.Screens;
import testutil.Server;
import zenlano.kit.LaunchActivity;

/**
 * The start (README): the app from its launcher intent under Robolectric, against the back-end
 * replacement; prints what each screen that opens shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Server.start();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity screen = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
		print(screen);
		// the splash hands on after its delay
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		while ((screen = Screens.next()) != null) {
			print(screen);
			if (screen instanceof GuideActivity) {
				// the guide hands on from its last page's button
				ViewPager pager = screen.findViewById(R.id.myViewPager);
				pager.setCurrentItem(pager.getAdapter().getCount() - 1);
				screen.findViewById(R.id.iv_guide_skip).performClick();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		}
	}

	private static void print(Activity a) {
		System.out.println("=== " + a.getClass().getName());
		for (String line : Screens.describe(a.getWindow().getDecorView())) {
			System.out.println("  " + line);
		}
	}
}
