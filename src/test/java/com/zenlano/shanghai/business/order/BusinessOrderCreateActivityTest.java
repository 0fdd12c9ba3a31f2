/*
 * Builds a cart on the server, opens the order screen and follows it from the bill through the
 * contact check and date picker to payment. Only goods put with the chosen flag reach the bill,
 * and submitting removes just those from the cart, so the unchosen M101 stays. The contact check
 * runs on the screen before any call, which is why the first submit needs no settle.
 */
package com.zenlano.shanghai.business.order;

import static com.zenlano.shanghai.business.ShopCalls.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.business.ShopCalls;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import testutil.Server;
import zenlano.kit.web.WebActivity;
import zenlano.sdk.init.SystemInit;
import zenlano.sdk.serverApi.ServerControl;

@RunWith(RobolectricTestRunner.class)
public class BusinessOrderCreateActivityTest {

	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
		ShopCalls.login("13912345678", "pass888");
		ShopCalls.emptyCart();
	}

	@Test
	public void billListsTheChosenGoodsAndSubmittingWithAContactOpensPayment() {
		ShopCalls.put("G103", 2, "1");
		ShopCalls.put("M101", 1, "0");
		BusinessOrderCreateActivity a = Robolectric.buildActivity(BusinessOrderCreateActivity.class).setup().get();
		ShopCalls.settle();
		List<String> bill = shown(a.findViewById(R.id.order_listView));
		assertEquals(Arrays.asList("巧克力礼盒", "x2", "￥168.00"), bill.subList(bill.size() - 3, bill.size()));
		// Two 巧克力礼盒 at 168.00 make 336.00; M101 is unchosen and adds nothing.
		assertEquals("合计：￥336.00", ((TextView) a.findViewById(R.id.order_pay_text)).getText().toString());
		// The phone field is prefilled from the login done in setUp.
		assertEquals("13912345678", ((TextView) a.findViewById(R.id.order_phone)).getText().toString());

		// no contact: asked for one, nothing sent
		a.findViewById(R.id.order_pay_button).performClick();
		assertEquals("请输入提货人名称", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// the pickup date from the picker
		TextView date = a.findViewById(R.id.order_time);
		date.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The picker's month argument counts from 0, so month 0 shows as 01 in the text.
		picker.updateDate(2030, 0, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(a.getMainLooper()).idle();
		assertEquals("2030年01月05日", date.getText().toString());

		((EditText) a.findViewById(R.id.et_contact_person)).setText("张三");
		a.findViewById(R.id.order_pay_button).performClick();
		ShopCalls.settle();
		Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), pay.getComponent().getClassName());
		assertTrue(pay.getStringExtra("url"), pay.getStringExtra("url").contains("/shopPay.html?orderID="));
		// The order screen finishes once the payment page has been started.
		assertTrue(a.isFinishing());

		// the ordered goods left the cart, the others stay
		JSONObject cart = Server.send(new ServerControl("goodsCartList")).bodyData;
		// Only M101 is left, one piece, while the ordered G103 is gone.
		assertEquals(1, cart.optInt("goodsCartCount"));
		assertTrue(cart.toString().contains("M101") && !cart.toString().contains("G103"));
	}
}
