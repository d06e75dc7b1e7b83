/*
 * Registers a new account by username and then logs straight in with the same credentials. onClick
 * first checks the consent toggle, a non-empty username and a trimmed password of at least 6
 * characters. It then checks the email, asking for confirmation when it is blank. zhuce posts a
 * Register_Abst and, on a good response, calls startLogin, which posts a Login_Abst and either
 * opens safety verification on error code 499 or, on success, closes open login screens,
 * broadcasts broad_update_FIVE and opens Near_wshInfoActy. Both requests share lock and bRunning,
 * so one runs at a time, and values given to setDataQQ before registering are copied into the
 * register request.
 */
package com.melmevio.person_mode.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.acty.AgreementActy;
import com.obnomex.usecenter.acty.SafetyVerifyActy;
import com.obnomex.usecenter.acty.View_info_login_Other;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.near.acty.Near_wshInfoActy;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.BaseNewFragment;
import com.melmevio.TeamUtils;
import com.melmevio.person_mode.activity.LoginActivity;
import com.melmevio.person_mode.info.Login_Abst;
import com.melmevio.person_mode.info.Register_Abst;

/**
 * 用户名注册
 */

public class NameRegisterFragment extends BaseNewFragment {

    private View myView;
    private EditText rg_username;
    private EditText rg_psw;
    private EditText rg_email;
    private TextView zhuce_btn, checkBox;
    private Register_Abst registerAbst;
    private Login_Abst myAbst;
    /**
     * Consent toggle state; it starts true, so registration is allowed until the user unticks the
     * box.
     */
    private boolean checkFlag = true;

    public NameRegisterFragment() {
    }

    /**
     * These stay null unless setDataQQ is called; zhuce copies them into the register request
     * unchanged.
     */
    private String qq_openid, con_request_conuin, con_request_conuin_secret, con_request_conuintoken, con_request_isqqshow;

    public void setDataQQ(String id, String con_conuin, String con_conuin_secret, String conuintoken, String isqqshow) {
        this.qq_openid = id;
        this.con_request_conuin = con_conuin;
        this.con_request_conuin_secret = con_conuin_secret;
        this.con_request_conuintoken = conuintoken;
        this.con_request_isqqshow = isqqshow;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.name_register, container, false);
        initAll();
        return myView;
    }

    @Override
    public void initView() {
        rg_username = (EditText) myView.findViewById(R.id.rg_username);
        rg_psw = (EditText) myView.findViewById(R.id.rg_psw);
        rg_email = (EditText) myView.findViewById(R.id.rg_email);
        zhuce_btn = (TextView) myView.findViewById(R.id.zhuce_btn);
        // When TeamUtils.isWhile() holds, the button uses a fixed color. Otherwise it uses the
        // saved theme color, falling back to a default when none is stored.
        if (TeamUtils.isWhile()) {
            zhuce_btn.setBackgroundDrawable(TeamUtils.getBtnBg("#4FA5F1"));
        } else {
            zhuce_btn.setBackgroundDrawable(TeamUtils.getBtnBg(AppApplication.getInstance().shared.getString(TeamUtils.SHARED_ZHUTICOLOR, "#78BD50")));
        }
        checkBox = (TextView) myView.findViewById(R.id.ivr1_cb_checkBox);
        // Draws the initial ticked state; the unticked drawable is set only from onClick.
        if (checkFlag) {
            checkBox.setBackgroundResource(R.drawable.person_slct_on);
        }
        checkBox.setOnClickListener(this);
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent() {
        zhuce_btn.setOnClickListener(this);
        myView.findViewById(R.id.ysxy_txt).setOnClickListener(this);
    }

    /**
     * email is empty when the user chose to skip it in the confirm dialog. If a request is already
     * running, the method returns without sending anything.
     */
    private void zhuce(final String email) {
        DialogUtil.getInstance().getLoadDialog(getActivity()).show();
        synchronized (lock) {
            if (!bRunning) {
                bRunning = true;
            } else {
                return;
            }
        }
        try {
            new Thread(new Runnable() {
                public void run() {
                    // Username and password are read from the fields on the worker thread when the
                    // request is built.
                    registerAbst = new Register_Abst();
                    registerAbst.setParam(rg_username.getText().toString(), rg_psw.getText().toString(), email);
                    registerAbst.setRegtype("u");
                    registerAbst.qq_openid = qq_openid;// qq登录信息的openid
                    registerAbst.con_request_conuin = con_request_conuin;
                    registerAbst.con_request_conuin_secret = con_request_conuin_secret;
                    registerAbst.con_request_conuintoken = con_request_conuintoken;
                    registerAbst.con_request_isqqshow = con_request_isqqshow;
                    HttpConnect.postStringRequest(registerAbst);
                    mHandler.post(new Runnable() {
                        public void run() {
                            try {
                                synchronized (lock) {
                                    // Released before startLogin runs below; startLogin takes the
                                    // same lock and would otherwise return at once without logging
                                    // in.
                                    bRunning = false;
                                }
                                DialogUtil.getInstance().dismiss();
                                // Removes the finished request from myAbstList only when isList
                                // reports the list as non-empty.
                                if (!StringUtils.isList(myAbstList)) {
                                    myAbstList.remove(registerAbst);
                                }
                                JsonErroMsg myJsonErro = new JsonErroMsg(getActivity(), myErroView);
                                if (myJsonErro.checkJson_new(registerAbst)) {
                                    // Logs in with the username and password stored in the request
                                    // that was just sent.
                                    startLogin(registerAbst.getUsername(), registerAbst.getPassword());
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
            synchronized (lock) {
                bRunning = false;
            }
        }
    }

    private void startLogin(final String userName, final String psd) {
        DialogUtil.getInstance().getLoadDialog(getActivity()).show();
        synchronized (lock) {
            if (!bRunning) {
                bRunning = true;
            } else {
                return;
            }
        }
        try {
            new Thread(new Runnable() {
                public void run() {
                    myAbst = new Login_Abst(getActivity());
                    myAbst.setParam(userName, psd);
                    ContentData.exitLbs();
                    HttpConnect.postStringRequest(myAbst);
                    mHandler.post(new Runnable() {
                        public void run() {
                            try {
                                synchronized (lock) {
                                    // Cleared before any screen change, so a new attempt can start
                                    // if this screen stays open.
                                    bRunning = false;
                                }
                                DialogUtil.getInstance().dismiss();
                                if (!StringUtils.isList(myAbstList)) {
                                    myAbstList.remove(myAbst);
                                }
                                // Error code 499 is checked before the generic response check. It
                                // passes the name and password on to SafetyVerifyActy and closes
                                // this screen instead of finishing the login.
                                if (499 == myAbst.erroCode) {
                                    Intent intent = new Intent(getActivity(), SafetyVerifyActy.class);
                                    intent.putExtra("name", userName);
                                    intent.putExtra("psd", psd);
                                    startActivity(intent);
                                    getActivity().finish();
                                } else {
                                    JsonErroMsg myJsonErro = new JsonErroMsg(getActivity(), myErroView);
                                    if (myJsonErro.checkJson_new(myAbst)) {
                                        // 登录成功后关闭已打开的登录界面，并通知刷新登录信息
                                        if (LoginActivity.loginActivity != null) {
                                            LoginActivity.loginActivity.finish();
                                        }
                                        if (View_info_login_Other.view_info_login_other != null) {
                                            View_info_login_Other.view_info_login_other.finish();
                                        }
                                        Intent intent = new Intent();
                                        // Other screens listening for broad_update_FIVE refresh
                                        // their login state from this broadcast.
                                        intent.setAction("broad_update_FIVE");
                                        AppApplication.getMyContext().sendBroadcast(intent);
                                        getActivity().finish();
                                        startActivity(new Intent(getActivity(), Near_wshInfoActy.class));
                                    }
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
            synchronized (lock) {
                bRunning = false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The fragment itself is the click listener for the consent box, the register button and
        // the agreement text.
        switch (v.getId()) {
            case R.id.ivr1_cb_checkBox:
                // Each tap flips checkFlag and swaps the drawable to match.
                if (checkFlag) {
                    checkFlag = false;
                    checkBox.setBackgroundResource(R.drawable.person_slct);
                } else {
                    checkFlag = true;
                    checkBox.setBackgroundResource(R.drawable.person_slct_on);
                }
                break;
            case R.id.zhuce_btn:
                // Checks run in order and stop at the first failure, so only one toast appears per
                // tap.
                if (!checkFlag) {
                    toastMy.toshow("只用阅读并同意隐私协议才能注册！");
                    break;
                }
                if (StringUtils.isEmpty(rg_username.getText().toString().trim())) {
                    toastMy.toshow("用户名不能为空！");
                    break;
                }
                if (StringUtils.isEmpty(rg_psw.getText().toString().trim())) {
                    toastMy.toshow("登录密码不能为空！");
                    break;
                }
                // Length is measured after trimming, so "  abc12  " counts as 5 characters and is
                // rejected.
                if (rg_psw.getText().toString().trim().length() < 6) {
                    toastMy.toshow("密码至少6位哦！");
                    break;
                }
                String email = rg_email.getText().toString().trim();
                if (StringUtils.isEmpty(email)) {
                    // A blank email opens a confirm dialog. Its negative button registers with an
                    // empty email, and its positive one only closes the dialog so the user can
                    // fill the field in.
                    new AlertDialog.Builder(getActivity()).setTitle("确认跳过?").setMessage("未填写邮箱,将无法通过邮箱找回密码").setNegativeButton("确认跳过", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            zhuce("");
                        }
                    }).setPositiveButton("完善邮箱", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                } else if (!ContentData.checkEmail(email)) {
                    // A non-blank email must pass ContentData.checkEmail before registration is
                    // sent.
                    toastMy.toshow("请输入正确的邮箱格式哦！");
                } else {
                    zhuce(email);
                }
                break;
            case R.id.ysxy_txt:
                // Opens the agreement screen that the consent box refers to.
                startActivity(new Intent(getActivity(), AgreementActy.class));
                break;
        }
    }

}
