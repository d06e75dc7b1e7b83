package com.obnomex.groupon.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyvimex.linquanbbs.R;

/**
 * Confirm dialog with a message and an ok and a cancel button (layout dialog_show).
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, String title, String msg, String okText, String cancelText) {
		super(context);
		// The layout must hold ds_tv_msg, ds_btn_okBtn and ds_btn_cancel. The lookups below fail
		// on a missing one.
		setContentView(R.layout.dialog_show);
		// A null or empty title leaves the dialog without a title.
		if (!TextUtils.isEmpty(title)) {
			setTitle(title);
		}
		((TextView) findViewById(R.id.ds_tv_msg)).setText(msg);
		((TextView) findViewById(R.id.ds_btn_okBtn)).setText(okText);
		((TextView) findViewById(R.id.ds_btn_cancel)).setText(cancelText);
	}

	public void setOnClickListener(int viewId, View.OnClickListener listener) {
		// viewId must belong to dialog_show, or findViewById returns null here.
		findViewById(viewId).setOnClickListener(listener);
	}

	/**
	 * Forced update: the dialog can only be left by the ok button.
	 */
	public void updateMy() {
		findViewById(R.id.ds_btn_cancel).setVisibility(View.GONE);
		// Back and outside touches are both blocked, so the ok listener must close the dialog
		// itself.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

}
