/*
 * Searches ring entries by the keyword typed in the title bar and shows the results in a
 * pull-to-refresh list, one page per request. The keyboard Enter key, the search button and icon,
 * the error view's retry button and both refresh gestures all lead to queryData, which lets only
 * one request run at a time by checking and setting bRunning under lock. queryData posts myAbst on
 * a worker thread and applies the result on the main thread through mHandler. myAbst is both
 * request and result: its key and pageNum are set before the post, and its dataList, isNextPage
 * and errMsg are read afterwards. Tapping a row clears every bean's selection and playback state,
 * calls finish on the MPMediaPlayer singleton and selects the tapped bean, while a broadcast
 * receiver redraws the list for incoming type 1 or 9 events.
 */
package com.obnomex.convinient.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.Tools.MediaTool.MPMediaPlayer;
import com.Tools.UtilTool.Util;
import com.obnomex.BaseActy;
import com.obnomex.convinient.adapter.ConvRingListAdapter;
import com.obnomex.convinient.beans.ConvRingBean;
import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.find_mode.info.RingInfo_Abst;
import com.melmevio.mineviews.PullToRefreshView_Auto;
import com.melmevio.mineviews.TopTitleView;

public class ConvRingSearchActivity extends BaseActy implements
        PullToRefreshView_Auto.OnHeaderRefreshListener,
        PullToRefreshView_Auto.OnFooterRefreshListener{
    private ConvRingListAdapter adapter;
    private PullToRefreshView_Auto myPullRefresh;
    private ListView bbsSearchPullListView;
    private ErroView myErroView;
    private TopTitleView bbsSearchTitleBar;
    private int page = 1;
    /**
     * Shared request and result object for every page of the current search; the adapter is given
     * its dataList, and the row click listener indexes the same data through getDataList().
     */
    private RingInfo_Abst myAbst;
    /**
     * Tracks whether receiver is registered, so onResume does not register it a second time right
     * after onCreate and stopReceiver does not unregister a receiver that is not registered, which
     * Android rejects with an exception.
     */
    private boolean receiverRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbs_search);
        startReceiver();
        initViews();
        myAbst = new RingInfo_Abst();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hidJP();
        stopReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate has already registered the receiver and onResume follows it, so on first start
        // this does nothing; after onPause unregistered it, this registers it again.
        if (!receiverRegistered) startReceiver();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "BROADCAST_RECEIVE" action is handled, and the same action is the only one
            // the filter in startReceiver accepts.
            if (intent != null && intent.getAction().equals("BROADCAST_RECEIVE")) {
                // A missing "type" extra reads as -1 and falls to the default branch, which does
                // nothing.
                int type = intent.getIntExtra("type", -1);
                switch (type) {
                    case 1:
                        adapter.notifyDataSetChanged();
                        break;
                    case 9:
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private void startReceiver() {
        if (receiver != null) {
            System.out.println("铃声---------启动广播接收了");
            IntentFilter filter = new IntentFilter();
            filter.addAction("BROADCAST_RECEIVE");
            registerReceiver(receiver, filter);
            receiverRegistered = true;
        }
    }

    private void stopReceiver() {
        if (receiver != null && receiverRegistered) {
            System.out.println("铃声---------停止广播接收了");
            unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }

    View.OnKeyListener onKey = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean result = false;
            // Enter starts a search and returns true so the event is consumed; every other key
            // returns false and reaches the edit box normally.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                search();
                result = true;
            }
            return result;
        }
    };

    private void initViews() {
        myErroView = (ErroView) findViewById(R.id.myErroView);
        myPullRefresh = (PullToRefreshView_Auto) findViewById(R.id.myPullRefresh);
        myPullRefresh.setOnHeaderRefreshListener(this);
        myPullRefresh.setOnFooterRefreshListener(this);

        bbsSearchTitleBar = (TopTitleView) findViewById(R.id.bbs_search_titlebar);
        bbsSearchTitleBar.back_layout.setVisibility(View.VISIBLE);
        bbsSearchTitleBar.search_bbs.setVisibility(View.VISIBLE);
        bbsSearchTitleBar.search_bbs_btn.setVisibility(View.VISIBLE);
        bbsSearchTitleBar.search_bbs_edit.setOnKeyListener(onKey);
        // The icon and the button both use the activity as their listener, so clicks land in
        // onClick below, where both ids call search().
        bbsSearchTitleBar.search_bbs_icon.setOnClickListener(this);
        bbsSearchTitleBar.search_bbs_btn.setOnClickListener(this);
        myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error view restarts the current search from the first page.
                queryData(true);
            }
        });

        bbsSearchPullListView = (ListView) findViewById(R.id.conv_ring_list);
        Util.showInput(this);

        bbsSearchPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /*首先将所有的条目的播放小图标更改成 暂停*/
                for (int i = 0; i < myAbst.getDataList().size(); i++) {
                    ConvRingBean ringBean = myAbst.getDataList().get(i);
                    ringBean.isSelected = false;
                    ringBean.media_STATUS = ConvRingBean.MP_MEDIA_STATUS.MEDIA_NORMAL;
                }
                // Stops the player before the new row is selected, so the sound from the
                // previously selected row does not keep playing.
                MPMediaPlayer.getInstance().finish();
                // The list position is used directly as an index into getDataList().
                ConvRingBean ringBean = myAbst.getDataList().get(position);
                ringBean.isSelected = true;
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void search() {
        // getSousuo trims the text, so input made only of spaces counts as empty and shows the
        // toast instead of searching.
        if (getSousuo().length() == 0) {
            Toast.makeText(this, "搜索的内容不可以为空", Toast.LENGTH_SHORT).show();
        } else {
            DialogUtil.getInstance().getLoadDialog(this).show();
            hidJP();
            queryData(true);
        }
    }

    private void hidJP() {
        InputMethodManager imm = (InputMethodManager) bbsSearchTitleBar.search_bbs_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The hide call is made only while the input method is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(bbsSearchTitleBar.search_bbs_edit.getApplicationWindowToken(), 0);
        }
    }

    public String getSousuo() {
        String s = bbsSearchTitleBar.search_bbs_edit.getText().toString().trim();
        // trim never returns null, so the method always returns the trimmed text, possibly the
        // empty string.
        if (TextUtils.isEmpty(s)) s = "";
        return s;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.search_bbs_btn:
            case R.id.search_bbs_icon:
                search();
                break;
        }
    }

    /**
     * 将所有的播放状态重置
     */
    private void resetAllData(int type) {
        if (type == 0) {
            for (int i = 0; i < myAbst.getDataList().size(); i++) {
                ConvRingBean ringBean = myAbst.getDataList().get(i);
                ringBean.isSelected = false;
                ringBean.media_STATUS = ConvRingBean.MP_MEDIA_STATUS.MEDIA_NORMAL;
            }
            MPMediaPlayer.getInstance().finish();
            if (adapter != null) adapter.notifyDataSetChanged();
        } else {
            for (int i = 0; i < myAbst.getDataList().size(); i++) {
                ConvRingBean ringBean = myAbst.getDataList().get(i);
                ringBean.isSelected = false;
                ringBean.media_STATUS = ConvRingBean.MP_MEDIA_STATUS.MEDIA_NORMAL;
            }
            MPMediaPlayer.getInstance().finish();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView_Auto view) {
        // The header spinner is closed at once; the load dialog shown by queryData(true) stands in
        // for it while page 1 reloads.
        myPullRefresh.onHeaderRefreshComplete();
        queryData(true);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView_Auto view) {
        // With no next page the footer spinner is closed and no request is sent.
        if (!myAbst.isNextPage) {
            myPullRefresh.onFooterRefreshComplete();
        } else {
            queryData(false);
        }
    }

    /**
     * flags true restarts at page 1: pageNum is set to 0 and then incremented to 1; flags false
     * only increments, so page 1 becomes page 2.
     */
    public void queryData(boolean flags) {
        // The check and the set happen inside one synchronized block, so two callers cannot both
        // start a request; a call made while one is running returns without doing anything.
        synchronized (lock) {
            if (bRunning) {
                return;
            }
            bRunning = true;
        }
        if (flags) {
            DialogUtil.getInstance().getLoadDialog(context).show();
            myAbst.pageNum = 0;
            myAbst.setCheck();
        }
        // The key is read from the edit box on every call, footer loads included, so a later page
        // uses whatever text is in the box at that moment.
        myAbst.setKey(getSousuo());
        myAbst.pageNum++;
        try {
            myErroView.setVisibility(View.GONE);
            myErroView.pauGif();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    myAbstList.add(myAbst);
                    // Blocking network call on the worker thread; it fills myAbst in place rather
                    // than returning a result.
                    HttpConnect.postStringRequest(myAbst);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                synchronized (lock) {
                                    // The flag is cleared before any step that could throw, so an
                                    // exception later in this callback cannot leave searching
                                    // blocked.
                                    bRunning = false;
                                }
                                DialogUtil.getInstance().dismiss();
                                if (!StringUtils
                                        .isList(ConvRingSearchActivity.this.myAbstList)) {
                                    myAbstList.remove(myAbst);
                                }
                                // Both spinners are closed because the same callback serves
                                // header, footer and button-started loads.
                                myPullRefresh.onHeaderRefreshComplete();
                                myPullRefresh.onFooterRefreshComplete();
                                JsonErroMsg myJsonErro = new JsonErroMsg(
                                        context, myErroView);
                                // The list is updated only when checkJson_new accepts the response
                                // held in myAbst.
                                if (myJsonErro.checkJson_new(myAbst)) {
                                    if (StringUtils.isList(myAbst.dataList)) {
                                        myErroView.setVisibility(View.VISIBLE);
                                        myErroView.showGif(4);
                                        myErroView
                                                .getText1()
                                                .setText(
                                                        StringUtils
                                                                .isEmpty(myAbst.errMsg) ? context
                                                                .getResources()
                                                                .getString(
                                                                        R.string.error_msg_5)
                                                                : myAbst.errMsg);
                                    }
                                    // The first accepted result creates the adapter over
                                    // myAbst.dataList; later results reuse it, clear isFoot and
                                    // hand the list over through setData.
                                    if (adapter == null) {
                                        adapter = new ConvRingListAdapter(ConvRingSearchActivity.this, myAbst.dataList);
                                        bbsSearchPullListView.setAdapter(adapter);
                                    } else {
                                        adapter.isFoot = false;
                                        adapter.setData(myAbst.dataList);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
            // If starting the thread throws, the flag is released here, because the main-thread
            // callback that normally clears it will never run.
            synchronized (lock) {
                bRunning = false;
            }
        }
    }
}
