/*
 * Tests the pay screen's three buttons. Both Alipay buttons go through PayTask and report an
 * unpaid result as a PayTest log line. WeChat only receives the app ID from the server and reports
 * nothing. The second test sets PayTask.testResult to show that only resultStatus 9000 counts as
 * paid. results collects the completion lines in log order, and payWith clicks a button and waits
 * until their count reaches the number asked for.
 */
package zenlano.kit.pay;

import static org.junit.Assert.assertEquals;

import com.alipay.sdk.app.PayTask;
import com.zenlano.shanghai.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import testutil.Server;
import zenlano.sdk.init.SystemInit;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

	@Before
	public void setUp() {
		Server.start();
		SystemInit.systemInit("jct");
	}

	@After
	public void tearDown() {
		// PayTask.testResult is static and outlives the test, so it is reset for the next one.
		PayTask.testResult = null;
	}

	/** What the screen reported of its payments (its log tag PayTest), from the pay result on. */
	private static List<String> results() {
		List<String> out = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PayTest")) {
			// Only completion lines count, so other PayTest log lines do not change the count that
			// payWith waits for.
			if (item.msg.contains("支付完成")) {
				out.add(item.msg);
			}
		}
		return out;
	}

	private static void payWith(PayActivity a, int button, int count) {
		a.findViewById(button).performClick();
		// count is cumulative within a test, since the log keeps earlier lines: the second payment
		// waits for 2. This waits at most 10 s.
		Server.await(() -> results().size() >= count);
	}

	@Test
	public void paymentsRunThroughThePayPlatformAndStayUnpaid() {
		PayActivity a = Robolectric.buildActivity(PayActivity.class).setup().get();
		payWith(a, R.id.alipay, 1);
		// With testResult left null, the Alipay result is reported as false.
		assertEquals("支付宝支付完成:false", results().get(0));
		payWith(a, R.id.alipayCao, 2);
		assertEquals("支付宝支付完成:false", results().get(1));

		// WeChat: the platform's pay request reaches the WeChat SDK, which sends nothing: no result
		a.findViewById(R.id.wechat).performClick();
		Server.await(() -> "wx0a1b2c3d4e5f6a7b".equals(PayService.getInstance().wechatAppID));
		assertEquals("wx0a1b2c3d4e5f6a7b", PayService.getInstance().wechatAppID);
		// The count is still 2, so the WeChat click added no result.
		assertEquals(2, results().size());
	}

	@Test
	public void onlyAlipayStatus9000CountsAsPaid() {
		PayActivity a = Robolectric.buildActivity(PayActivity.class).setup().get();
		// Status 8000 with memo 处理中 is still reported as false.
		PayTask.testResult = "resultStatus={8000};result={};memo={处理中}";
		payWith(a, R.id.alipay, 1);
		PayTask.testResult = "resultStatus={9000};result={};memo={}";
		payWith(a, R.id.alipay, 2);
		assertEquals("支付宝支付完成:false", results().get(0));
		assertEquals("支付宝支付完成:true", results().get(1));
		assertEquals(2, results().size());
	}
}
