/*
 * Shows a paged list of nearby people that the user can pull down to reload, pull up to extend,
 * filter by gender and tap to open a profile. Every load goes through queryData. It guards against
 * overlapping requests with the shared lock and bRunning flag, runs the HTTP post for the single
 * NearIndexList_Abst on a worker thread, and applies the result on the main thread through
 * mHandler. The adapter is built over the same dataList that the request object fills. Each
 * accepted page is also written to the local contact table. Choosing a gender filter changes the
 * request object and then reloads from the first page.
 */
package com.brivotra.near.acty;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.PullToRefreshView_SX;
import com.brivotra.near.adapter.NearIndexListAdapter;
import com.brivotra.near.bean.NearPersonListBean;
import com.brivotra.near.chatting.ContactSqlManager;
import com.brivotra.near.chatting.ECContacts;
import com.brivotra.near.info.NearIndexList_Abst;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.activity.OtherIno_Acty;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的人
 */

public class NearPerson_IndexList_Acty extends BaseActivity implements
        PullToRefreshView_SX.OnHeaderRefreshListener, PullToRefreshView_SX.OnFooterRefreshListener {
    // 我的view

    private ListView myListView;
    /**
     * Bound to myAbst.dataList in initData and refreshed with setData after each accepted
     * response.
     */
    private NearIndexListAdapter myAdapter;
    /**
     * Drives both refresh directions: a header pull calls onHeaderRefresh and a footer pull calls
     * onFooterRefresh.
     */
    private PullToRefreshView_SX myPullRefresh; // 下拉查询
    // 我的Abst
    private NearIndexList_Abst myAbst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.near_nearpeople);
        initAll();
        // The loading dialog shown here is dismissed in the response callback of queryData.
        DialogUtil.getInstance().getLoadDialog(context).show();
        queryData(true);
    }

    @Override
    public void initView() {
        myTopViewBar = (TopTitleView) findViewById(R.id.myTopViewBar);
        myTopViewBar.right_layout.setVisibility(View.VISIBLE);
        myTopViewBar.right_txt.setVisibility(View.VISIBLE);
        myTopViewBar.left_gg.setVisibility(View.VISIBLE);
        myTopViewBar.back_layout.setVisibility(View.VISIBLE);
        myTopViewBar.right_txt.setText("筛选");
        // The right-side "筛选" label opens the gender filter dialog.
        myTopViewBar.right_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shanXuan();
            }
        });
        myTopViewBar.top_title.setText("附近的人");

        myListView = (ListView) findViewById(R.id.myListView);
        myErroView = (ErroView) findViewById(R.id.myErroView);
        myPullRefresh = (PullToRefreshView_SX) findViewById(R.id.myPullRefresh);
        myPullRefresh.setOnHeaderRefreshListener(this);
        myPullRefresh.setOnFooterRefreshListener(this);
    }

    @Override
    public void initData() {
        // Created before the adapter so the adapter can be handed its dataList.
        myAbst = new NearIndexList_Abst(0);
        myAdapter = new NearIndexListAdapter(context, myAbst.dataList);
        myListView.setAdapter(myAdapter);
    }

    @Override
    public void initViewData() {
    }

    @Override
    public void initEvent() {
        myPullRefresh.setOnHeaderRefreshListener(this);
        myPullRefresh.setOnFooterRefreshListener(this);

        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // The profile opens only when isList returns false for the list; isList returning
                // true is handled as "no results" in queryData.
                if (!StringUtils.isList(myAbst.dataList)) {
                    Intent intent = new Intent(NearPerson_IndexList_Acty.this.context,
                            OtherIno_Acty.class);
                    // An isfriends value of "0" sends numType 1, and any other value, including
                    // null, sends numType 0. Calling equals on the literal avoids a
                    // NullPointerException.
                    if ("0".equals(myAbst.dataList.get(position)
                            .getIsfriends())) {
                        intent.putExtra("numType", 1);
                    } else {
                        intent.putExtra("numType", 0);
                    }
                    // The uid travels as a Serializable extra under the key "uid".
                    Bundle bs = new Bundle();
                    bs.putSerializable("uid", myAbst.dataList.get(position)
                            .getUid());
                    intent.putExtras(bs);
                    startActivity(intent);
                }
            }
        });
        myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Retrying from the error view reloads from page one.
                queryData(true);
            }
        });

    }

    @Override
    public void onClick(View v) {
    }


    /**
     * Clears the busy flag under the lock and then dismisses the loading dialog, the same pair of
     * steps the response callback in queryData performs.
     */
    private void pdClose() {
        synchronized (lock) {
            bRunning = false;
        }
        DialogUtil.getInstance().dismiss();
    }

    /**
     * 查询数据
     *
     * @param flags true只查询新的信息或者第一页 false 下一页
     */
    public void queryData(final boolean flags) {
        // Checks and sets the flag under the lock so only one request runs at a time. A second
        // call while bRunning is true returns without loading anything, including a header pull
        // made while a page is still loading.
        synchronized (lock) {
            if (bRunning) {
                return;
            }
            bRunning = true;
        }
        // A fresh load resets pageNum to 0 and calls setCheck before the increment below, so it
        // requests page 1. A footer load keeps the counter, so pages go 1, 2, 3 as the user pulls
        // up.
        if (flags) {
            myAbst.pageNum = 0;
            myAbst.setCheck();
        }
        ++myAbst.pageNum;
        try {
            myErroView.setVisibility(View.GONE);
            myErroView.pauGif();
            // postStringRequest runs off the main thread, and all view work is posted back through
            // mHandler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // myAbst is recorded in myAbstList while the request is in flight and removed
                    // again in the callback.
                    myAbstList.add(myAbst);
                    HttpConnect.postStringRequest(myAbst);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The busy flag is cleared first so a new refresh can start even
                                // if a later step in this callback throws.
                                synchronized (lock) {
                                    bRunning = false;
                                }
                                DialogUtil.getInstance().dismiss();
                                if (!StringUtils.isList(myAbstList)) {
                                    myAbstList.remove(myAbst);
                                }
                                myPullRefresh.setVisibility(View.VISIBLE);
                                // Completes whichever refresh animation started this load.
                                if (flags) {
                                    myPullRefresh.onHeaderRefreshComplete();
                                } else {
                                    myPullRefresh.onFooterRefreshComplete();
                                }
                                // 查询成功
                                JsonErroMsg myJsonErro = new JsonErroMsg(context, myErroView);
                                // Nothing below runs unless checkJson_new accepts the response;
                                // otherwise the list, the contacts and the paging state stay
                                // unchanged.
                                if (myJsonErro.checkJson_new(myAbst)) {
                                    // When isList returns true for the returned list, the error
                                    // view shows gif 4 with the server's errMsg, or error_msg_5
                                    // when errMsg is empty. The adapter is still updated below.
                                    if (StringUtils.isList(myAbst.dataList)) {
                                        myErroView.setVisibility(View.VISIBLE);
                                        myErroView
                                                .showGif(4);
                                        myErroView
                                                .getText1()
                                                .setText(
                                                        StringUtils
                                                                .isEmpty(myAbst.errMsg) ? context
                                                                .getResources()
                                                                .getString(
                                                                        R.string.error_msg_5)
                                                                : myAbst.errMsg);
                                    }
                                    myAdapter.setData(myAbst.dataList);
                                    //写入联系人操作
                                    insertCon(myAbst.dataList);

                                    // When the server reports no further page, pull-up loading is
                                    // turned off until a header refresh or a filter choice turns
                                    // it back on.
                                    if (!myAbst.isNextPage) {
                                        myPullRefresh
                                                .setEnablePullLoadMoreDataStatus(false);
                                        myPullRefresh.setFooterViewVisable(false);
                                    }
                                    // Only fresh loads scroll back to the first row; appended
                                    // pages keep the current position.
                                    if (flags) {
                                        myListView.setSelection(0);
                                    }
                                }
                            } catch (Exception e) {
                                // Exceptions in the UI update are printed and swallowed, after
                                // bRunning has already been cleared.
                                e.printStackTrace();
                            }
                        }
                    });

                }
            }).start();
        } catch (Exception ex) {
            // Reached only if starting the thread fails. The flag is cleared here because no
            // callback will run to clear it.
            ex.printStackTrace();
            synchronized (lock) {
                bRunning = false;
            }
        }

    }

    //处理联系人数据
    private void insertCon(List<NearPersonListBean> datas) {
        try {
            ArrayList<ECContacts> objects = new ArrayList<>();
            // Copies each bean field by field into an ECContacts. The avatar goes into the remark
            // field, and every entry is marked with isfrend "1".
            for (int i = 0; i < datas.size(); i++) {
                ECContacts contacts = new ECContacts();
                contacts.setContactid(datas.get(i).getUid());
                contacts.setRemark(datas.get(i).getAvatar());
                contacts.setNickname(datas.get(i).getUsername());
                contacts.setAffectivestatus(datas.get(i).getAffectivestatus());
                contacts.setSightml(datas.get(i).getSightml());
                contacts.setAge(datas.get(i).getAge());
                contacts.setRegdate(datas.get(i).getRegdate());
                contacts.setGender(datas.get(i).getGender());
                contacts.setIsfrend("1");
                objects.add(contacts);
            }
            // All rows are inserted in one batch call. Any exception, including one from a null
            // list, is printed and the insert is skipped.
            ContactSqlManager.insertContacts(objects);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //筛选
    private void shanXuan() {

        // Builds a dialog anchored to the bottom left with a width of windowWidth and four
        // options: all, male only, female only and cancel. Each option dismisses the dialog first.
        final Dialog reNameDialog = new Dialog(context,
                R.style.dialog_2);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View jubaos_view = inflater.inflate(R.layout.item_near_pop_new, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams localLayoutParams = reNameDialog.getWindow()
                .getAttributes();
        localLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        reNameDialog.onWindowAttributesChanged(localLayoutParams);
        reNameDialog.addContentView(jubaos_view, params);
        reNameDialog.setCanceledOnTouchOutside(true);
        reNameDialog.show();

        final Dialog dialog = reNameDialog;
        Button item_popupwindows_camera1 = (Button) jubaos_view
                .findViewById(R.id.item_popupwindows_camera1);
        LinearLayout item_popupwindows_camera2 = (LinearLayout) jubaos_view
                .findViewById(R.id.item_popupwindows_camera2);
        LinearLayout item_popupwindows_camera3 = (LinearLayout) jubaos_view
                .findViewById(R.id.item_popupwindows_camera3);
        Button item_popupwindows_cancel = (Button) jubaos_view
                .findViewById(R.id.item_popupwindows_cancel);

        item_popupwindows_camera1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Gender codes set on the request are "3" for all, "1" for male and "2" for
                // female.
                myAbst.setGender("3");
                jb("全部");
            }
        });
        // 男
        item_popupwindows_camera2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                myAbst.setGender("1");
                jb("只看男");
            }
        });
        // 女
        item_popupwindows_camera3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                myAbst.setGender("2");
                jb("只看女");
            }
        });
        // 取消
        item_popupwindows_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }


    public void jb(String str) {
        // Re-enables pull-up loading, which may have been switched off on the last page of the
        // previous filter, then reloads page one behind the loading dialog.
        myPullRefresh.setFooterViewVisable(true);
        myPullRefresh.setEnablePullLoadMoreDataStatus(true);
        DialogUtil.getInstance().getLoadDialog(context).show();
        queryData(true);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView_SX view) {
        // On the last page a footer pull only shows the "lastpage" toast and stops the spinner; no
        // request is made.
        if (!myAbst.isNextPage) {
            toastMy.toshow(getResources().getString(R.string.lastpage));
            myPullRefresh.setFooterViewVisable(false);
            myPullRefresh.onFooterRefreshComplete();
            myPullRefresh.setEnablePullLoadMoreDataStatus(false);
        } else {
            // queryData(false) keeps pageNum and increments it, so this fetches the next page.
            queryData(false);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView_SX view) {
        // Footer loading is turned back on before page one is reloaded, since the new result may
        // again have more pages.
        myPullRefresh.setFooterViewVisable(true);
        myPullRefresh.setEnablePullLoadMoreDataStatus(true);
        queryData(true);
    }

}
