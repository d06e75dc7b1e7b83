/*
 * Modal form for a phone number and an address. The constructor calls show(), which runs onCreate
 * to inflate the layout and bind the buttons, so the dialog is visible before the caller sets the
 * callback; the callback is read only when a button is clicked. Confirm validates both fields,
 * shows a toast and keeps the dialog open on failure, and only on success dismisses it and reports
 * the trimmed values.
 */
package com.brivotra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brivotra.infoustils.CallBackForDialog;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.cyvimex.linquanbbs.R;

/** Asks for the phone number and the address a gift is exchanged to: yes_click(phone, address). */
public class DuiHuanDialog extends Dialog {

	private Context context;
	private TextView ye_btn, no_btn;
	private EditText phoneEdit, addressEdit;
	private CallBackForDialog callBackForDialog;

	public DuiHuanDialog(Context context, int defStyleRes) {
		super(context, defStyleRes);
		this.context = context;
		show();
	}

	public void setCallBackForDialog(CallBackForDialog callBackForDialog) {
		this.callBackForDialog = callBackForDialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = getLayoutInflater().inflate(R.layout.duihuan_dialog, null);
		setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		ye_btn = (TextView) v.findViewById(R.id.ye_btn);
		no_btn = (TextView) v.findViewById(R.id.no_btn);
		phoneEdit = (EditText) v.findViewById(R.id.duihuan_phone);
		addressEdit = (EditText) v.findViewById(R.id.duihuan_address);
		ye_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = phoneEdit.getText().toString().trim();
				String address = addressEdit.getText().toString().trim();
				// The phone is checked first, so when both fields are invalid only the phone toast
				// appears.
				if (!StringUtils.isMobileNO(phone)) {
					new Toast_Dialog_My(context).toshow("请输入正确的手机号码!");
					return;
				}
				if (StringUtils.isEmpty(address)) {
					new Toast_Dialog_My(context).toshow("收货地址不能为空!");
					return;
				}
				// Dismissed before the callback runs; if no callback has been set, the entered
				// values are simply discarded.
				DuiHuanDialog.this.dismiss();
				if (null != callBackForDialog) {
					callBackForDialog.yes_click(phone, address);
				}
			}
		});
		no_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel skips validation entirely and reports nothing typed.
				DuiHuanDialog.this.dismiss();
				if (null != callBackForDialog) {
					callBackForDialog.no_click();
				}
			}
		});
	}
}
