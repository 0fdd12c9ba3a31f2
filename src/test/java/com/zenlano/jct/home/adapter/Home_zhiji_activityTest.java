/*
 * Tests that the online check-in cell of the home grid passes through Home_zhiji_activity, which
 * is already finishing when it is taken. The activity after it is the check-in login screen, and
 * the test checks that screen's title text.
 */
package com.zenlano.jct.home.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.norsabex.umesdk.checkin.activity.CheckLoginActivity;
import com.zenlano.jct.home.HomeActivity;
import com.zenlano.shanghai.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.Screens;
import testutil.Server;
import zenlano.kit.LaunchActivity;
import zenlano.kit.MyApplication;
import zenlano.sdk.init.SystemInit;

@RunWith(RobolectricTestRunner.class)
public class Home_zhiji_activityTest {

	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
		// the splash's configuration (default airport)
		Robolectric.buildActivity(LaunchActivity.class).create();
		// needUpdate is turned off so that the home screen's own setup leaves the started-activity
		// queue to the check-in cell's click.
		MyApplication.needUpdate = false;
	}

	@Test
	public void checkinCellOfTheHomeGridOpensTheCheckinLogin() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Server.settle();
		GridView grid = home.findViewById(R.id.home_main_view).findViewById(R.id.gridview);
		grid.getChildAt(Screens.texts(grid).indexOf("在线值机")).performClick();

		// The first activity taken is the intermediate screen, which finishes at once. The login
		// screen is the next one taken.
		Activity zhiji = Screens.next();
		assertTrue(zhiji instanceof Home_zhiji_activity);
		assertTrue(zhiji.isFinishing());
		Activity login = Screens.next();
		assertTrue(login instanceof CheckLoginActivity);
		assertEquals("值机旅客信息", ((TextView) login.findViewById(R.id.system_title)).getText().toString());
	}
}
