/*
 * Shows another user's profile and lets the viewer open a chat with them, accept or reject their
 * pending friend request, or delete them as a friend. The activity always starts in mode 3:
 * changeShow reveals the posts and circle panels, settles which uid to query and calls queryData.
 * queryData sends a NearPerson_Abst request on a worker thread. Back on the main thread through
 * mHandler, it swaps ibean for the server's bean, picks mode 0 or 1 from isfriends and calls
 * changeShow again, which fills the views through initUser. Each friend action follows the same
 * pattern: a request on a new thread, a result handled in a posted Runnable, then updates to the
 * static lists in UserCenterFragment and GetNewfriendsActivity and to the local contact table
 * through ContactSqlManager.
 */
package com.brivotra.near.acty;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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

import com.pridania.app.AppApplication;
import com.obnomex.convinient.util.DialogUtil;
import com.melmevio.IndexPageActivity;
import com.brivotra.activity.PersonInfo_OtherPostsActivity;
import com.brivotra.activity.WFX_MyActivity;
import com.brivotra.app.BaseActivity;
import com.brivotra.fragment.UserCenterFragment;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.RoundImageView;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.near.bean.GetFriendBean;
import com.brivotra.near.bean.NearPersonListBean;
import com.brivotra.near.chatting.ContactSqlManager;
import com.brivotra.near.chatting.ECContacts;
import com.brivotra.near.info.AddFriend;
import com.brivotra.near.info.ClearNewFriend;
import com.brivotra.near.info.NearPerson_Abst;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;

public class NearPersonMsg_Acty extends BaseActivity {

    /**
     * Bean for the user being shown. It starts as the "ibean" intent extra and is replaced by the
     * server result in queryData. Click handlers and request callbacks read this field only when
     * they run, so they always see the latest bean.
     */
    private NearPersonListBean ibean;
    private RoundImageView pdr_riv_head;
    private TextView near_username, uid_txt, zctime_txt, qgzt_txt, qianming_txt,
            near_icon, near_sexage, near_publishdistance, near_publishtime, note;// 昵称 age
    private LinearLayout near_sexbg, juli_ly;
    private View near_publishline;
    private LinearLayout addPerson_Layout, sendMsg_Layout, jsjj_layout;
    private TextView jsjj_jieshou_btn, jsjj_jujue_btn;
    /**
     * Request object shared by actData and delData. Their posted callbacks read this field rather
     * than a local, so each callback sees whichever request last assigned it.
     */
    private AddFriend myInfo;
    private TextView isblack;
    private TextView yzxx_txt;
    private FrameLayout yzxx_layout;
    /**
     * Display mode read by changeShow. In this class it is only ever set to 3 (on entry), 0
     * (isfriends is "1") or 1 (any other isfriends value). Mode 2 shares the 0/1 branch but is
     * never assigned here.
     */
    private int numType;
    /**
     * Created while the activity is constructed on the main thread, so Runnables posted to it from
     * worker threads run on the UI thread, where the views may be touched.
     */
    public Handler mHandler = new Handler();
    /**
     * Uid sent in the profile query and used by insertCon as the contact id. Only the mode-3
     * branch of changeShow assigns it.
     */
    private String user_uid = "";
    /**
     * Query request built in changeShow. After HttpConnect.postStringRequest returns, it holds the
     * parsed result that getMyBean hands back.
     */
    private NearPerson_Abst myAbst;
    private boolean ischat;
    // 状态：0-好友 1-陌生人 2-黑名单 3-（附近、他人主页）
    private RelativeLayout layout_his_biu, layout_his_thread;
    private ImageView near_imag1, near_imag2, near_imag3;
    private TextView text_thread_content, text_biu_default;
    private View view_his_biu, view_his_thread, view_his_blank;// 只有他人主页显示
    private String noteText;// 标签

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.near_userinfo);
        // Starting in mode 3 sends the first changeShow down the query branch. The friend/stranger
        // layout is chosen only after the server answers.
        numType = 3;
        Log.i("ccc", "numType=="+numType);
        ischat = getIntent().getBooleanExtra("ischat", false);
        noteText = getIntent().getStringExtra("noteText");
        // ibean is still null at this point, so nothing set up here may read it right away. The
        // click listeners in initEvent read it only when tapped.
        initAll();
        // If this extra is missing, ibean stays null. In that case the mode-3 branch works only
        // when a "user_uid" extra is supplied, because its fallback calls ibean.getUid().
        ibean = (NearPersonListBean) getIntent().getSerializableExtra("ibean");
        changeShow();
    }

    @Override
    public void initView() {
        myTopBar = (TopBarCommonView) findViewById(R.id.myTopBar);
        isblack = (TextView) findViewById(R.id.isblack);
        // The submit button starts hidden and the 0/1/2 branch of changeShow hides it again. It is
        // the only way to open the shanXuan dialog.
        myTopBar.tv_submit.setVisibility(View.GONE);
        near_publishline = findViewById(R.id.near_publishline);
        pdr_riv_head = (RoundImageView) findViewById(R.id.pdr_riv_head);
        near_username = (TextView) findViewById(R.id.near_username);
        near_sexbg = (LinearLayout) findViewById(R.id.near_sexbg);
        near_icon = (TextView) findViewById(R.id.near_icon);
        near_sexage = (TextView) findViewById(R.id.near_sexage);
        near_publishdistance = (TextView) findViewById(R.id.near_publishdistance);
        near_publishtime = (TextView) findViewById(R.id.near_publishtime);

        yzxx_layout = (FrameLayout) findViewById(R.id.yzxx_layout);
        yzxx_txt = (TextView) findViewById(R.id.yzxx_txt);
        uid_txt = (TextView) findViewById(R.id.uid_txt);
        zctime_txt = (TextView) findViewById(R.id.zctime_txt);
        qgzt_txt = (TextView) findViewById(R.id.qgzt_txt);
        qianming_txt = (TextView) findViewById(R.id.qianming_txt);
        juli_ly = (LinearLayout) findViewById(R.id.juli_ly);

        addPerson_Layout = (LinearLayout) findViewById(R.id.addPerson_Layout);
        note = (TextView) findViewById(R.id.note);
        sendMsg_Layout = (LinearLayout) findViewById(R.id.sendMsg_Layout);
        jsjj_layout = (LinearLayout) findViewById(R.id.jsjj_layout);
        jsjj_jieshou_btn = (TextView) findViewById(R.id.jsjj_jieshou_btn);
        jsjj_jujue_btn = (TextView) findViewById(R.id.jsjj_jujue_btn);
        myErroView = (ErroView) findViewById(R.id.myErroView);
        // 他人主页新增
        layout_his_biu = (RelativeLayout) findViewById(R.id.layout_his_biu);
        layout_his_thread = (RelativeLayout) findViewById(R.id.layout_his_thread);
        near_imag1 = (ImageView) findViewById(R.id.near_imag1);
        near_imag2 = (ImageView) findViewById(R.id.near_imag2);
        near_imag3 = (ImageView) findViewById(R.id.near_imag3);
        text_thread_content = (TextView) findViewById(R.id.text_thread_content);
        text_biu_default = (TextView) findViewById(R.id.text_biu_default);
        view_his_biu = findViewById(R.id.view_his_biu);
        view_his_thread = findViewById(R.id.view_his_thread);
        view_his_blank = findViewById(R.id.view_his_blank);
    }

    @Override
    public void initViewData() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent() {
        myTopBar.tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 弹出选择框
                shanXuan();
            }
        });
        addPerson_Layout.setOnClickListener(this);
        sendMsg_Layout.setOnClickListener(this);
        jsjj_jieshou_btn.setOnClickListener(this);
        jsjj_jujue_btn.setOnClickListener(this);
        // The retry button on the error view re-runs queryData. That method's bRunning guard
        // ignores taps while a query is still in flight.
        myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                queryData();
            }
        });
        // 打开Ta的坛友圈
        layout_his_biu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A tap does nothing when the circle list is missing or empty. Otherwise it opens
                // WFX_MyActivity for this user's uid under the title "Ta的坛友圈".
                if (ibean.getFriends_circle() == null || ibean.getFriends_circle().size() == 0) {
                } else {
                    Intent intent = new Intent(context, WFX_MyActivity.class);
                    intent.putExtra("user_uid", ibean.getUid());
                    intent.putExtra("titles", "Ta的坛友圈");
                    startActivity(intent);
                }
            }
        });
        // 弹出他的帖子
        layout_his_thread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Same rule as the circle panel: a null or empty subject ignores the tap;
                // otherwise PersonInfo_OtherPostsActivity opens for this uid.
                if (ibean.getSubject() == null || ibean.getSubject().length() == 0) {
                } else {
                    Intent intent = new Intent(context,
                            PersonInfo_OtherPostsActivity.class);
                    intent.putExtra("uid", ibean.getUid());
                    intent.putExtra("titles", "Ta的帖子");
                    startActivity(intent);
                }
            }
        });
    }

    // numType 0-好友 1-陌生人 2-黑名单
    public void changeShow() {
        // insertCon runs at the top of every pass. On the first pass user_uid still holds its
        // initial value, because case 3 assigns it further down. So the contact row is written on
        // the second pass, from the server's bean.
        insertCon(ibean);
        switch (numType) {
        // 好友与黑名单显示
        case 0:
        // Friend, stranger and blacklist modes share one layout: chat button shown, and the add
        // button, accept/reject bar, menu button and distance row all hidden.
        case 1:
        case 2:
            // 隐藏编辑页
            sendMsg_Layout.setVisibility(View.VISIBLE);
            addPerson_Layout.setVisibility(View.GONE);
            jsjj_layout.setVisibility(View.GONE);
            myTopBar.tv_submit.setVisibility(View.GONE);
            juli_ly.setVisibility(View.GONE);
            initUser();
            break;
        case 3:
            // 他人主页显示BIU,帖子，隐藏
            layout_his_biu.setVisibility(View.VISIBLE);
            layout_his_thread.setVisibility(View.VISIBLE);
            view_his_biu.setVisibility(View.VISIBLE);
            view_his_thread.setVisibility(View.VISIBLE);
            view_his_blank.setVisibility(View.VISIBLE);
            // An explicit "user_uid" extra wins over the bean's uid. For example, with no extra
            // and a bean uid of "42", the query is sent for "42".
            user_uid = getIntent().getStringExtra("user_uid");
            if (StringUtils.isEmpty(user_uid)) {
                user_uid = ibean.getUid();
            }
            myAbst = new NearPerson_Abst();
            myAbst.setUser_uid(user_uid);
            // Calling changeShow again from the query callback does not loop, because that
            // callback first sets numType to 0 or 1, which skips this branch.
            queryData();
            break;
        }
    }

    private void initUser() {
        // Copies ibean's fields into the profile views, and does nothing when ibean is null. Empty
        // or null optional fields either hide their view or fall back to another value.
        if (ibean != null) {
            String username = ibean.getUsername();
            if (StringUtils.isEmpty(username)) {
                // A missing nickname shows the uid instead, so the title line is never blank while
                // a uid exists.
                username = ibean.getUid();
            }
            near_username.setText(username);
            AppApplication.getGameImageLoader().DisplayImage(
                    ibean.getAvatar(), pdr_riv_head,
                    R.drawable.img_default_gc_normal);
            // With no distance, both the divider line and the distance text are hidden. Otherwise
            // "km" is appended, so "1.5" shows as "1.5km".
            if (StringUtils.isEmpty(ibean.getDistance())) {
                near_publishline.setVisibility(View.GONE);
                near_publishdistance.setVisibility(View.GONE);
            } else {
                near_publishdistance.setText(ibean.getDistance() + "km");
            }
            near_publishtime.setText(ibean.getDatetime());
            // Gender "0" gets the grey secret badge and "1" the blue male badge. Any other value,
            // null included, falls to the red female badge.
            if ("0".equals(ibean.getGender()))// 非男非女,
            {
                near_sexbg.setBackgroundResource(R.drawable.sex_border_gray);
                near_icon.setBackgroundResource(R.drawable.sex_baomi);
            } else if ("1".equals(ibean.getGender())) {
                near_sexbg.setBackgroundResource(R.drawable.sex_border_blue);
                near_icon.setBackgroundResource(R.drawable.sex_boy);
            } else {
                near_sexbg.setBackgroundResource(R.drawable.sex_border_red);
                near_icon.setBackgroundResource(R.drawable.sex_girl);
            }
            if (StringUtils.isEmpty(ibean.getAge())) {
                near_sexage.setVisibility(View.GONE);
            } else {
                near_sexage.setVisibility(View.VISIBLE);
                near_sexage.setText(ibean.getAge());
            }
            uid_txt.setText(ibean.getUid());
            zctime_txt.setText(ibean.getRegdate());
            qgzt_txt.setText(ibean.getAffectivestatus());
            qianming_txt.setText(ibean.getSightml());
            note.setText(noteText);
            // 他人动态界面
            if (ibean.getSubject() != null) {
                if (ibean.getSubject().length() == 0) {
                    text_thread_content.setText("暂无内容");
                } else {
                    text_thread_content.setText(ibean.getSubject());
                }
            }
            if (ibean.getFriends_circle() != null) {
                // Lists of zero to three images each set the three thumbnails explicitly. A longer
                // list matches no case and leaves their visibility as it was. text_biu_default is
                // only ever made visible here, never hidden.
                switch (ibean.getFriends_circle().size()) {
                case 0:
                    near_imag1.setVisibility(View.GONE);
                    near_imag2.setVisibility(View.GONE);
                    near_imag3.setVisibility(View.GONE);
                    text_biu_default.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    near_imag1.setVisibility(View.VISIBLE);
                    near_imag2.setVisibility(View.GONE);
                    near_imag3.setVisibility(View.GONE);
                    AppApplication.getGameImageLoader()
                            .DisplayImage(
                                    ibean.getFriends_circle().get(0),near_imag1,R.drawable.estate_default);
                    break;
                case 2:
                    near_imag1.setVisibility(View.VISIBLE);
                    near_imag2.setVisibility(View.VISIBLE);
                    near_imag3.setVisibility(View.GONE);
                    AppApplication.getGameImageLoader()
                            .DisplayImage(
                                    ibean.getFriends_circle().get(0),near_imag1,R.drawable.estate_default);
                    AppApplication.getGameImageLoader()
                            .DisplayImage(
                                    ibean.getFriends_circle().get(1),near_imag2,R.drawable.estate_default);
                    break;
                case 3:
                    near_imag1.setVisibility(View.VISIBLE);
                    near_imag2.setVisibility(View.VISIBLE);
                    near_imag3.setVisibility(View.VISIBLE);
                    AppApplication.getGameImageLoader()
                            .DisplayImage(ibean.getFriends_circle().get(0),near_imag1,R.drawable.estate_default);
                    AppApplication.getGameImageLoader()
                            .DisplayImage(ibean.getFriends_circle().get(1),near_imag2,R.drawable.estate_default);
                    AppApplication.getGameImageLoader()
                            .DisplayImage(ibean.getFriends_circle().get(2),near_imag3,R.drawable.estate_default);
                    break;
                }
            }
        }
    }

    // 打开网络协议
    public void queryData() {
        // The lock-protected bRunning flag lets only one query run at a time. A second call while
        // one is pending returns at once, without showing the loading dialog.
        synchronized (lock) {
            if (bRunning) {
                return;
            }
            bRunning = true;
        }
        // The loading dialog opens before the worker thread starts. The posted Runnable dismisses
        // it whether or not the JSON check passes.
        DialogUtil.getInstance().getLoadDialog(context).show();
        try {
            myErroView.setVisibility(View.GONE);
            myErroView.pauGif();
                new Thread(new Runnable() {
                    public void run() {
                        // The request is listed in myAbstList before the blocking call. The
                        // main-thread callback removes it again, guarded by StringUtils.isList.
                        myAbstList.add(myAbst);
                        // Blocking network call on the worker thread. Its result is stored in
                        // myAbst, which the posted Runnable then reads on the UI thread.
                        HttpConnect.postStringRequest(myAbst);
                        mHandler.post(new Runnable() {
                            public void run() {
                                try {
                                    synchronized (lock) {
                                        // The flag is cleared before anything else in the
                                        // callback, so an exception later in the handler still
                                        // leaves queryData callable for a retry.
                                        bRunning = false;
                                    }
                                    DialogUtil.getInstance().dismiss();
                                    if (!StringUtils.isList(myAbstList)) {
                                        myAbstList.remove(myAbst);
                                    }
                                    JsonErroMsg myJsonErro = new JsonErroMsg(context,
                                            myErroView);
                                    // When the check fails, JsonErroMsg is handed myErroView.
                                    // numType stays 3 and the layout is not switched.
                                    if (myJsonErro.checkJson_new(myAbst)) {
                                        ibean = myAbst
                                                .getMyBean();
                                        // "isblack": 0,
                                        if (ibean.getIsblack().equals("1"))// 黑名单
                                        {
                                            isblack.setVisibility(View.VISIBLE);
                                        }
                                        // "isfriends": 1,
                                        if ("1".equals(ibean.getIsfriends()))// 编辑页
                                        {
                                            numType = 0;
                                        } else {
                                            numType = 1;
                                        }
                                        changeShow();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }).start();
        } catch (Exception ex) {
            // This catch covers only the setup before and including the thread start. It clears
            // the flag so later queries are not blocked.
            ex.printStackTrace();
            synchronized (lock) {
                bRunning = false;
            }
        }
    }

    /** 弹出选择对话框 */
    @SuppressWarnings("deprecation")
    private void shanXuan() {
        // Builds a bottom-anchored menu dialog as wide as windowWidth, with one "加入黑名单" action and
        // a cancel button. Tapping outside closes it.
        final Dialog reNameDialog = new Dialog(context, R.style.dialog_2);
        View jubaos_view = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.item_near_pop, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams localLayoutParams = reNameDialog.getWindow()
                .getAttributes();
        localLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        // The gravity change reaches the window only through onWindowAttributesChanged, which is
        // why the attributes object is passed back after editing.
        reNameDialog.onWindowAttributesChanged(localLayoutParams);
        reNameDialog.addContentView(jubaos_view, params);
        reNameDialog.setCanceledOnTouchOutside(true);

        reNameDialog.show();
        final Dialog dog = reNameDialog;
        ((TextView) jubaos_view.findViewById(com.quanonix.one.R.id.title)).setText("选择");
        Button item_popupwindows_camera1 = (Button) jubaos_view
                .findViewById(R.id.item_popupwindows_camera1);
        item_popupwindows_camera1.setText("加入黑名单");
        Button item_popupwindows_camera2 = (Button) jubaos_view
                .findViewById(R.id.item_popupwindows_camera2);
        // The second button and its layout2 row are hidden, leaving one action. That action gets
        // the bottom-rounded selector background.
        item_popupwindows_camera2.setVisibility(View.GONE);
        jubaos_view.findViewById(R.id.layout2).setVisibility(View.GONE);
        item_popupwindows_camera1
                .setBackgroundResource(R.drawable.btn_white_gray_selector_yuan_bottom);
        Button item_popupwindows_cancel = (Button) jubaos_view
                .findViewById(R.id.item_popupwindows_cancel);
        item_popupwindows_cancel.setText("取消");

        item_popupwindows_camera1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 加入黑名单
                if (dog != null) {
                    dog.dismiss();
                }
                // The dialog is dismissed before dispatching, so jb runs with no menu on screen.
                jb(1);
            }
        });
        item_popupwindows_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 取消
                if (dog != null) {
                    dog.dismiss();
                }
            }
        });
    }

    public void jb(int nums) {
        // Only code 0 is handled: it deletes the friend through delData with a null message. Any
        // other value, including the 1 sent by shanXuan, matches no case and does nothing.
        switch (nums) {
        case 0:
            // 删除好友
            delData(null, ibean.getUid());
            break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.addPerson_Layout:
            Intent intent = new Intent(context, Near_FriendyzActy.class);
            // Opens the request screen with "isyzh" set to "0" and the target uid.
            intent.putExtra("isyzh", "0");
            intent.putExtra("uid", ibean.getUid());
            startActivity(intent);
            break;
        case R.id.sendMsg_Layout:
            // When this page was opened from a chat (the "ischat" extra), finishing goes back to
            // that chat instead of stacking a new ChatRoomActivity.
            if (ischat) {
                finish();
            } else {
                Intent intent1 = new Intent(context, ChatRoomActivity.class);
                intent1.putExtra("contact_user", ibean.getUsername());
                intent1.putExtra("recipients", ibean.getUid());
                Bundle bs = new Bundle();
                bs.putSerializable("ibean", ibean);
                intent1.putExtras(bs);
                startActivity(intent1);
                // The profile closes after the chat starts, so going back from the chat skips this
                // page.
                finish();
            }
            break;
        case R.id.jsjj_jieshou_btn:
            Log.i("ccc", ibean.getUid());
            // Concatenating with "" turns a null uid into the string "null" rather than passing
            // null on.
            actData(null, ibean.getUid()+"");
            break;
        case R.id.jsjj_jujue_btn:
            gotoClear(ibean.getUid());
            break;
        }
    }

    public void actData(final String msg, final String uid) {
        // Accepts a friend request from uid. On success it records the contact locally, adds them
        // to the friend list and marks their new-friends entry as friended. On failure it only
        // shows the server's error message, or "亲！请求出错！" when that is empty.
        DialogUtil.getInstance().getLoadDialog(context).show();
        try {
                new Thread(new Runnable() {
                    public void run() {
                        toastMy = new Toast_Dialog_My(NearPersonMsg_Acty.this);
                        myInfo = new AddFriend(uid, msg,
                                "add");
                        HttpConnect.postStringRequest(myInfo);
                        mHandler.post(new Runnable() {
                            public void run() {
                                DialogUtil.getInstance().dismiss();
                                try {
                                    // Any non-zero erroCode counts as failure. The activity stays
                                    // open so the user can try again.
                                    if (myInfo.erroCode != 0) {
                                        toastMy.toshow(
                                                StringUtils.isEmpty(myInfo.errMsg) ? "亲！请求出错！"
                                                        : myInfo.errMsg);
                                    } else {
                                        toastMy.toshow("添加成功");
                                        // 本地数据库交互
                                        ArrayList<ECContacts> objects = new ArrayList<ECContacts>();
                                        ECContacts contacts = new ECContacts();
                                        contacts.setContactid(ibean.getUid());
                                        contacts.setRemark(ibean.getAvatar());
                                        contacts.setNickname(ibean.getUsername());
                                        contacts.setAffectivestatus(ibean.getAffectivestatus());
                                        contacts.setSightml(ibean.getSightml());
                                        contacts.setAge(ibean.getAge());
                                        contacts.setRegdate(ibean.getRegdate());
                                        contacts.setGender(ibean.getGender());
                                        contacts.setIsfrend("0");
                                        objects.add(contacts);
                                        ContactSqlManager.insertContacts(objects);
                                        GetFriendBean bean = new GetFriendBean();
                                        bean.setAvatar(ibean.getAvatar());
                                        bean.setUsername(ibean
                                                .getUsername());
                                        bean.setUid(ibean.getUid());
                                        // The new friend is appended to the static friend list
                                        // with no duplicate check.
                                        UserCenterFragment.names.add(bean);
                                        // Only the first entry whose fuid matches is updated.
                                        // Setting i to size ends the loop after the match.
                                        for (int i = 0; i < GetNewfriendsActivity.names.size(); i++)
                                            if (GetNewfriendsActivity.names
                                                    .get(i).getFuid()
                                                    .equals(ibean.getUid())){
                                                GetNewfriendsActivity.names
                                                        .get(i).setIsFriend("1");
                                                GetNewfriendsActivity.needfresh = true;
                                                i = GetNewfriendsActivity.names
                                                        .size();
                                            }
                                        // finish runs only on success; on error the callback
                                        // leaves the page open.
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
        }
    }

    public void delData(final String msg, final String uid) {
        // Sends the "ignore" action for uid. On success it removes the user from both static
        // lists, rewrites the local contact row and opens IndexPageActivity.
        DialogUtil.getInstance().getLoadDialog(context).show();
        try {
                new Thread(new Runnable() {
                    public void run() {
                        toastMy = new Toast_Dialog_My(NearPersonMsg_Acty.this);
                        myInfo = new AddFriend(uid, null,
                                "ignore");
                        HttpConnect.postStringRequest(myInfo);
                        mHandler.post(new Runnable() {
                            public void run() {
                                DialogUtil.getInstance().dismiss();
                                try {
                                    if (myInfo.erroCode != 0) {
                                        toastMy.toshow(
                                                StringUtils.isEmpty(myInfo.errMsg) ? "亲！请求出错！"
                                                        : myInfo.errMsg);
                                    } else {
                                        // Friend-list removal matches on the uid parameter. The
                                        // first match is removed and the loop ends by jumping i to
                                        // size.
                                        if(!StringUtils.isList(UserCenterFragment.names)){
                                            for (int i = 0; i<UserCenterFragment.names.size(); i++){
                                                String cuid = UserCenterFragment.names.get(i).getUid();
                                                if(cuid.equals(uid)){
                                                    UserCenterFragment.names.remove(i);
                                                    i= UserCenterFragment.names.size();
                                                }
                                            }
                                        }
                                        // New-friends removal matches on ibean's uid, not the
                                        // parameter. jb passes ibean's uid, so both lists are
                                        // filtered by the same id.
                                        if(!StringUtils.isList(GetNewfriendsActivity.names)){
                                            for(int i=0;i<GetNewfriendsActivity.names.size(); i++)
                                                if (GetNewfriendsActivity.names
                                                        .get(i).getFuid()
                                                        .equals(ibean.getUid())){
                                                    GetNewfriendsActivity.names.remove(i);
                                                    GetNewfriendsActivity.needfresh = true;
                                                    i = GetNewfriendsActivity.names
                                                            .size();
                                            }
                                        }
                                        // 本地数据库交互
                                        ArrayList<ECContacts> objects = new ArrayList<ECContacts>();
                                        ECContacts contacts = new ECContacts();
                                        contacts.setContactid(ibean.getUid());
                                        contacts.setRemark(ibean.getAvatar());
                                        contacts.setNickname(ibean.getUsername());
                                        contacts.setAffectivestatus(ibean.getAffectivestatus());
                                        contacts.setSightml(ibean.getSightml());
                                        contacts.setAge(ibean.getAge());
                                        contacts.setRegdate(ibean.getRegdate());
                                        contacts.setGender(ibean.getGender());
                                        // The contact row is kept and rewritten with isfrend "1",
                                        // not deleted from the local table.
                                        contacts.setIsfrend("1");
                                        objects.add(contacts);
                                        ContactSqlManager.insertContacts(objects);
                                        toastMy.toshow("好友已删除");
                                        // IndexPageActivity starts without finishing this
                                        // activity, so this profile stays on the back stack.
                                        startActivity(new Intent(NearPersonMsg_Acty.this,
                                                IndexPageActivity.class));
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
        }
    }

    // 从新朋友移除
    protected void gotoClear(final String uid) {
        // Rejects uid's pending request through ClearNewFriend. On success it drops that user from
        // the new-friends list and closes the page.
        DialogUtil.getInstance().getLoadDialog(context).show();
        try {
                new Thread(new Runnable() {
                    public void run() {
                        toastMy = new Toast_Dialog_My(NearPersonMsg_Acty.this);
                        // A final local is used here rather than a shared field, so the callback
                        // always reads this call's own result.
                        final ClearNewFriend clearInfo = new ClearNewFriend(uid);
                        HttpConnect.postStringRequest(clearInfo);
                        mHandler.post(new Runnable() {
                            public void run() {
                                DialogUtil.getInstance().dismiss();
                                try {
                                    if (clearInfo.erroCode != 0) {
                                        toastMy.toshow(StringUtils.isEmpty(clearInfo.errMsg) ? "亲！请求出错！"
                                                : clearInfo.errMsg);
                                    } else {
                                        // The first entry whose fuid equals ibean's uid is
                                        // removed, and needfresh tells GetNewfriendsActivity to
                                        // redraw.
                                        for(int i=0;i<GetNewfriendsActivity.names.size();i++)
                                            if (GetNewfriendsActivity.names
                                                    .get(i).getFuid()
                                                    .equals(ibean.getUid())){
                                                GetNewfriendsActivity.names.remove(i);
                                                GetNewfriendsActivity.needfresh = true;
                                                i = GetNewfriendsActivity.names
                                                        .size();
                                            }
                                        // The page closes only on success; on error the message is
                                        // shown and the page stays open.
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
        }
    }

    // 数据库交互
    private void insertCon(NearPersonListBean datas) {
        try {
            // Needs both a non-null ibean field and a set user_uid. The contact id comes from
            // user_uid, while every other column comes from the datas argument, whose only caller
            // passes ibean.
            if (ibean != null && !StringUtils.isEmpty(user_uid)) {
                ArrayList<ECContacts> objects = new ArrayList<ECContacts>();
                ECContacts contacts = new ECContacts();
                contacts.setContactid(user_uid);
                contacts.setRemark(datas.getAvatar());
                contacts.setNickname(datas.getUsername());
                contacts.setAffectivestatus(datas.getAffectivestatus());
                contacts.setSightml(datas.getSightml());
                contacts.setAge(datas.getAge());
                contacts.setRegdate(datas.getRegdate());
                contacts.setGender(datas.getGender());
                contacts.setIsfrend("1");
                objects.add(contacts);
                ContactSqlManager.insertContacts(objects);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
