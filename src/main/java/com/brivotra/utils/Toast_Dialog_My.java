package com.brivotra.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short messages of a screen: toasts at the bottom / top / centre, or a small dialog.
 */
public class Toast_Dialog_My {

	private Context context;
	/**
	 * The last toast is kept so the next one cancels it, instead of messages queueing up.
	 */
	private Toast toast;

	public Toast_Dialog_My(Context context) {
		this.context = context;
	}

	/** Toast at the bottom. */
	public void toshow(String msg) {
		// yOffset is in pixels from the edge given by the gravity.
		show(msg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 100);
	}

	/** Toast under the title bar. */
	public void toTopshow(String msg) {
		show(msg, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 150);
	}

	/** Toast in the middle of the screen. */
	public void toCentershow(String msg) {
		show(msg, Gravity.CENTER, 0);
	}

	/** A message the user confirms with one button. */
	public void toDialog(String msg) {
		MyDialogOneButton("提示信息", msg, true);
	}

	/** Dialog with a title, a message and one OK button; cancelable tells if Back closes it. */
	public void MyDialogOneButton(String title, String msg, boolean cancelable) {
		// A dialog needs a running Activity. With any other context, or an Activity that is
		// finishing, the message is shown as a centred toast.
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			toCentershow(msg);
			return;
		}
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setCancelable(cancelable)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The OK button only closes the dialog; nothing else runs.
						dialog.dismiss();
					}
				}).show();
	}

	private void show(String msg, int gravity, int yOffset) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(gravity, 0, yOffset);
		toast.show();
	}
}
