/*
 * Shows game search results. The search terms are either typed into the top bar or passed in the
 * launching intent as a keyword, flag and tag. They are copied into a Find_Search_Abst, posted
 * over HTTP on a background thread, merged with local download records and shown through
 * FindIndexAdapter. queryData uses the inherited lock and bRunning flag so only one request runs
 * at a time, and hands results back to the main thread through mHandler. Broadcast receivers then
 * keep rows in step with download progress and with package installs or removals.
 */
package com.melmevio.find_mode.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.games.down.MyThreadUtil;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.ToolUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.find_mode.adapter.FindIndexAdapter;
import com.melmevio.find_mode.entity.DownBean;
import com.melmevio.find_mode.entity.FindCommonBean;
import com.melmevio.find_mode.info.Find_Search_Abst;
import com.melmevio.mineviews.TopTitleView;

/**
 * 综合搜索
 *
 */
public class Find_Seach_Result_Activity extends BaseActivity {

    /**
     * Shared request object: its sub, flag, tag_id and name fields are the query parameters, and
     * its game list is the same list the adapter displays and the HTTP call fills.
     */
    private Find_Search_Abst myAbst;
    private ListView myListView;
    private FindIndexAdapter myAdapter;
    /**
     * Optional starting query read from the "ibean" extra; when it is absent the activity opens
     * empty, with the keyboard shown.
     */
    private FindCommonBean myBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_search_resul_acty);
        myBean = (FindCommonBean) getIntent().getSerializableExtra("ibean");
        initAll();
        // myAdapter and myListView are only assigned in initView and initData, so this helper has
        // to be built after initAll or it would receive nulls.
        gameUstils = new GameUtils(context, myAdapter, myListView, 0);
        try {
            if (myBean != null) {
                myTopViewBar.search_txt.setText(myBean.getKeyword());
                // Puts the cursor after the pre-filled keyword, for example at index 4 for a
                // four-character keyword.
                myTopViewBar.search_txt.setSelection(myBean.getKeyword().length());
                hidJP();
                // Unlike search(), the flag and tag come from the intent bean here, so a search
                // launched from a tag keeps that tag filter.
                myAbst.sub = "1";
                myAbst.flag = myBean.getFlag();
                myAbst.tag_id = myBean.getTag_id();
                myAbst.name = myBean.getKeyword();
                myAbst.setCheck();
                // Rebinds the adapter to the list after setCheck, before the request starts.
                myAdapter.setData(myAbst.getGameList());
                queryData(true);
            } else {
                ToolUtils.showInput(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (myAdapter != null) {
            // Redraws rows so download states changed by receivers while the screen was paused are
            // shown.
            myAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package added and removed broadcasts carry a package: URI, so the filter only matches
        // them when this data scheme is declared.
        filter.addDataScheme("package");
        registerReceiver(downReceiver2, filter);
    }

    /**
     * Routes download-service broadcasts to a single-row refresh; each custom action carries the
     * affected DownBean in "type_bean" and maps to one MyThreadUtil code.
     */
    private BroadcastReceiver downReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null && intent.getAction().equals("broad_update_file")) {
                DownBean updateBean = (DownBean) intent.getSerializableExtra("type_bean");
                gameUstils.updateSingleRow(updateBean, MyThreadUtil.BROAD_UPDATE_FILE_NUM);
            } else if (intent != null && intent.getAction() != null && intent.getAction().equals("broad_update_file_end")) {
                DownBean endBean = (DownBean) intent.getSerializableExtra("type_bean");
                gameUstils.updateSingleRow(endBean, MyThreadUtil.BROAD_UPDATE_FILE_END_NUM);
            } else if (intent != null && intent.getAction() != null && intent.getAction().equals("broad_update_file_error")) {
                DownBean erroBean = (DownBean) intent.getSerializableExtra("type_bean");
                gameUstils.updateSingleRow(erroBean, MyThreadUtil.BROAD_UPDATE_FILE_ERROR_NUM);
            } else if (intent != null && intent.getAction() != null && intent.getAction().equals("broad_update_file_del")) {
                DownBean endBean = (DownBean) intent.getSerializableExtra("type_bean");
                gameUstils.updateSingleRow(endBean, MyThreadUtil.BROAD_UPDATE_FILE_DEL_NUM);
            } else if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {  //安装
                String packageName = intent.getData().getSchemeSpecificPart();
                gameUstils.updateSingleRow(packageName, MyThreadUtil.ACTION_PACKAGE_ADDED_NUM);
            } else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) { //卸载
                String packageName = intent.getData().getSchemeSpecificPart();
                gameUstils.updateSingleRow(packageName, MyThreadUtil.ACTION_PACKAGE_REMOVED_NUM);
            }
        }
    };

    /**
     * Registered in onStart for install and uninstall events, so button states can change from
     * download or install to open and back.
     */
    private BroadcastReceiver downReceiver2 = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
                String packageName = intent.getData().getSchemeSpecificPart();
                gameUstils.updateSingleRow(packageName, MyThreadUtil.ACTION_PACKAGE_ADDED_NUM);
            } else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
                String packageName = intent.getData().getSchemeSpecificPart();
                gameUstils.updateSingleRow(packageName, MyThreadUtil.ACTION_PACKAGE_REMOVED_NUM);
            }
        }
    };

    /**
     * Registers the download-progress receiver; queryData calls it only after a response passes
     * checkJson_new, so progress updates reach rows that are already listed.
     */
    private void rigits() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("broad_update_file");
        filter.addAction("broad_update_file_end");
        filter.addAction("broad_update_file_error");
        filter.addAction("broad_update_file_del");
        registerReceiver(downReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the soft keyboard from staying open over the next screen.
        hidJP();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, as happens with downReceiver when no query succeeded, hence the separate try
        // blocks.
        try {
            if (downReceiver != null) {
                unregisterReceiver(downReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (downReceiver2 != null) {
                unregisterReceiver(downReceiver2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {

        myErroView = (ErroView) findViewById(R.id.myErroView);
        myTopViewBar = (TopTitleView) findViewById(R.id.myTopBar);
        myTopViewBar.back_layout.setVisibility(View.VISIBLE);
        myListView = (ListView) findViewById(R.id.myListView);
        myTopViewBar.back_layout.setVisibility(View.VISIBLE);
        myTopViewBar.right_txt.setVisibility(View.VISIBLE);
        myTopViewBar.search_result.setVisibility(View.VISIBLE);
        // Label reads "search"; the click passes through TeamUtils.singleCheck before running the
        // search.
        myTopViewBar.right_txt.setText("搜索");
        myTopViewBar.right_txt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TeamUtils.singleCheck(v);
                search();
            }
        });
        myTopViewBar.search_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text makes the watcher hide this clear button again.
                myTopViewBar.search_txt.setText("");
            }
        });
        myTopViewBar.search_txt.setOnKeyListener(onKey);
        myTopViewBar.search_txt.addTextChangedListener(editTextWatcher);
    }

    @Override
    public void initData() {
        myAbst = new Find_Search_Abst();
        // The adapter is built over myAbst's own list, so later setData calls and background
        // updates work on the same data.
        myAdapter = new FindIndexAdapter(context, myAbst.getGameList());
        myListView.setAdapter(myAdapter);
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // StringUtils.isList is used in this file as the empty-list test; a click
                    // opens the detail screen only when results exist, passing the clicked item's
                    // id.
                    if (!StringUtils.isList(myAbst.getGameList())) {
                        Intent intent = new Intent(context, Find_App_detial_Acty.class);
                        intent.putExtra("id", myAbst.getGameList().get(position).getId());
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs a search on Enter and returns true to consume the key. The event action is not checked,
     * so both the down and the up event reach search.
     */
    View.OnKeyListener onKey = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean isFlag = false;
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                search();
                isFlag = true;
            }
            return isFlag;
        }
    };

    @Override
    public void initViewData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initEvent() {
        myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                queryData(true);
            }
        });
    }

    /**
     * Handles a user-typed query; an empty field only shows a toast saying the search content
     * cannot be empty.
     */
    private void search() {

        String keyword = myTopViewBar.search_txt.getText().toString();
        if (StringUtils.isEmpty(keyword)) {
            toastMy.toshow("亲!搜索内容不能为空!");
        } else {
            hidJP();
            myAbst.sub = "1";
            // A typed search always uses flag "1" and clears tag_id, dropping any tag filter that
            // came from the launching intent.
            myAbst.flag = "1";
            myAbst.tag_id = "";
            myAbst.name = keyword;
            myAbst.setCheck();
            myAdapter.setData(myAbst.getGameList());
            queryData(true);
        }
    }

    /**
     * Shows the clear button only while the search field has text.
     */
    TextWatcher editTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                if (s.toString().length() > 0) {
                    myTopViewBar.search_del.setVisibility(View.VISIBLE);
                } else {
                    myTopViewBar.search_del.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void hidJP() { // 关闭键盘事件
        InputMethodManager imm = (InputMethodManager) myTopViewBar.search_txt.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active, using the search field's window
        // token.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(myTopViewBar.search_txt.getApplicationWindowToken(), 0);
        }

    }

    /**
     * Starts one search request. When a request is already in flight the call returns at once.
     * flags true also shows the loading dialog and calls setCheck on the query again.
     */
    public void queryData(boolean flags) {
        // The check and the set happen under the same lock, so two quick calls cannot both start a
        // request.
        synchronized (lock) {
            if (bRunning)
                return;
            bRunning = true;
        }
        myErroView.setVisibility(View.GONE);
        myErroView.pauGif();
        if (flags) {
            DialogUtil.getInstance().getLoadDialog(context).show();
            myAbst.setCheck();
        }
        try {
            myErroView.setVisibility(View.GONE);
            myErroView.pauGif();
            // The HTTP call blocks, so it runs off the main thread; myAbst is added to myAbstList
            // here and removed when the result is handled.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    myAbstList.add(myAbst);
                    HttpConnect.postStringRequest(myAbst);
                    // Each result is matched to its local download record by package name, copying
                    // total size, downloaded size, speed and a status derived by gameUstils, so
                    // rows open with the correct download state.
                    if (!StringUtils.isList(myAbst.getGameList())) {
                        for (int i = 0; i < myAbst.getGameList().size(); i++) {
                            try {
                                DownBean bean = db.down_Query_Bean2(myAbst.getGameList().get(i).getPackagename());
                                myAbst.getGameList().get(i).setAllsize(bean.getAllsize());
                                myAbst.getGameList().get(i).setNowsieze(bean.getNowsieze());
                                myAbst.getGameList().get(i).setDownType(gameUstils.getAppStatus(bean));
                                myAbst.getGameList().get(i).setDownloadSpeed(bean.getDownloadSpeed());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Views may only be touched on the main thread, so all UI work is posted to
                    // mHandler.
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                synchronized (lock) {
                                    // Cleared before any UI work, so a later query can run even if
                                    // the code below throws.
                                    bRunning = false;
                                }
                                // Called whether or not the dialog was shown, since flags false
                                // skips show().
                                DialogUtil.getInstance().dismiss();
                                if (!StringUtils.isList(myAbstList)) {
                                    myAbstList.remove(myAbst);
                                }
                                JsonErroMsg myJsonErro = new JsonErroMsg(context, myErroView);
                                // checkJson_new decides whether the response is usable; when it is
                                // not, the list is left as it was and no receiver is registered.
                                if (myJsonErro.checkJson_new(myAbst)) {
                                    // An empty result shows the error view with gif 4 and the
                                    // messages "nothing found that you wanted" and "try another
                                    // name".
                                    if (StringUtils.isList(myAbst.getGameList())) {
                                        myErroView.setVisibility(View.VISIBLE);
                                        myErroView.showGif(4);
                                        myErroView.getText1().setText("没有搜到你想要的");
                                        myErroView.getText2().setVisibility(View.VISIBLE);
                                        myErroView.getText2().setText("再换个名字试试~");
                                    }
                                    myAdapter.setData(myAbst.getGameList());
                                    rigits();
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
            // If the thread cannot be started, the flag is reset here; otherwise it would stay
            // true and block every later query.
            synchronized (lock) {
                bRunning = false;
            }
        }
    }

    /**
     * Updates the adapter's data for a download event, then redraws only the matching row if it is
     * on screen. A null bean is ignored.
     */
    private void updateSingleRow(DownBean bean, int typeNum) {
        if (bean == null) {
            return;
        }
        try {
            if (myAdapter != null) {
                myAdapter.updateData(bean, typeNum);
            }
            if (myListView != null) {
                // Only visible positions have child views, so the loop covers first to last
                // visible, e.g. positions 10 to 15.
                int start = myListView.getFirstVisiblePosition();
                int j = myListView.getLastVisiblePosition();
                for (int i = start; i <= j; i++) {
                    if (myListView.getItemAtPosition(i) == null) {
                        continue;
                    }
                    FindCommonBean ibean = (FindCommonBean) myListView.getItemAtPosition(i);
                    // A row matches when the download's taid equals the item id. Only the first
                    // match is redrawn, and the method then returns.
                    if (bean.getTaid().equals(ibean.getId())) {
                        // Child views are indexed from the first visible row, so position 12 with
                        // start 10 is child 2.
                        View view = myListView.getChildAt(i - start);
                        if (view == null) {
                            return;
                        }
                        switch (typeNum) {
                            case MyThreadUtil.BROAD_UPDATE_FILE_NUM:
                                // Progress is drawn only for items flagged as downloading: the
                                // progress bar and size text replace the info line.
                                if (ibean.isDownFlag()) {
                                    LinearLayout level_layout = (LinearLayout) view.findViewById(R.id.level_layout);
                                    if (level_layout != null) {
                                        level_layout.setVisibility(View.VISIBLE);
                                    }
                                    TextView game_info = (TextView) view.findViewById(R.id.game_info);
                                    if (game_info != null) {
                                        game_info.setVisibility(View.GONE);
                                    }
                                    ProgressBar index_level = (ProgressBar) view.findViewById(R.id.index_level);
                                    TextView game_banfen = (TextView) view.findViewById(R.id.game_banfen);
                                    TextView game_sudu = (TextView) view.findViewById(R.id.game_sudu);
                                    if (index_level != null) {
                                        // Sizes are strings parsed with Integer.parseInt; a
                                        // non-numeric or out-of-int-range value throws, the outer
                                        // catch skips the redraw, and the adapter update above
                                        // still stands.
                                        index_level.setMax(Integer.parseInt(bean.getAllsize()));
                                        index_level.setProgress(Integer.parseInt(bean.getNowsieze()));
                                        game_banfen.setText(ContentData.changeSize(bean.getNowsieze()) + "MB/"
                                                + ContentData.changeSize(bean.getAllsize()) + "MB");
                                        game_sudu.setVisibility(View.VISIBLE);
                                        game_sudu.setText(ContentData.getDownSpeed(bean.getDownloadSpeed()));
                                    }
                                }
                                break;
                            // Download finished: the button turns green and reads "install", the
                            // progress block is hidden and the info line returns.
                            case MyThreadUtil.BROAD_UPDATE_FILE_END_NUM:
                                TextView game_down_btn2 = (TextView) view.findViewById(R.id.game_down_btn);
                                if (game_down_btn2 != null) {
                                    game_down_btn2.setText("安装");
                                    game_down_btn2.setTextColor(context.getResources().getColor(R.color.white));
                                    game_down_btn2.setBackgroundResource(R.drawable.game_btn_selector_green);
                                }
                                LinearLayout level_layout2 = (LinearLayout) view.findViewById(R.id.level_layout);
                                if (level_layout2 != null) {
                                    level_layout2.setVisibility(View.GONE);
                                }
                                TextView game_info2 = (TextView) view.findViewById(R.id.game_info);
                                if (game_info2 != null) {
                                    game_info2.setVisibility(View.VISIBLE);
                                }
                                break;
                            // Download failed: the speed is hidden and the button turns gray and
                            // reads "continue". Other type codes change only the adapter data.
                            case MyThreadUtil.BROAD_UPDATE_FILE_ERROR_NUM:
                                TextView game_down_btn = (TextView) view.findViewById(R.id.game_down_btn);
                                TextView game_sudu2 = (TextView) view.findViewById(R.id.game_sudu);
                                if (game_sudu2 != null) {
                                    game_sudu2.setVisibility(View.GONE);
                                }
                                if (game_down_btn != null) {
                                    game_down_btn.setText("继续");
                                    game_down_btn.setTextColor(context.getResources().getColor(R.color.game_text_black));
                                    game_down_btn.setBackgroundResource(R.drawable.game_btn_gray_yuan);
                                }
                                break;
                        }
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
