/*
 * Stand-in for the Alipay SDK's PayTask (billing service, not available here).
 * It takes no payment: every pay() answers "unpaid" (resultStatus 6001, cancelled by the user).
 */
package com.alipay.sdk.app;

import android.content.Context;

public class PayTask {

	public PayTask(Context context) {
	}

	public String pay(String payInfo) {
		return "resultStatus={6001};memo={stand-in: no payment made};result={}";
	}
}
