/*
 * Shows the current user's own threads in a pull-to-refresh list inside a tabbed scrolling page,
 * loading pages over HTTP on a background thread. onCreateView inflates the layout and tags the
 * request object with type "thread". It then wires the listeners, adds a spacer header and starts
 * the first load. queryData handles every load: a pull-down or the error view's button restarts at
 * page one, and a pull-up fetches the next page. List and header scroll events go to
 * scrollTabHolder with this fragment's id, and one shared request object, myAbst, carries paging
 * state, with bRunning keeping loads from overlapping.
 */
package com.melmevio.person_mode.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.pridania.app.AppApplication;
import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.index_mode.adapter.FocusAdapter;
import com.melmevio.mineviews.refreash.PullToRefreshBase;
import com.melmevio.mineviews.refreash.PullToRefreshListView;
import com.melmevio.person_mode.TopScrollInter;
import com.brivotra.activity.index.adapter.PageAdapterTab;
import com.melmevio.person_mode.info.MyFoot_Abst;

/**
 * 我的帖子
 */
public class MyThreadFragment extends ScrollTabHolderFragment {

    private View myView;
    /**
     * Request and result holder reused by every load; its pageNum, data list and isNextPage flag
     * carry paging state between calls, and the data list is cleared only on a reset.
     */
    private MyFoot_Abst myAbst = new MyFoot_Abst();
    private PullToRefreshListView mylistview;
    private ErroView myErroView;
    private FocusAdapter myAdapter;
    /**
     * Scroll container around the error view; shown on a failed or empty result and hidden when
     * threads arrive.
     */
    private ScrollView myErroView_Top;

    public MyThreadFragment() {
        // Ties this fragment to the first tab's id, which getFragmentId later passes to
        // scrollTabHolder with every forwarded scroll event.
        setFragmentId(PageAdapterTab.PAGE_TAB1.fragmentId);
    }

    /**
     * Ignores top-scroll events; getTopScrollInter still returns a non-null listener.
     */
    private TopScrollInter topScrollInter = new TopScrollInter() {
        public void onToppScroll(boolean NEED_RELAYOUT, int scrollY) {
        }
    };

    public TopScrollInter getTopScrollInter() {
        return topScrollInter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.mythread_fragment_layout, container, false);
        // Set before initListView, because listViewLoadData sends the first request from there.
        myAbst.type = "thread";
        findViews();
        initListView();
        return myView;
    }

    private void findViews() {
        mylistview = (PullToRefreshListView) myView.findViewById(R.id.mylistview);
        myErroView = (ErroView) myView.findViewById(R.id.myErroView);
        myErroView_Top = (ScrollView) myView.findViewById(R.id.myErroView_Top);
    }

    private void initListView() {
        setListViewListener();
        // The header is added before listViewLoadData sets the adapter, the order older ListView
        // versions require.
        listViewAddHeader();
        listViewLoadData();
        myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                queryData(true);
            }
        });
    }

    private void setListViewListener() {
        mylistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                queryData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                queryData(false);
            }

        });
        mylistview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Events are dropped while no scrollTabHolder is attached.
                if (scrollTabHolder != null)
                    scrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, getFragmentId());
            }
        });
        mylistview.setOnHeaderScrollListener(new PullToRefreshListView.OnHeaderScrollListener() {
            @Override
            public void onHeaderScroll(boolean bUp, boolean isTop, int nScrollDistance) {
                if (scrollTabHolder != null) {
                    // Header moves are forwarded only while the list is at its top, so drags
                    // further down the list never move the shared header.
                    if (isTop)
                        scrollTabHolder.onHeaderScroll(bUp, nScrollDistance, getFragmentId());
                }
            }
        });

    }

    /**
     * 给ListView添加Header让Header的高度是我们设置的最大高度 Header要显示的内容根据需求可以自己定义
     */
    private View placeHolderView;

    private void listViewAddHeader() {
        // Empty spacer that reserves room at the list top equal to the max_header_height dimension
        // plus 7 pixels.
        placeHolderView = new LinearLayout(getActivity());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(
                R.dimen.max_header_height) + 7);
        placeHolderView.setLayoutParams(params);
        mylistview.getRefreshableView().addHeaderView(placeHolderView);
    }

    @Override
    public void adjustScroll(int scrollHeight) {
        // A zero offset while already at position 2 or beyond keeps the list where it is.
        // Otherwise position 2 is placed scrollHeight pixels from the list top, so
        // adjustScroll(120) puts it 120 px down.
        if (scrollHeight == 0 && mylistview.getRefreshableView().getFirstVisiblePosition() >= 2) {
            return;
        }
        mylistview.getRefreshableView().setSelectionFromTop(2, scrollHeight);
    }

    // 重要 返回的值就是listView滑动后的的高度
    public int getScrollY(AbsListView view) {
        // Returns 0 when the list has no children. For example, first visible 0 with child top -40
        // gives 40, and first visible 1 returns top unchanged. First visible 4 with top -10 and
        // row height 100 gives 10 + 2*100 + 683 = 893.
        View c = view.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = c.getTop();
        if (firstVisiblePosition == 0) {
            top = -top;
        } else if (firstVisiblePosition == 1) {
            // 第二项时直接返回top
        } else {
            top = -top + (firstVisiblePosition - 2) * c.getHeight() + 683;
        }
        return top;
    }

    protected void listViewLoadData() {
        myAdapter = new FocusAdapter(getActivity());
        mylistview.setAdapter(myAdapter);
        // The loading dialog is dismissed by the result callback inside queryData.
        DialogUtil.getInstance().getLoadDialog(getActivity()).show();
        queryData(true);
    }

    private Object lock = new Object();
    private boolean bRunning = false;
    private Handler mHandler = new Handler();

    /**
     * flags true restarts at page 1 after clearing data and re-enabling pull-up paging; false
     * requests the page after pageNum. A call made while another load is in flight returns at once
     * and is not queued.
     */
    public void queryData(boolean flags) {
        synchronized (lock) {
            if (!bRunning) {
                bRunning = true;
            } else {
                return;
            }
        }
        if (flags) {
            mylistview.isNextPage(true);
            // Reset to 0 so the increment below makes the first page 1.
            myAbst.pageNum = 0;
            myAbst.dataClear();
        }
        myAbst.pageNum++;
        try {
            myErroView.setVisibility(View.GONE);
            myErroView_Top.setVisibility(View.GONE);
            myErroView.pauGif();
            new Thread(new Runnable() {
                public void run() {
                    // Blocking request made off the main thread; the callback below reads its
                    // outcome back from myAbst.
                    HttpConnect.postStringRequest(myAbst);
                    // Posts the UI work back through mHandler, which was created with the fragment
                    // on the main thread.
                    mHandler.post(new Runnable() {
                        public void run() {
                            try {
                                synchronized (lock) {
                                    // Cleared first, so a later load can still start if the UI
                                    // updates below throw.
                                    bRunning = false;
                                }
                                DialogUtil.getInstance().dismiss();
                                mylistview.onRefreshComplete();
                                mylistview.mFooterLoadingView.setVisibility(View.GONE);
                                // Turns pull-up paging on or off from the response's isNextPage.
                                mylistview.isNextPage(myAbst.isNextPage);
                                JsonErroMsg myJsonErro = new JsonErroMsg(getActivity(), myErroView);
                                if (!myJsonErro.checkJson_new(myAbst)) {
                                    myErroView_Top.setVisibility(View.VISIBLE);
                                    // Undoes the increment so the next pull-up asks for the same
                                    // page again.
                                    myAbst.pageNum--;
                                } else {
                                    // 获取我的帖子等数量
                                    Intent updateIntent_end = new Intent();
                                    // Sent on every successful response, empty or not, carrying
                                    // the counts bean to listeners of foottopmsg.
                                    updateIntent_end.setAction("foottopmsg");
                                    Bundle bd_end = new Bundle();
                                    bd_end.putSerializable("ibean", myAbst.getFootTopBean());
                                    updateIntent_end.putExtras(bd_end);
                                    AppApplication.getMyContext().sendBroadcast(updateIntent_end);
                                    // The true branch of isList is treated as having no threads:
                                    // animation 4 plays and the text shows the server message or a
                                    // default "no threads" string.
                                    if (StringUtils.isList(myAbst.getDataList())) {
                                        myErroView_Top.setVisibility(View.VISIBLE);
                                        myErroView.setVisibility(View.VISIBLE);
                                        myErroView.showGif(4);
                                        myErroView.getText1().setText(StringUtils.isEmpty(myAbst.errMsg) ? "暂无帖子" : myAbst.errMsg);
                                    } else {
                                        myErroView_Top.setVisibility(View.GONE);
                                        // Hands the whole list held by myAbst to the adapter, so
                                        // earlier pages stay on screen after a pull-up.
                                        myAdapter.setThreadData(myAbst.getDataList());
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
            // Released here only when starting the thread throws; otherwise the posted callback
            // releases it.
            synchronized (lock) {
                bRunning = false;
            }
        }
    }

}
