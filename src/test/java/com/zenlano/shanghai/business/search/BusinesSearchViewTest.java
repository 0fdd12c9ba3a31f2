/*
 * Exercises the search overlay that the store home and dining home screens open from their title
 * field. openSearch opens the overlay and returns it. Each test then searches by clicking a hot
 * word, typing and pressing Enter, or tapping a recent entry. It switches between goods and stores
 * through the popup behind the title's left button. Results open the goods, store or restaurant
 * page with its ID. The recent list is kept separately for each home screen and is redrawn only
 * when initData is called.
 */
package com.zenlano.shanghai.business.search;

import static com.zenlano.shanghai.business.ShopCalls.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.business.BusinessHomeActivity;
import com.zenlano.shanghai.business.BusinessStoreDetailActivity;
import com.zenlano.shanghai.business.ShopCalls;
import com.zenlano.shanghai.business.goods.GoodsDetailsActivity;
import com.zenlano.shanghai.dining.DiningDetailActivity;
import com.zenlano.shanghai.dining.DiningHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

import java.util.Arrays;

import testutil.Screens;
import testutil.Server;
import zenlano.sdk.init.SystemInit;

@RunWith(RobolectricTestRunner.class)
public class BusinesSearchViewTest {

	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
	}

	/** Opens the screen and its search overlay from the title's search field. */
	private static BusinesSearchView openSearch(Class<? extends Activity> screen) {
		Activity a = Robolectric.buildActivity(screen).setup().get();
		ShopCalls.settle();
		// The title's centre view opens the overlay; settle lets its hot words arrive before the
		// caller reads them.
		a.findViewById(R.id.mytitle_center).performClick();
		ShopCalls.settle();
		assertEquals(View.VISIBLE, a.findViewById(R.id.bus_home_search_frame).getVisibility());
		// The returned view sits inside the search frame, so a later cancel is checked on its
		// parent.
		return a.findViewById(R.id.bus_home_search_view);
	}

	private static void clickText(View in, String text) {
		for (TextView t : Screens.views(in, TextView.class)) {
			if (t.getText().toString().equals(text)) {
				t.performClick();
				ShopCalls.settle();
				return;
			}
		}
		throw new AssertionError(text + " not in " + Screens.texts(in));
	}

	private static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The soft keyboard is up (Robolectric's own says it never is), so Enter in the field searches. */
	@Implements(InputMethodManager.class)
	public static class KeyboardUp extends ShadowInputMethodManager {
		@Implementation
		@Override
		protected boolean isActive() {
			return true;
		}
	}

	@Test
	public void hotKeywordFindsGoodsOrStoresThatOpenTheirPage() {
		BusinesSearchView search = openSearch(BusinessHomeActivity.class);
		View hot = search.findViewById(R.id.search_recent_layer);
		assertEquals(Arrays.asList("香水", "巧克力", "充电宝", "烤鸭", "地图"), shown(hot));

		clickText(hot, "香水");
		ListView results = search.findViewById(R.id.search_result_listView);
		// A hot word searches goods first; both perfume specs match, and row 1 is the 100ml goods,
		// G102.
		assertEquals(Arrays.asList("香水 50ml", "香水 100ml"), shown(results));
		results.performItemClick(results.getChildAt(1), 1, 1);
		Intent next = started();
		assertEquals(GoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("G102", next.getStringExtra("goodsID"));

		// the same word among the stores: the one that sells it
		search.findViewById(R.id.mytitle_left).performClick();
		// The left button shows a popup; choosing its store entry runs the same word again against
		// stores.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_store).performClick();
		ShopCalls.settle();
		assertEquals(Arrays.asList("日上免税店"), shown(results));
		results.performItemClick(results.getChildAt(0), 0, 0);
		next = started();
		assertEquals(BusinessStoreDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("S01", next.getStringExtra("storeID"));

		// cancel closes the overlay
		search.findViewById(R.id.search_title_right).performClick();
		// Cancel hides the whole frame, the overlay's parent, not just the search view.
		assertEquals(View.GONE, ((View) search.getParent()).getVisibility());
	}

	/**
	 * KeyboardUp is applied only to this test, since it is the one that types and presses Enter.
	 */
	@Test
	@Config(shadows = KeyboardUp.class)
	public void diningModeFindsTypedDishesOrRestaurantsOrNothing() {
		BusinesSearchView search = openSearch(DiningHomeActivity.class);
		// The dining overlay shows its own hot words.
		assertEquals(Arrays.asList("炸酱面", "咖啡", "拿铁", "水煮鱼"), shown(search.findViewById(R.id.search_recent_layer)));

		EditText input = search.findViewById(R.id.mytitle_center);
		type(input, "拿铁");
		ListView results = search.findViewById(R.id.search_result_listView);
		assertEquals(Arrays.asList("拿铁 中杯", "拿铁 大杯"), shown(results));

		search.findViewById(R.id.mytitle_left).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_store).performClick();
		ShopCalls.settle();
		assertEquals(Arrays.asList("云端咖啡"), shown(results));
		results.performItemClick(results.getChildAt(0), 0, 0);
		Intent next = started();
		assertEquals(DiningDetailActivity.class.getName(), next.getComponent().getClassName());
		// In dining mode a store result opens the restaurant page with a diningID, not the store
		// page.
		assertEquals("D02", next.getStringExtra("diningID"));

		type(input, "雨伞");
		// A word with no match shows the no-data view.
		assertEquals(View.VISIBLE, search.findViewById(R.id.nodata_view).getVisibility());
	}

	/** Types text and presses Enter on the soft keyboard. */
	private static void type(EditText input, String text) {
		input.setText(text);
		// Only a key-down is sent, and it triggers the search because the KeyboardUp shadow
		// reports the input manager as active.
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		ShopCalls.settle();
	}

	@Test
	public void recentSearchesAreKeptNewestFirstPerSectionAndCleared() {
		BusinesSearchView search = openSearch(BusinessHomeActivity.class);
		View hot = search.findViewById(R.id.search_recent_layer);
		clickText(hot, "香水");
		clickText(hot, "烤鸭");
		clickText(hot, "香水");
		// The recent list is filled in initData, so it is called again to show the words just
		// searched.
		search.initData();
		ShopCalls.settle();
		ListView recent = search.findViewById(R.id.listView);
		// The repeated 香水 is kept once and keeps its place, so three clicks leave two entries with
		// 烤鸭 first.
		assertEquals(Arrays.asList("烤鸭", "香水"), shown(recent));

		// a recent entry searches again
		recent.performItemClick(recent.getChildAt(0), 0, 0);
		ShopCalls.settle();
		assertEquals(Arrays.asList("北京烤鸭礼盒"), shown(search.findViewById(R.id.search_result_listView)));

		// dining keeps its own list
		BusinesSearchView dining = openSearch(DiningHomeActivity.class);
		// The dining overlay's recent list is empty and its clear button hidden, so the store
		// searches were stored apart from it.
		assertEquals(Arrays.asList(), shown(dining.findViewById(R.id.listView)));
		assertEquals(View.GONE, dining.findViewById(R.id.busea_search_login).getVisibility());

		// The clear button empties the store section's recent list and hides itself.
		search.findViewById(R.id.busea_search_login).performClick();
		assertEquals(View.GONE, search.findViewById(R.id.busea_search_login).getVisibility());
		search.initData();
		ShopCalls.settle();
		// recent is the same ListView read earlier, redrawn after initData.
		assertEquals(Arrays.asList(), shown(recent));
	}
}
