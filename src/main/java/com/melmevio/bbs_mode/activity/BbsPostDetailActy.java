/*
 * Shows one forum thread, or a reader article when the yudefalg extra is set, as a ViewFlipper
 * holding one MyWebView per page, and connects the pages' JavaScript to native screens. startPage
 * and endPage bound the pages the flipper holds. addHandler widens that range one page ahead of
 * the user each time a MyWebView posts an up or down message. The page picker throws the flipper
 * away and starts again at the chosen page. Pages call in through the myjs and Common_js objects
 * registered on each WebView, and native code answers through loadUrl("javascript:...") on the
 * current page. Delete and move requests share the lock/bRunning guard, and collect requests use
 * lock2/bRunning2.
 */
package com.melmevio.bbs_mode.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.pridania.bbs.bean.AvertBean;
import com.pridania.bbs.info.Bbs_DeleteInfo;
import com.pridania.bbs.info.Bbs_MoveInfo;
import com.pridania.bbs.info.Bbs_miscInfo;
import com.pridania.focus.info.CollectCanceInfo;
import com.pridania.focus.info.CollectInfo;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.brivotra.activity.ClearWebViewActivity;
import com.brivotra.activity.ViewPagerActivity;
import com.brivotra.app.BaseActivity;
import com.brivotra.app.URLApiInfo;
import com.brivotra.dialog.Share_Dialog;
import com.brivotra.dialog.UpdateBbs_Dialog;
import com.brivotra.dialog.info.CallBackDialog;
import com.brivotra.dialog.info.ShareCallBack_Son;
import com.brivotra.entity.WfxImgsBean;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myhttp.NetHelp;
import com.brivotra.myviews.WebLineView;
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
import com.melmevio.index_mode.activity.YueDu_Edit_SendActivity;
import com.melmevio.index_mode.activity.YueDu_PinLun_SendActivity;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.simonvt.numberpicker.NumberPicker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BbsPostDetailActy extends BaseActivity {
    private FrameLayout bbs_ly;
    private ViewFlipper flipper;
    private Bbs_DeleteInfo bbs_DeleteIngfo;
    private Bbs_MoveInfo bbs_MoveInfo;
    private Dialog reNameDialog;
    /**
     * downAdd and upAdd become true once a neighbour page has been preloaded in that direction.
     * While one is false, the next swipe that way first adds the neighbour page and shows the
     * loading dialog. Only the page picker's confirm button resets them to false.
     */
    private boolean downAdd, upAdd;
    /**
     * These values come from the launching intent. When bbs_password is empty, loadFirstUrl fills
     * it from the password stored for this tid, and needPassword replaces it with what the user
     * types.
     */
    private String tid, bbs_password = "", titles;
    /**
     * Chooses which URL family loadFirstUrl builds: the reader article view and flipview paths
     * when true, the forum Bbs_Detail_IP / Bbs_Detail_NEXT_IP addresses when false.
     */
    private boolean yudefalg;
    private boolean firstget = true;
    /**
     * Lowest and highest page numbers held as children of flipper. Children stay in ascending page
     * order because upward pages are inserted at index 0 and downward pages are appended. For
     * example, opening at page 3 gives startPage = endPage = 3.
     */
    private int startPage = 1, endPage = 1;
    private FrameLayout layoutSectionList;
    /**
     * Each addView call overwrites this field, so it always refers to the bridge of the newest
     * page built. onDestroy unregisters that one.
     */
    private Common_js cmw;
    private NiftyDialogBuilder dialogBuilder;
    private TopTitleView myTopViewBar;
    private EditText price;
    private String score;
    private ShareUtils shareUtils;
    private String view_pid;
    /**
     * Built during construction on the main thread. JavaScript interface methods run on a WebView
     * background thread, so myjs posts its view work here to have it run on the main thread.
     */
    Handler handlerJs = new Handler() {};
    /**
     * Carries the results of the delete and move worker threads back to the main thread.
     */
    public Handler mHandler = new Handler();
    private String baiduUid = "";
    /**
     * Used only in onActivityResult, to pass single sign-on results from the share SDK back to the
     * handler registered for that request code.
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    /**
     * Each MyWebView receives this handler in its constructor and sends messages whose "act" value
     * is 0 for up or 1 for down. Example: the thread opens at page 3 of 5. A down swipe appends
     * page 4 with the loading dialog, flips to it, then preloads page 5 quietly and sets downAdd.
     * The next down swipe only flips to page 5. endPage is then 5, not below 5, so nothing more is
     * added.
     */
    private Handler addHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Reads the page number of the view currently on screen before comparing it with
            // startPage, since the field may be out of date after a picker jump.
            currentpage = ((MyWebView) flipper.getCurrentView()).getCurrentpage();
            int act = msg.getData().getInt("act");
            switch (act) {
                case 0:// 上移
                    // Ignores a second up message that arrives within 1000 ms; the delayed
                    // runnable clears the flag again. The down branch uses doubleClickDn the same
                    // way.
                    if (!doubleClickUp) {
                        doubleClickUp = true;
                        addHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                doubleClickUp = false;
                            }
                        }, 1000);
                        // When the visible page is the first one held and nothing has been
                        // preloaded above it, the previous page is inserted at index 0 before
                        // flipping. isfirst is false, so the loading dialog appears until that
                        // page finishes.
                        if ((startPage >= currentpage) && !upAdd) {
                            flipper.addView(addView(startPage - 1, false), 0);
                            startPage--;
                        }
                        // The in and out animations are set again on every move because the one
                        // flipper is shared by both directions, and each direction slides the
                        // opposite way.
                        flipper.setInAnimation(AnimationUtils.loadAnimation(BbsPostDetailActy.this, R.anim.push_top_in));
                        flipper.setOutAnimation(AnimationUtils.loadAnimation(BbsPostDetailActy.this,
                                R.anim.push_top_out));
                        flipper.showPrevious();
                        showTos("上翻至第" + ((MyWebView) flipper.getCurrentView()).getCurrentpage() + "页");
                        pageView.setText(((MyWebView) flipper.getCurrentView()).getCurrentpage() + "/" + pagecount
                                + "页");
                        currentpage = ((MyWebView) flipper.getCurrentView()).getCurrentpage();
                        // After the flip, one more page is preloaded above whenever the new page
                        // is within one of startPage. Example: startPage 3 and no upAdd. Page 2 is
                        // added, the view flips to 2, 2 >= 2 - 1 holds, so page 1 is also added
                        // with isfirst true and no dialog.
                        if (startPage >= currentpage - 1) {
                            upAdd = true;
                            flipper.addView(addView(startPage - 1, true), 0);
                            startPage--;
                        }
                    }
                    break;
                case 1:// 下移
                    if (!doubleClickDn) {
                        doubleClickDn = true;
                        addHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                doubleClickDn = false;
                            }
                        }, 1000);
                        // Downward counterpart of the upward case: if no page was preloaded below,
                        // the next page is appended and endPage is raised before showNext.
                        if ((endPage < pagecount) && !downAdd) {
                            flipper.addView(addView(++endPage, false));
                        }
                        flipper.setInAnimation(AnimationUtils.loadAnimation(BbsPostDetailActy.this, R.anim.push_btm_in));
                        flipper.setOutAnimation(AnimationUtils.loadAnimation(BbsPostDetailActy.this,
                                R.anim.push_btm_out));
                        flipper.showNext();
                        showTos("下翻至第" + ((MyWebView) flipper.getCurrentView()).getCurrentpage() + "页");
                        pageView.setText(((MyWebView) flipper.getCurrentView()).getCurrentpage() + "/" + pagecount
                                + "页");
                        currentpage = ((MyWebView) flipper.getCurrentView()).getCurrentpage();
                        // After flipping down, one more page is appended quietly while pages
                        // remain, so the following swipe can flip at once.
                        if (endPage < pagecount) {
                            downAdd = true;
                            flipper.addView(addView(++endPage, true));
                        }
                    }
                    break;
            }
            // Returning false also passes the message to the Handler's own handleMessage, which is
            // the default empty one here.
            return false;
        }
    });

    /**
     * Short toast, used to report the page reached after each flip.
     */
    private void showTos(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    private static String jsEscape(String s) {
        String v = String.valueOf(s);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < v.length(); i++) {
            char c = v.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * A URL counts as the site's own when URLApiInfo accepts it, or when its host is the reader
     * host that loadFirstUrl uses. If Uri.parse finds no host, equalsIgnoreCase(null) gives false.
     */
    private boolean isOwnSite(String url) {
        return URLApiInfo.isOwnSite(url, null) || "reader.example".equalsIgnoreCase(Uri.parse(url).getHost());
    }

    private int cpage = 0;

    /**
     * 页数更新
     */
    private Handler pageupdateHandel = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Runs when jiaohu reports replies_pagecount. It stores the count, refreshes the
            // "current/total" label and hands the total to the visible page. pinglun also uses
            // this handler to re-enable its button after a delay.
            pagecount = msg.getData().getInt("pagecount");
            pageView.setText(((MyWebView) flipper.getCurrentView()).getCurrentpage() + "/" + pagecount + "页");
            ((MyWebView) flipper.getCurrentView()).setPagecount(pagecount);
            return false;
        }
    });
    private TextView pageView;
    /**
     * Placeholder share title, text and link. jiaohu overwrites them from the page's shareSNS
     * object, and both share paths copy them into ShareUtils just before sharing.
     */
    public String shareTitile = "帖子标题";
    public String shareNeiRong = "帖子内容";
    public String shareLink = "https://www.baidu.com/";

    /**
     * Stays 1 until a page reports replies_pagecount. It is the maximum for the page picker and
     * the limit checked before preloading a page below.
     */
    private int pagecount = 1;
    /**
     * Each flag is set while an up or down flip was handled less than a second ago; addHandler
     * clears it with a delayed runnable.
     */
    private boolean doubleClickUp, doubleClickDn;
    /**
     * Page number from the intent, kept as text. When it is not empty it must be all digits,
     * because initView and loadFirstUrl pass it to Integer.parseInt.
     */
    private String page = "";
    private WebLineView myLine;
    private View guide_view;
    /**
     * Read from the "guide_detail" preference in onCreate. While true, a finished page puts the
     * guide overlay on top. Tapping the overlay stores false in the preference.
     */
    private boolean isGuide = true;
    private SharedPreferences spf;

    /**
     * Lets the view_pid anchor be added only once. loadFirstUrl clears it after the first load of
     * the page named in the intent, so later reloads of that page open at the top.
     */
    private boolean maodianFlag = true;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each unregister sits in its own try block. unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, for example if
        // registration in onStart failed, and that must not stop the Common_js cleanup.
        try {
            if (friendReceiver != null) {
                unregisterReceiver(friendReceiver);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            cmw.unregisterReceiverMy();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private BroadcastReceiver friendReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered only for this action, so the check mainly guards against
            // other intents sent to it directly.
            boolean state = intent.getAction().equals("broad_update_guangzhu_state");
            try {
                if (state) {
                    String isfollow_friend = intent.getStringExtra("isfollow_friend");
                    String followType = "";
                    // A value of "1" means the user is followed now, so the page is told to run
                    // delete_friend with type "1". Any other value, null included, asks for
                    // add_friend with type "2".
                    if ("1".equals(isfollow_friend)) {
                        isfollow_friend = "delete_friend";
                        followType = "1";
                    } else {
                        isfollow_friend = "add_friend";
                        followType = "2";
                    }
                    // The uid and username come from outside the page, so both go through jsEscape
                    // before being placed in the JavaScript call. The action name and type are
                    // fixed strings.
                    String friendUid = intent.getStringExtra("uid");
                    String localUsername = AppApplication.getUserItem().getUsername();
                    ((MyWebView) flipper.getCurrentView()).loadUrl("javascript:follow_friend1" + "('" + jsEscape(friendUid) + "','"
                            + jsEscape(localUsername) + "','" + isfollow_friend + "','" + followType + "')");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Registered on every start and unregistered only in onDestroy. The try block keeps a
            // failed registration from breaking the start.
            IntentFilter myIntentFilter2 = new IntentFilter();
            myIntentFilter2.addAction("broad_update_guangzhu_state");
            registerReceiver(friendReceiver, myIntentFilter2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbs_post_detial_acty);
        spf = AppApplication.getInstance().shared;
        isGuide = spf.getBoolean("guide_detail", true);
        if (isGuide) {
            // The guide overlay fills the parent, and its top margin is the negative title-bar
            // height, so it also covers the bar.
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params1.setMargins(0, -TeamUtils.topHeight, 0, 0);
            guide_view = TeamUtils.getView(context, R.drawable.guide_detail);
            guide_view.setLayoutParams(params1);
        }
        getIntentType();
        initAll();
    }

    private void getIntentType() {
        // Any of these extras may be missing, and getStringExtra then returns null. yudefalg
        // defaults to false, which means the forum URL family.
        yudefalg = getIntent().getBooleanExtra("yudefalg", false);
        tid = getIntent().getStringExtra("tid");
        titles = getIntent().getStringExtra("name");
        bbs_password = getIntent().getStringExtra("bbs_password");
        view_pid = getIntent().getStringExtra("view_pid");
        page = getIntent().getStringExtra("page");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 恢复当前页的 WebView
        if (((MyWebView) flipper.getCurrentView()) != null) {
            ((MyWebView) flipper.getCurrentView()).onResume();
        }
        // Only for a logged-in user with a non-empty auth token, the page gets the uid, the user
        // details and the token through three JavaScript calls, so returning from the login screen
        // updates the page.
        if (AppApplication.getUserItem() != null && !StringUtils.isEmpty(AppApplication.getUserItem().getAuth())) {
            toGiveuid();
            toGiveuids();
            toGiveonauth();

        }
    }

    /**
     * 回到后台时暂停当前页的 WebView
     */
    @Override
    public void onPause() {
        super.onPause();
        // Pauses only the visible page. Preloaded pages kept in the flipper are not paused here.
        if (((MyWebView) flipper.getCurrentView()) != null) {
            ((MyWebView) flipper.getCurrentView()).onPause();
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void initView() {
        // The flipper is created in code and placed in bbs_ly. The page picker later replaces it
        // with a new one in the same container.
        flipper = new ViewFlipper(this);
        bbs_ly = (FrameLayout) findViewById(R.id.bbs_ly);
        bbs_ly.addView(flipper);
        pageView = (TextView) findViewById(R.id.page);
        layoutSectionList = (FrameLayout) findViewById(R.id.layoutSectionList);
        pageView.setOnClickListener(new OnClickListener() {//翻页

            @Override
            public void onClick(View v) {
                ShowPop("选择翻页", pageView);
            }
        });
        TeamUtils.setTextViewText(pageView);
        // With a page extra, the first page built is that page and selectPage starts there, so the
        // picker opens on it. Without one, loading starts at page 1. isfirst is true in both
        // cases, so no loading dialog is shown here.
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
        // setWebLines reads flipper.getCurrentView(), so it has to come after the first page has
        // been added above.
        settitlebar();
        setWebLines();
        pinglun();


    }

    // 选择页
    private void ShowPop(String title, final TextView tv) {
        // Bottom sheet for choosing a page: a dialog pinned to the bottom-left at windowWidth
        // wide, holding a NumberPicker limited to 1..pagecount.
        final Dialog dog;
        dog = new Dialog(context, R.style.dialog_2);
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.fc_submit_single_pop, null);
        LayoutParams params = new LayoutParams(windowWidth, LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams localLayoutParams = dog.getWindow().getAttributes(); // 获取对话框当前的参数值
        localLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        dog.onWindowAttributesChanged(localLayoutParams);
        dog.addContentView(view, params);
        dog.setCanceledOnTouchOutside(true); // 外部点击取消
        dog.show();

        // 设置取消按钮的背景色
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

        view.findViewById(R.id.sure).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {//确定
                // Confirming drops every page the flipper holds and builds a new flipper with only
                // the chosen page. It then resets startPage and endPage to that page, so later
                // swipes rebuild the neighbours.
                DialogUtil.getInstance().getLoadDialog(context).show();
                flipper = new ViewFlipper(BbsPostDetailActy.this);
                bbs_ly.removeAllViews();
                bbs_ly.addView(flipper);
                flipper.addView(addView(selectPage, true));
                pageView.setText(selectPage + "/" + pagecount + "页");
                endPage = ((MyWebView) flipper.getCurrentView()).getCurrentpage();
                startPage = ((MyWebView) flipper.getCurrentView()).getCurrentpage();
                // Clearing both preload flags makes the next swipe in either direction add its
                // neighbour page before flipping, because the new flipper holds no preloaded pages
                // yet.
                upAdd = false;
                downAdd = false;
                dog.dismiss();

            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dog.dismiss();
            }
        });
        TextView tt = (TextView) view.findViewById(R.id.poptitle);
        view.findViewById(R.id.myview).setVisibility(View.GONE);
        tt.setText(title);
        tt.setVisibility(View.GONE);
        // Keeps the starting value within the picker's range. Example: selectPage 5 with pagecount
        // 3 opens the picker on 3.
        selectPage = selectPage > pagecount ? pagecount : selectPage;
        NumberPicker numberPicker = (NumberPicker) view.findViewById(R.id.np);
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(pagecount);
        numberPicker.setValue(selectPage);
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {//挑选页数

            @Override
            public void onValueChange(NumberPicker arg0, int oldVlue, int newVlue) {
                // Confirm reads selectPage, so the value stays chosen even if the dialog is
                // cancelled. The tag on the label gets the same number.
                selectPage = newVlue;
                tv.setTag(selectPage);
            }
        });
    }

    /**
     * 授权
     */
    public void toGiveonauth() {
        // WebView.loadUrl must be called on the main thread, so the call is posted with
        // runOnUiThread. An empty auth token is sent as an empty string.
        runOnUiThread(new Runnable() {
            public void run() {
                ((MyWebView) flipper.getCurrentView()).loadUrl("javascript:get_auths('"
                        + (StringUtils.isEmpty(AppApplication.getUserItem().getAuth()) ? "" : AppApplication.getUserItem()
                        .getAuth()) + "')");
            }
        });
    }

    /**
     * uid
     */
    public void toGiveuid() {
        // Sends the logged-in uid to the page's get_uids function on the main thread.
        runOnUiThread(new Runnable() {
            public void run() {
                ((MyWebView) flipper.getCurrentView()).loadUrl("javascript:get_uids('"
                        + AppApplication.getUserItem().getUid() + "')");
            }
        });
    }

    /**
     * uid用户信息
     */
    public void toGiveuids() {
        // Sends the uid, the escaped username and avatar, and the ConstString channel id to the
        // page's get_uidds function.
        runOnUiThread(new Runnable() {
            public void run() {
                ((MyWebView) flipper.getCurrentView()).loadUrl("javascript:get_uidds('"
                        + AppApplication.getUserItem().getUid() + "','" + jsEscape(AppApplication.getUserItem().getUsername()) + "','" + jsEscape(AppApplication.getUserItem().getAvatar()) + "','" + ConstString.ChannelId + "')");
            }
        });
    }

    /**
     * WebView监听滑动到底部
     */
    private void webViewScroolChangeListener(final MyWebView mTestWebView) {
        // On every scroll both flags are first cleared, then set again only when the bottom is
        // reached. Scrolling back up from the bottom therefore clears them.
        mTestWebView.setOnCustomScroolChangeListener(new MyWebView.ScrollInterface() {

            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                // Content height is in CSS pixels, so it is multiplied by the scale to compare
                // with view pixels. Example: 2000 × 1.0 content, an 800 px tall view and scrollY
                // 1200 give 2000 - 2000 = 0, which counts as the bottom.
                float webViewContentHeight = mTestWebView.getContentHeight() * mTestWebView.getScale();// webview的高度
                float webViewCurrentHeight = mTestWebView.getHeight() + mTestWebView.getScrollY();// 当前webview的高度
                mTestWebView.ignoreTouchCancel(false);
                mTestWebView.setTonext(false);
                WindowManager wm = getWindowManager();
                int screenHeight = wm.getDefaultDisplay().getHeight();
                // The 1 px allowance lets the rounding left by the float scale still count as the
                // bottom.
                if ((webViewContentHeight - webViewCurrentHeight) <= 1) {
                    mTestWebView.setTonext(true);
                    mTestWebView.ignoreTouchCancel(true);
                }

            }
        });
    }

    private View addView(final int page, final boolean isfirst) {
        // Builds and starts loading one page view. Pages added because of a swipe (isfirst false)
        // show the shared loading dialog, which onPageFinished or onProgressChanged dismisses. The
        // first page and preloaded pages load without it.
        if (!isfirst) {
            DialogUtil.getInstance().getLoadDialog(context).show();
        }
        // The view receives the flipper, its page number, the page total known now, the page label
        // and addHandler. That handler is how it reports up and down requests.
        final MyWebView myWebView = new MyWebView(this, flipper, page, pagecount, pageView, addHandler);
        WebSettings settings = myWebView.getSettings();
        settings.setJavaScriptEnabled(true);// 支持js
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持js打开新窗口
        settings.setAllowFileAccess(true);// 支持本地文件访问
        settings.setUseWideViewPort(true);// 将图片调整到适合WebView的大小
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 支持内容重新布局
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕大小
        settings.setSupportZoom(false);// 不支持缩放

        settings.setBuiltInZoomControls(false);// 关闭 webview 中缩放按钮
        settings.setAppCacheEnabled(true);// 支持离线缓存
        /** 添加调用js的接口 */
        myWebView.addJavascriptInterface(new myjs(), "shareInfo");

        // Each page gets its own Common_js bridge under "commonjs", and two myjs instances exposed
        // as "shareInfo" and "myjs". Because these are separate objects, every page has its own
        // Fpoint debounce flag.
        cmw = new Common_js(context, myWebView);
        cmw.setMyWebViewClient();
        myWebView.addJavascriptInterface(cmw, "commonjs");
        myWebView.addJavascriptInterface(new myjs(), "myjs");

        // Before KitKat, images are blocked at first and turned on in onPageFinished, so text can
        // appear before images load.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            myWebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            myWebView.getSettings().setLoadsImagesAutomatically(false);
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Every page is drawn with a software layer on Honeycomb and later.
            myWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        webViewScroolChangeListener(myWebView);

        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogTools.printLog("web_xmf", "loadUrl:" + url);
                // tel: links open the dialer through ACTION_VIEW. Own-site links load in the same
                // view with the headers from ContentData.setWebHead. Any other URL is handed to an
                // outside app, and an exception such as having no app to handle it is caught and
                // printed.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(intent);
                } else if (isOwnSite(url)) {
                    // Loads the URL here with the extra headers and returns false, so the
                    // WebView's own handling of the URL also continues.
                    view.loadUrl(url, ContentData.setWebHead());
                    return false;
                } else {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the loading dialog shown by addView or setWebLines.
                DialogUtil.getInstance().dismiss();
                // Removing and then adding the overlay keeps a single copy at the top of
                // layoutSectionList each time a page finishes. Tapping it stores the preference
                // and removes it.
                if (isGuide && layoutSectionList != null && guide_view != null) {
                    layoutSectionList.removeView(guide_view);
                    layoutSectionList.addView(guide_view);
                    guide_view.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            spf.edit().putBoolean("guide_detail", false).commit();
                            layoutSectionList.removeView(guide_view);
                        }
                    });
                }
                // The page's HTML title is used only when the intent gave no name, for the first
                // page load, and before any preloading has set upAdd or downAdd.
                if (StringUtils.isEmpty(titles) && isfirst && !upAdd && !downAdd) {
                    if (!StringUtils.isEmpty(view.getTitle())) {
                        titles = view.getTitle();
                        LogTools.printLog("web_xmf", "titles:" + titles);
                        myTopViewBar.top_title.setText(titles);
                    }
                }
                // Turns image loading back on for the devices where it was switched off in
                // addView.
                if (!myWebView.getSettings().getLoadsImagesAutomatically()) {
                    myWebView.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Logs every resource request and returns the default answer, so nothing is
                // replaced.
                LogTools.printLog("web_xmf", "webView 所有请求地址:" + url);
                return super.shouldInterceptRequest(view, url);
            }

        });
        // Loading starts before the view is attached to the flipper; the caller adds the returned
        // view.
        loadFirstUrl(myWebView, page);
        return myWebView;
    }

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

    public class PopupWindows extends PopupWindow {

        @SuppressLint("NewApi")
        public PopupWindows(final Context mContext, View parent, final String action, final String fid,
                            final String tid, final String pid) {

            // Full-screen popup for a user with management rights, opened from topic_manage. The
            // constructor shows it at the bottom of the parent, and it offers edit, delete, report
            // and cancel. Tapping the background area dismisses it.
            View view = View.inflate(mContext, R.layout.bbsinfo_jubao, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

            setWidth(LayoutParams.MATCH_PARENT);
            setHeight(LayoutParams.MATCH_PARENT);
            // A non-null background drawable lets a PopupWindow be dismissed by outside touches on
            // older platform versions.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();
            view.findViewById(R.id.bgclick).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    PopupWindows.this.dismiss();

                }
            });
            Button info_edit = (Button) view.findViewById(R.id.info_edit);
            Button info_deldet = (Button) view.findViewById(R.id.info_deldet);
            Button info_report = (Button) view.findViewById(R.id.info_report);
            Button info_cancel = (Button) view.findViewById(R.id.info_cancel);
            info_cancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    PopupWindows.this.dismiss();
                }
            });
            info_report.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    PopupWindows.this.dismiss();
                    // Report stores the post id in mytid and the forum id in myfid, which jb reads
                    // later. Both must be numeric, or Integer.parseInt throws.
                    mytid = Integer.parseInt(pid);
                    myfid = Integer.parseInt(fid);
                    juBao();
                }
            });
            info_edit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the edit screen with request code 110 and isrep set, so
                    // onActivityResult reloads the current page when the edit returns RESULT_OK.
                    Intent intent = new Intent(BbsPostDetailActy.this, BbsPostSendActy.class);
                    intent.putExtra("efid", fid);
                    intent.putExtra("etid", tid);
                    intent.putExtra("epid", pid);
                    intent.putExtra("isrep", true);
                    startActivityForResult(intent, 110);
                    PopupWindows.this.dismiss();
                }
            });
            info_deldet.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Wraps the single post id in a list and asks for confirmation through
                    // initPop, which calls toDel with the same action, fid and tid.
                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.add(pid);
                    PopupWindows.this.dismiss();
                    initPop("提示", "确定删除吗？", action, fid, tid, arrayList);
                }
            });
        }
    }

    /**
     * 供网页调用的js接口
     */
    class myjs {
        // 不能重复点击 礼物、积分
        private boolean Fpoint = false;

        @JavascriptInterface
        public void toSection(String mfid) {
            // Starts the section list for the given forum id. Starting an activity does not touch
            // the page's views, so this call is not posted to handlerJs.
            Intent intent = new Intent();
            intent.setClass(context, BbsSectionListActy.class);
            intent.putExtra("fid", mfid);
            startActivity(intent);
        }

        // 举报
        @JavascriptInterface
        public void report(int mtid, int mfid) {
            // Stores the ids for jb, then opens the report reasons for a logged-in user or sends
            // anyone else to the login screen.
            mytid = mtid;
            myfid = mfid;
            if (AppApplication.userItem != null && !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
                juBao();
            } else {
                LoginActivity.startMine((Activity) context, null);
            }
        }

        // 播放视屏
        @JavascriptInterface
        public void video_url(String url) {
            // Opens the video URL in ClearWebViewActivity, with isvd set and the current thread
            // title.
            Intent intent = new Intent(BbsPostDetailActy.this, ClearWebViewActivity.class);
            intent.putExtra("isvd", true);
            intent.putExtra("URL", url);
            intent.putExtra("title", titles);
            startActivity(intent);

        }

        @JavascriptInterface
        public void get_uid() {
            // Only checks login. A user who is not logged in is sent to the login screen, and
            // nothing is returned to the page.
            handlerJs.post(new Runnable() {
                public void run() {
                    if (AppApplication.userItem == null || TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
                        LoginActivity.startMine((Activity) context, null);
                    }
                }
            });
        }

        /*
         * 回复
         */
        @JavascriptInterface
        public void runJs(final String str1, final String str2) {
            // Opens the reply screen for a thread and post through the two-argument toHuiFu.
            handlerJs.post(new Runnable() {
                public void run() {
                    toHuiFu(str1, str2);
                }
            });
        }

        /*
         * 回复
         */
        @JavascriptInterface
        public void changePage(final String str1, final String str2, String uid) {
            LogTools.printLog("uid is1:" + uid);
            // Records the author uid of the post being answered. onActivityResult compares it with
            // the local uid to decide whether to send a reply notification.
            baiduUid = uid;
            handlerJs.post(new Runnable() {
                public void run() {
                    toHuiFu(str1, str2);
                }
            });
        }

        // 阅读集合评论
        @JavascriptInterface
        public void ydjhpl(final String pid, final String userName, final String aid) {
            handlerJs.post(new Runnable() {
                public void run() {
                    try {
                        // Opens the reader comment screen with request code 1 for a logged-in
                        // user, passing the reply target name, pid and aid in the map.
                        if (AppApplication.userItem != null && !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
                            LogTools.printLog("ydjhpl pid is:" + pid + ";userName is:" + userName);
                            Map<String, String> maps = new HashMap<>();
                            maps.put("userName", userName);
                            maps.put("pid", pid);
                            maps.put("aid", aid);
                            YueDu_PinLun_SendActivity.startMineForResult(BbsPostDetailActy.this, maps, 1);
                        } else {
                            LoginActivity.startMine((Activity) context, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * 图片放大浏览
         *
         * @param img     当前图片
         * @param imglist 图片数组
         */
        @JavascriptInterface
        public void openImage(final String img, final String imglist) {
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    try {

                        LogTools.printLog("img is:" + img + ";imglis is:" + imglist);
                        // The list arrives as JSON of the form {"imglist":[url, ...]}, and each
                        // URL becomes one WfxImgsBean.
                        JSONObject jss = new JSONObject(imglist);
                        JSONArray js = jss.getJSONArray("imglist");
                        List<WfxImgsBean> imageList = new ArrayList<WfxImgsBean>();
                        int selectIndex = 0;
                        for (int i = 0; i < js.length(); i++) {
                            WfxImgsBean ibean = new WfxImgsBean();
                            ibean.setThumb_image(js.getString(i));
                            imageList.add(ibean);
                            // selectIndex ends on the last entry equal to img, or stays 0 if none
                            // match. Example: img "b" with the list ["a","b","c"] opens the pager
                            // at index 1.
                            if (img.equals(ibean.getThumb_image())) {
                                selectIndex = i;
                            }
                        }
                        Intent intent = new Intent(context, ViewPagerActivity.class);
                        intent.putExtra("select", selectIndex);
                        intent.putExtra("ibs", (Serializable) imageList);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void changePage(final String str1, final String str2, final String str3, String uid) {
            LogTools.printLog("uid is2:" + uid);
            // Same as the three-argument changePage, but the title is passed on, so the reply
            // screen gets a titile extra.
            baiduUid = uid;
            handlerJs.post(new Runnable() {
                public void run() {
                    toHuiFu(str1, str2, str3);
                }
            });
        }

        @JavascriptInterface
        public void huifu(final String str1, final String str2, final String str3) {
            // Reply with a title, without recording a uid, so baiduUid keeps its previous value.
            handlerJs.post(new Runnable() {
                public void run() {
                    toHuiFu(str1, str2, str3);
                }
            });
        }

        // 编辑
        @JavascriptInterface
        public void executeEdit(final String fid, final String tid, final String pid) {
            handlerJs.post(new Runnable() {
                public void run() {
                    // With no network, shows the no-network dialog and starts nothing.
                    if (!NetHelp.isNetworkConn()) {
                        new Toast_Dialog_My(context).toshow(context.getResources().getText(R.string.erro_no_net)
                                .toString());
                    } else {
                        // Fpoint blocks a second edit or reward tap within 1000 ms on this bridge
                        // object. Both methods share the same flag.
                        if (!Fpoint) {
                            Fpoint = true;
                            handlerJs.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    Fpoint = false;
                                }
                            }, 1000);

                            Intent intent = new Intent(context, BbsPostSendActy.class);
                            intent.putExtra("efid", fid);
                            intent.putExtra("etid", tid);
                            intent.putExtra("epid", pid);
                            startActivityForResult(intent, 110);
                            try {
                                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }

        /**
         * 删除
         *
         * @param action
         * @param fid
         * @param tid
         * @param id     删除的Id
         */
        @JavascriptInterface
        public void executeDelete(final String action, final String fid, final String tid, final String id) {
            handlerJs.post(new Runnable() {
                public void run() {
                    // Wraps the one id in a list and deletes it through toDel without asking
                    // again.
                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.add(id);
                    toDel(action, arrayList, fid, tid);
                }
            });
        }

        /**
         * 打赏
         */
        @JavascriptInterface
        public void click_reward(final String unit, final String yu, final String[] action) {
            handlerJs.post(new Runnable() {
                public void run() {
                    // After the debounce, a logged-in user gets the reward sheet built from unit,
                    // balance and the action options. Anyone else goes to the login screen.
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
        public void topic_manage(final String fid, final String tid, final String pid, final String action,
                                 final String groudstatus) {
            handlerJs.post(new Runnable() {
                public void run() {
                    if (AppApplication.userItem != null && !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
                        // A groudstatus of "1" opens the management popup anchored to bbs_ly. Any
                        // other value goes straight to report, with pid and fid parsed as numbers.
                        if (groudstatus.equals("1")) {
                            new PopupWindows(BbsPostDetailActy.this, bbs_ly, action, fid, tid, pid);
                        } else {
                            mytid = Integer.parseInt(pid);
                            myfid = Integer.parseInt(fid);
                            // The report is posted to the handler once more, so it runs after this
                            // runnable finishes.
                            handlerJs.post(new Runnable() {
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
        public void yuedu_manage(final String mine, final String paramvalue, final String content, final String pid) {
            handlerJs.post(new Runnable() {
                public void run() {
                    // Shows the edit, delete or report sheet for a reader comment.
                    yudeud_moreSelect(mine, paramvalue, content, pid);
                }
            });
        }

        @JavascriptInterface
        public void executeMove(final String fid, final String tid, final String moveto, final String threadtypeid,
                                final String type) {
            handlerJs.post(new Runnable() {
                public void run() {
                    // Moves the thread through toMove, which finishes the activity when the move
                    // succeeds.
                    toMove(fid, tid, moveto, threadtypeid, type);
                }
            });

        }

        @JavascriptInterface
        public void jiaohu(final String values) {
            //values shareSNS  sharetext  sharelink  sharesubject
            handlerJs.post(new Runnable() {
                public void run() {
                    try {
                        LogTools.printLog("jiaohu is:" + values);

                        JSONObject jo = new JSONObject(values);
                        if (jo != null) {
                            // shareSNS carries URL-encoded sharelink and shareIcon values, decoded
                            // as UTF-8, and plain sharesubject and sharetext values. Example:
                            // {"shoucang":"1","replies_pagecount":"4"} sets collectFlag and
                            // changes the label to "x/4页".
                            if (!jo.isNull("shareSNS")) {
                                JSONObject shareSNS = jo.getJSONObject("shareSNS");
                                shareLink = URLDecoder.decode(shareSNS.getString("sharelink"), "UTF-8");
                                shareTitile = shareSNS.getString("sharesubject");
                                shareNeiRong = shareSNS.getString("sharetext");
                                if (!shareSNS.isNull("shareIcon")) {
                                    shareIcon = URLDecoder.decode(shareSNS.getString("shareIcon"), "UTF-8");
                                }
                            }
                            // shoucang tells whether the thread is collected already. The share
                            // dialog shows this state and collect() uses it to pick cancel or add.
                            if (!jo.isNull("shoucang")) {
                                if ("1".equals(jo.getString("shoucang"))) {
                                    collectFlag = true;
                                } else {
                                    collectFlag = false;
                                }
                            }
                            // A hidview of "1" hides the share button and the comment button. No
                            // other value shows them again.
                            if (!jo.isNull("hidview")) {
                                if ("1".equals(jo.getString("hidview"))) {
                                    myTopViewBar.right_btn.setVisibility(View.GONE);
                                    myTopViewBar.right_layout.setVisibility(View.GONE);
                                    findViewById(R.id.pinlun_btn).setVisibility(View.GONE);
                                }
                            }
                            // replies_pagecount must be an integer string. Otherwise parseInt
                            // throws, the catch below prints it, and the skin update after it is
                            // skipped.
                            if (!jo.isNull("replies_pagecount")) {
                                pagecount = Integer.parseInt(jo.getString("replies_pagecount"));
                                LogTools.printLog("allpage==" + pagecount);
                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putInt("pagecount", pagecount);
                                message.setData(bundle);
                                pageupdateHandel.sendMessage(message);
                            }

                        }
                        // Sends the current skin type as text to switchNightMode, so the page
                        // follows the app's theme each time it reports its info.
                        SkinSettingManager mSkinSettingManager = new SkinSettingManager((Activity) context);
                        int skin = mSkinSettingManager.getSkinType();
                        String mode = Integer.toString(skin);
                        callJavaScript(mode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void needPassword() {
            handlerJs.post(new Runnable() {
                public void run() {
                    try {
                        // The saved password for this tid is cleared first, so loadFirstUrl does
                        // not send the rejected password again.
                        clearBbs_Password();
                        UpdateBbs_Dialog ubDialog = new UpdateBbs_Dialog(context, R.style.dialog);
                        // The dialog cannot be cancelled. "No" finishes the activity, and "yes"
                        // saves the entered password and reloads the current page with it.
                        ubDialog.setCancelable(false);
                        ubDialog.setCallBackDialog(new CallBackDialog() {

                            @Override
                            public void no_btn(String string) {
                                ((Activity) context).finish();
                            }

                            @Override
                            public void yes_btn(String string) {
                                // Stored before addBbs_Password runs, which saves it only when it
                                // is not empty.
                                bbs_password = string;
                                addBbs_Password();
                                loadFirstUrl((MyWebView) flipper.getCurrentView(),
                                        ((MyWebView) flipper.getCurrentView()).getCurrentpage());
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
                public void run() {
                    try {
                        LogTools.printLog("webAd is:" + values);
                        // Builds an ad bean from the JSON and lets ADSUtil choose the jump.
                        // typedata must be a JSON object, or getJSONObject throws, the catch
                        // prints it and no jump happens.
                        JSONObject object = new JSONObject(values);
                        AvertBean bean = new AvertBean();
                        bean.setImage(StringUtils.StringGetValue("image", object, ""));
                        bean.setAd_id(StringUtils.IntGetValue("ad_id", object, 0));
                        bean.setSource("");
                        bean.setTypename(StringUtils.StringGetValue("typename", object, ""));
                        // typedata is kept as its JSON text so the bean holds it as a string.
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
            // shareMore, shareSina, shareWeixin and shareWeiCof each call shareAll with code 0, 1,
            // 2 or 3. shareAll posts again, so the work takes two trips through handlerJs.
            handlerJs.post(new Runnable() {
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
                public void run() {
                    try {
                        shareAll(3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * @param typeNum 0更多分享 1新浪分享 2微信朋友们分享 3微信朋友圈分享
         */
        @JavascriptInterface
        public void shareAll(final int typeNum) {
            handlerJs.post(new Runnable() {
                public void run() {
                    try {
                        // Code 0 opens the full share dialog. Codes 1 to 3 share directly through
                        // one ShareUtils created on first use.
                        if (typeNum == 0) {
                            shareMoreDialog();
                        } else {
                            // The share fields are copied on every call, so each share uses the
                            // latest values from jiaohu.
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
                public void run() {
                    try {
                        // A user who is not logged in goes to the login screen. Otherwise another
                        // user's profile is opened.
                        if (!ContentData.isLogin()) {
                            LoginActivity.startMine((Activity) context, null);
                        } else {
                            try {
                                LogTools.printLog("lbsPerson is:" + values);
                                JSONObject object = new JSONObject(values);
                                // A missing user_id becomes 0 and is compared as text.
                                String user_uid = "" + StringUtils.IntGetValue("user_id", object, 0);
                                // Tapping your own entry does nothing. Only another uid opens
                                // OtherIno_Acty.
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

    /**********************************************
     * 相关方法
     ************************************************************/
    private void clearBbs_Password() {
        // Writes an empty string under SHARED_BBS_PASSWORD + tid, which loadFirstUrl treats as
        // having no password. commit writes at once, before the password dialog is shown.
        SharedPreferences.Editor edt = AppApplication.getInstance().shared.edit();
        edt.putString(ContentData.SHARED_BBS_PASSWORD + tid, "");
        edt.commit();
    }

    private void addBbs_Password() {
        // An empty password is never saved, so a blank entry leaves the cleared value in place.
        if (!StringUtils.isEmpty(bbs_password)) {
            SharedPreferences.Editor edt = AppApplication.getInstance().shared.edit();
            edt.putString(ContentData.SHARED_BBS_PASSWORD + tid, bbs_password);
            edt.commit();
        }
    }

    private void pdShow() {
        DialogUtil.getInstance().getLoadDialog(context).show();

    }

    private void pdClose() {
        // Clears the busy flag shared by delete and move before hiding the dialog. Every request
        // that set the flag reaches this through its result runnable.
        synchronized (lock) {
            bRunning = false;

        }
        DialogUtil.getInstance().dismiss();
    }

    /**
     * 删除帖子或回帖，action 为 moderate 时成功后关闭页面
     * topiclist：pid集
     */
    private void toDel(final String action, final ArrayList<String> topiclist, final String fid, final String tid) {
        // With no network, a dialog is shown and no request is sent. Otherwise the request runs on
        // a new thread, and its result comes back to the main thread through mHandler.
        if (!NetHelp.isNetworkConn()) {
            new Toast_Dialog_My(context).toshow(context.getResources().getText(R.string.erro_no_net).toString());
        } else {
            // Checking and setting bRunning under the lock makes a second delete or move a silent
            // no-op while one is running, because toMove uses the same flag.
            synchronized (lock) {
                if (bRunning) {
                    return;
                }
                bRunning = true;
            }
            try {
                pdShow();
                new Thread(new Runnable() {// 子线程

                    @Override
                    public void run() {
                        // The info object is kept in a field, so the posted runnable can read the
                        // error code and message that postStringRequest left in it.
                        bbs_DeleteIngfo = new Bbs_DeleteInfo(fid, tid, action, topiclist);
                        HttpConnect.postStringRequest(bbs_DeleteIngfo);
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    pdClose();
                                    // A non-zero erroCode shows the server message, or a generic
                                    // message when that is empty.
                                    if (bbs_DeleteIngfo.erroCode != 0) {// 失败
                                        toastMy.toshow(StringUtils.isEmpty(bbs_DeleteIngfo.errMsg) ? "亲！请求出错！"
                                                : bbs_DeleteIngfo.errMsg);
                                    } else {
                                        // A "moderate" action closes the page after success. Any
                                        // other action tells the page to remove the first id in
                                        // the list.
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
                // If the thread cannot be started, the flag is cleared so later requests are not
                // blocked.
                synchronized (lock) {
                    bRunning = false;
                }
            }
        }
    }

    public void afterdel(final String pid) {
        ((MyWebView) flipper.getCurrentView()).post(new Runnable() {
            // Posted to the current view's queue, then the page's afterdel is called to remove the
            // post.
            public void run() {
                ((MyWebView) flipper.getCurrentView()).loadUrl("javascript:afterdel('" + pid + "')");
            }
        });
    }

    /**
     * 举报
     */
    private void toreport() {
        // Report reasons are shown only to a logged-in user; anyone else is sent to the login
        // screen.
        if (AppApplication.userItem != null && !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
            juBao();
        } else {
            LoginActivity.startMine((Activity) context, null);
        }
    }

    /**
     * 移动帖子，成功后关闭页面
     *
     * @param fid
     * @param tid
     * @param moveto
     * @param threadtypeid
     * @param type
     */
    private void toMove(final String fid, final String tid, final String moveto, final String threadtypeid,
                        final String type) {
        // Same network check, busy guard and thread pattern as toDel. Every successful move closes
        // the activity.
        if (!NetHelp.isNetworkConn()) {
            new Toast_Dialog_My(context).toshow(context.getResources().getText(R.string.erro_no_net).toString());
        } else {
            synchronized (lock) {
                if (bRunning) {
                    return;
                }
                bRunning = true;
            }
            try {
                pdShow();
                new Thread(new Runnable() {// 子线程

                    @Override
                    public void run() {
                        bbs_MoveInfo = new Bbs_MoveInfo(
                                fid, tid, moveto, threadtypeid, type);
                        HttpConnect.postStringRequest(bbs_MoveInfo);
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    pdClose();
                                    if (bbs_MoveInfo.erroCode != 0) {// 失败
                                        toastMy.toshow(StringUtils.isEmpty(bbs_MoveInfo.errMsg) ? "亲！请求出错！"
                                                : bbs_MoveInfo.errMsg);
                                    } else {
                                        toastMy.toshow("恭喜您，操作成功！");
                                        // The thread's position has changed, so the page closes
                                        // instead of reloading.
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
    }

    private void toHuiFu(String tid, String pid) {
        // Opens the reply screen with request code 1 and selectFlag set. A user who is not logged
        // in is sent to the login screen.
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

    private void toHuiFu(String tid, String pid, String titile) {
        if (AppApplication.userItem != null && !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
            Intent del = new Intent(context, BbsPostSendActy.class);
            del.putExtra("tid", tid);
            del.putExtra("pid", pid);
            del.putExtra("selectFlag", true);
            // Same as the two-argument version, plus the titile extra.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Share SDK single sign-on results are handed on first. Any exception there is printed,
        // and page handling continues.
        super.onActivityResult(requestCode, resultCode, data);
        // 根据上面发送的请求码来区分
        try {
            // getSsoHandler returns null for request codes that are not its own, and then nothing
            // is called.
            UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A successful edit with request code 110 reloads the current page at its current number.
        if (requestCode == 110 && RESULT_OK == resultCode) {
            loadFirstUrl((MyWebView) flipper.getCurrentView(), ((MyWebView) flipper.getCurrentView()).getCurrentpage());
        }
        if (((MyWebView) flipper.getCurrentView()) != null) {
            if (data != null) {
                // The branches are chosen by resultCode, not requestCode. 0 marks a reply and has
                // the same value as RESULT_CANCELED. 111 and 222 call a page function whose name
                // is in the result.
                switch (resultCode) {
                    case 0://回复。
                        try {
                            // A notification is sent only when the answered author is someone
                            // else. The title, cut by ContentData.subString to 25, is added when
                            // one is known.
                            if (!baiduUid.equals(AppApplication.getUserItem().getUid())) {
                                String view_pid = data.getStringExtra("view_pid");
                                String page = data.getStringExtra("page");
                                // An empty shareTitile sends the text without the title; otherwise
                                // the shortened title is appended.
                                if (StringUtils.isEmpty(shareTitile)) {
                                    ContentData.baiDuPush(baiduUid, "" + tid, AppApplication.getUserItem().getUsername()
                                            + "回复了您的帖子 ", "reply", page, view_pid);
                                } else {
                                    ContentData.baiDuPush(baiduUid, "" + tid, AppApplication.getUserItem().getUsername()
                                            + " 回复了您的帖子 " + ContentData.subString(shareTitile, 25), "reply", page, view_pid);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // The reply content is converted by StringUtils.jsToString and sent to
                            // postParameter with the uid and escaped username, so the new reply
                            // shows without a reload.
                            String content = data.getStringExtra("content");
                            if (!StringUtils.isEmpty(content)) {
                                content = StringUtils.jsToString(content);
                                ((MyWebView) flipper.getCurrentView()).loadUrl("javascript:postParameter('"
                                        + AppApplication.getUserItem().getUid() + "','"
                                        + jsEscape(AppApplication.getUserItem().getUsername()) + "','" + content + "')");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    // Calls the page function named by jsName with the converted content. Nothing
                    // is called when content is empty.
                    case 111:
                        String content = data.getStringExtra("content");
                        String jsName = data.getStringExtra("jsName");
                        if (!StringUtils.isEmpty(content)) {
                            content = StringUtils.jsToString(content);
                            ((MyWebView) flipper.getCurrentView()).loadUrl("javascript:" + jsName + "('" + content
                                    + "')");
                        }

                        break;
                    // Same handling as code 111, for a second result code.
                    case 222:
                        String content2 = data.getStringExtra("content");
                        String jsName2 = data.getStringExtra("jsName");
                        if (!StringUtils.isEmpty(content2)) {
                            content2 = StringUtils.jsToString(content2);
                            ((MyWebView) flipper.getCurrentView()).loadUrl("javascript:" + jsName2 + "('" + content2
                                    + "')");
                        }
                        break;
                }
            }
        }

    }

    private void pinglun() {
        // Starts the page's quick reply, then disables the button for 2000 ms so repeated taps
        // within that time do nothing.
        findViewById(R.id.pinlun_btn).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ((MyWebView) flipper.getCurrentView()).loadUrl("javascript:odz_quick_reply()");
                // Turned back on by the delayed runnable posted to pageupdateHandel.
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

    /**
     * Carries reward results from the toDashang thread back to the main thread.
     */
    private Handler myHandler = new Handler();
    /**
     * Page chosen in the picker. It starts at 1 or at the intent's page, and ShowPop limits it to
     * pagecount.
     */
    private int selectPage = 1;

    /**
     * Posts to the current view's queue and calls switchNightMode with the skin type as text.
     */
    public void callJavaScript(final String data) {
        ((MyWebView) flipper.getCurrentView()).post(new Runnable() {
            public void run() {
                ((MyWebView) flipper.getCurrentView()).loadUrl("javascript:switchNightMode('" + data + "')");
            }
        });
    }

    // 打赏
    private void Dashang(String unit, String yu, final String[] action) {
        // Reward sheet pinned to the bottom-left. It shows the balance, one option button for each
        // entry in action, an editable amount, +1 and -1 buttons, and cancel and confirm.
        reNameDialog = new Dialog(context, R.style.dialog_2);
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View jubaos_view = mLayoutInflater.inflate(R.layout.exceptional_lay, null);
        LayoutParams params = new LayoutParams(windowWidth, LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams localLayoutParams = reNameDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        localLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        reNameDialog.onWindowAttributesChanged(localLayoutParams);
        reNameDialog.addContentView(jubaos_view, params);
        reNameDialog.setCanceledOnTouchOutside(true); // 外部点击取消
        reNameDialog.show();
        final Dialog finalJubaosDialo = reNameDialog;
        TextView exc_monery = (TextView) jubaos_view.findViewById(R.id.exc_monery);
        ImageView Reduction = (ImageView) jubaos_view.findViewById(R.id.Reduction);
        ImageView add = (ImageView) jubaos_view.findViewById(R.id.add);
        TextView cancel = (TextView) jubaos_view.findViewById(R.id.cancel);
        TextView sure = (TextView) jubaos_view.findViewById(R.id.sure);
        price = (EditText) jubaos_view.findViewById(R.id.price);
        RadioGroup exc_gv = (RadioGroup) jubaos_view.findViewById(R.id.exc_gv);
        // Each button's id is its index in action, so the checked id indexes the array directly.
        // The amount field and score take that entry.
        exc_gv.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {//打赏选项

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                price.setText(action[checkedId]);
                price.setSelection(price.getText().toString().length());
                score = action[checkedId];
            }
        });
        exc_monery.setText(unit + "余额：" + yu);

        // The listener is set before the buttons are added. When the pre-checked first button is
        // added, the group reports it, which fills the amount with action[0].
        for (int i = 0; i < action.length; i++) {

            RadioButton radiobutton = new RadioButton(this);
            // Index ids make the lookup action[checkedId] valid for every button here.
            radiobutton.setId(i);
            radiobutton.setBackgroundDrawable(TeamUtils.addStateDrawable(
                    context,
                    TeamUtils.createShape(1, 8, Color.parseColor("#DFDFDF"),
                            Color.parseColor("#ffffff")),
                    TeamUtils.createShape(1, 8, (TeamUtils.isWhile() ? Color.parseColor("#4FA5F1") : TeamUtils
                            .getBaseColor()), Color.parseColor("#ffffff")),
                    TeamUtils.createShape(1, 8, (TeamUtils.isWhile() ? Color.parseColor("#4FA5F1") : TeamUtils
                            .getBaseColor()), Color.parseColor("#ffffff"))));
            radiobutton.setTextColor(TeamUtils.createColorStateList(context.getResources().getColor(R.color.black),
                    TeamUtils.isWhile() ? Color.parseColor("#4FA5F1") : TeamUtils.getBaseColor()));
            radiobutton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            radiobutton.setText(action[i]);
            radiobutton.setGravity(Gravity.CENTER);

            // Only the first option starts checked.
            if (i == 0) {
                radiobutton.setChecked(true);
            }
            // Each option is 65 × 30 dp with a 10 dp right margin, converted to pixels by
            // DensityUtil.
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(DensityUtil.dip2px(context, 65),
                    DensityUtil.dip2px(context, 30));
            layoutParams.setMargins(0, 0, DensityUtil.dip2px(context, 10), 0);

            radiobutton.setLayoutParams(layoutParams);
            radiobutton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            exc_gv.addView(radiobutton);
        }
        cancel.setBackgroundDrawable(TeamUtils.createShape(1, 15, Color.parseColor("#DFDFDF"),
                Color.parseColor("#ffffff")));
        cancel.setTextColor(context.getResources().getColor(R.color.wfx_border_color));
        sure.setBackgroundDrawable(TeamUtils.createShape(1, 15, Color.parseColor("#ffffff"), (TeamUtils.isWhile() ? Color
                .parseColor("#4FA5F1") : TeamUtils.getBaseColor())));
        sure.setTextColor(context.getResources().getColor(R.color.white));
        add.setOnClickListener(new OnClickListener() {//加1

            @Override
            public void onClick(View v) {
                // An empty field becomes "1"; otherwise one is added, for example "5" becomes "6".
                price.setText(StringUtils.isEmpty(price.getText().toString()) ? "1" : ""
                        + (Integer.parseInt(price.getText().toString()) + 1));
                price.setSelection(price.getText().toString().length());

            }
        });
        Reduction.setOnClickListener(new OnClickListener() {//减1

            @Override
            public void onClick(View v) {
                // An empty field becomes "0". A value above 2 drops by one, and any other value
                // becomes "1". Example: 3 becomes 2, 2 becomes 1, 1 stays 1.
                price.setText(StringUtils.isEmpty(price.getText().toString()) ? "0" : (Integer.parseInt(price.getText()
                        .toString()) > 2) ? "" + (Integer.parseInt(price.getText().toString()) - 1) : "1");
                price.setSelection(price.getText().toString().length());

            }
        });
        cancel.setOnClickListener(new OnClickListener() {//取消

            @Override
            public void onClick(View v) {
                reNameDialog.dismiss();

            }
        });
        sure.setOnClickListener(new OnClickListener() {//确定

            @Override
            public void onClick(View v) {
                if (AppApplication.userItem != null && !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
                    // An empty amount, "0" or no network shows a message and returns with the
                    // sheet still open. Only a request that goes out, or a trip to the login
                    // screen, reaches the dismiss below.
                    if (StringUtils.isEmpty(price.getText().toString())) {
                        ToastUtil.showMessage("请填写打赏数额");
                        return;
                    } else if (price.getText().toString().equals("0")) {
                        ToastUtil.showMessage("打赏值必须大于0");
                        return;
                    } else {
                        if (!NetHelp.isNetworkConn()) {
                            new Toast_Dialog_My(context).toshow(context.getResources().getText(R.string.erro_no_net)
                                    .toString());
                            return;
                        } else {

                            toDashang(price.getText().toString());
                        }
                    }

                } else {
                    LoginActivity.startMine((Activity) context, null);
                }
                // Closes the sheet after the request starts or the user is sent to the login
                // screen.
                reNameDialog.dismiss();
            }
        });

    }

    /**
     * @param score 打赏的积分.
     */
    private void toDashang(final String score) {
        try {

            // The reward request runs on its own thread. The response is handled on the main
            // thread through myHandler.
            Thread tt1 = new Thread(new Runnable() {

                @Override
                public void run() {
                    JSONObject map = new JSONObject();
                    try {
                        map.put("tid", tid);
                        // score is sent as an integer, so the amount text must be all digits.
                        map.put("score", Integer.parseInt(score));
                        // Util.getStatisticalData returns the map with statistics fields added,
                        // and that result is what gets sent.
                        map = Util.getStatisticalData(map);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                    // Posts the JSON to URLApiInfo.reward through the utils HttpConnect, which
                    // returns the response as text.
                    String restult = com.brivotra.utils.HttpConnect.postStringRequest(URLApiInfo.reward, map);
                    JSONObject jss = null;
                    try {
                        jss = new JSONObject(restult);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    // A final copy is needed because the runnable below captures the parsed
                    // response.
                    final JSONObject js = jss;
                    myHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            // A response that could not be parsed shows nothing.
                            if (js == null) {
                                return;
                            }
                            LogTools.printLog("--onResponse--" + js.toString());
                            try {
                                String erro = js.getString("errmsg");
                                // An errcode of "0" shows success and reloads the current page so
                                // the reward appears. Any other value shows errmsg.
                                if (js.getString("errcode").equals("0")) {
                                    CustomToast.showToast(AppApplication.getApp().getApplicationContext(), "打赏成功！");
                                    loadFirstUrl((MyWebView) flipper.getCurrentView(), ((MyWebView) flipper
                                            .getCurrentView()).getCurrentpage());
                                } else {
                                    CustomToast.showToast(AppApplication.getApp().getApplicationContext(), erro);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            });
            tt1.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //////////////////////////////////////////
    //
    // 设置显示

    public void initPop(String title, String Msg, final String action, final String fid, final String tid,
                        final ArrayList<String> arrayList) {

        // Confirmation dialog built on the NiftyDialogBuilder instance for this activity. The
        // dialog cannot be closed by touching outside it.
        View view = LayoutInflater.from(this).inflate(R.layout.five_dia_bg1, null);
        view.findViewById(R.id.sure).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Confirming dismisses the dialog, then deletes through toDel with the values
                // captured here.
                dialogBuilder.dismiss();
                toDel(action, arrayList, fid, tid);
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {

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
        // Stored in a field so both button listeners can dismiss it.
        dialogBuilder = NiftyDialogBuilder.getInstance(this);
        dialogBuilder.setCustomView(view, this, R.drawable.fangchan_dia_bg).isCancelableOnTouchOutside(false).show();

    }

    /**
     * 阅读集合评论是否是自己的
     *
     * @param mine          1是自己的 0不是自己的
     * @param paramvalue    位置
     * @param content
     * @param pid
     */
    private void yudeud_moreSelect(String mine, final String paramvalue, final String content, final String pid) {
        // Bottom sheet for a reader comment, shown only to a logged-in user. A mine value of "1"
        // shows edit and delete; any other value shows only report.
        if (AppApplication.userItem != null && !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
            final Dialog dog;
            dog = new Dialog(context, R.style.dialog_2);
            LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View jubaos_view = mLayoutInflater.inflate(R.layout.bottom_common_pop, null);
            LayoutParams params = new LayoutParams(windowWidth, LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams localLayoutParams = dog.getWindow().getAttributes(); // 获取对话框当前的参数值
            localLayoutParams.gravity = Gravity.BOTTOM;
            dog.onWindowAttributesChanged(localLayoutParams);
            dog.addContentView(jubaos_view, params);
            dog.setCanceledOnTouchOutside(true); // 外部点击取消
            dog.show();
            Button btn1 = (Button) jubaos_view.findViewById(R.id.btn1);
            btn1.setText("编辑");
            Button btn2 = (Button) jubaos_view.findViewById(R.id.btn2);
            btn2.setText("删除");
            Button btn3 = (Button) jubaos_view.findViewById(R.id.btn3);
            btn3.setText("举报");
            // mine is compared with "1" and must not be null.
            if (mine.equals("1")) {
                btn1.setVisibility(View.VISIBLE);
                btn2.setVisibility(View.VISIBLE);
                btn3.setVisibility(View.GONE);
            } else {
                btn1.setVisibility(View.GONE);
                btn2.setVisibility(View.GONE);
                btn3.setVisibility(View.VISIBLE);
            }


            Button btn_cancle = (Button) jubaos_view.findViewById(R.id.btn_cancle);
            btn_cancle.setText("取消");
            btn1.setOnClickListener(new OnClickListener() {//编辑

                @Override
                public void onClick(View arg0) {
                    if (!NetHelp.isNetworkConn()) {
                        new Toast_Dialog_My(context).toshow(context.getResources().getText(R.string.erro_no_net)
                                .toString());
                    } else {
                        if (dog != null) {
                            dog.dismiss();
                        }
                        // Editing opens the reader edit screen with request code 1, passing the
                        // position, current content and pid.
                        Map<String, String> maps = new HashMap<>();
                        maps.put("paramvalue", paramvalue);
                        maps.put("content", content);
                        maps.put("pid", pid);
                        YueDu_Edit_SendActivity.startMineForResult(BbsPostDetailActy.this, maps, 1);


                    }
                }
            });
            btn2.setOnClickListener(new OnClickListener() {//删除

                @Override
                public void onClick(View arg0) {
                    // Delete and report are handed back to the page through delcomm and toreport
                    // with the comment id; no native request is made.
                    if (!NetHelp.isNetworkConn()) {
                        new Toast_Dialog_My(context).toshow(context.getResources().getText(R.string.erro_no_net)
                                .toString());
                    } else {
                        if (dog != null) {
                            dog.dismiss();
                        }
                        ((MyWebView) flipper.getCurrentView()).loadUrl("javascript:delcomm('"
                                + pid + "')");
                    }
                }
            });
            btn3.setOnClickListener(new OnClickListener() {//举报

                @Override
                public void onClick(View arg0) {
                    // Same network check and dismiss as delete, then the page's toreport is
                    // called.
                    if (!NetHelp.isNetworkConn()) {
                        new Toast_Dialog_My(context).toshow(context.getResources().getText(R.string.erro_no_net)
                                .toString());
                    } else {
                        if (dog != null) {
                            dog.dismiss();
                        }
                        ((MyWebView) flipper.getCurrentView()).loadUrl("javascript:toreport('"
                                + pid + "')");
                    }

                }
            });
            btn_cancle.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (dog != null) {
                        dog.dismiss();
                    }
                }
            });

        } else {
            LoginActivity.startMine((Activity) context, null);
        }
    }

    /**
     * 举报内容
     **/
    public void jb(String message) {
        // Sends the report with the stored ids, the chosen reason and the auth token. HttpApi
        // answers on jubaohandler with what 0. Each caller checks login before juBao, so getAuth
        // has a user here.
        miscinfo = new Bbs_miscInfo(mytid, myfid, message, AppApplication.userItem.getAuth());
        HttpApi.getInstance().doActionWithMsg(miscinfo, jubaohandler, 0);
    }

    /**
     * Filled by HttpApi, then read by jubaohandler for the result code and message.
     */
    private Bbs_miscInfo miscinfo;

    /**
     * 举报
     */
    Handler jubaohandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            // Only what 0 is handled. A code of 0 means success, and any other code shows the
            // server's errmsg after the failure text.
            switch (msg.what) {
                case 0:
                    int errcode = miscinfo.code;
                    if (errcode == 0) {
                        CustomToast.showToast(AppApplication.getApp().getApplicationContext(), "举报成功");
                    } else {
                        CustomToast.showToast(AppApplication.getApp().getApplicationContext(), "举报失败"
                                + miscinfo.errmsg);
                    }
                    break;
            }
        }
    };
    /**
     * Ids for the next report. Depending on the caller, mytid holds a thread id or a post id.
     */
    private int mytid;
    private int myfid;

    private void juBao() {
        Dialog dog;
        // Report sheet with four fixed reasons and a cancel button. Each reason dismisses the
        // sheet and calls jb with its text.
        dog = new Dialog(context, R.style.dialog_2);
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View jubaos_view = mLayoutInflater.inflate(R.layout.item_inform_pop, null);
        LayoutParams params = new LayoutParams(windowWidth, LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams localLayoutParams = dog.getWindow().getAttributes(); // 获取对话框当前的参数值
        localLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        dog.onWindowAttributesChanged(localLayoutParams);
        dog.addContentView(jubaos_view, params);
        dog.setCanceledOnTouchOutside(true); // 外部点击取消
        dog.show();
        final Dialog finalJubaosDialog = dog;
        Button item_popupwindows_camera1 = (Button) jubaos_view.findViewById(R.id.item_popupwindows_camera1);
        Button item_popupwindows_camera2 = (Button) jubaos_view.findViewById(R.id.item_popupwindows_camera2);
        Button item_popupwindows_camera3 = (Button) jubaos_view.findViewById(R.id.item_popupwindows_camera3);
        Button item_popupwindows_camera4 = (Button) jubaos_view.findViewById(R.id.item_popupwindows_camera4);
        Button item_popupwindows_cancel = (Button) jubaos_view.findViewById(R.id.item_popupwindows_cancel);
        // The four reason buttons differ only in the text sent to jb.
        item_popupwindows_camera1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (finalJubaosDialog != null) {
                    finalJubaosDialog.dismiss();
                }
                jb("营销诈骗");

            }
        });
        item_popupwindows_camera2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (finalJubaosDialog != null) {
                    finalJubaosDialog.dismiss();
                }
                jb("淫秽色情");

            }
        });
        item_popupwindows_camera3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (finalJubaosDialog != null) {
                    finalJubaosDialog.dismiss();
                }
                jb("地域攻击");

            }
        });
        item_popupwindows_camera4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (finalJubaosDialog != null) {
                    finalJubaosDialog.dismiss();
                }
                jb("其他理由");
            }
        });
        item_popupwindows_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (finalJubaosDialog != null) {
                    finalJubaosDialog.dismiss();
                }
            }
        });
    }

    /**
     * Busy flag for collect and un-collect requests, set in collect() and cleared by collhander
     * under lock2.
     */
    private boolean bRunning2 = false;
    private Object lock2 = new Object();

    /**
     * Share image URL decoded from jiaohu. It is applied only when not empty.
     */
    private String shareIcon;


    private void loadFirstUrl(MyWebView mWebView, int currentpage) {
        // Example: forum thread, tid "42", uid "7", page 2, no password, intent page "2", view_pid
        // "99". The URL is Bbs_Detail_NEXT_IP + "42&uid=7&client=1&page=2&view_pid=99", and
        // maodianFlag becomes false.
        if (mWebView != null) {
            String webHttpUrl;
            // An empty in-memory password falls back to the value saved for this tid, which may
            // also be empty.
            if (StringUtils.isEmpty(bbs_password)) {
                bbs_password = AppApplication.getInstance().shared.getString(ContentData.SHARED_BBS_PASSWORD + tid, "");
            }
            // Page 1 uses the base view address, the reader article view or Bbs_Detail_IP with uid
            // and client=1.
            if (yudefalg) {
                webHttpUrl = "http://reader.example/index.php?/api/article/view/" + tid;
            } else {
                webHttpUrl = ConstString.Bbs_Detail_IP + tid + "&uid=" + AppApplication.getUserItem().getUid() + "&client=1";
            }
            // Any other page switches to the reader flipview path with a page segment, or to
            // Bbs_Detail_NEXT_IP with &page.
            if (currentpage != 1) {
                if (yudefalg) {
                    webHttpUrl = "http://reader.example/index.php?/api/article/flipview/" + tid + "/" + currentpage;
                } else {
                    webHttpUrl = ConstString.Bbs_Detail_NEXT_IP + tid + "&uid=" + AppApplication.getUserItem().getUid() + "&client=1" + "&page=" + currentpage;
                }
            }
            // A password, when present, is sent as the pw parameter.
            if (!StringUtils.isEmpty(bbs_password)) {
                webHttpUrl = webHttpUrl + "&pw=" + bbs_password;
            }
            // The anchor is added only on the first load of the intent's page. Reader pages use a
            // #view_pid fragment, and forum pages use a view_pid parameter.
            if (yudefalg) {
                if (!StringUtils.isEmpty(page) && Integer.parseInt(page) == currentpage && !StringUtils.isEmpty(view_pid) && maodianFlag) {
                    webHttpUrl = webHttpUrl + "#" + view_pid;
                    maodianFlag = false;
                }
            } else {
                if (!StringUtils.isEmpty(page) && Integer.parseInt(page) == currentpage && !StringUtils.isEmpty(view_pid) && maodianFlag) {
                    webHttpUrl = webHttpUrl + "&view_pid=" + view_pid;
                    maodianFlag = false;
                }
            }
            // 日志中隐藏帖子密码
            LogTools.printLog("xmf", "BbsPostDetailActy webHttpUrl:"
                    + (StringUtils.isEmpty(bbs_password) ? webHttpUrl : webHttpUrl.replace("&pw=" + bbs_password, "&pw=***")));
            // Headers from ContentData.setWebHead go with every page load.
            mWebView.loadUrl(webHttpUrl, ContentData.setWebHead());

        }

    }

    /**
     * Built on the first shareMoreDialog call and then reused.
     */
    private Share_Dialog shareDialog;

    private void settitlebar() {
        // The title is the intent's name, or a fixed default that onPageFinished may replace with
        // the page's HTML title.
        myTopViewBar = (TopTitleView) findViewById(R.id.myTopViewBar);
        myTopViewBar.back_layout.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(titles)) {
            myTopViewBar.top_title.setText("帖子详情");
        } else {
            myTopViewBar.top_title.setText(titles);
        }

        myTopViewBar.right_btn.setVisibility(View.VISIBLE);
        myTopViewBar.right_layout.setVisibility(View.VISIBLE);

        // TeamUtils.isWhile picks the blue share icon; otherwise the default icon is used.
        if (TeamUtils.isWhile()) {
            myTopViewBar.right_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_share_blue));
        } else {
            myTopViewBar.right_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_share));
        }
        // 分享弹出
        myTopViewBar.right_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                shareMoreDialog();

            }
        });

    }

    private void shareMoreDialog() {
        // The dialog and its collect callback are set up once. The image, collect state and share
        // texts are refreshed on every call, so it always shows the latest jiaohu data.
        if (shareDialog == null) {
            shareDialog = new Share_Dialog(context, R.style.dialog_2);

            shareDialog.setBbsData();
            shareDialog.shareUtils.setBackSon(new ShareCallBack_Son() {

                @Override
                public void collect() {
                    // A user who is not logged in is sent to the login screen. A logged-in user
                    // gets a cancel request (what 1) when collected, or an add request (what 2)
                    // when not.
                    if (ContentData.isLogin()) {
                        // bRunning2 turns a second tap into a waiting message until collhander
                        // clears it. tid must be numeric because it is parsed as an int.
                        if (collectFlag) {
                            synchronized (lock2) {
                                if (bRunning2) {
                                    toastMy.toshow("亲!取消收藏中,请稍后再试.");
                                    return;
                                } else {
                                    bRunning2 = true;
                                }
                            }
                            canceInfo = new CollectCanceInfo();
                            // The cancel request needs only the thread id. The add request below
                            // also sets the auth token and uses tid as nid.
                            canceInfo.setTid(Integer.parseInt(tid));
                            HttpApi.getInstance().doActionWithMsg(canceInfo, collhander, 1);
                        } else {
                            synchronized (lock2) {
                                if (bRunning2) {
                                    toastMy.toshow("亲!收藏中,请稍后再试.");
                                    return;
                                } else {
                                    bRunning2 = true;
                                }
                            }
                            info = new CollectInfo();
                            info.setAuth(AppApplication.userItem.getAuth());
                            info.setTid(Integer.parseInt(tid));
                            info.setNid(Integer.parseInt(tid));
                            HttpApi.getInstance().doActionWithMsg(info, collhander, 2);
                        }
                    } else {
                        LoginActivity.startMine((Activity) context, null);
                    }
                }

                @Override
                public void fonetSize() {


                }
            });


        }
        // The icon is applied only when jiaohu supplied one.
        if (!StringUtils.isEmpty(shareIcon)) {
            shareDialog.shareUtils.setUMImage(shareIcon);
        }
        shareDialog.setCollectData(collectFlag);
        shareDialog.shareUtils.shareTitile = shareTitile;
        shareDialog.shareUtils.shareNeiRong = shareNeiRong;
        shareDialog.shareUtils.shareLink = shareLink;
        shareDialog.show();

    }

    /**
     * Last page number read from the visible view in addHandler.
     */
    private int currentpage;

    private void setWebLines() {
        // The chrome client is set only on the page that exists when this runs, so only the first
        // page gets this progress and geolocation handling. Later pages dismiss the dialog through
        // onPageFinished.
        DialogUtil.getInstance().getLoadDialog(context).show();
        Rect outRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        ((MyWebView) flipper.getCurrentView()).setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Allows geolocation for the requesting origin for this request only, because
                // retain is false.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The loading dialog is closed at 100% progress as well as in onPageFinished.
                if (newProgress == 100) {
                    // 网页加载完成
                    DialogUtil.getInstance().dismiss();
                }
                super.onProgressChanged(view, newProgress);
            }

        });
    }

    private CollectCanceInfo canceInfo;
    private CollectInfo info;
    /**
     * Whether the thread is collected, set by jiaohu and by collhander. The share dialog shows it,
     * and collect() uses it to pick the request.
     */
    private boolean collectFlag = false;

    Handler collhander = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // The busy flag is cleared first, for every message, so a failed request does not
            // block the next tap.
            synchronized (lock2) {
                bRunning2 = false;
            }
            switch (msg.what) {
                case 1:
                    // A cancel with code 0 marks the thread not collected. The server message is
                    // shown either way.
                    if (canceInfo.code == 0) {//取消为0
                        collectFlag = false;
                    }
                    Toast.makeText(context, canceInfo.errmsg, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    // The add result sets collectFlag from status "1". A code of 0 then forces it
                    // true, for example status "0" with code 0 still gives true.
                    if ("1".equals(info.getStatus())) {
                        collectFlag = true;
                    } else {
                        collectFlag = false;
                    }
                    // A code of 0 means the add request succeeded.
                    if (info.code == 0) {//请求成功则为0
                        collectFlag = true;

                    }
                    Toast.makeText(context, info.errmsg, Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };

}
