package com.brivotra.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.Tools.UtilTool.ADSUtil;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.pridania.bbs.bean.AvertBean;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.brivotra.activity.WFX_MessageActivity;
import com.brivotra.activity.WfxSendActivity;
import com.brivotra.activity.WfxinfoActivity;
import com.brivotra.activity.index.info.Index_Abst;
import com.brivotra.adapter.HeardAdapter;
import com.brivotra.adapter.MyWFXadapter;
import com.brivotra.adapter.WFXtypeAdapter;
import com.brivotra.app.BaseFragment;
import com.brivotra.entity.HeaderBean;
import com.brivotra.entity.ReplayBean;
import com.brivotra.entity.TypeBean;
import com.brivotra.entity.WfxImgsBean;
import com.brivotra.entity.WfxlistBean;
import com.brivotra.info.WFXlistInfo;
import com.brivotra.info.Wfx_Pub_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.xmfpubu.XListView;
import com.brivotra.myviews.xmfpubu.entity.DuitangInfo;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.SmileyParser;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.IndexPageActivity;
import com.melmevio.TeamUtils;
import com.melmevio.mineviews.PullToRefreshView_Auto;
import com.melmevio.mineviews.TopTitleView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class newWFX_PubuFragment extends BaseFragment implements
        View.OnClickListener, PullToRefreshView_Auto.OnHeaderRefreshListener,
        PullToRefreshView_Auto.OnFooterRefreshListener, XListView.IXListViewListener,
        ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    private boolean ispull = false;
    private int selectindex = 0;
    private TopTitleView myTopBar;
    private ViewPager mViewPager;
    private ImageView mImageView;//移动游标图
    private RadioGroup mRadioGroup;
    private int[] iDs;//id列表

    private HorizontalScrollView mHorizontalScrollView;
    private ImageView wfx_adv;
    private TextView wfx_noti_count;
    private LinearLayout wfx_noti_ly;
    private View adv_view, typeView;
    private float mCurrentCheckedRadioLeft;//当前被选中的RadioButton距离左侧的距离
    private List<ListView> myListView;
    private List<MyWFXadapter> fcAdapter;
    public static List<WFXadapterItem> wfXadapterItems;
    private ListView listView, typeListView;
    private View norView, notiView, pubuView;
    private int imageWidth;
    private List<PullToRefreshView_Auto> pull;
    public List<HeaderBean> dataList;
    public static List<HeaderBean> serverDataList;
    private List<TypeBean> typeList;
    public List<WfxlistBean> ListData;
    public List<String> replies;
    public List<List<WfxImgsBean>> imgsData;
    public List<List<ReplayBean>> repData;
    public static int headPosition = 1;
    public static int praisePositon;
    private HeardAdapter myHeardAdapter;
    private WFXlistInfo info;
    private int pagesize = 5;//默认每页5条数据
    private int page = 1;//默认第一页
    private int typeid = -1;
    private List<View> mViews;
    private List<Boolean> needRefresh;
    private int pagecount;
    private int CURRENTPAGE = 0;
    private boolean isfirst = true;
    private boolean isfirstInit = true;
    private AvertBean advbean;
    private Handler myHandler = new Handler();
    private Index_Abst myGGAbst;
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            XYLog.i("Flag_focus", "Flag_focus收到广播啦啦啦~~~~~~~~~~~");
            if (intent.getAction().equals("broad_update_skin")) {
                XYLog.i("Flag_focus", "Flag_focus  BROAD_UPDATE_SKIN 收到广播啦啦啦~~~~~~~~~~~");
                // Applies the current skin's theme to the hosting activity.
                getActivity().setTheme(new SkinSettingManager(getActivity()).getCurrentSkinRes());
            }
        }
    };
    private BroadcastReceiver broadcastwfx = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // fcAdapter is created in initView. A broadcast that arrives before then does not
            // start a refresh.
            if (intent.getAction().equals("broad_update_WFX") && fcAdapter != null) {
                isHeader = true;
                updateFirst();
            }
        }
    };

    private BroadcastReceiver wfxReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("ccc", "IndexPageActivity.wfx_num==" + IndexPageActivity.wfx_num);
            // An empty count or "0" hides the badge. Any other value is shown as it is.
            if (StringUtils.isEmpty(IndexPageActivity.wfx_num) || "0".equals(IndexPageActivity.wfx_num)) {
                wfx_noti_ly.setVisibility(View.GONE);
            } else {

                wfx_noti_count.setText(IndexPageActivity.wfx_num + "个新消息");
                wfx_noti_ly.setVisibility(View.VISIBLE);
            }

        }
    };

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.wfx_new_tab, container, false);
        // Clears a refresh request left from an earlier post, so onResume does not reload straight
        // after this first load.
        WfxSendActivity.Needtofresh = false;
        // Dismissed by pdClose once queryData's result has been handled.
        DialogUtil.getInstance().getLoadDialog(myActivity).show();
        dataList = new ArrayList<HeaderBean>();
        replies = new ArrayList<String>();
        ListData = new ArrayList<WfxlistBean>();
        imgsData = new ArrayList<List<WfxImgsBean>>();
        repData = new ArrayList<List<ReplayBean>>();
        serverDataList = new ArrayList<HeaderBean>();
        IntentFilter filter = new IntentFilter();
        filter.addAction("broad_update_skin");
        AppApplication.getMyContext().registerReceiver(broadcastReceiver, filter);
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("broad_update_WFX");
        AppApplication.getMyContext().registerReceiver(broadcastwfx, filter2);
        initView();
        initAll();
        settitlebar();
        InitLayout();
        initPuBu();
        // -100 is the list tab's typeid (see testData and setCurrentItem), so the first request
        // below loads that tab.
        typeid = -100;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 30, getResources()
                        .getDisplayMetrics());
        // Width of one waterfall column: screen width minus a 30 dp margin, halved. For example,
        // 1080 px at density 3.0 gives (1080 − 90) / 2 = 495 px. It is sent with each Wfx_Pub_Abst
        // request.
        imageWidth = (dm.widthPixels - pageMargin) / 2;
        queryData(-1);
        if (StringUtils.isEmpty(IndexPageActivity.wfx_num) || "0".equals(IndexPageActivity.wfx_num)) {
            wfx_noti_ly.setVisibility(View.GONE);
        } else {

            wfx_noti_count.setText(IndexPageActivity.wfx_num + "个新消息");
            wfx_noti_ly.setVisibility(View.VISIBLE);
        }
        return myView;
    }

    private void saveID() {
        iDs = new int[3];
        for (int i = 0; i < iDs.length; i++) {
            // Each tab id equals its index (0, 1, 2), so a checkedId from the RadioGroup can be
            // used directly as the pager item and as the position passed to setCurrentItem.
            iDs[i] = i;
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        AnimationSet animationSet = new AnimationSet(true);
        if (erroFlag) {
            myErroView.setVisibility(View.GONE);
        }
        for (int i = 0; i < dataList.size(); i++) {
            System.out.println("checkedId:" + checkedId + "--iDs[i]:" + iDs[i] + "PagerCount:" + dataList.size());
            if (checkedId == iDs[i]) {
                CURRENTPAGE = checkedId;
                // The indicator moves from the previously checked tab's left edge to i × 88 dp,
                // the width each tab gets in initViewPager. At density 3.0, tab 2 starts at 528
                // px.
                TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, dip2px(getActivity(), i * 88), 0f, 0f);
                animationSet.addAnimation(translateAnimation);
                animationSet.setFillAfter(true);//动画终止时停留在最后一帧~不然会回到没有执行过的状态
                animationSet.setDuration(300);//动画持续时间，单位为毫秒
                mImageView.startAnimation(animationSet);
                mViewPager.setCurrentItem(i);
                setCurrentItem(checkedId);
            }
        }

        // Recomputed after the move, so the next animation starts where this one ended.
        mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft(mRadioGroup);
        // Scrolls the tab strip so the checked tab sits rdo2 right of the visible left edge
        // instead of flush against it.
        mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);
        // A hidden indicator is shown 500 ms later, after the 300 ms slide above has finished.
        if (mImageView.getVisibility() == View.GONE) {
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    mImageView.setVisibility(View.VISIBLE);
                }
            }, 500);
        }
    }

    /**
     * 根据手机的分辨率从 dip(像素) 的单位 转成为 px(像素)
     */
    private int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        Log.i("ddd", "px==" + (int) (dipValue * scale + 0.5f));
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
        // 1.75 gives 17.5 + 0.5 = 18 px, where plain truncation would give 17.
        return (int) (dipValue * scale + 0.5f);
    }

    //获取当前checked的RadioButton距离左侧的距离
    private float getCurrentCheckedRadioLeft(RadioGroup mRadioGroup) {
        float f = 0.0f;
        int count = mRadioGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            RadioButton childRB = (RadioButton) mRadioGroup.getChildAt(i);
            // Returns 0 when no tab is checked. Child i must carry id iDs[i] to match.
            if (childRB.getId() == iDs[i] && childRB.isChecked()) {
                f = dip2px(getActivity(), i * 88);
                break;
            }
        }

        return f;
    }

    private void initView() {
        myErroView = (ErroView) myView.findViewById(R.id.myErroView);
        mViewPager = (ViewPager) myView.findViewById(R.id.recentMsg_viewPager);
        mRadioGroup = (RadioGroup) myView.findViewById(R.id.radioGroup);
        mImageView = (ImageView) myView.findViewById(R.id.img1);
        mHorizontalScrollView = (HorizontalScrollView) myView.findViewById(R.id.horizontalScrollView);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        mRadioGroup.setOnCheckedChangeListener(this);
        mViews = new ArrayList<View>();
        norView = inflater.inflate(R.layout.wfx_recentlistview, null);
        notiView = inflater.inflate(R.layout.wfx_notification_ly, null);
        pubuView = inflater.inflate(R.layout.wfx_pubulistview, null);
        wfx_noti_ly = (LinearLayout) notiView.findViewById(R.id.wfx_noti_ly);
        wfx_noti_ly.setBackgroundDrawable(TeamUtils.createShape(1, 90, getResources()
                .getColor(R.color.white), TeamUtils.getBaseColor()));
        pull = new ArrayList<PullToRefreshView_Auto>();
        PullToRefreshView_Auto mpull = (PullToRefreshView_Auto) norView.findViewById(R.id.pull);
        mpull.setHeaderView(true);
        mpull.setOnHeaderRefreshListener(this);
        mpull.setOnFooterRefreshListener(this);
        mpull.setFooterViewVisable(true);
        mpull.setEnablePullLoadMoreDataStatus(true);
        pull.add(mpull);
        myListView = new ArrayList<ListView>();
        fcAdapter = new ArrayList<MyWFXadapter>();
        wfXadapterItems = new ArrayList<WFXadapterItem>();
        wfXadapterItems.add(new WFXadapterItem());
        listView = (ListView) norView.findViewById(R.id.myListView);
        mpull.setChildView(listView);
        wfx_adv = (ImageView) notiView.findViewById(R.id.wfx_adv);
        adv_view = notiView.findViewById(R.id.adv_view);
        wfx_noti_count = (TextView) notiView.findViewById(R.id.wfx_noti_count);
        notiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WFX_MessageActivity.class);
                startActivity(intent);
                wfx_noti_ly.setVisibility(View.GONE);
            }
        });
        // The header is added before any adapter is set. On older platform versions ListView
        // rejects addHeaderView after setAdapter.
        listView.addHeaderView(notiView);
        myListView.add(listView);
        MyWFXadapter myWFXadapter = new MyWFXadapter(getActivity(), wfXadapterItems.get(getPostion()).getListData(), wfXadapterItems.get(getPostion()).getImgsData(), wfXadapterItems.get(getPostion()).getRepData(), pagesize, wfXadapterItems.get(getPostion()).getReplies());
        fcAdapter.add(myWFXadapter);
        if (TeamUtils.isWhile()) {
            mImageView.setBackgroundColor(Color.parseColor("#4FA5F1"));
        } else {
            mImageView.setBackgroundColor(TeamUtils.getBaseColor());
        }
        myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtil.getInstance().getLoadDialog(getActivity()).show();
                qureyWho();
            }
        });
    }

    //设置标题和背景色
    public void settitlebar() {
        myTopBar = (TopTitleView) myView.findViewById(R.id.myTopViewBar);
        if (!StringUtils.isEmpty(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean()
                .getBiu_top_text())) {//如果标题不为空则显示名称
            myTopBar.top_title.setText(AppApplication.getInstance().loading_Bbs_Abst
                    .getSetting_Bean().getBiu_top_text());
        } else {
            myTopBar.top_title.setText(getResources().getString(R.string.biu_txt_top));
        }
        myTopBar.right_layout.setOnClickListener(this);
        if (TeamUtils.isWhile()) {
            myTopBar.right_btn.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.wfx_camero_blue));
        } else {
            myTopBar.right_btn.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.wfx_camero));
        }
        myTopBar.right_btn.setVisibility(View.VISIBLE);
        myTopBar.right_layout.setVisibility(View.VISIBLE);

    }


    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        IntentFilter filter_dynamic = new IntentFilter();
        filter_dynamic.addAction("broad_message_wfx");
        // 注册广播
        getActivity().registerReceiver(wfxReceiver, filter_dynamic);
        queryAdv();
        // Sent right after registering, so wfxReceiver fills in the new-message badge at once.
        Intent broadIntent = new Intent();
        broadIntent.setAction("broad_message_wfx");
        AppApplication.getMyContext().sendBroadcast(broadIntent);

    }


    private void pdClose() {
        synchronized (lock) {
            bRunning = false;
        }
        DialogUtil.getInstance().dismiss();
    }

    public void queryAdv() {
        Log.i("ccc", "adv==" + AppApplication.getInstance().loading_Cyvimex_Abst.getLoading_cyvimexInfo()
                .getWfxToplist_GG().size());
        if (!StringUtils.isList(AppApplication.getInstance().loading_Cyvimex_Abst.getLoading_cyvimexInfo()
                .getWfxToplist_GG())) {
            // Only the first configured ad is shown. Its click goes to ADSUtil.adsJump.
            advbean = AppApplication.getInstance().loading_Cyvimex_Abst.getLoading_cyvimexInfo()
                    .getWfxToplist_GG().get(0);
            wfx_adv.setVisibility(View.VISIBLE);
            AppApplication.getGameImageLoader().DisplayImage(advbean.getImage(), wfx_adv,
                    R.drawable.estate_default);
            wfx_adv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ADSUtil.adsJump(advbean, getActivity());
                }
            });
        } else {
            wfx_adv.setVisibility(View.GONE);
        }
    }

    /**
     * Only one request runs at a time. bRunning is shared with the waterfall queryData(int, int),
     * so while either fetch is in flight a call to the other returns at once. The flag is cleared
     * by pdClose in the posted callback, or in the catch below if starting the thread throws.
     */
    public void queryData(final int position) {
        synchronized (lock) {
            if (bRunning) {
                return;
            }
            bRunning = true;
        }
        try {
            myErroView.setVisibility(View.GONE);
            myErroView.pauGif();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    info = new WFXlistInfo(page,
                            typeid);
                    myAbstList.add(info);
                    HttpConnect.postStringRequest(info);
                    myAbstList.add(info);
                    // The result is applied through myHandler, so views and adapters are touched
                    // on the main thread, not on the network thread.
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!StringUtils.isList(myAbstList)) {
                                myAbstList.remove(info);
                            }
                            pull.get(getPostion()).onHeaderRefreshComplete();
                            pull.get(getPostion()).onFooterRefreshComplete();
                            pdClose();
                            if (!StringUtils.isList(myAbstList)) {
                                myAbstList.remove(info);
                            }
                            JsonErroMsg myJsonErro = new JsonErroMsg(getActivity(), myErroView);
                            if (myJsonErro.checkJson_new(info)) {
                                Intent broadIntent2 = new Intent();
                                broadIntent2.setAction("broad_update_wfx");
                                AppApplication.getMyContext().sendBroadcast(broadIntent2);
                                pagecount = info.getPagecount();
                                // Categories are replaced only when the response carries some, so
                                // an empty list keeps the previous ones.
                                if (!StringUtils.isList(info.getPs())) {//获取分类
                                    serverDataList.clear();
                                    serverDataList.addAll(info.getPs());
                                }
                                // The type list is filled only once, from the first successful
                                // response.
                                if (typeList == null) {
                                    typeList = new ArrayList<TypeBean>();
                                    if (info != null && !StringUtils.isList(info.getTypeList())) {
                                        typeList.addAll(info.getTypeList());
                                    }
                                }
                                imgsData.addAll(info.getImgsList());
                                repData.addAll(info.getRepsList());
                                // isHeader marks a pull-down or forced refresh. The adapter item
                                // is emptied before this page is appended, so the list is replaced
                                // instead of growing with repeated posts.
                                if (isHeader) {
                                    isHeader = false;
                                    wfXadapterItems.get(getPostion()).clear();
                                }
                                for (int i = 0; i < info.getImgsList().size(); i++) {
                                    wfXadapterItems.get(getPostion()).getImgsData().add(info.getImgsList().get(i));
                                }
                                for (int i = 0; i < info.getRepsList().size(); i++) {
                                    wfXadapterItems.get(getPostion()).getRepData().add(info.getRepsList().get(i));
                                }
                                if (!StringUtils.isList(info.getBeans())) {
                                    myView.findViewById(R.id.horizontalScrollView).setVisibility(View.VISIBLE);
                                    ListData.addAll(info.getBeans());
                                    replies.addAll(info.getReplies());
                                    for (int i = 0; i < info.getBeans().size(); i++) {
                                        wfXadapterItems.get(getPostion()).getListData().add(info.getBeans().get(i));
                                    }
                                    for (int i = 0; i < info.getReplies().size(); i++) {
                                        wfXadapterItems.get(getPostion()).getReplies().add(info.getReplies().get(i));
                                    }
                                    // The adapter and the tab bar are built only after the first
                                    // non-empty page. The tabs and pager therefore exist only once
                                    // data has arrived, and later pages just notify the same
                                    // adapter.
                                    if (isfirstInit) {
                                        fcAdapter.set(0, new MyWFXadapter(getActivity(), wfXadapterItems.get(getPostion()).getListData(), wfXadapterItems.get(getPostion()).getImgsData(), wfXadapterItems.get(getPostion()).getRepData(), pagesize, wfXadapterItems.get(getPostion()).getReplies()));
                                        myListView.get(getPostion()).setAdapter(fcAdapter.get(0));
                                        isfirstInit = false;
                                        initViewPager();
                                    }
                                    myView.findViewById(R.id.horizontalScrollView)
                                            .setVisibility(View.VISIBLE);
                                    fcAdapter.get(0).notifyDataSetChanged();
                                    if (ispull) {
                                        ispull = false;
                                    }
                                    // 创建广播Intent对象
                                    Intent broadIntent = new Intent();
                                    // 设置Action
                                    broadIntent.setAction("broad_message_wfx");
                                    AppApplication.getMyContext().sendBroadcast(broadIntent);
                                } else if (StringUtils.isList(ListData)) {
                                    myErroView.setVisibility(View.VISIBLE);
                                    myErroView.showGif(4);
                                    myErroView.getText1().setText(StringUtils.isEmpty(info.errMsg) ? myActivity
                                            .getResources().getString(R.string.error_msg_5)
                                            : info.errMsg);
                                }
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
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Biu");
        if (WfxSendActivity.Needtofresh) {
            WfxSendActivity.Needtofresh = false;
            DialogUtil.getInstance().getLoadDialog(myActivity).show();
            // -99 is the waterfall tab's typeid. After a post from WfxSendActivity, that tab is
            // reloaded with load-more off until the result arrives. Any other tab refetches the
            // list from page 1.
            if (-99 == (typeid)) {
                mAdapterView.setPullLoadEnable(false);//设置不能上拉加载
                firstRef();
            } else {
                isHeader = true;
                updateFirst();
            }
        }
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Biu");
    }

    private void InitLayout() {

    }

    @Override
    public void onConfigurationChanged(Configuration myconfig) {
        super.onConfigurationChanged(myconfig);
    }


    @SuppressWarnings("unused")
    private void updateSingleRow(ListView listView, long id) {
        if (listView != null) {
            int start = listView.getFirstVisiblePosition();
            for (int i = start, j = listView.getLastVisiblePosition(); i <= j; i++) {
                if (id == ((WfxlistBean) listView.getItemAtPosition(i)).getId()) {
                    // getChildAt counts from the first visible row, so adapter position i is child
                    // i − start.
                    View view = listView.getChildAt(i - start);
                    fcAdapter.get(getPostion()).getView(i, view, listView);

                }
            }
        }

    }

    private void testData() {
        // The three tab entries, with labels and typeids in tab order. Only the first is selected.
        dataList.clear();
        HeaderBean ibean = new HeaderBean();
        ibean.setName("热门");
        ibean.setTypeid("-100");
        ibean.setSelectFlag(true);
        dataList.add(ibean);
        HeaderBean ibean1 = new HeaderBean();
        ibean1.setName("最新");
        ibean1.setTypeid("-99");
        dataList.add(ibean1);
        HeaderBean ibean2 = new HeaderBean();
        ibean2.setName("话题");
        ibean2.setTypeid("-1000");
        dataList.add(ibean2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_layout:
                // Publishing needs a category, so it is blocked until the server has sent the
                // category list.
                if (StringUtils.isList(serverDataList)) {
                    toastMy.toshow("亲,暂无分类信息,不能发布哦!");
                } else {
                    for (int i = 0; i < serverDataList.size(); i++) {
                        serverDataList.get(i).setSelectFlag(false);
                    }
                    //初始化drrList
                    if (StringUtils.isList(WfxSendActivity.drrList)) {
                        WfxSendActivity.drrList = new ArrayList<String>();
                    } else {
                        WfxSendActivity.drrList.clear();
                    }
                    // The first category is preselected for the send screen.
                    serverDataList.get(0).setSelectFlag(true);
                    startActivity(new Intent(myActivity, WfxSendActivity.class));// 发帖
                }
                break;

            default:
                break;
        }
    }

    private boolean isHeader;

    /**
     * Clears the accumulated data. page returns to 1 only when isHeader is set, so a call without
     * it requests the current page again.
     */
    private void updateFirst() {
        if (isHeader) {
            page = 1;
        }
        ListData.clear();
        imgsData.clear();
        repData.clear();
        replies.clear();
        ispull = true;
        try {
            pull.get(getPostion()).setFooterViewVisable(true);
            pull.get(getPostion()).setEnablePullLoadMoreDataStatus(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        queryData(headPosition);
    }

    private void qureyWho() {
        if (-99 == (typeid)) {
            mAdapterView.setPullLoadEnable(false);
            firstRef();
        } else {
            updateFirst();
        }
    }


    private boolean erroFlag = false;
    private int currentPage;
    private XListView mAdapterView = null;
    private StaggeredAdapter mAdapter = null;
    public void queryData(final int pageindex, final int type) {
        synchronized (lock) {
            if (bRunning) {
                return;
            }
            bRunning = true;
        }
        try {
            myErroView.setVisibility(View.GONE);
            myErroView.pauGif();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    myAbst = new Wfx_Pub_Abst(pageindex, imageWidth);
                    HttpConnect.postStringRequest(myAbst);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                synchronized (lock) {
                                    bRunning = false;
                                }
                                DialogUtil.getInstance().dismiss();
                                if (!StringUtils.isList(myAbstList)) {
                                    myAbstList.remove(myAbst);
                                }
                                JsonErroMsg myJsonErro = new JsonErroMsg(myActivity, myErroView);
                                if (myJsonErro.checkJson_new(myAbst)) {
                                    if (!StringUtils.isList(myAbst.getDuitangs())) {
                                        // Pull-to-load is turned off only when the server reports
                                        // no next page and one page in total. Otherwise it stays
                                        // on.
                                        if (!myAbst.isNextPage && myAbst.getPagecount() == 1) {
                                            mAdapterView.setPullLoadEnable(false);//设置不能上拉加载
                                        } else {
                                            mAdapterView.setPullLoadEnable(true);
                                        }
                                        // Page 1 replaces the adapter, which drops all earlier
                                        // items. Later pages append to the existing adapter.
                                        if (1 == pageindex) {
                                            mAdapter = new StaggeredAdapter();
                                            mAdapterView.setAdapter(mAdapter);
                                        }
                                        mAdapterView.stopLoadMore();
                                        mAdapter.addItemLast(myAbst.getDuitangs());
                                        mAdapter.notifyDataSetChanged();
                                        mAdapterView.stopRefresh();
                                    } else {
                                        mAdapterView.setPullLoadEnable(false);
                                    }

                                    if (StringUtils.isList(myAbst.getDuitangs()) && mAdapter == null || StringUtils.isList(mAdapter.mInfos)) {
                                        myErroView.setVisibility(View.VISIBLE);
                                        myErroView.showGif(4);
                                        myErroView.getText1().setText(StringUtils.isEmpty(myAbst.errMsg) ? myActivity.getResources().getString(R.string.error_msg_5) : myAbst.errMsg);
                                    }
                                    if (!StringUtils.isList(myAbst.getPs()) && dataList.size() == 0) {
                                        serverDataList.clear();
                                        serverDataList.addAll(myAbst.getPs());
                                        myView.findViewById(R.id.horizontalScrollView)
                                                .setVisibility(View.VISIBLE);
                                    }
                                    // 创建广播Intent对象
                                    Intent broadIntent = new Intent();
                                    // 设置Action
                                    broadIntent.setAction("broad_message_wfx");
                                    AppApplication.getMyContext().sendBroadcast(broadIntent);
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
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Clicking the tab sends pager swipes through onCheckedChanged, so tabs, indicator and
        // loading all follow one path. A RadioButton that is already checked stays checked when
        // clicked, so this does not loop back.
        mRadioGroup.getChildAt(position).performClick();
    }

    /**
     * Positions here are offset by one, with padding pages at both ends. With three tabs, position
     * 0 jumps to 1, position 4 jumps to 3, and position 2 clicks radio 1.
     */
    private void toCurrentItem(int position) {
        for (int i = 0; i < dataList.size(); i++) {
            if (position == 0) {
                mViewPager.setCurrentItem(1);
            } else if (position == dataList.size() + 1) {
                mViewPager.setCurrentItem(dataList.size());
            } else if (position == iDs[i] + 1) {
                mRadioGroup.getChildAt(position - 1).performClick();
                System.out.println("position1:" + position + "--iDs length:" + iDs.length);
                for (int j = 0; j < iDs.length; j++) {
                    System.out.println("iDs" + j + ":" + iDs[j]);
                }
            }
        }
    }

    private WFXtypeAdapter typeAdapter;

    /**
     * Tab 0 is the waterfall page, tab 1 the post list and tab 2 the category list, in the order
     * the views are added to mViews in initViewPager.
     */
    private void setCurrentItem(int position) {
        if (dataList != null && dataList.size() > 0) {
            if (position == 0) {
                typeid = Integer.parseInt("-99");
                // The first visit to tab 0 loads the waterfall through qureyWho. qureyWho takes
                // the firstRef branch because typeid was just set to -99.
                if (isfirst) {
                    isfirst = false;
                    DialogUtil.getInstance().getLoadDialog(myActivity).show();
                    currentPage = 1;
                    qureyWho();//第一次刷新
                }
                // On later visits erroFlag is already set, so an empty waterfall result is
                // requested again.
                if (erroFlag && StringUtils.isList(myAbst.getDuitangs())) {
                    firstRef();
                }
                erroFlag = true;
            } else if (position == 1) {
                typeid = Integer.parseInt("-100");
                // The list tab refetches only when its item holds no posts.
                if (StringUtils.isList(wfXadapterItems.get(getPostion()).getListData())) {
                    qureyWho();
                }
            } else if (position == 2) {
                typeid = Integer.parseInt("-99");
                if (typeAdapter == null) {
                    typeAdapter = new WFXtypeAdapter(getActivity(), typeList);
                    typeListView.setAdapter(typeAdapter);
                } else {
                    typeAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView_Auto view) {
        ispull = true;
        // With pagecount 3, pages 2 and 3 are fetched. The next pull hides the footer and turns
        // off load-more.
        if (page < pagecount) {
            page++;
            queryData(-1);
        } else {
            toastMy.toshow("亲，已经是最后一页啦！");
            pull.get(getPostion()).setFooterViewVisable(false);
            pull.get(getPostion()).onFooterRefreshComplete();
            pull.get(getPostion()).setEnablePullLoadMoreDataStatus(false);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView_Auto view) {
        isHeader = true;
        updateFirst();
    }

    /**
     * Always 0. Only one WFXadapterItem is created in initView, so every lookup goes to that item,
     * to pull.get(0) and to myListView.get(0).
     */
    public static int getPostion() {
        return 0;
    }

    private Wfx_Pub_Abst myAbst;

    private void initPuBu() {
        mAdapterView = (XListView) pubuView.findViewById(R.id.list);
        mAdapterView.setXListViewListener(this);
    }
    private void initViewPager() {
        saveID();
        testData();
        for (int i = 0; i < 3; i++) {
            try {
                // Three tabs, matching iDs and the three entries from testData. Each is 88 dp
                // wide, the step onCheckedChanged uses to move the indicator.
                RadioButton childLayout = (RadioButton) View.inflate(getActivity(), R.layout.dl_selfpunish_illegal_base_radio_button, null);
                childLayout.setId(iDs[i]);
                childLayout.setText(dataList.get(i).getName());
                childLayout.setTextColor(TeamUtils.createColorStateList(getActivity().getResources().getColor(R.color.wfx_photo_text), TeamUtils.isWhile() ? Color.parseColor("#4FA5F1") : TeamUtils.getBaseColor()));
                int px = dip2px(getActivity(), 88);
                childLayout.setWidth(px);
                mRadioGroup.addView(childLayout);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // needRefresh holds one flag per page, in mViews order.
        needRefresh = new ArrayList<Boolean>();
        needRefresh.add(false);
        needRefresh.add(true);
        mViews.add(pubuView);
        mViews.add(norView);
        typeView = inflater.inflate(R.layout.wfx_type_listview, null);
        needRefresh.add(true);
        typeListView = (ListView) typeView.findViewById(R.id.typeListView);
        typeAdapter = new WFXtypeAdapter(getActivity(), typeList);
        typeListView.setAdapter(typeAdapter);
        mViews.add(typeView);
        mViewPager.setAdapter(new RecentMsgPagerAdapter(mViews));
        mViewPager.setOnPageChangeListener(this);
        // Checking tab 1 runs onCheckedChanged. That handler moves the pager, so the pager adapter
        // above must already be set and the RadioButtons already added.
        RadioButton rb = (RadioButton) mRadioGroup.getChildAt(1);
        rb.setChecked(true);
        mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft(mRadioGroup);
    }

    public class RecentMsgPagerAdapter extends PagerAdapter {
        public List<View> mViews;

        public RecentMsgPagerAdapter(List<View> mListViews) {
            mViews = mListViews;
        }

        @Override
        public int getCount() {
            return mViews != null ? mViews.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // All pages stay in mViews, so a page removed in destroyItem is added back later as
            // the same View.
            container.addView(mViews.get(position), 0);
            return mViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page View itself, so identity is the match.
            return view == object;
        }

    }

    @Override
    public void onRefresh() {
        // Returning early keeps currentPage unchanged while another request is still running.
        synchronized (lock) {
            if (bRunning) {
                return;
            }
        }
        currentPage = 1;
        queryData(currentPage, 1);
    }

    /**
     * currentPage is 0 before the first waterfall load. Later calls reuse the last page number.
     */
    private void firstRef() {
        if (currentPage == 0) {
            currentPage = 1;
        }
        queryData(currentPage, 1);
    }

    @Override
    public void onLoadMore() {
        // bRunning is checked before currentPage is incremented. A load-more gesture that
        // queryData would drop therefore does not skip a page.
        synchronized (lock) {
            if (bRunning) {
                return;
            }
        }
        if (!myAbst.isNextPage) {
            mAdapterView.setPullLoadEnable(false);
            mAdapterView.stopLoadMore();
        } else {
            ++currentPage;
            queryData(currentPage, 2);
        }
    }
    @SuppressWarnings("unused")
    public class StaggeredAdapter extends BaseAdapter {
        public LinkedList<DuitangInfo> mInfos;
        private SmileyParser parser;

        public StaggeredAdapter() {
            mInfos=new LinkedList<DuitangInfo>();
            SmileyParser.init(getActivity());
            parser = SmileyParser.getInstance();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            DuitangInfo duitangInfo = mInfos.get(position);
            ViewHolder holder = null;
            if(convertView == null){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.infos_list, null);
                holder = new ViewHolder();

                holder.imageView = (ImageView) convertView.findViewById(R.id.news_pic);
                holder.contentView = (TextView) convertView.findViewById(R.id.news_title);
                holder.tv_see = (TextView) convertView.findViewById(R.id.tv_see);
                holder.tv_shou = (TextView) convertView.findViewById(R.id.tv_shou);

                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            // The listener is set on every bind because a recycled row now shows a different
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getActivity(),WfxinfoActivity.class);
                    intent.putExtra("name","详情");
                    intent.putExtra("praid",StaggeredAdapter.this.mInfos.get(position).getPraid());
                    intent.putExtra("tid",StaggeredAdapter.this.mInfos.get(position).getAlbid());
                    intent.putExtra("url",StaggeredAdapter.this.mInfos.get(position).getDetailurl());
                    intent.putExtra("position",position);
                    getActivity().startActivity(intent);
                }
            });

            // Each image takes its size from the item's own width and height.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(duitangInfo.getWidth(), duitangInfo.getHeight());
            holder.imageView.setLayoutParams(lp);
            holder.contentView.setText(
                    parser.addSmileySpans(duitangInfo.getMsg()));
            holder.tv_see.setText(duitangInfo.getViews());
            holder.tv_shou.setText(duitangInfo.getPratimes());
            // Items without an image URL show a plain color instead of loading a placeholder.
            if (StringUtils.isEmpty(duitangInfo.getIsrc())) {
                holder.imageView.setImageResource(R.color.wfx_normal);
            } else {
                AppApplication.getGameImageLoader().DisplayImage(duitangInfo.getIsrc(), holder.imageView,
                        R.drawable.img_default_gc_normal);
            }
            return convertView;
        }
        @Override
        public int getCount() {
            return mInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
        public void addItemLast(List<DuitangInfo> datas) {
            mInfos.addAll(datas);
        }
        public void addItemTop(List<DuitangInfo> datas) {
            // Each item is put at the head in turn, so the batch ends up reversed. Adding [a, b,
            // c] to [x] gives [c, b, a, x].
            for (DuitangInfo info : datas) {
                mInfos.addFirst(info);
            }
        }
        class ViewHolder {
            ImageView imageView;
            TextView contentView;
            TextView timeView;
            TextView tv_see;
            TextView tv_shou;
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Both receivers were registered on the application context in onCreateView, so they
            // are released with the view. Unregistering a receiver that is not registered throws
            // IllegalArgumentException, which the catch absorbs.
            AppApplication.getMyContext().unregisterReceiver(broadcastReceiver);
            AppApplication.getMyContext().unregisterReceiver(broadcastwfx);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (wfxReceiver != null) {
                // wfxReceiver was registered on the activity in initData, so it is unregistered
                // from the activity, not the application context.
                getActivity().unregisterReceiver(wfxReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




}
