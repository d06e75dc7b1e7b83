/*
 * Shows a social feed in two alternative lists inside one layout. The "latest" view is a staggered
 * XListView filled by queryData(pageindex, type) through Wfx_Pub_Abst and StaggeredAdapter. Every
 * other category uses a PullToRefreshView ListView filled by queryData() through WFXlistInfo and
 * MyWFXadapter. Both loaders share the inherited lock/bRunning flag, so only one request runs at a
 * time. Each loader does its network call on a new thread and applies results on the UI thread.
 * Both also rebuild the horizontal category header from the server's category list, and qureyWho
 * picks the loader from typeid.
 */
package com.brivotra.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Tools.errorViews.LoadFailedView;
import com.Tools.errorViews.LoadNODataView;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.pridania.view.PullToRefreshView;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.activity.WfxSendActivity;
import com.brivotra.activity.WfxinfoActivity;
import com.brivotra.adapter.HeardAdapter;
import com.brivotra.adapter.MyWFXadapter;
import com.brivotra.app.BaseFragment;
import com.brivotra.entity.HeaderBean;
import com.brivotra.entity.ReplayBean;
import com.brivotra.entity.WfxImgsBean;
import com.brivotra.entity.WfxlistBean;
import com.brivotra.info.WFXlistInfo;
import com.brivotra.info.Wfx_Pub_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.HorizontialListView;
import com.brivotra.myviews.xmfpubu.XListView;
import com.brivotra.myviews.xmfpubu.entity.DuitangInfo;
import com.brivotra.utils.SmileyParser;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 瀑布流
 */
public class WFX_PubuFragment extends BaseFragment implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, XListView.IXListViewListener {
    private TitleBar mytitlebar;

    private PullToRefreshView pull;
    private ListView myListView;
    /**
     * Built once in initView over the same list instances that queryData() fills, so the lists
     * must be cleared in place, never reassigned.
     */
    private MyWFXadapter fcAdapter;
    /**
     * Result of the most recent queryData() request; the posted UI runnable reads it after the
     * worker thread has filled it.
     */
    private WFXlistInfo info;

    private LinearLayout new_ly;
    private LinearLayout remen_ly;

    /**
     * Total page count reported by the last successful queryData(); onFooterRefresh stops paging
     * once page reaches it.
     */
    private int pagecount;
    /**
     * ispull==true，下拉加载
     */
    private boolean ispull = false;

    // 顶部
    private HorizontialListView myhorlist;
    private HeardAdapter myHeardAdapter;

    /**
     * Holds only the server-supplied categories, without the two fixed entries; the camera button
     * in onClick requires it to be non-empty.
     */
    public static List<HeaderBean> serverDataList;
    /**
     * Header entries shown by HeardAdapter: the two fixed entries from testData followed by the
     * server categories.
     */
    public List<HeaderBean> dataList;
    public List<WfxlistBean> ListData;
    /**
     * imgsData and repData grow in step with ListData, one inner list per feed item, and are
     * cleared together with it.
     */
    public List<List<WfxImgsBean>> imgsData;
    public List<List<ReplayBean>> repData;
    public List<String> replies;

    /**
     * Index of the highlighted header entry, passed back to HeardAdapter whenever the header is
     * rebuilt.
     */
    private int selectindex = 0;
    private int pagesize = 5;
    private int page = 1;
    /**
     * -99 selects the staggered "latest" list; any other value is sent as the category id in
     * WFXlistInfo.
     */
    private int typeid = -1;

    /**
     * Created on the UI thread with the fragment, so runnables posted to it from worker threads
     * run on the UI thread.
     */
    private Handler myHandler = new Handler();

    private void initNoData() {
        noFile_View = (LoadFailedView) myView.findViewById(R.id.noFile_View);
        noData_View = (LoadNODataView) myView.findViewById(R.id.noData_View);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.wfx_pubu_tab, container, false);
        // The loading dialog stays up until the first request finishes and pdClose or the
        // staggered loader dismisses it.
        DialogUtil.getInstance().getLoadDialog(myActivity).show();
        // 块级
        dataList = new ArrayList<>();
        // 回复内容
        replies = new ArrayList<>();
        // 动态
        ListData = new ArrayList<>();
        // 图片
        imgsData = new ArrayList<>();
        // 回复题目
        repData = new ArrayList<>();

        serverDataList = new ArrayList<>();

        // Both receivers are registered on the application context here and unregistered in
        // onDestroyView. The two calls must stay paired, because unregistering a receiver that is
        // not registered throws.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("broad_update_skin");
        AppApplication.getMyContext().registerReceiver(broadcastReceiver, intentFilter);
        IntentFilter intentFilterWfx = new IntentFilter();
        intentFilterWfx.addAction("broad_update_WFX");
        AppApplication.getMyContext().registerReceiver(broadcastwfx, intentFilterWfx);

        // initNoData, initView, initHead and initPuBu must run before qureyWho, because its
        // branches touch the views and adapters they assign.
        initAll();

        initNoData();
        settitlebar();
        InitLayout();
        initHead();
        initView();

        // 初始化瀑布流的部分
        initPuBu();

        // 表示第一次进入
        typeid = -99;
        // Column width for the two-column staggered list: half the screen width after a 30dp
        // margin. For example, 1080px at density 3 gives a 90px margin and (1080 - 90) / 2 = 495.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        imageWidth = ((dm.widthPixels - margin) / 2);
        // typeid is -99 at this point, so this shows new_ly and starts the first staggered load.
        qureyWho();
        return myView;
    }

    private void initView() {
        pull = (PullToRefreshView) myView.findViewById(R.id.pull);
        pull.setOnHeaderRefreshListener(this);
        pull.setOnFooterRefreshListener(this);
        myListView = (ListView) myView.findViewById(R.id.myListView);

        // pagesize is handed to the adapter, but the adapter is attached to myListView only after
        // queryData() receives items.
        fcAdapter = new MyWFXadapter(getActivity(), ListData, imgsData, repData, pagesize, replies);
    }

    public void settitlebar() {
        mytitlebar = (TitleBar) myView.findViewById(R.id.mytitlebar);
        mytitlebar.titleTV.setText("Biu");
        mytitlebar.backTV.setVisibility(View.GONE);
        mytitlebar.back_layout.setVisibility(View.GONE);
        mytitlebar.leftIM.setVisibility(View.GONE);
        mytitlebar.rightIM.setVisibility(View.VISIBLE);
        mytitlebar.leftTV.setVisibility(View.GONE);
        // Only the right camera icon is made visible; onClick reacts only to its id.
        mytitlebar.rightIM.setOnClickListener(this);
        mytitlebar.leftIM.setOnClickListener(this);
        mytitlebar.setRightIM(R.drawable.wfx_camero);

    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initData() {

    }

    /**
     * Clears the busy flag before dismissing the dialog so the next refresh or page request is
     * accepted.
     */
    private void pdClose() {
        synchronized (lock) {
            bRunning = false;
        }
        DialogUtil.getInstance().dismiss();
    }

    /**
     * 查询数据
     */
    public void queryData() {
        // Returns at once while any request from either loader is in flight; the flag is set under
        // the lock so two callers cannot both pass.
        synchronized (lock) {
            if (bRunning) {
                return;
            }
            bRunning = true;

        }
        try {
            noData_View.setVisibility(View.GONE);
            noFile_View.setVisibility(View.GONE);

            // The HTTP call runs off the UI thread; all view and list changes are posted back
            // through myHandler.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Uses page and typeid as they are when the thread runs, so callers set them
                    // before calling.
                    info = new WFXlistInfo(page, typeid);
                    HttpConnect.postStringRequest(info);
                    myHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            // Both pull indicators are closed whichever gesture started the
                            // request.
                            pull.onHeaderRefreshComplete();
                            pull.onFooterRefreshComplete();
                            pdClose();
                            Log.i("ccc", "erroCode==" + info.erroCode);
                            // A non-zero error code shows the failure view, and its reload button
                            // restarts from page 1 via updateFirst.
                            if (info.erroCode != 0) {
                                try {
                                    noData_View.setVisibility(View.GONE);
                                    noFile_View.setVisibility(View.VISIBLE);
                                    noFile_View.errText.setText("哎呀 ...出错啦!");
                                    noFile_View.reload.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View arg0) {
                                            updateFirst();
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // The header is rebuilt only when categories come back: testData
                                // resets it to the two fixed entries, then server entries are
                                // appended.
                                pagecount = info.getPagecount();
                                if (!StringUtils.isList(info.getPs())) {
                                    testData();
                                    dataList.addAll(info.getPs());

                                    serverDataList.clear();
                                    serverDataList.addAll(info.getPs());
                                    myHeardAdapter.setData(dataList, selectindex);
                                    myHeardAdapter.notifyDataSetChanged();
                                }
                                // Image and reply lists are appended page by page, matching the
                                // order of the feed items added below.
                                imgsData.addAll(info.getImgsList());
                                repData.addAll(info.getRepsList());
                                if (!StringUtils.isList(info.getBeans())) {
                                    ListData.addAll(info.getBeans());
                                    replies.addAll(info.getReplies());
                                    // The adapter is re-set on every successful page. It shares
                                    // the lists by reference, so the new rows come from the
                                    // in-place additions.
                                    myListView.setAdapter(fcAdapter);
                                    fcAdapter.notifyDataSetChanged();
                                    if (ispull) {
                                        ispull = false;
                                        // After a paging load the list jumps near the start of the
                                        // new page. For page 3, it selects position (3 - 1) * 10 -
                                        // 1 = 19.
                                        if (page > 1) {
                                            myListView.setSelection((page - 1) * 10 - 1);
                                        }
                                    }
                                } else if (StringUtils.isList(ListData)) {
                                    Log.i("ccc", "ListData___no");
                                    noData_View.setVisibility(View.VISIBLE);
                                    noFile_View.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                }
            }).start();

        } catch (Exception ex) {
            // Catches failures while starting the thread and releases the busy flag, since no
            // posted runnable would clear it.
            ex.printStackTrace();
            synchronized (lock) {
                bRunning = false;
            }
        }

    }

    /**
     * WfxSendActivity.Needtofresh is a static flag read here on return to the fragment. The first
     * branch handles the latest view; the other reloads the category list from page 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (WfxSendActivity.Needtofresh) {
            // The flag is cleared before reloading so a later resume does not repeat the refresh.
            if (-99 == typeid) {
                WfxSendActivity.Needtofresh = false;
                // 第一次
                mAdapterView.setPullLoadEnable(false);
                DialogUtil.getInstance().getLoadDialog(myActivity).show();
                firstRef();
            } else {
                // 第二页
                mAdapterView.setPullLoadEnable(false);
                if (WfxSendActivity.Needtofresh) {
                    WfxSendActivity.Needtofresh = false;
                    page = 1;
                    ListData.clear();
                    imgsData.clear();
                    repData.clear();
                    replies.clear();
                    queryData();
                }

            }

        }
    }

    private void InitLayout() {
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    /**
     * Matches the two registerReceiver calls in onCreateView.
     */
    @Override
    public void onDestroyView() {
        AppApplication.getMyContext().unregisterReceiver(broadcastReceiver);
        AppApplication.getMyContext().unregisterReceiver(broadcastwfx);
        super.onDestroyView();
    }

    /**
     * Header taps reset every selection flag, mark the tapped entry and store its index. The
     * entry's typeid string becomes the new typeid, then qureyWho reloads the matching list.
     */
    private void initHead() {
        myhorlist = (HorizontialListView) myView.findViewById(R.id.myhorlist);
        myHeardAdapter = new HeardAdapter(myActivity, dataList);
        myhorlist.setAdapter(myHeardAdapter);

        myhorlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (dataList != null && dataList.size() > 0) {
                        for (int i = 0; i < dataList.size(); i++) {
                            dataList.get(i).setSelectFlag(false);
                        }
                        dataList.get(position).setSelectFlag(true);
                        selectindex = position;
                        myHeardAdapter.setData(dataList, selectindex);
                        myHeardAdapter.notifyDataSetChanged();

                        // 刷新数据

                        try {
                            // The fixed entries carry "-99" and "-100", so tapping the first
                            // returns to the staggered view. If parsing fails, typeid keeps its
                            // old value.
                            typeid = Integer.parseInt(dataList.get(position).getTypeid());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        DialogUtil.getInstance().getLoadDialog(myActivity).show();
                        qureyWho();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebinds only the visible row whose item id equals the given id by reusing its existing child
     * view, without a full notifyDataSetChanged.
     */
    private void updateSingleRow(ListView listView, long id) {
        if (listView != null) {
            int start = listView.getFirstVisiblePosition();
            int end = listView.getLastVisiblePosition();
            for (int i = start; i <= end; i++) {
                if (id == ((WfxlistBean) listView.getItemAtPosition(i)).getId()) {
                    // Children are indexed from the first visible row. If the first visible
                    // position is 4 and the match is at 6, the child is at index 2.
                    View view = listView.getChildAt(i - start);
                    fcAdapter.getView(i, view, listView);
                }
            }
        }
    }

    public static int praisePositon;
    /**
     * Reads the int stored under "position" in the message bundle and passes it to updateSingleRow
     * as the row id to match.
     */
    private Handler updatehandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateSingleRow(myListView, msg.getData().getInt("position"));
        }
    };

    /**
     * Clears the header list and re-adds the two fixed entries, "最新" (-99, preselected) and "热门"
     * (-100), ahead of the server categories.
     */
    private void testData() {
        dataList.clear();
        HeaderBean ibean = new HeaderBean();
        ibean.setName("最新");
        ibean.setTypeid("-99");
        ibean.setSelectFlag(true);
        dataList.add(ibean);

        HeaderBean ibean1 = new HeaderBean();
        ibean1.setName("热门");
        ibean1.setTypeid("-100");
        dataList.add(ibean1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tb_im_right:
                // StringUtils.isList is used here as the empty check: without server categories,
                // posting is refused with a toast.
                if (StringUtils.isList(serverDataList)) {
                    toastMy.toshow("数据请求失败，请重新加载!");
                } else {
                    for (int i = 0; i < serverDataList.size(); i++) {
                        serverDataList.get(i).setSelectFlag(false);
                    }
                    // Resets the shared WfxSendActivity.drrList before opening the post screen,
                    // creating a new list when the check reports it empty.
                    if (StringUtils.isList(WfxSendActivity.drrList)) {
                        WfxSendActivity.drrList = new ArrayList<>();
                    } else {
                        WfxSendActivity.drrList.clear();
                    }
                    // Preselects the first server category for the new post after clearing all
                    // flags.
                    serverDataList.get(0).setSelectFlag(true);
                    startActivity(new Intent(myActivity, WfxSendActivity.class));
                }
                break;

            default:
                break;
        }
    }

    /**
     * Set in onCreateView and sent with every Wfx_Pub_Abst request.
     */
    private int imageWidth;
    /**
     * Applies the current skin resource to the host activity whenever the skin-change broadcast
     * arrives.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            XYLog.i("Flag_focus", "Flag_focus收到广播啦啦啦~~~~~~~~~~~");
            if (intent.getAction().equals("broad_update_skin")) {
                XYLog.i("Flag_focus", "Flag_focus  BROAD_UPDATE_SKIN 收到广播啦啦啦~~~~~~~~~~~");
                getActivity().setTheme(new SkinSettingManager(getActivity()).getCurrentSkinRes());
            }
        }
    };
    /**
     * A "broad_update_WFX" broadcast reloads the category list from page 1.
     */
    private BroadcastReceiver broadcastwfx = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("broad_update_WFX")) {
                updateFirst();
            }
        }
    };

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        ispull = true;
        // Pages until the server's count is reached. With pagecount 3, a pull on page 3 shows the
        // last-page toast and disables further footer loading.
        if (page < pagecount) {
            page++;
            queryData();
        } else {
            toastMy.toshow("亲，已经是最后一页啦！");
            pull.setFooterViewVisable(false);
            pull.onFooterRefreshComplete();
            pull.setEnablePullLoadMoreDataStatus(false);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        updateFirst();
    }

    /**
     * Resets paging to page 1 and empties all four parallel lists in place. It notifies the
     * adapter so stale rows disappear, and re-enables the footer before querying.
     */
    private void updateFirst() {
        page = 1;
        ListData.clear();
        imgsData.clear();
        repData.clear();
        replies.clear();
        ispull = true;
        fcAdapter.notifyDataSetChanged();
        pull.setFooterViewVisable(true);
        pull.setEnablePullLoadMoreDataStatus(true);
        queryData();

    }

    /**
     * Chooses the loader by typeid: -99 shows the staggered layout and reloads it, and any other
     * value shows the category layout and reloads it from page 1.
     */
    private void qureyWho() {
        if (-99 == typeid) {
            new_ly.setVisibility(View.VISIBLE);
            remen_ly.setVisibility(View.GONE);

            // 最新

            mAdapterView.setPullLoadEnable(false);
            firstRef();
        } else {
            // 热门

            new_ly.setVisibility(View.GONE);
            remen_ly.setVisibility(View.VISIBLE);
            updateFirst();
        }
    }

    @Override
    public void onRefresh() {
        // Only checks the busy flag; queryData sets it when the request actually starts.
        synchronized (lock) {
            if (bRunning) {
                return;
            }
        }
        firstRef();

    }

    /**
     * Replaces the staggered adapter with an empty one, so the type-1 load that follows fills a
     * fresh list rather than prepending to old items.
     */
    private void firstRef() {
        currentPage = 1;
        mAdapter = new StaggeredAdapter();
        mAdapterView.setAdapter(mAdapter);
        queryData(currentPage, 1);

    }

    @Override
    public void onLoadMore() {
        synchronized (lock) {
            if (bRunning) {
                return;
            }
        }
        // Relies on myAbst from the previous staggered response to know if another page exists.
        if (!myAbst.isNextPage) {
            toastMy.toshow("已经是最后一页了");
            mAdapterView.setPullLoadEnable(false);
            mAdapterView.stopLoadMore();
        } else {
            queryData(++currentPage, 2);
        }
    }

    private XListView mAdapterView = null;
    private StaggeredAdapter mAdapter = null;
    /**
     * Page index for the staggered list; firstRef resets it to 1 and onLoadMore pre-increments it.
     */
    private int currentPage = 0;
    /**
     * Latest staggered response, replaced on each request and read by the posted runnable and by
     * onLoadMore.
     */
    private Wfx_Pub_Abst myAbst;

    /**
     * 查询数据
     */
    public void queryData(final int pageindex, final int type) {
        // type 1 means a refresh, whose items are prepended and the refresh indicator stopped;
        // type 2 means load-more, whose items are appended.
        synchronized (lock) {
            if (bRunning) {
                return;
            }
            bRunning = true;

        }
        try {
            new Thread(new Runnable() {
                public void run() {
                    // Sends the requested page together with the computed column width.
                    myAbst = new Wfx_Pub_Abst(pageindex, imageWidth);
                    HttpConnect.postStringRequest(myAbst);
                    mHandler.post(new Runnable() {
                        public void run() {
                            try {
                                // The busy flag is released first, so it is cleared even if later
                                // UI updates throw.
                                synchronized (lock) {
                                    bRunning = false;
                                }
                                DialogUtil.getInstance().dismiss();
                                if (myAbst.erroCode != 0) {
                                    mAdapterView.stopRefresh();
                                    mAdapterView.stopLoadMore();
                                    try {
                                        noData_View.setVisibility(View.GONE);
                                        noFile_View.setVisibility(View.VISIBLE);
                                        // Shows the server's message when present, otherwise a
                                        // default text. Reload restarts the staggered list through
                                        // firstRef.
                                        noFile_View.errText.setText(StringUtils.isEmpty(myAbst.errMsg) ? "哎呀 ...出错啦!" : myAbst.errMsg);
                                        noFile_View.reload.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View arg0) {
                                                firstRef();
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    if (!StringUtils.isList(myAbst.getDuitangs())) {
                                        // Load-more is disabled only when there is no next page
                                        // and the result fits in a single page; an empty result
                                        // also disables it.
                                        if (!myAbst.isNextPage && myAbst.getPagecount() == 1) {
                                            mAdapterView.setPullLoadEnable(false);
                                        } else {
                                            mAdapterView.setPullLoadEnable(true);
                                        }

                                        if (type == 1) {
                                            mAdapter.addItemTop(myAbst.getDuitangs());
                                            mAdapter.notifyDataSetChanged();
                                            mAdapterView.stopRefresh();
                                        } else if (type == 2) {
                                            mAdapterView.stopLoadMore();
                                            mAdapter.addItemLast(myAbst.getDuitangs());
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        mAdapterView.setPullLoadEnable(false);
                                    }

                                    // As in the other loader, the header is rebuilt from the fixed
                                    // entries plus the returned categories whenever any come back.
                                    if (!StringUtils.isList(myAbst.getPs())) {
                                        testData();
                                        dataList.addAll(myAbst.getPs());

                                        serverDataList.clear();
                                        serverDataList.addAll(myAbst.getPs());
                                        myHeardAdapter.setData(dataList, selectindex);
                                        myHeardAdapter.notifyDataSetChanged();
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

    /**
     * Looks up the staggered list and the two layouts that qureyWho toggles, and registers this
     * fragment for pull and load-more callbacks.
     */
    private void initPuBu() {
        mAdapterView = (XListView) myView.findViewById(R.id.list);// 瀑布流
        remen_ly = (LinearLayout) myView.findViewById(R.id.remen_ly);
        new_ly = (LinearLayout) myView.findViewById(R.id.new_ly);
        mAdapterView.setXListViewListener(this);
        // This adapter is not attached here; firstRef installs a new one before each first load.
        mAdapter = new StaggeredAdapter();
    }

    /**
     * Backs the staggered list with a LinkedList, so items can be prepended for refresh and
     * appended for paging.
     */
    public class StaggeredAdapter extends BaseAdapter {
        private LinkedList<DuitangInfo> mInfos;
        private SmileyParser parser;

        public StaggeredAdapter() {
            mInfos = new LinkedList<DuitangInfo>();
            // SmileyParser is initialised with the activity before its instance is taken, so
            // message text can be converted to emoticon spans.
            SmileyParser.init(getActivity());
            parser = SmileyParser.getInstance();

        }

        @Override
        public View getView(final int position, View convert_view, ViewGroup parent) {
            DuitangInfo duitangInfo = mInfos.get(position);
            final ViewHolder holder;
            // Standard holder pattern: views are looked up only when a row is inflated and are
            // reused afterwards through the tag.
            if (convert_view == null) {
                convert_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.infos_list, null);
                holder = new ViewHolder();

                holder.imageView = (ImageView) convert_view.findViewById(R.id.news_pic);
                holder.contentView = (TextView) convert_view.findViewById(R.id.news_title);
                holder.tv_see = (TextView) convert_view.findViewById(R.id.tv_see);
                holder.tv_shou = (TextView) convert_view.findViewById(R.id.tv_shou);
                convert_view.setTag(holder);

            } else {
                holder = (ViewHolder) convert_view.getTag();

            }
            // The listener is reattached on every bind, so a recycled row opens the detail screen
            // for its current position.
            convert_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    Intent intent = new Intent(getActivity(), WfxinfoActivity.class);

                    intent.putExtra("name", "详情");
                    intent.putExtra("praid", mInfos.get(position).getPraid());
                    intent.putExtra("tid", mInfos.get(position).getAlbid());
                    intent.putExtra("url", mInfos.get(position).getDetailurl());
                    // The detail screen receives praid, albid as "tid", the detail URL and the
                    // list position.
                    intent.putExtra("position", position);
                    getActivity().startActivity(intent);

                }
            });
            // Sizes the image from the item's own width and height, which gives the staggered row
            // heights.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(duitangInfo.getWidth(), duitangInfo.getHeight());
            holder.imageView.setLayoutParams(lp);

            holder.contentView.setText(parser.addSmileySpans(duitangInfo.getMsg()));
            holder.tv_see.setText(duitangInfo.getViews());
            holder.tv_shou.setText(duitangInfo.getPratimes());
            // Items without an image source show a plain colour instead of calling the image
            // loader.
            if (StringUtils.isEmpty(duitangInfo.getIsrc())) {
                holder.imageView.setImageResource(R.color.wfx_normal);
            } else {
                AppApplication.getGameImageLoader().DisplayImage(duitangInfo.getIsrc(), holder.imageView, R.drawable.empty_photo);
            }

            return convert_view;
        }

        class ViewHolder {
            ImageView imageView;
            TextView contentView;
            TextView timeView;
            TextView tv_see;
            TextView tv_shou;
        }

        @Override
        public int getCount() {
            return mInfos.size();
        }

        @Override
        public Object getItem(int arg0) {
            return mInfos.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // Every row reports id 0; rows are addressed by position only.
            return 0;
        }

        /**
         * Appends a page of items for load-more; the caller notifies the list afterwards.
         */
        public void addItemLast(List<DuitangInfo> datas) {
            mInfos.addAll(datas);
        }

        /**
         * Inserts a refreshed batch at the front, keeping its order.
         */
        public void addItemTop(List<DuitangInfo> datas) {
            mInfos.addAll(0, datas);
        }

    }
}
