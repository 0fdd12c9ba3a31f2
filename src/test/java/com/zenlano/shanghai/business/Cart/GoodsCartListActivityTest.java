/*
 * Checks the shopping cart screen against carts built directly on the server through ShopCalls.
 * Goods are put with a count and a chosen flag before the screen opens. The rows, per-store totals
 * and bottom total are then read after each plus, minus, select, delete or long-press delete.
 * Every row click is followed by settle, because the totals only change once the cart's answer
 * comes back. The checkout test fills the cart as a guest, then logs in through LoginActivity to
 * reach the order screen.
 */
package com.zenlano.shanghai.business.Cart;

import static com.zenlano.shanghai.business.ShopCalls.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.business.ShopCalls;
import com.zenlano.shanghai.business.order.BusinessOrderCreateActivity;
import com.zenlano.shanghai.user.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testutil.Server;
import zenlano.sdk.init.SystemInit;

@RunWith(RobolectricTestRunner.class)
public class GoodsCartListActivityTest {

	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
	}

	private static GoodsCartListActivity open() {
		GoodsCartListActivity a = Robolectric.buildActivity(GoodsCartListActivity.class).setup().get();
		ShopCalls.settle();
		return a;
	}

	private static String total(Activity a) {
		return ((TextView) a.findViewById(R.id.goods_button_price)).getText().toString();
	}

	/** The texts of the cart's rows, without the minus and plus buttons. */
	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>(shown(list));
		// Each goods row shows its minus and plus signs as text; removeAll drops every occurrence,
		// leaving names, prices and counts to compare.
		out.removeAll(Arrays.asList("-", "+"));
		return out;
	}

	/** Clicks view id in the list's row at position, then waits for the cart's answer. */
	private static void tap(ListView list, int position, int id) {
		// Drawing the list first gives it children, since getChildAt returns null on a list that
		// has not been laid out.
		shown(list);
		list.getChildAt(position).findViewById(id).performClick();
		ShopCalls.settle();
	}

	@Test
	@Config(qualifiers = "w360dp-h1000dp") // all the rows on one screen
	public void rowsPerStoreWithTotalsThatFollowPlusMinusSelectAndDelete() {
		ShopCalls.login("13800138000", "abc123");
		ShopCalls.emptyCart();
		ShopCalls.put("G101", 2, "1");
		ShopCalls.put("G103", 1, "1");
		ShopCalls.put("G301", 1, "0");
		GoodsCartListActivity a = open();
		ListView list = a.findViewById(R.id.cart_listView);
		// Worked total: two 香水 50ml at 599.00 plus one 巧克力礼盒 at 168.00 gives 1366.00. G301 is put
		// unchosen, so its store 京味特产 follows without adding to the total.
		assertEquals(Arrays.asList(
				"日上免税店",
				"香水 50ml", "规格值:50ml", "￥599.00", "￥680.00", "2",
				"巧克力礼盒", "规格值:", "￥168.00", "￥198.00", "1",
				"合计：￥1366.00",
				"京味特产"), rows(list).subList(0, 13));
		// The count adds every goods count, chosen or not: 2 + 1 + 1 = 4.
		assertEquals("4", ((TextView) a.findViewById(R.id.cart_cartCount)).getText().toString());
		assertEquals("合计：￥1366.00", total(a));
		// a goods row's view that the list hands back on scrolling shows the goods of its new row
		View recycled = list.getAdapter().getView(2, list.getChildAt(1), list);
		assertEquals("巧克力礼盒", ((TextView) recycled.findViewById(R.id.bus_cart_item2_goodsName)).getText().toString());

		// Child 0 is the store header, 1 the perfume and 2 the chocolate; a second chocolate gives
		// 1198.00 + 336.00 = 1534.00.
		tap(list, 2, R.id.cart_add); // 巧克力礼盒 2
		assertEquals("合计：￥1534.00", total(a));
		tap(list, 1, R.id.bus_cart_item2_select); // 香水 not chosen
		// With the perfume unchosen only the chocolates count, 2 × 168.00 = 336.00. Index 11 of
		// rows is the store subtotal, after the header and two goods of five texts each.
		assertEquals("合计：￥336.00", total(a));
		assertEquals("合计：￥336.00", rows(list).get(11));
		tap(list, 2, R.id.cart_delete); // 巧克力礼盒 1
		// Back to one chocolate: 168.00.
		assertEquals("合计：￥168.00", total(a));

		// a long press deletes the goods after a question
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 2);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要删除该商品吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShopCalls.settle();
		assertEquals("合计：￥0.00", total(a));
		// Deleting the chocolate row takes its one piece off the count, 4 to 3, and the total
		// drops to 0.00 because the perfume is still unchosen.
		assertEquals("3", ((TextView) a.findViewById(R.id.cart_cartCount)).getText().toString());
		assertEquals(Arrays.asList("日上免税店", "香水 50ml", "规格值:50ml", "￥599.00", "￥680.00", "2", "合计：￥0.00", "京味特产"),
				rows(list).subList(0, 8));
	}

	@Test
	public void checkoutAsksForLoginAndThenOpensTheOrderWithTheGuestCart() {
		ShopCalls.login("13800138000", "abc123");
		ShopCalls.emptyCart();
		// Logging out after emptying makes the next put land in the guest cart, which the order
		// screen later bills after login.
		ShopCalls.logout();
		ShopCalls.put("G201", 1, "1");
		GoodsCartListActivity a = open();
		assertEquals("合计：￥58.00", total(a));

		a.findViewById(R.id.goods_button_clean).performClick();
		// Checkout with no userID opens LoginActivity instead of the order.
		Activity login = ShopCalls.next();
		assertEquals(LoginActivity.class, login.getClass());
		((EditText) login.findViewById(R.id.et_mobile)).setText("13800138000");
		((EditText) login.findViewById(R.id.et_password)).setText("abc123");
		login.findViewById(R.id.btn_login).performClick();
		ShopCalls.settle();
		// After the login answer the order screen opens by itself, billing the guest cart's goods.
		Activity order = ShopCalls.next();
		assertEquals(BusinessOrderCreateActivity.class, order.getClass());
		List<String> bill = shown(order.findViewById(R.id.order_listView));
		assertEquals(Arrays.asList("中国地图册", "x1", "￥58.00"), bill.subList(bill.size() - 3, bill.size()));
		assertEquals("合计：￥58.00", ((TextView) order.findViewById(R.id.order_pay_text)).getText().toString());
	}

	@Test
	public void anEmptyCartShowsItsEmptyViewAndGoesShopping() {
		ShopCalls.login("13912345678", "pass888");
		ShopCalls.emptyCart();
		GoodsCartListActivity a = open();
		// A second user's emptied cart shows the empty view and a total of 0.00.
		assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.cart_null).getVisibility());
		assertEquals("合计：￥0.00", total(a));
		a.findViewById(R.id.cart_goshop).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.zenlano.shanghai.business.BusinessHomeActivity", next.getComponent().getClassName());
	}
}
