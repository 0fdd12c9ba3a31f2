/*
 * Tests the important-notices list: notices are grouped under their day headers with the newest
 * first, and tapping a notice's title opens its page in WebActivity with its title and url.
 */
package com.zenlano.jct.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenlano.shanghai.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import testutil.Screens;
import testutil.Server;
import zenlano.kit.web.WebActivity;
import zenlano.sdk.init.SystemInit;

@RunWith(RobolectricTestRunner.class)
public class MessageImportListActivityTest {

	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
	}

	@Test
	public void noticesNewestFirstUnderTheirDaysAndOneOpensItsPage() {
		MessageImportListActivity activity = Robolectric.buildActivity(MessageImportListActivity.class).setup().get();
		Server.settle();
		ListView list = activity.findViewById(R.id.listView);
		// Adapter positions include header views, so row reading starts after them.
		int first = list.getHeaderViewsCount();
		String[] rows = new String[4];
		for (int i = 0; i < rows.length; i++) {
			// getView with a null convertView builds each row fresh, and its texts are joined with
			// spaces. Rows alternate between a day header and a "time title" row.
			rows[i] = String.join(" ", Screens.texts(list.getAdapter().getView(first + i, null, list)));
		}
		assertEquals(Arrays.asList("2026-12-10", "08:00 春运期间请提前两小时到达机场", "2026-11-28", "10:00 禁止携带的危险品目录"),
				Arrays.asList(rows));
		// Headers plus four rows plus footers make up the whole count, so exactly four notice and
		// day rows are listed.
		assertEquals(first + 4 + list.getFooterViewsCount(), list.getAdapter().getCount());

		View row = list.getAdapter().getView(first + 3, null, list);
		// The click goes to the title view of the fourth row, which is the older notice's row.
		row.findViewById(R.id.msg_tv_title).performClick();
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("禁止携带的危险品目录", web.getStringExtra("webTitle"));
		assertEquals("http://203.0.113.10:18090/files/notice2.html", web.getStringExtra("url"));
	}
}
