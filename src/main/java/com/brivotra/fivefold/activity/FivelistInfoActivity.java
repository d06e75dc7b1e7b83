/*
 * Loads one shop's details on a background thread and shows them as a detail screen. The screen
 * has a looping picture pager with dot indicators, text fields, a praise button, a map link, a
 * phone dialog, message pictures and a sharing dialog. queryDate posts the request and, on the
 * main thread, stores the result in myAbst, pads the picture list with wrap-around copies, then
 * calls showGG and showinfo in that order. The pager listener, the timer-driven updateThread and
 * updataDot all rely on that padded list. The lock and bRunning flag let only one of queryDate and
 * toPraise run at a time.
 */
package com.brivotra.fivefold.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.pridania.app.AppApplication;
import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.dialog.Share_Dialog;
import com.brivotra.dialog.info.ShareCallBack_Son;
import com.brivotra.fivefold.entity.CardInfo;
import com.brivotra.fivefold.entity.FiveImgInfo;
import com.brivotra.fivefold.entity.FiveShopInfo;
import com.brivotra.fivefold.info.FiveListInfo;
import com.brivotra.fivefold.info.FivePraiseInfo;
import com.brivotra.fivefold.info.FivemainInfo;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myhttp.NetHelp;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.ShareUtils;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.activity.LoginActivity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FivelistInfoActivity extends BaseActivity {


    private ViewPager myPager;
    private TextView info_name, info_text, info_text1, info_h, info_castnum, info_castz, info_castz_pree, info_msg, info_address;
    private ImageView info_img1, info_img2;
    private PagerAdapter mPageAdapter;
    private LinearLayout info_call, myPager_Icon;
    private LinearLayout pic_ly;
    private RelativeLayout qy_ly, card_name_ly;

    /**
     * Stays null until the first successful query. The pager listener and the auto-scroll timer
     * both dereference it, so neither may run before data arrives; the timer is only started from
     * showGG for this reason.
     */
    private FiveShopInfo myAbst = null;
    private FiveListInfo info;
    private FivePraiseInfo pinfo;
    private FivemainInfo uinfo;

    private CardInfo cardInfo;
    private TextView card_name, code_username, card_info;
    private ImageView code_img,icon_img;

    private NiftyDialogBuilder dialogBuilder;
    private FrameLayout main_icon_color;

    private ShareUtils shareUtils;
    /**
     * Placeholder share values; queryDate replaces these three with the shop's share text, the
     * fixed prompt and the share URL once data loads.
     */
    public String shareTitile = "帖子标题";
    public String shareNeiRong = "帖子内容";
    public String shareLink = "https://www.baidu.com/";

    private Share_Dialog shareDialog;
    private String shareIcon;

    /**
     * Worker threads in queryDate and toPraise post their results through this handler, so all
     * view updates and bRunning resets happen on the thread that created the activity.
     */
    private Handler myHandler = new Handler();


    private String sid;
    /**
     * Holds one indicator dot per real picture. Dot i-1 belongs to pager position i, because
     * position 0 and the last position are wrap-around copies.
     */
    private ArrayList<TextView> dictorList;
    /**
     * Optional "date" extra; it is sent with the list request and compared with today's date in
     * showinfo to decide whether the main action button is disabled.
     */
    private String date;

    /**
     * Any broadcast with the action "broad_update_FIVE" reruns initAll so the screen reloads after
     * changes made elsewhere.
     */
    private BroadcastReceiver broadcastfive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("broad_update_FIVE")) {
                initAll();
            }
        }
    };

    /**
     * Advances the auto-scroll by one page and resets the index at the end of the real pictures,
     * where n = padded size - 2. With n = 4 the index runs 1,2,3,4; at 5, 5 % 4 == 1 resets it to
     * 1. With n = 3 the index reaches 3, where 3 % 3 == 0 and the inner test sets it to 3 again;
     * the next step gives 4 % 3 == 1, so it resets to 1. Jumps use no animation, so the reset does
     * not visibly scroll back.
     */
    Runnable updateThread = new Runnable() {
        public void run() {
            currentindex++;
            if (currentindex % (myAbst.getTop_pic().size() - 2) == 0) {
                if (myAbst.getTop_pic().size() - 2 == 3
                        && (myAbst.getTop_pic().size() - 2 != 2 || currentindex != 2)) {
                    currentindex = 3;
                }
            } else if (currentindex % (myAbst.getTop_pic().size() - 2) == 1) {
                currentindex = 1;
            }
            myPager.setCurrentItem(currentindex, false);
        }
    };

    /**
     * Starts at 1, the first real picture in the padded list. Position 0 is a copy of the last
     * picture.
     */
    private int currentindex = 1;
    /**
     * Drives MyTask every 3 seconds. showGG cancels any previous timer before creating a new one,
     * and onDestroy cancels it so no ticks reach a dead pager.
     */
    private Timer timer;
    /**
     * Display width minus 15dp on each side, used to scale message pictures. For example, 1080px
     * at density 3 gives 1080 - 45*2 = 990.
     */
    private int screenWidth;
    private int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.five_listinfo);
        // Read before initAll so showinfo's buy intents and initPop can pass or show it. It may be
        // null when the extra is absent, and initPop checks for that.
        cardInfo = (CardInfo) getIntent().getSerializableExtra("ibean");
        initAll();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("broad_update_FIVE");
        // This receiver is unregistered in onDestroy.
        registerReceiver(broadcastfive, filter);

        myErroView = (ErroView) findViewById(R.id.myErroView);
        myTopViewBar = (TopTitleView) findViewById(R.id.myTopViewBar);

        myTopViewBar.top_title.setText(getIntent().getStringExtra("title"));

        myTopViewBar.right_layout.setVisibility(View.VISIBLE);
        myTopViewBar.right_btn.setVisibility(View.VISIBLE);
        myTopViewBar.back_layout.setVisibility(View.VISIBLE);

        if (TeamUtils.isWhile()) {
            myTopViewBar.right_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_share_blue));
        } else {
            myTopViewBar.right_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_share));
        }

        myTopViewBar.right_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {// 分享
                shareMoreDialog();
            }
        });

        myPager = (ViewPager) findViewById(R.id.myPager);
        myPager_Icon = (LinearLayout) findViewById(R.id.myPager_Icon);

        info_name = (TextView) findViewById(R.id.info_name);
        info_text = (TextView) findViewById(R.id.info_text);
        info_text1 = (TextView) findViewById(R.id.info_text1);
        info_h = (TextView) findViewById(R.id.info_h);
        info_castnum = (TextView) findViewById(R.id.info_castnum);
        info_castz = (TextView) findViewById(R.id.info_castz);

        info_img1 = (ImageView) findViewById(R.id.info_img1);
        info_img2 = (ImageView) findViewById(R.id.info_img2);
        // Both indicator images take the team base colour, the same colour updataDot and the page
        // listener use for the selected dot.
        info_img1.setBackgroundColor(TeamUtils.getBaseColor());
        info_img2.setBackgroundColor(TeamUtils.getBaseColor());

        info_castz_pree = (TextView) findViewById(R.id.info_castz_pree);

        info_msg = (TextView) findViewById(R.id.info_msg);
        info_address = (TextView) findViewById(R.id.info_address);
        info_call = (LinearLayout) findViewById(R.id.info_call);
        pic_ly = (LinearLayout) findViewById(R.id.pic_ly);
        qy_ly = (RelativeLayout) findViewById(R.id.qy_ly);

        // Retry on the error view shows the loading dialog and queries again with the intent's
        // sid. If a request is already running, queryDate returns at once because bRunning is set.
        myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogUtil.getInstance().getLoadDialog(FivelistInfoActivity.this).show();
                queryDate(getIntent().getStringExtra("sid"));
            }
        });

    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. At density 1.5, 15dp gives 22.5
     * + 0.5 = 23; at density 3 it gives 45.5, truncated to 45.
     */
    private int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        Log.i("ddd", "px==" + (int) (dipValue * scale + 0.5f));
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Builds the share dialog once and reuses it; its collect and font-size callbacks do nothing
     * here. The share fields are copied on every call, so values loaded after the first opening
     * are still used. The icon is only set when shareIcon is non-empty.
     */
    private void shareMoreDialog() {
        if (shareDialog == null) {
            shareDialog = new Share_Dialog(context, R.style.dialog_2);
            shareDialog.setClearData1();
            shareDialog.shareUtils.setBackSon(new ShareCallBack_Son() {
                @Override
                public void collect() {
                    //收藏
                }

                @Override
                public void fonetSize() {
                    //调节字体
                }
            });
        }
        if (!StringUtils.isEmpty(shareIcon)) {
            shareDialog.shareUtils.setUMImage(shareIcon);
        }

        shareDialog.shareUtils.shareTitile = shareTitile;
        shareDialog.shareUtils.shareNeiRong = shareNeiRong;
        shareDialog.shareUtils.shareLink = shareLink;
        shareDialog.show();
    }

    @Override
    public void initData() {
        dictorList = new ArrayList<TextView>();
        screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        // Width is reduced by twice the 15dp margin so scaled pictures fit inside the padded
        // content area.
        screenWidth = screenWidth - dip2px(FivelistInfoActivity.this, 15) * 2;

        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        // Kept in a field because toPraise builds its request from this sid.
        sid = getIntent().getStringExtra("sid");
        date = getIntent().getStringExtra("date");
        queryDate(getIntent().getStringExtra("sid"));

        // Must run after initView has looked up myPager. The callbacks only fire once showGG has
        // installed an adapter, by which time myAbst is set.
        myPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Walks only the real positions 1..size-2 and colours dot i-1. With three pictures
                // (padded size 5), position 2 highlights dot 1. Positions 0 and 4 are copies and
                // highlight nothing until the idle handler jumps.
                for (int i = 1; i < myAbst.getTop_pic().size() - 1; i++) {
                    if (i == position) {
                        dictorList.get(i - 1).setTextColor(TeamUtils.getBaseColor());
                    } else {
                        dictorList.get(i - 1).setTextColor(getResources().getColor(R.color.white));
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                switch (arg0) {
                    case ViewPager.SCROLL_STATE_IDLE://空闲状态

                        // When scrolling stops on a copy, jumps without animation to the real page
                        // it mirrors. With count 5, the last position 4 (copy of the first
                        // picture) jumps to 1, and position 0 (copy of the last) jumps to 3. This
                        // makes swiping look endless.
                        if (myPager.getCurrentItem() == myPager.getAdapter().getCount() - 1) {
                            myPager.setCurrentItem(1, false);
                        } else if (myPager.getCurrentItem() == 0) {
                            myPager.setCurrentItem(myPager.getAdapter().getCount() - 2, false);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initEvent() {

    }

    /**
     * Lists each shop phone number in an animated NiftyDialogBuilder dialog. Each row keeps its
     * number in the view tag, so the shared click logic can read which row was tapped.
     */
    private void showCall() {
        dialogBuilder = NiftyDialogBuilder.getInstance(this);
        View view = LayoutInflater.from(this).inflate(R.layout.five_call_bg, null);
        view.findViewById(R.id.five_call_cancel).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialogBuilder.dismiss();
            }
        });
        LinearLayout dia_ly = (LinearLayout) view.findViewById(R.id.dia_ly);
        for (int i = 0; i < myAbst.getTel().size(); i++) {
            View view1 = LayoutInflater.from(this).inflate(R.layout.five_call_item, null);
            TextView tx = (TextView) view1.findViewById(R.id.five_call);
            tx.setText(myAbst.getTel().get(i));
            tx.setTag(myAbst.getTel().get(i));
            tx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tel = v.getTag().toString();
                    // ACTION_CALL dials immediately instead of opening the dialer, and Android
                    // only allows it with the CALL_PHONE permission.
                    Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + tel));
                    startActivity(intent);
                    dialogBuilder.dismiss();
                }
            });
            dia_ly.addView(view1);
        }
        // Initialises and shows the builder only if it is not already visible, so repeated calls
        // do not reshow it.
        if (!dialogBuilder.isShowing()) {
            dialogBuilder.initButton();
            dialogBuilder.withEffect(Effectstype.RotateBottom)
                    .setCustomView(view, this, R.drawable.five_codecard_bg)
                    .isCancelableOnTouchOutside(false).show();
        }

    }

    /**
     * Same number list as showCall, but in a plain Dialog anchored to the bottom-left with full
     * window width and wrap-content height; tapping outside closes it.
     */
    private void showToCall() {
        final Dialog reNameDialog = new Dialog(context, R.style.dialog_2);
        final View jubaos_view = ((LayoutInflater) (context).getSystemService("layout_inflater")).inflate(R.layout.five_call_pop, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams localLayoutParams = reNameDialog.getWindow().getAttributes();
        localLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        reNameDialog.onWindowAttributesChanged(localLayoutParams);// 设置弹出框显示在什么位置上，比如BOTTOM在底部
        reNameDialog.addContentView(jubaos_view, params);
        reNameDialog.setCanceledOnTouchOutside(true);// 设置点击屏幕外是否关闭弹窗
        reNameDialog.show();
        // A final alias is needed so the anonymous click listeners created in the loop can dismiss
        // this dialog.
        final Dialog dog = reNameDialog;
        Button item_popupwindows_cancel = (Button) jubaos_view.findViewById(R.id.item_popupwindows_cancel);
        LinearLayout dia_ly = (LinearLayout) jubaos_view.findViewById(R.id.dia_ly);
        for (int i = 0; i < myAbst.getTel().size(); i++) {
            Log.i("ccc", "i==" + i);
            View view1 = LayoutInflater.from(this).inflate(R.layout.five_call_item, null);
            TextView tx = (TextView) view1.findViewById(R.id.five_call);
            tx.setText(myAbst.getTel().get(i));
            tx.setTag(myAbst.getTel().get(i));
            tx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tel = v.getTag().toString();
                    Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + tel));
                    startActivity(intent);
                    dog.dismiss();
                }
            });
            dia_ly.addView(view1);
        }
        item_popupwindows_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (dog != null) {
                    dog.dismiss();
                }
            }
        });

    }

    /**
     * Rebuilds the indicator row with one white "●" per real picture, which is the padded size
     * minus 2. It then highlights the first dot to match the starting index 1.
     */
    public void updataDot() {
        try {
            dictorList.clear();
            myPager_Icon.removeAllViews();
            for (int i = 0; i < myAbst.getTop_pic().size() - 2; i++) {
                TextView dictor = new TextView(this);
                dictor.setText("●");
                dictor.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                dictor.setTextColor(getResources().getColor(R.color.white));
                myPager_Icon.addView(dictor);
                dictorList.add(dictor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the catch, so it needs at least one dot to have been added.
        dictorList.get(0).setTextColor(TeamUtils.getBaseColor());
    }

    /**
     * Shows the member card popup: user name, a level-dependent icon, the card name from cardInfo
     * and the user's code image. Tapping anywhere on the card dismisses it.
     */
    private void initPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.five_code_pop, null);
        card_name = (TextView) view.findViewById(R.id.card_name);
        code_username = (TextView) view.findViewById(R.id.code_username);
        card_info = (TextView) view.findViewById(R.id.card_info);
        card_name_ly = (RelativeLayout) view.findViewById(R.id.card_name_ly);
        code_img = (ImageView) view.findViewById(R.id.code_img);
        main_icon_color = (FrameLayout) view.findViewById(R.id.main_icon_color);
        icon_img = (ImageView) view.findViewById(R.id.icon_img);

        // getUserItem is used without a null check. The only shown entry point is the info_h
        // listener, which is set only when userItem is non-null and has a non-empty auth.
        code_username.setText(AppApplication.getUserItem().getUsername());
        if(AppApplication.getUserItem().getLevel().equals("1")){
            icon_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.code_textbg));
        }else{
            icon_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.five_card_show_icon_h));
        }
        if (cardInfo != null)
            card_name.setText(cardInfo.getName());
        TeamUtils.setTextViewText(card_info);
        TeamUtils.setTextViewText(card_name);
        TeamUtils.setTextViewText(code_username);
        int strokeWidth = 1; // 边框宽度
        int roundRadius = 15; // 圆角半径
        int strokeColor = Color.parseColor("#BBBBBB");
        // The fill colour comes from cardInfo's colour string when a card was passed in; otherwise
        // it is transparent.
        int fillColor = cardInfo != null ? Color.parseColor(cardInfo.getColor()) : Color.TRANSPARENT;
        GradientDrawable gd = new GradientDrawable();// 创建drawable
        gd.setColor(fillColor);
        gd.setCornerRadii(new float[]{roundRadius, roundRadius, roundRadius, roundRadius, 0, 0, 0, 0});
        gd.setStroke(strokeWidth, strokeColor);
        main_icon_color.setBackgroundColor(TeamUtils.getBaseColor());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
            }
        });
        AppApplication.getGameImageLoader().DisplayImage(AppApplication.getUserItem().getCode_image(), code_img, R.drawable.default_image_mine);
        // The builder is fetched again here and stored in the field, because the card view's click
        // listener dismisses whatever dialogBuilder holds.
        dialogBuilder = NiftyDialogBuilder.getInstance(this);
        dialogBuilder
                .setCustomView(view, this, R.drawable.five_codecard_bg)
                .isCancelableOnTouchOutside(false).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Binds the loaded shop to the views and wires every click action.
     */
    private void showinfo() {
        info_name.setText(myAbst.getName());

        info_text.setText(myAbst.getLevel1_des());
        info_text1.setText(myAbst.getLevel2_des());

        // The info_h action depends on login state and user level. Level "1" buys: FiveBuyActivity
        // if the user has a code image, else FiveOpenActivity. Any other level opens the card
        // popup, and no login leads to LoginActivity.
        if (AppApplication.userItem != null && !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
            if (AppApplication.getUserItem().getLevel().equals("1")) {
                info_h.setText("购买权益");
                info_h.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!StringUtils.isEmpty(AppApplication.getUserItem().getCode_image())) {
                            Intent intent = new Intent(FivelistInfoActivity.this, FiveBuyActivity.class);
                            Bundle bs = new Bundle();
                            bs.putSerializable("ibean", cardInfo);
                            intent.putExtras(bs);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(FivelistInfoActivity.this, FiveOpenActivity.class);
                            Bundle bs = new Bundle();
                            bs.putSerializable("ibean", cardInfo);
                            intent.putExtras(bs);
                            startActivity(intent);
                        }
                    }
                });
            } else {
                info_h.setText("高级权益");
                info_h.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initPop();
                    }
                });
            }
        } else {
            info_h.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginActivity.startMine((Activity) context, null);
                }
            });
        }

        // A shop level of "1" hides the qy section and its divider view; any other level shows
        // both.
        if (myAbst.getLevel().equals("1")) {
            qy_ly.setVisibility(View.GONE);
            findViewById(R.id.qy_view).setVisibility(View.GONE);
        } else {
            qy_ly.setVisibility(View.VISIBLE);
            findViewById(R.id.qy_view).setVisibility(View.VISIBLE);
        }
        info_castnum.setText(myAbst.getBuy_num() + "人消费");
        info_castz.setText(myAbst.getPraise_num() + "人点赞");
        // Checks run in order: network first, then login, then whether the user already praised
        // (getPraised "1"), and only then is a request sent.
        info_castz_pree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetHelp.isNetworkConn()) {
                    new Toast_Dialog_My(context).toshow(context.getResources().getText(R.string.erro_no_net).toString());
                    return;
                }
                Log.i("ccc", "myAbst.getPraised()==" + myAbst.getPraised());
                if (AppApplication.userItem != null && !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
                    if (myAbst.getPraised().equals("1")) {
                        toastMy.toshow("您今天已经点过赞了。");
                    } else {
                        toPraise();
                    }
                } else {
                    LoginActivity.startMine((Activity) context, null);
                }

            }
        });
        // Sets the initial praise icon from the server's flag; toPraise switches it to the "true"
        // icon after a successful praise.
        if (myAbst.getPraised().equals("1")) {
            info_castz_pree.setBackgroundDrawable(getResources().getDrawable(R.drawable.five_list_zan_true));
        } else {
            info_castz_pree.setBackgroundDrawable(getResources().getDrawable(R.drawable.five_list_zan_fasle));
        }

        info_address.setText(myAbst.getAddress());
        info_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FivelistInfoActivity.this, FiveMapActivity.class);
                intent.putExtra("title", "商家地图");
                // loc is split on the comma, with the first part sent as "l" and the second as
                // "h". The second "title" put replaces "商家地图", so the map shows the shop name.
                intent.putExtra("l", myAbst.getLoc().split(",")[0]);
                intent.putExtra("h", myAbst.getLoc().split(",")[1]);
                intent.putExtra("title", myAbst.getName());
                startActivity(intent);
            }
        });
        info_msg.setText(myAbst.getMessage());
        info_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToCall();
            }
        });

        if (!StringUtils.isList(myAbst.getMessage_pic())) {
            for (int i = 0; i < myAbst.getMessage_pic().size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.five_img_item, null);
                ImageView image = (ImageView) view.findViewById(R.id.five_item_image);
                String img = myAbst.getMessage_pic().get(i).getUrl();
                if (img != null) {
                    AppApplication.getGameImageLoader().DisplayImage_REQUIRED_SIZE(img, image, R.drawable.default_image_mine, 1024);
                    // Scales each picture to screenWidth while keeping its aspect ratio.
                    // Multiplying before dividing keeps integer precision; for example, 800x600 at
                    // width 990 gives 990*600/800 = 742.
                    int height = Integer.parseInt(myAbst.getMessage_pic().get(i).getHeight());
                    height = screenWidth * height / Integer.parseInt(myAbst.getMessage_pic().get(i).getWidth());
                    android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, height);
                    image.setLayoutParams(layoutParams);
                    pic_ly.addView(image);
                }
            }
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Today is formatted as yyyy-MM-dd in the device's default time zone. Any date extra not
        // exactly equal to this string, including the same day in another format, disables the
        // button.
        String date1 = sdf.format(new Date());

        if (date != null) {
            if (!date.equals(date1)) {
                // This must come after the setOnClickListener calls above, because
                // setOnClickListener makes a view clickable again.
                info_h.setClickable(false);
                int strokeWidth = 1; // 边框宽度
                int roundRadius = 8; // 圆角半径
                int strokeColor = Color.parseColor("#FFFFFF");
                int fillColor = Color.parseColor("#BFBFBF");
                GradientDrawable gd = new GradientDrawable();// 创建drawable
                gd.setColor(fillColor);
                gd.setCornerRadii(new float[]{roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius});
                gd.setStroke(strokeWidth, strokeColor);
                info_h.setBackgroundDrawable(gd);
            }
        }

    }

    /**
     * Shares the lock and bRunning with queryDate, so a tap while either request runs is ignored.
     * The request runs on a new thread and the result is handled on the main thread through
     * myHandler.
     */
    private void toPraise() {
        DialogUtil.getInstance().getLoadDialog(this);
        synchronized (lock) {
            if (bRunning) {
                return;
            }
            bRunning = true;
        }
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    pinfo = new FivePraiseInfo(sid);
                    HttpConnect.postStringRequest_No(pinfo);
                    FivelistInfoActivity.this.myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (lock) {
                                // The flag is cleared before the result is examined, so an error
                                // message still leaves the button usable for another try.
                                bRunning = false;
                            }
                            DialogUtil.getInstance().dismiss();
                            if (pinfo.erroCode == 0) {
                                info_castz_pree.setBackgroundDrawable(getResources().getDrawable(R.drawable.five_list_zan_true));
                                toastMy.toshow("点赞成功");
                                // The count shown is computed locally as the loaded praise number
                                // plus one. Marking praised "1" makes the next tap show the
                                // already-praised toast instead of sending again.
                                info_castz.setText((Integer.parseInt(myAbst.getPraise_num()) + 1) + "人点赞");
                                myAbst.setPraised("1");
                            } else {
                                toastMy.toshow(pinfo.errMsg);
                            }
                        }
                    });
                }
            }).start();
        } catch (Exception ex) {
            // Only a failure to create or start the thread reaches here; clearing the flag keeps
            // later requests from being blocked for good.
            ex.printStackTrace();
            synchronized (lock) {
                bRunning = false;
            }
        }
    }

    private void showGG() {
        // The adapter pages over the whole padded list, copies included. Each page is just the
        // ImageView from image_item, and isViewFromObject matches pages by identity.
        mPageAdapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return myAbst.getTop_pic() != null ? myAbst.getTop_pic().size() : 0;
            }

            @Override
            public void destroyItem(View container, int fillId, Object object) {
                ((ViewGroup) container).removeView((View) object);
            }

            @Override
            public Object instantiateItem(View container, final int fillId) {
                if (myAbst.getTop_pic() != null && myAbst.getTop_pic().size() != 0) {
                    View view = LayoutInflater.from(FivelistInfoActivity.this).inflate(R.layout.image_item, null);
                    ImageView image = (ImageView) view.findViewById(R.id.viewpager_item_image);
                    String img = myAbst.getTop_pic().get(fillId).getUrl();
                    if (img != null) {
                        AppApplication.getGameImageLoader().DisplayImage_REQUIRED_SIZE(img, image, R.drawable.default_image_mine,
                                1024);
                        image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        ((ViewGroup) container).addView(image);
                    }
                    return image;
                }
                return null;
            }
        };
        if (myAbst != null && !StringUtils.isList(myAbst.getTop_pic())) {
            updataDot();
            myPager.setVisibility(View.VISIBLE);
            myPager.setAdapter(mPageAdapter);
            // Keeping every page alive avoids reloading images as the auto-scroll and wrap jumps
            // move across the list.
            myPager.setOffscreenPageLimit(myAbst.getTop_pic().size());
            // Uses currentindex rather than 1, so a reload resumes at the page the auto-scroll had
            // reached.
            myPager.setCurrentItem(currentindex, false);
        } else {
            myPager.setVisibility(View.GONE);
        }
        // Cancelling the old timer prevents a reload from stacking several auto-scroll timers. The
        // new one first ticks after 3 seconds and then every 3 seconds.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.scheduleAtFixedRate(new MyTask(), 3000, 3000);
    }

    /**
     * Fetches the shop with sid and the date extra on a worker thread. It returns at once if a
     * request is in flight, and the result is handled on the main thread via myHandler.
     */
    private void queryDate(final String sid) {
        synchronized (lock) {
            if (bRunning) {
                return;
            }
            bRunning = true;
        }
        try {
            new Thread(new Runnable() {
                public void run() {

                    info = new FiveListInfo(sid, date);
                    HttpConnect.postStringRequest_No(info);
                    FivelistInfoActivity.this.myHandler.post(new Runnable() {
                        public void run() {

                            synchronized (lock) {
                                bRunning = false;
                            }
                            DialogUtil.getInstance().dismiss();
                            if (!StringUtils.isList(myAbstList)) {
                                myAbstList.remove(info);
                            }

                            JsonErroMsg myJsonErro = new JsonErroMsg(
                                    FivelistInfoActivity.this, myErroView);
                            // Only a response that passes the JSON check and has erroCode 0 hides
                            // the error view and renders the shop. Otherwise the screen is left as
                            // it is.
                            if (myJsonErro.checkJson_new(info)) {
                                if (info.erroCode == 0) {
                                    myErroView.setVisibility(View.GONE);
                                    myErroView.pauGif();
                                    myAbst = info.getShopInfos();

                                    // wrap the pictures with the last one in front and the first one behind for endless paging
                                    if (!StringUtils.isList(myAbst.getTop_pic())) {
                                        // For pictures [A,B,C] the list becomes [C,A,B,C,A], so
                                        // real pictures sit at positions 1..3. This must happen
                                        // before showGG, since updataDot, the adapter, the page
                                        // listener and updateThread all assume the two extra
                                        // entries.
                                        List<FiveImgInfo> top_pic = new ArrayList<FiveImgInfo>();
                                        top_pic.add(myAbst.getTop_pic().get(myAbst.getTop_pic().size() - 1));
                                        top_pic.addAll(myAbst.getTop_pic());
                                        top_pic.add(myAbst.getTop_pic().get(0));
                                        myAbst.getTop_pic().clear();
                                        myAbst.setTop_pic(top_pic);
                                    }

                                    // These values are copied into the share dialog on each
                                    // shareMoreDialog call, so sharing after this point uses the
                                    // shop's text and link.
                                    shareTitile = myAbst.getShare_text();
                                    shareNeiRong = "请点击查看详情。";
                                    shareLink = myAbst.getShare_url();
                                    shareIcon = myAbst.getPic();
                                    // The pager is built before the info views, and both read the
                                    // myAbst just stored.
                                    showGG();
                                    showinfo();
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
    protected void onDestroy() {
        // Stops the timer so it cannot post updateThread after the activity is gone. The
        // unregister is wrapped so a failure there still lets super.onDestroy run.
        if (timer != null) {
            timer.cancel();
        }
        try {
            unregisterReceiver(broadcastfive);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * TimerTask runs on the Timer's own background thread, so each tick hands updateThread to the
     * UI thread, where ViewPager may be touched.
     */
    class MyTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(updateThread);
        }
    }

    /**
     * Umeng social service for the "com.umeng.share" descriptor; onActivityResult uses its config
     * to find single-sign-on handlers.
     */
    private final UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share");

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Forwards results to the Umeng SSO handler registered for this request code, so
            // third-party authorisation can complete. Results with no matching handler are
            // ignored, and any exception is printed rather than thrown.
            UMSsoHandler ssoHandler = mController.getConfig()
                    .getSsoHandler(requestCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
