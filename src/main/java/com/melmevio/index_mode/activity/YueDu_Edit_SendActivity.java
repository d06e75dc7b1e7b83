/*
 * Lets the user edit the text of an existing comment and send it. The caller passes paramvalue,
 * content and pid as string extras, usually through startMine or startMineForResult; content
 * prefills the text box and the other two go into the YueDu_Edit_Send_Abst request. Tapping the
 * right side of the top bar checks that the text is not empty, then sendMsg posts the request on a
 * background thread and handles the reply on the main thread through mHandler. On success the
 * activity finishes with result code 222 and returns the server's result data and jsName; the back
 * area and the back key close it without setting a result.
 */
package com.melmevio.index_mode.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.index_mode.info.YueDu_Edit_Send_Abst;
import com.melmevio.mineviews.TopTitleView;

import java.util.Map;
import java.util.Set;

/**
 * 编辑回复信息
 * 
 */
public class YueDu_Edit_SendActivity extends BaseActivity {
    /**
     * Text box holding the comment being edited.
     */
    private EditText yzhmsg;
    /**
     * Request object sent by sendMsg, built from the intent extras and filled with the typed text
     * just before sending.
     */
    private YueDu_Edit_Send_Abst myInfo;
    /**
     * Replaced in onCreate by the intent extras; getStringExtra returns null when an extra is
     * absent, so these empty defaults do not survive a missing key.
     */
    private String paramvalue = "";
    private String content = "";
    private String pid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_pinlun_send_acty);
        paramvalue = getIntent().getStringExtra("paramvalue");
        content = getIntent().getStringExtra("content");
        pid = getIntent().getStringExtra("pid");
        initAll();
    }

    @Override
    public void initView() {
        // paramvalue and pid must already have been read from the intent when this runs.
        myInfo = new YueDu_Edit_Send_Abst();
        myInfo.paramvalue = paramvalue;
        myInfo.pid = pid;
        myTopViewBar = (TopTitleView) findViewById(R.id.myTopBar);
        myTopViewBar.back_layout.setVisibility(View.VISIBLE);
        myTopViewBar.back_txt.setVisibility(View.GONE);
        myTopViewBar.neighbor_text.setVisibility(View.VISIBLE);
        myTopViewBar.right_txt.setVisibility(View.VISIBLE);
        myTopViewBar.top_title.setText("编辑");
        myTopViewBar.neighbor_text.setText("取消");
        myTopViewBar.right_txt.setText("发送");
        myTopViewBar.neighbor_text.setBackgroundColor(getResources().getColor(R.color.transparent));
        myTopViewBar.right_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text only shows a toast and nothing is sent; otherwise the text becomes
                // the request content.
                String msg = yzhmsg.getText().toString();
                if (StringUtils.isEmpty(msg)) {
                    toastMy.toshow("亲!评论内容不能为空!");
                } else {
                    myInfo.content = msg;
                    sendMsg();
                }

            }
        });
        yzhmsg = (EditText) findViewById(R.id.yzhmsg);
        try {
            // Prefills the old text and puts the cursor at its end, e.g. a 12-character text
            // leaves the cursor at position 12.
            if (!StringUtils.isEmpty(content)) {
                yzhmsg.setText(content);
                yzhmsg.setSelection(content.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initViewData() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent() {
        // The back area closes the screen without setting a result.
        myTopViewBar.back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animFinish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }

    }

    private void pdShow() {
        DialogUtil.getInstance().getLoadDialog(context).show();
    }

    /**
     * Releases the send guard as well as hiding the dialog, so the posted handler clears both in
     * one call.
     */
    private void pdClose() {
        synchronized (lock) {
            bRunning = false;
        }
        DialogUtil.getInstance().dismiss();
    }

    public void sendMsg() {
        // A second tap on send while a request is running is ignored.
        synchronized (lock) { // 系统线程锁，防按钮多次点击
            if (bRunning)
                return;
            bRunning = true;
        }
        try {
            pdShow();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Blocking network call kept off the main thread; erroCode and errMsg on
                    // myInfo are read afterwards on the main thread.
                    HttpConnect.postStringRequest_No(myInfo);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                pdClose();
                                // erroCode 1 counts as failure and the screen stays open so the
                                // text can be sent again; any other value counts as success.
                                // Either way the server's errMsg is shown, or a default text when
                                // it is empty.
                                if (1 == myInfo.erroCode) {
                                    toastMy.toshow(StringUtils.isEmpty(myInfo.errMsg) ? "亲！请求出错！" : myInfo.errMsg);
                                } else {
                                    toastMy.toshow(StringUtils.isEmpty(myInfo.errMsg) ? "亲！发送成功！" : myInfo.errMsg);
                                    finishMy(222);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

            }).start();
        } catch (Exception ex) {
            // If the thread cannot be started, the posted handler that normally releases the guard
            // never runs, so it is released here.
            ex.printStackTrace();
            synchronized (lock) {
                bRunning = false;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and closes with the same slide animation instead of the default
        // finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            animFinish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void finishMy(int result) {
        // Reuses the starting intent, so the extras the caller passed come back too, alongside
        // content and jsName.
        Intent intent = getIntent();
        intent.putExtra("content", myInfo.getResultData());
        intent.putExtra("jsName", myInfo.getJsName());
        setResult(result, intent);
        animFinish();
    }

    /**
     * finish is followed by a slide-down exit transition; every close path goes through here.
     */
    private void animFinish() {
        finish();
        this.overridePendingTransition(R.anim.bottom_top, R.anim.bottom_out);
    }

    /**
     * Copies each map entry into a string extra, logging it, then starts the screen with a
     * slide-in animation; a null or empty map starts it with no extras, and the caller gets no
     * result back.
     */
    public static void startMine(Activity contentxt, Map<String, String> map) {
        Intent intent = new Intent(contentxt, YueDu_Edit_SendActivity.class);
        if (null != map && !map.isEmpty()) {
            Set<String> keys = map.keySet();
            for (String key : keys) {
                LogTools.printLog("key= " + key + " and value= " + map.get(key));
                intent.putExtra(key, map.get(key));
            }
        }
        contentxt.startActivity(intent);
        try {
            contentxt.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_top);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as startMine but through startActivityForResult, so the caller's onActivityResult
     * receives result code 222 after a successful send, with the content and jsName extras.
     */
    public static void startMineForResult(Activity contentxt, Map<String, String> map, int requestCode) {
        Intent intent = new Intent(contentxt, YueDu_Edit_SendActivity.class);
        if (null != map && !map.isEmpty()) {
            Set<String> keys = map.keySet();
            for (String key : keys) {
                LogTools.printLog("key= " + key + " and value= " + map.get(key));
                intent.putExtra(key, map.get(key));
            }
        }
        contentxt.startActivityForResult(intent, requestCode);
        try {
            contentxt.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_top);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
