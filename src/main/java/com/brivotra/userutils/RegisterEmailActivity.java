/*
 * Lets the user enter an email address for password recovery or skip that step. Tapping submit
 * trims the input, rejects it when it is empty or when ContentData.checkEmail fails, and then
 * calls queryData. queryData shows a loading dialog, sends a Bbs_Type_Abst(17) request on a
 * background thread and hands the outcome to mHandler, so the UI work runs on the main thread. The
 * title bar's right button opens a confirmation dialog instead, and the activity finishes either
 * after a successful response or when the user confirms the skip.
 */
package com.brivotra.userutils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.app.BaseActivity;
import com.brivotra.info.Bbs_Type_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;

public class RegisterEmailActivity extends BaseActivity {
    private EditText info_mail;
    private TitleBar focestitlebar;
    private Bbs_Type_Abst myAbst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_register_emial);

        initAll();
    }

    @Override
    public void initView() {
        info_mail = (EditText) findViewById(R.id.info_mail);

        focestitlebar = (TitleBar) findViewById(R.id.focus_titlebar);
        focestitlebar.titleTV.setText("密码找回邮箱");
        focestitlebar.backTV.setVisibility(View.VISIBLE);

        focestitlebar.rightTV.setText("跳过");
        focestitlebar.rightTV.setVisibility(View.VISIBLE);
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        findViewById(R.id.submit).setOnClickListener(this);
        focestitlebar.rightTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The negative button, labeled to confirm skipping, dismisses the dialog and
                // finishes the activity; the positive one only dismisses it, leaving the user on
                // the form to fill in the email.
                new AlertDialog.Builder(context)
                        .setTitle("确认跳过?")
                        .setMessage("未填写邮箱,将无法通过邮箱找回密码")
                        .setNegativeButton("确认跳过",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                })
                        .setPositiveButton("完善邮箱",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        dialog.dismiss();
                                    }
                                }).show();
            }
        });
    }

    public void queryData() {
        // The lock-guarded bRunning flag lets only one request run at a time; a second tap while
        // one is in flight returns at once without showing another dialog.
        synchronized (lock) {
            if (bRunning) {
                return;
            }
            bRunning = true;
        }
        try {
            DialogUtil.getInstance().getLoadDialog(context).show();
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // The object from the previous call is added to myAbstList before a new one
                    // replaces it, so the list gathers each earlier request object.
                    myAbstList.add(myAbst);
                    myAbst = new Bbs_Type_Abst(17);
                    // The posted runnable reads the outcome from myAbst, so the request is sent
                    // before posting back to the main thread.
                    HttpConnect.postStringRequest(myAbst);
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                synchronized (lock) {
                                    // The flag is cleared first, so an exception later in this
                                    // block still leaves the screen able to submit again.
                                    bRunning = false;
                                }
                                DialogUtil.getInstance().dismiss();

                                if (!StringUtils.isList(myAbstList)) {
                                    myAbstList.remove(myAbst);
                                }
                                JsonErroMsg myJsonErro = new JsonErroMsg(context,
                                        myErroView);
                                // Only a response that checkJson_new accepts closes the screen;
                                // otherwise the activity stays open.
                                if (myJsonErro.checkJson_new(myAbst)) {
                                    finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

                }
            }).start();
        } catch (Exception ex) {
            ex.printStackTrace();
            // If showing the dialog or starting the thread throws, the flag is released here,
            // because the main-thread callback will never run.
            synchronized (lock) {
                bRunning = false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                final String email = info_mail.getText().toString().trim();
                if (StringUtils.isEmpty(email)) {
                    CustomToast.showToast(this, "邮箱不能为空哦！");
                    return;
                }
                if (!ContentData.checkEmail(email)) {
                    CustomToast.showToast(this, "请输入正确的邮箱格式哦！");
                    return;
                }

                queryData();
                break;
            default:
                break;
        }
    }

}
