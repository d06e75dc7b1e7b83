/*
 * Two-button dialog that shows itself on construction; onCreate, run from that show(), inflates
 * the layout and wires both buttons. Each button dismisses the dialog and then calls the matching
 * callback method only if a callback has been set, so a click that comes before
 * setCallBackForDialog is dropped without notice.
 */
package com.brivotra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivotra.infoustils.CallBackForDialog;
import com.cyvimex.linquanbbs.R;

/** Shown while recording: "done" -> yes_click(), "cancel" -> no_click(). */
public class LuyinDialog extends Dialog {

	private TextView ye_btn, no_btn;
	private CallBackForDialog callBackForDialog;

	/**
	 * The dialog is already visible when the constructor returns, so the callback should be set
	 * right after construction.
	 */
	public LuyinDialog(Context context, int defStyleRes) {
		super(context, defStyleRes);
		show();
	}

	public void setCallBackForDialog(CallBackForDialog callBackForDialog) {
		this.callBackForDialog = callBackForDialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = getLayoutInflater().inflate(R.layout.luyin_dialog, null);
		setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		ye_btn = (TextView) v.findViewById(R.id.ye_btn);
		no_btn = (TextView) v.findViewById(R.id.no_btn);
		ye_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LuyinDialog.this.dismiss();
				if (null != callBackForDialog) {
					callBackForDialog.yes_click();
				}
			}
		});
		no_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LuyinDialog.this.dismiss();
				if (null != callBackForDialog) {
					callBackForDialog.no_click();
				}
			}
		});
	}
}
