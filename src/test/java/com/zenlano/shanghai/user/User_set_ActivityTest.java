/*
 * Opens settings from the "my" tab and checks each row: one starts the feedback screen, and three
 * open WebActivity pages. Each page must have the expected title and load an address built from
 * its webID.
 */
package com.zenlano.shanghai.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.customview.title.TitleBarLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.Screens;
import testutil.Server;
import zenlano.kit.web.WebActivity;
import zenlano.kit.web.WebView;
import zenlano.sdk.init.SystemInit;

@RunWith(RobolectricTestRunner.class)
public class User_set_ActivityTest {

	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
		Account.loggedOut();
	}

	@Test
	public void settingsOpenFeedbackAndTheWebPagesByWebID() {
		Account.myTab().get().findViewById(R.id.home_person_view).findViewById(R.id.title_right).performClick();
		Activity set = Screens.next();
		assertTrue(set instanceof User_set_Activity);

		set.findViewById(R.id.user_set2).performClick();
		assertEquals(MenuFeedbackActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

		// Each entry pairs a page's webID with its title, matched by index to the rows.
		String[][] pages = { { "versionsWebId", "版本说明" }, { "statementWebId", "免责声明" }, { "aboutWebId", "关于我们" } };
		int[] rows = { R.id.user_set3, R.id.user_set4, R.id.user_set5 };
		for (int i = 0; i < rows.length; i++) {
			set.findViewById(rows[i]).performClick();
			Activity web = Screens.next();
			assertTrue(web instanceof WebActivity);
			assertEquals(pages[i][1], ((TitleBarLayout) web.findViewById(R.id.titlebar)).getTitle());
			// webUrl gave the page's address, and the web view loads it
			String url = shadowOf(((WebView) web.findViewById(R.id.webView)).wv).getLastLoadedUrl();
			// The loaded address must contain /files/<webID>.html followed by a query, so a page
			// loaded under another id fails.
			assertTrue(url, url.contains("/files/" + pages[i][0] + ".html?"));
		}
	}
}
