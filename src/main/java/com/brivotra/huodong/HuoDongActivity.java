package com.brivotra.huodong;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brivotra.app.BaseActivity;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.NoScrollGridView;
import com.brivotra.myviews.PullToRefreshView;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.newbbs.acty.Bbs_Detial_Web_Acty;
import com.cyvimex.linquanbbs.R;

public class HuoDongActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    private ListView myListView;
    private NoScrollGridView gview;
    private LinearLayout gview_ff;
    private PullToRefreshView myPullRefresh;
    private HuoDongInfo_Abst myAbst;
    private HuoDongAdapter myAdapter;
    private HuoDongBean bean;
    private HDGridAdapter gridAdapter;
    /**
     * Replaced in onCreate by the "title" extra, which is null when the caller did not set it.
     */
    private String name="福利活动";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huodong_acty);
        myAbst = new HuoDongInfo_Abst();
        myAdapter = new HuoDongAdapter(context, null);
        gridAdapter = new HDGridAdapter(context, null);
        bean = new HuoDongBean();
        name=getIntent().getStringExtra("title");
        initAll();
    }

    @Override
    public void initView() {
        // myErroView and myTopBar are inherited fields. The top bar's title comes from name, so
        // onCreate must read the extra before initView runs.
        myErroView = (ErroView) findViewById(R.id.myErroView);
        myTopBar = (TopBarCommonView) findViewById(R.id.myTopBar);
        myTopBar.top_title.setText(name);
        myListView = (ListView) findViewById(R.id.myListView);
        View headView = LayoutInflater.from(context).inflate(
                R.layout.huodong_head, null);
        // The header is added before any adapter is set, which ListView requires on older Android
        // releases. It also shifts every data row down by one position.
        myListView.addHeaderView(headView);

        myPullRefresh = (PullToRefreshView) findViewById(R.id.myPullRefresh);
        // The grid and its container live in the inflated header, so they are looked up on
        // headView and not on the activity.
        gview = (NoScrollGridView) headView.findViewById(R.id.gview);
        gview_ff = (LinearLayout) headView.findViewById(R.id.gview_ff);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initEvent() {
        myPullRefresh.setHeaderView(false);
        myPullRefresh.setOnHeaderRefreshListener(this);
        myPullRefresh.setOnFooterRefreshListener(this);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Nothing is reloaded; the refresh indicator is simply closed.
        myPullRefresh.onHeaderRefreshComplete();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Every pull-up is treated as reaching the end. A last-page toast is shown, then the
        // footer is hidden and load-more is disabled before the refresh is closed.
        toastMy.toshow(getResources().getString(R.string.lastpage));
        myPullRefresh.setFooterViewVisable(false);
        myPullRefresh.setEnablePullLoadMoreDataStatus(false);
        myPullRefresh.onFooterRefreshComplete();
    }

    public void initlistview() {
        // The adapter keeps a reference to myAbst's own list, not a copy. Items that
        // myAbst.setData appends show once the adapter is notified, but a list that dataClear
        // replaces is not seen.
        myAdapter = new HuoDongAdapter(context, myAbst.getList());
        myListView.setAdapter(myAdapter);

        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // position 0 is the header view
                if (arg2 < 1) {
                    return;
                }
                // Subtract the header: the first data row arrives as position 1 and maps to index
                // 0.
                bean = myAbst.getList().get(arg2 - 1);
                // Type "2" opens the detail screen with the link, event id, share title and
                // status, and every other type opens forum detail. Integer.parseInt throws
                // NumberFormatException if tid is not a decimal integer.
                if ("2".equals(bean.getType())) {
                    Intent intent = new Intent(context,
                            HuoDongInfoActivity.class);
                    intent.putExtra("tid", Integer.parseInt(bean.getTid()));
                    intent.putExtra("type", bean.getType());
                    intent.putExtra("link", bean.getEventlink());
                    intent.putExtra("eventid", bean.getEventid());
                    intent.putExtra("shareTitile", bean.getName());
                    intent.putExtra("isover", bean.getIsover());
                    startActivity(intent);
                }
                else {// 论坛活动
                    Intent intent = new Intent(context,
                            Bbs_Detial_Web_Acty.class);
                    intent.putExtra("tid", Integer.parseInt(bean.getTid()));
                    intent.putExtra("name", "活动详情");
                    startActivity(intent);
                }
            }
        });
    }

    public void initGridView() {
        gridAdapter = new HDGridAdapter(context, myAbst.getLinklist());
        gview.setAdapter(gridAdapter);
        gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // The grid has no header, so the position is the list index directly.
                bean = myAbst.getLinklist().get(arg2);
                // Type "3" opens the detail screen but passes type "2" to it, "4" opens forum
                // detail, and any other type does nothing.
                if ("3".equals(bean.getType())) {
                    Intent intent = new Intent(context,
                            HuoDongInfoActivity.class);
                    intent.putExtra("tid", Integer.parseInt(bean.getTid()));
                    intent.putExtra("type", "2");
                    intent.putExtra("link", bean.getEventlink());
                    intent.putExtra("eventid", bean.getEventid());
                    intent.putExtra("shareTitile", bean.getName());
                    intent.putExtra("isover", bean.getIsover());
                    startActivity(intent);
                } else if ("4".equals(bean.getType())) {// 论坛活动
                    Intent intent = new Intent(context,
                            Bbs_Detial_Web_Acty.class);
                    intent.putExtra("tid", Integer.parseInt(bean.getTid()));
                    intent.putExtra("name", "活动详情");
                    startActivity(intent);
                }
            }
        });
    }


}
