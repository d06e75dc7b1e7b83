/*
 * Shows one forum's thread list, one page at a time, in a pull-to-refresh list for the host
 * Bbs_theme_Acty. queryData is the single entry point for loading: it moves the page counter, runs
 * the request on a worker thread and hands the result back to the main thread. There it hides or
 * shows errors, may play a slide animation, rebinds the list through initUI and pushes paging and
 * class data back to the activity. Pull gestures, the retry button and broadcasts from the
 * activity (page jump, class change, bottom refresh, ad close) all funnel into queryData, initUI
 * or initBottm. Forum passwords are kept in shared preferences, keyed per forum id.
 */
package com.brivotra.newbbs.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridania.app.AppApplication;
import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseFragment;
import com.brivotra.dialog.UpdateBbs_Dialog;
import com.brivotra.dialog.info.CallBackDialog;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.newbbs.acty.Bbs_Detial_Web_Acty;
import com.brivotra.newbbs.acty.Bbs_theme_Acty;
import com.brivotra.newbbs.adapter.Bbs_pic_Adapter;
import com.brivotra.newbbs.adapter.Bbs_theme_Adapter;
import com.brivotra.newbbs.bean.Bbs_theme_Bean;
import com.brivotra.newbbs.info.Bbs_theme_Abst;
import com.brivotra.newbbs.util.Bbs_shot_Util;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;

/**
 * Each network call reuses the single myAbst request object, so its fields hold the state of the
 * page that was shown last.
 */
public class Bbs_theme_All_Fragment extends BaseFragment {

    private View myView;
    private PullToRefreshListView myPullListView;
    private Bbs_theme_Abst myAbst;
    private Bbs_theme_Adapter myAdapter;
    private Bbs_pic_Adapter picAdapter;
    /**
     * Empty until it is read from preferences in queryData or typed into the password dialog.
     */
    private String bbs_password = "";
    /**
     * Class filter that is sent as typeid; 0 is the starting value and the default when a class
     * broadcast carries no extra.
     */
    private int nowClassId = 0;
    /**
     * Forum id read from the host activity's intent, or 0 when the extra is absent; it is also the
     * suffix of the preferences key for the password.
     */
    private int fid;
    /**
     * Starts one above the first page because the first load goes through queryData(true), which
     * subtracts one: 2 becomes 1.
     */
    private int page = 2;

    private ImageView imag_shot;
    // 截屏工具类
    private Bbs_shot_Util shotUtil;
    /**
     * Last screenshot shown in imag_shot; pageAnim recycles it before it takes a new one.
     */
    private Bitmap bmp;
    /**
     * While true, a successful load skips the slide animation; it is reset on a class change or
     * when the page is clamped back to 1.
     */
    private Boolean isFirstOpen = true;
    /**
     * Page that initUI last displayed; the page-jump broadcast compares against it to choose the
     * direction.
     */
    private int pageOld;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.bbs_theme_fragment, container, false);

        // Read before the request object is built, because myAbst takes fid in its constructor.
        fid = getActivity().getIntent().getIntExtra("fid", 0);

        initAll();
        // setClik dereferences myPullListView, so the view must already be assigned (initData does
        // that).
        setClik();
        myAbst = new Bbs_theme_Abst(page, fid, "", nowClassId, bbs_password);

        myAdapter = new Bbs_theme_Adapter(myActivity, new ArrayList<Bbs_theme_Bean>());
        picAdapter = new Bbs_pic_Adapter(myActivity, new ArrayList<Bbs_theme_Bean>());

        // 初始化截屏工具类
        shotUtil = new Bbs_shot_Util(handler_anim);
        // With page 2 this loads page 1.
        queryData(true);

        return myView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver lives only while the fragment is resumed, so broadcasts sent while it is
        // paused are not seen.
        IntentFilter intent = new IntentFilter();
        intent.addAction("bbs_fragment_page_all");// 页码控制
        intent.addAction("bbs_fragment_class");// 分类控制
        intent.addAction("bbs_bottom_init_ALL");
        intent.addAction("bbs_ad_close");// 广告关闭
        myActivity.registerReceiver(refreshReceiver, intent);

    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException, so
            // the exception is caught.
            myActivity.unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void initData() {
        myErroView = (ErroView) myView.findViewById(R.id.myErroView);
        myPullListView = (PullToRefreshListView) myView.findViewById(R.id.myPullListView);
        imag_shot = (ImageView) myView.findViewById(R.id.imag_shot);

        // BOTH lets pull-down load the previous page or refresh, and pull-up load the next page.
        myPullListView.setMode(PullToRefreshBase.Mode.BOTH);

        ILoadingLayout startLabels = myPullListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel(getResources().getString(R.string.pullLabel_top));// 刚下拉
        startLabels.setRefreshingLabel(getResources().getString(R.string.refreshingLabel_top));// 刷新中
        startLabels.setReleaseLabel(getResources().getString(R.string.releaseLabel_top));// 放开刷新

        ILoadingLayout endLabels = myPullListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(getResources().getString(R.string.pullLabel_bottom));// 刚上拉
        endLabels.setRefreshingLabel(getResources().getString(R.string.refreshingLabel_bottom));// 刷新中
        endLabels.setReleaseLabel(getResources().getString(R.string.releaseLabel_bottom));// 放开刷新

    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // A page jump is pre-adjusted so that queryData's own step lands on the requested
            // value. With pageOld 5 and a request for 3: page becomes 4, and queryData(true) makes
            // it 3 with the downward animation. With a request for 7: page becomes 6, and
            // queryData(false) makes it 7 with the upward animation.
            if (intent != null && intent.getAction() != null && intent.getAction().equals("bbs_fragment_page_all")) {
                page = intent.getIntExtra("bbs_page_value_all", 0);
                if (pageOld >= page) {
                    page = page + 1;
                    queryData(true);
                } else {
                    page = page - 1;
                    queryData(false);
                }

            } else if (intent != null && intent.getAction() != null && intent.getAction().equals("bbs_fragment_class")) {
                nowClassId = intent.getIntExtra("bbs_class_value", 0);
                // Setting page to 2 plus a backward query restarts the new class at page 1, and
                // isFirstOpen suppresses the animation.
                page = 2;
                isFirstOpen = true;
                queryData(true);
            } else if (intent != null && intent.getAction() != null && intent.getAction().equals("bbs_bottom_init_ALL")) {
                initBottm();

            } else if (intent != null && intent.getAction() != null && intent.getAction().equals("bbs_ad_close")) {
                // Rebuilds the list from the current myAbst without a new request, and also reruns
                // errorCodeSwitch.
                initUI();
            }
        }

    };

    @Override
    public void initEvent() {

        myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                queryData(true);
            }
        });

        myPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                queryData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // isNextPage comes from the last response; on the final page no request is sent.
                if (!myAbst.isNextPage) {
                    toastMy.toshow(getResources().getString(R.string.lastpage));
                    // Completes the refresh after a 100 ms background sleep instead of inside the
                    // listener, then limits the list to pull-down until the next queryData
                    // restores BOTH.
                    new GetDataTask().execute();
                    return;
                }
                queryData(false);
            }

        });

    }

    private void setClik() {
        myPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                try {

                    // The first list position is taken by the pull-to-refresh header, so position
                    // - 1 indexes the theme list; a bad index is caught.
                    Intent it_viewthread = new Intent(getActivity(), Bbs_Detial_Web_Acty.class);
                    it_viewthread.putExtra("bbs_password", bbs_password);
                    it_viewthread.putExtra("tid", myAbst.getThemeList().get(position - 1).getTid());
                    it_viewthread.putExtra("typetext", myAbst.getThemeList().get(position - 1).getTypehtml());
                    it_viewthread.putExtra("text", myAbst.getThemeList().get(position - 1).getSubject());
                    it_viewthread.putExtra("fid", myAbst.getThemeList().get(position - 1).getFid());
                    it_viewthread.putExtra("name", getActivity().getIntent().getStringExtra("name"));
                    startActivity(it_viewthread);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Blanks the stored password for this forum, so the next queryData no longer sends it.
     */
    private void clearBbs_Password() {
        SharedPreferences.Editor edt = AppApplication.getInstance().shared.edit();
        edt.putString(ContentData.SHARED_BBS_PASSWORD + fid, "");
        edt.commit();

    }

    /**
     * Writes the password only when it is non-empty, so a stored value is not overwritten with
     * blank.
     */
    private void addBbs_Password() {
        if (!StringUtils.isEmpty(bbs_password)) {
            SharedPreferences.Editor edt = AppApplication.getInstance().shared.edit();
            edt.putString(ContentData.SHARED_BBS_PASSWORD + fid, bbs_password);
            edt.commit();
        }

    }

    /**
     * Reacts to the errcode of the last response. -1 blanks the password and may show a blocking
     * dialog that closes the activity. 400 asks for a password. 300 blanks the stored password,
     * shows a toast and asks again. -550 hands over to the activity's sub-forum view. Any other
     * code stores the current password.
     */
    private void errorCodeSwitch() {
        if (-1 == myAbst.errcode) {
            clearBbs_Password();
            if (!StringUtils.isEmpty(myAbst.errMsg)) {
                new AlertDialog.Builder(getActivity()).setTitle("错误提示").setMessage(myAbst.errMsg).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getActivity().finish();
                    }
                }).setCancelable(false).show();
            }

        } else if (400 == myAbst.errcode) {
            //400错误码返回，提示用户输入密码
            UpdateBbs_Dialog ubDialog = new UpdateBbs_Dialog(getActivity(), R.style.dialog);
            // Neither button can be skipped: OK retries with the typed password and cancel closes
            // the activity.
            ubDialog.setCancelable(false);
            ubDialog.setCallBackDialog(new CallBackDialog() {
                @Override
                public void yes_btn(String msg) {
                    bbs_password = msg;
                    // Moves back one page, clamped to 1, so a retry on page 1 reloads page 1.
                    queryData(true);
                }

                @Override
                public void no_btn(String msg) {
                    getActivity().finish();
                }
            });
        } else if (300 == myAbst.errcode) {
            // Clears the stored password before asking again, so the rejected one is not reused by
            // the next query.
            clearBbs_Password();
            toastMy.toshow(StringUtils.isEmpty(myAbst.errMsg) ? "亲！密码输入错误！" : myAbst.errMsg);
            UpdateBbs_Dialog ubDialog = new UpdateBbs_Dialog(getActivity(), R.style.dialog);
            ubDialog.setCancelable(false);
            ubDialog.setCallBackDialog(new CallBackDialog() {
                @Override
                public void yes_btn(String msg) {
                    bbs_password = msg;
                    queryData(true);
                }

                @Override
                public void no_btn(String msg) {
                    getActivity().finish();
                }
            });
        } else if (-550 == myAbst.errcode) {
            //跳转到子版块
            Bbs_theme_Acty acty = (Bbs_theme_Acty) getActivity();
            // The cast assumes the host is Bbs_theme_Acty; any other host throws here.
            acty.gotoSub();
        } else {
            // 正常情况下保存密码
            addBbs_Password();
        }
    }

    /**
     * At page 1 the top labels describe a refresh, otherwise they use the alternative label set,
     * because pull-down then loads the previous page.
     */
    private void initTopText() {
        if (page <= 1) {
            ILoadingLayout startLabels = myPullListView.getLoadingLayoutProxy(true, false);
            startLabels.setPullLabel(getResources().getString(R.string.pullLabel_top));// 刚下拉
            startLabels.setRefreshingLabel(getResources().getString(R.string.refreshingLabel_top));// 刷新中
            startLabels.setReleaseLabel(getResources().getString(R.string.releaseLabel_top));// 放开刷新
        } else {
            ILoadingLayout startLabels = myPullListView.getLoadingLayoutProxy(true, false);
            startLabels.setPullLabel(getResources().getString(R.string.pullLabel_top_t));// 刚下拉
            startLabels.setRefreshingLabel(getResources().getString(R.string.refreshingLabel_top_t));// 刷新中
            startLabels.setReleaseLabel(getResources().getString(R.string.releaseLabel_top_t));// 放开刷新
        }
    }

    /**
     * flags true steps one page back (clamped at 1), false steps one page forward. Only one
     * request runs at a time: a call made while bRunning is set returns at once and leaves page
     * untouched.
     */
    public void queryData(final boolean flags) {
        // lock and bRunning are inherited; the flag is cleared on the main thread once the
        // response is handled, or in the catch below if starting fails.
        synchronized (lock) {
            if (bRunning) {
                // 已有请求在进行,不执行后续代码
                return;
            }
            bRunning = true;
        }
        try {
            // 执行后续代码,表示进行网络请求
            myPullListView.setMode(PullToRefreshBase.Mode.BOTH);// 还原滑动操作
            myErroView.setVisibility(View.GONE);
            myErroView.pauGif();

            // Example: page 1 with flags true gives 0, which is clamped to 1 and counts as a first
            // open, so no animation plays.
            if (flags) {
                page -= 1;
                if (page <= 0) {
                    page = 1;
                    isFirstOpen = true;
                }
            } else {
                page += 1;
            }

            // Labels are chosen before the request so they match the page being loaded.
            initTopText();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    myAbstList.add(myAbst);

                    // The stored password is read only when none is held in memory, so one typed
                    // into the dialog takes precedence.
                    if (StringUtils.isEmpty(bbs_password)) {
                        bbs_password = AppApplication.getInstance().shared.getString(ContentData.SHARED_BBS_PASSWORD + fid, "");
                    }
                    myAbst.setBbs_password(bbs_password);

                    myAbst.setPage(page);
                    myAbst.setTypeid(nowClassId);

                    myAbst.setCheck();

                    // Blocks this worker thread until the response has been parsed into myAbst.
                    HttpConnect.postStringRequest(myAbst);

                    // The rest touches views, so it is posted to the main thread through mHandler.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                synchronized (lock) {
                                    // Cleared first, so a following pull or broadcast may start a
                                    // new request even if the code below throws.
                                    bRunning = false;
                                }

                                myPullListView.onRefreshComplete();// 执行刷新完成的操作
                                DialogUtil.getInstance().dismiss();

                                if (!StringUtils.isList(myAbstList)) {
                                    myAbstList.remove(myAbst);
                                }

                                JsonErroMsg myJsonErro = new JsonErroMsg(myActivity, myErroView);

                                // The results are applied only when checkJson_new accepts the
                                // response.
                                if (myJsonErro.checkJson_new(myAbst)) {
                                    // When the theme list holds exactly one entry, the error view
                                    // is shown with errMsg or the default message.
                                    if (myAbst.getThemeList().size() == 1) {
                                        myErroView.setVisibility(View.VISIBLE);
                                        myErroView.showGif(4);
                                        myErroView.getText1().setText(StringUtils.isEmpty(myAbst.errMsg) ? myActivity.getResources().getString(R.string.error_msg_5) : myAbst.errMsg);
                                    }

                                    // pageAnim runs before initUI swaps the data, so the
                                    // screenshot holds the old page and slides off over the new
                                    // one. Backward loads use the downward animation, forward
                                    // loads the upward one.
                                    if (!isFirstOpen) {
                                        if (flags) {
                                            pageAnim(1);
                                        } else {
                                            pageAnim(0);
                                        }
                                    }

                                    initUI();

                                    // Passes the new page number, page count and class list to the
                                    // host's bottom bar.
                                    initBottm();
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
            // Reached only if starting the request fails; without this reset every later queryData
            // would return early.
            synchronized (lock) {
                bRunning = false;
            }
        }
    }

    private void initUI() {
        errorCodeSwitch();
        // imagFlag 0 selects the text adapter and 1 the picture adapter; any other value leaves
        // the current adapter in place.
        if (myAbst.getImagFlag() == 0) {
            // Ads from the activity's static list are passed to the adapter, and the activity is
            // told through a broadcast that they are shown.
            if (Bbs_theme_Acty.adList.size() != 0) {
                Intent adOpen = new Intent();
                adOpen.setAction("bbs_ad_open");
                myActivity.sendBroadcast(adOpen);

                myAdapter.setGuangGao(Bbs_theme_Acty.adList);
            }

            myAdapter.setData(myAbst.getThemeList());
            myPullListView.setAdapter(myAdapter);
        } else if (myAbst.getImagFlag() == 1) {
            if (Bbs_theme_Acty.adList.size() != 0) {
                Intent adOpen = new Intent();
                adOpen.setAction("bbs_ad_open");
                myActivity.sendBroadcast(adOpen);

                picAdapter.setGuangGao(Bbs_theme_Acty.adList);
            }

            picAdapter.setData(myAbst.getThemeList());
            myPullListView.setAdapter(picAdapter);
        }

        // Marks the page as displayed: later loads animate, and pageOld becomes the base for
        // page-jump comparisons.
        isFirstOpen = false;
        pageOld = page;

    }

    private void initBottm() {
        // Any failure, including a host that is not Bbs_theme_Acty, is caught and printed.
        try {
            ((Bbs_theme_Acty) myActivity).pageInit(myAbst.getPage(), myAbst.getPagecount());
            ((Bbs_theme_Acty) myActivity).classInit(myAbst.getClassList());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 收到截屏工具类的消息后隐藏截图
    Handler handler_anim = new Handler() {
        // Every message from Bbs_shot_Util hides the screenshot, whatever its content.
        @Override
        public void dispatchMessage(Message msg) {
            imag_shot.setVisibility(View.GONE);
        }
    };

    /**
     * flag 0 plays the upward slide and any other value the downward slide.
     */
    private void pageAnim(int flag) {
        // The previous screenshot is recycled before a new one is taken.
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
            bmp = null;
        }
        // 截取Window的宽和高
        shotUtil.setFromX(0);
        // The crop region is set from the activity's static window measurements and leaves out the
        // status bar and top bar. toY is window height minus the bottom bar, status bar and top
        // bar heights.
        shotUtil.setToX(Bbs_theme_Acty.windowWidth);
        shotUtil.setFromY(Bbs_theme_Acty.statusHeight + Bbs_theme_Acty.topViewHeight);
        shotUtil.setToY(Bbs_theme_Acty.windowHeight - Bbs_theme_Acty.buttomViewHeight - Bbs_theme_Acty.statusHeight - Bbs_theme_Acty.topViewHeight);

        // 得到动画截图(截取了Window的部分内容)
        bmp = shotUtil.getBitmap(myActivity);
        // The image covers the list until the animation's message reaches handler_anim.
        imag_shot.setVisibility(View.VISIBLE);
        imag_shot.setImageBitmap(bmp);

        if (flag == 0) {
            // 开始执行向上滑出动画
            imag_shot.startAnimation(shotUtil.getUpAnim());
        } else {
            // 开始执行向下滑出动画
            imag_shot.startAnimation(shotUtil.getDownAnim());
        }
    }

    /**
     * Does no work apart from a 100 ms pause, so the refresh is completed later on the main
     * thread.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            myPullListView.onRefreshComplete();
            // Turns off pull-up after the last page; queryData sets the mode back to BOTH.
            myPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

}
