/*
 * Shows a paged news list with a row of category tabs above it. One ZiXunList_Abst request object,
 * built in onCreate from the from_type extra, is reused for every request; paging and category
 * taps change its page and cat_id before queryData sends it again. queryData uses bRunning with
 * the inherited lock to keep to one request at a time, sends the request on a background thread
 * and handles the reply on the main thread through mHandler. A first-page reply sets a new adapter
 * and builds the category strip once through initHead; later pages pass their data to the existing
 * adapter.
 */
package com.brivotra.fangchan.acty;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.view.PullToRefreshView;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.brivotra.app.BaseActivity;
import com.brivotra.fangchan.adapter.FCzixunAdapter;
import com.brivotra.fangchan.entity.FcItem;
import com.brivotra.fangchan.info.ZiXunList_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;

public class FangChan_zixunActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private TopBarCommonView titileBar;
    private PullToRefreshView myPull;
    private ListView myListView;
    private FCzixunAdapter zxApdapter;
    private boolean bRunning = false;

    private LinearLayout fchzx_l;

    /**
     * title is replaced by the intent extra in onCreate; preid holds the tag of the highlighted
     * category tab and is null until the first tab is built.
     */
    private String title = "房产资讯", preid;
    /**
     * Replaced in onCreate by the from_type extra, which defaults to 1.
     */
    private int from_type = 2;
    private ZiXunList_Abst myInfo;
    private FcItem fcitem = new FcItem();
    /**
     * Stays true until initHead has built the category strip once, so later page-1 replies do not
     * add the tabs again.
     */
    private boolean isfresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.estate_fclist);
        title = getIntent().getStringExtra("title");
        from_type = getIntent().getIntExtra("from_type", 1);
        myInfo = new ZiXunList_Abst(from_type, 0, 1);
        settitlebar();
        initAll();
        queryData(myInfo);
    }

    private void settitlebar() {
        titileBar = (TopBarCommonView) findViewById(R.id.estate_titlebar);
        titileBar.top_title.setText(title);
        titileBar.tv_submit.setVisibility(View.GONE);
    }

    public void initHead() {
        if ((true == isfresh) && (1 == myInfo.getPage())) {
            int skin = new SkinSettingManager((Activity) context).getSkinType();
            for (int i = 0; i < myInfo.getCat_List().size(); i++) {
                View mview;
                mview = (LinearLayout) getLayoutInflater().inflate(R.layout.estate_zxflbean, null);
                TextView radio = (TextView) mview.findViewById(R.id.radiobtn);
                fcitem = myInfo.getCat_List().get(i);
                // categories 18, 12 and 24 are not shown
                if (("18".equals(fcitem.getId())) || ("12".equals(fcitem.getId())) || ("24".equals(fcitem.getId()))) {
                    continue;
                }
                radio.setText(fcitem.getName());
                radio.setTag(fcitem.getId());
                // On skin type 1, every tab except index 0 gets the night colour; i also counts
                // skipped categories, so when category 0 is skipped no shown tab keeps the default
                // colour.
                if (1 == skin) {
                    if (0 != i) {
                        radio.setTextColor(context.getResources().getColor(R.color.txt_night_title));
                    }
                }
                // The first tab that is not skipped is highlighted at 18sp in blue and becomes
                // preid.
                if (null == preid) {
                    radio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    radio.setTextColor(context.getResources().getColor(R.color.wfx_blue));
                    preid = radio.getTag().toString();
                }
                radio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped tab is highlighted, and the previous tab, found by its preid
                        // tag, goes back to 16sp in the skin's colour. The preid tag is then
                        // parsed as an int for cat_id, so tags must be numeric strings.
                        int skin = new SkinSettingManager((Activity) context).getSkinType();
                        ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        ((TextView) v).setTextColor(context.getResources().getColor(R.color.wfx_blue));
                        TextView tv = new TextView(context);
                        tv = (TextView) fchzx_l.findViewWithTag(preid);
                        if (v != tv) {
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                            if (0 == skin) {
                                tv.setTextColor(context.getResources().getColor(R.color.txt_normal_title));
                            } else {
                                tv.setTextColor(context.getResources().getColor(R.color.txt_night_title));
                            }
                            preid = v.getTag().toString();
                        }
                        myInfo.setCat_id(Integer.parseInt(preid));
                        // A category change reuses the pull-down refresh path, so the list reloads
                        // with the new cat_id.
                        onHeaderRefresh(myPull);
                    }
                });
                fchzx_l.addView(mview);
            }
            isfresh = false;
        }
    }

    @Override
    public void initView() {
        myErroView = (ErroView) findViewById(R.id.myErroView);
        myPull = (PullToRefreshView) findViewById(R.id.zixun_pull);
        myListView = (ListView) findViewById(R.id.zixun_listview);
        fchzx_l = (LinearLayout) findViewById(R.id.fchzx_l);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initEvent() {
        myPull.setOnHeaderRefreshListener(this);
        myPull.setOnFooterRefreshListener(this);
        myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                queryData(myInfo);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        myInfo.clearList();
        queryData(myInfo);
        // Load-more is switched back on here because reaching the last page in onFooterRefresh
        // switches it off. The header indicator is completed at once, without waiting for the
        // reply.
        myPull.setEnablePullLoadMoreDataStatus(true);
        myPull.setFooterViewVisable(true);
        myPull.onHeaderRefreshComplete();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // isNextPage on the shared request decides paging; the page number is raised on that same
        // object before it is sent.
        if (myInfo.isNextPage()) {
            myInfo.setPage(myInfo.getPage() + 1);
            queryData(myInfo);
        } else {
            myPull.setEnablePullLoadMoreDataStatus(false);
            myPull.setFooterViewVisable(false);
        }
        myPull.onFooterRefreshComplete();
    }

    public void queryData(final MyHttpAbst Abst) {
        synchronized (lock) {
            if (bRunning) {
                return;
            }
            bRunning = true;
        }
        try {
            // Hides the error view and pauses its animation before the loading dialog is shown.
            myErroView.setVisibility(View.GONE);
            myErroView.pauGif();
            DialogUtil.getInstance().getLoadDialog(context).show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The request is added to the inherited myAbstList from the background thread
                    // before it is sent.
                    myAbstList.add(Abst);
                    HttpConnect.postStringRequest_No(Abst);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                synchronized (lock) {
                                    bRunning = false;
                                }
                                DialogUtil.getInstance().dismiss();
                                // Removes this request from myAbstList only when
                                // StringUtils.isList returns false for that list.
                                if (!StringUtils.isList(myAbstList)) {
                                    myAbstList.remove(Abst);
                                }
                                JsonErroMsg myJsonErro = new JsonErroMsg(context, myErroView);
                                // Reads the reply through myInfo, which is the same object every
                                // caller in this class passes in as Abst.
                                boolean isOK = myJsonErro.checkJson_new(myInfo);
                                if (isOK) {
                                    // When StringUtils.isList returns true for the returned list,
                                    // the error view is shown with animation 4 and errMsg, or the
                                    // default text when errMsg is empty.
                                    if (StringUtils.isList(myInfo.getDataList())) {
                                        myErroView.setVisibility(View.VISIBLE);
                                        myErroView.showGif(4);
                                        myErroView.getText1().setText(StringUtils.isEmpty(myInfo.errMsg) ? "服务器没返回时，客户端写的默认提示语" : myInfo.errMsg);
                                    } else if (1 == myInfo.getPage()) {
                                        zxApdapter = new FCzixunAdapter(context, myInfo.getDataList());
                                        myListView.setAdapter(zxApdapter);
                                        initHead();
                                    } else {
                                        zxApdapter.setData(myInfo.getDataList());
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
            synchronized (lock) {
                bRunning = false;
            }
        }
    }
}
