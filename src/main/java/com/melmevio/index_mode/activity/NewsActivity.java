/*
 * Shows a paged news list in a pull-to-refresh list view, loading each page from the server
 * through one shared News_Abst request object. Pulling down, or tapping the error view's button,
 * reloads from page one; pulling up fetches the next page while the request object says there is
 * one. queryData runs the HTTP call on a background thread and posts the result handling back
 * through mHandler, which then fills the adapter or shows the error view. The inherited lock and
 * bRunning flag allow only one request in flight at a time.
 */
package com.melmevio.index_mode.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.index_mode.adapter.NewsAdapter;
import com.melmevio.index_mode.info.News_Abst;
import com.melmevio.mineviews.PullToRefreshView_Auto;
import com.melmevio.mineviews.TopTitleView;

/**
 * 头条列表UI
 * 
 */
public class NewsActivity extends BaseActivity implements PullToRefreshView_Auto.OnHeaderRefreshListener,
        PullToRefreshView_Auto.OnFooterRefreshListener {
    private TopTitleView myTopBar;
    private ListView myListView;
    private PullToRefreshView_Auto myPullRefresh;
    private NewsAdapter myAdapter;
    /**
     * Request and response object reused for every page: queryData sets its page number before
     * each call, and the news list, error message and next-page flag are read from it afterwards.
     */
    private News_Abst my_Abst = new News_Abst();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_layout);
        initAll();
        // The loading dialog is dismissed by the posted result handler once this first request
        // returns.
        DialogUtil.getInstance().getLoadDialog(context).show();
        queryData(true);
    }

    @Override
    public void initView() {
        myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
        myTopBar.back_layout.setVisibility(View.VISIBLE);
        myErroView = (ErroView) findViewById(R.id.myErroView);
        myListView = (ListView) findViewById(R.id.myListView);
        myPullRefresh = (PullToRefreshView_Auto) findViewById(R.id.myPullRefresh);
        myPullRefresh.setHeaderView(true);
        myPullRefresh.setOnHeaderRefreshListener(this);
        myPullRefresh.setOnFooterRefreshListener(this);
        // Footer and load-more start enabled; onFooterRefresh turns them off when there is no next
        // page, and onHeaderRefresh turns them back on.
        myPullRefresh.setFooterViewVisable(true);
        myPullRefresh.setEnablePullLoadMoreDataStatus(true);
        myAdapter = new NewsAdapter(context);
        myListView.setAdapter(myAdapter);
        myPullRefresh.setChildView(myListView);
    }

    @Override
    public void initData() {
    }
    @Override
    public void initViewData() {
    }

    @Override
    public void initEvent() {
        // Retrying from the error view restarts at page one.
        myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                queryData(true);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFooterRefresh(PullToRefreshView_Auto view) {
        // With no further page, no request is sent: the footer is hidden, its pending refresh
        // state is ended and pull-up is disabled.
        if (!my_Abst.isNextPage) {
            myPullRefresh.setFooterViewVisable(false);
            myPullRefresh.onFooterRefreshComplete();
            myPullRefresh.setEnablePullLoadMoreDataStatus(false);
        } else {
            queryData(false);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView_Auto view) {
        try {
            // A new pull-down re-enables loading more, undoing what onFooterRefresh or a rejected
            // response may have switched off.
            myPullRefresh.setFooterViewVisable(true);
            myPullRefresh.setEnablePullLoadMoreDataStatus(true);
            queryData(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void queryData(boolean flags) {
        // If a request is already running the call returns at once and this refresh is dropped;
        // bRunning is cleared only in the posted result handler or when starting the thread
        // throws.
        synchronized (lock) { // 系统线程锁，防按钮多次点击
            if (bRunning)
                return;
            bRunning = true;
        }
        // Worked example: a reload sets pageNum to 0 and clears the held data, and the increment
        // below makes it 1; a later pull-up with flags false then asks for page 2.
        if (flags) {
            my_Abst.pageNum = 0;
            my_Abst.dataClear();
        }
        my_Abst.pageNum++;
        myPullRefresh.headerRefreshing();
        try {
            // The network call runs off the main thread; everything that touches views is posted
            // back through mHandler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpConnect.postStringRequest(my_Abst);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                DialogUtil.getInstance().dismiss();
                                // Cleared on the main thread before the views are updated, so the
                                // next pull can start a new request.
                                synchronized (lock) {
                                    bRunning = false;
                                }
                                if (!StringUtils.isList(myAbstList)) {
                                    myAbstList.remove(my_Abst);
                                }
                                // Both header and footer refresh states are ended, whichever
                                // gesture started this request.
                                myPullRefresh.onHeaderRefreshComplete();
                                myPullRefresh.onFooterRefreshComplete();
                                JsonErroMsg myJsonErro = new JsonErroMsg(context, myErroView);
                                // When the response passes checkJson_new and StringUtils.isList is
                                // true for the news list, the error view is shown with errMsg, or
                                // with a default string when errMsg is empty; otherwise the list
                                // is handed to the adapter.
                                if (myJsonErro.checkJson_new(my_Abst)) {
                                    if (StringUtils.isList(my_Abst.getNewsList())) {
                                        myErroView.setVisibility(View.VISIBLE);
                                        myErroView.showGif(4);
                                        myErroView.getText1().setText(
                                                StringUtils.isEmpty(my_Abst.errMsg) ? context.getResources()
                                                        .getString(R.string.error_msg_5) : my_Abst.errMsg);
                                    } else {
                                        myAdapter.setData(my_Abst.getNewsList());
                                    }
                                } else {
                                    // A rejected response also stops pull-up loading until the
                                    // next pull-down.
                                    myPullRefresh.setFooterViewVisable(false);
                                    myPullRefresh.onFooterRefreshComplete();
                                    myPullRefresh.setEnablePullLoadMoreDataStatus(false);
                                    DialogUtil.getInstance().dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

            }).start();
        } catch (Exception ex) {
            // No result handler will run if the thread cannot be started, so the guard is released
            // here.
            ex.printStackTrace();
            synchronized (lock) {
                bRunning = false;
            }
        }
    }

}
