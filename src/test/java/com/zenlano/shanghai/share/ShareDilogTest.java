/*
 * Opens the web page with webID gdjt_1 and waits until its inner web view has loaded it. The test
 * then reads the page's HTML from that URL and takes the href of the anchor whose id is share. It
 * gives that link to the web view's client, as a tap would, and expects the client to take it and
 * show the share dialog. Tapping one share target closes the dialog.
 */
package com.zenlano.shanghai.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.zenlano.shanghai.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import testutil.Screens;
import testutil.Server;
import zenlano.kit.web.WebActivity;
import zenlano.kit.web.WebView;
import zenlano.sdk.init.SystemInit;

@RunWith(RobolectricTestRunner.class)
public class ShareDilogTest {

	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
	}

	@Test
	public void aPagesShareLinkShowsTheShareDialogWhoseTargetsCloseIt() throws Exception {
		WebActivity page = Robolectric.buildActivity(WebActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("webID", "gdjt_1")).setup().get();
		WebView web = page.findViewById(R.id.webView);
		// String.valueOf turns a URL that is not loaded yet into "null" instead of failing.
		Server.await(() -> String.valueOf(shadowOf(web.wv).getLastLoadedUrl()).contains("gdjt_1.html"));

		// the page's 分享 link, tapped: the web view hands it to its client
		String html;
		// The shadowed web view records the URL but renders nothing, so the page is fetched here.
		try (InputStream in = new URL(shadowOf(web.wv).getLastLoadedUrl()).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// Matches only an anchor whose id attribute comes right before a double-quoted href.
		Matcher link = Pattern.compile("<a id=\"share\" href=\"([^\"]+)\"").matcher(html);
		assertTrue(link.find());
		// true means the client handled the link itself instead of letting the web view load it.
		assertTrue(shadowOf(web.wv).getWebViewClient().shouldOverrideUrlLoading(web.wv, link.group(1)));

		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		// The four targets, in order, in the list's toString form.
		assertEquals("[微信好友, 朋友圈, 短信, 邮件]", Screens.texts(share.getWindow().getDecorView()).toString());
		share.findViewById(R.id.wxFirend).performClick();
		assertFalse(share.isShowing());
	}
}
