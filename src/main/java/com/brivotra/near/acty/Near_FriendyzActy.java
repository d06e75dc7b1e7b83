/*
 * Sends a friend request with an optional verification message, or, in a second mode, offers to
 * edit a signature. The mode comes from the "isyzh" intent extra. initTitleBar picks the title,
 * the button text and the submit callback for "0" or "1"; any other value leaves the title bar
 * unconfigured. In "0" mode the send button runs queryData, which posts an AddFriend request on a
 * worker thread and handles the result on the main thread through mHandler.
 */
package com.brivotra.near.acty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.infoustils.CallBackForView;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.near.info.AddFriend;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.cyvimex.linquanbbs.R;

/**
 * 好友验证发送
 */

public class Near_FriendyzActy extends BaseActivity {
    /**
     * Set on the worker thread in queryData and read in the posted callback; each send replaces
     * it.
     */
    private AddFriend myInfo;//我的

    private TopBarCommonView titlebar;

    private EditText yzhmsg;
    private TextView yzhtsh;
    /**
     * uid and isyzh come from the starting Intent, and either is null if its extra is absent.
     */
    private String uid;
    private String isyzh = "";

    private Object lock = new Object();//同步锁
    public Toast_Dialog_My toastMy; //弹出框
    public Handler mHandler = new Handler(); //子线程回到主线程 刷新ui

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.near_friendsyz);
        toastMy = new Toast_Dialog_My(this);
        //获取UID
        Intent intent = getIntent();
        uid = intent.getStringExtra("uid");
        isyzh = intent.getStringExtra("isyzh");
        // initTitleBar can run before initView because the submit callbacks read yzhmsg only when
        // clicked.
        initTitleBar();
        initView();
        initViewData();
    }

    private void initTitleBar() {
        titlebar = (TopBarCommonView) findViewById(R.id.titlebar);
        if ("0".equals(isyzh)) {
            titlebar.top_title.setText("好友验证");
            titlebar.tv_submit.setVisibility(View.VISIBLE);
            titlebar.tv_submit.setText("发送");
            titlebar.left_btn.setVisibility(View.VISIBLE);
            titlebar.tv_back.setVisibility(View.GONE);
            titlebar.setCallBackForView(new CallBackForView() {
                @Override
                public void submit_click() {
                    String msg = yzhmsg.getText().toString();
                    // An empty message is sent as "", so the request is made even when no text is
                    // entered.
                    if (StringUtils.isEmpty(msg)) {
                        msg = "";
                    }
                    queryData(msg, uid);
                }
            });
        } else if ("1".equals(isyzh)) {
            titlebar.tv_submit.setVisibility(View.VISIBLE);
            titlebar.top_title.setText("修改签名");
            titlebar.tv_submit.setText("保存");
            titlebar.setCallBackForView(new CallBackForView() {
                @Override
                public void submit_click() {
                    String msg = yzhmsg.getText().toString();
                    // In signature mode, empty text shows a warning dialog; this callback takes no
                    // other action.
                    if (StringUtils.isEmpty(msg)) {
                        toastMy.toDialog("亲!签名不能为空!");
                    }
                }
            });
        }
    }

    @Override
    public void initView() {
        yzhmsg = (EditText) findViewById(R.id.yzhmsg);
        yzhtsh = (TextView) findViewById(R.id.yzhtsh);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initViewData() {
        // Signature mode hides the yzhtsh hint text.
        if ("1".equals(isyzh)) {
            yzhtsh.setVisibility(View.GONE);
        }
    }


    /**
     * 添加好友  msg 好友验证签名
     */
    public void queryData(final String msg, final String uid) {
        // The loading dialog is dismissed first in the response callback, whatever the outcome.
        DialogUtil.getInstance().getLoadDialog(context).show();
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // "add" is the action string passed to AddFriend along with the target uid and
                    // the message.
                    myInfo = new AddFriend(uid, msg, "add");
                    HttpConnect.postStringRequest(myInfo);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtil.getInstance().dismiss();
                            // 判断查询成功
                            try {
                                // A nonzero erroCode shows errMsg, or a fallback text when errMsg
                                // is empty, and keeps the screen open. Zero closes the activity
                                // and shows "请求已发送。".
                                if (myInfo.erroCode != 0) {
                                    // A new Toast_Dialog_My replaces the one created in onCreate
                                    // before the error is shown.
                                    toastMy = new Toast_Dialog_My(Near_FriendyzActy.this);
                                    toastMy.toshow(StringUtils.isEmpty(myInfo.errMsg) ? "亲！请求出错！" : myInfo.errMsg);
                                } else {
                                    finish();
                                    toastMy.toshow("请求已发送。");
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
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            default:
                break;
        }
    }
}
