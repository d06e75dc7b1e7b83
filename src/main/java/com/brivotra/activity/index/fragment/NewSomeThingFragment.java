/*
 * Shows one home-page tab: a pull-to-refresh news list below a header view that holds a notice
 * row, a grid of module entries and a banner block. onActivityCreated wires the list, pull view
 * and header, then either seeds myAbst from IndexFragment's static beans or calls queryData.
 * queryData runs the HTTP request on a worker thread and posts the result back through mHandler,
 * where initUi hands the list to the adapter. Header content is redrawn on each
 * "index_load_header" broadcast from IndexFragment's static hotlifemods and banner4 lists.
 * bRunning, guarded by lock, keeps at most one request in flight.
 */
package com.brivotra.activity.index.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.Tools.UtilTool.ADSUtil;
import com.pridania.app.AppApplication;
import com.pridania.bbs.bean.Mods;
import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.activity.ClearWebViewActivity;
import com.brivotra.activity.index.adapter.News_pic_Adapter;
import com.brivotra.activity.index.entity.Index_Send_bean;
import com.brivotra.activity.index.entity.Index_newslist_bean;
import com.brivotra.activity.index.info.Index_NewsList_Abst;
import com.brivotra.activity.index.utils.IndexScrollTop;
import com.brivotra.activity.index.utils.TabBaseFragment;
import com.brivotra.app.URLApiInfo;
import com.brivotra.huodong.HuoDongActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.myviews.PullToRefreshView_SX;
import com.brivotra.newbbs.acty.Bbs_Detial_Web_Acty;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.cyvimex.linquanbbs.R;
import com.melmevio.person_mode.activity.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页子模块，采用动态加载
 */
public class NewSomeThingFragment extends TabBaseFragment implements AbsListView.OnScrollListener,
        PullToRefreshView_SX.OnHeaderRefreshListener, PullToRefreshView_SX.OnFooterRefreshListener,
        View.OnClickListener {

    private ListView lv;
    /**
     * Bean read from the "index_bean" extra of the header broadcast; it stays null until the first
     * broadcast arrives, and showGongGao and the notice click both check for that.
     */
    private Index_Send_bean myGGAbst;
    /**
     * Passed to the adapter when it is built; initUi later hands the adapter myAbst's list through
     * setData instead.
     */
    private ArrayList<Index_newslist_bean> data = new ArrayList<Index_newslist_bean>();
    private News_pic_Adapter myAdapter;
    /**
     * Request and result holder for the news list; onCreateView sets its type to "1", and pageNum
     * counts pages, raised by one just before each request.
     */
    private Index_NewsList_Abst myAbst;
    private PullToRefreshView_SX myPullRefresh;
    private LinearLayout noticeLayout, grad_layout, banner_layout;
    private RelativeLayout luantan1, luantan2, luantan3, luantan4;
    private LinearLayout banner_two, center_Ad_1, center_Ad_2;
    private View center_jian;// 分隔线
    /**
     * True while every list row fits on screen (set in onScroll); resetListViewState then leaves
     * the list where it is.
     */
    private boolean isNoRestListView = false;
    private int headHeight = 0;
    /**
     * Last state from onScrollStateChanged; 0 is the idle state, and onScroll forwards to
     * baseListener only while it is not 0.
     */
    private int scrollState = 0;
    private IndexScrollTop indexListener;
    private View headerView = null;
    private View myView;
    public Toast_Dialog_My toastMy;// 加载信息
    /**
     * Holds myAbst while a request is running; the worker thread adds it and the main-thread
     * result handler removes it.
     */
    public List<MyHttpAbst> myAbstList = new ArrayList<MyHttpAbst>();

    /**
     * Set by queryData before it starts the worker thread and cleared in the posted result handler
     * or when starting the thread fails; read and written only under lock.
     */
    public boolean bRunning = false;
    public Object lock = new Object();// 锁，控制重复点击

    private void showGongGao() {
        // TextUtils.isEmpty treats a null title as empty, so a bean without a title hides the
        // notice row just as a missing bean does.
        if (myGGAbst == null || TextUtils.isEmpty(myGGAbst.getTitle())) {
            noticeLayout.setVisibility(View.GONE);
        } else {
            noticeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Splits IndexFragment.hotlifemods into rows: up to four entries go into center_Ad_1 only;
     * with more, the first four fill center_Ad_1 and all the rest fill center_Ad_2, with the
     * separator shown. Example: 6 entries give 0–3 in the first row and 4–5 in the second.
     */
    private void showCenter8_2() {
        if (!StringUtils.isList(IndexFragment.hotlifemods)) {
            grad_layout.setVisibility(View.VISIBLE);
            List<Mods> data = new ArrayList<Mods>();
            for (int i = 0; i < IndexFragment.hotlifemods.size(); i++) {
                Mods mods = IndexFragment.hotlifemods.get(i);
                // Writes the index into the shared Mods objects of the static list, and
                // data1/data2 reuse those same objects, so each entry keeps its position in the
                // full list whichever row shows it.
                mods.setPosition(i);
                data.add(mods);
            }
            if (IndexFragment.hotlifemods.size() > 0 && IndexFragment.hotlifemods.size() <= 4) {
                center_Ad_1.setVisibility(View.VISIBLE);
                center_Ad_2.setVisibility(View.GONE);
                center_jian.setVisibility(View.GONE);
                addSonView(center_Ad_1, data);
            } else if (IndexFragment.hotlifemods.size() > 4) {
                center_Ad_1.setVisibility(View.VISIBLE);
                center_Ad_2.setVisibility(View.VISIBLE);
                center_jian.setVisibility(View.VISIBLE);
                List<Mods> data1 = new ArrayList<Mods>();
                for (int i = 0; i < 4; i++) {
                    data1.add(IndexFragment.hotlifemods.get(i));
                }
                addSonView(center_Ad_1, data1);
                List<Mods> data2 = new ArrayList<Mods>();
                for (int i = 4; i < IndexFragment.hotlifemods.size(); i++) {
                    data2.add(IndexFragment.hotlifemods.get(i));
                }
                addSonView(center_Ad_2, data2);
            }
        } else {
            // This branch hides the grid and both rows but leaves center_jian as it was.
            grad_layout.setVisibility(View.GONE);
            center_Ad_1.setVisibility(View.GONE);
            center_Ad_2.setVisibility(View.GONE);
        }
    }

    private void showBanner() {
        try {
            if (!StringUtils.isList(IndexFragment.banner4)) {
                banner_layout.setVisibility(View.VISIBLE);
                // One or two banners hide the second banner row; three or four show it; any other
                // size leaves banner_two's visibility unchanged.
                switch (IndexFragment.banner4.size()) {
                    case 1:
                    case 2:
                        banner_two.setVisibility(View.GONE);
                        break;
                    case 3:
                    case 4:
                        banner_two.setVisibility(View.VISIBLE);
                        break;
                }
            } else {
                banner_layout.setVisibility(View.GONE);
            }
        } catch (Exception ec) {
            ec.printStackTrace();
        }
    }

    /**
     * 添加子view
     *
     * @param ly
     * @param data
     */
    private void addSonView(LinearLayout ly, final List<Mods> data) {
        try {
            // Clearing first keeps repeated header broadcasts from stacking duplicate children in
            // the same row.
            ly.removeAllViews();
            // Each child is a quarter of the screen width, so four fill a row; with windowWidth
            // 1080 each is 270 px. The receiver sets windowWidth before this runs; while it is
            // still 0 every child gets width 0.
            int ww = windowWidth / 4;
            for (int i = 0; i < data.size(); i++) {
                View arg1 = LayoutInflater.from(getActivity()).inflate(R.layout.index_center_item_sun, null);
                final Mods bean = data.get(i);
                LinearLayout ff_layout = (LinearLayout) arg1.findViewById(R.id.ff_layout);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ww, LinearLayout.LayoutParams.WRAP_CONTENT);
                ff_layout.setLayoutParams(lp);
                arg1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every grid tap closes IndexFragment's popup first, then passes the
                        // tapped Mods with index 0 to ADSUtil.jump.
                        IndexFragment.closePop();
                        ADSUtil.jump(getActivity(), bean, 0);
                    }
                });
                ly.addView(arg1);
            }
        } catch (Exception ec) {
            ec.printStackTrace();
        }
    }

    private void index_initView() {
        // headerView must already be inflated; onActivityCreated inflates it just before calling
        // this.
        noticeLayout = (LinearLayout) headerView.findViewById(R.id.focus_gonggao);
        grad_layout = (LinearLayout) headerView.findViewById(R.id.grad_layout);
        banner_layout = (LinearLayout) headerView.findViewById(R.id.banner_layout);
        luantan1 = (RelativeLayout) headerView.findViewById(R.id.luantan1);
        luantan2 = (RelativeLayout) headerView.findViewById(R.id.luantan2);
        luantan3 = (RelativeLayout) headerView.findViewById(R.id.luantan3);
        luantan4 = (RelativeLayout) headerView.findViewById(R.id.luantan4);
        banner_two = (LinearLayout) headerView.findViewById(R.id.banner_two);
        center_Ad_1 = (LinearLayout) headerView.findViewById(R.id.center_Ad_1);
        center_Ad_2 = (LinearLayout) headerView.findViewById(R.id.center_Ad_2);
        center_jian = headerView.findViewById(R.id.center_jian);
        index_initEvent();
    }

    private void index_initEvent() {
        // The fragment itself handles these clicks; onClick tells them apart by view id.
        headerView.findViewById(R.id.qiandao_btn).setOnClickListener(this);
        headerView.findViewById(R.id.rmhd_btn).setOnClickListener(this);
        luantan1.setOnClickListener(this);
        luantan2.setOnClickListener(this);
        luantan3.setOnClickListener(this);
        luantan4.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);
    }

    /**
     * 注册头部加载的广播
     */
    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so header broadcasts sent while the
        // fragment is stopped are not received.
        IntentFilter filter = new IntentFilter();
        filter.addAction("index_load_header");
        getActivity().registerReceiver(downReceiver, filter);
    }

    @Override
    public void onStop() {
        getActivity().unregisterReceiver(downReceiver);
        super.onStop();
    }

    /**
     * 广播接收
     */
    private BroadcastReceiver downReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals("index_load_header")) {
                    // The width is refreshed on each broadcast before showCenter8_2, because
                    // addSonView sizes its children from it.
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    windowWidth = dm.widthPixels;
                    myGGAbst = (Index_Send_bean) intent
                            .getSerializableExtra("index_bean");
                    showGongGao();
                    showCenter8_2();
                    showBanner();
                    // The header height always comes from IndexFragment.headView_Height rather
                    // than from its own content.
                    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT, IndexFragment.headView_Height);
                    headerView.setLayoutParams(lp);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Runs for every click, including ids the switch does not handle.
        IndexFragment.closePop();
        switch (v.getId()) {
            case R.id.rmhd_btn:// 热门活动
                Intent intent = new Intent(getActivity(), HuoDongActivity.class);
                intent.putExtra("title", "福利活动");
                startActivity(intent);
                MobclickAgent.onEvent(getActivity(), "main_hot",
                        "onclick");
                break;
            case R.id.qiandao_btn:// 签到
                // With no logged-in user or an empty auth value the login screen opens; otherwise
                // the web view loads URLApiInfo.qiandao_sign.
                if (AppApplication.userItem == null || TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
                    LoginActivity.startMine(getActivity(), null);
                } else {
                    MobclickAgent.onEvent(getActivity(), "main_sign",
                            "onclick");
                    Intent intent1 = new Intent(getActivity(), ClearWebViewActivity.class);
                    intent1.putExtra("URL",
                            URLApiInfo.qiandao_sign);
                    intent1.putExtra("title", "签到");
                    startActivity(intent1);
                }
                break;
            case R.id.focus_gonggao:// 公告
                // The notice opens only when the bean has an id, which is parsed to an int and
                // passed as "tid".
                if (myGGAbst != null && !StringUtils.isEmpty(myGGAbst.getId())) {
                    Intent it = new Intent(getActivity(),
                            Bbs_Detial_Web_Acty.class);
                    it.putExtra("tid", Integer.parseInt(myGGAbst.getId()));
                    it.putExtra("name", getResources().getString(R.string.index_first));
                    startActivity(it);
                }
                break;
            case R.id.luantan1:
                try {
                    // Each luantan view N uses banner4 entry N-1 and passes the same index to
                    // ADSUtil.jump. If banner4 has fewer entries, get throws, the catch prints it
                    // and nothing opens.
                    if (!StringUtils.isList(IndexFragment.banner4)) {
                        MobclickAgent.onEvent(getActivity(), "mainFour",
                                "onclick");
                        MobclickAgent.onEvent(getActivity(),
                                "mainFour_one", "onclick");
                        ADSUtil.jump(getActivity(), IndexFragment.banner4.get(0), 0);
                    }
                } catch (Exception ec) {
                    ec.printStackTrace();
                }
                break;
            case R.id.luantan2:
                try {
                    if (!StringUtils.isList(IndexFragment.banner4)) {
                        MobclickAgent.onEvent(getActivity(), "mainFour",
                                "onclick");
                        MobclickAgent.onEvent(getActivity(),
                                "mainFour_two", "onclick");
                        ADSUtil.jump(getActivity(), IndexFragment.banner4.get(1), 1);
                    }
                } catch (Exception ec) {
                    ec.printStackTrace();
                }
                break;
            case R.id.luantan3:
                try {
                    if (!StringUtils.isList(IndexFragment.banner4)) {
                        MobclickAgent.onEvent(getActivity(), "mainFour",
                                "onclick");
                        MobclickAgent.onEvent(getActivity(),
                                "mainFour_three", "onclick");
                        ADSUtil.jump(getActivity(), IndexFragment.banner4.get(2), 2);
                    }
                } catch (Exception ec) {
                    ec.printStackTrace();
                }
                break;
            case R.id.luantan4:
                try {
                    if (!StringUtils.isList(IndexFragment.banner4)) {
                        MobclickAgent.onEvent(getActivity(), "mainFour",
                                "onclick");
                        MobclickAgent.onEvent(getActivity(),
                                "mainFour_four", "onclick");
                        ADSUtil.jump(getActivity(), IndexFragment.banner4.get(3), 3);
                    }
                } catch (Exception ec) {
                    ec.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 屏幕宽度
     */
    public int windowWidth = 0;
    /**
     * Created with the fragment, so it is bound to the looper of the thread that built the
     * fragment; queryData posts its results through it.
     */
    private Handler mHandler = new Handler();
    /**
     * True until the first initUi, which then sends "index_load_advlist" once; reloadFromFirstPage
     * and updateData set it true again.
     */
    private boolean loadFirst = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates the layout and prepares the request; the list is wired in
        // onActivityCreated, once myView exists.
        myView = inflater.inflate(R.layout.index_son_fragment, container, false);
        toastMy = new Toast_Dialog_My(getActivity());
        myAbst = new Index_NewsList_Abst();
        myAbst.type = "1";
        return myView;
    }

    /**
     * 从第一页重新加载
     */
    @Override
    public void reloadFromFirstPage() {
        try {
            loadFirst = true; // 更换来源时，状态为true
            // Re-enables the footer and load-more, since onFooterRefresh turns both off when the
            // last page is reached.
            myPullRefresh.setFooterViewVisable(true);
            myPullRefresh.setEnablePullLoadMoreDataStatus(true);
            queryData(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lv = (ListView) myView.findViewById(R.id.lv);
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.index_center_sun, null);
        myAdapter = new News_pic_Adapter(getActivity(), data);
        // addHeaderView runs before setAdapter, which older Android versions require; the header
        // takes list position 0.
        lv.addHeaderView(headerView);
        lv.setAdapter(myAdapter);
        lv.setOnScrollListener(this);
        if (baseListener != null) {
            baseListener.restScrollState();
        }
        myPullRefresh = (PullToRefreshView_SX) myView.findViewById(R.id.myPullRefresh);
        myPullRefresh.setHeaderView(true);
        myPullRefresh.setOnHeaderRefreshListener(this);
        myPullRefresh.setOnFooterRefreshListener(this);
        myPullRefresh.setFooterViewVisable(true);
        myPullRefresh.setEnablePullLoadMoreDataStatus(true);
        // Forwards header movement from the pull view to whatever listener setIndexListener
        // stored, if any.
        myPullRefresh.setIndexListener(new IndexScrollTop() {
            @Override
            public void moveHeader(int topMargin) {
                if (indexListener != null) {
                    indexListener.moveHeader(topMargin);
                }
            }

        });
        index_initView();
        // For type 0 with typenums 0, or for type 1, the beans IndexFragment already holds are
        // used as the first page without a request; type 0 with other typenums fetches page 1, and
        // any other type loads nothing here.
        switch (IndexFragment.type) {
            case 0:
                if (IndexFragment.typenums == 0) {
                    if (!StringUtils.isList(IndexFragment.beans)) {
                        myAbst.pageNum++; // 这里页码+1，下次在请求时就是加载第2页
                        myAbst.setInit(IndexFragment.allpage, IndexFragment.beans);
                        initUi();
                    }
                } else {
                    queryData(true);
                }
                break;
            case 1:
                if (!StringUtils.isList(IndexFragment.beans)) {
                    myAbst.pageNum++; // 这里页码+1，下次在请求时就是加载第2页
                    myAbst.setInit(IndexFragment.allpage, IndexFragment.beans);
                    initUi();
                }
                break;

        }
    }

    public void setIndexListener(IndexScrollTop indexListener) {
        this.indexListener = indexListener;
    }

    @Override
    public void resetHeaderView(int height) {

    }

    /**
     * 重置listview状态
     *
     * @param scrollHeight
     */
    @Override
    public void resetListViewState(int scrollHeight) {
        // Does nothing while all rows fit on screen. Otherwise it places row 1 (the first row
        // after the header) at scrollHeight from the top when scrollHeight is nonzero or the
        // header is still the first visible row. Example: scrollHeight 0 with first visible 0
        // scrolls the header out; with first visible 3 nothing moves.
        if (!isNoRestListView) {
            if (lv != null) {
                if (scrollHeight != 0 || lv.getFirstVisiblePosition() < 1)
                    lv.setSelectionFromTop(1, scrollHeight);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        try {
            // totalItemCount > 1 means the header plus at least one news row; when they all fit,
            // baseListener is told and later resets are skipped.
            if (visibleItemCount == totalItemCount && totalItemCount > 1) {
                baseListener.onScroll(view, firstVisibleItem, visibleItemCount,
                        totalItemCount);
                isNoRestListView = true;
            } else {
                isNoRestListView = false;
            }
            if (baseListener != null) {
                if (scrollState != 0)
                    baseListener.onScroll(view, firstVisibleItem, visibleItemCount,
                            totalItemCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView_SX view) {
        reloadFromFirstPage();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView_SX view) {
        // At the last page it shows the message and turns off the footer and load-more until
        // reloadFromFirstPage or updateData turns them on again; otherwise the next page is
        // queried without resetting.
        if (!myAbst.isNextPage) {
            toastMy.toshow(getResources().getString(R.string.lastpage));
            myPullRefresh.setFooterViewVisable(false);
            myPullRefresh.onFooterRefreshComplete();
            myPullRefresh.setEnablePullLoadMoreDataStatus(false);
        } else {
            queryData(false);
        }
    }

    /**
     * flags -- 查询是更新全部还是添加部分
     *
     * @param flags
     */
    public void queryData(final boolean flags) {
        // Only one request runs at a time: a call made while bRunning is true returns at once
        // without fetching anything.
        synchronized (lock) {
            if (bRunning) { // 防止连续点击，创建多个未执行完成的异步
                return;
            }
            bRunning = true;
        }
        try {
            Thread mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    myAbstList.add(myAbst);
                    // A full reload sets pageNum to 0 so the increment below makes it 1; an append
                    // just raises it, e.g. from 1 to request page 2.
                    if (flags) {
                        myAbst.pageNum = 0;
                        myAbst.setCheck();
                    }
                    myAbst.pageNum++;
                    // Runs on the worker thread; its result in myAbst is read only in the runnable
                    // posted back to mHandler.
                    HttpConnect.postStringRequest(myAbst);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                synchronized (lock) {
                                    // Cleared before any UI work, so an exception later in this
                                    // handler does not keep blocking later queryData calls.
                                    bRunning = false;
                                }
                                myPullRefresh.onHeaderRefreshComplete();
                                myPullRefresh.onFooterRefreshComplete();
                                if (!StringUtils.isList(myAbstList)) {
                                    myAbstList.remove(myAbst);
                                }
                                JsonErroMsg myJsonErro = new JsonErroMsg(getActivity(), IndexFragment.myErroView);
                                // On a failed check load-more is turned off and the loading dialog
                                // shown by updateData is dismissed; on success an empty list sends
                                // "index_load_nodata", and anything else goes to initUi.
                                if (!myJsonErro.checkJson_new(myAbst)) {
                                    myPullRefresh.setFooterViewVisable(false);
                                    myPullRefresh.onFooterRefreshComplete();
                                    myPullRefresh.setEnablePullLoadMoreDataStatus(false);
                                    DialogUtil.getInstance().dismiss();
                                } else {
                                    if (StringUtils.isList(myAbst.getArrayList())) {
                                        Intent updateIntent_end = new Intent();
                                        updateIntent_end.setAction("index_load_nodata");
                                        updateIntent_end.putExtras(updateIntent_end);
                                        AppApplication.getMyContext().sendBroadcast(updateIntent_end);
                                    } else {
                                        initUi();
                                    }
                                }
                            } catch (Exception exc) {
                                exc.printStackTrace();
                            }
                        }
                    });
                }
            });
            mThread.start();
        } catch (Exception exc) {
            exc.printStackTrace();
            // Clears the flag when creating or starting the thread throws; otherwise every later
            // queryData call would return at once.
            synchronized (lock) {
                bRunning = false;
            }
        }
    }

    /**
     * 初始化Ui
     */
    private void initUi() {
        // The first call after a load or reload sends "index_load_advlist" for type 0 with
        // typenums 0 or for type 1; every call then shows myAbst's whole list in the adapter.
        if (loadFirst) {
            loadFirst = false;
            switch (IndexFragment.type) {
                case 0:
                    if (IndexFragment.typenums == 0) {
                        Intent updateIntent_end = new Intent();
                        updateIntent_end.setAction("index_load_advlist");
                        AppApplication.getMyContext().sendBroadcast(updateIntent_end);
                    }
                    break;
                case 1:
                    Intent updateIntent_end = new Intent();
                    updateIntent_end.setAction("index_load_advlist");
                    AppApplication.getMyContext().sendBroadcast(updateIntent_end);
                    break;
            }
        }
        myAdapter.setData(myAbst.getArrayList());
    }

    @Override
    public void updateData() {
        // Shows the loading dialog, re-enables the footer and load-more, and reloads from page 1,
        // sending "index_load_advlist" again on the first initUi.
        loadFirst = true; // 更换来源时，状态为true
        DialogUtil.getInstance().getLoadDialog(getActivity()).show();
        myPullRefresh.setFooterViewVisable(true);
        myPullRefresh.setEnablePullLoadMoreDataStatus(true);
        queryData(true);
    }

}
