/*
 * Checks the restaurant list's filters and the screens it opens. choose taps a menu button, then
 * the TextView in that menu whose text matches, failing with the text when none does. names reads
 * the adapter's items rather than laid-out rows, so it sees every restaurant. The single test
 * narrows the list by kind and place, then opens a restaurant's detail, its environment page and a
 * dish page.
 */
package com.zenlano.shanghai.dining;

import static com.zenlano.shanghai.business.ShopCalls.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.business.ShopCalls;
import com.zenlano.shanghai.business.goods.GoodsDetailsActivity;
import com.zenlano.shanghai.business.model.SHDiningListMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testutil.Screens;
import testutil.Server;
import zenlano.sdk.init.SystemInit;

@RunWith(RobolectricTestRunner.class)
public class DiningHomeActivityTest {

	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
	}

	private static List<String> names(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each item is cast to DiningListBean to read its name.
			out.add(((SHDiningListMode.DiningListBean) list.getAdapter().getItem(i)).diningName);
		}
		return out;
	}

	private static void choose(Activity a, int menuButton, int menu, String text) {
		a.findViewById(menuButton).performClick();
		// The first TextView under the menu whose text equals text gets the click.
		for (TextView t : Screens.views(a.findViewById(menu), TextView.class)) {
			if (t.getText().toString().equals(text)) {
				t.performClick();
				return;
			}
		}
		// No match fails with the missing text as the message.
		throw new AssertionError(text);
	}

	@Test
	public void restaurantsFilterAndOpenWithTheirDishes() {
		DiningHomeActivity a = Robolectric.buildActivity(DiningHomeActivity.class).setup().get();
		ShopCalls.settle();
		ListView list = a.findViewById(R.id.lv_store_list);
		assertEquals(Arrays.asList("老北京炸酱面", "云端咖啡", "川味小馆"), names(list));
		// shown lays the rows out and returns their texts; the first restaurant's row holds name,
		// kind, spend per person, hours and offer.
		List<String> first = shown(list);
		assertTrue(first.toString(), first.containsAll(Arrays.asList("老北京炸酱面", "中餐", "人均消费45元", "06:00-22:00", "套餐立减5元")));

		choose(a, R.id.tv_all_kind, R.id.ll_all_kind, "中餐");
		assertEquals(Arrays.asList("老北京炸酱面", "川味小馆"), names(list));
		// Filters combine: kind 中餐 and place T2 leave one restaurant.
		choose(a, R.id.tv_all_place, R.id.ll_all_place, "T2航站楼");
		assertEquals(Arrays.asList("川味小馆"), names(list));
		// Resetting the kind keeps the place filter, so the two T2 restaurants remain.
		choose(a, R.id.tv_all_kind, R.id.ll_all_kind, "全部分类");
		assertEquals(Arrays.asList("云端咖啡", "川味小馆"), names(list));
		choose(a, R.id.tv_all_place, R.id.ll_all_place, "所有位置");
		// With both filters reset, shown lays the rows out again so row 0 is the first restaurant,
		// which the detail then confirms.
		shown(list);
		list.getChildAt(0).performClick();

		Activity detail = ShopCalls.next();
		assertEquals(DiningDetailActivity.class, detail.getClass());
		List<String> texts = shown(detail.getWindow().getDecorView());
		// The introduction begins with two full-width spaces.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("老北京炸酱面", "人均消费45元", "中餐", "T3航站楼四层餐饮区F01", "　　地道的老北京炸酱面与小吃。")));

		// the environment of a restaurant
		detail.findViewById(R.id.store_enviroment).performClick();
		Activity env = ShopCalls.next();
		assertEquals("胡同风格的堂食区", ((TextView) env.findViewById(R.id.tv_store_introduce)).getText().toString());

		// a dish opens its page
		ViewGroup dishes = detail.findViewById(R.id.ll_hot_gallery);
		// The hot gallery holds two dishes; the first is 炸酱面 at ￥32.00.
		assertEquals(2, dishes.getChildCount());
		dishes.getChildAt(0).performClick();
		Activity dish = ShopCalls.next();
		assertEquals(GoodsDetailsActivity.class, dish.getClass());
		assertEquals("炸酱面", ((TextView) dish.findViewById(R.id.goods_detail_name)).getText().toString());
		assertEquals("￥32.00", ((TextView) dish.findViewById(R.id.goods_currentPrice)).getText().toString());
	}
}
