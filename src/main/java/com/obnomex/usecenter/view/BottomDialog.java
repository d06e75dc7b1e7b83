package com.obnomex.usecenter.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Popup window that slides in at the bottom of the screen and can be used like a dialog.
 */
public class BottomDialog extends PopupWindow {

	private DialogInterface.OnDismissListener onDismissListener;

	public BottomDialog(View contentView, int width, int height) {
		// true makes the popup focusable, so it takes key events such as back and can be dismissed
		// like a dialog.
		super(contentView, width, height, true);
		// Forwards the PopupWindow dismiss to the DialogInterface listener. That listener receives
		// null as the dialog, so it must not use that argument.
		super.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (onDismissListener != null) {
					onDismissListener.onDismiss(null);
				}
			}
		});
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		onDismissListener = listener;
	}

	public void setCanceledOnTouchOutside(boolean cancel) {
		setOutsideTouchable(cancel);
	}

	/**
	 * Shows the popup at the bottom of the window of the activity its content belongs to.
	 */
	public void show() {
		Context context = getContentView().getContext();
		// Unwraps wrapper contexts until an Activity is found. If none is found, the popup is not
		// shown at all.
		while (!(context instanceof Activity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		if (context instanceof Activity) {
			View parent = ((Activity) context).getWindow().getDecorView();
			showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

}
