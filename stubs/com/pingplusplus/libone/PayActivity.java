/*
 * Stand-in for the Ping++ "libone" payment screen (billing service, not available here).
 * It takes no payment: it answers its caller at once with code 0 (not paid) and returns.
 */
package com.pingplusplus.libone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

	public static boolean SHOW_CHANNEL_ALIPAY;
	public static boolean SHOW_CHANNEL_WECHAT;

	/** The caller reads the answer in onActivityResult(100, 101, data). */
	public static void CallPayActivity(Activity activity, String bill, String url) {
		Intent intent = new Intent(activity, PayActivity.class);
		intent.putExtra("bill", bill);
		intent.putExtra("url", url);
		activity.startActivityForResult(intent, 100);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("code", 0);
		data.putExtra("result", "未支付");
		setResult(101, data);
		finish();
	}
}
