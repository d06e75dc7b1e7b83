/*
 * Input dialog with a title, one EditText and confirm/cancel buttons, reporting the result through
 * a CallBackDialog. The constructor calls show(), so onCreate inflates the layout and binds the
 * views first; the title, button, alignment and content setters all touch those views and need
 * construction to have finished. Confirm rejects empty input with a toast and keeps the dialog
 * open; otherwise it trims the text, dismisses, and passes the text to yes_btn. Cancel dismisses
 * and calls no_btn.
 */
package com.brivotra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brivotra.dialog.info.CallBackDialog;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.cyvimex.linquanbbs.R;

public class UpdateBbs_Dialog extends Dialog {

    private Context context;
    private TextView ye_btn, no_btn, msg_title;
    private CallBackDialog callBackDialog;
    private EditText musicName;

    /**
     * Optional: both buttons skip the callback when it is null and just dismiss.
     */
    public void setCallBackDialog(CallBackDialog callBackDialog) {
        this.callBackDialog = callBackDialog;
    }

    public void setTwo_btn(String ye, String no) {
        this.ye_btn.setText(ye);
        this.no_btn.setText(no);
    }

    public void setMyTitile(String string) {
        this.msg_title.setText(string);
    }

    /**
     * 1 aligns the field's text left, 2 centers it and 3 aligns it right; any other value leaves
     * the current gravity unchanged.
     */
    public void setContentL(int nums) {
        switch (nums) {
            case 1:
                musicName.setGravity(Gravity.LEFT);
                break;
            case 2:
                musicName.setGravity(Gravity.CENTER);
                break;
            case 3:
                musicName.setGravity(Gravity.RIGHT);
                break;
        }
    }

    /**
     * Text that passes StringUtils.isEmpty is placed with the cursor at its end; for example "abc"
     * puts the selection at index 3. Anything isEmpty accepts clears the field instead.
     */
    public void setMyContent(String msg) {
        if (StringUtils.isEmpty(msg)) {
            musicName.setText("");
        } else {
            musicName.setText(msg);
            musicName.setSelection(msg.length());
        }
    }

    public UpdateBbs_Dialog(Context context, int defStyleRes) {
        super(context, defStyleRes);
        this.context = context;
        show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = getLayoutInflater().inflate(R.layout.updatebbs_dialog, null);
        // Both dimensions wrap content, so the size comes from the layout rather than from the
        // screen width.
        setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ye_btn = (TextView) v.findViewById(R.id.ye_btn);
        no_btn = (TextView) v.findViewById(R.id.no_btn);
        msg_title = (TextView) v.findViewById(R.id.msg_title);
        musicName = (EditText) v.findViewById(R.id.musicName);
        ye_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String msgContent = musicName.getText().toString();
                // The emptiness check runs on the raw text, before trimming.
                if (StringUtils.isEmpty(msgContent)) {
                    new Toast_Dialog_My(context).toshow("版块密码不能为空!");
                    return;
                }
                msgContent = msgContent.trim();
                // Dismissal comes before the callback, so the dialog is already closing when
                // yes_btn receives the trimmed text.
                UpdateBbs_Dialog.this.dismiss();
                if (null != callBackDialog) {
                    callBackDialog.yes_btn(msgContent);
                }

            }
        });
        no_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UpdateBbs_Dialog.this.dismiss();
                if (null != callBackDialog) {
                    // Cancel always reports an empty string, never the field's contents.
                    callBackDialog.no_btn("");
                }
            }
        });
    }
}
