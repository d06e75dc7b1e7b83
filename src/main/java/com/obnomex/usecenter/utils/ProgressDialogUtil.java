/*
 * Shows and hides one app-wide loading dialog, kept in a static field so any caller can dismiss a
 * dialog that another started. startProgressBar dismisses any dialog still showing, then builds a
 * new one from the progress_dialog layout with the tip animation on its dialog view. Exceptions
 * from building, showing or dismissing are printed and swallowed.
 */
package com.obnomex.usecenter.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pridaLio.XYLog;
import com.obnomex.usecenter.view.ProgressDialog;
import com.cyvimex.linquanbbs.R;

/**
 * @Description：系统进度条弹出框工具类
 */
public class ProgressDialogUtil {
    private Context context;
    private static Dialog dialog;
    private static ProgressDialog progressDialog;
    private static String TAG = "ProgressDialogUtil";

    public ProgressDialogUtil(Context context) {
        this.context = context;
    }

    /**
     * 启动progressbar
     */

    public static void startProgressBar(Context mContext, String progressTitle) {
        // Dismissing first matters because the field is overwritten below; an older dialog left
        // showing would keep no reference that could close it.
        stopProgressBar();
        try{
            dialog = new Dialog(mContext,R.style.dialog);
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.tip);
            View view = LayoutInflater.from(mContext).inflate(R.layout.progress_dialog, null);
            view.findViewById(R.id.dialog).startAnimation(animation);
            dialog.setContentView(view);
            dialog.show();
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 停止progressbar
     */

    public static void stopProgressBar() {
        XYLog.i(TAG, "ProgressDialogUtil\u4e2d\uff1astopProgressBar\u65b9\u6cd5-------------->");
        try{
            if (dialog!= null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Returns false before the first start and after a dismiss.
     */
    public static boolean isShowing() {
        if (dialog != null && dialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Needs an earlier startProgressBar call, because the static dialog is used without a null
     * check; it acts on the latest dialog even if that one was dismissed.
     */
    public static void setCancelable(boolean flag) {
        if (flag) {
            dialog.setCancelable(true);
        } else {
            dialog.setCancelable(false);
        }
    }

}
