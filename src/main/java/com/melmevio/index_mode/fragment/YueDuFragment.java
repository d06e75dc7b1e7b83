/*
 * Drives a pull-to-refresh list of articles for one navigation tab, fetching pages through the
 * single YueDu_Abst request object it owns. The caller sets the tab bean and the isTouTiao flag,
 * which are copied into the request when the view is created; after that, header pulls, the error
 * view's retry button and the second onStart reload from page one, while footer pulls fetch the
 * next page. queryData runs the HTTP call on a new thread, then posts the result handling to
 * mHandler, where the adapter or the error view is updated. The lock-guarded bRunning flag keeps
 * only one request in flight at a time.
 */
package com.melmevio.index_mode.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.BaseNewFragment;
import com.melmevio.index_mode.adapter.YueDuAdapter;
import com.melmevio.index_mode.entity.Top_nav_bean;
import com.melmevio.index_mode.info.YueDu_Abst;
import com.melmevio.mineviews.PullToRefreshView_Auto;

/**
 * 阅读Fragment
 */
public class YueDuFragment extends BaseNewFragment implements
        PullToRefreshView_Auto.OnHeaderRefreshListener, PullToRefreshView_Auto.OnFooterRefreshListener {

    private View myView;

    private ListView myListView;
    private PullToRefreshView_Auto myPullRefresh;

    private YueDuAdapter myAdapter;

    /**
     * Reused for every request: it carries the page counter, the accumulated data list, the cid,
     * isNextPage and the server's error message between calls.
     */
    private YueDu_Abst myAbst = new YueDu_Abst();

    /**
     * Read only in onCreateView, so setTopNavBean must be called before the view is created to
     * affect the cid.
     */
    private Top_nav_bean topNavBean;

    /**
     * Also read only in onCreateView; when true no cid is put on the request, even if topNavBean
     * is set.
     */
    private boolean isTouTiao = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.indexchild_layout, container, false);
        myAbst.isTouTiao = isTouTiao;
        if(!isTouTiao){
            try {
                if (topNavBean!=null) {
                    myAbst.setCid(topNavBean.getId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        initAll();
        // Reset here so the first onStart after this creation does not load: numLoad goes 0 to 1
        // there, and only a later onStart, with numLoad at 1, triggers the automatic refresh.
        numLoad = 0;// 从后台切换到前台后会调用OnStart方法
        return myView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Trace: first onStart moves 0 to 1 with no request; the next one refreshes and moves 1 to
        // 2; any onStart after that does nothing until onCreateView resets the counter.
        if (numLoad == 0) {
            numLoad++;
        }else if(1==numLoad){
            myPullRefresh.headerRefreshing();
            queryData(true);
            numLoad++;
        }
    }

    @Override
	public void onClick(View arg0) {
	}

    @Override
    public void initView() {

        myErroView = (ErroView) myView.findViewById(R.id.myErroView);

        myListView = (ListView) myView.findViewById(R.id.myListView);

        myPullRefresh = (PullToRefreshView_Auto) myView
                .findViewById(R.id.myPullRefresh);

        myPullRefresh.setOnHeaderRefreshListener(this);
        myPullRefresh.setOnFooterRefreshListener(this);

        myAdapter = new YueDuAdapter(getActivity());

        // The refresh view is given the ListView it wraps before the adapter is attached.
        myPullRefresh.setChildView(myListView);

        myListView.setAdapter(myAdapter);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initEvent() {
        // Retry from the error view restarts at page one; the footer is closed so only the header
        // animation shows while loading.
        myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                myPullRefresh.headerRefreshing();
                myPullRefresh.closeFootView();
                queryData(true);
            }
        });
    }

    /** 上拉分页载入 */
    @Override
    public void onFooterRefresh(PullToRefreshView_Auto view) {
        // With no further page, the footer animation is ended without a request, so the list stays
        // as it is.
        if (!myAbst.isNextPage) {
            myPullRefresh.onFooterRefreshComplete();
        } else {
            queryData(false);
        }
    }

    /** 下拉刷新 */
    @Override
    public void onHeaderRefresh(PullToRefreshView_Auto view) {
        try {
            queryData(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能描述：联网获取数据
     */
    public void queryData(boolean flags) {
        // Check and set happen under one lock so two refresh triggers cannot both start a request;
        // a caller arriving while one is running is simply dropped, its pull animation ended by
        // the running request.
        synchronized (lock) {
            if (bRunning) {
                return;
            }
            bRunning = true;
        }

        // Example: a refresh sets pageNum to 0, clears the data, then the increment asks for page
        // 1; each footer pull after that asks for 2, 3 and so on.
        if (flags) {
            myAbst.pageNum = 0;
            myAbst.dataClear();
        }
        myAbst.pageNum++;
        try {

            // 正在loading
            myErroView.setVisibility(View.GONE);
            // The request runs off the UI thread; every view change is posted back through
            // mHandler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpConnect.postStringRequest_No(myAbst);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The busy flag is cleared before any view work, so a failure
                                // further down still lets the next query start.
                                synchronized (lock) {
                                    bRunning = false;
                                }
                                DialogUtil.getInstance().dismiss();
                                // Drops this request object from the base class's myAbstList when
                                // that list holds entries.
                                if (!StringUtils.isList(myAbstList))
                                    myAbstList.remove(myAbst);

                                myPullRefresh.onHeaderRefreshComplete();
                                myPullRefresh.onFooterRefreshComplete();
                                JsonErroMsg myJsonErro = new JsonErroMsg(
                                        getActivity(), myErroView);
                                // On success an empty data list shows the error view with a
                                // message; otherwise the whole accumulated list goes to the
                                // adapter.
                                if (myJsonErro.checkJson_new(myAbst)) {// 数据成功返回
                                    if (StringUtils.isList(myAbst.getDataList())) {
                                        // 没有获取到数据（页面显示提示）
                                        myErroView.setVisibility(View.VISIBLE);
                                        myErroView.showGif(4);
                                        // The server's errMsg is shown when present, falling back
                                        // to the error_msg_5 string resource.
                                        myErroView
                                        .getText1()
                                        .setText(
                                                StringUtils.isEmpty(myAbst.errMsg) ? getActivity()
                                                        .getResources()
                                                        .getString(
                                                                R.string.error_msg_5)
                                                        : myAbst.errMsg);
                                    } else {
                                        // 获取到数据（显示列表）
                                        myAdapter.setData(myAbst.getDataList());
                                    }
                                } else {
                                    // On failure the page counter is rolled back, so after
                                    // requesting page 3 and failing it is 2 again and the next
                                    // footer pull requests page 3 once more.
                                    myAbst.pageNum--;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }).start();
        } catch (Exception ex) {
            // If the thread cannot be started, the flag is reset here so later queries are not
            // blocked forever.
            ex.printStackTrace();
            synchronized (lock) {
                bRunning = false;
            }
        }
    }

    public void setTopNavBean(Top_nav_bean topNavBean) {
        this.topNavBean = topNavBean;
    }

    public boolean isTouTiao() {
        return isTouTiao;
    }

    public void setIsTouTiao(boolean isTouTiao) {
        this.isTouTiao = isTouTiao;
    }

}
