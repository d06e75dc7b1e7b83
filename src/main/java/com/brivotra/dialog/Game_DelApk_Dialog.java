/*
 * Confirmation dialog with a title, a message and a checkbox. show() runs in the constructor and
 * triggers onCreate, so the views exist by the time construction returns, and the setters and view
 * getters can be used right after. Both buttons dismiss the dialog first and then report to the
 * callback, if one is set; cancel reports an empty string.
 */
package com.brivotra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brivotra.dialog.info.CallBackDialog;
import com.cyvimex.linquanbbs.R;

/** Confirm dialog; yes_btn gets "1" when the "delete the file too" box is checked, else "0". */
public class Game_DelApk_Dialog extends Dialog {

	private TextView ye_btn, no_btn, msg_content;
	/**
	 * Public, so callers can set it directly as well as through setMyTitile.
	 */
	public TextView msg_title;
	private CheckBox msg_select;
	private View line2;
	private CallBackDialog callBackDialog;

	public Game_DelApk_Dialog(Context context, int defStyleRes) {
		super(context, defStyleRes);
		show();
	}

	public void setCallBackDialog(CallBackDialog callBackDialog) {
		this.callBackDialog = callBackDialog;
	}

	public void setMyTitile(String string) {
		msg_title.setText(string);
	}

	public void setMyContent(String msg) {
		msg_content.setText(msg);
	}

	/**
	 * Exposed as a plain View, which gives callers visibility and layout control but not the
	 * checked state.
	 */
	public View getMsg_select() {
		return msg_select;
	}

	public View getLine2() {
		return line2;
	}

	public View getNo_btn() {
		return no_btn;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = getLayoutInflater().inflate(R.layout.game_delapk_dialog, null);
		setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		ye_btn = (TextView) v.findViewById(R.id.ye_btn);
		no_btn = (TextView) v.findViewById(R.id.no_btn);
		msg_title = (TextView) v.findViewById(R.id.msg_title);
		msg_content = (TextView) v.findViewById(R.id.msg_content);
		msg_select = (CheckBox) v.findViewById(R.id.msg_select);
		line2 = v.findViewById(R.id.line2);
		ye_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Game_DelApk_Dialog.this.dismiss();
				if (null != callBackDialog) {
					// The checkbox is read after dismiss; dismissing only hides the dialog, so the
					// view still holds its state.
					callBackDialog.yes_btn(msg_select.isChecked() ? "1" : "0");
				}
			}
		});
		no_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Game_DelApk_Dialog.this.dismiss();
				if (null != callBackDialog) {
					callBackDialog.no_btn("");
				}
			}
		});
	}
}
