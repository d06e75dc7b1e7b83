/*
 * Shows the thread list of the current forum section (fid from BbsSectionListActy, digest "0")
 * inside a pull-to-refresh container, with an extra list held in a header view above it. Data
 * comes either from a preloaded SectionList_Abst handed in through setMyInexAbst or from
 * queryData. queryData fills the reused myAbst on a background thread, then hands the results to
 * the two adapters through mHandler. Header pulls reload page one, and footer pulls fetch the next
 * page while myAbst.isNextPage holds. A sort broadcast, received only between onResume and
 * onPause, reruns page one with the chosen sort, and the bRunning flag under lock lets one request
 * run at a time.
 */
package com.melmevio.bbs_mode.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.melmevio.bbs_mode.adapter.SectionDingAdapter;
import com.melmevio.bbs_mode.entity.SortChooseBean;
import com.melmevio.bbs_mode.info.SectionList_Abst;
import com.melmevio.bbs_mode.util.PullToRefreshView_YQ;
import com.melmevio.bbs_mode.util.YQListView;
import com.melmevio.mineviews.ScrollListView;

import java.util.ArrayList;

public class SectionAllFragment extends BaseNewFragment implements PullToRefreshView_YQ.OnHeaderRefreshListener,
        PullToRefreshView_YQ.OnFooterRefreshListener {

    private View myView;

    private PullToRefreshView_YQ myPullRefresh;

    public ScrollView outer;
    private YQListView myListView;


    private CustomStyleAdapter listAdapter;

    /**
     * Request-and-result object reused for every fetch: queryData resets its page counter and data
     * on a refresh, and the sort receiver writes sort fields into it that then stay for later
     * pages.
     */
    private SectionList_Abst myAbst = new SectionList_Abst();


    private View headView = null;

    /**
     * Preloaded page supplied through setMyInexAbst; onCreateView shows it instead of fetching,
     * initData decides from its extra list whether to add the header, and the sort receiver reads
     * sort ids from it.
     */
    private SectionList_Abst myInexAbst = new SectionList_Abst();

    /**
     * Reused buffer that the sort receiver clears and refills from the two broadcast extras before
     * handing it to myAbst.
     */
    private ArrayList<SortChooseBean> sortChoose = new ArrayList<SortChooseBean>();

    private ScrollListView listDing;
    private View dingView;
    private SectionDingAdapter sectionDingAdapter;

    private Boolean isIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_section_all, container, false);

        initAll();

        // In the !isList branch the preloaded threads and extra list go straight to the adapters
        // without a request; otherwise queryData(true) loads page one.
        if (!StringUtils.isList(myInexAbst.getThreadList())) {
            myPullRefresh.headerRefreshing();
            listAdapter.setThreadData(myInexAbst.getThreadList());
            sectionDingAdapter.setThreadData(myInexAbst.getDingList());
            myListView.setMyListview(myListView);
        } else {
            myPullRefresh.headerRefreshing();
            queryData(true);
        }

        return myView;
    }

    /**
     * Reacts only to the BROAD_SECTION_SORT action: rebuilds the sort selection, takes the sort id
     * from myInexAbst, and reloads page one with the extra list hidden.
     */
    private BroadcastReceiver sortReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            if (arg1 != null && arg1.getAction() != null) {
                if (arg1.getAction().equals("BROAD_SECTION_SORT")) {

                    sortChoose.clear();
                    // Both extras are cast straight to ArrayList; radio entries come first in
                    // sortChoose, then check entries.
                    sortChoose.addAll((ArrayList<SortChooseBean>) arg1.getSerializableExtra("SORT_RADIOS"));
                    sortChoose.addAll((ArrayList<SortChooseBean>) arg1.getSerializableExtra("SORT_CHECKS"));

                    myAbst.setSortChoose(sortChoose);
                    // sortPos must be a valid index into myInexAbst.getArraySort(), or get throws
                    // IndexOutOfBoundsException inside the receiver.
                    myAbst.setSortid(myInexAbst.getArraySort().get(BbsSectionListActy.sortPos).getSortid());
                    myAbst.setIsIndex(true);
                    myAbst.setFid(BbsSectionListActy.fid);
                    myAbst.setDigest("0");
                    myAbst.setIsSort(true);

                    myPullRefresh.headerRefreshing();
                    // The extra list is hidden for sorted results, and nothing in this class makes
                    // it visible again.
                    dingView.setVisibility(View.GONE);
                    queryData(true);
                }
            }
        }
    };

    /**
     * Y of the previous touch event; each move measures from here and then overwrites it, so
     * offsets are per-event deltas, not totals since the press.
     */
    int mLastMotionY;

    @Override
    public void onStart() {
        // The drag gesture is attached to outer only when fragmentPos is 0; SectionEssenceFragment
        // does the same for position 1.
        if (BbsSectionListActy.fragmentPos == 0) {
            outer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mLastMotionY = y;
                    }
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // Example: press at y=500, move to y=540 gives offset 40, which is
                        // forwarded; a jump of 200 or more in one event is ignored.
                        int offset = y - mLastMotionY;
                        if (offset < 200) {
                            myPullRefresh.isRefreshViewScroll(offset);
                            // The header prepares to refresh only while outer is scrolled to its
                            // top, so dragging down further down the list does not open it.
                            if (outer.getScrollY() == 0) {
                                myPullRefresh.headerPrepareToRefresh(offset);
                            }
                        }
                        mLastMotionY = y;
                    }

                    // 最后判断上移下拉。
                    if (event.getAction() == MotionEvent.ACTION_CANCEL
                            || event.getAction() == MotionEvent.ACTION_UP) {
                        // On release, a top margin of 0 or more means the header was pulled fully
                        // into view, so a refresh starts; otherwise the margin is set to minus the
                        // header height to tuck it away.
                        int topMargin = myPullRefresh.getHeaderTopMargin();
                        if (topMargin >= 0) {
                            myPullRefresh.headerRefreshing();
                        } else {
                            myPullRefresh.setHeaderTopMargin(-myPullRefresh
                                    .getmHeaderViewHeight());
                        }
                    }

                    // Returning false leaves the event unconsumed so outer still handles it.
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

        // The header layout is inflated with no parent; listDing and dingView live inside it, not
        // in myView.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.section_list_head, null);
        listDing = (ScrollListView) headView.findViewById(R.id.listDing);
        dingView = headView.findViewById(R.id.dingView);
    }


    @Override
    public void initData() {

        myPullRefresh.setHeaderView(true);
        myPullRefresh.setOnHeaderRefreshListener(this);
        myPullRefresh.setOnFooterRefreshListener(this);
        myPullRefresh.setFooterViewVisable(true);
        myPullRefresh.setEnablePullLoadMoreDataStatus(true);

        sectionDingAdapter = new SectionDingAdapter(getActivity());
        listDing.setAdapter(sectionDingAdapter);

        listAdapter = new CustomStyleAdapter(getActivity());
        // The header is added only in the !isList branch for the preloaded extra list, so a
        // fragment started without one never shows that list even after a fetch fills
        // sectionDingAdapter.
        if (!StringUtils.isList(myInexAbst.getDingList())) {
            myListView.addHeaderView(headView);
        }
        // loading_Cyvimex_Abst is dereferenced directly, so it must be non-null when initData
        // runs.
        listAdapter.setAvertBean(AppApplication.getInstance().loading_Cyvimex_Abst.getBbsModeList_GG());
        myListView.setAdapter(listAdapter);
        myPullRefresh.setChildView(myListView);
    }

    @Override
    public void initViewData() {
        // outer is never assigned in this class, so it must be set from outside before
        // initViewData and onStart dereference it.
        myListView.parentScrollView = outer;

    }

    @Override
    public void initEvent() {

        myListView.setOnScrollListener(myListView.childOnScrollListener);
        //点击刷新按钮。
        myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The retry button reloads page one; if a request is still running, queryData
                // returns without doing anything.
                queryData(true);
            }
        });
    }

    @Override
    public void onFooterRefresh(PullToRefreshView_YQ view) {
        // With no next page, the footer is hidden and load-more disabled until the next header
        // refresh turns both back on.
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

        // Re-enables the footer that onFooterRefresh or a rejected response may have switched off,
        // then reloads page one.
        try {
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

    @Override
    public void onPause() {
        super.onPause();
        try {
            // unregisterReceiver throws if the receiver is not registered, so the catch keeps
            // onPause from failing in that case.
            getActivity().unregisterReceiver(sortReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so sort broadcasts sent while the fragment
        // is paused are missed.
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROAD_SECTION_SORT");
        getActivity().registerReceiver(sortReceiver, filter);
    }

    public void queryData(final boolean flags) {
        // Check-and-set under lock: a second call while a request is in flight returns at once;
        // the flag is cleared only in the posted result step or if starting the thread throws.
        synchronized (lock) {
            if (bRunning) {
                return;
            } else {
                bRunning = true;
            }
        }
        // A refresh resets the counter to 0 and clears old data before the increment, so page one
        // is requested as 1; footer loads then move 1 to 2, 2 to 3, and so on.
        if (flags) {
            myAbst.pageNum = 0;
            myAbst.dataClear();
        }
        myAbst.pageNum++;

        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Section id and digest are reapplied on every run, so the request follows
                    // BbsSectionListActy.fid as it is at that moment.
                    myAbst.setIsIndex(true);
                    myAbst.setFid(BbsSectionListActy.fid);
                    myAbst.setDigest("0");
                    // myAbst is kept in myAbstList while the request runs and removed again in the
                    // result step.
                    myAbstList.add(myAbst);
                    // Runs on the worker thread; its results are read from myAbst afterwards in
                    // the runnable posted to mHandler.
                    HttpConnect.postStringRequest(myAbst);
                    mHandler.post(new Runnable() {
                        @SuppressWarnings("static-access")
                        @Override
                        public void run() {
                            try {
                                synchronized (lock) {
                                    // The busy flag is cleared first, so a new query can start
                                    // even if the UI updates below throw.
                                    bRunning = false;
                                }

                                if (!StringUtils.isList(myAbstList)) {
                                    myAbstList.remove(myAbst);
                                }
                                myPullRefresh.onHeaderRefreshComplete();
                                myPullRefresh.onFooterRefreshComplete();
                                JsonErroMsg myJsonErro = new JsonErroMsg(getActivity(), myErroView);
                                // Three outcomes: checkJson_new rejecting the response disables
                                // load-more; the isList branch shows the error view with errMsg or
                                // the stock error_msg_5 text; otherwise both adapters get the new
                                // lists.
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
                                    listAdapter.setThreadData(myAbst.getThreadList());
                                    myListView.setMyListview(myListView);
                                    myListView.setMyPullRefresh(myPullRefresh);

                                    sectionDingAdapter.setThreadData(myAbst.getDingList());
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

    public void setIsIndex(Boolean isIndex) {
        this.isIndex = isIndex;
    }

    public void setMyInexAbst(SectionList_Abst myInexAbst) {
        this.myInexAbst = myInexAbst;
        // A preloaded page of 20 or more threads is marked as having a next page; smaller pages
        // keep whatever isNextPage already held.
        if (!StringUtils.isList(myInexAbst.getThreadList()) && myInexAbst.getThreadList().size() >= 20)
            myInexAbst.isNextPage = true;
    }
}
