/*
 * Exercises the air-ticket order screens against the test Server. Orders are made, paid and sent
 * to the service desk through TicketCalls, not through the UI. The screens are then opened from
 * "my air tickets" with list(), which waits for the progress view to go before rows() lays out the
 * list. The tests follow orders through pay, cancel, refund confirmation and change confirmation,
 * checking the rows shown and the order status the server reports afterwards.
 */
package com.zenlano.shanghai.airticket.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlano.shanghai.R;
import com.zenlano.shanghai.airticket.AirTicketPayForOrderActivity;
import com.zenlano.shanghai.airticket.TicketCalls;
import com.zenlano.shanghai.user.Account;
import com.zenlano.shanghai.user.myorder.MyAirTicketOrderListActivity;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import testutil.Server;
import zenlano.kit.web.WebActivity;
import zenlano.sdk.init.SystemInit;

/** The order lists (the person centre's "my air tickets"), the detail, the add-money and the rules screens. */
@RunWith(RobolectricTestRunner.class)
public class AirTicketOrderListTest {

	/**
	 * Every test starts from the same state: server started, SDK initialised, logged out; each
	 * test then makes its own user.
	 */
	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
		Account.loggedOut();
	}

	/** One of the two lists, opened from "my air tickets". */
	static <T extends Activity> ActivityController<T> list(int row, Class<T> c) {
		// row is the id of the clickable entry on the "my air tickets" screen; its click asks for
		// c, which TicketCalls.next checks and starts.
		MyAirTicketOrderListActivity mine = Robolectric.buildActivity(MyAirTicketOrderListActivity.class).setup().get();
		mine.findViewById(row).performClick();
		ActivityController<T> ctl = TicketCalls.next(c);
		// The list loads through a server call, and the progress view is hidden when that call is
		// done.
		Server.await(() -> ctl.get().findViewById(R.id.sh_progress_view).getVisibility() == View.GONE);
		return ctl;
	}

	static ListView rows(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.lv_pending_payment_list);
		// Robolectric lays out the rows only on request, so getChildAt works only after this.
		shadowOf(list).populateItems();
		return list;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String passenger() {
		return TicketCalls.addPassenger("0", "王大", TicketCalls.adult(), "");
	}

	@Test
	public void pendingOrdersPayAndCancel() {
		TicketCalls.newUser();
		LocalDate day = TicketCalls.bookingDay();
		String p = passenger();
		// Two orders for the same passenger and day; the newer one, second, is shown first.
		String first = TicketCalls.order(day, p);
		String second = TicketCalls.order(day, p);
		ActivityController<AirTicketPendingPaymentOrderListActivity> ctl = list(R.id.air_ticket_pending_payment, AirTicketPendingPaymentOrderListActivity.class);
		AirTicketPendingPaymentOrderListActivity a = ctl.get();
		ListView list = rows(a);
		assertEquals(2, list.getChildCount());
		View row = list.getChildAt(0);
		assertEquals("订单号：" + second, text(row, R.id.tv_ticketOrderID));
		assertEquals("等待支付", text(row, R.id.tv_order_status));
		// 770.0 is the 750 fare plus 20 insurance, as TicketCalls.order books it.
		assertEquals("订单金额：¥770.0", text(row, R.id.tv_totalPrice));
		assertEquals("上海-北京 东方MU5101", text(row, R.id.tv_city_number));

		// The row's pay button opens the payment screen for that row's order.
		row.findViewById(R.id.btn_pay_for_order).performClick();
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(AirTicketPayForOrderActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(second, pay.getStringExtra("ticketOrderID"));

		row.findViewById(R.id.btn_cancle_order).performClick();
		// Cancelling reloads the list; one row remains, and the cancelled order reports status
		// "4".
		Server.await(() -> list.getAdapter().getCount() == 1);
		assertEquals("4", TicketCalls.detail(second).optString("ticketOrderStatus"));
		// The remaining row is the first order, and clicking it opens that order's detail.
		shadowOf(rows(a)).performItemClick(0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(AirTicketOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(first, detail.getStringExtra("ticketOrderID"));
	}

	@Test
	public void paidOrderRefundConfirmed() {
		TicketCalls.newUser();
		LocalDate day = TicketCalls.bookingDay();
		String p = passenger();
		String order = TicketCalls.order(day, p);
		// The order is paid through the platform notice, then sent to the service desk as a refund
		// request (null flight).
		TicketCalls.paid(order);
		TicketCalls.serviceRequest(order, p, null, null);

		ActivityController<AirTicketPaymentOrderListActivity> ctl = list(R.id.air_ticket_payment, AirTicketPaymentOrderListActivity.class);
		ListView list = rows(ctl.get());
		// The list shows the order as refund pending at row 0, and a confirmation row for it at
		// row 1.
		assertEquals("退票申请中", text(list.getChildAt(0), R.id.tv_order_status));
		View confirm = list.getChildAt(1);
		assertEquals("请尽快进行退款确认！", text(confirm, R.id.tv_confirmType));
		assertEquals("原订单号：" + order, text(confirm, R.id.tv_old_orderid));
		assertEquals("申请人：王大", text(confirm, R.id.tv_proposer));

		// a voluntary refund of Q keeps 30% of the fare; the insurance comes back whole
		shadowOf(list).performItemClick(1);
		// Clicking the confirmation row opens a popup window, whose content is taken from the
		// application's shadow.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("退票确认", text(pop, R.id.tv_pop_title));
		// 750 fare less 30% (225) is 525, plus the 20 insurance: ¥545.0.
		assertTrue(text(pop, R.id.tv_pop_text1).contains("¥545.0"));
		pop.findViewById(R.id.btn_confirm).performClick();
		// Confirming is asynchronous; afterwards the order's status is "5" and the passenger's
		// refundAndChangeStatus is "1".
		Server.await(() -> "5".equals(TicketCalls.detail(order).optString("ticketOrderStatus")));
		assertEquals("1", TicketCalls.detail(order).optJSONArray("passengerList").optJSONObject(0).optString("refundAndChangeStatus"));

		// Resuming reloads the list; the confirmation row is gone, leaving only the order.
		ctl.pause().resume();
		Server.await(() -> ctl.get().findViewById(R.id.sh_progress_view).getVisibility() == View.GONE);
		list = rows(ctl.get());
		assertEquals(1, list.getChildCount());
		assertEquals("已退票，退款处理中", text(list.getChildAt(0), R.id.tv_order_status));
	}

	@Test
	public void changeConfirmedThenTheAddMoneyScreen() {
		TicketCalls.newUser();
		LocalDate day = TicketCalls.bookingDay();
		String p = passenger();
		String order = TicketCalls.order(day, p);
		TicketCalls.paid(order);
		// The change request moves the passenger to cabin Y of CA1858 on the same day.
		TicketCalls.serviceRequest(order, p, "CA1858_" + day, "Y");

		ActivityController<AirTicketPaymentOrderListActivity> ctl = list(R.id.air_ticket_payment, AirTicketPaymentOrderListActivity.class);
		ListView list = rows(ctl.get());
		assertEquals("请尽快进行改签确认！", text(list.getChildAt(1), R.id.tv_confirmType));
		shadowOf(list).performItemClick(1);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("改签确认", text(pop, R.id.tv_pop_title));
		assertTrue(text(pop, R.id.tv_pop_text1).contains("中国国航CA1858"));
		pop.findViewById(R.id.btn_confirm).performClick();
		// Confirming the change opens the add-money screen once the server answers.
		Server.await(() -> shadowOf(ctl.get()).peekNextStartedActivity() != null);

		// Y of CA1858 (1300 + 70) less the Q paid (750), plus 20% of it as the change fee
		AirTIcketAddMoneyActiviry add = TicketCalls.next(AirTIcketAddMoneyActiviry.class).get();
		// 1370 − 750 = 620, plus 20% of 750 (150), gives 770 to add; the new total is 1370 + 150 =
		// 1520.
		assertEquals("¥1520.0", text(add.getWindow().getDecorView(), R.id.tv_orderTotalPrice));
		assertEquals("¥750.0", text(add.getWindow().getDecorView(), R.id.tv_havePayedMoney));
		assertEquals("¥770.0", text(add.getWindow().getDecorView(), R.id.tv_addMoney));
		assertEquals("8", TicketCalls.detail(order).optString("ticketOrderStatus"));

		add.findViewById(R.id.tv_pay).performClick();
		Server.await(() -> shadowOf(add).peekNextStartedActivity() != null);
		Intent web = shadowOf(add).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		// The payment page's url carries a new order id for the extra money; the regex takes it
		// out, and that order's orderType is "1".
		String extra = web.getStringExtra("url").replaceAll(".*ticketOrderID=([^&]*).*", "$1");
		assertEquals("1", TicketCalls.detail(extra).optString("orderType"));

		// the extra payment, once the platform says it is paid, completes the change
		TicketCalls.paid(extra);
		// Paying that extra order moves the original order to status "9".
		assertEquals("9", TicketCalls.detail(order).optString("ticketOrderStatus"));
	}

	@Test
	public void detailWithPassengersRulesPayCancelAndTheRulesScreen() {
		TicketCalls.newUser();
		LocalDate day = TicketCalls.bookingDay();
		String adult = passenger();
		String baby = TicketCalls.addPassenger("2", "王宝", "", LocalDate.now().minusMonths(6).toString());
		// An adult and an infant on one order.
		String order = TicketCalls.order(day, adult, baby);
		ActivityController<AirTicketOrderDetailActivity> ctl = Robolectric.buildActivity(AirTicketOrderDetailActivity.class,
				new Intent().putExtra("ticketOrderID", order)).setup();
		AirTicketOrderDetailActivity a = ctl.get();
		View root = a.getWindow().getDecorView();
		Server.await(() -> a.findViewById(R.id.sh_progress_view).getVisibility() == View.GONE);
		assertEquals("订单状态：待付款", text(root, R.id.tv_ticketOrderStatus));
		LinearLayout passengers = (LinearLayout) a.findViewById(R.id.ll_passenger_list);
		assertEquals(2, passengers.getChildCount());
		// The infant's row shows the name followed by the infant ticket label.
		assertEquals("王宝婴儿票", ((TextView) passengers.getChildAt(1)).getText().toString());
		assertEquals("机票价¥680机建¥50燃油¥20航空意外险¥40.00", text(root, R.id.tv_ticketPrice));
		// 750 for the adult + 75 for the infant (a tenth of 750) + 2 × 20 insurance = 865.00.
		assertEquals("合计：865.00元", text(root, R.id.tv_totalPrice));
		assertEquals("订单金额：¥865.0", text(root, R.id.tv_totalprice_1));

		// The rules link reveals the rules section in place.
		a.findViewById(R.id.tv_retreat).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.tgq_view).getVisibility());
		assertEquals("1.退票：收取票面价30%的退票费", text(root, R.id.tgq1));

		// Pay only opens the web page; the order stays at status "0".
		a.findViewById(R.id.btn_immediately_payment).performClick();
		Server.await(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(WebActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("0", TicketCalls.detail(order).optString("ticketOrderStatus"));

		// cancelling asks first
		assertEquals("取消订单", text(root, R.id.tv_title_right));
		// The title's right button cancels, but only after a confirmation dialog.
		a.findViewById(R.id.tv_title_right).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否取消订单?", Account.dialog());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button's handler is run by idling the main looper before the wait for the
		// status text.
		shadowOf(Looper.getMainLooper()).idle();
		Server.await(() -> text(root, R.id.tv_ticketOrderStatus).endsWith("已取消"));
		assertEquals("4", TicketCalls.detail(order).optString("ticketOrderStatus"));

		// a paid order leads to the refund and change rules, with the service phone
		String paid = TicketCalls.order(day, adult);
		// A second order, for the adult alone, which is paid.
		TicketCalls.paid(paid);
		AirTicketOrderDetailActivity b = Robolectric.buildActivity(AirTicketOrderDetailActivity.class,
				new Intent().putExtra("ticketOrderID", paid)).setup().get();
		Server.await(() -> b.findViewById(R.id.sh_progress_view).getVisibility() == View.GONE);
		// For a paid order the same title button leads to the refund and change rules instead of
		// cancelling.
		assertEquals("退改签", text(b.getWindow().getDecorView(), R.id.tv_title_right));
		b.findViewById(R.id.tv_title_right).performClick();
		AirTIcketRefundAndChangeActivity rules = TicketCalls.next(AirTIcketRefundAndChangeActivity.class).get();
		assertEquals("1.　退票：收取票面价30%的退票费\n2.　改期：收取票面价20%的改期费\n3.　签转：不得签转\n",
				text(rules.getWindow().getDecorView(), R.id.tv_tgq_condition));
		// The rules screen's title button shows the service phone number in a dialog.
		rules.findViewById(R.id.tv_title_right).performClick();
		assertEquals("0000-00000000", Account.dialog());
	}
}
