/*
 * Shows another user's profile page: a header with avatar and badges above a paged list, a bottom
 * bar for follow and chat, and a "more" menu for report and blacklist. onResume calls queryData,
 * which runs the request on a worker thread and comes back to the UI thread through mHandler.
 * There it fills the header through setTopData, feeds the adapter and stores the user as a local
 * contact. The follow and blacklist requests use the same pattern, each with its own lock and
 * running flag so a second tap is refused while one is pending. Follow state is not set directly
 * after a request: statues broadcasts it and friendReceiver, registered in onStart, updates the
 * label.
 */
package com.melmevio.person_mode.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Tools.areaPicker.AreaDataModel;
import com.pridania.app.AppApplication;
import com.obnomex.convinient.ConvRingModel;
import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myhttp.NetHelp;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.RoundImageView_Yuan;
import com.brivotra.near.acty.ChatRoomActivity;
import com.brivotra.near.bean.NearPersonListBean;
import com.brivotra.near.chatting.ContactSqlManager;
import com.brivotra.near.chatting.ECContacts;
import com.brivotra.near.chatting.ToastUtil;
import com.brivotra.near.info.BeBlack;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.mineviews.PullToRefreshView_Auto;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.adapter.OtherInfoAdapter;
import com.melmevio.person_mode.info.OthreInfo_Abst;
import com.melmevio.person_mode.info.Statue_Abst;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * TA的个人主页
 */
public class OtherIno_Acty extends BaseActivity implements PullToRefreshView_Auto.OnHeaderRefreshListener, PullToRefreshView_Auto.OnFooterRefreshListener, AbsListView.OnScrollListener {
    /**
     * Set in onCreate to 48dp in pixels (144 px at density 3.0); onScroll and getScrollY subtract
     * it from the header height, so the title bar turns fully opaque that many pixels before the
     * header has scrolled away.
     */
    private int pageMargin;
    private TopTitleView myTopBar;
    private LinearLayout erro_layout;
    private ListView myListView;
    private PullToRefreshView_Auto myPullRefresh;
    private View headerView;
    /**
     * One request object reused for every page of this profile; it carries taUid, pageNum and
     * isNextPage out and holds the parsed response that setTopData, insertCon, onClick and the
     * adapter read back.
     */
    private OthreInfo_Abst myAbst = new OthreInfo_Abst();
    private LinearLayout user_hearder;
    private RoundImageView_Yuan user_img;
    private TextView user_name, user_sex, user_level, user_age, user_state,
            user_content, user_type;
    private OtherInfoAdapter focusAdapter;
    private LinearLayout ta_bot_layout;
    private LinearLayout cancle_btn, speak_btn, user_update;
    private ImageView up_img1, up_img2, up_img3;
    private TextView up_text2;

    /**
     * Taken from the launching intent's "uid" extra; setTopData only refreshes the follow label
     * when the loaded profile has this same uid.
     */
    private String uid;

    /**
     * Avatar URL last handed to the image loader; starting empty means the first loaded URL is
     * displayed, while later reloads with an unchanged URL skip the image request.
     */
    private String shownAvatar = "";

    private BroadcastReceiver friendReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registered in onStart holds only this action, and the check is repeated
            // here before the extras are read.
            if (intent.getAction().equals("broad_update_guangzhu_state")) {
                try {
                    String isfollow_friend = intent.getStringExtra("isfollow_friend");
                    String uid = intent.getStringExtra("uid");
                    if (myAbst != null) {
                        // Broadcasts about other users are ignored; a missing "uid" extra makes
                        // equals throw, which the catch below only logs.
                        if (uid.equals(myAbst.getUid())) {
                            // "1" shows the unfollow label and ta_quxiao icon; any other value,
                            // including null, shows the follow label and ta_guanzhu icon.
                            if ("1".equals(isfollow_friend)) {
                                up_text2.setText("取消关注");
                                up_img2.setImageResource(R.drawable.ta_quxiao);
                            } else {
                                up_text2.setText("关注");
                                up_img2.setImageResource(R.drawable.ta_guanzhu);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    @Override
    protected void onDestroy() {
        // Unregisters the receiver added in onStart; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, which the catch absorbs.
        super.onDestroy();
        // page destroy unBroadCast
        try {
            if (friendReceiver != null) {
                this.unregisterReceiver(friendReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Releases the shared ConvRingModel and AreaDataModel instances; a failure here is
            // only logged, so destruction still completes.
            ConvRingModel.freeInstance();
            AreaDataModel.freeInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the pause to the Umeng analytics agent.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // register broadCast
        try {
            // Runs on every onStart, so the follow label also tracks broadcasts sent by other
            // pages while this one is started.
            IntentFilter filter2 = new IntentFilter();
            filter2.addAction("broad_update_guangzhu_state");
            this.registerReceiver(friendReceiver, filter2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otherinfo_layout);

        // May be null if the extra is absent; queryData copies it into myAbst.taUid and setTopData
        // calls equals on it, where null would throw and abort the header update inside its catch.
        uid = getIntent().getStringExtra("uid");
        // Example: 48dp at a density of 2.0 gives 96 px.
        pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());

        initAll();

        // The bottom bar and header stay hidden until the first successful queryData response
        // makes them visible, so an empty or failed page shows no stale controls; both fields must
        // already be bound by initAll here.
        ta_bot_layout.setVisibility(View.GONE);

        user_hearder.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        // Reloads from page 1 every time the page comes to the front, including right after
        // onCreate; the bRunning guard drops this call if a load is already running.
        super.onResume();
        // 刷新数据
        queryData(true);
    }

    @Override
    public void initView() {
        // 初始化头部区域
        initTopview();

        myTopBar = (TopTitleView) findViewById(R.id.myTopBar);

        // The back button starts with the white top_back style, matching the transparent title bar
        // that onScroll shows at scroll position 0.
        myTopBar.back_layout.setVisibility(View.VISIBLE);

        // 底部分割线
        myTopBar.bottom_line.setVisibility(View.GONE);

        myTopBar.back_txt.setBackgroundResource(R.drawable.top_back);
        myTopBar.back_txt.setTextColor(getResources().getColor(R.color.white));

        // myErroView is an inherited field; initViewData wires its button to retry, and queryData
        // passes it to JsonErroMsg.
        myErroView = (ErroView) findViewById(R.id.myErroView);

        erro_layout = (LinearLayout) findViewById(R.id.erro_layout);

        myListView = (ListView) findViewById(R.id.myListView);

        myPullRefresh = (PullToRefreshView_Auto) findViewById(R.id.myPullRefresh);

        user_update = (LinearLayout) findViewById(R.id.user_update);

        ta_bot_layout = (LinearLayout) findViewById(R.id.ta_bot_layout);

        cancle_btn = (LinearLayout) findViewById(R.id.cancle_btn);
        speak_btn = (LinearLayout) findViewById(R.id.speak_btn);

        up_img1 = (ImageView) findViewById(R.id.up_img1);
        up_img2 = (ImageView) findViewById(R.id.up_img2);
        up_img3 = (ImageView) findViewById(R.id.up_img3);

        up_text2 = (TextView) findViewById(R.id.up_text2);

        TeamUtils.setTextViewBag(up_img1);
        TeamUtils.setTextViewBag(up_img2);
        TeamUtils.setTextViewBag(up_img3);
    }

    /**
     * 初始化头部区域
     */
    private void initTopview() {
        // 总背景
        headerView = LayoutInflater.from(context).inflate(R.layout.userinfo_top_layout, null);

        user_hearder = (LinearLayout) headerView.findViewById(R.id.user_hearder);
        user_img = (RoundImageView_Yuan) headerView.findViewById(R.id.user_img);
        user_name = (TextView) headerView.findViewById(R.id.user_name);
        user_sex = (TextView) headerView.findViewById(R.id.user_sex);

        user_level = (TextView) headerView.findViewById(R.id.user_level);
        user_age = (TextView) headerView.findViewById(R.id.user_age);
        user_state = (TextView) headerView.findViewById(R.id.user_state);
        user_content = (TextView) headerView.findViewById(R.id.user_content);
        user_type = (TextView) headerView.findViewById(R.id.user_type);

        // Each badge gets its own GradientDrawable, because one drawable instance shared between
        // views would share its state.
        int roundRadius = 90;
        GradientDrawable gd1 = new GradientDrawable();
        gd1.setCornerRadius(roundRadius);
        gd1.setColor(getResources().getColor(R.color.half_gray));
        user_level.setBackgroundDrawable(gd1);

        GradientDrawable gd2 = new GradientDrawable();
        gd2.setCornerRadius(roundRadius);
        gd2.setColor(getResources().getColor(R.color.half_gray));
        user_age.setBackgroundDrawable(gd2);

        GradientDrawable gd3 = new GradientDrawable();
        gd3.setCornerRadius(roundRadius);
        gd3.setColor(getResources().getColor(R.color.half_gray));
        user_state.setBackgroundDrawable(gd3);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViewData() {
        // The error view's button retries with a full reload from page 1.
        myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryData(true);
            }
        });
    }

    @Override
    public void initEvent() {
        // right_btn opens the more menu through onClick; queryData hides it while loading and
        // shows it again only after a successful response.
        myTopBar.right_btn.setOnClickListener(this);

        myPullRefresh.setHeaderView(false);
        // Only the footer listener is set here, so onFooterRefresh drives paging.
        myPullRefresh.setOnFooterRefreshListener(this);
        focusAdapter = new OtherInfoAdapter(context);
        // The header is added before setAdapter because older Android versions throw when a header
        // is added after the adapter is set.
        myListView.addHeaderView(headerView);
        myPullRefresh.setChildView(myListView);
        myListView.setAdapter(focusAdapter);
        // The scroll listener drives the title bar fade in onScroll.
        myListView.setOnScrollListener(this);

        user_update.setOnClickListener(this);
        cancle_btn.setOnClickListener(this);
        speak_btn.setOnClickListener(this);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView_Auto view) {
        // With no next page the footer spinner is simply stopped; otherwise queryData(false) keeps
        // the current pageNum so it moves on by one.
        if (!myAbst.isNextPage) {
            myPullRefresh.onFooterRefreshComplete();
        } else {
            queryData(false);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView_Auto view) {
        try {
            // A header refresh is a full reload from page 1.
            queryData(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * set top data
     */
    private void setTopData() {
        try {
            // 设置动态数据
            if (myAbst != null) {
                // The follow label is only updated when the loaded profile's uid equals the one
                // this page was opened for.
                if (uid.equals(myAbst.getUid())) {
                    if ("1".equals(myAbst.getIsfollow_friend())) {
                        up_text2.setText("取消关注");
                        up_img2.setImageResource(R.drawable.ta_quxiao);
                    } else {
                        up_text2.setText("关注");
                        up_img2.setImageResource(R.drawable.ta_guanzhu);
                    }
                }

            }
            // Example: a first load with URL "a" differs from the empty shownAvatar and is
            // displayed; a later reload returning "a" again skips the image loader.
            if (!shownAvatar.equals(myAbst.getAvatar())) {
                AppApplication.getGameImageLoader().DisplayImage(myAbst
                        .getAvatar(), user_img, R.drawable.default_round_head);
                shownAvatar = myAbst.getAvatar();
            }
            user_name.setText(myAbst.getUsername());
            myTopBar.top_title.setText(myAbst.getUsername());

            user_sex.setVisibility(View.VISIBLE);

            // An empty gender hides the icon; "0", "1" and "2" pick ta_baomi, ta_nan and ta_nv;
            // any other non-empty value keeps the background already set.
            if (StringUtils.isEmpty(myAbst.getGender())) {
                user_sex.setVisibility(View.GONE);
            } else {
                if ("0".equals(myAbst.getGender())) {
                    user_sex.setBackgroundResource(R.drawable.ta_baomi);
                } else if ("1".equals(myAbst.getGender())) {
                    user_sex.setBackgroundResource(R.drawable.ta_nan);
                } else if ("2".equals(myAbst.getGender())) {
                    user_sex.setBackgroundResource(R.drawable.ta_nv);
                }
            }

            // Each badge below is hidden when its value is empty, so only filled-in fields take
            // space in the row.
            if (StringUtils.isEmpty(myAbst.getGrouptitle())) {
                user_level.setVisibility(View.GONE);
            } else {
                user_level.setVisibility(View.VISIBLE);
                user_level.setText(myAbst.getGrouptitle());
            }
            if (StringUtils.isEmpty(myAbst.getAge())) {
                user_age.setVisibility(View.GONE);
            } else {
                user_age.setVisibility(View.VISIBLE);
                // Age is shown with the suffix "岁", e.g. "25" becomes "25岁".
                user_age.setText(myAbst.getAge() + "岁");
            }
            if (StringUtils.isEmpty(myAbst.getAffectivestatus())) {
                user_state.setVisibility(View.GONE);
            } else {
                user_state.setVisibility(View.VISIBLE);
                user_state.setText(myAbst.getAffectivestatus());
            }
            user_content.setText(myAbst.getSightml());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void queryData(boolean flags) {
        // The check and set happen under one lock, so a second call while a load is running
        // returns at once; bRunning is cleared on the UI thread after the response, or below if
        // starting the thread throws.
        synchronized (lock) {
            if (bRunning) {
                return;
            } else {
                bRunning = true;
            }
        }

        // Hiding the more button during the load keeps moreSelect from running while blackMsg and
        // myAbst are being refreshed.
        myTopBar.right_btn.setVisibility(View.GONE);

        // A full reload points the request at this page's uid, resets pageNum to 0 and clears
        // earlier data, so the increment below always requests page 1.
        if (flags) {
            myAbst.taUid = uid;
            myAbst.pageNum = 0;
            myAbst.dataClear();
        }

        // Example: a first load goes from 0 to 1, and a footer refresh then goes from 1 to 2.
        myAbst.pageNum++;

        // 转菊花
        DialogUtil.getInstance().getLoadDialog(context).show();

        try {
            // The network call blocks, so it runs on a worker thread; only the posted Runnable
            // touches views.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The request stays in myAbstList while it runs.
                    myAbstList.add(myAbst);
                    // Blocks until the response is parsed into myAbst.
                    HttpConnect.postStringRequest(myAbst);
                    // Results are handed back to the UI thread through mHandler, because views may
                    // only be changed there.
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                DialogUtil.getInstance().dismiss();
                                synchronized (lock) {
                                    bRunning = false;
                                }
                                if (!StringUtils.isList(myAbstList)) {
                                    myAbstList.remove(myAbst);
                                }
                                // The footer spinner is stopped on success and on failure alike.
                                myPullRefresh.onFooterRefreshComplete();

                                JsonErroMsg myJsonErro = new JsonErroMsg(
                                        context, myErroView);
                                // checkJson_new decides whether the response counts as success;
                                // only then are the contact, header, bottom bar and list updated.
                                if (myJsonErro.checkJson_new(myAbst)) {
                                    // 插入关系
                                    insertCon(myAbst);
                                    // 设置动态数据
                                    myTopBar.right_btn
                                            .setVisibility(View.VISIBLE);
                                    myTopBar.right_btn
                                            .setBackgroundResource(R.drawable.top_more);
                                    // "1" means this user is on the blacklist; moreSelect uses it
                                    // for its button label and toBlack for the direction of its
                                    // request.
                                    blackMsg = myAbst.getHome_black();

                                    setTopData();

                                    ta_bot_layout.setVisibility(View.VISIBLE);

                                    // 设置数据
                                    user_hearder.setVisibility(View.VISIBLE);
                                    // The branch picked by StringUtils.isList shows erro_layout
                                    // and hides the pull header instead of passing data to the
                                    // adapter.
                                    if (StringUtils.isList(myAbst.getDataList())) {
                                        erro_layout.setVisibility(View.VISIBLE);
                                        myPullRefresh
                                                .getMyListPull_to_refresh_header()
                                                .setVisibility(View.GONE);
                                    } else {
                                        erro_layout.setVisibility(View.GONE);
                                        // 设置数据
                                        focusAdapter.setData(myAbst
                                                .getDataList());
                                    }
                                } else {
                                    // A failed page rolls pageNum back, e.g. a failed page 2
                                    // returns it to 1, so the next footer refresh asks for page 2
                                    // again.
                                    myAbst.pageNum--;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }).start();
        } catch (Exception ex) {
            // If the thread could not be started, bRunning is cleared here so later loads are not
            // blocked.
            ex.printStackTrace();
            synchronized (lock) {
                bRunning = false;
            }
        }
    }

    /**
     * 插入好友
     */
    private void insertCon(OthreInfo_Abst datas) {
        // Each successful load writes the profile as one contact with isfrend "1", storing the
        // avatar URL in the remark field; any failure is only logged.
        try {
            ArrayList<ECContacts> objects = new ArrayList<ECContacts>();
            ECContacts contacts = new ECContacts();
            contacts.setContactid(datas.getUid());
            contacts.setRemark(datas.getAvatar());
            contacts.setNickname(datas.getUsername());
            contacts.setAffectivestatus(datas.getAffectivestatus());
            contacts.setSightml(datas.getSightml());
            contacts.setAge(datas.getAge());
            contacts.setGender(datas.getGender());
            contacts.setIsfrend("1");
            objects.add(contacts);
            ContactSqlManager.insertContacts(objects);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Statue_Abst statue_abst;
    private Object statuesLock = new Object();
    private boolean statuesRunning = false;
    private ErroView ev = null;

    public void statues() {
        // While a follow request is pending, another tap shows a wait message and sends nothing.
        synchronized (statuesLock) {
            if (statuesRunning) {
                toastMy.toshow("亲！服务器响应中,请稍后再试!");
                return;
            } else {
                statuesRunning = true;
            }
        }

        statue_abst = new Statue_Abst();
        statue_abst.setFriend_id(myAbst.getUid());

        // The direction comes from the current label: "关注" sends add_friend, while any other text,
        // such as "取消关注", sends delete_friend.
        if ("关注".equals(up_text2.getText().toString())) { // 关注
            statue_abst.setType("add_friend");
        } else { // 取消关注
            statue_abst.setType("delete_friend");
        }

        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    myAbstList.add(statue_abst);
                    HttpConnect.postStringRequest(statue_abst);
                    // The result is handled on the UI thread, where statuesRunning is cleared
                    // first so the button works again whatever the outcome.
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                synchronized (statuesLock) {
                                    statuesRunning = false;
                                }
                                if (!StringUtils.isList(myAbstList)) {
                                    myAbstList.remove(statue_abst);
                                }
                                myPullRefresh.onFooterRefreshComplete();

                                JsonErroMsg myJsonErro = new JsonErroMsg(
                                        context, ev);
                                // On success the label is not changed directly; the broadcast
                                // below reaches friendReceiver, which updates it for this uid.
                                if (myJsonErro.checkJson_new(statue_abst)) {
                                    Intent updateIntent = new Intent();
                                    updateIntent.setAction("broad_update_guangzhu_state");
                                    updateIntent.putExtra("uid", myAbst.getUid());
                                    // The label has not changed yet at this point, so "关注" still
                                    // means the request was add_friend and the new state is "1".
                                    if ("关注".equals(up_text2.getText().toString())) { // 关注
                                        updateIntent.putExtra("isfollow_friend", "1");
                                        toastMy.toshow("关注成功");
                                    } else { // 取消关注
                                        updateIntent.putExtra("isfollow_friend", "0");
                                        toastMy.toshow("取消关注成功");
                                    }
                                    // The broadcast carries the uid and the new state;
                                    // friendReceiver, registered in onStart, applies it to this
                                    // page's label.
                                    sendBroadcast(updateIntent);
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
            synchronized (statuesLock) {
                statuesRunning = false;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int arg1) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // Fades the title bar in as the header scrolls out of view.
        if (user_hearder != null) {
            int t = getScrollY(view);
            // t is the scroll distance from getScrollY, measured in pixels from the top of the
            // list.
            if (t >= 0) {
                // Example: a 600 px header with pageMargin 144 gives lHeight 456; before layout
                // the height is 0, so lHeight is negative and any t takes the opaque branch.
                int lHeight = user_hearder.getHeight() - pageMargin;
                if (t <= lHeight) {
                    myTopBar.bottom_line.setVisibility(View.GONE);

                    // Example: t = 228 with lHeight 456 gives 228/456*255 = 127.5, which truncates
                    // to alpha 127, about half opaque.
                    int progress = (int) (new Float(t) / new Float(lHeight) * 255);

                    // The title bar's background alpha runs from 0 at the top to 255 at lHeight.
                    myTopBar.bg_top.getBackground().setAlpha(progress);
                    myTopBar.back_txt.setBackgroundResource(R.drawable.top_back);
                    myTopBar.back_txt.setTextColor(getResources().getColor(R.color.white));

                    myTopBar.right_btn.setBackgroundResource(R.drawable.top_more);
                    // TeamUtils.isWhile selects dark grey (51,51,51) title text; otherwise the
                    // text is white, at the same alpha as the background.
                    if (TeamUtils.isWhile())
                        myTopBar.top_title.setTextColor(Color.argb(progress, 51, 51, 51));
                    else
                        myTopBar.top_title.setTextColor(Color.argb(progress, 255, 255, 255));
                } else {
                    // Past the threshold the bar is fully opaque; in the isWhile case the bottom
                    // line is shown and the blue back and more icons with the font_2 color are
                    // used.
                    myTopBar.bg_top.getBackground().setAlpha(255);
                    if (TeamUtils.isWhile()) {
                        myTopBar.bottom_line.setVisibility(View.VISIBLE);
                        myTopBar.right_btn.setBackgroundResource(R.drawable.top_more_blue);
                        myTopBar.back_txt.setBackgroundResource(R.drawable.top_back_blue);
                        myTopBar.back_txt.setTextColor(getResources().getColor(R.color.font_2));

                        myTopBar.top_title.setTextColor(Color.argb(255, 51, 51, 51));
                    } else {
                        myTopBar.top_title.setTextColor(Color.argb(255, 255, 255, 255));
                    }
                }
            }
        }
    }

    private int getScrollY(AbsListView view) {
        // With no child laid out yet, the scroll distance is taken as 0.
        View c = view.getChildAt(0);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = c.getTop();

        int headerHeight = 0;
        // Once the header row has left the screen, the header height minus pageMargin is added for
        // it.
        if (firstVisiblePosition >= 1) {
            headerHeight = user_hearder.getHeight() - pageMargin;
        }

        // Rows above are assumed to match the height of the first visible child. Example: position
        // 0 with top -228 gives 228; position 3 with child height 100, top -40 and header 600
        // gives 40 + 300 + 456 = 796.
        return -top + firstVisiblePosition * c.getHeight() + headerHeight;
    }

    private String blackMsg;

    /**
     * 弹出更多
     */
    private void moreSelect() {
        final Dialog dog;
        // A bottom sheet dialog with the dialog_2 style, as wide as windowWidth and anchored to
        // the bottom edge.
        Dialog reNameDialog = new Dialog(context, R.style.dialog_2);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View jubaos_view = inflater.inflate(R.layout.bottom_common_pop, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams localLayoutParams = reNameDialog.getWindow()
                .getAttributes();
        localLayoutParams.gravity = Gravity.BOTTOM;
        reNameDialog.onWindowAttributesChanged(localLayoutParams);
        // addContentView is used with explicit params so the sheet spans windowWidth instead of
        // the content's own width.
        reNameDialog.addContentView(jubaos_view, params);// 此处可以设置dialog显示的View
        reNameDialog.setCanceledOnTouchOutside(true);
        reNameDialog.show();// 显示对话框
        // dog is a final copy of the dialog, so the click listeners below can dismiss it.
        dog = reNameDialog;

        Button btn1 = (Button) jubaos_view.findViewById(R.id.btn1);
        btn1.setText("举报");

        Button btn2 = (Button) jubaos_view.findViewById(R.id.btn2);
        // The label reflects blackMsg as last set by queryData or toBlack.
        if ("1".equals(blackMsg)) {
            btn2.setText("取消黑名单");
        } else {
            btn2.setText("加入黑名单");
        }

        ((Button) jubaos_view.findViewById(R.id.btn3)).setVisibility(View.GONE);

        Button btn_cancle = (Button) jubaos_view.findViewById(R.id.btn_cancle);
        btn_cancle.setText("取消");

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {// 举报
                if (dog != null) {
                    dog.dismiss();
                }
                if (!NetHelp.isNetworkConn()) {
                    Toast.makeText(
                            context,
                            context.getResources().getText(
                                    R.string.erro_no_net).toString(),
                            Toast.LENGTH_SHORT).show();
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(500);
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        toastMy.toshow("举报成功");
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {// 黑名单
                if (dog != null) {
                    dog.dismiss();
                }
                // Without a network connection a toast is shown and no request is made.
                if (!NetHelp.isNetworkConn()) {
                    Toast.makeText(
                            context,
                            context.getResources().getText(
                                    R.string.erro_no_net).toString(),
                            Toast.LENGTH_SHORT).show();
                } else {
                    toBlack();
                }
            }
        });

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (dog != null) {
                    dog.dismiss();
                }
            }
        });
    }

    private BeBlack bmyAbst;
    public Object beBlacklock = new Object();
    public boolean beBlackbRunning = false;

    private void toBlack() {
        String msg;
        // The request asks for the opposite of the current state: "1" (blacklisted) sends "0", and
        // anything else sends "1".
        if ("1".equals(blackMsg)) {
            msg = "0";
        } else {
            msg = "1";
        }
        bmyAbst = new BeBlack(msg, myAbst.getUid());
        // A second request while one is pending is refused with a toast.
        synchronized (beBlacklock) {
            if (beBlackbRunning) {
                toastMy.toshow("服务器响应中...");
                return;
            } else {
                beBlackbRunning = true;
            }
        }

        if ("1".equals(blackMsg)) {
            toastMy.toshow("取消黑名单...");
        } else {
            toastMy.toshow("加入黑名单中...");
        }

        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpConnect.postStringRequest(bmyAbst);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (beBlacklock) {
                                beBlackbRunning = false;
                            }
                            try {
                                // erroCode 0 counts as success and flips blackMsg, so the next
                                // moreSelect shows the opposite label; otherwise the server's
                                // errMsg is shown.
                                if (bmyAbst.erroCode == 0) {
                                    if ("1".equals(blackMsg)) {
                                        toastMy.toshow("取消黑名单成功！");
                                        blackMsg = "0";
                                    } else {
                                        toastMy.toshow("加入黑名单成功！");
                                        blackMsg = "1";
                                    }
                                } else {
                                    ToastUtil.showMessage(bmyAbst.errMsg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }).start();
        } catch (Exception ex) {
            // If the thread could not be started, beBlackbRunning is cleared so the menu action
            // works again.
            ex.printStackTrace();
            synchronized (beBlacklock) {
                beBlackbRunning = false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches taps from right_btn, cancle_btn and speak_btn, which initEvent registers with
        // this activity.
        switch (v.getId()) {
            case R.id.right_btn:
                moreSelect();
                break;
            case R.id.cancle_btn: // 关注或取消关注
                // A follow or unfollow needs a network connection; without one only a toast
                // appears.
                if (!NetHelp.isNetworkConn()) {
                    Toast.makeText(
                            context,
                            context.getResources().getText(
                                    R.string.erro_no_net).toString(),
                            Toast.LENGTH_SHORT).show();
                } else {
                    statues();
                }
                break;
            case R.id.speak_btn: // 聊天
                // 专门用于界面栈管理，销毁ChatRoomActivity页面
                AppApplication.getInstance().closeOneActivity(
                        "ChatRoomActivity");
                // Builds the chat partner from the last loaded profile; the intent carries the
                // username, the uid as "recipients" and the whole bean as the serializable "ibean"
                // extra.
                NearPersonListBean ibean = new NearPersonListBean();
                ibean.setUid(myAbst.getUid());
                ibean.setUsername(myAbst.getUsername());
                ibean.setAvatar(myAbst.getAvatar());
                ibean.setAffectivestatus(myAbst.getAffectivestatus());
                ibean.setAge(myAbst.getAge());
                ibean.setSightml(myAbst.getSightml());
                ibean.setGender(myAbst.getGender());
                Intent intent = new Intent(context, ChatRoomActivity.class);
                intent.putExtra("contact_user", ibean.getUsername());
                intent.putExtra("recipients", ibean.getUid());
                Bundle bs = new Bundle();
                bs.putSerializable("ibean", ibean);
                intent.putExtras(bs);
                startActivity(intent);
                break;
        }
    }
}
