/*
 * Builds custom confirmation dialogs from the shared dialog_show layout, with a message line, a
 * confirm button and a cancel button. Each method creates and shows an AlertDialog, swaps in that
 * layout, fills the message and wires the buttons. The cancel button only cancels the dialog. The
 * confirm button's action differs per method: open an activity, finish an activity, clear
 * MainActivity.CHECK_LOGIN, or run a listener from the caller. The static view fields are shared
 * by every call and are overwritten each time, so they only point at the views of the most
 * recently built dialog.
 */
package com.pridania.appview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brivotra.activity.MainActivity;
import com.cyvimex.linquanbbs.R;

/**
 * 自定义alertdialog
 *
 */
public class AlertdialogSet {

    /**
     * Static and rebuilt on every call; click handlers capture the local dlg instead, so each
     * dialog still cancels itself after a newer one has replaced these fields.
     */
    private static Window win;

    private static Button ok, quxiao;
    private static TextView tv;


    /**
     * 封装的方法带参数
     *
     * @param cls     跳转页面
     * @param title   内容显示
     */
    public static void createAlertDlog(final Context context,
                                       final Class<?> cls, String title) {
        // The dialog is shown before setContentView so the custom layout replaces the default
        // AlertDialog content built during show(), rather than being overwritten by it.
        final Dialog dlg = new AlertDialog.Builder(context).create();
        dlg.show();
        win = dlg.getWindow();
        win.setContentView(R.layout.dialog_show);
        ok = (Button) win.findViewById(R.id.ds_btn_okBtn);
        quxiao = (Button) win.findViewById(R.id.ds_btn_cancel);
        tv = (TextView) win.findViewById(R.id.ds_tv_msg);
        tv.setText(title);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts cls from the given context before cancelling; if the context is not an
                // Activity, Android requires FLAG_ACTIVITY_NEW_TASK, which is not set here.
                Intent intent = new Intent(context, cls);
                context.startActivity(intent);
                dlg.cancel();
            }
        });
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dlg.cancel();
            }
        });

    }

    // 退出登录 finish掉当前activity
    public static void createAlertDlog1(final Context context,
                                       final Activity ac, String title) {
        final Dialog dlg = new AlertDialog.Builder(context).create();
        dlg.show();
        win = dlg.getWindow();
        win.setContentView(R.layout.dialog_show);
        ok = (Button) win.findViewById(R.id.ds_btn_okBtn);
        quxiao = (Button) win.findViewById(R.id.ds_btn_cancel);
        tv = (TextView) win.findViewById(R.id.ds_tv_msg);
        tv.setText(title);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishes the passed activity and then resets the shared login flag, so code
                // reading CHECK_LOGIN afterwards sees the user as logged out.
                ac.finish();
                MainActivity.CHECK_LOGIN = false;
                dlg.cancel();
            }
        });
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dlg.cancel();
            }
        });

    }

    /**
     * 带自定义确定按钮的提示框
     *
     * @param title           显示的内容
     * @param positiveName    确定按钮的文字
     * @param positiveListener 确定按钮点击监听
     */
    public static Dialog createAlertDialog(final Context context, String title,
                                           String positiveName, final View.OnClickListener positiveListener) {
        final Dialog dlg = new AlertDialog.Builder(context).create();
        dlg.show();
        win = dlg.getWindow();
        win.setContentView(R.layout.dialog_show);
        ok = (Button) win.findViewById(R.id.ds_btn_okBtn);
        quxiao = (Button) win.findViewById(R.id.ds_btn_cancel);
        tv = (TextView) win.findViewById(R.id.ds_tv_msg);
        tv.setText(title);
        ok.setText(positiveName);
        // The caller's listener replaces any default behaviour, so confirming does not close this
        // dialog; the caller must cancel or dismiss the returned Dialog itself.
        ok.setOnClickListener(positiveListener);

        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
        // Returned so the caller can close the dialog from positiveListener or keep a handle to
        // it.
        return dlg;
    }

    /**
     * 只有确定按钮的提示框
     */
    public static Dialog createTipsDialog(final Context context, String title,
                                          String positiveName, final View.OnClickListener positiveListener) {
        final Dialog dlg = new AlertDialog.Builder(context).create();
        dlg.show();
        win = dlg.getWindow();
        win.setContentView(R.layout.dialog_show);
        quxiao = (Button) win.findViewById(R.id.ds_btn_cancel);
        // GONE removes the cancel button from the layout, leaving only the confirm button, so the
        // listener set on it below cannot be clicked.
        quxiao.setVisibility(View.GONE);
        ok = (Button) win.findViewById(R.id.ds_btn_okBtn);
        // Centres the confirm button's text horizontally, since it is now the dialog's only
        // button.
        ok.setGravity(Gravity.CENTER_HORIZONTAL);
        tv = (TextView) win.findViewById(R.id.ds_tv_msg);
        tv.setText(title);
        ok.setText(positiveName);
        // As with createAlertDialog, closing the dialog on confirm is left to positiveListener.
        ok.setOnClickListener(positiveListener);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
        return dlg;
    }

    /**
     * 退出登录，重置登录状态
     *
     * @param title   内容显示
     */
    public static void zhuxiaoAlertDlog(final Context context,
                                        final Class<?> cls, String title) {
        final Dialog dlg = new AlertDialog.Builder(context).create();
        dlg.show();
        win = dlg.getWindow();
        win.setContentView(R.layout.dialog_show);
        ok = (Button) win.findViewById(R.id.ds_btn_okBtn);
        quxiao = (Button) win.findViewById(R.id.ds_btn_cancel);
        tv = (TextView) win.findViewById(R.id.ds_tv_msg);
        tv.setText(title);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only clears the login flag; no activity is finished or started here.
                MainActivity.CHECK_LOGIN = false;
                dlg.cancel();
            }
        });
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dlg.cancel();
            }
        });

    }

    /**
     * 封装的方法带参数
     *
     * @param title   内容显示
     */
    public static void createAlertDlog_exit(final Context context,
                                            String title, final Activity mActivity) {

        final Dialog dlg = new AlertDialog.Builder(context).create();
        dlg.show();
        win = dlg.getWindow();
        win.setContentView(R.layout.dialog_show);
        ok = (Button) win.findViewById(R.id.ds_btn_okBtn);
        quxiao = (Button) win.findViewById(R.id.ds_btn_cancel);
        tv = (TextView) win.findViewById(R.id.ds_tv_msg);
        tv.setText(title);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancels the dialog before finishing mActivity, so the dialog is closed before
                // its activity goes away.
                dlg.cancel();
                mActivity.finish();
            }
        });
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });

    }


}
