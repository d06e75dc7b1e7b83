/*
 * Shows short toasts from any thread by posting to the main looper with the application context.
 */
package com.brivotra.near.chatting;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.pridania.app.AppApplication;

/** Short toasts; may be called from any thread. */
public class ToastUtil {
	private static Handler handler = new Handler(Looper.getMainLooper());

	public static void showMessage(final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(AppApplication.getMyContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void showMessage(int resId) {
		// Resolves the string on the calling thread, then posts it like a text message.
		showMessage(AppApplication.getMyContext().getString(resId));
	}
}
