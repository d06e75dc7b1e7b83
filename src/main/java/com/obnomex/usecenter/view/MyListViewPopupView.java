/*
 * Wraps an AlertDialog that lists the given strings; tapping one dismisses the dialog and passes
 * its position and text to the listener, which may be null.
 */
package com.obnomex.usecenter.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialog with a title and a list of strings to choose one from.
 */
public class MyListViewPopupView {

	private AlertDialog dialog;

	public MyListViewPopupView(Context context, String title, final String[] items,
			final OnDlgItemOnClickListener listener) {
		dialog = new AlertDialog.Builder(context).setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (listener != null) {
							// which indexes the same array the builder was given, so items[which]
							// is the text that was tapped.
							listener.onDlgItemOnClick(which, items[which]);
						}
					}
				}).create();
		// Touching outside closes the dialog without calling the listener.
		dialog.setCanceledOnTouchOutside(true);
	}

	public void show() {
		dialog.show();
	}

	public interface OnDlgItemOnClickListener {
		void onDlgItemOnClick(int position, String itemStr);
	}

}
