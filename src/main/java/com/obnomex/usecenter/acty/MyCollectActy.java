/*
 * Shows the user's saved posts and saved news in one pull-to-refresh list, switched by a radio
 * group, and lets a long press put one row into a delete state. The field flag (1 for posts, 2 for
 * news) picks which request object, page counter and item type each branch uses; curPage pages the
 * posts and page pages the news. Each request goes to HttpApi with mHandler and a message code,
 * and mHandler fills the adapter, switches the empty and failed views and advances the page
 * counter. While tag is non-empty a row is in delete mode: its delete button sends a delete
 * request, and other taps, a later touch lift, another long press or Back leave the mode.
 */
package com.obnomex.usecenter.acty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.Tools.UtilTool.Util;
import com.Tools.errorViews.LoadFailedView;
import com.Tools.errorViews.LoadNODataView;
import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.pridania.focus.activity.GetNewsinformation;
import com.pridania.view.PullToRefreshView;
import com.obnomex.BaseActy;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.info.DeleteCollectInfo;
import com.obnomex.usecenter.info.GetUsersNewsFavoriteListInfo;
import com.obnomex.usecenter.info.NewsFavoriteActionInfo;
import com.obnomex.usecenter.info.SpaceInfo;
import com.obnomex.usecenter.item.MyCollectPostsItem;
import com.obnomex.usecenter.item.MyNewsItem;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.newbbs.acty.Bbs_Detial_Web_Acty;
import com.cyvimex.linquanbbs.R;
import com.mp.adapter.ItemAdapter;

import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectActy extends BaseActy implements AdapterView.OnItemClickListener, ItemAdapter.OnViewClickListener,
        AdapterView.OnItemLongClickListener, PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener
{
    
    /**
     * Message codes handed to HttpApi with each request and read back as msg.what in mHandler. The
     * four values differ so the handler can tell which request object holds the reply.
     */
    private final int GET_COLLECT_POSTS_OK = 18;
    
    private final int GET_COLLECT_NEWS_OK = 19;
    
    private final int DELETE_COLLECT_OK = 20;
    
    private final int DELETE_NEWS_OK = 21;
    
    private TitleBar titleBar;
    
    private RadioGroup myFavouriteRG;
    
    private LoadFailedView loadFailedView;
    
    private LoadNODataView loadNODataView;
    
    private ListView listView;
    
    private PullToRefreshView plist;
    
    private ItemAdapter itemAdapter;
    
    /**
     * Position of the long-pressed row as text, for example "3", and null outside delete mode. The
     * code only checks whether it is non-null and non-empty, and otherwise only logs it.
     */
    private String tag;
    
    /**
     * Adapter position to remove once a delete succeeds. It is set from the clicked delete button,
     * while the id sent to the server comes from the item stored at long press.
     */
    private int curPos;
    
    /**
     * Posts row picked by the last long press or opened by the last click. Leaving delete mode
     * clears its del flag, so it has to be set before tag becomes non-empty.
     */
    private MyCollectPostsItem curCollectPostsItem;
    
    /**
     * News row picked by the last long press or opened by the last click, used the same way as the
     * posts item when flag is 2.
     */
    private MyNewsItem curNewsItem;
    
    private SpaceInfo spaceInfo;
    
    private GetUsersNewsFavoriteListInfo getUsersNewsFavoriteListInfo;
    
    private DeleteCollectInfo deleteCollectInfo;
    
    private NewsFavoriteActionInfo newsFavoriteActionInfo;
    
    /**
     * Row count of a full page. A page with fewer rows is taken as the last one and turns off
     * load-more. The shown requests never send this value.
     */
    private int perPage = 20;
    
    /**
     * Next posts page to request. It starts at 1 and goes up after every successful posts reply,
     * including an empty one.
     */
    private int curPage = 1;
    
    /**
     * Next news page to request. It goes up only when a news reply brings rows, so an empty page 3
     * leaves it at 3.
     */
    private int page = 1;
    
    /**
     * Current tab, 1 for posts and 2 for news. Every branch on it ignores other values.
     */
    private int flag = 1;
    
    /**
     * Set on ACTION_DOWN when delete mode was already on, so that the matching ACTION_UP can end
     * it.
     */
    private boolean isTouchDown = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_mycollect);
        // initData has to run before requestData, which sets the page on spaceInfo. findViews
        // creates the adapter and views that mHandler touches when the reply arrives, and the
        // first load is the posts tab to match the starting flag of 1.
        initData();
        findViews();
        requestData();
    }
    
    /**
     * 功能：初始化各个请求对象
     */
    private void initData()
    {
        spaceInfo = new SpaceInfo();
        getUsersNewsFavoriteListInfo = new GetUsersNewsFavoriteListInfo();
        deleteCollectInfo = new DeleteCollectInfo();
        newsFavoriteActionInfo = new NewsFavoriteActionInfo();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        XYLog.i("MyCollectActy", "onResume()-------->执行了");
    }
    
    /**
     * 功能： 控件的初始化
     */
    private void findViews()
    {
        titleBar = (TitleBar)findViewById(R.id.amc_tb_titleBar);
        titleBar.setTitleText("我的帖子收藏");
        titleBar.setDrawableLeftBack();
        titleBar.backTV.setOnClickListener(this);
        
        myFavouriteRG = (RadioGroup)findViewById(R.id.amc_rg_collect);
        myFavouriteRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // A tab switch leaves delete mode, resets paging and empties the adapter before it
                // loads page 1 of the new tab. mHandler checks flag and drops any reply still on
                // its way for the old tab.
                switch (checkedId)
                {
                    case R.id.amc_rb_collect_posts:
                        tag = null;
                        flag = 1;
                        page = 1;
                        curPage = 1;
                        itemAdapter.clear();
                        requestData();
                        break;
                    
                    case R.id.amc_rb_collect_news:
                        tag = null;
                        flag = 2;
                        page = 1;
                        itemAdapter.clear();
                        requestNewsData();
                        break;
                    
                    default:
                        break;
                }
            }
        });
        
        plist = (PullToRefreshView)findViewById(R.id.amc_prv_pull);
        plist.setOnFooterRefreshListener(this);
        plist.setOnHeaderRefreshListener(this);
        itemAdapter = new ItemAdapter(MyCollectActy.this);
        itemAdapter.setOnViewClickListener(this);
        listView = (ListView)findViewById(R.id.amc_lv_listView);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setAdapter(itemAdapter);
        
        listView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // The long press that enters delete mode starts while tag is null, so its own lift
                // leaves isTouchDown false and the mode stays on. Only a later press that begins
                // while tag is set ends the mode on lift.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    isTouchDown = false;
                    if (tag != null && !TextUtils.isEmpty(tag))
                    {
                        isTouchDown = true;
                    }
                }
                
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    if (isTouchDown)
                    {
                        // 处理长按之后的抬手
                        
                        if (tag != null && !TextUtils.isEmpty(tag))
                        {
                            if (flag == 1)
                            {
                                curCollectPostsItem.setDel(false);
                            }
                            else if (flag == 2)
                            {
                                curNewsItem.setDel(false);
                            }
                            tag = null;
                            itemAdapter.notifyDataSetChanged();
                            isTouchDown = false;
                        }
                    }
                }
                // Returning false lets the ListView go on to handle clicks and long presses for
                // the same touch.
                return false;
            }
        });
        loadFailedView = (LoadFailedView)findViewById(R.id.amc_lfv_loadfailed);
        loadNODataView = (LoadNODataView)findViewById(R.id.amc_lnv_loadnodata);
        
        // Both status views start hidden, and mHandler shows one of them after a reply.
        loadFailedView.setVisibility(View.GONE);
        loadNODataView.setVisibility(View.GONE);
        
    }
    
    @Override
    public void onFooterRefresh(PullToRefreshView view)
    {
        // Load-more asks for the next page of the current tab. The page counters were already
        // advanced by the last successful reply.
        if (flag == 1)
        {
            requestData();
        }
        else if (flag == 2)
        {
            requestNewsData();
        }
    }
    
    @Override
    public void onHeaderRefresh(PullToRefreshView view)
    {
        // Pull-down resets both page counters and empties the list, then reloads page 1 of the
        // current tab.
        curPage = 1;
        page = 1;
        itemAdapter.clear();
        if (flag == 1)
        {
            requestData();
        }
        else if (flag == 2)
        {
            requestNewsData();
        }
    }
    
    private void requestData()
    {
        // The blocking load dialog appears only for a first page. mHandler closes it on every
        // message it gets.
        if (curPage == 1)
        {
            DialogUtil.getInstance().getLoadDialog(context).show();
        }
        spaceInfo.setPage(curPage);
        // The reply comes back as a message with what set to GET_COLLECT_POSTS_OK, and mHandler
        // reads its result from this same spaceInfo object.
        HttpApi.getInstance().doActionWithMsg(spaceInfo, mHandler, GET_COLLECT_POSTS_OK);
        
    }
    
    /**
     * 功能：获取我的资讯收藏数据
     */
    private void requestNewsData()
    {
        if (page == 1)
        {
            DialogUtil.getInstance().getLoadDialog(context).show();
        }
        // Along with the page, the news list request carries the user id from AppApplication and
        // the device MAC address.
        getUsersNewsFavoriteListInfo.setUid(AppApplication.getUserItem().getUid());
        getUsersNewsFavoriteListInfo.setPage(page);
        getUsersNewsFavoriteListInfo.setMac_address(Util.getMacAddress());
        HttpApi.getInstance().doActionWithMsg(getUsersNewsFavoriteListInfo, mHandler, GET_COLLECT_NEWS_OK);
    }
    
    private Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            // Every reply, including the delete replies, closes the load dialog first.
            DialogUtil.getInstance().dismiss();
            super.handleMessage(msg);
            
            switch (msg.what)
            {
                case GET_COLLECT_POSTS_OK:
                    // A posts reply that arrives after a switch to the news tab is dropped, so
                    // posts rows are not added to the news list.
                    if (flag != 1)
                    {
                        break;
                    }
                    // A requestResult of "0" is handled as success. Any other value hides the list
                    // and shows the failed view.
                    if ("0".equals(spaceInfo.requestResult()))
                    {
                        List<MyCollectPostsItem> list = spaceInfo.getList();
                        loadFailedView.setVisibility(View.GONE);
                        
                        plist.onHeaderRefreshComplete();
                        plist.onFooterRefreshComplete();
                        
                        if (list != null && list.size() > 0)
                        {
                            itemAdapter.addItems(list);
                            itemAdapter.notifyDataSetChanged();
                            plist.setVisibility(View.VISIBLE);
                            loadNODataView.setVisibility(View.GONE);
                            
                            // 需要根据请求的条数决定下拉更多条目是否开启
                            if (curPage == 1)
                            {
                                // On page 1 a short page hides the footer. With 12 rows, 12 < 20
                                // hides it and the next check turns load-more off. With 20 rows
                                // both stay on. Later pages leave the footer shown.
                                if (list.size() < perPage)
                                {
                                    plist.setFooterViewVisable(false);
                                }
                                else
                                {
                                    plist.setFooterViewVisable(true);
                                }
                            }
                            else
                            {
                                plist.setFooterViewVisable(true);
                            }
                            // Load-more stays enabled only while a page comes back full, that is
                            // with at least perPage rows.
                            plist.setEnablePullLoadMoreDataStatus(list.size() >= perPage);
                        }
                        else if (curPage == 1)
                        {
                            plist.setVisibility(View.GONE);
                            loadNODataView.setVisibility(View.VISIBLE);
                            plist.setEnablePullLoadMoreDataStatus(false);
                        }
                        else
                        {
                            loadNODataView.setVisibility(View.GONE);
                            plist.setEnablePullLoadMoreDataStatus(false);
                        }
                        
                        // 成功后当前页加1
                        curPage += 1;
                        
                    }
                    else
                    {
                        // On failure curPage is left as it is, so the next load-more asks for the
                        // same page again. Load-more is switched on here, and a toast appears only
                        // if the server gave a message.
                        plist.setVisibility(View.GONE);
                        plist.setEnablePullLoadMoreDataStatus(true);
                        loadFailedView.setVisibility(View.VISIBLE);
                        loadNODataView.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(spaceInfo.getMessage()))
                        {
                            CustomToast.showToast(AppApplication.getMyContext(),spaceInfo.getMessage());
                        }
                    }
                    break;
                
                case GET_COLLECT_NEWS_OK:
                    // A news reply that arrives after a switch to the posts tab is dropped, in the
                    // same way as in the posts branch.
                    if (flag != 2)
                    {
                        break;
                    }
                    if ("0".equals(getUsersNewsFavoriteListInfo.requestResult()))
                    {
                        List<MyNewsItem> list = getUsersNewsFavoriteListInfo.getList();
                        loadFailedView.setVisibility(View.GONE);
                        
                        plist.onHeaderRefreshComplete();
                        plist.onFooterRefreshComplete();
                        
                        if (list != null && list.size() > 0)
                        {
                            
                            // 成功后当前页加一
                            page += 1;
                            itemAdapter.addItems(list);
                            itemAdapter.notifyDataSetChanged();
                            plist.setVisibility(View.VISIBLE);
                            loadNODataView.setVisibility(View.GONE);
                            plist.setEnablePullLoadMoreDataStatus(false);
                            
                            // Load-more stays on only after a full page of 20 rows. The news
                            // branch does not change the footer's visibility.
                            plist.setEnablePullLoadMoreDataStatus(list.size() >= perPage);
                        }
                        else if (page == 1)
                        {
                            plist.setVisibility(View.GONE);
                            loadNODataView.setVisibility(View.VISIBLE);
                            plist.setEnablePullLoadMoreDataStatus(false);
                        }
                        else
                        {
                            loadNODataView.setVisibility(View.GONE);
                            plist.setEnablePullLoadMoreDataStatus(false);
                        }
                    }
                    else
                    {
                        // On failure page is not advanced, so a retry asks for the same news page
                        // again.
                        plist.setVisibility(View.GONE);
                        plist.setEnablePullLoadMoreDataStatus(true);
                        loadFailedView.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(getUsersNewsFavoriteListInfo.getMessage()))
                        {
                            CustomToast.showToast(AppApplication.getMyContext(), getUsersNewsFavoriteListInfo.getMessage());
                        }
                    }
                    break;
                
                case DELETE_COLLECT_OK:
                    
                    // On success the row at curPos is removed and delete mode ends. The server
                    // message is shown if there is one, otherwise a default text.
                    if ("0".equals(deleteCollectInfo.requestResult()))
                    {
                        tag = null;
                        isTouchDown = false;
                        itemAdapter.remove(curPos);
                        itemAdapter.notifyDataSetChanged();
                        if (!TextUtils.isEmpty(deleteCollectInfo.getMessage()))
                        {
                            CustomToast.showToast(AppApplication.getMyContext(), deleteCollectInfo.getMessage());
                        }
                        else
                        {
                            CustomToast.showToast(AppApplication.getMyContext(), "删除成功！");
                        }
                    }
                    else
                    {
                        // On failure tag is kept, so the row stays in delete mode, and the toast
                        // shows whatever message the server returned.
                        CustomToast.showToast(AppApplication.getMyContext(), deleteCollectInfo.getMessage());
                    }
                    break;
                case DELETE_NEWS_OK:
                    // News favorites are removed through NewsFavoriteActionInfo using the nid of
                    // the stored item, and success and failure are handled the same way as for
                    // posts.
                    if ("0".equals(newsFavoriteActionInfo.requestResult()))
                    {
                        tag = null;
                        isTouchDown = false;
                        itemAdapter.remove(curPos);
                        itemAdapter.notifyDataSetChanged();
                        if (!TextUtils.isEmpty(newsFavoriteActionInfo.getMessage()))
                        {
                            CustomToast.showToast(AppApplication.getMyContext(), newsFavoriteActionInfo.getMessage());
                        }
                        else
                        {
                            CustomToast.showToast(AppApplication.getMyContext(),"删除成功！");
                        }
                    }
                    else
                    {
                        CustomToast.showToast(AppApplication.getMyContext(), newsFavoriteActionInfo.getMessage());
                    }
                    
                    break;
                default:
                    break;
            }
        };
    };
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    
    @Override
    public void onViewClick(View view, int position)
    {
        XYLog.i("MyCollectActy", ":::::::onViewClick::::选择了第> " + position + " <个");
        XYLog.i("MyCollectActy", "onViewClick:::::::tag::::::::" + tag);
        
        // A non-empty tag means a row is in delete mode.
        if (tag != null && !TextUtils.isEmpty(tag))
        {
            // Both delete button ids start a delete. The request uses the item stored at long
            // press, and curPos records which adapter row to drop once the reply succeeds.
            if (view.getId() == R.id.imp_btn_delete || view.getId() == R.id.imn_btn_delete)
            {
                curPos = position;
                if (flag == 1)
                {
                    deleteCollectInfo.setFavid(curCollectPostsItem.getFavid());
                    HttpApi.getInstance().doActionWithMsg(deleteCollectInfo, mHandler, DELETE_COLLECT_OK);
                }
                else if (flag == 2)
                {
                    // Integer.parseInt throws NumberFormatException if the nid text is not a whole
                    // number.
                    newsFavoriteActionInfo.setNid(Integer.parseInt(curNewsItem.getNid()));
                    HttpApi.getInstance().doActionWithMsg(newsFavoriteActionInfo, mHandler, DELETE_NEWS_OK);
                }
            }
            else
            {
                // 处理长按之后普通的点击事件
                if (flag == 1)
                {
                    // Any other view click in delete mode unmarks the stored item and redraws the
                    // list without opening anything.
                    curCollectPostsItem.setDel(false);
                }
                else if (flag == 2)
                {
                    curNewsItem.setDel(false);
                }
                tag = null;
                itemAdapter.notifyDataSetChanged();
            }
        }
        else
        {
            // 处理长按之前的普通点击，可以点击进入帖子
            if (flag == 1)
            {
                // The tapped item also becomes curCollectPostsItem. Its tid and subject go to the
                // post detail screen as the extras "tid" and "typetext".
                curCollectPostsItem = (MyCollectPostsItem)itemAdapter.getItem(position);
                Intent intent = new Intent(MyCollectActy.this, Bbs_Detial_Web_Acty.class);
                intent.putExtra("tid", curCollectPostsItem.getTid());
                intent.putExtra("typetext", curCollectPostsItem.getSubject());
                startActivity(intent);
            }
            else if (flag == 2)
            {
                
                // The news screen receives nid parsed to an int and the article url. Parsing fails
                // with an exception on a nid that is not numeric.
                curNewsItem = (MyNewsItem)itemAdapter.getItem(position);
                Intent intent = new Intent(this, GetNewsinformation.class);
                intent.putExtra("nid", Integer.parseInt(curNewsItem.getNid()));
                intent.putExtra("url", curNewsItem.getUrl());
                startActivity(intent);
            }
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        XYLog.i("MyCollectActy", ":::::onItemClick::::::选择了第> " + position + " <个");
        XYLog.i("MyCollectActy", "onItemClick:::::::tag::::::::" + tag);
        // A row tap in delete mode only leaves the mode. It unmarks the stored item, not
        // necessarily the row that was tapped.
        if (tag != null && !TextUtils.isEmpty(tag))
        {
            if (flag == 1)
            {
                curCollectPostsItem.setDel(false);
            }
            else if (flag == 2)
            {
                curNewsItem.setDel(false);
            }
            tag = null;
            itemAdapter.notifyDataSetChanged();
        }
        else
        {
            // Outside delete mode a row tap takes the same path as a view click, and with tag null
            // that path opens the detail screen for this position.
            onViewClick(view, position);
        }
    }
    
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        
        XYLog.i("MyCollectActy", ":::::onItemLongClick::::::选择了第> " + position + " <个");
        
        if (flag == 1)
        {
            // TextUtils.isEmpty(null) is true, so this test holds exactly when tag is null. A new
            // item is picked only when no row is in delete mode.
            if (tag == null && TextUtils.isEmpty(tag))
            {
                curCollectPostsItem = (MyCollectPostsItem)itemAdapter.getItem(position);
            }
            
            // A long press toggles the mode. In delete mode it unmarks the stored item, whichever
            // row was pressed. Otherwise it stores the position as tag, so position 3 gives "3",
            // and marks the item for deletion.
            if (tag != null && !TextUtils.isEmpty(tag))
            {
                curCollectPostsItem.setDel(false);
                tag = null;
            }
            else
            {
                tag = position + "";
                curCollectPostsItem.setDel(true);
            }
            XYLog.i("MyCollectActy", "onItemLongClick:::::::tag::::::::" + tag);
            itemAdapter.notifyDataSetChanged();
            // Returning true consumes the long press, so no item click follows it.
            return true;
        }
        else if (flag == 2)
        {
            // The same toggle as in the posts tab, applied to the stored news item.
            if (tag == null && TextUtils.isEmpty(tag))
            {
                curNewsItem = (MyNewsItem)itemAdapter.getItem(position);
            }
            
            if (tag != null && !TextUtils.isEmpty(tag))
            {
                curNewsItem.setDel(false);
                tag = null;
            }
            else
            {
                tag = position + "";
                curNewsItem.setDel(true);
            }
            XYLog.i("MyCollectActy", "onItemLongClick:::::::tag::::::::" + tag);
            itemAdapter.notifyDataSetChanged();
            return true;
        }
        // Any other flag value leaves the long press unhandled.
        return false;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                XYLog.i("MyCollectActy", "onKeyDown:::::::tag::::::::" + tag);
                
                // Back first leaves delete mode, and it closes the screen only when no row is
                // marked.
                if (tag != null && !TextUtils.isEmpty(tag))
                {
                    if (flag == 1)
                    {
                        curCollectPostsItem.setDel(false);
                    }
                    else if (flag == 2)
                    {
                        curNewsItem.setDel(false);
                    }
                    tag = null;
                    itemAdapter.notifyDataSetChanged();
                }
                else
                {
                    finish();
                }
                
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        // Back is consumed in both cases, and every other key goes to the default handling.
        return true;
    }
}
