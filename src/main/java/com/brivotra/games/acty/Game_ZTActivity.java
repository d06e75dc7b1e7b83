/*
 * Lists topic entries in a pull-to-refresh list and opens a detail screen for the tapped entry.
 * queryData sends the request for the shared ZhuanTi_Abst object on a background thread and posts
 * the result handling back through mHandler. The inherited lock and bRunning flag let only one
 * request run at a time. A refresh resets the page counter and shows a loading dialog, while a
 * footer pull loads the next page until a response reports no further page. initData creates
 * myAbst, which queryData, onFooterRefresh and the item listener all dereference.
 */
package com.brivotra.games.acty;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.games.adapter.Game_ZT_Adapter;
import com.brivotra.games.info.ZhuanTi_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.GameTopBarView;
import com.brivotra.myviews.PullToRefreshView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;

public class Game_ZTActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
                                                             PullToRefreshView.OnFooterRefreshListener {
    private PullToRefreshView myPullRefresh;
    private ListView myListView;
    private ZhuanTi_Abst myAbst;
    private Game_ZT_Adapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newarrivals_acty);
        initAll();
        queryData(true);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        myErroView = (ErroView) findViewById(R.id.myErroView);
        gameTopBar = (GameTopBarView) findViewById(R.id.myTopBar);
        gameTopBar.top_title.setText("专题");
        myListView = (ListView) findViewById(R.id.myListView);
        // The header view takes list position 0, so the item listener subtracts one to index
        // dataList.
        myListView.addHeaderView(LayoutInflater.from(context).inflate(R.layout.headtopview, null));
        myPullRefresh = (PullToRefreshView) findViewById(R.id.myPullRefresh);
    }

    @Override
    public void initData() {
        myAbst = new ZhuanTi_Abst();
        myAdapter = new Game_ZT_Adapter(context, myAbst.dataList);
        myListView.setAdapter(myAdapter);
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps on the header and taps while the list is empty; e.g. position 1
                // opens the entry at index 0, passing its tid to the detail screen.
                if(myAbst != null && !StringUtils.isList(myAbst.dataList) && position > 0) {
                    Intent intent = new Intent(context, Game_ZT_DetialActivity.class);
                    intent.putExtra("tid", myAbst.dataList.get(position - 1).getTid());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initEvent() {
        myPullRefresh.setHeaderView(false);
        myPullRefresh.setOnHeaderRefreshListener(this);
        myPullRefresh.setOnFooterRefreshListener(this);
        // The error view's retry button reloads from the first page.
        myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryData(true);
            }
        });

    }

    public void queryData(final boolean flags) {
        // Returns at once while a request is in flight, so repeated pulls or retries cannot start
        // overlapping requests on the same myAbst.
        synchronized (lock) {
            if (bRunning) {
                return;
            }
            bRunning = true;
        }
        //如果是刷新的话，那么要清空第一个获取到的值
        if (flags) {
            //显示加载
            DialogUtil.getInstance().gameLoadDialog(context).show();
            // Zeroing before the shared increment below makes a refresh request page 1, while a
            // footer load moves on from the current page, e.g. from 2 to 3.
            myAbst.pageNum = 0;
            myAbst.setCheck();
        }
        myAbst.pageNum++;
        try {
            myErroView.setVisibility(View.GONE);
            myErroView.pauGif();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The request object stays in the inherited list while the request runs and is
                    // removed again on the handler's thread once it returns.
                    myAbstList.add(myAbst);
                    // The blocking request runs off the main thread; its result is read from
                    // myAbst only inside the runnable posted through mHandler.
                    HttpConnect.postStringRequest(myAbst);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                synchronized (lock) {
                                    // The flag is cleared first so a later pull can start a new
                                    // request even if the handling below throws.
                                    bRunning = false;
                                }
                                DialogUtil.getInstance().dismiss();
                                //把data从集合里面移除
                                if (!StringUtils.isList(myAbstList)) {
                                    myAbstList.remove(myAbst);
                                }
                                //刷新结束
                                myPullRefresh.setVisibility(View.VISIBLE);
                                if(flags) {
                                    // Ends whichever pull started this query: the header one for a
                                    // refresh, the footer one for a page load.
                                    myPullRefresh.onHeaderRefreshComplete();
                                } else {
                                    myPullRefresh.onFooterRefreshComplete();
                                }
                                JsonErroMsg myJsonErro = new JsonErroMsg(context, myErroView);
                                if (myJsonErro.checkJson_new(myAbst)) {
                                    //判断dataList是否为空，要是空的话，那么要现实提示语
                                    if(StringUtils.isList(myAbst.dataList)) {
                                        myErroView.setVisibility(View.VISIBLE);
                                        myErroView.showGif(4);
                                        myErroView.getText1().setText(StringUtils.isEmpty(myAbst.errMsg) ? context.getResources().getString(R.string.error_msg_5) :myAbst.errMsg);
                                    }
                                    myAdapter.setData(myAbst.dataList);
                                    //是否有下一页了
                                    if (!myAbst.isNextPage) {
                                        //没有最后一页了，那么隐藏尾巴
                                        myPullRefresh.setEnablePullLoadMoreDataStatus(false);
                                        //全屏显示到底了
                                        myPullRefresh.setFooterViewVisable(false);
                                    }
                                } else if (!flags) {
                                    // A failed page load rolls the counter back so the next footer
                                    // pull asks for the same page again, e.g. 3 back to 2; a
                                    // failed refresh stays at 1.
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
            ex.printStackTrace();
            synchronized (lock) {
                bRunning = false;
            }
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Ends the pull-down at once without querying, so pulling the header does not reload the
        // list.
        myPullRefresh.onHeaderRefreshComplete();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // When the last response reported no next page, this shows the last-page toast and
        // disables further footer loads instead of querying.
        if(!myAbst.isNextPage) {
            toastMy.toshow(getResources().getString(R.string.lastpage));
            myPullRefresh.setFooterViewVisable(false);
            myPullRefresh.onFooterRefreshComplete();
            myPullRefresh.setEnablePullLoadMoreDataStatus(false);
        } else {
            queryData(false);
        }
    }
}
