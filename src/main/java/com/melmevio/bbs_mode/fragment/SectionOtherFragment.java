/*
 * Shows the threads of one thread type inside the section screen, loading pages through a single
 * SectionList_Abst on a worker thread and applying the result through the inherited mHandler. The
 * setters must run before onCreateView, which copies isOther and typeid into the request and
 * starts loading page 1. A header pull reloads from page 1 and a footer pull loads the next page
 * until isNextPage turns false. The inherited bRunning flag, guarded by lock, lets only one
 * request run at a time. When this is the current pager page, touches on the outer ScrollView
 * drive the pull header.
 */
package com.melmevio.bbs_mode.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.pridania.app.AppApplication;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.BaseNewFragment;
import com.melmevio.bbs_mode.activity.BbsSectionListActy;
import com.melmevio.bbs_mode.adapter.CustomStyleAdapter;
import com.melmevio.bbs_mode.info.SectionList_Abst;
import com.melmevio.bbs_mode.util.PullToRefreshView_YQ;
import com.melmevio.bbs_mode.util.YQListView;

/**
 * Threads of one thread type (typeid) of a section; count is its page index in the section pager
 */
public class SectionOtherFragment extends BaseNewFragment implements PullToRefreshView_YQ.OnHeaderRefreshListener,
        PullToRefreshView_YQ.OnFooterRefreshListener {

    /**
     * Inflated root; the findViewById lookups in initView read from it, so it has to be set before
     * initAll runs.
     */
    private View myView;

    private PullToRefreshView_YQ myPullRefresh;

    /**
     * The host must set this before onStart and before initViewData: the touch listener and the
     * list's parentScrollView both use it.
     */
    public ScrollView outer;
    private YQListView myListView;

    private CustomStyleAdapter listAdapter;

    /**
     * isOther and typeid reach myAbst only in onCreateView, so setting them later does not change
     * the request.
     */
    private boolean isOther = false;
    private String typeid;
    /**
     * Page index compared with BbsSectionListActy.fragmentPos in onStart to decide whether this
     * page takes the outer touch listener.
     */
    private int count;

    /**
     * One request object reused for every page; a refresh resets its pageNum and clears its data
     * instead of replacing it.
     */
    private SectionList_Abst myAbst = new SectionList_Abst();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_section_all, container, false);

        myAbst.setIsIndex(false);
        myAbst.setFid(BbsSectionListActy.fid);
        myAbst.setIsOther(isOther);
        myAbst.setTypeid(typeid);
        initAll();

        // myPullRefresh is assigned in initView, so this call relies on initAll having run it; if
        // headerRefreshing also fires onHeaderRefresh, the bRunning check drops the second
        // queryData.
        myPullRefresh.headerRefreshing();
        queryData(true);

        return myView;
    }

    /**
     * Last Y seen, updated on DOWN and after every MOVE, so each offset is a per-event delta, not
     * the total drag.
     */
    int mLastMotionY;

    @Override
    public void onStart() {

        // Only the page whose count equals the current pager position installs a listener, and
        // setOnTouchListener replaces whatever listener the shared outer view had.
        if (BbsSectionListActy.fragmentPos == count) {
            outer.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mLastMotionY = y;
                    }

                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        int offset = y - mLastMotionY;
                        // Deltas of 200 px or more are ignored as jumps: from 300 to 350 gives 50
                        // and moves the header, from 300 to 550 gives 250 and is skipped; negative
                        // (upward) deltas pass.
                        if (offset < 200) {
                            myPullRefresh.isRefreshViewScroll(offset);
                            // The header only starts preparing to refresh when the outer view is
                            // scrolled to its very top.
                            if (outer.getScrollY() == 0) {
                                myPullRefresh.headerPrepareToRefresh(offset);
                            }
                        }
                        mLastMotionY = y;
                    }

                    // 最后判断上移下拉。
                    if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                        int topMargin = myPullRefresh.getHeaderTopMargin();
                        // A top margin of 0 or more means the header is fully pulled out, so the
                        // refresh starts; otherwise the margin goes back to minus the header
                        // height, which puts the header out of view.
                        if (topMargin >= 0) {
                            myPullRefresh.headerRefreshing();
                        } else {
                            myPullRefresh.setHeaderTopMargin(-myPullRefresh.getmHeaderViewHeight());
                        }
                    }

                    // Returning false leaves the event to the ScrollView, so normal scrolling
                    // still works.
                    return false;
                }
            });
        }
        super.onStart();

    }

    @Override
    public void initView() {

        myPullRefresh = (PullToRefreshView_YQ) myView.findViewById(R.id.myPullRefresh);
        myErroView = (ErroView) myView.findViewById(R.id.myErroView);
        myListView = (YQListView) myView.findViewById(R.id.myListView);
    }

    @Override
    public void initData() {
        myPullRefresh.setHeaderView(true);
        myPullRefresh.setOnHeaderRefreshListener(this);
        myPullRefresh.setOnFooterRefreshListener(this);
        myPullRefresh.setFooterViewVisable(true);
        // Loading more is switched on here and again on each header refresh; onFooterRefresh and a
        // failed JSON check switch it off.
        myPullRefresh.setEnablePullLoadMoreDataStatus(true);

        listAdapter = new CustomStyleAdapter(getActivity());
        // Ad data comes from the application's loading state and is handed to the adapter before
        // the list is attached.
        listAdapter.setAvertBean(AppApplication.getInstance().loading_Cyvimex_Abst.getBbsModeList_GG());
        myListView.setAdapter(listAdapter);
        myPullRefresh.setChildView(myListView);
    }

    @Override
    public void initViewData() {
        // Needs outer already set by the host; otherwise the list gets a null parent scroll view.
        myListView.parentScrollView = outer;

    }

    @Override
    public void initEvent() {
        myListView.setOnScrollListener(myListView.childOnScrollListener);
        //点击刷新按钮。
        myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The retry button always reloads from page 1.
                queryData(true);
            }
        });
    }

    @Override
    public void onFooterRefresh(PullToRefreshView_YQ view) {
        // Without a next page the footer is hidden and pull-to-load is disabled, and completing
        // the footer stops its spinner; only onHeaderRefresh turns them back on.
        if (!myAbst.isNextPage) {
            myPullRefresh.setFooterViewVisable(false);
            myPullRefresh.onFooterRefreshComplete();
            myPullRefresh.setEnablePullLoadMoreDataStatus(false);
        } else {
            queryData(false);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView_YQ view) {

        try {
            // Re-enables the footer that the last page or a failed load turned off, before
            // reloading from page 1.
            myPullRefresh.setFooterViewVisable(true);
            myPullRefresh.setEnablePullLoadMoreDataStatus(true);
            queryData(true);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {

    }


    /**
     * flags true reloads from page 1, false fetches the next page; the check-and-set under lock
     * makes a call that arrives while a request is running return at once and do nothing.
     */
    public void queryData(final boolean flags) {
        synchronized (lock) {
            if (bRunning) {
                return;
            } else {
                bRunning = true;
            }
        }
        // Page numbers start at 1: a reload sets 0 and the increment below makes it 1, while a
        // next-page call turns 3 into 4.
        if (flags) {
            myAbst.pageNum = 0;
            myAbst.dataClear();
        }
        myAbst.pageNum++;

        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // myAbst stays in the inherited myAbstList while the request runs; the result
                    // block takes it out again under the isList check.
                    myAbstList.add(myAbst);
                    // The network call blocks, which is why it runs on this worker thread; all
                    // view work is posted through mHandler, so that handler must belong to the
                    // main thread.
                    HttpConnect.postStringRequest(myAbst);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                synchronized (lock) {
                                    // Cleared first so that an exception later in this block
                                    // cannot leave loading locked.
                                    bRunning = false;
                                }

                                if (!StringUtils.isList(myAbstList)) {
                                    myAbstList.remove(myAbst);
                                }
                                // Both completion calls run whichever pull started the load, so
                                // neither spinner is left running.
                                myPullRefresh.onHeaderRefreshComplete();
                                myPullRefresh.onFooterRefreshComplete();
                                JsonErroMsg myJsonErro = new JsonErroMsg(getActivity(), myErroView);
                                // When the JSON check fails, loading more is switched off; the
                                // check is handed myErroView to report the failure.
                                if (!myJsonErro.checkJson_new(myAbst)) {
                                    myPullRefresh.setFooterViewVisable(false);
                                    myPullRefresh.onFooterRefreshComplete();
                                    myPullRefresh.setEnablePullLoadMoreDataStatus(false);
                                } else if (StringUtils.isList(myAbst.getThreadList())) {
                                    myErroView.setVisibility(View.VISIBLE);
                                    myErroView.showGif(4);
                                    myErroView.getText1().setText(
                                            (StringUtils.isEmpty(myAbst.errMsg) ? getActivity().getResources().getString(R.string.error_msg_5)
                                                    : myAbst.errMsg));
                                } else {
                                    // The adapter gets myAbst's current thread list, and the list
                                    // view is given references to itself and the pull view.
                                    listAdapter.setThreadData(myAbst.getThreadList());
                                    myListView.setMyListview(myListView);
                                    myListView.setMyPullRefresh(myPullRefresh);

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
            // If the thread cannot start, the flag is reset here; otherwise every later queryData
            // would return at once.
            synchronized (lock) {
                bRunning = false;
            }
        }
    }

    /**
     * isOther and typeid must be set before onCreateView; later calls have no effect on the
     * request.
     */
    public void setIsOther(boolean isOther) {
        this.isOther = isOther;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    /**
     * Must match the pager index that BbsSectionListActy.fragmentPos uses, or this page never
     * installs the touch listener.
     */
    public void setCount(int count) {
        this.count = count;
    }
}
