/*
 * Stand-in for the Alipay pay task (billing): no Alipay service can be had here, so pay() takes
 * no money and answers unpaid. zenlano.kit.pay.PayService reads the number between
 * "resultStatus={" and "}" and counts only 9000 as paid; here it is 6001 (not paid).
 * Only a test's own call may set paid: a test may set testResult, which pay() then returns
 * instead. Nothing in the app sets it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** Set only by a test: when not null, pay() returns it. */
	public static String testResult;

	private static final String UNPAID = "resultStatus={6001};result={};memo={unpaid: no payment service here}";

	public PayTask(Activity activity) {
	}

	/** Takes no money: answers unpaid, or testResult when a test has set it. */
	public String pay(String orderInfo) {
		String result = testResult;
		return result != null ? result : UNPAID;
	}
}
