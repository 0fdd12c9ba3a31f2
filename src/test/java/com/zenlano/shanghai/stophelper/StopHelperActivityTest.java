/*
 * Robolectric tests of the parking helper, which keeps a timer, position, note and car photo for
 * each of two lots, switched with radio buttons. State goes through SharepreferenceFile, and a
 * photo is stored under a key such as T1CarPhoto in the user_info preferences. Tests backdate a
 * timer by saving an earlier start time. A photo comes from a camera intent that the test answers.
 * The fee comes from the server for the shown lot, position and elapsed time, as a small-car price
 * and a large-car price.
 */
package com.zenlano.shanghai.stophelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.utils.SharepreferenceFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import testutil.Server;
import zenlano.sdk.init.SystemInit;

@RunWith(RobolectricTestRunner.class)
public class StopHelperActivityTest {

	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
	}

	/** The parking helper as the home grid's cell starts it. */
	private StopHelperActivity open() {
		// Starts the screen with a bare intent that carries no extras.
		return Robolectric.buildActivity(StopHelperActivity.class, new Intent(RuntimeEnvironment.getApplication(), StopHelperActivity.class)).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int shown(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	private static String hoursAgo(double hours) {
		// Formats a start time in local time. The hours become milliseconds truncated to long, so
		// 2.5 gives 9,000,000 ms and 70/60.0 gives 4,200,000 ms, which is 70 minutes.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - (long) (hours * 3600000)));
	}

	/** Takes the photo: the camera CanmlTools starts answers with a picture. */
	private static void takePhoto(StopHelperActivity a, int width) {
		// The camera button must start an image capture that expects a result.
		a.findViewById(R.id.stophelper_canmon_txt).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The answer carries the picture in the data extra, and the width varies so that two
		// photos differ.
		Intent result = new Intent().putExtra("data", Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888));
		// Robolectric runs no camera, so the result is delivered to the screen directly.
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, result);
	}

	/** Asks the fee and waits for the answer to show fee in the view of id. */
	private static void pay(StopHelperActivity a, int id, String fee) {
		a.findViewById(R.id.stophelper_pay).performClick();
		// The fee arrives asynchronously, and the assertion after the wait fails the test if the
		// text never matched.
		Server.await(() -> fee.equals(text(a, id)));
		assertEquals(fee, text(a, id));
	}

	private static String storedPhoto(String key) {
		// Returns null when the key is absent, as after clearing.
		return RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).getString(key, null);
	}

	@Test
	public void timerPositionPhotoFeeAndClear() {
		StopHelperActivity a = open();
		assertEquals(View.VISIBLE, shown(a, R.id.stophelper_start));

		a.findViewById(R.id.stophelper_start).performClick();
		assertEquals(View.GONE, shown(a, R.id.stophelper_start));
		// A timer that has just started shows "刚刚".
		assertEquals("刚刚", text(a, R.id.stophelper_all));

		// lot 1's picker: P1
		a.findViewById(R.id.stophelper_postion).performClick();
		// Lot 1's picker is dialog1_1; choosing P1 closes it and shows the position.
		assertEquals(View.VISIBLE, shown(a, R.id.dialog1_1));
		a.findViewById(R.id.stophelper_p1).performClick();
		assertEquals(View.GONE, shown(a, R.id.dialog1_1));
		assertEquals("P1", text(a, R.id.stophelper_park1));
		assertEquals(View.VISIBLE, shown(a, R.id.stophelper_postion_after));

		// the photo, then a retake that replaces it
		CarPhotoView photo = a.findViewById(R.id.car_photo_view_t1);
		takePhoto(a, 40);
		assertNotNull(photo.getDrawable());
		String first = storedPhoto("T1CarPhoto");
		takePhoto(a, 60);
		// A retake stores a different value under the same key, and the view still holds a
		// picture.
		assertNotEquals(first, storedPhoto("T1CarPhoto"));
		assertNotNull(photo.getDrawable());

		// two and a half hours later: the elapsed time, then the fee of lot 1 for small and large cars
		SharepreferenceFile.saveStop1time(hoursAgo(2.5));
		// Advances the main looper 30 seconds so that delayed refreshes run. The label then counts
		// whole hours, so 2.5 hours shows as 2.
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		assertEquals("2小时前", text(a, R.id.stophelper_all));
		// At P1 the large-car price is twice the small-car one.
		pay(a, R.id.stophelper_minMoney, "20元 \n(小型车)");
		assertEquals("40元 \n(大型车)", text(a, R.id.stophelper_maxmoney));
		assertEquals(View.VISIBLE, shown(a, R.id.stophelper_pay_after));

		a.findViewById(R.id.stophelper_clean_data).performClick();
		// Clearing brings back the start button, hides the position, drops the picture and removes
		// the stored photo.
		assertEquals(View.VISIBLE, shown(a, R.id.stophelper_start));
		assertEquals(View.GONE, shown(a, R.id.stophelper_park1));
		assertNull(photo.getDrawable());
		assertNull(storedPhoto("T1CarPhoto"));
	}

	@Test
	public void feeIsAskedForTheShownLotAndHoursAndP6P7HideTheLargeCarPrice() {
		SharepreferenceFile.saveBzxx1("T1近电梯");
		SharepreferenceFile.saveBzxx2("T2靠柱子");
		StopHelperActivity a = open();
		// Each note is saved before opening, one per lot, and the shown lot's note is the one
		// displayed.
		assertEquals("T1近电梯", text(a, R.id.stophelper_bzxx));
		// lot 1 just started: inside the free quarter hour
		a.findViewById(R.id.stophelper_start).performClick();
		pay(a, R.id.stophelper_minMoney, "0元 \n(小型车)");

		// lot 2 keeps its own timer and position: 1 h 10 min, at P7 (small cars only)
		((RadioButton) a.findViewById(R.id.btn_search_flight)).setChecked(true);
		// This radio button shows lot 2, whose timer has not started and whose photo view replaces
		// lot 1's.
		assertEquals("T2靠柱子", text(a, R.id.stophelper_bzxx));
		assertEquals(View.VISIBLE, shown(a, R.id.stophelper_start));
		assertEquals(View.VISIBLE, shown(a, R.id.car_photo_view_t2));
		assertEquals(View.GONE, shown(a, R.id.car_photo_view_t1));
		a.findViewById(R.id.stophelper_postion).performClick();
		// Lot 2's picker is dialog1, not lot 1's dialog1_1.
		assertEquals(View.VISIBLE, shown(a, R.id.dialog1));
		a.findViewById(R.id.stophelper_d2_img1).performClick();
		assertEquals("P7—2F(橘子)", text(a, R.id.stophelper_park1));
		// Backdates only lot 2's start, which leaves lot 1's timer as it was.
		SharepreferenceFile.saveStop2time(hoursAgo(70 / 60.0));
		pay(a, R.id.stophelper_minMoney, "13元 \n(小型车)");
		assertEquals(View.GONE, shown(a, R.id.stophelper_maxmoney));

		// at P5 the large-car price shows too
		a.findViewById(R.id.stophelper_continue).performClick();
		// Continue and then change position reopen the choice, and this time P5 is picked.
		a.findViewById(R.id.stophelper_postion_change).performClick();
		a.findViewById(R.id.sh_cener_p5).performClick();
		// The stay is still 70 minutes, and here the wait is on the large-car field.
		pay(a, R.id.stophelper_maxmoney, "23元 \n(大型车)");
		assertEquals(View.VISIBLE, shown(a, R.id.stophelper_maxmoney));

		// back on lot 1: its own position and note, its timer still runs
		((RadioButton) a.findViewById(R.id.btn_search_depart_arrive)).setChecked(true);
		// The position view is hidden because no position was picked for lot 1 in this test, and
		// the start button stays hidden because its timer was started above.
		assertEquals("T1近电梯", text(a, R.id.stophelper_bzxx));
		assertEquals(View.GONE, shown(a, R.id.stophelper_park1));
		assertEquals(View.GONE, shown(a, R.id.stophelper_start));
	}
}
