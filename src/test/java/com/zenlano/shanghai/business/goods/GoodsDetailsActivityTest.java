/*
 * Opens a goods page with a logged-in user and an emptied cart, switches its spec, sets a quantity
 * and adds it to the cart. The cart is then checked both on screen and by asking the server
 * directly. Because setUp empties the cart, the on-screen cart count starts at 0, so the later 2
 * comes only from this test.
 */
package com.zenlano.shanghai.business.goods;

import static com.zenlano.shanghai.business.ShopCalls.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.business.Cart.GoodsCartListActivity;
import com.zenlano.shanghai.business.ShopCalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import testutil.Screens;
import testutil.Server;
import zenlano.sdk.init.SystemInit;
import zenlano.sdk.serverApi.ServerControl;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailsActivityTest {

	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
		ShopCalls.login("13912345678", "pass888");
		ShopCalls.emptyCart();
	}

	private static String text(GoodsDetailsActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void aSpecReloadsAndTheChosenQuantityOfItGoesToTheCart() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class).putExtra("goodsID", "G101");
		GoodsDetailsActivity a = Robolectric.buildActivity(GoodsDetailsActivity.class, open).setup().get();
		ShopCalls.settle();
		// The title bar shows the store's name, not the goods name.
		assertEquals("日上免税店", a.mTitleBar.getTitle());
		assertEquals("香水 50ml", text(a, R.id.goods_detail_name));
		assertEquals("￥599.00", text(a, R.id.goods_currentPrice));
		assertEquals("原价：￥680.00", text(a, R.id.goods_originalPrice));
		assertEquals("0", text(a, R.id.goods_detail_cartCount));
		assertEquals(Arrays.asList("50ml", "100ml"), shown(a.findViewById(R.id.goods_stands_valuse)));

		for (TextView spec : Screens.views(a.findViewById(R.id.goods_stands_valuse), TextView.class)) {
			if (spec.getText().toString().equals("100ml")) {
				spec.performClick();
			}
		}
		// A spec click reloads the goods from the server; without settle the name and price would
		// still show the 50ml goods.
		ShopCalls.settle();
		assertEquals("香水 100ml", text(a, R.id.goods_detail_name));
		assertEquals("￥860.00", text(a, R.id.goods_currentPrice));

		a.findViewById(R.id.goods_add).performClick();
		a.findViewById(R.id.goods_add).performClick();
		a.findViewById(R.id.goods_delete).performClick();
		// Two plus presses and one minus leave 2 in the quantity field; nothing reaches the cart
		// until the add-to-cart button is pressed.
		assertEquals("2", text(a, R.id.goodsCartCount));
		a.findViewById(R.id.goods_add_cart).performClick();
		ShopCalls.settle();
		assertEquals("2", text(a, R.id.goods_detail_cartCount));
		// the cart holds the spec shown
		String cart = Server.send(new ServerControl("goodsCartList")).bodyData.toString();
		// Checked on the raw JSON text: the cart holds G102, the 100ml spec, with count 2, and no
		// G101, so the spec shown went in rather than the one opened.
		assertEquals(true, cart.contains("\"goodsID\":\"G102\"") && cart.contains("\"goodsCount\":\"2\"") && !cart.contains("G101"));

		a.findViewById(R.id.goods_go_cart).performClick();
		assertEquals(GoodsCartListActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}
}
