/*
 * Checks on the business screen that dining is shown first with its restaurants. Pressing the
 * shopping button adds a second view listing stores and hides the dining one, and pressing dining
 * brings the first view back without adding a third. Each test starts the back-end replacement and
 * sets up the SDK for project "jct" before building the screen. ShopCalls.settle runs after the
 * screen is built and after the switch to shopping, before any texts are read.
 */
package com.zenlano.version2_0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.business.ShopCalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import testutil.Screens;
import testutil.Server;
import zenlano.sdk.init.SystemInit;

@RunWith(RobolectricTestRunner.class)
public class BusinessActivityTest {

	@Before
	public void setUp() {
		Server.start();
		// This comes after Server.start because that call clears the SystemConfig singleton; in
		// the other order it would wipe the configuration set up here.
		SystemInit.systemInit("jct");
	}

	@Test
	public void diningTabListsRestaurantsAndShoppingTabListsStores() {
		BusinessActivity a = Robolectric.buildActivity(BusinessActivity.class).setup().get();
		ShopCalls.settle();
		ViewGroup tabs = a.findViewById(R.id.business_layout);
		List<String> dining = Screens.texts(tabs);
		assertTrue(dining.toString(), dining.contains("老北京炸酱面"));
		assertTrue(dining.toString(), dining.contains("人均消费45元"));
		assertTrue(dining.contains("云端咖啡"));

		a.findViewById(R.id.business_btn).performClick();
		ShopCalls.settle();
		// The two children are the dining view and the shopping view built on the click.
		assertEquals(2, tabs.getChildCount());
		assertEquals(View.GONE, tabs.getChildAt(0).getVisibility());
		List<String> shops = Screens.texts(tabs);
		assertTrue(shops.toString(), shops.contains("日上免税店"));
		assertTrue(shops.contains("中信书店"));
		// Screens.texts skips every view that is not VISIBLE, so the GONE dining list adds none of
		// its restaurants here.
		assertTrue(!shops.contains("老北京炸酱面"));

		// back to dining: the view built first is shown again, not built anew
		a.findViewById(R.id.dining_btn).performClick();
		assertEquals(2, tabs.getChildCount());
		assertTrue(Screens.texts(tabs).contains("老北京炸酱面"));
	}
}
