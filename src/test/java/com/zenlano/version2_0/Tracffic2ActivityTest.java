/*
 * Tests two traffic screens. On the newer one, the car tab shows an embedded web page, and the
 * traffic tab has six links plus a driving-route button in the title bar. The older one has seven
 * links. opensPage clicks a view and starts the web activity the app asked for through
 * Screens.next. It then checks that activity's webID extra, its title and that its WebView loaded
 * that ID's page. Loads are awaited because the page address is fetched from the server.
 */
package com.zenlano.version2_0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.customview.title.TitleBarLayout;
import com.zenlano.shanghai.traffic.TracfficActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.Screens;
import testutil.Server;
import zenlano.kit.web.WebActivity;
import zenlano.kit.web.WebView;
import zenlano.sdk.init.SystemInit;

@RunWith(RobolectricTestRunner.class)
public class Tracffic2ActivityTest {

	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
	}

	private static <T extends Activity> T open(Class<T> c) {
		// The explicit intent names c as its component; setup() runs create through resume.
		return Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c)).setup().get();
	}

	/** Waits for web to load the page of webID (its address comes from the server) and tells whether it did. */
	private static boolean loads(WebView web, String webID) {
		// The condition is re-read because Server.await returns without failing after 10 s.
		Server.await(() -> String.valueOf(shadowOf(web.wv).getLastLoadedUrl()).contains("/" + webID + ".html"));
		return String.valueOf(shadowOf(web.wv).getLastLoadedUrl()).contains("/" + webID + ".html");
	}

	/** Clicks v, opens the web page it asks for and checks its title and that the page of webID was found and loaded. */
	private static void opensPage(View v, String webID, String title) {
		v.performClick();
		// Screens.next builds the activity from the latest started intent and settles the server
		// calls. It returns null if nothing was started, and the cast fails unless a WebActivity
		// was opened.
		WebActivity page = (WebActivity) Screens.next();
		assertEquals(webID, page.getIntent().getStringExtra("webID"));
		assertEquals(title, page.mTitleBar.getTitle());
		assertTrue(loads((WebView) page.findViewById(R.id.webView), webID));
	}

	@Test
	public void carPageAndTheSixLinksOpenTheirPages() {
		Tracffic2Activity a = open(Tracffic2Activity.class);
		WebView car = a.findViewById(R.id.car_web);
		assertEquals(View.VISIBLE, car.getVisibility());
		// Right after setup, the car tab is the visible one, and its page loads without any click.
		assertTrue(loads(car, "BusinessCarWebId"));

		a.findViewById(R.id.traffic_btn).performClick();
		// Switching to traffic hides the car page with INVISIBLE, so it stays in the layout.
		assertEquals(View.INVISIBLE, car.getVisibility());
		opensPage(a.findViewById(R.id.taffic_content_1), "gdjt_1", "轨道交通");
		opensPage(a.findViewById(R.id.taffic_content_2), "ctky_1", "长途客运");
		opensPage(a.findViewById(R.id.taffic_content_3), "dmgj_1", "地面公交");
		opensPage(a.findViewById(R.id.taffic_content_4), "yxbs_1", "夜宵巴士");
		opensPage(a.findViewById(R.id.taffic_content_5), "czc_1", "出租车");
		opensPage(a.findViewById(R.id.taffic_content_6), "csbs_1", "穿梭巴士");
		// the title's right button: the driving route
		opensPage(((TitleBarLayout) a.findViewById(R.id.titlebar)).findViewById(R.id.title_right), "xingche", "行车路线");

		a.findViewById(R.id.car_btn).performClick();
		// Returning to the car tab shows the same WebView again.
		assertEquals(View.VISIBLE, car.getVisibility());
	}

	@Test
	public void olderTrafficScreenOpensItsSevenPages() {
		// The older screen shows the same titles under other webIDs, and its driving route is a
		// seventh content view, not a title button.
		TracfficActivity a = open(TracfficActivity.class);
		opensPage(a.findViewById(R.id.taffic_content_1), "guidao", "轨道交通");
		opensPage(a.findViewById(R.id.taffic_content_2), "changtu", "长途客运");
		opensPage(a.findViewById(R.id.taffic_content_3), "dimian", "地面公交");
		opensPage(a.findViewById(R.id.taffic_content_4), "yexiao", "夜宵巴士");
		opensPage(a.findViewById(R.id.taffic_content_5), "chuzu", "出租车");
		opensPage(a.findViewById(R.id.taffic_content_6), "chuansuo", "穿梭巴士");
		opensPage(a.findViewById(R.id.taffic_content_7), "xingche", "行车路线");
	}
}
