package com.melmevio;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Tools.DownloadTool.StroageUtils;
import com.Tools.areaPicker.AreaDataModel;
import com.pridaLio.HttpApi;
import com.pridania.app.AppApplication;
import com.obnomex.convinient.ConvRingModel;
import com.obnomex.groupon.view.MyDialog;
import com.obnomex.usecenter.info.ClientUpdateWarnInfo;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.brivotra.activity.index.fragment.IndexFragment;
import com.brivotra.db.DBService;
import com.brivotra.entity.WFXmessageGet;
import com.brivotra.fragment.newWFX_PubuFragment;
import com.brivotra.myerror.MyErroUtil;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.near.acty.ChatRoomActivity;
import com.brivotra.near.chatting.ConversationSqlManager;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.bbs_mode.fragment.BbsModeFragment;
import com.melmevio.find_mode.fragment.FindModeFragment;
import com.melmevio.index_mode.fragment.IndexModeFragment;
import com.melmevio.index_mode.info.Loading_BbsInfo;
import com.melmevio.index_mode.info.Loading_CyvimexInfo;
import com.melmevio.mineviews.NoScrollViewPager;
import com.melmevio.person_mode.activity.LoginActivity;
import com.melmevio.person_mode.entity.SystemMsgBean;
import com.melmevio.person_mode.fragment.PersonModeFragment;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class IndexPageActivity extends FragmentActivity
{
    public static String wfx_num;
    private SharedPreferences spf;
    private LinearLayout bg_msg;
    private TextView line_view;
    private long mExitTime;
    private NoScrollViewPager mViewPager;
    private TextView txt1, txt2, txt3, txt4, txt5;
    private ImageView img1, img2, img3, img4, img5;
    private DBService db;
    private DownloadManager downloadManager;
    private WFXmessageGet info;
    private LinearLayout layoutWeatherBottom;
    private AlphaAnimation alphaAnim_show;
    private AlphaAnimation alphaAnim_dismiss;
    private int TIMES = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(new SkinSettingManager(this).getCurrentSkinRes());
        MyErroUtil.setMyError(this);
        AppApplication.getGameImageLoader().clearCache();
        setContentView(R.layout.indexpage_layout);
        if (savedInstanceState != null) {
            AppApplication.getInstance().loading_Bbs_Abst.setLoading_bbsInfo((Loading_BbsInfo) savedInstanceState.getSerializable("loading_Bbs_Abst"));
            AppApplication.getInstance().loading_Cyvimex_Abst.setLoading_cyvimexInfo((Loading_CyvimexInfo) savedInstanceState.getSerializable("loading_Cyvimex_Abst"));
        }
        spf = AppApplication.getInstance().shared;
        db = new DBService(this);
        layoutSectionList = (FrameLayout) this.findViewById(R.id.layoutSectionList);
        nowShow = 0;
        ConvRingModel.getInstance();
        AreaDataModel.getInstance();
        createAllDir();
        initAllFragment();
        versionCheck();
        MobclickAgent.updateOnlineConfig(this);
        MobclickAgent.setDebugMode(false);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setCatchUncaughtExceptions(false);
        layoutWeatherBottom = (LinearLayout) this
                .findViewById(R.id.layoutWeatherBottom);
        alphaAnim_show = new AlphaAnimation((float) 0.1, (float) 1.0);
        alphaAnim_show.setDuration(TIMES);
        AppApplication.getApp().addActivity(this);
        alphaAnim_dismiss = new AlphaAnimation((float) 1.0, (float) 0.1);
        alphaAnim_dismiss.setDuration(TIMES);
        // 接收发起聊天的消息
        if (!StringUtils.isEmpty(getIntent().getStringExtra("recipients"))) {
            Intent intent = new Intent(this, ChatRoomActivity.class);
            intent.putExtra("recipients", getIntent().getStringExtra("recipients"));
            intent.putExtra("contact_user", getIntent().getStringExtra("contact_user"));
            startActivity(intent);
        }

        if (savedInstanceState != null) {
            nowShow = savedInstanceState.getInt("nowShow");
            showFragments(nowShow);
        }
    }

    private void createAllDir() {
        if (!StroageUtils.isSDCardPresent()) {
            Toast.makeText(IndexPageActivity.this, "SD卡不可用",
                    Toast.LENGTH_LONG).show();
        } else if (!StroageUtils.isSdCardWriteAble()) {
            Toast.makeText(IndexPageActivity.this, "SD卡不可写",
                    Toast.LENGTH_LONG).show();
        } else {
            try {
                StroageUtils.createDir(StroageUtils.FILE_ROOT);
                StroageUtils.createDir(StroageUtils.FILE_ROOT_APK);
                StroageUtils.createDir(StroageUtils.FILE_ROOT_DEFAULT);
                StroageUtils.createDir(StroageUtils.FILE_ROOT_MUSIC);
                StroageUtils.createDir(StroageUtils.FILE_ROOT_PIC);
                StroageUtils.createDir(StroageUtils.FILE_ROOT_IMAGE);
                if (StroageUtils.ExitsDir(StroageUtils.FILE_ROOT_BBS_CACHE))
                    StroageUtils.createDir(StroageUtils.FILE_ROOT_BBS_CACHE);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    private ArrayList<Fragment> fragments = null;
    private PagerAdapter adapter = null;


    private FrameLayout layoutSectionList;

    private void initAllFragment() {
        //ViewPager 的adapter

        mViewPager = (NoScrollViewPager) findViewById(R.id.asdf);
        fragments = new ArrayList<Fragment>();
        fragments.add(new IndexModeFragment());
        fragments.add(new BbsModeFragment());
        fragments.add(new newWFX_PubuFragment());
        fragments.add(new FindModeFragment());
        fragments.add(new PersonModeFragment());

        adapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());

        txt1 = (TextView) this.findViewById(R.id.txt1);
        txt2 = (TextView) this.findViewById(R.id.txt2);
        try {
            txt3 = (TextView) this.findViewById(R.id.txt3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        txt4 = (TextView) this.findViewById(R.id.txt4);
        txt5 = (TextView) this.findViewById(R.id.txt5);
        if (!StringUtils.isEmpty(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getIndex_bottom_text())) {
            txt1.setText(AppApplication.getInstance().loading_Bbs_Abst
                    .getSetting_Bean().getIndex_bottom_text());
        }
        if (!StringUtils.isEmpty(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getForum_bottom_text())) {
            txt2.setText(AppApplication.getInstance().loading_Bbs_Abst
                    .getSetting_Bean().getForum_bottom_text());
        }
        if (!StringUtils.isEmpty(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getBiu_bottom_text())) {
            txt3.setText(AppApplication.getInstance().loading_Bbs_Abst
                    .getSetting_Bean().getBiu_bottom_text());
        }
        img1 = (ImageView) this.findViewById(R.id.img1);
        img2 = (ImageView) this.findViewById(R.id.img2);
        try {
            img3 = (ImageView) this.findViewById(R.id.img3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        img4 = (ImageView) this.findViewById(R.id.img4);
        img5 = (ImageView) this.findViewById(R.id.img5);
        line_view = (TextView) this.findViewById(R.id.line_view);
        yuan_layout = (LinearLayout) this.findViewById(R.id.yuan_layout);
        bg_msg = (LinearLayout) findViewById(R.id.bg_msg);
        findViewById(R.id.btn1).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (nowShow != 0) {
                    MobclickAgent.onEvent(IndexPageActivity.this, "main_main", "onclick");
                    showFragments(0);
                }
            }
        });
        findViewById(R.id.btn2).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (nowShow != 1) {
                    MobclickAgent.onEvent(IndexPageActivity.this, "main_bbs", "onclick");
                    showFragments(1);
                    final Rect outRect = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
                    final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    params.setMargins(0, -TeamUtils.topHeight, 0, 0);
                    if (spf.getBoolean("guide_bbs", true)) {
                        final View view = TeamUtils.getView(IndexPageActivity.this,
                                R.drawable.guide_bbs);
                        view.setLayoutParams(params);
                        layoutSectionList.removeView(view);
                        layoutSectionList.addView(view);
                        view.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                spf.edit().putBoolean("guide_bbs", false).commit();
                                layoutSectionList.removeView(view);
                            }
                        });
                    }
                }
            }
        });
        findViewById(R.id.btn3).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (nowShow != 2) {
                    MobclickAgent.onEvent(IndexPageActivity.this, "main_biu", "onclick");
                    showFragments(2);
                }
            }
        });
        if ("0".equals(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getBiu())) {
            findViewById(R.id.btn3).setVisibility(View.GONE);
            mViewPager.setOffscreenPageLimit(4);
        } else {
            findViewById(R.id.btn3).setVisibility(View.VISIBLE);
            mViewPager.setOffscreenPageLimit(5);
        }
        findViewById(R.id.btn4).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (nowShow != 3) {
                    MobclickAgent.onEvent(IndexPageActivity.this, "main_game", "onclick");
                    showFragments(3);
                }
            }
        });
        findViewById(R.id.btn5).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (nowShow != 4) {
                    if (ContentData.isLogin()) {
                        userFlag = false;
                        MobclickAgent.onEvent(IndexPageActivity.this, "main_mine", "onclick");
                        showFragments(4);
                    } else {
                        userFlag = true;
                        LoginActivity.startMine(IndexPageActivity.this, null);
                    }
                }
            }
        });
        showFragments(0);
    }

    private int nowShow = 0;

    private void showFragments(int nums) {
        AppApplication.getGameImageLoader().clearCacheOne();
        nowShow = nums;

        if (!StringUtils.isEmpty(wfx_num)) {
            if (Integer.parseInt(wfx_num) > 0) {
                findViewById(R.id.wfx_many_message).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.wfx_many_message).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.wfx_many_message).setVisibility(View.GONE);
        }

        if (IndexFragment.myPop != null) {
            IndexFragment.myPop.dismiss();
            IndexFragment.myPop = null;
        }

        switch (nums) {
            case 0:
                img2.setImageResource(R.drawable.tab_three);
                img4.setImageResource(R.drawable.tab_four);
                img5.setImageResource(R.drawable.tab_5);
                if (TeamUtils.isWhile()) {
                    img1.setImageResource(R.drawable.tab_one_bg);
                    txt1.setTextColor(Color.parseColor("#4FA5F1"));
                } else {
                    img1.setImageResource(R.drawable.tab_one_bg);
                    txt1.setTextColor(TeamUtils.getBaseColor());
                }
                txt2.setTextColor(getResources().getColor(R.color.font_3));
                txt4.setTextColor(getResources().getColor(R.color.font_3));
                txt5.setTextColor(getResources().getColor(R.color.font_3));
                try {
                    img3.setImageResource(R.drawable.tab_biu);
                    txt3.setTextColor(getResources().getColor(R.color.font_3));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                img2.setBackgroundColor(getResources().getColor(R.color.bg_2));
                img3.setBackgroundColor(getResources().getColor(R.color.bg_2));
                img4.setBackgroundColor(getResources().getColor(R.color.bg_2));
                img5.setBackgroundColor(getResources().getColor(R.color.bg_2));
                if (TeamUtils.isWhile())
                    img1.setBackgroundColor(Color.parseColor("#4FA5F1"));
                else
                    img1.setBackgroundColor(TeamUtils.getBaseColor());
                break;
            case 1:
                img1.setImageResource(R.drawable.tab_one);
                img4.setImageResource(R.drawable.tab_four);
                img5.setImageResource(R.drawable.tab_5);
                txt1.setTextColor(getResources().getColor(R.color.font_3));
                if (TeamUtils.isWhile()) {
                    img2.setImageResource(R.drawable.tab_three_bg);
                    txt2.setTextColor(Color.parseColor("#4FA5F1"));
                } else {
                    img2.setImageResource(R.drawable.tab_three_bg);
                    txt2.setTextColor(TeamUtils.getBaseColor());
                }
                txt4.setTextColor(getResources().getColor(R.color.font_3));
                txt5.setTextColor(getResources().getColor(R.color.font_3));
                try {
                    img3.setImageResource(R.drawable.tab_biu);
                    txt3.setTextColor(getResources().getColor(R.color.font_3));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                img1.setBackgroundColor(getResources().getColor(R.color.bg_2));
                img3.setBackgroundColor(getResources().getColor(R.color.bg_2));
                img4.setBackgroundColor(getResources().getColor(R.color.bg_2));
                img5.setBackgroundColor(getResources().getColor(R.color.bg_2));
                if (TeamUtils.isWhile())
                    img2.setBackgroundColor(Color.parseColor("#4FA5F1"));
                else
                    img2.setBackgroundColor(TeamUtils.getBaseColor());
                break;
            case 2:
                img1.setImageResource(R.drawable.tab_one);
                img2.setImageResource(R.drawable.tab_three);
                img4.setImageResource(R.drawable.tab_four);
                img5.setImageResource(R.drawable.tab_5);
                txt1.setTextColor(getResources().getColor(R.color.font_3));
                txt2.setTextColor(getResources().getColor(R.color.font_3));
                txt4.setTextColor(getResources().getColor(R.color.font_3));
                txt5.setTextColor(getResources().getColor(R.color.font_3));
                try {
                    if (TeamUtils.isWhile()) {
                        img3.setImageResource(R.drawable.tab_biu_bg);
                        txt3.setTextColor(Color.parseColor("#4FA5F1"));
                    } else {
                        img3.setImageResource(R.drawable.tab_biu_bg);
                        txt3.setTextColor(TeamUtils.getBaseColor());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                img1.setBackgroundColor(getResources().getColor(R.color.bg_2));
                img2.setBackgroundColor(getResources().getColor(R.color.bg_2));
                img4.setBackgroundColor(getResources().getColor(R.color.bg_2));
                img5.setBackgroundColor(getResources().getColor(R.color.bg_2));
                if (TeamUtils.isWhile())
                    img3.setBackgroundColor(Color.parseColor("#4FA5F1"));
                else
                    img3.setBackgroundColor(TeamUtils.getBaseColor());
                break;
            case 3:
                img1.setImageResource(R.drawable.tab_one);
                img2.setImageResource(R.drawable.tab_three);
                img5.setImageResource(R.drawable.tab_5);
                txt1.setTextColor(getResources().getColor(R.color.font_3));
                txt2.setTextColor(getResources().getColor(R.color.font_3));
                if (TeamUtils.isWhile()) {
                    img4.setImageResource(R.drawable.tab_four_bg);
                    txt4.setTextColor(Color.parseColor("#4FA5F1"));
                } else {
                    img4.setImageResource(R.drawable.tab_four_bg);
                    txt4.setTextColor(TeamUtils.getBaseColor());
                }
                txt5.setTextColor(getResources().getColor(R.color.font_3));
                try {
                    img3.setImageResource(R.drawable.tab_biu);
                    txt3.setTextColor(getResources().getColor(R.color.font_3));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                img1.setBackgroundColor(getResources().getColor(R.color.bg_2));
                img2.setBackgroundColor(getResources().getColor(R.color.bg_2));
                img3.setBackgroundColor(getResources().getColor(R.color.bg_2));
                img5.setBackgroundColor(getResources().getColor(R.color.bg_2));
                if (TeamUtils.isWhile())
                    img4.setBackgroundColor(Color.parseColor("#4FA5F1"));
                else
                    img4.setBackgroundColor(TeamUtils.getBaseColor());
                break;
            case 4:
                img1.setImageResource(R.drawable.tab_one);
                img2.setImageResource(R.drawable.tab_three);
                img4.setImageResource(R.drawable.tab_four);
                txt1.setTextColor(getResources().getColor(R.color.font_3));
                txt2.setTextColor(getResources().getColor(R.color.font_3));
                txt4.setTextColor(getResources().getColor(R.color.font_3));
                if (TeamUtils.isWhile()) {
                    img5.setImageResource(R.drawable.tab_5_bg);
                    txt5.setTextColor(Color.parseColor("#4FA5F1"));
                } else {
                    img5.setImageResource(R.drawable.tab_5_bg);
                    txt5.setTextColor(TeamUtils.getBaseColor());
                }
                try {
                    img3.setImageResource(R.drawable.tab_biu);
                    txt3.setTextColor(getResources().getColor(R.color.font_3));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                img1.setBackgroundColor(getResources().getColor(R.color.bg_2));
                img2.setBackgroundColor(getResources().getColor(R.color.bg_2));
                img3.setBackgroundColor(getResources().getColor(R.color.bg_2));
                img4.setBackgroundColor(getResources().getColor(R.color.bg_2));
                if (TeamUtils.isWhile())
                    img5.setBackgroundColor(Color.parseColor("#4FA5F1"));
                else
                    img5.setBackgroundColor(TeamUtils.getBaseColor());
                break;
            default:
                break;
        }
        mViewPager.setCurrentItem(nums, false);
    }

    private boolean userFlag = false;// 验证当前是否在登录，登陆后直接跳个人中心模块
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context MyContext, Intent intent) {
            if (userFlag && intent.getAction().equals("broad_update_login_state")) {
                userFlag = false;
                MobclickAgent.onEvent(IndexPageActivity.this, "main_mine", "onclick");
                showFragments(4);
            }
        }
    };
    private BroadcastReceiver friendReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context MyContext, Intent intent) {
            if (intent.getAction().equals("broad_update_friend_state")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final ArrayList<SystemMsgBean> dataList = db
                                    .sytemMsg_GetWeiDuMsg();
                            final int unreadCount = ConversationSqlManager.getInstance()
                                    .qureySessionUnreadCount();
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (StringUtils.isList(dataList) && unreadCount == 0)
                                        findViewById(R.id.message_many_message).setVisibility(
                                                View.GONE);
                                    else
                                        findViewById(R.id.message_many_message).setVisibility(
                                                View.VISIBLE);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            }
        }
    };
    private BroadcastReceiver wfxReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context MyContext, Intent intent) {
            queryWfxMsg();
        }
    };

    private BroadcastReceiver exitLogginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context MyContext, Intent intent) {
            if (intent == null || intent.getAction() == null)
                return;
            if (intent.getAction().equals("BROAD_EXIT_LOGGIN")) {
                showFragments(0);
            }
        }
    };

    private final int GET_UPDATE_INFO = 18;
    private ClientUpdateWarnInfo clientUpdateWarnInfo;

    public void fn() {

    }

    /**
     * 版本更新
     */
    private void versionCheck() {
        clientUpdateWarnInfo = new ClientUpdateWarnInfo();
        HttpApi.getInstance().doActionWithMsg(clientUpdateWarnInfo, mHandler, GET_UPDATE_INFO);
    }

    private Handler mHandler = new Handler() {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_UPDATE_INFO:
                    if ("0".equals(clientUpdateWarnInfo.requestResult()) && 1 == clientUpdateWarnInfo.getStatus()) {
                        String title = "检测到新版本，是否更新？";
                        String msgTip = clientUpdateWarnInfo.getSummary();
                        String sureBtn = "更新";
                        String cancelBtn = "取消";
                        final MyDialog myDialog = new MyDialog(IndexPageActivity.this, title, msgTip, sureBtn, cancelBtn);
                        myDialog.setOnClickListener(R.id.ds_btn_okBtn, new OnClickListener() {
                            @SuppressLint("InlinedApi")
                            @Override
                            public void onClick(View v) {
                                CustomToast.showToast(IndexPageActivity.this, "正在努力下载中...");
                                String url = clientUpdateWarnInfo.getDownload_url();
                                if (downloadManager == null)
                                    downloadManager = (DownloadManager) IndexPageActivity.this
                                            .getSystemService(Context.DOWNLOAD_SERVICE);
                                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/"
                                        + ContentData.baseShared + "/Mocuze/apk/"
                                        + "obnomex" + clientUpdateWarnInfo.getVersion() + ".apk");
                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                downloadManager.enqueue(request);
                                myDialog.dismiss();
                            }
                        });
                        myDialog.setOnClickListener(R.id.ds_btn_cancel, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myDialog.dismiss();
                            }
                        });
                        if ("1".equals(clientUpdateWarnInfo.getForce())) {
                            myDialog.updateMy();
                        }
                        myDialog.show();
                    }
                    break;
            }
        }

        ;
    };

    private BroadcastReceiver maskReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context MyContext, Intent intent) {
            if (intent == null || intent.getAction() == null)
                return;
            if (intent.getAction().equals("WEATHER_BOTTOM_MASK")) {
                if (intent.getIntExtra("MASK_VALUE", 9) == 0) {
                    layoutWeatherBottom.startAnimation(alphaAnim_dismiss);
                    layoutWeatherBottom.setVisibility(View.GONE);
                } else {
                    layoutWeatherBottom.startAnimation(alphaAnim_show);
                    layoutWeatherBottom.setVisibility(View.VISIBLE);
                    layoutWeatherBottom.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction("WEATHER_BOTTOM_CLIK");
                            sendBroadcast(intent);
                        }
                    });
                }
            }
        }
    };

    /**
     * 第三方登陆授权信息
     */
    private final UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share");

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {

            UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
                    requestCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("needQuwey", true);
        savedInstanceState.putSerializable("loading_Bbs_Abst", AppApplication.getInstance().loading_Bbs_Abst.getLoading_bbsInfo());
        savedInstanceState.putSerializable("loading_Cyvimex_Abst", AppApplication.getInstance().loading_Cyvimex_Abst.getLoading_cyvimexInfo());
        savedInstanceState.putInt("nowShow", nowShow);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogTools.printLog("txtxmf",
                "HELLO:如果应用进程被系统咔嚓，则再次打开应用的时候会进入");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKey = true;
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                if (System.currentTimeMillis() - mExitTime > 2000) {
                    Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                } else {
                    finish();
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                break;
            default:
                isKey = super.onKeyDown(keyCode, event);
                break;
        }
        return isKey;

    }

    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            try {
                fragments.get(position).onStart();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments = new ArrayList<Fragment>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int index) {
            return fragments.get(index);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

    private void queryWfxMsg() {
        quaryWFX();
        Intent i = new Intent();
        i.setAction("broad_update_friend_state");
        sendBroadcast(i);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        quaryWFX();
        Intent i = new Intent();
        i.setAction("broad_update_friend_state");
        sendBroadcast(i);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WEATHER_BOTTOM_MASK");
        this.registerReceiver(maskReceiver, intentFilter);
        // 引导页监听
        IntentFilter filter_index = new IntentFilter();
        filter_index.addAction("BROAD_GUIDE_INDEX");
        registerReceiver(guideReceiver, filter_index);
        IntentFilter filter_bbs = new IntentFilter();
        filter_bbs.addAction("BROAD_GUIDE_BBS");
        registerReceiver(guideReceiver, filter_bbs);
    }

    private BroadcastReceiver guideReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            final Rect outRect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.setMargins(0, -outRect.top, 0, 0);
            com.melmevio.TeamUtils.topHeight = outRect.top;
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals("BROAD_GUIDE_INDEX")) {
                    final View view1 = com.melmevio.TeamUtils.getView(context,
                            R.drawable.guide_index1);
                    final View view2 = com.melmevio.TeamUtils.getView(context,
                            R.drawable.guide_index2);
                    view1.setLayoutParams(params);
                    view2.setLayoutParams(params);
                    layoutSectionList.removeView(view1);
                    layoutSectionList.addView(view1);
                    view1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            layoutSectionList.removeView(view1);
                            layoutSectionList.addView(view2);
                        }
                    });
                    view2.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            spf.edit().putBoolean("guide_index", false).commit();
                            layoutSectionList.removeView(view2);
                        }
                    });
                }
            }
        }
    };

    private Handler myHandler = new Handler();

    private void quaryWFX() {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    info = new WFXmessageGet(true);
                    HttpConnect.postStringRequest(info);
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            wfx_num = info.getTotal();
                            Intent intent2_update_ = new Intent();
                            intent2_update_
                                    .setAction("broad_message_wfx");
                            AppApplication.getMyContext().sendBroadcast(
                                    intent2_update_);
                            Log.i("ccc", "wfx_num==" + wfx_num);
                            if (!StringUtils.isEmpty(wfx_num)) {
                                if (Integer.parseInt(wfx_num) > 0) {
                                    findViewById(R.id.wfx_many_message)
                                            .setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(R.id.wfx_many_message)
                                            .setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppApplication.getGameImageLoader().clearCache();
        AppApplication.getApp().removeActivity(this);
        try {
            if (loginReceiver != null)
                unregisterReceiver(loginReceiver);
            if (friendReceiver != null)
                unregisterReceiver(friendReceiver);
            if (wfxReceiver != null)
                unregisterReceiver(wfxReceiver);
            if (exitLogginReceiver != null)
                unregisterReceiver(exitLogginReceiver);
            if (downReceiver != null)
                unregisterReceiver(downReceiver);
            if (guideReceiver != null)
                unregisterReceiver(guideReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ConvRingModel.freeInstance();
            AreaDataModel.freeInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.unregisterReceiver(maskReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppApplication.getGameImageLoader().clearCacheOne();
        MobclickAgent.onPause(this);
    }

    private LinearLayout yuan_layout;
    private BroadcastReceiver downReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null)
                return;
            if (intent.getAction().equals("index_change_boot")) {
                int nums = intent.getIntExtra("change_boot_bean", 0);
                showFragments(nums);
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("index_change_boot");
            this.registerReceiver(downReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("broad_update_login_state");
            this.registerReceiver(loginReceiver, intentFilter);
            IntentFilter intentFilter1 = new IntentFilter();
            intentFilter1.addAction("BROAD_EXIT_LOGGIN");
            this.registerReceiver(exitLogginReceiver, intentFilter1);
            IntentFilter intentFilter3 = new IntentFilter();
            intentFilter3
                    .addAction("broad_update_friend_state");
            this.registerReceiver(friendReceiver, intentFilter3);
            IntentFilter intentFilter4 = new IntentFilter();
            intentFilter4.addAction("broad_update_wfx");
            this.registerReceiver(wfxReceiver, intentFilter4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
