/*
 * Opens one store's detail screen with the storeID and storeName extras a list row sends. It then
 * follows each part of the screen to where it leads: the phone question, the promotion page, the
 * hot goods, the environment photo pager and the all goods grid. Screens reached through started()
 * are only read as intents. ShopCalls.next() brings up the environment and grid screens with their
 * calls answered, so their views can be checked.
 */
package com.zenlano.shanghai.business;

import static com.zenlano.shanghai.business.ShopCalls.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.business.goods.GoodsDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import testutil.Server;
import zenlano.kit.web.WebActivity;
import zenlano.sdk.init.SystemInit;

@RunWith(RobolectricTestRunner.class)
public class BusinessStoreDetailActivityTest {

	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
	}

	private static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void storeShowsInfoCallPromotionGoodsEnvironmentAndAllGoods() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), BusinessStoreDetailActivity.class)
				.putExtra("storeID", "S01").putExtra("storeName", "日上免税店");
		BusinessStoreDetailActivity a = Robolectric.buildActivity(BusinessStoreDetailActivity.class, open).setup().get();
		ShopCalls.settle();
		// shown idles the looper for 100 ms before reading, so the texts include views laid out
		// after the answer arrived.
		List<String> texts = shown(a.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("日上免税店", "免税", "06:00-23:30", "T3航站楼三层出发区E12")));

		// call: the number in a question
		a.findViewById(R.id.store_phone).performClick();
		// The phone click asks first, with the number as the dialog's message, rather than
		// dialling at once.
		assertEquals("010-64591234", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// the promotion opens its page
		ViewPager promotions = a.findViewById(R.id.store_promotions_list);
		assertEquals(1, promotions.getAdapter().getCount());
		// With one promotion, child 0 of the pager is that promotion's page.
		promotions.getChildAt(0).performClick();
		Intent web = started();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("url").endsWith("/shopPromo.html"));

		// the hot goods, each opening its page
		ViewGroup hot = a.findViewById(R.id.ll_hot_gallery);
		assertEquals(2, hot.getChildCount());
		// Child 1 is the second hot goods; its click carries goodsID G103, the same goods the
		// grid's third cell opens below.
		hot.getChildAt(1).performClick();
		Intent goods = started();
		assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("G103", goods.getStringExtra("goodsID"));

		// the environment photos, paged
		a.findViewById(R.id.store_enviroment).performClick();
		Activity env = ShopCalls.next();
		// The cursor reads the current page over the page count, counting from 1, and the
		// introduce text follows the photo shown.
		assertEquals("1/2", ((TextView) env.findViewById(R.id.tv_page_cusor)).getText().toString());
		assertEquals("宽敞的香水彩妆区", ((TextView) env.findViewById(R.id.tv_store_introduce)).getText().toString());
		((ViewPager) env.findViewById(R.id.my_vPager)).setCurrentItem(1);
		assertEquals("2/2", ((TextView) env.findViewById(R.id.tv_page_cusor)).getText().toString());
		assertEquals("烟酒精品区", ((TextView) env.findViewById(R.id.tv_store_introduce)).getText().toString());

		// all goods, a goods opens its page
		a.findViewById(R.id.store_all_goods).performClick();
		Activity all = ShopCalls.next();
		GridView grid = all.findViewById(R.id.grid_good_list);
		List<String> goodsTexts = shown(grid);
		assertTrue(goodsTexts.toString(), goodsTexts.containsAll(Arrays.asList("香水 50ml", "599.00", "香水 100ml", "巧克力礼盒")));
		// Position and id 2 select the third grid cell, whose goods is G103, matching the hot
		// goods opened above.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		assertEquals("G103", started().getStringExtra("goodsID"));
	}
}
