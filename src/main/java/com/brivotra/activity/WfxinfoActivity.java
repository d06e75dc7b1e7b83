/*
 * Shows one thread's detail pages, with one WebView per reply page, all held in a ViewFlipper. The
 * activity also bridges the page's JavaScript to native actions. addView builds and loads a page,
 * and addHandler turns up and down requests into flips, adding neighbour pages so that
 * startPage..endPage is the block of pages held. The myjs bridge posts each call onto handlerJs so
 * the native work runs on the main thread; from there it opens reply, edit, delete, move, report,
 * reward, share and image screens. Network results come back through handlers that show toasts,
 * update the shared list items in newWFX_PubuFragment and call page functions through javascript:
 * URLs. toDel, toMove and topraise share the lock/bRunning guard, so only one of them is in flight
 * at a time.
 */
package com.brivotra.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.Tools.UtilTool.ADSUtil;
import com.Tools.UtilTool.Util;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.pridaLio.ConstString;
import com.pridaLio.HttpApi;
import com.pridania.app.AppApplication;
import com.pridania.bbs.adapter.SimleAdapter;
import com.pridania.bbs.bean.AvertBean;
import com.pridania.bbs.info.Bbs_DeleteInfo;
import com.pridania.bbs.info.Bbs_MoveInfo;
import com.pridania.bbs.info.Bbs_miscInfo;
import com.pridania.focus.info.CollectCanceInfo;
import com.pridania.focus.info.CollectInfo;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.brivotra.app.BaseActivity;
import com.brivotra.app.URLApiInfo;
import com.brivotra.dialog.Share_Dialog;
import com.brivotra.dialog.UpdateBbs_Dialog;
import com.brivotra.dialog.info.CallBackDialog;
import com.brivotra.dialog.info.ShareCallBack_Son;
import com.brivotra.entity.ReplayBean;
import com.brivotra.entity.WfxImgsBean;
import com.brivotra.fragment.newWFX_PubuFragment;
import com.brivotra.info.WfxPinLunInfo;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myhttp.NetHelp;
import com.brivotra.myviews.ResizeLayout;
import com.brivotra.near.chatting.DensityUtil;
import com.brivotra.near.chatting.ToastUtil;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.ShareUtils;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.brivotra.webjs.Common_js;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.activity.BbsPostSendActy;
import com.melmevio.mineviews.MyWebView;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.activity.LoginActivity;
import com.melmevio.person_mode.activity.OtherIno_Acty;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.simonvt.numberpicker.NumberPicker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微分享详情类
 */

public class WfxinfoActivity extends BaseActivity {

    /**
     * 创建一个异步对象
     */
    private Handler myHandler = new Handler();

    /**
     * Lowest and highest page numbers currently held as children of flipper. Pages are only
     * inserted at startPage-1 (index 0) or appended at endPage+1, so the held pages stay a
     * contiguous run in display order. initView and the page picker reset both to the page first
     * shown.
     */
    private int startPage = 1;
    private int endPage = 1;

    /**
     * Debounce flags. Each is set for 1000 ms after a flip in its direction, so repeated requests
     * inside that window are ignored.
     */
    private boolean doubleClickUp;
    private boolean doubleClickDn;
    /**
     * Set once a neighbour page has been preloaded silently after a flip. While set, the blocking
     * add that would otherwise run before the next flip is skipped. Only the page picker clears
     * them.
     */
    private boolean upAdd;
    private boolean downAdd;

    /**
     * Receives page-flip requests carrying an int "act" in its data: 0 flips up, 1 flips down. The
     * handler is passed to every MyWebView that addView builds. The cast below assumes every
     * flipper child is a MyWebView.
     */
    private Handler addHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Reads the page number of the view shown before the flip, so the checks below compare
            // against where the user is now.
            currentpage = ((MyWebView) flipper.getCurrentView()).getCurrentpage();

            switch (msg.getData().getInt("act")) {
                case 0:
                    if (!doubleClickUp) {
                        doubleClickUp = true;
                        addHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                doubleClickUp = false;
                            }
                        }, 1000);
                        // A page is added before flipping up only when no earlier page is held yet
                        // and none was preloaded. Example: only page 3 is held (startPage 3,
                        // currentpage 3, upAdd false), so page 2 is inserted at index 0 with the
                        // loading dialog and startPage becomes 2.
                        if (startPage >= currentpage) {
                            if (!upAdd) {
                                flipper.addView(addView(startPage - 1, false), 0);
                                startPage--;
                            }
                        }
                        // ViewAnimator keeps the displayed child when a view is inserted before
                        // it, so showPrevious then moves onto the page just inserted.
                        flipper.setInAnimation(AnimationUtils.loadAnimation(WfxinfoActivity.this, R.anim.push_top_in));
                        flipper.setOutAnimation(AnimationUtils.loadAnimation(WfxinfoActivity.this, R.anim.push_top_out));
                        flipper.showPrevious();
                        showTos("上翻至第" + ((MyWebView) flipper.getCurrentView()).getCurrentpage() + "页");

                        pageView.setText(((MyWebView) flipper.getCurrentView()).getCurrentpage() + "/" + pagecount + "页");
                        currentpage = ((MyWebView) flipper.getCurrentView()).getCurrentpage();
                        // Preloads one more earlier page without the loading dialog once the user
                        // is next to the top of the held block. Continuing the example, after
                        // showing page 2 startPage is 2, which is above 1 and at least
                        // currentpage-1, so page 1 is inserted and upAdd is set.
                        if (startPage > 1 && startPage >= currentpage - 1) {
                            upAdd = true;
                            flipper.addView(addView(startPage - 1, true), 0);
                            startPage--;
                        }
                    }


                    break;
                case 1:
                    if (!doubleClickDn) {
                        doubleClickDn = true;
                        addHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                doubleClickDn = false;
                            }
                        }, 1000);

                        // The blocking add before a downward flip happens only when the last page
                        // isn't held yet and nothing was preloaded. The pre-increment makes
                        // endPage name the page just added.
                        if (endPage < pagecount) {
                            if (!downAdd) {
                                flipper.addView(addView(++endPage, false));
                            }
                        }

                        flipper.setInAnimation(AnimationUtils.loadAnimation(WfxinfoActivity.this, R.anim.push_btm_in));
                        flipper.setOutAnimation(AnimationUtils.loadAnimation(WfxinfoActivity.this, R.anim.push_btm_out));
                        flipper.showNext();
                        showTos("下翻至第" + ((MyWebView) flipper.getCurrentView()).getCurrentpage() + "页");
                        pageView.setText(((MyWebView) flipper.getCurrentView()).getCurrentpage() + "/" + pagecount + "页");
                        currentpage = ((MyWebView) flipper.getCurrentView()).getCurrentpage();
                        // After flipping down, the next page is preloaded silently while pages
                        // remain. Example with pagecount 5 and only page 1 held: the first flip
                        // adds page 2 and shows it, then page 3 is preloaded and endPage becomes
                        // 3. Later flips skip the blocking add because downAdd stays true.
                        if (endPage < pagecount) {
                            downAdd = true;
                            flipper.addView(addView(++endPage, true));
                        }
                    }

                    break;
            }
            // Returning false passes the message on to the Handler's own handleMessage, which does
            // nothing here because it isn't overridden.
            return false;
        }
    });

    private int cpage = 0;
    /**
     * Applies the reply page count that jiaohu reads from the page: it updates the "current/total"
     * label and the shown view's own count. It is also used by initView to re-enable the comment
     * button after a delay.
     */
    private Handler pageupdateHandel = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            pagecount = msg.getData().getInt("pagecount");
            pageView.setText(((MyWebView) flipper.getCurrentView()).getCurrentpage() + "/" + pagecount + "页");
            ((MyWebView) flipper.getCurrentView()).setPagecount(pagecount);
            return false;
        }
    });

    private void showTos(String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Thread URL passed by the caller. The pages are loaded from URLs built in loadFirstUrl, not
     * from this value.
     */
    private String url;
    /**
     * Request object for the last reply sent by Submit. reployhand reads its errcode and errmsg
     * when the result arrives.
     */
    private WfxPinLunInfo reployinfo;
    private EditText huifuText;
    private ProgressDialog pd;
    private String message;
    private int fid;
    private int tid;
    private String tname;

    /**
     * The current user's praise id for this thread. Empty or null means not praised. topraise
     * sends "click" when it is empty and "delete" with the id otherwise, and it is forwarded as a
     * request header on page loads.
     */
    private String praid = null;
    private String shareIcon;

    /**
     * Plain values with getters and setters. Nothing else in this class reads them.
     */
    private String typetext = "";
    private String text = "";
    int flag = 0;
    /**
     * Thread password from the intent, or else the copy saved in shared preferences under
     * SHARED_BBS_PASSWORD + tid. When non-empty it is appended to page URLs as the pw parameter.
     */
    private String bbs_password = "";
    /**
     * Share defaults, overwritten by jiaohu when the page supplies a shareSNS block and by
     * weiShare for the link. They are copied into the share helpers just before each share.
     */
    public String shareTitile = "帖子标题";

    public String shareNeiRong = "帖子内容";
    public String shareLink = "https://www.baidu.com/";


    private String titleText = "";
    private LinearLayout im_face_layout;
    private ViewFlipper flipper;
    private TextView pageView;
    /**
     * Total reply pages. It starts at 1 until the page reports replies_pagecount, and it bounds
     * both downward preloading and the page picker.
     */
    private int pagecount = 1;
    private int currentpage = 0;
    private boolean firstget = true;
    /**
     * Page to open first and to anchor on. When non-empty it must parse as an int, since initView
     * and loadFirstUrl call Integer.parseInt on it.
     */
    private String page = "";
    private String view_pid;
    /**
     * Ensures the view_pid anchor is appended only to the first load of the matching page. Later
     * loads of that page open at the top.
     */
    private boolean maodianFlag = true;
    /**
     * Index of this thread inside the list data of the fragment's current tab. It is used to
     * mirror praise and reply changes back into that list.
     */
    private int pposition;// 第几条
    /**
     * Bridge object registered as "commonjs". Each addView replaces it, so it always refers to the
     * most recently built page.
     */
    private Common_js cmw;
    private GridView detail_gird;
    private ResizeLayout root_layout;
    private SimleAdapter simleAdapter;
    private TextView submit;
    private NiftyDialogBuilder dialogBuilder;

    /**
     * Theme is set before setContentView so the layout inflates with the current skin. tid arrives
     * as a String extra and is parsed here, so a missing or non-numeric value throws a
     * NumberFormatException. The top bar and the smiley panel are looked up before initAll because
     * page callbacks and the back key use them.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(new SkinSettingManager(this).getCurrentSkinRes());
        viewgif();
        setContentView(R.layout.wfx_viewthread_web);
        url = getIntent().getStringExtra("url");
        this.pposition = getIntent().getIntExtra("position", 0);
        this.bbs_password = getIntent().getStringExtra("bbs_password");
        setTid(Integer.parseInt(getIntent().getStringExtra("tid")));
        praid = getIntent().getStringExtra("praid");
        titleText = getIntent().getStringExtra("name");
        im_face_layout = (LinearLayout) findViewById(R.id.im_face_layout);
        setviewforbar();
        initAll();
        showHidkey();
    }

    private String lastUid = "";

    @Override
    public void onResume() {
        super.onResume();
        if (StringUtils.isEmpty(lastUid)) {
            lastUid = AppApplication.getUserItem().getUid();
            toUsername = null;
        }
        if (AppApplication.getUserItem() != null) {
            if (!StringUtils.isEmpty(AppApplication.getUserItem().getAuth())) {
                toGiveuid();
                toGiveonauth();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Only the bridge of the last page built is unregistered. Exceptions are swallowed so the
        // rest of teardown isn't affected.
        super.onDestroy();
        try {
            cmw.unregisterReceiverMy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hidKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Created on the main thread with the activity, so posting to it moves JavaScript bridge
     * calls, which arrive on a WebView background thread, onto the UI thread.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    Handler handlerJs = new Handler() {
    };

    /**
     * Sets up the top bar. The share icon depends on the TeamUtils.isWhile theme, a tap on the
     * right area opens the share dialog, and the title falls back to a fixed default when the
     * caller passed no name.
     */
    private void setviewforbar() {
        myTopViewBar = (TopTitleView) findViewById(R.id.myTopViewBar);
        myTopViewBar.right_layout.setVisibility(View.VISIBLE);
        myTopViewBar.right_btn.setVisibility(View.VISIBLE);
        myTopViewBar.back_layout.setVisibility(View.VISIBLE);
        if (TeamUtils.isWhile()) {
            myTopViewBar.right_btn.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.top_share_blue));
        } else {
            myTopViewBar.right_btn.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.top_share));
        }

        myTopViewBar.right_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                shareMoreDialog();
            }
        });
        if (StringUtils.isEmpty(titleText)) {
            myTopViewBar.top_title.setText("详情");
        } else {
            myTopViewBar.top_title.setText(titleText);
        }
    }

    /**
     * Lets a page flip to the next one only when scrolled to the bottom. getContentHeight is in
     * CSS pixels, so it is scaled to screen pixels before comparing with the visible bottom edge.
     */
    private void webViewScroolChangeListener(final MyWebView mTestWebView) {
        mTestWebView.setOnCustomScroolChangeListener(new MyWebView.ScrollInterface() {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                // Example: content height 1000 at scale 2.0 gives 2000; a view 800 high scrolled
                // to 1200 also reaches 2000. The difference of 0 is within the 1 px tolerance, so
                // tonext is enabled.
                float webViewContentHeight = mTestWebView.getContentHeight() * mTestWebView.getScale();
                float webViewCurrentHeight = mTestWebView.getHeight() + mTestWebView.getScrollY();

                // 滚到底部时才允许翻到下一页
                mTestWebView.ignoreTouchCancel(false);
                mTestWebView.setTonext(false);
                WindowManager wm = getWindowManager();
                int height = wm.getDefaultDisplay().getHeight();
                if (webViewContentHeight - webViewCurrentHeight <= 1) {
                    mTestWebView.setTonext(true);
                    mTestWebView.ignoreTouchCancel(true);
                }
            }
        });
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private View addView(int page, final boolean isfirst) {

        if (!isfirst) {
            DialogUtil.getInstance().getLoadDialog(context).show();
        }
        // The view gets the flipper, its page number, the page count, the page label and
        // addHandler, and its id is set to its page number.
        final MyWebView mWebView = new MyWebView(this, flipper, page, pagecount, pageView, addHandler);
        mWebView.setId(page);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setAppCacheEnabled(true);

        // The same bridge class is registered under two JavaScript names. Each registration is a
        // separate instance, so per-instance state such as the reward debounce isn't shared
        // between them.
        mWebView.addJavascriptInterface(new myjs(), "myjs");
        // 分享js
        mWebView.addJavascriptInterface(new myjs(), "shareInfo");

        // The common bridge is bound to this WebView and sets its WebViewClient. The client set
        // just below replaces it.
        cmw = new Common_js(context, mWebView);
        mWebView.addJavascriptInterface(cmw, "commonjs");
        cmw.setMyWebViewClient();


        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                setTitle("Loading...");
                setProgress(progress);
                if (progress >= 100) {
                    if (isfirst) {
                        DialogUtil.getInstance().dismiss();
                        setTitle("");
                        // Reapplies the praise highlight once the page has loaded, since the page
                        // itself starts without it.
                        changePraiseBg(praid);
                    }
                }
            }
        });
        /**
         * 4.4 以下先不自动加载图片，页面加载完成后再开启
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and newer, images load immediately. Older versions start with images off,
            // and onPageFinished turns them on, so text renders first.
            mWebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebView.getSettings().setLoadsImagesAutomatically(false);
        }

        // 使用软件绘制层
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Renders this WebView with a software layer instead of hardware acceleration.
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webViewScroolChangeListener(mWebView);

        mWebView.setWebViewClient(new WebViewClient() {
            @SuppressWarnings("rawtypes")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links go to the dialer. Links whose host differs from the thread server's
                // host open in an outside app, and a failure such as no app to handle them is only
                // logged. Same-host links are loaded in this view with the app's request headers
                // from ContentData.setWebHead.
                LogTools.printLog("web_xmf", "loadUrl:" + url);
                boolean flag = false;
                if (url.startsWith("tel:")) { // 各种拨号
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    context.startActivity(intent);
                    flag = true;
                } else if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(ConstString.Bbs_Detail_IP).getHost())) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    flag = true;
                } else {
                    Map map = ContentData.setWebHead();
                    view.loadUrl(url, map);
                }
                return flag;
            }

            @Override
            public void onPageFinished(final WebView view, String url) {

                super.onPageFinished(view, url);
                // Any finished load dismisses the loading dialog, including loads of preloaded
                // pages.
                DialogUtil.getInstance().dismiss();
                if (StringUtils.isEmpty(titleText)) {
                    // The page title becomes the bar title only when the caller gave no name, and
                    // only for a first-type page before any preloading, so a later page's title
                    // can't replace it.
                    if (isfirst && !upAdd && !downAdd) {
                        if (!StringUtils.isEmpty(view.getTitle())) {
                            titleText = view.getTitle();
                            LogTools.printLog("web_xmf", "titles:" + titleText);
                            myTopViewBar.top_title.setText(titleText);
                        }
                    }
                }
                // Turns image loading back on for views that started with it off.
                if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                LogTools.printLog("web_xmf", "webView 所有请求地址:" + url);
                return super.shouldInterceptRequest(view, url);
            }
        });
        // Loading starts before the view is attached. Callers add the returned view to the flipper
        // themselves.
        loadFirstUrl(mWebView, page);
        return mWebView;
    }


    /**
     * Opens the reply editor for a post with request code 1 and selectFlag, or the login screen
     * when there is no logged-in user with auth. The written reply comes back through
     * onActivityResult.
     */
    private void toHuiFu(String tid, String pid) {
        if (AppApplication.userItem != null && !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
            Intent del = new Intent(context, BbsPostSendActy.class);
            del.putExtra("selectFlag", true);
            del.putExtra("tid", tid);
            del.putExtra("pid", pid);
            startActivityForResult(del, 1);
            try {
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LoginActivity.startMine((Activity) context, null);
        }
    }

    /**
     * Same as the two-argument form but also passes the replied-to title. It sets toUsername
     * first, so the reply recorded in onActivityResult names who was answered even if login is
     * required.
     */
    private void toHuiFu(String tid, String pid, String titile) {
        toUsername = titile;
        if (AppApplication.userItem != null && !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
            Intent del = new Intent(context, BbsPostSendActy.class);
            del.putExtra("tid", tid);
            del.putExtra("pid", pid);
            del.putExtra("selectFlag", true);
            del.putExtra("titile", titile);
            startActivityForResult(del, 1);
            try {
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LoginActivity.startMine((Activity) context, null);
        }
    }


    /**
     * Builds the thread URL for one page and loads it into the given view. The parameter shadows
     * the field of the same name. Example: tid 42 and page 1 gives Bbs_Detail_IP + "42&client=1";
     * page 3 gives Bbs_Detail_NEXT_IP + "42&client=1&page=3".
     */
    private void loadFirstUrl(MyWebView mWebView, int currentpage) {
        if (mWebView != null) {
            if (StringUtils.isEmpty(bbs_password)) {
                // Falls back to the password saved for this thread, so a thread unlocked once
                // keeps opening without asking again.
                bbs_password = AppApplication.getInstance().shared.getString(ContentData.SHARED_BBS_PASSWORD + tid, "");
            }
            String webHttpUrl = ConstString.Bbs_Detail_IP + tid + "&client=1";
            if (currentpage != 1) {
                webHttpUrl = ConstString.Bbs_Detail_NEXT_IP + tid + "&client=1&page=" + currentpage;
            }
            if (!StringUtils.isEmpty(bbs_password)) {
                webHttpUrl += "&pw=" + bbs_password;
            }
            if (!StringUtils.isEmpty(page)) {
                // Adds the view_pid anchor only when the requested page equals the anchor page.
                // maodianFlag then blocks it on every later load.
                if (Integer.parseInt(page) == currentpage && !StringUtils.isEmpty(view_pid) && maodianFlag) {
                    webHttpUrl += "&view_pid=" + view_pid;
                    maodianFlag = false;
                }
            }

            // The log line masks the password value so it isn't written to the log.
            LogTools.printLog("xmf", "Bbs_viewthread webHttpUrl:" + (StringUtils.isEmpty(bbs_password) ? webHttpUrl
                    : webHttpUrl.replace("&pw=" + bbs_password, "&pw=***")));
            Map map = ContentData.setWebHead();
            if (AppApplication.getUserItem() != null) {
                if (AppApplication.getUserItem().getAuth() != null) {
                    // The praise id travels as a request header only when a user with non-null
                    // auth is present.
                    map.put("praid", praid);
                }
            }
            mWebView.loadUrl(webHttpUrl, map);
        }

    }

    private FrameLayout bbs_ly;
    private TextView keyclick;

    /**
     * Social-share controller. onActivityResult gives it the results of single-sign-on logins
     * started during sharing.
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    @Override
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

        // RESULT_OK from an edit reloads the current page with the user's uid and the page number
        // it shows, so the edited post appears.
        if (requestCode == 110 && Activity.RESULT_OK == resultCode) { // 刷新

            Map map = ContentData.setWebHead();
            if (AppApplication.getUserItem() != null) {
                if (AppApplication.getUserItem().getAuth() != null) {
                    map.put("praid", praid);
                }
            }
            ((MyWebView) flipper.getCurrentView()).loadUrl(ConstString.Bbs_Detail_IP + tid + "&uid="
                    + AppApplication.getUserItem().getUid() + "&client=1&page="
                    + ((MyWebView) flipper.getCurrentView()).getCurrentpage(), map);
        }
        if (flipper.getCurrentView() != null) {

            // Result code 0 equals RESULT_CANCELED. This branch keys on that code together with
            // non-null data and doesn't check the request code.
            if (resultCode == 0 && data != null) {
                String content = data.getStringExtra("content");
                if (!StringUtils.isEmpty(content)) {
                    // The content is escaped once for the JavaScript string literal. The escaped
                    // text is also what gets stored in the list and broadcast.
                    content = StringUtils.jsToString(content);
                    ((MyWebView) flipper.getCurrentView()).loadUrl("javascript:postParameter('"
                            + AppApplication.getUserItem().getUid() + "','" + StringUtils.jsToString(AppApplication.getUserItem().getUsername()) + "','"
                            + content + "')");
                }
                try {
                    ReplayBean bean = new ReplayBean();
                    bean.setMessage(content);
                    bean.setRequtename(toUsername);
                    bean.setAuthor(AppApplication.getUserItem().getUsername());
                    // Creates an empty reply list for this thread's slot when it is null, then
                    // appends the new reply. Any index or null error is only logged.
                    if (newWFX_PubuFragment.wfXadapterItems.get(newWFX_PubuFragment.getPostion()).getRepData().get(pposition) == null) {
                        newWFX_PubuFragment.wfXadapterItems.get(newWFX_PubuFragment.getPostion()).getRepData().set(pposition, new ArrayList<ReplayBean>());
                    }
                    newWFX_PubuFragment.wfXadapterItems.get(newWFX_PubuFragment.getPostion()).getRepData().get(pposition).add(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Broadcasts the reply text under "prmsg" so list screens can refresh.
                Intent intent = new Intent(
                        "android.intent.action.MY_BROADCAST");
                intent.putExtra("prmsg", content);
                context.sendBroadcast(intent);
            }
        }

    }

    /**
     * 好友举报
     */

    private Bbs_miscInfo miscinfo;

    /**
     * Result of a report sent by jb, arriving as what 0. A code of 0 shows success; any other code
     * shows the failure text followed by the server's errmsg.
     */
    Handler jubaohandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    int errcode = miscinfo.code;
                    if (errcode == 0) {
                        CustomToast.showToast(AppApplication.getApp().getApplicationContext(), "举报成功");
                    } else {
                        CustomToast.showToast(AppApplication.getApp().getApplicationContext(), "举报失败" + miscinfo.errmsg);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public String getTypetext() {
        return typetext;
    }

    public void setTypetext(String typetext) {
        this.typetext = typetext;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public CollectInfo getCollinfo() {
        return collinfo;
    }

    public void setCollinfo(CollectInfo collinfo) {
        this.collinfo = collinfo;
    }

    /**
     * The flipper is created in code and placed inside bbs_ly. The loading dialog is shown here
     * because the first page is built with isfirst true, which doesn't show it itself. The page
     * label opens the page picker.
     */
    @Override
    public void initView() {

        flipper = new ViewFlipper(this);
        bbs_ly = (FrameLayout) findViewById(R.id.bbs_ly);
        bbs_ly.addView(flipper);

        pageView = (TextView) findViewById(R.id.page);
        pageView = (TextView) findViewById(R.id.page);
        pageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ShowPop("选择翻页", pageView);
            }
        });
        TeamUtils.setTextViewText(pageView);
        DialogUtil.getInstance().getLoadDialog(context).show();
        // Starts at the anchor page when one is set, otherwise at page 1. Either way startPage and
        // endPage both equal that page, because only one page is held.
        if (!StringUtils.isEmpty(page)) {
            selectPage = Integer.parseInt(page);
            flipper.addView(addView(selectPage, true));
            startPage = selectPage;
            endPage = selectPage;
        } else {
            flipper.addView(addView(1, true));
            startPage = 1;
            endPage = 1;
        }


        // Asks the page to open its quick-reply box, then disables the button for 2000 ms so
        // repeated taps don't open it twice.
        findViewById(R.id.pinlun_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ((MyWebView) flipper.getCurrentView()).loadUrl("javascript:odz_quick_reply()");

                findViewById(R.id.pinlun_btn).setClickable(false);
                pageupdateHandel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.pinlun_btn).setClickable(true);
                    }
                }, 2000);
            }
        });
    }

    private Dialog reNameDialog;

    /**
     * 翻页选择弹窗
     */
    private void ShowPop(String title, final TextView tv) {
        final Dialog dog = new Dialog(context, R.style.dialog_2);
        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.fc_submit_single_pop,
                null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(windowWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        android.view.WindowManager.LayoutParams localLayoutParams = dog.getWindow()
                .getAttributes();
        localLayoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        dog.onWindowAttributesChanged(localLayoutParams);
        dog.addContentView(view, params);
        dog.setCanceledOnTouchOutside(true);
        dog.show();

        GradientDrawable cancelGd = new GradientDrawable();
        int strokeWidth = 1; // 边框宽度
        int roundRadius = 10; // 圆角半径
        cancelGd.setCornerRadius(roundRadius);
        cancelGd.setStroke(strokeWidth, context.getResources().getColor(R.color.font_1));
        view.findViewById(R.id.cancel).setBackgroundDrawable(cancelGd);

        GradientDrawable okGd = new GradientDrawable();
        okGd.setCornerRadius(roundRadius);
        okGd.setColor(TeamUtils.getBaseColor());
        view.findViewById(R.id.sure).setBackgroundDrawable(okGd);
        view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                DialogUtil.getInstance().getLoadDialog(context).show();
                // Confirming discards every held page: a fresh flipper replaces the old one in
                // bbs_ly and holds only the chosen page. The range and both preload flags are then
                // reset so paging restarts from there.
                flipper = new ViewFlipper(WfxinfoActivity.this);
                bbs_ly.removeAllViews();
                bbs_ly.addView(flipper);
                flipper.addView(addView(selectPage, true));
                pageView.setText(selectPage + "/" + pagecount + "页");
                // Both bounds come from the new view, which was built for selectPage, so startPage
                // equals endPage.
                endPage = ((MyWebView) flipper.getCurrentView()).getCurrentpage();
                startPage = ((MyWebView) flipper.getCurrentView()).getCurrentpage();
                upAdd = false;
                downAdd = false;
                dog.dismiss();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dog.dismiss();
            }
        });
        TextView tt = (TextView) view.findViewById(R.id.poptitle);
        view.findViewById(R.id.myview).setVisibility(View.GONE);
        tt.setText(title);
        tt.setVisibility(View.GONE);
        NumberPicker numberPicker = (NumberPicker) view.findViewById(R.id.np);
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(pagecount);
        numberPicker.setValue(selectPage);
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker arg0, int oldVlue, int newVlue) {
                // Each change is stored immediately, so cancelling the dialog still leaves the
                // last scrolled value as the next starting value.
                selectPage = newVlue;
                tv.setTag(Integer.valueOf(selectPage));
            }
        });
    }

    /**
     * Last page chosen in the picker. initView also sets it from the anchor page.
     */
    private int selectPage = 1;

    @Override
    public void initData() {

    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View arg0) {

    }


    /**
     * Methods callable from page JavaScript. Each posts its work to handlerJs, because bridge
     * calls arrive off the main thread and the work touches views and starts activities.
     */
    class myjs {
        @JavascriptInterface
        public void runJs(final String str1, final String str2, final String uid, final String name) {
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    toHuiFu(str1, str2, uid, name);
                }
            });

        }

        @JavascriptInterface
        public void get_uid() {
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    if (AppApplication.userItem == null || TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
                        LoginActivity.startMine((Activity) context, null);
                    }
                }
            });
        }

        @JavascriptInterface
        public void changePage(final String str1, final String str2, final String uid) {
            LogTools.printLog("uid is:1" + uid);
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    toHuiFu(str1, str2);
                }
            });

        }

        /**
         * Debounce flag for click_reward, set for 1000 ms after a tap is accepted.
         */
        private boolean Fpoint;

        @JavascriptInterface
        public void changePage(final String str1, final String str2, final String str3, final String uid) {
            LogTools.printLog("uid is2:" + uid);
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    toHuiFu(str1, str2, str3);
                }
            });
        }

        /**
         * 设置分享链接并打开分享
         */
        @JavascriptInterface
        public void weiShare(String tourl) {
            handlerJs.postDelayed(new Runnable() {
                @Override
                public void run() {
                    shareLink = tourl;
                    shareMoreDialog();
                }
            }, 200);
        }

        /**
         * 点赞
         *
         * @param praid
         */
        @JavascriptInterface
        public void praise(final String praid) {
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!StringUtils.isEmpty(praid) && praid.equals("1")) {
                            if (!StringUtils.isList(newWFX_PubuFragment.wfXadapterItems.get(newWFX_PubuFragment.getPostion()).getListData())) {
                                try {
                                    newWFX_PubuFragment.wfXadapterItems.get(newWFX_PubuFragment.getPostion()).getListData()
                                            .get(pposition).setPraid(praid);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (StringUtils.isList(newWFX_PubuFragment.wfXadapterItems.get(newWFX_PubuFragment.getPostion()).getListData().get(pposition).getPraiselist())) {
                                        newWFX_PubuFragment.wfXadapterItems.get(newWFX_PubuFragment.getPostion()).getListData()
                                                .get(pposition).setPraiselist(new ArrayList<String>());
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    newWFX_PubuFragment.wfXadapterItems.get(newWFX_PubuFragment.getPostion()).getListData().
                                            get(pposition).getPraiselist().add(AppApplication.getUserItem().getUsername());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            if (!StringUtils.isList(newWFX_PubuFragment.wfXadapterItems.get(newWFX_PubuFragment.getPostion()).getListData())) {
                                try {
                                    newWFX_PubuFragment.wfXadapterItems.get(newWFX_PubuFragment.getPostion()).getListData().get(pposition).setPraid(null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // Removes only the first matching name and stops. Example:
                                    // with ["amy","bob"] and user "bob", index 1 is removed. A
                                    // list of exactly one name is replaced by null without
                                    // checking whose it is.
                                    if (newWFX_PubuFragment.wfXadapterItems.get(newWFX_PubuFragment.getPostion()).getListData().get(pposition).getPraiselist().size() != 1) {
                                        ArrayList<String> strs = new ArrayList<>();
                                        for (int i = 0; i < newWFX_PubuFragment.wfXadapterItems.get(newWFX_PubuFragment.getPostion()).getListData().get(pposition).getPraiselist().size(); i++) {
                                            String a = newWFX_PubuFragment.wfXadapterItems.get(newWFX_PubuFragment.getPostion()).getListData().get(pposition).getPraiselist().get(i);
                                            String b = AppApplication.getUserItem().getUsername();
                                            if (a != null && a.equals(b)) {
                                                newWFX_PubuFragment.wfXadapterItems.get(newWFX_PubuFragment.getPostion()).getListData().get(pposition).getPraiselist().remove(i);

                                                break;
                                            }
                                        }
                                    } else {
                                        newWFX_PubuFragment.wfXadapterItems.get(newWFX_PubuFragment.getPostion()).getListData().get(pposition).setPraiselist(null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        Intent intent = new Intent(
                                "android.intent.action.MY_BROADCAST");
                        intent.putExtra("praid", praid);
                        intent.putExtra("position", pposition);
                        context.sendBroadcast(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * 举报
         */
        @JavascriptInterface
        public void report(String a, String b) {
            mytid = Integer.parseInt(a);
            myfid = Integer.parseInt(b);
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    toreport();
                }
            });

        }

        @JavascriptInterface
        public void executeEdit(final String fid, final String tid, final String pid) {
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    if (!NetHelp.isNetworkConn()) {
                        new Toast_Dialog_My(context).toshow(context.getResources()
                                .getText(R.string.erro_no_net).toString());
                    } else {
                        Intent intent = new Intent(WfxinfoActivity.this, BbsPostSendActy.class);
                        intent.putExtra("efid", fid);
                        intent.putExtra("etid", tid);
                        intent.putExtra("epid", pid);
                        startActivityForResult(intent, 110);
                    }
                }
            });
        }

        @JavascriptInterface
        public void executeDelete(final String action, final String fid, final String tid, final String id) {
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.add(id);
                    toDel(action, arrayList, fid, tid);
                }
            });
        }

        @JavascriptInterface
        public void huifu(final String tid, final String pid, final String titile) {
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    toHuiFu(tid, pid, titile);
                }
            });

        }

        @JavascriptInterface
        public void topic_manage(final String fid, final String tid, final String pid, final String action,
                                 final String groudstatus) {
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    if (AppApplication.userItem != null && !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
                        if (groudstatus.equals("1")) { // 只有分组用户 才有这些权限
                            new PopupWindows(WfxinfoActivity.this, bbs_ly, action, fid, tid, pid);
                        } else {
                            mytid = Integer.parseInt(pid);
                            myfid = Integer.parseInt(fid);
                            handlerJs.post(new Runnable() {
                                @Override
                                public void run() {
                                    toreport();
                                }
                            });
                        }
                    } else {
                        LoginActivity.startMine((Activity) context, null);

                    }
                }
            });
        }

        @JavascriptInterface
        public void click_reward(final String unit, final String yu, final String[] action) {
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    if (!Fpoint) {
                        Fpoint = true;
                        handlerJs.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Fpoint = false;
                            }
                        }, 1000);
                        if (AppApplication.userItem != null && !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {

                            Dashang(unit, yu, action);
                        } else {
                            LoginActivity.startMine((Activity) context, null);

                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void executeMove(final String fid, final String tid, final String moveto, final String threadtypeid, final String type) {
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    if (!NetHelp.isNetworkConn()) {
                        new Toast_Dialog_My(context).toshow(context.getResources()
                                .getText(R.string.erro_no_net).toString());
                    } else {
                        toMove(fid, tid, moveto, threadtypeid, type);
                    }
                }
            });

        }

        @JavascriptInterface
        public void openImage(final String img, final String imglist) {
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONArray js = (new JSONObject(imglist)).getJSONArray("imglist");
                        List<WfxImgsBean> imageList = new ArrayList<>();
                        int selectIndex = 0;
                        for (int i = 0; i < js.length(); i++) {
                            WfxImgsBean ibean = new WfxImgsBean();
                            ibean.setThumb_image(js.getString(i));
                            imageList.add(ibean);
                            if (img.equals(ibean.getThumb_image())) {
                                selectIndex = i;
                            }
                        }
                        Intent intent = new Intent(context, ViewPagerActivity.class);
                        intent.putExtra("select", selectIndex);
                        intent.putExtra("ibs", ((Serializable) imageList));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }

        @JavascriptInterface
        public void jiaohu(final String values) {
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogTools.printLog("jiaohu is:" + values);
                        JSONObject jo = new JSONObject(values);
                        if (jo != null) {
                            if (!jo.isNull("shareSNS")) {
                                JSONObject shareSNS = jo.getJSONObject("shareSNS");
                                shareLink = URLDecoder.decode(shareSNS.getString("sharelink"), "UTF-8");
                                shareTitile = shareSNS.getString("sharesubject");
                                shareNeiRong = shareSNS.getString("sharetext");
                                if (!shareSNS.isNull("shareIcon")) {
                                    shareIcon = URLDecoder.decode(shareSNS.getString("shareIcon"), "UTF-8");
                                }

                            }
                            // 是否已收藏
                            if (!jo.isNull("shoucang")) {
                                if ("1".equals(jo.getString("shoucang"))) {
                                    collectFlag = true;
                                } else {
                                    collectFlag = false;
                                }
                            }
                            // 是否需要隐藏分享键、返回键和底部栏
                            if (!jo.isNull("hidview")) {
                                if ("1".equals(jo.getString("hidview"))) {
                                    myTopViewBar.right_btn.setVisibility(View.GONE);
                                    myTopViewBar.back_layout.setVisibility(View.GONE);
                                    findViewById(R.id.root_layout).setVisibility(View.GONE);
                                }
                            }
                            if (StringUtils.isEmpty(praid)) {
                                if (!jo.isNull("listdata")) {
                                    JSONObject lis = jo.getJSONObject("listdata");
                                    praid = lis.optString("praid");
                                }
                            }

                            if (!jo.isNull("replies_pagecount")) {
                                // The field is set here and also sent to pageupdateHandel, which
                                // updates the label and the current view's own count.
                                pagecount = Integer.parseInt(jo.getString("replies_pagecount"));
                                LogTools.printLog("allpage==" + pagecount);
                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putInt("pagecount", pagecount);
                                message.setData(bundle);
                                pageupdateHandel.sendMessage(message);
                            }
                        }
                        int skin = new SkinSettingManager((Activity) context)
                                .getSkinType();
                        Integer.toString(skin);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        @JavascriptInterface
        public void needPassword() {
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        clearBbs_Password();
                        UpdateBbs_Dialog ubDialog = new UpdateBbs_Dialog(context, R.style.dialog);
                        ubDialog.setCancelable(false);
                        ubDialog.setCallBackDialog(new CallBackDialog() {
                            @Override
                            public void yes_btn(String msg) {
                                bbs_password = msg;
                                addBbs_Password();
                                loadFirstUrl((MyWebView) flipper.getCurrentView(), 1);
                            }

                            @Override
                            public void no_btn(String msg) {
                                ((Activity) context).finish();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        @JavascriptInterface
        public void webAd(final String values) {
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogTools.printLog("webAd is:" + values);
                        JSONObject object = new JSONObject(values);
                        AvertBean bean = new AvertBean();
                        bean.setImage(StringUtils.StringGetValue("image", object, ""));
                        bean.setAd_id(StringUtils.IntGetValue("ad_id", object, 0));
                        bean.setSource("");
                        bean.setTypename(StringUtils.StringGetValue("typename", object, ""));
                        bean.setTypedata(object.getJSONObject("typedata").toString());
                        bean.setTitle(StringUtils.StringGetValue("title", object, ""));
                        bean.setAd_name(StringUtils.StringGetValue("ad_name", object, ""));
                        ADSUtil.adsJump(bean, context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        @JavascriptInterface
        public void shareMore() {
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        shareAll(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void shareSina() {
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        shareAll(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void shareWeixin() {
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        shareAll(2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void shareWeiCof() {
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        shareAll(3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void shareAll(final int typeNum) {
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (typeNum == 0) {
                            shareMoreDialog();
                        } else {
                            if (shareUtils == null) {
                                shareUtils = new ShareUtils(context);
                            }
                            if (!StringUtils.isEmpty(shareIcon)) {
                                shareUtils.setUMImage(shareIcon);
                            }
                            shareUtils.shareTitile = shareTitile;
                            shareUtils.shareNeiRong = shareNeiRong;
                            shareUtils.shareLink = shareLink;
                            shareUtils.myClick(typeNum);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void lbsPerson(final String values) {
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!ContentData.isLogin()) {
                            LoginActivity.startMine((Activity) context, null);
                        } else {
                            try {
                                LogTools.printLog("lbsPerson is:" + values);
                                JSONObject object = new JSONObject(values);
                                String user_uid = "" + StringUtils.IntGetValue("user_id", object, 0);
                                if (!user_uid.equals(AppApplication.getUserItem().getUid())) {
                                    Intent intent = new Intent(context, OtherIno_Acty.class);
                                    intent.putExtra("uid", user_uid);
                                    startActivity(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * 帖子管理菜单
     */
    public class PopupWindows extends PopupWindow {
        public PopupWindows(Context mContext, View parent, final String action, final String fid, final String tid,
                            final String pid) {
            View view = View
                    .inflate(mContext, R.layout.bbsinfo_jubao, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view
                    .findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.push_bottom_in_2));
            setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            setHeight(ViewGroup.LayoutParams.FILL_PARENT);
            // A non-null background lets outside touches and the back key dismiss the popup on
            // older platform versions.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    PopupWindows.this.dismiss();
                }
            };
            view.findViewById(R.id.bgclick).setOnClickListener(onClickListener);
            Button info_edit = (Button) view.findViewById(R.id.info_edit);
            Button info_deldet = (Button) view.findViewById(R.id.info_deldet);
            Button info_report = (Button) view.findViewById(R.id.info_report);
            Button info_cancel = (Button) view.findViewById(R.id.info_cancel);

            info_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PopupWindows.this.dismiss();
                }
            });
            // Reporting from the menu uses the post id as mytid, then goes straight to the reason
            // dialog. The login check already happened in topic_manage.
            info_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetHelp.isNetworkConn()) {
                        new Toast_Dialog_My(context).toshow(context
                                .getResources().getText(R.string.erro_no_net)
                                .toString());
                    } else {
                        PopupWindows.this.dismiss();
                        mytid = Integer.parseInt(pid);
                        myfid = Integer.parseInt(fid);
                        juBao();
                    }
                }
            });
            // Edit mode here also sets isrep. It uses request code 110 so a successful edit
            // reloads the page.
            info_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetHelp.isNetworkConn()) {
                        new Toast_Dialog_My(context).toshow(context
                                .getResources().getText(R.string.erro_no_net)
                                .toString());
                    } else {

                        Intent intent = new Intent(WfxinfoActivity.this, BbsPostSendActy.class);
                        intent.putExtra("efid", fid);
                        intent.putExtra("etid", tid);
                        intent.putExtra("epid", pid);
                        intent.putExtra("isrep", true);
                        startActivityForResult(intent, 110);
                        PopupWindows.this.dismiss();
                    }
                }

            });
            // Deletion asks for confirmation first. The popup closes before the confirmation
            // dialog opens.
            info_deldet.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!NetHelp.isNetworkConn()) {
                        new Toast_Dialog_My(context).toshow(context
                                .getResources().getText(R.string.erro_no_net)
                                .toString());
                    } else {
                        ArrayList<String> arrayList = new ArrayList<>();
                        arrayList.add(pid);
                        PopupWindows.this.dismiss();
                        initPop("提示", "确定删除吗？", action, fid, tid, arrayList);
                    }
                }
            });
        }
    }

    private Bbs_DeleteInfo bbs_DeleteIngfo;

    private Bbs_MoveInfo bbs_MoveInfo;

    /**
     * Amount last picked from the reward options. The request itself sends the text of the price
     * box, not this value.
     */
    private String score;

    /**
     * Reward dialog. It shows the balance with its unit, one radio button per amount in action, a
     * free-entry price box with +/- buttons, and cancel and confirm buttons.
     */
    private void Dashang(String unit, String yu, final String[] action) {
        reNameDialog = new Dialog(context, R.style.dialog_2);
        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View jubaos_view = mLayoutInflater.inflate(R.layout.exceptional_lay,
                null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        android.view.WindowManager.LayoutParams localLayoutParams = reNameDialog
                .getWindow().getAttributes();
        localLayoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        reNameDialog.onWindowAttributesChanged(localLayoutParams);
        reNameDialog.addContentView(jubaos_view, params);
        reNameDialog.setCanceledOnTouchOutside(true);
        reNameDialog.show();
        // The local copy shadows the field for this method, while the click handlers below dismiss
        // through the field.
        final Dialog reNameDialog = WfxinfoActivity.this.reNameDialog;
        final TextView exc_monery = (TextView) jubaos_view
                .findViewById(R.id.exc_monery);// 余额
        final ImageView Reduction = (ImageView) jubaos_view
                .findViewById(R.id.Reduction);// 减
        final ImageView add = (ImageView) jubaos_view.findViewById(R.id.add);// 加
        final TextView cancel = (TextView) jubaos_view
                .findViewById(R.id.cancel);
        final TextView sure = (TextView) jubaos_view.findViewById(R.id.sure);
        price = (EditText) jubaos_view.findViewById(R.id.price);
        final RadioGroup exc_gv = (RadioGroup) jubaos_view
                .findViewById(R.id.exc_gv);
        exc_gv.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Button ids are set to their array index, so checkedId indexes action directly
                // and the chosen amount is put in the price box.
                price.setText(action[checkedId]);
                price.setSelection(price.getText().toString().length());
                score = action[checkedId];
            }
        });
        exc_monery.setText(unit + "余额：" + yu);
        for (int i = 0; i < action.length; i++) {
            RadioButton radiobutton = new RadioButton(this);
            // 设置单选按钮的id
            radiobutton.setId(i);
            // 设置选中和没有选中时的背景
            radiobutton.setBackgroundDrawable(TeamUtils.addStateDrawable(context,
                    TeamUtils.createShape(1, 8, Color.parseColor("#DFDFDF"), Color.parseColor("#ffffff")),
                    TeamUtils.createShape(1, 8, TeamUtils.isWhile() ? Color.parseColor("#4FA5F1") : TeamUtils.getBaseColor(), Color.parseColor("#ffffff")),
                    TeamUtils.createShape(1, 8, TeamUtils.isWhile() ? Color.parseColor("#4FA5F1") : TeamUtils.getBaseColor(), Color.parseColor("#ffffff"))));
            // 设置文字颜色
            radiobutton.setTextColor(TeamUtils.createColorStateList(context.getResources().getColor(R.color.black), TeamUtils.isWhile() ? Color.parseColor("#4FA5F1") : TeamUtils.getBaseColor()));
            // 去掉单选按钮的圆点
            radiobutton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            radiobutton.setText(action[i]);
            radiobutton.setGravity(Gravity.CENTER);
            // The first amount starts checked, so a choice is preset.
            if (i == 0) {
                radiobutton.setChecked(true);
            }
            // 对RadioButton的宽、高进行设置
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                    DensityUtil.dip2px(context, 65), DensityUtil.dip2px(
                    context, 30));
            layoutParams.setMargins(0, 0, DensityUtil.dip2px(context, 10), 0);
            radiobutton.setLayoutParams(layoutParams);
            // 设置文字大小
            radiobutton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            exc_gv.addView(radiobutton);
        }
        cancel.setBackgroundDrawable(TeamUtils.createShape(1, 15, Color.parseColor("#DFDFDF"), Color.parseColor("#ffffff")));
        cancel.setTextColor(context.getResources().getColor(R.color.wfx_border_color));
        sure.setBackgroundDrawable(TeamUtils.createShape(1, 15, Color.parseColor("#ffffff"), TeamUtils.isWhile() ? Color.parseColor("#4FA5F1") : TeamUtils.getBaseColor()));
        sure.setTextColor(context.getResources().getColor(R.color.white));
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increments the box. Empty becomes "1", otherwise the value plus one, for example
                // "5" becomes "6". The cursor moves to the end each time.
                price.setText(StringUtils.isEmpty(price.getText().toString()) ? "1"
                        : (Integer.parseInt(price.getText().toString()) + 1) + "");
                price.setSelection(price.getText().toString().length());
            }
        });
        Reduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrements but never below 1: "3" becomes "2", while "2" and "1" both become
                // "1". An empty box becomes "0", which confirm then rejects.
                price.setText(StringUtils.isEmpty(price.getText().toString()) ? "0" : (Integer
                        .parseInt(price.getText().toString()) > 2 ? (Integer
                        .parseInt(price.getText().toString()) - 1)
                        + ""
                        : "1"));
                price.setSelection(price.getText().toString().length());
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WfxinfoActivity.this.reNameDialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm checks in order for login, a non-empty amount, an amount other than "0"
                // and a network. Each failed check except login returns early and leaves the
                // dialog open.
                if (AppApplication.userItem == null || TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
                    LoginActivity.startMine((Activity) context, null);
                } else {
                    if (StringUtils.isEmpty(price.getText().toString())) {
                        ToastUtil.showMessage("请填写打赏数额");
                        return;
                    }
                    if (price.getText().toString().equals("0")) {
                        ToastUtil.showMessage("打赏值必须大于0");
                        return;
                    }
                    if (!NetHelp.isNetworkConn()) {
                        new Toast_Dialog_My(context).toshow(context
                                .getResources().getText(R.string.erro_no_net)
                                .toString());
                        return;
                    } else {
                        toDashang(price.getText().toString());
                    }
                }
                WfxinfoActivity.this.reNameDialog.dismiss();
            }
        });

    }

    private EditText price;

    /**
     * Sends the reward on a new thread: tid and the integer score, plus the fields
     * Util.getStatisticalData adds, posted to the reward endpoint. The result is handled on the
     * main thread through myHandler.
     */
    private void toDashang(final String score) {
        try {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    JSONObject map = new JSONObject();
                    try {
                        map.put("tid", tid);
                        map.put("score", Integer.parseInt(score));
                        map = Util.getStatisticalData(map);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                    String restult = com.brivotra.utils.HttpConnect.postStringRequest(
                            URLApiInfo.reward, map);
                    JSONObject jss = null;
                    try {
                        jss = new JSONObject(restult);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    final JSONObject js = jss;
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // An unparsable or empty response gives a null object and ends the
                            // handler silently.
                            if (js == null) {
                                return;
                            }
                            LogTools.printLog("--onResponse--" + js.toString());
                            try {
                                String erro = js.getString("errmsg");
                                // errcode "0" shows success and reloads the current page at its
                                // own page number, so the reward appears. Other codes show the
                                // server's errmsg.
                                if (js.getString("errcode").equals("0")) {
                                    CustomToast.showToast(AppApplication.getApp().getApplicationContext(), "打赏成功！");
                                    loadFirstUrl((MyWebView) flipper.getCurrentView(), ((MyWebView) flipper.getCurrentView()).getCurrentpage());
                                } else {

                                    CustomToast.showToast(AppApplication.getApp().getApplicationContext(), erro);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }).start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 删除确认弹窗
     */
    public void initPop(String title, String Msg, final String action, final String fid, final String tid,
                        final ArrayList<String> arrayList) {
        View view = LayoutInflater.from(this).inflate(R.layout.five_dia_bg1, null);
        view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialogBuilder.dismiss();
                toDel(action, arrayList, fid, tid);
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialogBuilder.dismiss();
            }
        });
        TextView poptitle = (TextView) view.findViewById(R.id.poptitle);
        poptitle.setText(title);
        TeamUtils.setTextViewText(poptitle);
        view.findViewById(R.id.line1).setBackgroundColor(TeamUtils.getBaseColor());
        view.findViewById(R.id.line2).setBackgroundColor(TeamUtils.getBaseColor());
        TextView msg = (TextView) view.findViewById(R.id.msg);
        msg.setText(Msg);
        dialogBuilder = NiftyDialogBuilder.getInstance(this);
        dialogBuilder.setCustomView(view, this, R.drawable.fangchan_dia_bg).isCancelableOnTouchOutside(false).show();
    }

    /**
     * Report-reason dialog at the bottom-left. Each of the four reason buttons closes it and calls
     * jb with its own fixed reason text.
     */
    private void juBao() {
        final Dialog reNameDialog = new Dialog(context, R.style.dialog_2);
        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View jubaos_view = mLayoutInflater.inflate(
                R.layout.item_inform_pop, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        android.view.WindowManager.LayoutParams localLayoutParams = reNameDialog
                .getWindow().getAttributes();
        localLayoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        reNameDialog.onWindowAttributesChanged(localLayoutParams);
        reNameDialog.addContentView(jubaos_view, params);
        reNameDialog.setCanceledOnTouchOutside(true);
        reNameDialog.show();
        Button item_popupwindows_camera1 = (Button) jubaos_view
                .findViewById(R.id.item_popupwindows_camera1);
        Button item_popupwindows_camera2 = (Button) jubaos_view
                .findViewById(R.id.item_popupwindows_camera2);
        Button item_popupwindows_camera3 = (Button) jubaos_view
                .findViewById(R.id.item_popupwindows_camera3);
        Button item_popupwindows_camera4 = (Button) jubaos_view
                .findViewById(R.id.item_popupwindows_camera4);
        Button item_popupwindows_cancel = (Button) jubaos_view
                .findViewById(R.id.item_popupwindows_cancel);
        item_popupwindows_camera1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (reNameDialog != null) {
                    reNameDialog.dismiss();
                }
                jb("营销诈骗");
            }
        });
        item_popupwindows_camera2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (reNameDialog != null) {
                    reNameDialog.dismiss();
                }
                jb("淫秽色情");
            }
        });
        item_popupwindows_camera3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (reNameDialog != null) {
                    reNameDialog.dismiss();
                }
                jb("地域攻击");
            }
        });
        item_popupwindows_camera4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (reNameDialog != null) {
                    reNameDialog.dismiss();
                }
                jb("其他理由");
            }
        });

        item_popupwindows_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (reNameDialog != null) {
                    reNameDialog.dismiss();
                }
            }
        });
    }

    /**
     * Sends a report for mytid and myfid with the reason and the user's auth. The reply comes to
     * jubaohandler as what 0. Callers must set mytid and myfid first and make sure a user is
     * logged in.
     */
    public void jb(String message) {
        if (!NetHelp.isNetworkConn()) {
            new Toast_Dialog_My(context).toshow(context.getResources()
                    .getText(R.string.erro_no_net).toString());
        } else {
            miscinfo = new Bbs_miscInfo(mytid, myfid, message,
                    AppApplication.userItem.getAuth());
            HttpApi.getInstance().doActionWithMsg(miscinfo, jubaohandler, 0);

        }
    }

    /**
     * Target ids for reporting, set by report, by topic_manage's fallback and by the menu's report
     * button.
     */
    private int mytid, myfid;

    private void toreport() {
        if (AppApplication.userItem != null && !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
            juBao();
        } else {
            LoginActivity.startMine((Activity) context, null);
        }
    }

    /**
     * Deletes on a background thread. The lock/bRunning pair makes a second call return at once
     * while any guarded request is running. The flag is cleared on the main thread before the
     * result is read, or in the catch if the thread can't be started.
     */
    private void toDel(final String action, final ArrayList<String> topiclist, final String fid, final String tid) {
        synchronized (lock) {
            if (bRunning) {
                return;
            }
            bRunning = true;
        }
        try {
            DialogUtil.getInstance().getLoadDialog(context).show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    bbs_DeleteIngfo = new Bbs_DeleteInfo(fid, tid, action, topiclist);
                    HttpConnect.postStringRequest(bbs_DeleteIngfo);
                    // mHandler was created on the main thread, so post runs the result handling
                    // there. Posted runnables don't pass through InputHandler.handleMessage.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                synchronized (lock) {
                                    bRunning = false;
                                }
                                DialogUtil.getInstance().dismiss();
                                if (bbs_DeleteIngfo.erroCode != 0) {
                                    toastMy.toshow(StringUtils.isEmpty(bbs_DeleteIngfo.errMsg) ? "亲！请求出错！" : bbs_DeleteIngfo.errMsg);
                                } else {
                                    // The "moderate" action closes the screen after success. Other
                                    // actions ask the page to remove the first id through
                                    // afterdel.
                                    if (action.equals("moderate")) {
                                        toastMy.toshow("恭喜您，操作成功！");
                                        finish();
                                    } else {
                                        afterdel(topiclist.get(0));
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

    /**
     * Calls the page's afterdel function with the removed id, posted to the current view so it
     * runs on that view's thread.
     */
    public void afterdel(final String pid) {
        ((MyWebView) flipper.getCurrentView()).post(
                new Runnable() {
                    @Override
                    public void run() {
                        ((MyWebView) flipper.getCurrentView()).loadUrl("javascript:afterdel(" + "'" + pid + "')");
                    }
                });
    }

    /**
     * Moves or retypes a thread on a background thread, under the same single-request guard as
     * toDel. Success closes the screen, and any error shows the server's message or a fixed
     * fallback.
     */
    private void toMove(final String fid, final String tid, final String moveto, final String threadtypeid, final String type) {
        synchronized (lock) {
            if (bRunning) {
                return;
            }
            bRunning = true;
        }
        try {
            DialogUtil.getInstance().getLoadDialog(context).show();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    bbs_MoveInfo = new Bbs_MoveInfo(fid, tid, moveto, threadtypeid, type);
                    HttpConnect.postStringRequest(bbs_MoveInfo);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                synchronized (lock) {
                                    bRunning = false;
                                }
                                DialogUtil.getInstance().dismiss();
                                if (bbs_MoveInfo.erroCode != 0) {
                                    toastMy.toshow(StringUtils.isEmpty(bbs_MoveInfo.errMsg) ? "亲！请求出错！" : bbs_MoveInfo.errMsg);
                                } else {
                                    toastMy.toshow("恭喜您，操作成功！");
                                    finish();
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

    /**
     * Stores an empty string rather than removing the key, so loadFirstUrl reads it as no
     * password. commit writes synchronously before returning.
     */
    private void clearBbs_Password() {
        SharedPreferences.Editor edt = AppApplication.getInstance()
                .shared.edit();
        edt.putString(ContentData.SHARED_BBS_PASSWORD + tid, "");
        edt.commit();
    }

    /**
     * Saves the entered password for this thread so later visits reuse it. An empty value is never
     * saved.
     */
    private void addBbs_Password() {
        if (!StringUtils.isEmpty(bbs_password)) {
            SharedPreferences.Editor edt = AppApplication.getInstance()
                    .shared.edit();
            edt.putString(ContentData.SHARED_BBS_PASSWORD + tid, bbs_password);
            edt.commit();
        }
    }

    /**
     * Toggles the user's praise for the thread. It sends type "click" when praid is empty and
     * "delete" with the id otherwise. The outcome updates praid, the page's praise colour and
     * list, the fragment's list item, and is broadcast. Without login it opens the login screen
     * instead.
     */
    private void topraise() {
        try {
            if (AppApplication.userItem != null && !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {

                try {
                    synchronized (lock) {
                        if (bRunning) {
                            return;
                        }
                        bRunning = true;
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject map = new JSONObject();
                            try {
                                map.put("auth", AppApplication.userItem.getAuth());
                                map.put("tid", tid);
                                if (StringUtils.isEmpty(praid)) {
                                    map.put("type", "click");
                                } else {
                                    map.put("praid", praid);
                                    map.put("type", "delete");
                                }
                                map = Util.getStatisticalData(map);
                            } catch (JSONException e2) {
                                e2.printStackTrace();
                            }

                            String restult = com.brivotra.utils.HttpConnect.postStringRequest(
                                    URLApiInfo.praisethread, map);
                            JSONObject jss = null;
                            try {
                                jss = new JSONObject(restult);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            final JSONObject js = jss;
                            myHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    synchronized (lock) {
                                        bRunning = false;
                                    }
                                    String ccpraid = null;
                                    // Keeps any praid in the response, so a failed toggle can
                                    // restore the state the server reports.
                                    try {//失败返回的praid
                                        LogTools.printLog("--onResponse--" + js.toString());
                                        ccpraid = js.getString("praid");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (StringUtils.JSONOK(js)) {
                                        try {
                                            String erro = js.getString("errmsg");
                                            int errcode = js.getInt("errcode");
                                            // Only errcode -1 and 0 are handled: -1 shows the
                                            // message; 0 applies the new state. Other codes do
                                            // nothing.
                                            switch (errcode) {
                                                case -1:
                                                    CustomToast.showToast(AppApplication.getApp()
                                                            .getApplicationContext(), erro);
                                                    break;
                                                case 0:
                                                    CustomToast.showToast(AppApplication.getApp()
                                                            .getApplicationContext(), erro);
                                                    String newpraid = null;
                                                    try {//成功返回的praid
                                                        newpraid = js.getString("praid");
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    // A praid in a successful response means the thread
                                                    // is now praised. No praid means the praise was
                                                    // removed, so praid becomes empty and the page and
                                                    // list are switched back.
                                                    if (!StringUtils.isEmpty(newpraid)) {
                                                        praid = newpraid;
                                                        changePraiseBg("change");
                                                        changePraise("1");

                                                        if (!StringUtils.isList(newWFX_PubuFragment.wfXadapterItems.get(newWFX_PubuFragment.getPostion()).getListData())) {
                                                            try {
                                                                newWFX_PubuFragment.wfXadapterItems.get(newWFX_PubuFragment.getPostion()).getListData()
                                                                        .get(pposition).setPraid(praid);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                            try {
                                                                if (StringUtils.isList(newWFX_PubuFragment.wfXadapterItems.get(newWFX_PubuFragment.getPostion()).getListData().get(pposition).getPraiselist())) {
                                                                    newWFX_PubuFragment.wfXadapterItems.get(newWFX_PubuFragment.getPostion()).getListData()
                                                                            .get(pposition).setPraiselist(new ArrayList<String>());
                                                                }

                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                            try {
                                                                newWFX_PubuFragment.wfXadapterItems.get(newWFX_PubuFragment.getPostion()).getListData().
                                                                        get(pposition).getPraiselist().add(AppApplication.getUserItem().getUsername());
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    } else {
                                                        //取消点赞
                                                        praid = "";
                                                        if (!StringUtils.isList(newWFX_PubuFragment.wfXadapterItems.get(newWFX_PubuFragment.getPostion()).getListData())) {
                                                            try {
                                                                newWFX_PubuFragment.wfXadapterItems.get(newWFX_PubuFragment.getPostion()).getListData().get(pposition).setPraid(null);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            try {
                                                                if (newWFX_PubuFragment.wfXadapterItems.get(newWFX_PubuFragment.getPostion()).getListData().get(pposition).getPraiselist().size() != 1) {
                                                                    ArrayList<String> strs = new ArrayList<>();
                                                                    for (int i = 0; i < newWFX_PubuFragment.wfXadapterItems.get(newWFX_PubuFragment.getPostion()).getListData().get(pposition).getPraiselist().size(); i++) {
                                                                        String a = newWFX_PubuFragment.wfXadapterItems.get(newWFX_PubuFragment.getPostion()).getListData().get(pposition).getPraiselist().get(i);
                                                                        String b = AppApplication.getUserItem().getUsername();
                                                                        if (a != null && a.equals(b)) {
                                                                            newWFX_PubuFragment.wfXadapterItems.get(newWFX_PubuFragment.getPostion()).getListData().get(pposition).getPraiselist().remove(i);

                                                                            break;
                                                                        }
                                                                    }
                                                                } else {
                                                                    newWFX_PubuFragment.wfXadapterItems.get(newWFX_PubuFragment.getPostion()).getListData().get(pposition).setPraiselist(null);
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                        changePraiseBg(null);
                                                        changePraise("2");
                                                    }

                                                    Intent intent = new Intent(
                                                            "android.intent.action.MY_BROADCAST");
                                                    intent.putExtra("praid", praid);
                                                    intent.putExtra("position", pposition);
                                                    context.sendBroadcast(intent);
                                                    break;
                                            }// END SWITCH
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        try {
                                            String erro = js.getString("errmsg");
                                            CustomToast.showToast(AppApplication.getApp().getApplicationContext(), erro);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // On failure the praise display follows the server: it is
                                        // highlighted if the response carried a praid and cleared
                                        // if not.
                                        if (!StringUtils.isEmpty(ccpraid)) {
                                            praid = ccpraid;
                                            changePraiseBg("change");
                                        } else {
                                            praid = "";
                                            changePraiseBg(null);
                                        }
                                    }
                                }
                            });

                        }
                    }).start();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                LoginActivity.startMine((Activity) context, null);

            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Passes the user's uid into the page's get_uids function on the UI thread, with an empty
     * string when there is none.
     */
    public void toGiveuid() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((MyWebView) flipper.getCurrentView()).loadUrl("javascript:get_uids(" + "'"
                        + (StringUtils.isEmpty(AppApplication.getUserItem().getUid()) ? "" : AppApplication.getUserItem().getUid()) + "')");
            }
        });
    }

    /**
     * Passes the user's auth token into the page's get_auths function, in the same way as
     * toGiveuid.
     */
    public void toGiveonauth() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((MyWebView) flipper.getCurrentView()).loadUrl("javascript:get_auths(" + "'"
                        + (StringUtils.isEmpty(AppApplication.getUserItem().getAuth()) ? "" : AppApplication.getUserItem().getAuth()) + "')");
            }
        });
    }

    /**
     * Appends a reply to the current page through its postParameter function. The username and
     * message are escaped for the quoted JavaScript string.
     */
    public void postParameter(final String uid, final String username, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String values = StringUtils.jsToString(message);
                ((MyWebView) flipper.getCurrentView()).loadUrl("javascript:postParameter('" + uid + "','" + StringUtils.jsToString(username) + "','" + values + "')");
            }
        });
    }


    /**
     * A non-empty argument calls changeColor with it; empty or null calls changeColor with no
     * argument, which the page uses to clear the highlight.
     */
    public void changePraiseBg(final String change) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!StringUtils.isEmpty(change)) {
                    ((MyWebView) flipper.getCurrentView()).loadUrl("javascript:changeColor(" + "'"
                            + change + "')");
                } else {
                    ((MyWebView) flipper.getCurrentView()).loadUrl("javascript:changeColor()");
                }
            }
        });
    }

    /**
     * cmd "1" is sent when praise is added and "2" when it is removed, together with the escaped
     * username so the page can update its list of names.
     */
    public void changePraise(final String cmd) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((MyWebView) flipper.getCurrentView()).loadUrl("javascript:changePraise(" + "'"
                        + cmd + "','" + StringUtils.jsToString(AppApplication.getUserItem().getUsername()) + "')");
            }
        });
    }

    /**
     * Whether the soft keyboard is up, as last reported by ResizeLayout through InputHandler.
     */
    private boolean keyFlag = false;
    private InputHandler mHandler = new InputHandler();

    /**
     * Shows the keyclick overlay while the keyboard is up and hides it otherwise. msg.obj must be
     * a Boolean. The same instance also runs the result runnables posted by toDel and toMove.
     */
    @SuppressLint("HandlerLeak")
    class InputHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            keyFlag = (Boolean) msg.obj;
            if (keyFlag) {
                keyclick.setVisibility(View.VISIBLE);
            } else {
                keyclick.setVisibility(View.GONE);
            }
        }
    }

    private String toUsername;

    /**
     * Blocks replying to oneself by comparing the target uid with the user's uid. Otherwise it
     * opens the reply editor, closes the smiley panel, keeps pid in lastUid for Submit and records
     * the replied-to name.
     */
    private void toHuiFu(String tid, String pid, String uid, String name) {
        if (AppApplication.userItem != null && !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
            if (uid.equals(AppApplication.userItem.getUid())) {
                Toast.makeText(context, "不能自己回复自己", Toast.LENGTH_SHORT).show();
            } else {
                toHuiFu(tid, pid, name);
                hidSimle();
                lastUid = pid;
                toUsername = name;
            }

        } else {
            LoginActivity.startMine((Activity) context, null);

        }
    }

    /**
     * Sends a quick reply. When lastUid equals the user's own uid no target is sent; otherwise
     * lastUid is sent as the target. The result goes to reployhand as what 0.
     */
    private void Submit(String text, String tid) {
        pdShow();
        if (lastUid.equals(AppApplication.getUserItem().getUid())) {// 自己
            reployinfo = new WfxPinLunInfo(tid, null, text);
        } else {
            reployinfo = new WfxPinLunInfo(tid, lastUid, text);
        }
        HttpApi.getInstance().doActionWithMsg(reployinfo, reployhand, 0);
    }

    /**
     * Whether the thread is in the user's collection. It is set from the page's shoucang value and
     * from collect results, and decides whether collect adds or cancels.
     */
    private boolean collectFlag = false;
    private CollectInfo collinfo;
    private ShareUtils shareUtils;

    private CollectInfo info;
    private CollectCanceInfo canceInfo;

    /**
     * Collect results. what 1 is a cancel, which clears the flag on code 0. what 2 is an add,
     * which sets the flag when the status is "1" or the code is 0. Both show the server's errmsg.
     */
    Handler collhander = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (canceInfo.code == 0) {
                        collectFlag = false;
                    }
                    Toast.makeText(context, canceInfo.errmsg,
                            Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    if ("1".equals(info.getStatus())) {
                        collectFlag = true;
                    } else {
                        collectFlag = false;
                    }
                    if (info.code == 0) {
                        collectFlag = true;
                    }
                    Toast.makeText(context, info.errmsg, Toast.LENGTH_SHORT)
                            .show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The share dialog and its collect callback are built once and reused. Each opening copies the
     * current title, text, link, icon and collect flag into it, so values that changed since the
     * last opening are used.
     */
    private void shareMoreDialog() {
        if (shareDialog == null) {
            shareDialog = new Share_Dialog(context, R.style.dialog_2);
            shareDialog.setBbsData();
            shareDialog.shareUtils.setBackSon(new ShareCallBack_Son() {
                @Override
                public void fonetSize() {

                }

                @Override
                public void collect() {
                    if (ContentData.isLogin()) {
                        if (collectFlag) {
                            canceInfo = new CollectCanceInfo();
                            canceInfo.setTid(tid);
                            HttpApi.getInstance().doActionWithMsg(canceInfo, collhander, 1);
                        } else {
                            info = new CollectInfo();
                            info.setAuth(AppApplication.userItem.getAuth());
                            info.setTid(tid);
                            info.setNid(tid);
                            HttpApi.getInstance().doActionWithMsg(info, collhander, 2);
                        }
                    } else {
                        LoginActivity.startMine((Activity) context, null);
                    }
                }
            });
        }
        if (!StringUtils.isEmpty(shareIcon)) {
            shareDialog.shareUtils.setUMImage(shareIcon);
        }
        shareDialog.setCollectData(collectFlag);
        shareDialog.shareUtils.shareTitile = shareTitile;
        shareDialog.shareUtils.shareNeiRong = shareNeiRong;
        shareDialog.shareUtils.shareLink = shareLink;
        shareDialog.show();
    }

    private Share_Dialog shareDialog;


    /**
     * A non-cancelable progress dialog for the reply. reployhand closes it whatever the result.
     */
    private void pdShow() {
        pd = new ProgressDialog(context);
        pd.setMessage("回复提交中...");
        pd.setCancelable(false);
        pd.show();
    }

    /**
     * Result of Submit. errcode 0 adds the reply to the page and records it locally. 888 shows the
     * server's message but still records the reply locally, without adding it to the page. Any
     * other code just shows errmsg.
     */
    Handler reployhand = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            pd.cancel();
            switch (msg.what) {
                case 0: {
                    int errcode = reployinfo.errcode;
                    if (errcode == 0) {
                        CustomToast.showToast(AppApplication.getApp().getApplicationContext(), "回复成功");
                        try {
                            postParameter(AppApplication.getUserItem().getUid(), AppApplication.getUserItem().getUsername(), huifuText.getText().toString());
                            // 隐藏键盘
                            InputMethodManager imm = (InputMethodManager) context
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(huifuText.getWindowToken(), 0);
                            // 记录回复到列表数据，然后清空回复框
                            ReplayBean bean = new ReplayBean();
                            bean.setMessage(huifuText.getText().toString());
                            bean.setRequtename(toUsername);
                            bean.setAuthor(AppApplication.getUserItem().getUsername());
                            try {
                                newWFX_PubuFragment.wfXadapterItems.get(newWFX_PubuFragment.getPostion()).getRepData().get(pposition).add(bean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            huifuText.setText("");
                            Intent intent = new Intent(
                                    "android.intent.action.MY_BROADCAST");
                            context.sendBroadcast(intent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (888 == errcode) {
                        toastMy.toshow(reployinfo.errmsg);
                        try {
                            // 隐藏键盘
                            InputMethodManager imm = (InputMethodManager) context
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(huifuText.getWindowToken(), 0);
                            // 记录回复到列表数据，然后清空回复框
                            ReplayBean bean = new ReplayBean();
                            bean.setMessage(huifuText.getText().toString());
                            bean.setRequtename(toUsername);
                            bean.setAuthor(AppApplication.getUserItem().getUsername());

                            try {
                                newWFX_PubuFragment.wfXadapterItems.get(newWFX_PubuFragment.getPostion()).getRepData().get(pposition).add(bean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            huifuText.setText("");
                            Intent intent = new Intent(
                                    "android.intent.action.MY_BROADCAST");
                            context.sendBroadcast(intent);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        CustomToast.showToast(AppApplication.getApp().getApplicationContext(), reployinfo.errmsg + "");
                    }

                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Hides the keyboard through the overlay's window token, only when the input method is active.
     */
    private void hidKey() {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(keyclick.getWindowToken(), 0);
        }
    }

    private void hidSimle() {
        if (im_face_layout != null) {
            if (im_face_layout.getVisibility() == View.VISIBLE) {
                im_face_layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Forces the keyboard open and moves focus to the given view.
     */
    private void popkeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
        view.requestFocus();

    }

    /**
     * The keyclick overlay starts hidden. A tap on it hides the keyboard and the smiley panel.
     * ResizeLayout size changes are turned into InputHandler messages, so the overlay shows only
     * while the keyboard is up.
     */
    private void showHidkey() {
        keyclick = (TextView) findViewById(R.id.keyclick);
        keyclick.setVisibility(View.GONE);
        keyclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                hidKey();
                hidSimle();
                keyclick.setVisibility(View.GONE);
            }
        });
        root_layout = (ResizeLayout) findViewById(R.id.root_layout);
        root_layout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void onchange(boolean falg) {
                mHandler.obtainMessage(1, falg).sendToTarget();
            }
        }, keyFlag);
    }

    /**
     * Back first closes an open smiley panel and otherwise closes the activity. Either way the
     * event is consumed by returning true; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 点击返回键
            if (im_face_layout != null) {
                if (im_face_layout.getVisibility() == View.VISIBLE) {
                    im_face_layout.setVisibility(View.GONE);
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

}
