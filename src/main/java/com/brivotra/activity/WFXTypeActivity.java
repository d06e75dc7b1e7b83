/*
 * Lists the posts of one category page by page, with pull-down refresh and pull-up load-more, and
 * opens the posting screen from the title bar. onCreate creates the public static lists, reads
 * "typeid" and "title", registers a receiver for "broad_update_WFX", builds the views and requests
 * page 1. queryData runs the request on a worker thread and posts the result back through
 * myHandler. There, a refresh clears the lists before appending, while a load-more only appends,
 * and the adapter is given these same list objects. A lock-guarded bRunning flag allows one
 * request at a time, and onDestroy unregisters the receiver and empties the lists.
 */
package com.brivotra.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.Tools.errorViews.LoadFailedView;
import com.Tools.errorViews.LoadNODataView;
import com.pridania.app.AppApplication;
import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.adapter.MyWFXTypeadapter;
import com.brivotra.app.BaseActivity;
import com.brivotra.entity.HeaderBean;
import com.brivotra.entity.ReplayBean;
import com.brivotra.entity.TypeBean;
import com.brivotra.entity.WfxImgsBean;
import com.brivotra.entity.WfxlistBean;
import com.brivotra.info.WFXlistInfo;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.mineviews.PullToRefreshView_Auto;
import com.melmevio.mineviews.TopTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:微分享二级目录页面
 */
public class WFXTypeActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView_Auto.OnHeaderRefreshListener, PullToRefreshView_Auto.OnFooterRefreshListener {


    // 微分享类表
    public static List<WfxlistBean> ListData;
    // 服务器返回的数据生成的list
    public static List<HeaderBean> dataList;
    // 多图
    public static List<List<WfxImgsBean>> imgsData;
    // 回复
    public static List<List<ReplayBean>> repData;
    //单选的类别
    public static List<HeaderBean> serverDataList;
    //点赞状态
    public static List<String> replies;
    private PullToRefreshView_Auto pull;
    private ListView myListView;
    private MyWFXTypeadapter fcAdapter;
    // 页数
    private int pagecount;
    /**
     * Set by both refresh gestures and cleared once a response adds rows.
     */
    private boolean ispull = false;
    /**
     * Passed only to the adapter; the request itself is built from page and typeid alone.
     */
    private int pagesize = 5;
    /**
     * 1-based page to request next; updateFirst resets it to 1 and onFooterRefresh advances it.
     */
    private int page = 1;
    /**
     * Replaced in onCreate by the "typeid" extra; queryData parses it with Integer.parseInt, so it
     * must be a decimal number.
     */
    private String typeid = "123";
    private TypeBean bean;
    private String title = "";

    /**
     * Written on the worker thread and read in the posted runnable after the request returns, for
     * pagecount, the beans, images, replies and errMsg.
     */
    private WFXlistInfo info;

    /**
     * Created on the main thread as the activity is built, so runnables posted to it run there and
     * may touch views.
     */
    private Handler myHandler = new Handler();

    private void initNoData() {
        noFile_View = (LoadFailedView) findViewById(R.id.noFile_View);
        noData_View = (LoadNODataView) findViewById(R.id.noData_View);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wfx_type);
        // The loading dialog stays up until the first response's posted runnable calls dismiss.
        DialogUtil.getInstance().getLoadDialog(this).show();
        dataList = new ArrayList<>();
        ListData = new ArrayList<>();
        replies = new ArrayList<>();
        imgsData = new ArrayList<>();
        repData = new ArrayList<>();
        serverDataList = new ArrayList<>();
        typeid = getIntent().getStringExtra("typeid");
        title = getIntent().getStringExtra("title");
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("broad_update_WFX");
        // Registered on the application context, so the matching unregisterReceiver in onDestroy
        // is needed to release this activity.
        AppApplication.getMyContext().registerReceiver(broadcastwfx, filter2);
        initAll();
        initNoData();
        settitlebar();
        queryData(true);
    }

    @Override
    public void initView() {
        myErroView = (ErroView) findViewById(R.id.myErroView);
        // The retry button on the error view shows a dialog and reloads from page 1.
        myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                DialogUtil.getInstance().getDialog(WFXTypeActivity.this).show();
                updateFirst();
            }
        });
        pull = (PullToRefreshView_Auto) findViewById(R.id.pull);
        pull.setOnHeaderRefreshListener(this);
        pull.setOnFooterRefreshListener(this);
        pull.setHeaderView(true);
        pull.setFooterViewVisable(true);
        pull.setEnablePullLoadMoreDataStatus(true);
        myListView = (ListView) findViewById(R.id.myListView);
        // The adapter receives these same list objects; queryData clears and appends them in
        // place, never reassigning them, and notifies the adapter after each change.
        fcAdapter = new MyWFXTypeadapter(WFXTypeActivity.this, ListData, imgsData, repData, pagesize, replies);
        myListView.setAdapter(fcAdapter);
        pull.setChildView(myListView);

    }

    public void settitlebar() {
        myTopViewBar = (TopTitleView) findViewById(R.id.myTopViewBar);
        // Falls back to the fixed title when the "title" extra is missing or empty.
        if (StringUtils.isEmpty(title)) {
            myTopViewBar.top_title.setText("微分享");
        } else {
            myTopViewBar.top_title.setText(title);
        }
        myTopViewBar.right_layout.setOnClickListener(this);
        if(TeamUtils.isWhile()){
            myTopViewBar.right_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.wfx_camero_blue));
        }else{
            myTopViewBar.right_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.wfx_camero));
        }
        myTopViewBar.right_btn.setVisibility(View.VISIBLE);
        myTopViewBar.back_layout.setVisibility(View.VISIBLE);
        myTopViewBar.back_txt.setVisibility(View.VISIBLE);
        myTopViewBar.right_layout.setVisibility(View.VISIBLE);

    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initData() {
    }

    public void queryData(final boolean flags) {
        // Drops the call if a request is already running; the flag is cleared on the main thread
        // once the response is handled, or in the catch below if starting the thread throws.
        synchronized (lock) {
            if (bRunning) return;
            bRunning = true;
        }
        try {
            myErroView.setVisibility(View.GONE);
            myErroView.pauGif();
            new Thread(new Runnable() {
                public void run() {
                    // Builds the request from the current page and the numeric typeid;
                    // postStringRequest runs on this worker thread, and info is then read on the
                    // main thread.
                    info = new WFXlistInfo(page,Integer.parseInt(typeid));
                    HttpConnect.postStringRequest(info);
                    myHandler.post(new Runnable() {
                        public void run() {
                            // Both refresh spinners are stopped and the busy flag is released
                            // before the response is checked, so a failed response still allows
                            // the next request.
                            pull.onHeaderRefreshComplete();
                            pull.onFooterRefreshComplete();
                            synchronized (lock) {
                                bRunning = false;
                            }
                            DialogUtil.getInstance().dismiss();
                            final JsonErroMsg myJsonErro = new JsonErroMsg(WFXTypeActivity.this, myErroView);
                            if (myJsonErro.checkJson_new(info)) {
                                pagecount = info.getPagecount();
                                // flags true means a refresh: every list is emptied first, so the
                                // new page replaces the rows; flags false appends the next page
                                // below the existing rows.
                                if (flags) {
                                    ListData.clear();
                                    imgsData.clear();
                                    repData.clear();
                                    replies.clear();
                                    fcAdapter.notifyDataSetChanged();
                                }
                                imgsData.addAll(info.getImgsList());
                                repData.addAll(info.getRepsList());
                                // If isList accepts the returned beans, posts and their like
                                // states are appended together. Otherwise, the error view with gif
                                // 4 appears, but only while ListData also passes isList, and it
                                // shows the server's errMsg, or the error_msg_5 string when errMsg
                                // is empty.
                                if (!StringUtils.isList(info.getBeans())) {
                                    ListData.addAll(info.getBeans());
                                    replies.addAll(info.getReplies());
                                    fcAdapter.notifyDataSetChanged();
                                    if (ispull) {
                                        ispull = false;
                                    }
                                } else {
                                    if (StringUtils.isList(ListData)) {
                                        myErroView.setVisibility(View.VISIBLE);
                                        myErroView.showGif(4);
                                        myErroView.getText1().setText(StringUtils.isEmpty(info.errMsg) ? getResources().getString(R.string.error_msg_5) : info.errMsg);
                                    }
                                }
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
    //更改过以后需更新界面
    @Override
    public void onResume() {
        super.onResume();
        // Needtofresh is a static flag on the posting screen; resetting it before reloading means
        // each time it is set triggers only one refresh.
        if (WfxSendTypeActivity.Needtofresh) {
            WfxSendTypeActivity.Needtofresh = false;
            queryData(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    public void initViewData() {
    }

    /**
     * Rebinds only the visible row whose post id matches, reusing its on-screen view: with rows 3
     * to 6 visible and a match at position 5, child 2 is passed to getView. Rows scrolled off
     * screen are left to normal binding.
     */
    private void updateSingleRow(ListView listView, long id) {
        if (listView != null) {
            int start = listView.getFirstVisiblePosition();
            int j = listView.getLastVisiblePosition();
            for (int i = start; i <= j; i++) {
                if (id == ((WfxlistBean) listView.getItemAtPosition(i)).getId()) {
                    View view = listView.getChildAt(i - start);
                    fcAdapter.getView(i, view, listView);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_layout://发表微分享

                // Wraps the category passed as the "bean" extra in a HeaderBean and appends it to
                // the static serverDataList before starting WfxSendTypeActivity.
                bean = (TypeBean) getIntent().getSerializableExtra("bean");
                HeaderBean headerBean = new HeaderBean();
                headerBean.setFid(bean.getFid());
                headerBean.setDisplayorder(bean.getDisplayorder());
                headerBean.setName(bean.getName());
                headerBean.setTypeid(bean.getTypeid());
                serverDataList.add(headerBean);
                // 如果是页面点击过来的，则是默认选择的上一个页面的类型
                serverDataList.get(0).setSelectFlag(true);
                startActivity(new Intent(this, WfxSendTypeActivity.class));
                break;
        }
    }

    //上拉加载更多
    @Override
    public void onFooterRefresh(PullToRefreshView_Auto view) {
        ispull = true;
        // Example: with pagecount 3, pages 1 and 2 each load one more page; at page 3 the footer
        // is hidden and the spinner stops.
        if (page < pagecount) {
            synchronized (lock) {
                // Checked here as well so that page is not advanced when queryData would drop the
                // call.
                if (bRunning) {
                    pull.onFooterRefreshComplete();
                    return;
                }
            }
            page++;
            queryData(false);
        } else {
            pull.setFooterViewVisable(false);
            pull.onFooterRefreshComplete();
        }
    }

    //下拉刷新
    @Override
    public void onHeaderRefresh(PullToRefreshView_Auto view) {
        updateFirst();
    }

    /**
     * Restarts paging at 1 and replaces the rows; used by pull-down, the error view's retry button
     * and the update broadcast.
     */
    private void updateFirst() {
        page = 1;
        ispull = true;
        queryData(true);
    }

    private Handler updatehandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The int stored under "position" is what updateSingleRow compares against post ids.
            updateSingleRow(myListView, msg.getData().getInt("position"));
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The lists are static and outlive the activity, so they are emptied here; the receiver is
        // removed from the same application context it was registered on.
        AppApplication.getMyContext().unregisterReceiver(broadcastwfx);
        dataList.clear();
        ListData.clear();
        replies.clear();
        imgsData.clear();
        repData.clear();
        serverDataList.clear();
    }
    private BroadcastReceiver broadcastwfx = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            // Any broadcast with this action reloads the list from page 1.
            if (intent.getAction().equals("broad_update_WFX")) {
                updateFirst();
            }
        }
    };
}
