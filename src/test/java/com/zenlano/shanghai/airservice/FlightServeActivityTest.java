/*
 * Tests the airport service screens. On FlightServeActivity2, tiles start the notice list, the map
 * or a web page by webID. Its title button opens a keyword overlay, and a keyword leads to a
 * search screen whose results match a service by name or by keyword. The older FlightServeActivity
 * grid opens web pages or a second list of notices. rows turns any list into one joined string per
 * adapter item, and started consumes the next recorded start intent.
 */
package com.zenlano.shanghai.airservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.zenlano.jct.message.MessageImportListActivity;
import com.zenlano.shanghai.R;
import com.zenlano.shanghai.map.MapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testutil.Screens;
import testutil.Server;
import zenlano.kit.web.WebActivity;
import zenlano.sdk.init.SystemInit;

@RunWith(RobolectricTestRunner.class)
public class FlightServeActivityTest {

	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
	}

	private static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Builds each adapter row with a null convertView and joins its texts with spaces, so a row
	 * with a title and a date becomes "title date".
	 */
	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(String.join(" ", Screens.texts(list.getAdapter().getView(i, null, list))));
		}
		return out;
	}

	@Test
	public void tilesOpenTheirScreensAndPages() {
		FlightServeActivity2 activity = Robolectric.buildActivity(FlightServeActivity2.class).setup().get();
		Server.settle();
		activity.findViewById(R.id.service_id0).performClick();
		assertEquals(MessageImportListActivity.class.getName(), started().getComponent().getClassName());
		// Tile 9 starts the map screen, and tile 6 opens a web page identified only by its webID
		// extra.
		activity.findViewById(R.id.service_id9).performClick();
		assertEquals(MapActivity.class.getName(), started().getComponent().getClassName());

		activity.findViewById(R.id.service_id6).performClick();
		Intent web = started();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("ylfw_1", web.getStringExtra("webID"));
	}

	@Test
	public void keywordOverlayAndServiceSearchOpenResultPages() {
		FlightServeActivity2 activity = Robolectric.buildActivity(FlightServeActivity2.class).setup().get();
		Server.settle();
		View overlay = activity.findViewById(R.id.flight_serve_search_view);
		assertEquals(View.GONE, overlay.getVisibility());
		// The overlay starts hidden, and the title's right button shows it.
		activity.findViewById(R.id.title_right).performClick();
		assertEquals(View.VISIBLE, overlay.getVisibility());

		ListView keyWords = overlay.findViewById(R.id.search_reault_list);
		assertEquals(Arrays.asList("行李", "充电", "医疗", "贵宾", "身份证"), rows(keyWords));
		// Position 0 is the first keyword, 行李. Tapping it takes the user to
		// FlightServeSearchActivity.
		keyWords.performItemClick(null, 0, 0);
		Activity search = Screens.next();
		assertTrue(search instanceof FlightServeSearchActivity);

		// 行李: the service of that name and the one that has it as a keyword
		assertEquals("共2个结果", Screens.texts(search.findViewById(R.id.search_reault_number)).get(0));
		ListView results = search.findViewById(R.id.search_reault_list);
		assertEquals(Arrays.asList("行李服务", "旅客须知"), rows(results));
		// Result 1 opens its page with the service name as webTitle and the page address as url.
		results.performItemClick(null, 1, 1);
		Intent web = started();
		assertEquals("旅客须知", web.getStringExtra("webTitle"));
		assertEquals("http://203.0.113.10:18090/files/lkxz_1.html", web.getStringExtra("url"));
	}

	@Test
	public void olderServiceGridOpensTheNoticeListPageAndWebPages() {
		FlightServeActivity activity = Robolectric.buildActivity(FlightServeActivity.class).setup().get();
		Server.settle();
		GridView grid = activity.findViewById(R.id.flight_serve_Grid);
		assertEquals(10, grid.getAdapter().getCount());

		// Grid item 1 opens a web page by webID, and item 0 opens the second list screen instead
		// of a page.
		grid.performItemClick(null, 1, 1);
		assertEquals("swzl_1", started().getStringExtra("webID"));

		grid.performItemClick(null, 0, 0);
		Activity second = Screens.next();
		assertTrue(second instanceof FlightServeSecondListActivity);
		ListView list = second.findViewById(R.id.second_page_list);
		// Each second-list row shows a notice title and its day, newest first, and row 0 opens
		// that notice's page.
		assertEquals(Arrays.asList("春运期间请提前两小时到达机场 2026-12-10", "禁止携带的危险品目录 2026-11-28"), rows(list));
		list.performItemClick(null, 0, 0);
		assertEquals("http://203.0.113.10:18090/files/notice1.html", started().getStringExtra("url"));
	}
}
