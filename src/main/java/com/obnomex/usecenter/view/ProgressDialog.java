/*
 * Loading dialog in the custom dialog style that shows no progress value; callers show and dismiss
 * it themselves.
 */
package com.obnomex.usecenter.view;

import android.app.Dialog;
import android.content.Context;

import com.cyvimex.linquanbbs.R;

/**
 * Loading dialog showing the progress_dialog layout.
 */
public class ProgressDialog extends Dialog {

	public ProgressDialog(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.progress_dialog);
	}

}
