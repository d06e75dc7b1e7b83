/*
 * Asks for a user name to complete a sign-up, starting from the WeiXinBean passed in the intent
 * extra "bean". The field is pre-filled with the bean's nickname, and the soft keyboard is
 * requested on create and hidden on pause. The title bar's done button rejects an empty trimmed
 * name. checkLogin then posts a WeiXin_Zhuce_Abst built from the openid, the name, the bean and
 * this activity on a background thread. It returns to the main thread through wxHandler and
 * finishes the activity when the response passes checkJson_new.
 */
package com.brivotra.userutils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.utils.CustomToast;
import com.brivotra.app.BaseActivity;
import com.brivotra.entity.WeiXinBean;
import com.brivotra.info.WeiXin_Zhuce_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.ToolUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.mineviews.TopTitleView;

public class User_WeiXin_Activity extends BaseActivity {
    private EditText info_mail;
    private TopTitleView focestitlebar;


    private WeiXinBean wxBean = new WeiXinBean();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_weixin_name);
        // Replaces the default bean built at the field declaration; if the extra is missing,
        // wxBean becomes null and the nickname prefill in initData ends in its catch.
        wxBean = (WeiXinBean) getIntent().getSerializableExtra("bean");
        initAll();
        ToolUtils.showInput(context);
    }

    @Override
    public void initView() {
        info_mail = (EditText) findViewById(R.id.info_mail);
        focestitlebar = (TopTitleView) findViewById(R.id.focus_titlebar);
        focestitlebar.top_title.setText("请输入用户名");
        focestitlebar.back_layout.setVisibility(View.VISIBLE);

        focestitlebar.right_txt.setVisibility(View.VISIBLE);
        focestitlebar.right_txt.setText("完成");
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initData() {
        try {
            info_mail.setText(wxBean.getNickname());
            // Places the cursor after the pre-filled nickname; a null nickname throws here, and
            // the catch leaves the field without a prefill.
            info_mail.setSelection(wxBean.getNickname().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initEvent() {
        focestitlebar.right_txt_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String nickname = info_mail.getText().toString().trim();
                if (StringUtils.isEmpty(nickname)) {
                    CustomToast.showToast(context, "昵称不能退为空哦！");
                    return;
                }
                checkLogin(nickname);
            }
        });
    }


    public void checkLogin(final String nickname) {
        // bRunning under lock makes repeated taps on done return immediately while a request is
        // running.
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
                    // The bean is final so the main-thread runnable below can read the response
                    // from the same object after the request returns.
                    final WeiXin_Zhuce_Abst wxxBean = new WeiXin_Zhuce_Abst(wxBean.getOpenid(), nickname, wxBean,User_WeiXin_Activity.this);
                    HttpConnect.postStringRequest(wxxBean);
                    wxHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                synchronized (lock) {
                                    bRunning = false;
                                }
                                DialogUtil.getInstance().dismiss();
                                JsonErroMsg myJsonErro = new JsonErroMsg(context,
                                        myErroView);
                                if (myJsonErro.checkJson_new(wxxBean)) {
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
            synchronized (lock) {
                bRunning = false;
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Created when the activity instance is constructed, so its no-argument Handler binds to that
     * thread's looper, the main one, and posted runnables run on the UI thread.
     */
    private Handler wxHandler = new Handler();

    @Override
    protected void onPause() {
        super.onPause();
        hidJP();
    }

    /***
     * 隐藏键盘
     */
    private void hidJP() {
        InputMethodManager imm = (InputMethodManager) info_mail.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard from the field's window only when the input method manager reports it
        // active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(
                    info_mail.getApplicationWindowToken(), 0);
        }
    }
}
