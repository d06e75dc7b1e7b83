/*
 * Runs a forum search screen. Text from the title bar's edit box is submitted by the Enter key or
 * either of two search controls, and queryData sends it with the user's auth in a background
 * request. The results come back through mHandler, which either fills the list adapter or shows
 * the error view. Pulling down restarts at page one, and pulling up loads the next page while
 * myAbst.isNextPage holds. A lock-guarded bRunning flag lets only one request run at a time, and a
 * single Search_Abst is reused for every page and cleared on each fresh search.
 */
package com.melmevio.bbs_mode.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.Toast;

import com.pridania.app.AppApplication;
import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.ToolUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.bbs_mode.adapter.SectionSeachAdapter;
import com.melmevio.bbs_mode.info.Search_Abst;
import com.melmevio.mineviews.PullToRefreshView_Auto;
import com.melmevio.mineviews.TopTitleView;

/**
 * 贴吧搜索页面
 */
public class BbsSearchActy extends BaseActivity implements
        PullToRefreshView_Auto.OnHeaderRefreshListener,
        PullToRefreshView_Auto.OnFooterRefreshListener {

    private Context context;
    private PullToRefreshView_Auto myPullRefresh;// 上拉下拉刷新控件
    private TopTitleView myTopBar;// 贴吧页面的顶部标题栏
    private SectionSeachAdapter listAdapter;
    private Search_Abst myAbst;
    private ListView myListView;// 为了将上拉下拉刷新控件和listview绑定，需要定义一个ListView 对象

    /**
     * Set only when a logged-in user has a non-empty auth; otherwise it keeps its previous value,
     * which is null until set.
     */
    private String auth;//用户验证码
    private String searchText;//用来存储用户搜索的文本
    private int page = 1;//用来记录页数
    // onKeyListener
    // KeyListener，键盘事件监听器，当onKeyDown事件被触发后，会分发到setKeyListener中所设置的OnKeyListener中。
    // onKeyListener这个类，还有一个回调函数(俗称钩子函数):onKey，这个函数的作用就是“当键盘事件触发的时候，
    // 会先于事件触发前调用所设定的OnKeyListener.onKey()，
    // 只有当这个回调函数返回false的时候，键盘事件才会得到处理、触发”
    View.OnKeyListener onKey = new View.OnKeyListener() {
        // The event's action is not checked, so the key-down and key-up of one Enter press both
        // reach search(). The bRunning check in queryData drops the second call while the first
        // request is still running.
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean flag = false;
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                    flag = true;
                    search();
                    break;
                default:
                    break;
            }
            // 当键盘事件返回true的时候，键盘按键事件不会再继续传下去，而返回false的时候，键盘事件会触发
            return flag;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbs_search_acty);
        initAll();
        ToolUtils.showInput(context);
    }

    @Override
    public void initView() {
        // Later setup steps and the request callbacks all use context, so it must be assigned
        // before initData builds the adapter.
        context = this;
        myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
        myPullRefresh = (PullToRefreshView_Auto) findViewById(R.id.myPullRefresh);
        myErroView = (ErroView) findViewById(R.id.myErroView);
        myListView = (ListView) findViewById(R.id.myListView);

    }

    @Override
    public void initViewData() {
        myTopBar.back_layout.setVisibility(View.VISIBLE);
        myTopBar.search_bbs.setVisibility(View.VISIBLE);
        myTopBar.search_bbs_btn.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        // 初始化上拉下拉刷新控件
        myPullRefresh.setOnHeaderRefreshListener(this);
        myPullRefresh.setOnFooterRefreshListener(this);
        // Load-more starts enabled; onFooterRefresh or a failed response check may switch it off,
        // and only a header refresh turns it back on.
        myPullRefresh.setFooterViewVisable(true);
        myPullRefresh.setEnablePullLoadMoreDataStatus(true);

        // This one object carries the request parameters, the page number and the returned data
        // for every query of this screen.
        myAbst = new Search_Abst();
        listAdapter = new SectionSeachAdapter(context);
        myListView.setAdapter(listAdapter);

        // 初始化上拉下拉刷新控件和listview绑定
        myPullRefresh.setChildView(myListView);
    }

    @Override
    public void initEvent() {
        myTopBar.search_bbs_edit.setOnKeyListener(onKey);
        myTopBar.search_bbs_icon.setOnClickListener(this);
        myTopBar.search_bbs_btn.setOnClickListener(this);
        myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry restarts from the first page with the last searchText and auth rather than
                // rereading the edit box.
                queryData(true);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 隐藏键盘
        hidJP();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 由于xml文件中，这两个控件都能实现点击触发搜索，所以当前把两个id 放到一起处理
            case R.id.search_bbs_btn:
            case R.id.search_bbs_icon:
                //重新 查询数据后关闭
                if (myTopBar.search_bbs_edit.getText().toString().trim().length() != 0) {
                    DialogUtil.getInstance().getLoadDialog(context).show();
                }
                search();
                break;

            default:
                break;
        }

    }

    /**
     * 方法描述：搜索
     */
    private void search() {
        // Trimmed text is stored in the field so later footer, header and retry queries reuse the
        // same search term.
        searchText = myTopBar.search_bbs_edit.getText().toString().trim();
        if (searchText.length() != 0) {
            if (AppApplication.userItem != null && !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
                auth = AppApplication.userItem.getAuth();
            }
            hidJP();
            queryData(true);
        } else {
            Toast.makeText(context, "亲！搜索内容不能为空！", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 隐藏键盘
     */
    private void hidJP() {
        InputMethodManager imm = (InputMethodManager) myTopBar.search_bbs_edit
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive is checked first so hiding is only asked for while the input method is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(
                    myTopBar.search_bbs_edit.getApplicationWindowToken(), 0);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView_Auto view) {
        // With no next page, the footer spinner is completed and load-more disabled instead of
        // sending a request.
        if (!myAbst.isNextPage) {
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
            // Re-enables the footer that a last page or a failed response may have hidden, then
            // reloads from page one.
            myPullRefresh.setFooterViewVisable(true);
            myPullRefresh.setEnablePullLoadMoreDataStatus(true);
            queryData(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * flags true starts a new search and false appends the next page to the existing data.
     */
    public void queryData(boolean flags) {
        // Check and set happen under the lock, so two callers cannot both start a request; a
        // rejected call changes nothing, not even pageNum.
        synchronized (lock) {
            if (bRunning) {
                return;
            }
            bRunning = true;
        }
        // 如果flags==true说明是重新查询，那么清空myAbst的数据并且页数置为0
        if (flags) {
            myAbst.pageNum = 0;
            myAbst.dataClear();
        }
        // A new search goes 0 to 1, so page one is requested; a footer load after page 1 requests
        // page 2.
        myAbst.pageNum++;
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Parameters are copied into myAbst on the worker thread, using the field
                    // values at that moment.
                    myAbst.setAuth(auth);
                    myAbst.setSrchtxt(searchText);
                    myAbstList.add(myAbst);
                    // The posted runnable below reads the response out of myAbst only after this
                    // call returns on the worker thread.
                    HttpConnect.postStringRequest(myAbst);
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            // The dialog is dismissed on every completion, including one that
                            // search() opened from the click handler.
                            DialogUtil.getInstance().dismiss();
                            try {
                                synchronized (lock) {

                                    // bRunning is cleared before any UI work, so an exception in
                                    // the code below cannot block later queries.
                                    bRunning = false;
                                }
                                if (!StringUtils.isList(myAbstList)) {
                                    myAbstList.remove(myAbst);
                                }
                                // Both refresh completions are called because the request may have
                                // come from either the header or the footer gesture.
                                myPullRefresh.onHeaderRefreshComplete();
                                myPullRefresh.onFooterRefreshComplete();
                                JsonErroMsg myJsonErro = new JsonErroMsg(context, myErroView);
                                // When checkJson_new rejects the response, load-more stays off
                                // until the next header refresh.
                                if (!myJsonErro.checkJson_new(myAbst)) {
                                    myPullRefresh.setFooterViewVisable(false);
                                    myPullRefresh.onFooterRefreshComplete();
                                    myPullRefresh.setEnablePullLoadMoreDataStatus(false);
                                } else {
                                    // When StringUtils.isList returns true for the thread list,
                                    // the error view is shown with errMsg, falling back to
                                    // error_msg_5 when errMsg is empty. Otherwise the list goes to
                                    // the adapter.
                                    if (StringUtils.isList(myAbst.getThreadList())) {
                                        myErroView.setVisibility(View.VISIBLE);
                                        myErroView.showGif(4);
                                        myErroView.getText1().setText(
                                                StringUtils.isEmpty(myAbst.errMsg) ? context.getResources()
                                                        .getString(R.string.error_msg_5) : myAbst.errMsg);
                                    } else {
                                        // 设置给适配器
                                        listAdapter.setThreadData(myAbst.getThreadList());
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
            // This catch covers only creating or starting the thread, so bRunning is reset here
            // because the posted callback will never run.
            ex.printStackTrace();
            synchronized (lock) {

                bRunning = false;
            }
        }
    }
}
