/*
 * Search screen whose results are either apps or products, chosen by the "type" intent extra. On
 * create it fills the list with suggestions: for apps from a server request, for products from
 * keywords saved in shared preferences. Both paths end in getSearchHandler, which loads
 * itemAdapter. Submitting a keyword, by the button or by tapping a suggestion, switches the list
 * to appItemAdapter and sets isSearchViewClicked, so later taps open a detail screen. Pulling the
 * footer bumps a page counter and repeats the request, and each result handler appends to
 * appItemAdapter. A receiver registered from onStart to onStop redraws app results.
 */
package com.obnomex.groupon.acty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Tools.errorViews.SearchNoResultView;
import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridania.view.PullToRefreshView;
import com.obnomex.BaseActy;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.game.appModel.AppModel;
import com.obnomex.game.info.GCAppListInfo;
import com.obnomex.game.item.GuessGameItem;
import com.obnomex.groupon.info.GetProductListInfo;
import com.obnomex.groupon.info.SearchInfo;
import com.obnomex.groupon.item.GrouponProdectItem;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.games.acty.Game_Detial_Activity;
import com.cyvimex.linquanbbs.R;
import com.mp.adapter.ItemAdapter;

public class SearchActy extends BaseActy implements AdapterView.OnItemClickListener, ItemAdapter.OnViewClickListener, PullToRefreshView.OnFooterRefreshListener {
    /**
     * Read from the intent in initData; nearly every branch tests 0 or 1, so any other value skips
     * requests and searching.
     */
    private int type = 0;//0:app ，1:商品
    private TitleBar titleBar;
    private EditText contentET;
    private TextView noticeTv;
    private ImageView searchBtn;
    private PullToRefreshView pullToRefreshView;
    private ListView listView;
    /**
     * itemAdapter holds the suggestion list, while appItemAdapter holds search results for both
     * types.
     */
    private ItemAdapter itemAdapter, appItemAdapter;
    private SearchInfo searchInfo;
    private RelativeLayout noticeRl;
    private SearchNoResultView ags_search_noresult;

    private GetProductListInfo getProductListInfo = new GetProductListInfo();
    /**
     * Starts at 1 and is reset to 1 by each new product search; the footer pull increments it.
     */
    private int getProductPage = 1;

    private String searchHotKey = "";
    /**
     * Serves as both the preferences file name and the key inside it.
     */
    private static String GPHotKey = "GPHotKey";
    /**
     * False while suggestions are listed; onItemClick uses it to decide whether a row is a keyword
     * to search or a result to open.
     */
    private boolean isSearchViewClicked = false;

    /**
     * Created only when type is 0; getMoreAppList dereferences it, so that method must only run in
     * app mode.
     */
    private GCAppListInfo appListInfo;

    private void startReceiver() {
        if (receiver != null) {
            System.out.println("游戏详情---------启动广播接收了");
            IntentFilter filter = new IntentFilter();
            filter.addAction("BROADCAST_RECEIVE");
            registerReceiver(receiver, filter);
        }
    }

    private void stopReceiver() {
        if (receiver != null) {
            System.out.println("游戏详情---------停止广播接收了");
            unregisterReceiver(receiver);
        }
    }


    /**
     * Acts only in app mode, and only extra values 1, 6 and 9 trigger a redraw of the results; any
     * other value is ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("BROADCAST_RECEIVE")) {
                if(type == 0){
                    int receivedType = intent.getIntExtra("type", -1);
                    switch (receivedType) {
                        case 1:
                            appItemAdapter.notifyDataSetChanged();
                            break;
                        case 6:
                            appItemAdapter.notifyDataSetChanged();
                            break;
                        case 9:
                            appItemAdapter.notifyDataSetChanged();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_groupon_search);
        // initData must run first because bindViews reads type and the adapters; getSearchList
        // runs last because its handler touches the views found in findViews.
        initData();
        findViews();
        bindViews();
        getSearchList();
    }

    private void initData() {
        type = getIntent().getIntExtra("type", 0);
        searchInfo = new SearchInfo(type);
        itemAdapter = new ItemAdapter(this);
        if (type == 0) {
            appListInfo = new GCAppListInfo(2, 0);
        }
        appItemAdapter = new ItemAdapter(this);
        appItemAdapter.setOnViewClickListener(this);
    }

    private void findViews() {
        ags_search_noresult = (SearchNoResultView) findViewById(R.id.ags_search_noresult);
        titleBar = (TitleBar) findViewById(R.id.ags_tb_titleBar);
        titleBar.setTitleText("搜索");
        // Back taps reach onClick, which leaves every id other than the search button to the base
        // class.
        titleBar.backTV.setOnClickListener(this);
        contentET = (EditText) findViewById(R.id.ags_et_content);
        searchBtn = (ImageView) findViewById(R.id.ags_im_search);
        noticeTv = (TextView) findViewById(R.id.ags_tv_notice);
        noticeRl = (RelativeLayout) findViewById(R.id.ags_tv_notice_rl);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.ags_prv_pull);
        listView = (ListView) findViewById(R.id.ags_lv_listView);
    }

    private void bindViews() {
        if (type == 0) {
            contentET.setHint("搜索应用");
            noticeTv.setText("热门搜索词（点击搜索）");
        } else {
            contentET.setHint("搜索商品或商圈");
            noticeTv.setText("最近搜索");
            noticeTv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        searchBtn.setOnClickListener(this);
        listView.setAdapter(itemAdapter);
        listView.setOnItemClickListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        // The product branch shows the footer here, but getSearchHandler hides it again once
        // suggestions load, so it only reappears after a search.
        if (type == 0) {
            pullToRefreshView.setFooterViewVisable(false);
        } else {
            pullToRefreshView.setFooterViewVisable(true);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (type == 0) {
            getMoreAppList();
        } else if (type == 1) {
            getProductPage++;
            requestProductsData(searchHotKey);
        }
    }

    /**
     * 获取搜索象的list
     */
    private void getSearchList() {
        if (type == 0) {
            DialogUtil.getInstance().getLoadDialog(context).show();
            HttpApi.getInstance().doActionWithMsg(searchInfo, getSearchHandler, 0);
        } else if (type == 1) {
            DialogUtil.getInstance().getLoadDialog(context).show();
            // Product suggestions are local, so they are parsed synchronously and an empty message
            // reuses getSearchHandler to fill the list and dismiss the dialog.
            getSearchHotKeys();
            getSearchHandler.sendEmptyMessage(0);
        }
    }

    private void getSearchHotKeys() {
        SharedPreferences share = getSharedPreferences(GPHotKey, Context.MODE_PRIVATE);
        String hotKeys = "";
        if (share != null) {
            hotKeys = share.getString(GPHotKey, "");
        }
        // Receives "" when nothing has been saved yet.
        searchInfo.paserGrouponHotKeys(hotKeys);
    }

    private void addSearchHotKeys(String hotKey) {
        // Only keywords not already in gSearchHotMap are stored, so repeats are not saved twice.
        if (searchInfo.gSearchHotMap.get(hotKey) == null) {
            SharedPreferences share = getSharedPreferences(GPHotKey, Context.MODE_PRIVATE);
            String hotKeys = "";
            if (share != null) {
                hotKeys = share.getString(GPHotKey, "");
            }
            // Prepends, so the newest keyword comes first: stored "a,b" plus "c" becomes "c,a,b".
            hotKeys = hotKey + "," + hotKeys;
            SharedPreferences.Editor editor = share.edit();
            editor.putString(GPHotKey, hotKeys);
            editor.commit();
            // Reparses so gSearchHotMap includes the new keyword before the next duplicate check.
            getSearchHotKeys();
        }
    }

    /**
     * Appends every parsed suggestion and hides the whole pull view when there are none.
     */
    Handler getSearchHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DialogUtil.getInstance().dismiss();
            for (int i = 0; i < searchInfo.searchItems.size(); i++) {
                itemAdapter.add(searchInfo.searchItems.get(i));
            }
            itemAdapter.notifyDataSetChanged();
            // Suggestions are never paged, so the footer is always hidden here.
            pullToRefreshView.setFooterViewVisable(false);
            if (itemAdapter.getCount() == 0) {
                pullToRefreshView.setVisibility(View.GONE);
            } else {
                pullToRefreshView.setVisibility(View.VISIBLE);
            }
        };
    };

    private void getMoreAppList() {
        DialogUtil.getInstance().getLoadDialog(context).show();
        // Incremented before sending; searches reset page to 0, so the first request asks for page
        // 1.
        appListInfo.page++;
        // The keyword is re-read from the field on each page, so editing the text and then pulling
        // the footer queries the new text at the next page.
        appListInfo.keyword = contentET.getText().toString();
        HttpApi.getInstance().doActionWithMsg(appListInfo, getApplistHandler, 0);
    }

    Handler getApplistHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DialogUtil.getInstance().dismiss();
            appItemAdapter.addItems(appListInfo.list);
            appItemAdapter.notifyDataSetChanged();
            pullToRefreshView.setEnablePullLoadMoreDataStatus(true);
            // A page of fewer than 10 items hides the footer and stops further loading: 10 results
            // keep it, 7 hide it.
            if (appListInfo.list.size() < 10) {
                pullToRefreshView.setFooterViewVisable(false);
            }
            if (appItemAdapter.getCount() == 0) {
                // Only app mode shows the no-result view; the product handler just hides the list.
                ags_search_noresult.setVisibility(View.VISIBLE);
                pullToRefreshView.setVisibility(View.GONE);
            } else {
                pullToRefreshView.setVisibility(View.VISIBLE);
            }
        };
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ags_im_search:
                searchHotKey = contentET.getText().toString();
                // Empty input is ignored and the suggestion list stays.
                if (!searchHotKey.equals("")) {
                    noticeRl.setVisibility(View.GONE);
                    isSearchViewClicked = true;
                    if (type == 0) {
                        appListInfo.page = 0;
                        appItemAdapter.clear();
                        // Swapping adapters is what turns the list from suggestions into results.
                        listView.setAdapter(appItemAdapter);
                        pullToRefreshView.setFooterViewVisable(true);
                        getMoreAppList();
                    } else if (type == 1) {
                        // Saves the keyword before requesting, so it appears among the recent
                        // keywords next time.
                        addSearchHotKeys(searchHotKey);
                        getProductPage = 1;
                        appItemAdapter.clear();
                        listView.setAdapter(appItemAdapter);
                        pullToRefreshView.setFooterViewVisable(true);
                        requestProductsData(searchHotKey);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (type == 0) {
            if (!isSearchViewClicked) {
                // Position indexes searchItems because the list still shows itemAdapter at this
                // point.
                contentET.setText(searchInfo.searchItems.get(position).getName());
                noticeRl.setVisibility(View.GONE);
                isSearchViewClicked = true;
                appListInfo.page = 0;
                appItemAdapter.clear();
                listView.setAdapter(appItemAdapter);
                pullToRefreshView.setFooterViewVisable(true);
                getMoreAppList();
            } else {
                // In app mode every result row is expected to be a GuessGameItem.
                GuessGameItem item = (GuessGameItem) appItemAdapter.getItem(position);
                Intent intent = new Intent(this, Game_Detial_Activity.class);
                intent.putExtra("pid", String.valueOf(item.getPid()));
                startActivity(intent);
            }
        } else if (type == 1) {
            if (!isSearchViewClicked) {
                contentET.setText(searchInfo.searchItems.get(position).getName());
                searchHotKey = searchInfo.searchItems.get(position).getName();
                noticeRl.setVisibility(View.GONE);
                isSearchViewClicked = true;
                getProductPage = 1;
                appItemAdapter.clear();
                listView.setAdapter(appItemAdapter);
                pullToRefreshView.setFooterViewVisable(true);
                requestProductsData(searchHotKey);
            } else {
                GrouponProdectItem curItem = (GrouponProdectItem) appItemAdapter.getItem(position);
                Intent intent = new Intent(this, GrouponDetailsActy.class);
                // The product id is a string and must be numeric, because Integer.parseInt throws
                // on anything else.
                intent.putExtra("id", Integer.parseInt(curItem.getId()));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onViewClick(View view, int position) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        startReceiver();
        XYLog.i("db_op", "groupon searchacti onstart");
        // Reloads app data on every start and then redraws, so result rows reflect changes made
        // while the screen was hidden.
        AppModel.getInstance().refreshAllData();
        if (appItemAdapter != null) {
            appItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters what onStart registered, keeping the two calls paired.
        stopReceiver();
    }

    private void requestProductsData(String kw) {
        DialogUtil.getInstance().getLoadDialog(context).show();
        getProductListInfo.setPage(getProductPage);
        // A first-page request drops earlier results, so a new keyword never appends to the old
        // list.
        if (1 == getProductPage && appItemAdapter != null) {
            if (appItemAdapter.getCount() > 0) {
                appItemAdapter.clear();
            }
        }
        getProductListInfo.setKw(kw);
        // Uses message code 1 and passes "GBK" as the charset; results arrive in
        // getProductDoneHandler.
        HttpApi.getInstance().doActionWithMsg(getProductListInfo, getProductDoneHandler, 1, "GBK");
    }

    Handler getProductDoneHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DialogUtil.getInstance().dismiss();
            appItemAdapter.addItems(getProductListInfo.getList());
            appItemAdapter.notifyDataSetChanged();
            pullToRefreshView.setEnablePullLoadMoreDataStatus(true);
            // Uses the same rule as apps: a short page of under 10 items hides the footer.
            if (getProductListInfo.getList().size() < 10) {
                pullToRefreshView.setFooterViewVisable(false);
            }
            if (appItemAdapter.getCount() == 0) {
                pullToRefreshView.setVisibility(View.GONE);
            } else {
                pullToRefreshView.setVisibility(View.VISIBLE);
            }
        };
    };
}
