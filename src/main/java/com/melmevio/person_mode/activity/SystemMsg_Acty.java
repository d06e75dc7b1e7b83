/*
 * Lists system messages from the local database and lets the user clear them all. initView looks
 * up the title bar, empty-state view and list. initData reads every message on a background thread
 * and hands the rows back on the UI thread. initEvent wires the title bar's right text to onClick,
 * which confirms with a dialog and then deletes the records. The dataList field is filled by the
 * loader thread and later read by the click handler.
 */
package com.melmevio.person_mode.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.dialog.Game_DelApk_Dialog;
import com.brivotra.dialog.info.CallBackDialog;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.adapter.System_Msg_Adapter;
import com.melmevio.person_mode.entity.SystemMsgBean;

import java.util.List;

/**
 *
 * @Title: SystemMsg_Acty.java
 * @Package com.melmevio.person_mode.activity
 * @Description: 系统消息
 */

public class SystemMsg_Acty extends BaseActivity {

    private System_Msg_Adapter myAdapter;
    private ListView myListView;
    /**
     * Stays null until the background load assigns it, so a clear tapped before loading ends sees
     * no data.
     */
    private List<SystemMsgBean> dataList = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_msg_layout);
        initAll();
    }

    @Override
    public void initView() {
        myTopViewBar = (TopTitleView) findViewById(R.id.myTopViewBar);
        myTopViewBar.back_layout.setVisibility(View.VISIBLE);
        myTopViewBar.right_txt.setText("清空");
        myTopViewBar.right_txt.setVisibility(View.VISIBLE);

        myErroView = (ErroView) findViewById(R.id.myErroView);
        myListView = (ListView) findViewById(R.id.myListView);
    }

    @Override
    public void initData() {
        myAdapter = new System_Msg_Adapter(context);
        myListView.setAdapter(myAdapter);

        // 加载数据
        DialogUtil.getInstance().getLoadDialog(context).show();
        // The database read runs off the main thread; the loading dialog shown above is dismissed
        // only once the result is posted back.
        new Thread(new Runnable() {
            @Override
            public void run() {

                dataList = db.sytemMsg_GetAll();
                // View changes must run on the main thread, so the result is applied through
                // runOnUiThread rather than inside the worker.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.getInstance().dismiss();
                        // A true result from StringUtils.isList leads to the "no messages" state,
                        // so the adapter only receives data in the other branch.
                        if (StringUtils.isList(dataList)) {
                            myErroView.setVisibility(View.VISIBLE);
                            myErroView.showGif(4);
                            myErroView.getText1().setText("暂无消息");
                        } else {
                            myAdapter.setData(dataList);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initEvent() {
        myTopViewBar.right_txt_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.right_txt_layout:// 清空
                TeamUtils.singleCheck(v);
                // The confirm dialog is only built in the same case where the load fed rows to the
                // adapter; otherwise tapping does nothing.
                if (!StringUtils.isList(dataList)) {
                    Game_DelApk_Dialog myDialog = new Game_DelApk_Dialog(context, R.style.teams_dialog);
                    myDialog.msg_title.setText("提示信息");
                    myDialog.setMyContent("确定清空记录吗?");
                    // The dialog's optional selection control is hidden, leaving a plain yes/no
                    // prompt.
                    myDialog.getMsg_select().setVisibility(View.GONE);
                    myDialog.setCallBackDialog(new CallBackDialog() {
                        @Override
                        public void yes_btn(String value) {
                            try {
                                // Only a true result from the delete updates the screen; a false
                                // one shows a failure toast and keeps the list as it was.
                                boolean result = db.sytemMsg_delAll();
                                if (result) {
                                    db.sytemMsg_delAll();
                                    myAdapter.clear();
                                    // Both the adapter and the shared list are emptied, so a later
                                    // tap finds no data and shows no dialog.
                                    dataList.clear();
                                    myErroView.setVisibility(View.VISIBLE);
                                    myErroView.showGif(4);
                                    myErroView.getText1().setText("暂无消息");

                                    // Hiding the clear button stops a second clear on an already
                                    // empty screen.
                                    myTopViewBar.right_txt.setVisibility(View.GONE);
                                } else {
                                    toastMy.toshow("清空失败!");
                                }
                            } catch (Exception e) {
                                // Any exception is only logged, so the list and empty view keep
                                // their state.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void no_btn(String value) {
                        }
                    });
                }
                break;

            default:
                break;
        }
    }
}
