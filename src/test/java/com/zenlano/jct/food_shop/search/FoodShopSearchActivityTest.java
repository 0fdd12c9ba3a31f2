/*
 * Tests the store search screen: hot keyword views, a collapsible tree of kinds, words typed and
 * sent with Enter or the title's button, and the search history shown when the field gets focus.
 * ShopCalls.settle follows each action that searches, so that the results list is read only after
 * the search's replies have been handled. The statically imported shown turns a view into the
 * texts it displays. Each result row reads as name, kind and opening hours, and a tapped row opens
 * either a store or a dining detail screen.
 */
package com.zenlano.jct.food_shop.search;

import static com.zenlano.shanghai.business.ShopCalls.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.business.BusinessStoreDetailActivity;
import com.zenlano.shanghai.business.ShopCalls;
import com.zenlano.shanghai.dining.DiningDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testutil.Server;
import zenlano.sdk.init.SystemInit;

@RunWith(RobolectricTestRunner.class)
public class FoodShopSearchActivityTest {

	private FoodShopSearchActivity a;

	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
		// A fresh activity is built for each test, and the first settle lets its startup calls
		// finish before the hot keywords and the tree are read.
		a = Robolectric.buildActivity(FoodShopSearchActivity.class).setup().get();
		ShopCalls.settle();
	}

	/**
	 * Reads the text of each view whose id is in the activity's idarr, in array order. This is the
	 * order the hot keywords are expected in.
	 */
	private List<String> hot() {
		List<String> out = new ArrayList<>();
		for (int id : a.idarr) {
			out.add(((TextView) a.findViewById(id)).getText().toString());
		}
		return out;
	}

	private ListView results() {
		return a.findViewById(R.id.search_result).findViewById(R.id.result_listView);
	}

	/** Types into the title's field and presses Enter. */
	private void type(String text) {
		EditText input = a.findViewById(R.id.et_search_bar);
		input.setText(text);
		// Only an ACTION_DOWN of Enter is sent, which is enough for the screen to start the
		// search.
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		ShopCalls.settle();
	}

	/** The user taps the title's field: it takes the focus. */
	private void focusField() {
		View input = a.findViewById(R.id.et_search_bar);
		// Focus is cleared first so that requestFocus is a real focus change even when the field
		// already had the focus, which lets the screen show its history again.
		input.clearFocus();
		input.requestFocus();
	}

	/**
	 * Each call takes the next recorded start intent off the queue, so every check sees the start
	 * caused by the click just before it.
	 */
	private static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void hotKeywordsKindTreeAndTypedWordsFindStores() {
		assertEquals(Arrays.asList("免税", "烤鸭", "咖啡", "充电宝", "面", "书"), hot());
		ExpandableListView tree = a.findViewById(R.id.list);
		assertEquals(Arrays.asList("购物", "餐饮"), shown(tree));

		// a kind of the tree
		tree.expandGroup(0);
		// Expanding group 0 puts its four kinds after its header. Child 3 is therefore the third
		// kind, because child 0 is the group header itself.
		assertEquals(Arrays.asList("购物", "免税", "书店", "特产", "数码", "餐饮"), shown(tree));
		tree.getChildAt(3).performClick();
		ShopCalls.settle();
		assertEquals(View.VISIBLE, a.findViewById(R.id.search_result).getVisibility());
		assertEquals(Arrays.asList("京味特产", "特产", "06:30-22:30"), shown(results()));
		// Tapping row 0 of the results sends that store's storeID to the store detail screen.
		results().performItemClick(results().getChildAt(0), 0, 0);
		Intent store = started();
		assertEquals(BusinessStoreDetailActivity.class.getName(), store.getComponent().getClassName());
		assertEquals("S03", store.getStringExtra("storeID"));

		// a hot keyword: restaurants too
		a.findViewById(R.id.hot_3).performClick();
		ShopCalls.settle();
		assertEquals(Arrays.asList("云端咖啡", "咖啡", "05:30-23:59"), shown(results()));
		results().performItemClick(results().getChildAt(0), 0, 0);
		assertEquals(DiningDetailActivity.class.getName(), started().getComponent().getClassName());

		// a typed word, found in what a store sells, or nothing
		type("茯苓饼");
		assertEquals(Arrays.asList("京味特产", "特产", "06:30-22:30"), shown(results()));
		type("雨伞");
		assertEquals(View.VISIBLE, a.findViewById(R.id.result_nodata).getVisibility());

		// or typed and searched with the title's button
		((EditText) a.findViewById(R.id.et_search_bar)).setText("茯苓饼");
		a.findViewById(R.id.tv_search_button).performClick();
		ShopCalls.settle();
		assertEquals(Arrays.asList("京味特产", "特产", "06:30-22:30"), shown(results()));

		// the words typed on another search screen stay there
		FoodShopSearchActivity other = Robolectric.buildActivity(FoodShopSearchActivity.class).setup().get();
		ShopCalls.settle();
		((EditText) other.findViewById(R.id.et_search_bar)).setText("雨伞");
		a.findViewById(R.id.tv_search_button).performClick();
		ShopCalls.settle();
		assertEquals(Arrays.asList("京味特产", "特产", "06:30-22:30"), shown(results()));
	}

	@Test
	public void typedWordsAreKeptNewestFirstAndCleared() {
		// The same word typed twice is kept once and moved to the front, and a hot keyword is not
		// kept. The three typed words therefore leave [烤鸭, 咖啡].
		type("烤鸭");
		type("咖啡");
		type("烤鸭");
		a.findViewById(R.id.hot_6).performClick(); // hot keywords are not kept
		ShopCalls.settle();
		View history = a.findViewById(R.id.search_history);
		focusField();
		assertEquals(View.VISIBLE, history.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.search_result).getVisibility());
		assertEquals(Arrays.asList("历史搜索", "烤鸭", "咖啡", "清除历史记录"), shown(history));

		// an entry searches again
		ListView list = history.findViewById(R.id.histery_listView);
		// Position 1 is the older entry. Searching it again fills the field with it, shows its
		// results and moves it to the front, which gives [咖啡, 烤鸭] on the next focus.
		list.performItemClick(list.getChildAt(1), 1, 1);
		ShopCalls.settle();
		assertEquals("咖啡", ((EditText) a.findViewById(R.id.et_search_bar)).getText().toString());
		assertEquals(Arrays.asList("云端咖啡", "咖啡", "05:30-23:59"), shown(results()));

		focusField();
		assertEquals(Arrays.asList("历史搜索", "咖啡", "烤鸭", "清除历史记录"), shown(history));
		history.findViewById(R.id.clean_button).performClick();
		// The clean button empties the history section, and focusing the field again does not
		// bring the entries back.
		assertEquals(Arrays.asList(), shown(history));
		focusField();
		assertEquals(Arrays.asList(), shown(history));
	}
}
