/*
 * Shows one game's detail page: it loads the game by the id passed in the intent, fills a list
 * header with icon, name, description, update notes and up to five screenshots, and lists the
 * comments below it. The game fetch runs on a worker thread, and the results are applied on the
 * main thread, which sets myGameBean; until then the receivers and most handlers have no game to
 * work with. A single status button, backed by the stored download record and the app's install
 * state, starts, pauses, resumes, restarts, installs or launches the game. Two broadcast receivers
 * keep that button current: one follows the app's download broadcasts, matched by game id, and the
 * other follows package installs and removals, matched by package name. Posting a comment is
 * allowed only when the game's status is 2 or 5.
 */
package com.melmevio.find_mode.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.db.DBService;
import com.brivotra.dialog.Share_Dialog;
import com.brivotra.entity.ImagePageBean;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.find_mode.adapter.Find_Pinlun_Adapter;
import com.melmevio.find_mode.entity.DownBean;
import com.melmevio.find_mode.entity.FindCommonBean;
import com.melmevio.find_mode.info.FindApp_Detial_Abst;
import com.melmevio.person_mode.activity.LoginActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: (游戏详情)
 */
public class Find_App_detial_Acty extends BaseActivity {
    private TextView find_name;
    private TextView find_info;
    private ImageView find_top_img_1;
    private ImageView find_top_img_2;
    private ImageView find_top_img_3;
    private ImageView find_top_img_4;
    private ImageView find_top_img_5;
    private FrameLayout jiazai;
    private HorizontalScrollView hoscroll;
    private LinearLayout find_send_btn;
    private String id;
    private TextView find_txts;
    private LinearLayout right_layout;
    private Share_Dialog shareDialog;
    private TextView detial_content;
    private TextView update_content;
    private TextView update_txt;
    private TextView myDown;
    private GameUtils gameUtils;
    private FindCommonBean myGameBean;
    private TextView downLoadBtn;
    private ListView myListView;
    private View mPlaceHolderView;
    private RelativeLayout jindu_layout;
    private ProgressBar progressBar;
    /**
     * True while this screen is showing a running download; downReceiver applies progress
     * broadcasts only while it is set, so a progress broadcast that arrives after a pause does not
     * replace the continue label.
     */
    private boolean downFlag = false;

    /**
     * Hides the status button and shows the progress layout with the bar at nums; when flags is
     * true the label shows the percentage (nums 37 gives "下载中37%"), otherwise it shows the
     * continue label used for a paused download.
     */
    private void downC(int nums, boolean flags) {
        jindu_layout.setVisibility(View.VISIBLE);
        myDown.setVisibility(View.GONE);
        if (flags) {
            downLoadBtn.setText("下载中" + nums + "%");
        } else {
            downLoadBtn.setText("继续");
        }
        progressBar.setProgress(nums);
    }

    /**
     * Handles the app's own download broadcasts, each carrying a DownBean under "type_bean"; only
     * beans whose taid equals the shown game's id change this screen, and nothing happens before
     * the game has loaded.
     */
    private BroadcastReceiver downReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (myGameBean == null) {
                return;
            }

            if (intent != null && intent.getAction() != null
                    && intent.getAction().equals("broad_update_file")) {
                if (downFlag) {
                    // downFlag is set by showDown or downClick when a download is running and
                    // cleared by downClick on pause.
                    DownBean updateBean = (DownBean) intent.getSerializableExtra("type_bean");
                    if (myGameBean.getId().equals(updateBean.getTaid())) {
                        downC(updateBean.getShownum(), true);
                    }
                }

            } else if (intent != null && intent.getAction() != null
                    && intent.getAction().equals("broad_update_file_end")) {
                // When a download finishes, showDown rereads the stored record and picks the
                // button state from it instead of trusting the broadcast.
                DownBean updateBean = (DownBean) intent.getSerializableExtra("type_bean");
                if (myGameBean.getId().equals(updateBean.getTaid())) {
                    showDown();
                }

            } else if (intent != null && intent.getAction() != null
                    && intent.getAction().equals("broad_update_file_error")) {
                // A failed download also goes through showDown, so the button falls back to
                // whatever state the stored record now gives.
                DownBean updateBean = (DownBean) intent.getSerializableExtra("type_bean");
                if (myGameBean.getId().equals(updateBean.getTaid())) {
                    showDown();
                }

            } else if (intent != null && intent.getAction() != null
                    && intent.getAction().equals("broad_update_file_end")) {
                DownBean updateBean = (DownBean) intent.getSerializableExtra("type_bean");
                if (myGameBean.getId().equals(updateBean.getTaid())) {
                    showDown();
                }

            }
        }
    };

    @Override
    protected void onDestroy() {
        // Each receiver is unregistered in its own try block, so a failure for one does not skip
        // the other; downReceiver is only registered after a successful load, and unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        super.onDestroy();
        try {
            if (downReceiver != null) {
                unregisterReceiver(downReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (downReceiver3 != null) {
                unregisterReceiver(downReceiver3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the button in step with installs and removals made outside this screen; the package
     * name is the scheme-specific part of the broadcast's data URI.
     */
    private BroadcastReceiver downReceiver3 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // game data may not be loaded yet
            if (myGameBean == null) {
                return;
            }
            if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
                String packageName = intent.getData().getSchemeSpecificPart();
                if (myGameBean.getPackagename().equals(packageName)) {
                    // An install sets status 2 and a removal sets status 1, on the button and on
                    // the bean, because onClick reads the bean's status to decide whether
                    // commenting is allowed.
                    gameUtils.changeBtnColor(2, myDown);
                    myGameBean.setDownType(2);
                }
            } else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
                String packageName = intent.getData().getSchemeSpecificPart();
                if (myGameBean.getPackagename().equals(packageName)) {
                    gameUtils.changeBtnColor(1, myDown);
                    myGameBean.setDownType(1);
                }
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        // Package broadcasts carry a package: data URI, so the filter must declare that scheme or
        // it never matches them.
        filter.addDataScheme("package");
        registerReceiver(downReceiver3, filter);
    }

    /**
     * Registers the download receiver; queryData calls it only after a successful load, so
     * progress broadcasts arrive only once myGameBean is set.
     */
    public void rigits() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("broad_update_file");
        filter.addAction("broad_update_file_end");
        filter.addAction("broad_update_file_error");
        filter.addAction("broad_update_file_del");
        // On Android 13 and later the receiver is registered as not exported, so only broadcasts
        // sent from inside the app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(downReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(downReceiver, filter);
        }
    }


    private FindApp_Detial_Abst myAbst;
    private Find_Pinlun_Adapter myAdapter;


    public String shareTitile = "帖子标题";
    public String shareNeiRong = "帖子内容";
    public String shareLink = "https://www.baidu.com/";
    private String shareIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // id and gameUtils are set before the init methods run, and queryData comes last because
        // it uses myAbst and the views those methods prepare.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_app_detial_acty);
        id = getIntent().getStringExtra("id");
        gameUtils = new GameUtils(this);
        getDb();
        initAll();
        queryData();
    }

    @Override
    public void initView() {
        myErroView = (ErroView) findViewById(R.id.myErroView);
        myListView = (ListView) findViewById(R.id.myListView);
        right_layout = (LinearLayout) findViewById(R.id.right_layout);
        findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        find_send_btn = (LinearLayout) findViewById(R.id.find_send_btn);
        myDown = (TextView) findViewById(R.id.myDown);
        jindu_layout = (RelativeLayout) findViewById(R.id.jindu_layout);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        TeamUtils.setProgressBar(progressBar);
        downLoadBtn = (TextView) findViewById(R.id.downLoadBtn);


        // The header is built here and added to the list in initViewData.
        initTopHeaderView();
    }

    private int imgWW = 0, imgHH = 0;

    private void initTopHeaderView() {
        try {
            // Each screenshot is 353/1080 of the window width, so a 1080 px window gives 353 px
            // and a 720 px window gives 235 px; if this throws, both sizes stay 0.
            imgWW = windowWidth * 353 / 1080;
            imgHH = GameUtils.getGGame_Detail_HH(imgWW);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mPlaceHolderView = LayoutInflater.from(this).inflate(R.layout.find_detial_top_header, null);
        update_line = mPlaceHolderView.findViewById(R.id.update_line);
        find_top_img_1 = (ImageView) mPlaceHolderView.findViewById(R.id.find_top_img_1);
        jiazai = (FrameLayout) mPlaceHolderView.findViewById(R.id.jiazai);
        hoscroll = (HorizontalScrollView) mPlaceHolderView.findViewById(R.id.hoscroll);
        find_top_img_2 = (ImageView) mPlaceHolderView.findViewById(R.id.find_top_img_2);
        find_top_img_3 = (ImageView) mPlaceHolderView.findViewById(R.id.find_top_img_3);
        find_top_img_4 = (ImageView) mPlaceHolderView.findViewById(R.id.find_top_img_4);
        find_top_img_5 = (ImageView) mPlaceHolderView.findViewById(R.id.find_top_img_5);

        // A 5 dp gap, converted to pixels, goes before screenshots 2 to 5, and the first one has
        // no left margin; those four views share one params object.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                5, getResources().getDisplayMetrics());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                imgWW, imgHH);
        find_top_img_1.setLayoutParams(lp);
        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
                imgWW, imgHH);
        lps.setMargins(pageMargin, 0, 0, 0);
        find_top_img_2.setLayoutParams(lps);
        find_top_img_3.setLayoutParams(lps);
        find_top_img_4.setLayoutParams(lps);
        find_top_img_5.setLayoutParams(lps);

        RelativeLayout.LayoutParams jiazailp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A negative top margin of one fifth of the image height pulls jiazai up over the bottom
        // of the screenshot strip, so imgHH 500 gives -100 px.
        jiazailp.setMargins(0, -(imgHH / 5), 0, 0);
        jiazailp.addRule(RelativeLayout.BELOW, hoscroll.getId());
        jiazai.setLayoutParams(jiazailp);


        game_img = (ImageView) mPlaceHolderView.findViewById(R.id.game_img);
        find_name = (TextView) mPlaceHolderView.findViewById(R.id.find_name);
        find_info = (TextView) mPlaceHolderView.findViewById(R.id.find_info);
        update_txt = (TextView) mPlaceHolderView.findViewById(R.id.update_txt);
        detial_content = (TextView) mPlaceHolderView.findViewById(R.id.detial_content);
        update_content = (TextView) mPlaceHolderView.findViewById(R.id.update_content);
        sendContent = (TextView) mPlaceHolderView.findViewById(R.id.sendContent);
        sendContent.setOnClickListener(this);
        // Draws a rounded 1 px outline with a 90 px corner radius around the comment button, fixed
        // blue when TeamUtils.isWhile() is true and the base colour otherwise.
        if (TeamUtils.isWhile()) {
            GradientDrawable gd = new GradientDrawable();//创建drawable
            int strokeWidth = 1;
            int roundRadius = 90;
            gd.setCornerRadius(roundRadius);
            gd.setStroke(strokeWidth, Color.parseColor("#4FA5F1"));
            mPlaceHolderView.findViewById(R.id.sendContent_bg).setBackgroundDrawable(gd);
        } else {
            GradientDrawable gd = new GradientDrawable();//创建drawable
            int strokeWidth = 1;
            int roundRadius = 90;
            gd.setCornerRadius(roundRadius);
            gd.setStroke(strokeWidth, TeamUtils.getBaseColor());
            mPlaceHolderView.findViewById(R.id.sendContent_bg).setBackgroundDrawable(gd);
        }
        TeamUtils.setTextViewText(sendContent);
        find_txts = (TextView) mPlaceHolderView.findViewById(R.id.find_txts);
        TeamUtils.setTextViewBag(find_txts);
    }

    @Override
    public void initViewData() {
        // The request object carries the game id; the header is added before setAdapter, which
        // ListView requires on older platform versions.
        myAbst = new FindApp_Detial_Abst();
        myAbst.id = id;
        myAdapter = new Find_Pinlun_Adapter(context);
        myAdapter.setShowMore(true);
        myListView.addHeaderView(mPlaceHolderView);
        myListView.setAdapter(myAdapter);

    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent() {
        right_layout.setOnClickListener(this);
        downLoadBtn.setOnClickListener(this);
        myDown.setOnClickListener(this);
        // The error view's retry button simply runs queryData again, and queryData's running flag
        // keeps repeated taps from starting overlapping requests.
        myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryData();
            }
        });
    }

    private TextView sendContent;
    private View update_line;
    private ImageView game_img;

    /**
     * Fills the header from the loaded bean; description and update notes are HTML rendered
     * through Html.fromHtml, and the whole update section is hidden when the game has no
     * instruction text.
     */
    private void setTop() {
        if (myGameBean != null) {
            AppApplication.getGameImageLoader().DisplayImage(myGameBean.getIcon(), game_img, R.drawable.estate_default);
            find_name.setText(myGameBean.getName());
            find_info.setText(myGameBean.getDownload_count() + "   " + myGameBean.getSize());
            if (!StringUtils.isEmpty(myGameBean.getContent())) {
                detial_content.setText(Html.fromHtml(myGameBean.getContent()));
            }
            if (!StringUtils.isEmpty(myGameBean.getInstruction())) {
                update_txt.setVisibility(View.VISIBLE);
                update_content.setVisibility(View.VISIBLE);
                update_line.setVisibility(View.VISIBLE);
                update_content.setText(Html.fromHtml(myGameBean.getInstruction()));
            } else {
                update_txt.setVisibility(View.GONE);
                update_content.setVisibility(View.GONE);
                update_line.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Full screenshot list handed to the image viewer; it is cleared and rebuilt on every load.
     */
    private List<ImagePageBean> imageList = new ArrayList<ImagePageBean>();

    private void setGameImgs() {
        // All URLs go into imageList first, so tapping any slot opens the viewer with the whole
        // set, starting at that slot's own URL.
        imageList.clear();
        if (!StringUtils.isList(myGameBean.getScreenshot())) {
            for (int i = 0; i < myGameBean.getScreenshot().size(); i++) {
                ImagePageBean ibean = new ImagePageBean();
                ibean.setImgUrl(myGameBean.getScreenshot().get(i));
                imageList.add(ibean);
            }

            // setImages only handles indices 0 to 4, so screenshots beyond the fifth are reachable
            // in the viewer but not shown in the header.
            for (int i = 0; i < myGameBean.getScreenshot().size(); i++) {
                setImages(i);
            }
        }
    }


    /**
     * Binds screenshot nums to its header slot; nums is final so each click listener keeps its own
     * index, and slots 4 and 5 are made visible only when such screenshots exist.
     */
    private void setImages(final int nums) {
        switch (nums) {
            case 0:
                try {
                    find_top_img_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ContentData.toImgDetial(context, imageList, myGameBean.getScreenshot().get(nums));
                        }
                    });
                    AppApplication.getGameImageLoader().DisplayImage_REQUIRED_SIZE(myGameBean.getScreenshot().get(nums), find_top_img_1, R.drawable.estate_default, 800);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    find_top_img_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ContentData.toImgDetial(context, imageList, myGameBean.getScreenshot().get(nums));
                        }
                    });
                    AppApplication.getGameImageLoader().DisplayImage_REQUIRED_SIZE(myGameBean.getScreenshot().get(nums), find_top_img_2, R.drawable.estate_default, 800);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    find_top_img_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ContentData.toImgDetial(context, imageList, myGameBean.getScreenshot().get(nums));
                        }
                    });
                    AppApplication.getGameImageLoader().DisplayImage_REQUIRED_SIZE(myGameBean.getScreenshot().get(nums), find_top_img_3, R.drawable.estate_default, 800);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    find_top_img_4.setVisibility(View.VISIBLE);
                    find_top_img_4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ContentData.toImgDetial(context, imageList, myGameBean.getScreenshot().get(nums));
                        }
                    });
                    AppApplication.getGameImageLoader().DisplayImage_REQUIRED_SIZE(myGameBean.getScreenshot().get(nums), find_top_img_4, R.drawable.estate_default, 800);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    find_top_img_5.setVisibility(View.VISIBLE);
                    find_top_img_5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ContentData.toImgDetial(context, imageList, myGameBean.getScreenshot().get(nums));
                        }
                    });
                    AppApplication.getGameImageLoader().DisplayImage_REQUIRED_SIZE(myGameBean.getScreenshot().get(nums), find_top_img_5, R.drawable.estate_default, 800);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * The lock-guarded bRunning flag makes a second call return at once while one request is in
     * flight; the blocking post runs on a new thread and the results are applied on the main
     * thread through mHandler.
     */
    public void queryData() {
        synchronized (lock) {
            if (bRunning) {
                return;
            }
            bRunning = true;
        }
        DialogUtil.getInstance().getLoadDialog(context).show();
        myAbst.setCheck();
        try {
            myErroView.setVisibility(View.GONE);
            myErroView.pauGif();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // myAbst stays in myAbstList while the request runs and is removed once the
                    // result is handled.
                    myAbstList.add(myAbst);
                    HttpConnect.postStringRequest(myAbst);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                synchronized (lock) {
                                    // The flag is cleared first, so a retry stays possible even if
                                    // applying the result throws below.
                                    bRunning = false;
                                }
                                DialogUtil.getInstance().dismiss();
                                if (!StringUtils.isList(myAbstList)) {
                                    myAbstList.remove(myAbst);
                                }
                                JsonErroMsg myJsonErro = new JsonErroMsg(context, myErroView);
                                if (myJsonErro.checkJson_new(myAbst)) {
                                    // The game's status is computed from install state before the
                                    // adapter gets the bean; the receiver is registered last, once
                                    // myGameBean and the button are in place.
                                    myGameBean = myAbst.ibean;
                                    myGameBean.setDownType(gameUtils.getAppStatus(myGameBean.getPackagename(), myGameBean.getVersion(), myGameBean.getId()));
                                    myAdapter.setMyGameBean(myGameBean);
                                    myAdapter.setData(myAbst.dataList);
                                    find_send_btn.setVisibility(View.VISIBLE);
                                    showDown();
                                    setTop();
                                    setGameImgs();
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
            // If the worker thread cannot be started, the flag is cleared here so that later calls
            // are not blocked.
            synchronized (lock) {
                bRunning = false;
            }
        }
    }

    /**
     * Creates the database service once and reuses it on later calls.
     */
    private void getDb() {
        if (db == null) {
            db = new DBService(this);
        }
    }


    /**
     * Without a stored record the button shows status 0; with one, the status comes from the
     * record's package, version and id, status 4 shows running progress and sets downFlag, and
     * status 3 shows the paused bar with the stored percentage.
     */
    private void showDown() {
        getDb();
        DownBean bean = db.down_Query_Bean(myGameBean.getId());
        if (bean == null) {
            gameUtils.changeBtnColor(0, myDown);
        } else {
            int downtype = gameUtils.getAppStatus(bean.getPackagename(), bean.getVersion(), bean.getTaid());
            jindu_layout.setVisibility(View.GONE);
            myDown.setVisibility(View.VISIBLE);
            gameUtils.changeBtnColor(downtype, myDown);
            if (4 == downtype) {
                downFlag = true;
                downC(bean.getShownum(), true);
            } else if (3 == downtype) {
                downC(bean.getShownum(), false);
            }

        }
    }


    /**
     * Acts on the status of the stored record; downType stays 0 when there is no record, so only
     * the start branches can see a null bean, and the others read the record directly.
     */
    private void downClick() {
        getDb();
        DownBean bean = db.down_Query_Bean(myGameBean.getId());
        int downType = 0;
        if (bean != null) {
            downType = gameUtils.getAppStatus(bean.getPackagename(), bean.getVersion(), bean.getTaid());
        }
        switch (downType) {
            // Status 0 or 3 starts or resumes the download and shows progress from the stored
            // percentage, or from 0 if there is no record.
            case 0:
                downFlag = true;
                down();
                if (bean == null) {
                    downC(0, true);
                } else {
                    downC(bean.getShownum(), true);
                }
                break;
            case 3:
                downFlag = true;
                down();
                if (bean == null) {
                    downC(0, true);
                } else {
                    downC(bean.getShownum(), true);
                }
                break;
            case 4:
                // Status 4 is a running download: clicking pauses it, and downFlag is cleared
                // first so that late progress broadcasts leave the continue label alone.
                downFlag = false;
                gameUtils.stopTask(myGameBean.getId());
                downC(bean.getShownum(), false);
                break;
            case 5:
                // Status 5 deletes the record and the downloaded APK, then downloads again and
                // shows the button as status 4.
                DBService dbservice = new DBService(AppApplication.getMyContext());
                dbservice.down_del(myGameBean.getId());
                File f = new File(ContentData.getApkFileName(myGameBean.getId(), bean.getDownname()));
                if (f.exists()) {
                    f.delete();
                }
                downType = 4;
                down();
                gameUtils.changeBtnColor(downType, myDown);
                break;
            case 1:
                // Status 1 installs the APK from the path built from the game id and stored name;
                // status 2 launches the installed app by package name.
                gameUtils.InstallApk(ContentData.getApkFileName(myGameBean.getId(), bean.getDownname()));
                gameUtils.changeBtnColor(downType, myDown);
                break;
            case 2:
                gameUtils.startAnotherApp(bean.getPackagename());
                gameUtils.changeBtnColor(downType, myDown);
                break;
        }

    }


    /**
     * 下载apk
     */
    private void down() {
        if (myGameBean != null) {
            DownBean myBean = new DownBean();
            myBean.setTaid(myGameBean.getId());
            myBean.setPackagename(myGameBean.getPackagename());
            myBean.setDownname(myGameBean.getName());
            myBean.setDownurl(myGameBean.getUrl());
            myBean.setVersion(myGameBean.getVersion());
            myBean.setIcon(myGameBean.getIcon());
            myBean.setSize(myGameBean.getSize());
            gameUtils.downFile(myBean);
        }
    }


    /**
     * @Description: (分享)
     */
    private void shareMoreDialog() {
        try {
            if (shareDialog == null) {
                shareDialog = new Share_Dialog(context, R.style.dialog_2);
                shareDialog.setGameData();
            }
            if (!StringUtils.isEmpty(shareIcon)) {
                shareDialog.shareUtils.setUMImage(shareIcon);
            }
            shareDialog.shareUtils.shareTitile = myGameBean.getName();
            shareDialog.shareUtils.shareNeiRong = myGameBean.getName() + myGameBean.getUrl();
            shareDialog.shareUtils.shareLink = myGameBean.getUrl();
            shareDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Download clicks from either the status button or the progress button go through
        // downClick.
        switch (v.getId()) {
            case R.id.right_layout:
                shareMoreDialog();
                break;
            case R.id.myDown:
            case R.id.downLoadBtn:
                TeamUtils.singleCheck(v);
                downClick();
                break;
            case R.id.sendContent:
                if (myGameBean == null) {
                    break;
                }
                // Commenting is allowed only for statuses 2 and 5; the others show a toast asking
                // the user to download and install first, and users who are not logged in are sent
                // to the login screen instead.
                switch (myGameBean.getDownType()) {
                    case 0:
                    case 1:
                    case 3:
                    case 4:
                        toastMy.toshow("请下载安装游戏后评论");
                        break;
                    case 2:
                    case 5:
                        if (ContentData.isLogin()) {
                            Map<String, String> maps = new HashMap<String, String>();
                            maps.put("id", myGameBean.getId());
                            FindPinlunSendActivity.startMine(this, maps);
                        } else {
                            LoginActivity.startMine((Activity) context, null);
                        }
                        break;
                }
                break;
        }
    }
}
