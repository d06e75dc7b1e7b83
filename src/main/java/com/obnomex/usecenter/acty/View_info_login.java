/*
 * Login screen that signs a user in by one of three routes and closes itself once the session is
 * set up. The routes are name and password sent through HttpApi with the reply delivered to
 * mHandler as LOGIN_OK, QQ through a web page opened for result 1111, and WeChat through the SDK's
 * authorization request whose code comes back as a local broadcast. The WeChat code is exchanged
 * on background threads in a chain, queryData then checkLogin, and each step posts its result back
 * to the main thread. queryLogininfo, queryData and checkLogin share the bRunning flag under lock,
 * so while one is in flight the others return at once. Successful routes call ContentData.loginOk
 * before animFinish closes the screen.
 */
package com.obnomex.usecenter.acty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridaLio.ConstString;
import com.pridaLio.HttpApi;
import com.obnomex.BaseActy;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.info.LoginInfo;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.activity.ClearWebViewActivity;
import com.brivotra.activity.Personinfo_FindPwdActivity;
import com.brivotra.activity.Personinfo_RegistMain;
import com.brivotra.app.URLApiInfo;
import com.brivotra.entity.WeiXinBean;
import com.brivotra.info.GetLogininfo;
import com.brivotra.info.QQLogin_Abst;
import com.brivotra.info.WeiXinLogin_OpenId_Abst;
import com.brivotra.info.WeixinLogin_Abst;
import com.brivotra.info.WeixinUser_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.userutils.User_WeiXin_Activity;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 登录界面
 */
public class View_info_login extends BaseActy {
    private final String TAG = View_info_login.class.getSimpleName();

    private Context mContext;
    /**
     * What code for the password login reply: startLogin hands it to HttpApi, and mHandler
     * switches on it; no other message code is handled.
     */
    private final int LOGIN_OK = 18;
    private TitleBar titleBar;//自定义标题栏
    private EditText usenameET;//用户名
    /**
     * Prefill values taken from the launching intent's loginName and password extras; they become
     * null when the extras are absent, which the isEmpty checks in findViews tolerate.
     */
    private String loginName = "";
    private String loginPsd = "";
    private EditText psdET;//密码
    private Button loginBtn;//登录按钮
    private RelativeLayout qqLogin;
    private RelativeLayout weixinLogin;
    private LoginInfo loginInfo;
    private GetLogininfo getLogininfo;
    /**
     * Passed unchanged to LoginInfo.setTimes on every password attempt; nothing in this class
     * changes it from 1.
     */
    private int times = 1;
    /**
     * Assigned to the running instance in onCreate; being static, it can be reached from any code
     * that can see this class.
     */
    public static View_info_login view_info_login;//当前界面对象
    /**
     * These three are filled from the server configuration in queryLogininfo and stay null until
     * that request succeeds, so the registration link may forward nulls.
     */
    private String findpwdbyphone;
    private String register_phone;
    private String register_username;
    private TextView fight_pwd;
    /**
     * WeChat SDK handle, created and registered with the app id in onCreate; the WeChat row sends
     * its authorization request through it.
     */
    IWXAPI api;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_view_login);
        mContext = this;
        loginName = getIntent().getStringExtra("loginName");
        loginPsd = getIntent().getStringExtra("password");
        view_info_login = this;
        loginInfo = new LoginInfo(View_info_login.this);
        weiXinFlag = true;
        // 微信
        api = WXAPIFactory.createWXAPI(this, ConstString.WX_appID);
        api.registerApp(ConstString.WX_appID);

        // The configuration request starts before findViews, but its result runnable runs on the
        // main thread, which cannot reach it until onCreate returns, so fight_pwd, qqLogin and
        // weixinLogin are already set by then.
        queryLogininfo();

        findViews();
    }

    private void findViews() {
        titleBar = (TitleBar) findViewById(R.id.ivl_tb_titleBar);
        titleBar.setDrawableLeftClose();
        titleBar.setTitleText("用户登录");
        titleBar.backTV.setOnClickListener(this);

        fight_pwd = (TextView) findViewById(R.id.fight_pwd);
        // Hidden by default; queryLogininfo shows it only when the server reports findpwdbyphone
        // as 1. INVISIBLE keeps its space in the layout.
        fight_pwd.setVisibility(View.INVISIBLE);
        fight_pwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(View_info_login.this, Personinfo_FindPwdActivity.class);
                startActivity(intent);
            }
        });
        usenameET = (EditText) findViewById(R.id.ivl_et_usename);
        if (!TextUtils.isEmpty(loginName)) {
            usenameET.setText(loginName);
        }
        psdET = (EditText) findViewById(R.id.ivl_et_psd);
        if (!TextUtils.isEmpty(loginPsd)) {
            psdET.setText(loginPsd);
        }
        loginBtn = (Button) findViewById(R.id.ivl_btn_login);
        loginBtn.setOnClickListener(this);

        findViewById(R.id.ivl_ll_loginByWechat).setOnClickListener(this);
        findViewById(R.id.ivl_ll_loginBySina).setOnClickListener(this);

        findViewById(R.id.ivl_ll_loginByQQ).setOnClickListener(this);
        findViewById(R.id.ivl_tv_registerIfNo).setOnClickListener(this);
        ((TextView) findViewById(R.id.ivl_tv_registerIfNo)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线

        qqLogin = (RelativeLayout) findViewById(R.id.qqLogin);
        weixinLogin = (RelativeLayout) findViewById(R.id.weixinLogin);

        weixinLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                toastMy.toshow("微信登陆中");
                // The toast shows on every tap, but a request is sent only while weiXinFlag is
                // true; it is cleared right after sending so repeated taps send nothing more, and
                // set back to true by onResume or by the failure paths of queryData and
                // checkLogin.
                if (weiXinFlag) {
                    // send oauth request
                    final SendAuth.Req req = new SendAuth.Req();
                    // snsapi_userinfo asks WeChat for access to the user's profile; the state
                    // string is sent back with the response.
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    api.sendReq(req);
                    weiXinFlag = false;
                }
            }
        });

        qqLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                qqWeb();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Shared click handler for the title back view, the registration link and the login
        // button; the WeChat, Sina and QQ rows registered by id also arrive here and fall through
        // to default.
        switch (v.getId()) {
            //  标题栏返回
            case R.id.tb_tv_back:
                animFinish();
                break;
            case R.id.ivl_tv_registerIfNo:
                //  去注册
                Intent intent = new Intent(new Intent(this, Personinfo_RegistMain.class));
                intent.putExtra("register_phone", register_phone);
                intent.putExtra("register_username", register_username);
                startActivity(intent);
                animFinish();
                break;
            case R.id.ivl_btn_login:// 登录
                // Both fields are trimmed before the emptiness check, so input of only spaces is
                // rejected.
                startLogin(usenameET.getText().toString().trim(), psdET.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    private  android.os.Handler mHandler = new android.os.Handler(){
        public void handleMessage(Message msg) {
            // The loading dialog shown by startLogin is dismissed for every message before the
            // result is looked at.
            DialogUtil.getInstance().dismiss();
            super.handleMessage(msg);
            switch (msg.what){
                case LOGIN_OK://登录返回
                    // requestResult is compared as a string: 0 means logged in, -499 means the
                    // account needs a security check, and anything else shows the server message
                    // and leaves the screen open for another try.
                    if ("0".equals(loginInfo.requestResult())) {//登录成功
                        ContentData.loginOk(context);
                        animFinish();
                    } else if ("-499".equals(loginInfo.requestResult())) {//密保校验
                        // This screen stays open behind the verification screen, which receives
                        // the name and password as raw field text.
                        Intent intent = new Intent(mContext, SafetyVerifyActy.class);
                        intent.putExtra("name", usenameET.getText().toString());
                        intent.putExtra("psd", psdET.getText().toString());
                        startActivity(intent);

                    } else {
                        CustomToast.showToast(mContext,loginInfo.getMessage());
                    }//登录失败
                    break;
            }
        };
    };

    private void startLogin(String userName, String psd) {
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(psd)) {
            // The dialog stays up until mHandler receives LOGIN_OK.
            DialogUtil.getInstance().getLoadDialog(context).show();
            loginInfo.setTimes(times);
            loginInfo.setParam(usenameET.getText().toString(), psdET.getText().toString());
            ContentData.exitLbs();
            // mHandler then reads the outcome from loginInfo itself, not from the message body.
            HttpApi.getInstance().doActionWithMsg(loginInfo,mHandler,LOGIN_OK);
        } else {
            CustomToast.showToast(View_info_login.this, "用户名和密码不能为空！");
        }
    }


    /*---QQ登录---*/
    private void qqWeb() {
        // The web page gets the QQ login URL; its result comes back in onActivityResult under
        // request code 1111.
        Intent intent = new Intent(context, ClearWebViewActivity.class);
        intent.putExtra("URL", URLApiInfo.qqWebClient);
        intent.putExtra("title", "QQ登陆");
        startActivityForResult(intent, 1111);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1111:// QQ
                if (data != null) {
                    try {
                        // The page returns a JSON string in the return extra; a missing or
                        // malformed string throws inside the try, which only prints the trace and
                        // leaves this screen open.
                        String results = data.getStringExtra("return");
                        QQLogin_Abst qqdata = new QQLogin_Abst("");
                        qqdata.setData(new JSONObject(results));
                        // erroCode 0 is treated as logged in; any other code forwards the QQ
                        // identifiers to View_info_login_Other, and this screen closes in both
                        // cases.
                        if (qqdata.erroCode == 0) {
                            ContentData.loginOk(context);
                            animFinish();
                        } else {
                            Intent intent = new Intent(View_info_login.this, View_info_login_Other.class);
                            intent.putExtra("qq_openid", qqdata.getConopenid());
                            intent.putExtra("con_request_conuin", qqdata.getCon_request_conuin());
                            intent.putExtra("con_request_conuin_secret", qqdata.getCon_request_conuin_secret());
                            intent.putExtra("con_request_conuintoken", qqdata.getCon_request_conuintoken());
                            intent.putExtra("con_request_isqqshow", qqdata.getCon_request_isqqshow());

                            startActivity(intent);
                            animFinish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /*---微信登录---*/
    private boolean weiXinFlag = true;

    /**
     * Created on the main thread, so runnables posted from the WeChat worker threads run on the UI
     * thread.
     */
    private Handler wxHandler = new Handler();

    @Override
    public void onStart() {
        super.onStart();
        // 注册
        IntentFilter filter = new IntentFilter();
        filter.addAction("WeiXinLogin");
        // From Android 13 the receiver is registered with RECEIVER_NOT_EXPORTED, so only
        // broadcasts from this app reach it; older versions have no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(weiXinReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(weiXinReceiver, filter);
        }
    }

    /**
     * Receives the WeChat authorization result as a broadcast with action WeiXinLogin carrying the
     * code extra, and hands the code to queryData.
     */
    private BroadcastReceiver weiXinReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent != null && intent.getAction() != null
                        && intent.getAction().equals("WeiXinLogin")) {
                    // 登录成功  微信返回码
                    String code = intent.getStringExtra("code");
                    // queryData returns without work while another request holds bRunning, and in
                    // that case this code is dropped.
                    queryData(code);
                } else if (intent != null && intent.getAction() != null
                        && intent.getAction().equals("WeiXinLogin_erro")) {
                    // 登录失败
                    String result = intent.getStringExtra("result");
                    toastMy.toshow(result);
                    weiXinFlag = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the screen, including from the WeChat app, allows a new WeChat tap.
        weiXinFlag = true;
    }// end onResume

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Wrapped because unregisterReceiver throws IllegalArgumentException for a receiver that
        // is not registered.
        try {
            if (weiXinReceiver != null) {
                unregisterReceiver(weiXinReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取登录的信息
     */
    private void queryLogininfo() {
        // The check and set happen together under lock, so only one of queryLogininfo, queryData
        // and checkLogin has a request running at a time.
        synchronized (lock) {
            if (bRunning) {
                return;
            }
            bRunning = true;
        }
        try {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    getLogininfo = new GetLogininfo();
                    // Runs on the worker thread; getLogininfo is read afterwards only inside the
                    // posted runnable, once the request has finished.
                    HttpConnect.postStringRequest(getLogininfo);

                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            synchronized (lock) {
                                // Cleared before the views are updated, so a WeChat code arriving
                                // afterwards can start queryData.
                                bRunning = false;
                            }
                            // On success each option is shown or hidden by whether its server flag
                            // is exactly 1; on failure only the password recovery link is hidden,
                            // and the QQ and WeChat rows keep their layout visibility.
                            if (getLogininfo.erroCode == 0) {
                                findpwdbyphone = getLogininfo.getFindpwdbyphone();
                                register_phone = getLogininfo.getRegister_phone();
                                register_username = getLogininfo.getRegister_username();
                                // 是否显示找回密码
                                if ("1".equals(findpwdbyphone)) {
                                    fight_pwd.setVisibility(View.VISIBLE);
                                }
                                // QQ登录
                                if ("1".equals(getLogininfo.getLogin_qq())) {
                                    qqLogin.setVisibility(View.VISIBLE);
                                } else {
                                    qqLogin.setVisibility(View.GONE);
                                }
                                // 微信
                                if ("1".equals(getLogininfo.getLogin_wechat())) {
                                    weixinLogin.setVisibility(View.VISIBLE);
                                } else {
                                    weixinLogin.setVisibility(View.GONE);
                                }
                            } else {
                                fight_pwd.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }
            }).start();
        } catch (Exception ex) {
            // Only creating or starting the thread can fail here; the flag is released so later
            // requests are not blocked.
            ex.printStackTrace();
            synchronized (lock) {
                bRunning = false;
            }
        }
    }

    /**
     * Second step result of queryData, written on the worker thread and read in the posted
     * runnable; it is assigned only when the first step yields an openid.
     */
    private WeixinUser_Abst wxu;

    /**
     * 发送请求
     */
    public void queryData(final String code) {
        synchronized (lock) {
            if (bRunning) {
                return;
            }
            bRunning = true;
        }
        try {
            DialogUtil.getInstance().getLoadDialog(this).show();
            new Thread(new Runnable() {

                @Override
                public void run() {
                    WeiXinBean wxBean = new WeiXinBean();
                    wxBean.setCode(code);
                    WeixinLogin_Abst wxl = new WeixinLogin_Abst(wxBean);
                    // Two chained calls: the first exchanges the authorization code for an openid
                    // held in a WeiXinBean, and only when that openid is non-empty is the profile
                    // request sent with the same bean.
                    HttpConnect.postStringRequest_No(wxl);
                    if (wxl.getWxBean() != null && !StringUtils.isEmpty(wxl.getWxBean().getOpenid())) {
                        wxu = new WeixinUser_Abst(wxl.getWxBean());
                        HttpConnect.postStringRequest_No(wxu);
                    }
                    wxHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                // Cleared before checkLogin runs, since checkLogin takes the same
                                // flag and would return at once if it were still set.
                                synchronized (lock) {
                                    bRunning = false;
                                }
                                DialogUtil.getInstance().dismiss();
                                // Without a bean or an openid the chain stops here and weiXinFlag
                                // is reset so the user can tap WeChat again.
                                if (wxu.getWxBean() != null) {
                                    if (!StringUtils.isEmpty(wxu.getWxBean().getOpenid())) {
                                        checkLogin(wxu.getWxBean());
                                    } else {
                                        weiXinFlag = true;
                                    }
                                } else {
                                    weiXinFlag = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                weiXinFlag = true;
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

    /**
     * 验证微信登录
     */
    public void checkLogin(final WeiXinBean getWxBean) {
        synchronized (lock) {
            if (bRunning) {
                return;
            }
            bRunning = true;
        }
        try {
            DialogUtil.getInstance().getLoadDialog(this).show();
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // The server is asked to log in by this openid, with the full bean and this
                    // activity passed along.
                    final WeiXinLogin_OpenId_Abst wxBean = new WeiXinLogin_OpenId_Abst(getWxBean.getOpenid(),
                            getWxBean, View_info_login.this);
                    HttpConnect.postStringRequest(wxBean);
                    wxHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                synchronized (lock) {
                                    bRunning = false;
                                }
                                DialogUtil.getInstance().dismiss();

                                ErroView myErroView = null;
                                JsonErroMsg myJsonErro = new JsonErroMsg(context, myErroView);
                                // checkJson_new decides success from the reply and is given a null
                                // error view; on failure weiXinFlag is not reset here, so the
                                // WeChat row stays inactive until onResume.
                                if (myJsonErro.checkJson_new(wxBean)) {
                                    ContentData.loginOk(context);
                                    // Tag 0 sends the WeChat profile bean to User_WeiXin_Activity
                                    // for registration or binding; any other tag just closes the
                                    // screen. Both paths call loginOk first.
                                    if ("0".equals(wxBean.getTag())) {// 注册绑定
                                        // 跳转
                                        Intent updateIntent_end = new Intent(View_info_login.this,
                                                User_WeiXin_Activity.class);
                                        Bundle bd = new Bundle();
                                        bd.putSerializable("bean", getWxBean);
                                        updateIntent_end.putExtras(bd);
                                        startActivity(updateIntent_end);
                                        animFinish();// 结束
                                    } else {
                                        animFinish();// 结束
                                    }
                                    weiXinFlag = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                weiXinFlag = true;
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes with the slide animation and is consumed; Menu is consumed and ignored;
        // other keys get the default handling.
        boolean flag = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                animFinish();
                break;
            case KeyEvent.KEYCODE_MENU:
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }

    private void animFinish() {
        // Every exit from this screen goes through here, so each one applies the bottom_out and
        // bottom_in animations.
        overridePendingTransition(R.anim.bottom_out, R.anim.bottom_in);
        finish();
    }
}
