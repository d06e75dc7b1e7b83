/*
 * Stand-in for the Alipay SDK's PayTask (billing service, not available here).
 * It takes no payment: every pay() answers "unpaid" (resultStatus 6001, cancelled by the user), unless a test has set
 * the answer (e.g. "resultStatus={9000}" for paid).
 */
package com.alipay.sdk.app;

import android.content.Context;

public class PayTask {

	/** What pay() answers; only a test sets another. */
	public static String answer = "resultStatus={6001};memo={stand-in: no payment made};result={}";

	public PayTask(Context context) {
	}

	public String pay(String payInfo) {
		return answer;
	}
}
