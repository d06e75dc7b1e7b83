/*
 * Drives the personal-center screen: it shows either a logged-out prompt or the logged-in user's
 * avatar, name, signature and level, and routes taps on the menu rows to other screens, most of
 * them only after login. A conversation list backed by ConversationAdapter is observed through
 * IMessageSqlManager only between onResume and onPause; a tap opens a chat and a long press asks
 * to delete that conversation's messages. A "broad_update_friend_state" broadcast, sent on the
 * first resume, makes a worker thread read unread system messages from db and then toggle the
 * system-message dot through mHandler. When logged in with a network connection, onStart also runs
 * a "total" wallet request on a background thread, guarded by bRunning under lock, and writes the
 * credit total back on the main thread.
 */
package com.melmevio.person_mode.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.pridania.app.AppApplication;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.groupon.acty.GrouponIndexActy;
import com.obnomex.usecenter.item.UserItem;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myhttp.NetHelp;
import com.brivotra.near.acty.CCPListAdapter;
import com.brivotra.near.acty.ChatRoomActivity;
import com.brivotra.near.acty.NearPerson_IndexList_Acty;
import com.brivotra.near.chatting.Conversation;
import com.brivotra.near.chatting.GroupSqlManager;
import com.brivotra.near.chatting.IMessageSqlManager;
import com.brivotra.near.chatting.ToastUtil;
import com.brivotra.near.chatting.ui.ConversationAdapter;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.BaseNewFragment;
import com.melmevio.TeamUtils;
import com.melmevio.mineviews.ScrollListView;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.activity.AddressbookActivity;
import com.melmevio.person_mode.activity.FriendStatues_Acty;
import com.melmevio.person_mode.activity.LoginActivity;
import com.melmevio.person_mode.activity.MyFootActivity;
import com.melmevio.person_mode.activity.PersonMyDataActy;
import com.melmevio.person_mode.activity.PersonMyWalletActy;
import com.melmevio.person_mode.activity.PersonSettingIndexActy;
import com.melmevio.person_mode.activity.SystemMsg_Acty;
import com.melmevio.person_mode.entity.SystemMsgBean;
import com.melmevio.person_mode.info.MyWallet_Abst;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupOption;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.ArrayList;

/**
 * Implements the adapter callback so that unread-count changes reported by ConversationAdapter can
 * be forwarded to mAttachListener.
 */
public class PersonModeFragment extends BaseNewFragment implements CCPListAdapter.OnListAdapterCallBackListener {
    /**
     * Root view inflated in onCreateView; every findViewById in initView goes through it, so it
     * must be set before any lookup.
     */
    private View myView;
    private ImageView imageHead;//头像
    private TextView textLevel;//等级
    private TextView textWallets;//钱包数
    private TextView textFoots;//足迹
    private TextView textName, textSign;
    private RelativeLayout layoutHead, layoutSystemMsg, layoutNearPerson, layoutContacts,
            layoutGroupBuying, layoutDreamGame, layoutFrendDynamics;
    /**
     * Mutually exclusive headers: initData makes exactly one of them visible, depending on the
     * login state.
     */
    private RelativeLayout layoutBeforeLogin, layoutAfterLogin;//顶部未登陆和 登录后的布局
    private TextView textLoggin;//未登录时的

    private LinearLayout layoutMyWallet, layoutMyFoots;
    /**
     * Dot views next to each menu row; in this class only cercleSystemMsg is shown or hidden.
     */
    private TextView cercleSystemMsg, cercleNearPerson, cercleContacts, cercleGroupBuying,
            cercleDreamGame, cercleFrendDynamics;
    private TopTitleView myTopBar;
    private ScrollListView listChats;
    private ConversationAdapter mAdapter;            // 会话列表适配器
    private NiftyDialogBuilder dialogBuilder;//弹窗
    /**
     * Receives unread-count updates from OnListAdapterCallBack; it is null-checked there, so
     * leaving it unset only drops those updates.
     */
    private OnUpdateMsgUnreadCountsListener mAttachListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it to the container.
        myView = inflater.inflate(R.layout.person_mode_fragment, container, false);
        // myView is assigned on the line above, so child lookups through myView can succeed from
        // here on.
        initAll();
        return myView;
    }

    @Override
    public void initView() {
        layoutHead = (RelativeLayout) myView.findViewById(R.id.layoutHead);//头部
        layoutMyWallet = (LinearLayout) myView.findViewById(R.id.layoutMyWallet);//我的钱包
        textWallets = (TextView) myView.findViewById(R.id.textWallets);

        layoutMyFoots = (LinearLayout) myView.findViewById(R.id.layoutMyFoots);//我的足迹
        textFoots = (TextView) myView.findViewById(R.id.textFoots);

        layoutSystemMsg = (RelativeLayout) myView.findViewById(R.id.layoutSystemMsg);//系统消息
        cercleSystemMsg = (TextView) myView.findViewById(R.id.cercleSystemMsg);

        layoutNearPerson = (RelativeLayout) myView.findViewById(R.id.layoutNearPerson);//附近的人
        cercleNearPerson = (TextView) myView.findViewById(R.id.cercleNearPerson);

        layoutContacts = (RelativeLayout) myView.findViewById(R.id.layoutContacts);//通讯录
        cercleContacts = (TextView) myView.findViewById(R.id.cercleContacts);

        layoutGroupBuying = (RelativeLayout) myView.findViewById(R.id.layoutGroupBuying);//团购
        cercleGroupBuying = (TextView) myView.findViewById(R.id.cercleGroupBuying);

        layoutDreamGame = (RelativeLayout) myView.findViewById(R.id.layoutDreamGame);//游梦网游
        cercleDreamGame = (TextView) myView.findViewById(R.id.cercleDreamGame);

        layoutFrendDynamics = (RelativeLayout) myView.findViewById(R.id.layoutFrendDynamics);//好友动态
        cercleFrendDynamics = (TextView) myView.findViewById(R.id.cercleFrendDynamics);

        listChats = (ScrollListView) myView.findViewById(R.id.listChats);//好友消息列表

        myTopBar = (TopTitleView) myView.findViewById(R.id.myTopBar);

        layoutBeforeLogin = (RelativeLayout) myView.findViewById(R.id.layoutBeforeLogin);//登录前
        layoutAfterLogin = (RelativeLayout) myView.findViewById(R.id.layoutAfterLogin);//登录后

        textName = (TextView) myView.findViewById(R.id.textName);//用户信息
        textLevel = (TextView) myView.findViewById(R.id.textLevel);
        textSign = (TextView) myView.findViewById(R.id.textSign);
        textLoggin = (TextView) myView.findViewById(R.id.textLoggin);
        imageHead = (ImageView) myView.findViewById(R.id.imageHead);

        // Turns off the list's drawing and scrolling bitmap caches, so rows are drawn directly
        // while the list scrolls.
        listChats.setDrawingCacheEnabled(false);
        listChats.setScrollingCacheEnabled(false);
        // A tap opens the chat for that row and a long press opens the delete confirmation; both
        // map list positions past the header views.
        listChats.setOnItemLongClickListener(mOnLongClickListener);
        listChats.setOnItemClickListener(mItemClickListener);

        // Passing this as the callback listener is what lets the adapter reach
        // OnListAdapterCallBack.
        mAdapter = new ConversationAdapter(getActivity(), this);
        listChats.setAdapter(mAdapter);

        // The group-buying row shows only when the setting equals "1"; calling equals on the
        // literal means a null setting hides the row instead of throwing.
        if ("1".equals(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getTuangou())) {
            layoutGroupBuying.setVisibility(View.VISIBLE);
        } else {
            layoutGroupBuying.setVisibility(View.GONE);
        }

        // Long presses that mOnLongClickListener does not consume (it returns false) are left to
        // the context menu registered here.
        registerForContextMenu(listChats);
    }

    @Override
    public void initViewData() {
        myTopBar.top_title.setText("个人中心");

        myTopBar.right_btn.setVisibility(View.VISIBLE);
        // The settings icon follows the theme: the blue variant when TeamUtils.isWhile() is true,
        // the default one otherwise.
        if (TeamUtils.isWhile()) {
            myTopBar.right_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.person_mode_setting_blue));
        } else {
            myTopBar.right_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.person_mode_setting));
        }

        // Rounded background for the login prompt, with a 10-pixel corner radius and filled with
        // the theme base colour so it matches the rest of the theme.
        GradientDrawable gradient = new GradientDrawable();
        int roundRadius = 10; // 圆角半径
        gradient.setCornerRadius(roundRadius);
        gradient.setColor(TeamUtils.getBaseColor());
        textLoggin.setBackgroundDrawable(gradient);
    }

    /**
     * Registers friendReceiver on each start; the wallet query runs only when logged in and
     * connected, and any exception is printed rather than ending the start.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("broad_update_friend_state");
            getActivity().registerReceiver(friendReceiver, filter);

            if (ContentData.isLogin() && NetHelp.isNetworkConn()) {
                queryData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by a host that needs to refresh unread counts; invoked from
     * OnListAdapterCallBack.
     */
    public interface OnUpdateMsgUnreadCountsListener {
        void OnUpdateMsgUnreadCounts();
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
     * the catch absorbs that and a missing activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (friendReceiver != null)
                getActivity().unregisterReceiver(friendReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * initData runs on every resume, so a login or logout done on another screen shows here on
     * return.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();

        // Only the first resume sends the broadcast; friendReceiver was registered in onStart,
        // which runs before onResume, so it receives this and refreshes the system-message dot.
        if (oneFlag) {// 就这一次
            oneFlag = false;
            Intent updateIntent = new Intent();
            updateIntent.setAction("broad_update_friend_state");
            getActivity().sendBroadcast(updateIntent);
        }
        try {
            // The adapter observes message changes only while visible and onPause unregisters it;
            // notifyChange then reloads rows that may have changed while paused.
            IMessageSqlManager.registerMsgObserver(mAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAdapter.notifyChange();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Stops message observation while the screen is not in front; the next onResume
            // re-registers and reloads.
            IMessageSqlManager.unregisterMsgObserver(mAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logged out resets the avatar and shows "总积分:0" so the previous user's data does not remain.
     * Logged in sets each field only when non-empty, so an empty value leaves the view's earlier
     * text, and the level label is hidden when the group title is empty.
     */
    @Override
    public void initData() {
        if (ContentData.isLogin()) {
            layoutBeforeLogin.setVisibility(View.GONE);
            layoutAfterLogin.setVisibility(View.VISIBLE);
            UserItem user = AppApplication.getUserItem();
            if (!StringUtils.isEmpty(user.getAvatar()))
                AppApplication.getGameImageLoader().DisplayImage(user.getAvatar(), imageHead, R.drawable.person_defaultimage);
            if (!StringUtils.isEmpty(user.getUsername()))
                textName.setText(user.getUsername());
            if (!StringUtils.isEmpty(user.getSightml()))
                textSign.setText(user.getSightml());
            if (!StringUtils.isEmpty(user.getGrouptitle())) {
                textLevel.setVisibility(View.VISIBLE);
                textLevel.setText(user.getGrouptitle());
            } else {
                textLevel.setVisibility(View.GONE);
            }
        } else {
            layoutAfterLogin.setVisibility(View.GONE);
            layoutBeforeLogin.setVisibility(View.VISIBLE);
            imageHead.setImageResource(R.drawable.person_defaultimage);
            textWallets.setText("总积分:0");
        }
    }

    @Override
    public void initEvent() {
        // Every row and the top-bar settings button share onClick, which dispatches on the view
        // id.
        layoutHead.setOnClickListener(this);
        layoutMyWallet.setOnClickListener(this);
        layoutMyFoots.setOnClickListener(this);

        layoutSystemMsg.setOnClickListener(this);
        layoutNearPerson.setOnClickListener(this);
        layoutContacts.setOnClickListener(this);
        layoutGroupBuying.setOnClickListener(this);
        layoutDreamGame.setOnClickListener(this);
        layoutFrendDynamics.setOnClickListener(this);
        myTopBar.right_btn_layout.setOnClickListener(this);
    }

    /**
     * Each row except group buying and dream game opens its screen only when logged in and
     * otherwise opens login through LoginActivity.startMine; group buying opens without a login
     * check.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layoutHead://头部点击,进入个人资料

                if (ContentData.isLogin()) {
                    startActivity(new Intent(getActivity(), PersonMyDataActy.class));
                } else {
                    LoginActivity.startMine(getActivity(), null);
                }
                break;
            case R.id.layoutMyWallet://我的钱包
                if (ContentData.isLogin()) {
                    startActivity(new Intent(getActivity(), PersonMyWalletActy.class));
                } else {
                    LoginActivity.startMine(getActivity(), null);
                }
                break;
            case R.id.layoutMyFoots://我的足迹
                if (ContentData.isLogin()) {
                    startActivity(new Intent(getActivity(), MyFootActivity.class));
                } else {
                    LoginActivity.startMine(getActivity(), null);
                }
                break;
            case R.id.layoutSystemMsg://系统消息
                if (ContentData.isLogin()) {
                    startActivity(new Intent(getActivity(), SystemMsg_Acty.class));
                } else {
                    LoginActivity.startMine(getActivity(), null);
                }
                break;
            case R.id.layoutNearPerson://附近的人
                if (ContentData.isLogin()) {
                    startActivity(new Intent(getActivity(), NearPerson_IndexList_Acty.class));
                } else {
                    LoginActivity.startMine(getActivity(), null);
                }
                break;
            case R.id.layoutContacts://通讯录
                if (ContentData.isLogin()) {
                    startActivity(new Intent(getActivity(), AddressbookActivity.class));
                } else {
                    LoginActivity.startMine(getActivity(), null);
                }
                break;
            case R.id.layoutGroupBuying://团购
                Intent intent = new Intent(getActivity(), GrouponIndexActy.class);
                startActivity(intent);
                break;
            case R.id.layoutDreamGame://游梦网游
                break;
            case R.id.layoutFrendDynamics://好友动态
                if (ContentData.isLogin()) {
                    startActivity(new Intent(getActivity(), FriendStatues_Acty.class));
                } else {
                    LoginActivity.startMine(getActivity(), null);
                }
                break;
            case R.id.right_btn_layout://设置选项
                if (ContentData.isLogin()) {
                    startActivity(new Intent(getActivity(), PersonSettingIndexActy.class));
                } else {
                    LoginActivity.startMine(getActivity(), null);
                }
                break;
        }
    }

    /**
     * Relays the adapter's change notice to the host listener when one is set.
     */
    @Override
    public void OnListAdapterCallBack() {
        if (mAttachListener != null) {
            mAttachListener.OnUpdateMsgUnreadCounts();
        }
    }

    /**
     * The unread query runs on a new thread so the database read stays off the main thread; the
     * view change is posted to mHandler because views may only be touched on the main thread.
     */
    private BroadcastReceiver friendReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("broad_update_friend_state")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final ArrayList<SystemMsgBean> dataList = db.sytemMsg_GetWeiDuMsg();

                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The dot is hidden when StringUtils.isList reports true for
                                    // the unread list and shown otherwise.
                                    if (StringUtils.isList(dataList)) {
                                        cercleSystemMsg.setVisibility(View.GONE);
                                    } else {
                                        cercleSystemMsg.setVisibility(View.VISIBLE);
                                    }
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

    /**
     * True until the first onResume clears it, so the refresh broadcast is sent once per fragment
     * instance.
     */
    private boolean oneFlag = true;
    /**
     * List positions include header views, so the header count is subtracted to get the adapter
     * index; with one header, a tap at position 3 opens item 2, and a tap at position 0 is
     * ignored.
     */
    private final AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            if (mAdapter == null) {
                return;
            }

            final int _headerCount = listChats.getHeaderViewsCount();
            if (position >= _headerCount) {
                final int _position = position - _headerCount;
                if (mAdapter == null || mAdapter.getItem(_position) == null) {
                    return;
                }
                Conversation conversation = mAdapter.getItem(_position);
                Intent intent = new Intent(getActivity(), ChatRoomActivity.class);
                // ChatRoomActivity receives the session id under "recipients" and the username
                // under "contact_user".
                intent.putExtra("recipients", conversation.getSessionId());
                intent.putExtra("contact_user", conversation.getUsername());
                startActivity(intent);
            }
        }
    };


    /**
     * Consumes the long press (returns true) only for a real conversation row; header rows and
     * missing items return false.
     */
    private final AdapterView.OnItemLongClickListener mOnLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                       long id) {
            if (mAdapter == null) {
                return false;
            }

            final int _headerCount = listChats.getHeaderViewsCount();
            if (position >= _headerCount) {
                final int _position = position - _headerCount;

                if (mAdapter == null || mAdapter.getItem(_position) == null) {
                    return false;
                }
                final Conversation conversation = mAdapter.getItem(_position);

                // The raw list position is passed, not _position, because handleContentMenuClick
                // subtracts the header count itself; the username becomes the dialog title.
                initPop(conversation.getUsername(), "确定要删除该联系记录吗？", position);
                buildMenu(conversation);
                return true;
            }
            return false;
        }
    };

    /**
     * convresion is the raw list position and position is the menu index, 0 for delete and 1 for
     * the notification toggle; returns true when one of these is handled for a real row.
     */
    private boolean handleContentMenuClick(final int convresion, int position) {
        if (mAdapter == null) {
            return false;
        }

        final int _headerCount = listChats.getHeaderViewsCount();
        if (convresion < _headerCount) {
            return false;
        }

        final int _position = convresion - _headerCount;

        if (mAdapter == null || mAdapter.getItem(_position) == null) {
            return false;
        }

        final Conversation conversation = mAdapter.getItem(_position);
        switch (position) {
            case 0:  // 删除
                // The loading dialog is shown before the delete runs on ECHandlerHelper's thread;
                // closing it and refreshing the adapter are posted back to the UI thread, because
                // views cannot be changed from that thread.
                showProcessDialog();
                ECHandlerHelper handlerHelper = new ECHandlerHelper();
                handlerHelper.postRunnOnThead(new Runnable() {
                    @Override
                    public void run() {
                        IMessageSqlManager.deleteChattingMessage(conversation.getSessionId());    // 根据会话ID删除聊天记录
                        ToastUtil.showMessage(R.string.clear_msg_success);
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                dismissPostingDialog();
                                mAdapter.notifyChange();
                            }
                        });
                    }
                });

                return true;
            case 1: // 屏蔽消息
                showProcessDialog();

                // Picks the opposite of the current setting: a group that currently notifies gets
                // SILENCE, otherwise NORMAL.
                boolean notify = GroupSqlManager.isGroupNotify(conversation.getSessionId());
                ECGroupOption groupOption = new ECGroupOption();
                groupOption.setGroupId(conversation.getSessionId());
                groupOption.setRule(notify ? ECGroupOption.Rule.SILENCE : ECGroupOption.Rule.NORMAL);
                return true;
            default:
                break;
        }

        return false;
    }

    /**
     * Session ids starting with "g" in any case count as groups. Non-group sessions, unknown
     * groups and groups not joined get only delete; a joined group adds mute or enable-notify
     * depending on isNotice, so a joined "G12" with notice on yields delete and mute.
     */
    private String[] buildMenu(Conversation conversation) {
        String[] menuItems;
        if (null == conversation || null == conversation.getSessionId() || !conversation.getSessionId().toLowerCase().startsWith("g")) {
            menuItems = new String[]{getString(R.string.main_delete)};
        } else {
            ECGroup ecGroup = GroupSqlManager.getECGroup(conversation.getSessionId());
            if (ecGroup == null || !GroupSqlManager.getJoinState(ecGroup.getGroupId())) {
                menuItems = new String[]{getString(R.string.main_delete)};
            } else {
                if (ecGroup.isNotice()) {
                    menuItems = new String[]{getString(R.string.main_delete), getString(R.string.menu_mute_notify)};
                } else {
                    menuItems = new String[]{getString(R.string.main_delete), getString(R.string.menu_notify)};
                }
            }
        }
        return menuItems;
    }

    /**
     * Shown before a delete; dismissPostingDialog closes it by fetching the dialog through the
     * same getLoadDialog call.
     */
    void showProcessDialog() {
        DialogUtil.getInstance().getLoadDialog(getActivity()).show();
    }

    private void dismissPostingDialog() {
        DialogUtil.getInstance().getLoadDialog(getActivity()).dismiss();
    }

    /**
     * The confirm button closes the dialog and runs menu action 0 (delete) for itemPosition;
     * cancel only closes it.
     */
    private void initPop(final String title, String sms, final int itemPosition) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.five_dia_bg1, null);
        view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
                handleContentMenuClick(itemPosition, 0);
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
            }
        });
        TextView poptitle = (TextView) view.findViewById(R.id.poptitle);
        poptitle.setText(title);
        TeamUtils.setTextViewText(poptitle);

        // Both divider lines take the theme base colour, like the login prompt.
        view.findViewById(R.id.line1).setBackgroundColor(TeamUtils.getBaseColor());
        view.findViewById(R.id.line2).setBackgroundColor(TeamUtils.getBaseColor());

        TextView msg = (TextView) view.findViewById(R.id.msg);
        msg.setText(sms);
        // If the shared builder is already showing, the view just built is not attached and the
        // open dialog stays as it is.
        dialogBuilder = NiftyDialogBuilder.getInstance(getActivity());
        if (!dialogBuilder.isShowing())
            dialogBuilder.setCustomView(view, getActivity(), R.drawable.fangchan_dia_bg).isCancelableOnTouchOutside(false).show();
    }

    /**
     * One request object serves every query; its type is set to "total" before each post and the
     * response is read back from it.
     */
    private MyWallet_Abst myAbst = new MyWallet_Abst();

    /**
     * bRunning, checked and set under lock, allows only one query in flight; a call made while one
     * runs returns at once. The request runs on a new thread and its result is handled on
     * mHandler.
     */
    public void queryData() {
        synchronized (this.lock) {
            if (bRunning) {
                return;
            }
            bRunning = true;
        }
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The request is tracked in myAbstList while it runs, then posted through
                    // HttpConnect on this worker thread.
                    myAbst.setType("total");
                    myAbstList.add(myAbst);
                    HttpConnect.postStringRequest(myAbst);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                DialogUtil.getInstance().dismiss();
                                synchronized (lock) {
                                    // bRunning is cleared before the response is parsed, so a
                                    // later onStart can query again even if parsing throws.
                                    bRunning = false;
                                }
                                if (!StringUtils.isList(myAbstList))
                                    myAbstList.remove(myAbst);

                                JsonErroMsg myJsonErro = new JsonErroMsg(getActivity(), myErroView);
                                // After checkJson_new passes, an empty type shows the error view
                                // with the server message or the error_msg_5 fallback; otherwise
                                // the credits are shown, so a total of 120 reads "总积分:120".
                                if (myJsonErro.checkJson_new(myAbst)) {
                                    if (StringUtils.isEmpty(myAbst.getType())) {
                                        myErroView.setVisibility(View.VISIBLE);
                                        myErroView.showGif(4);
                                        myErroView.getText1().setText(StringUtils.isEmpty(myAbst.errMsg) ? getActivity().getResources().getString(R.string.error_msg_5) : myAbst.errMsg);
                                    } else {
                                        textWallets.setText("总积分:" + myAbst.getTotal_credits());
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
            // Starting the thread failed, so the flag is cleared here; otherwise the posted
            // runnable would never run and no later query could start.
            synchronized (this.lock) {
                bRunning = false;
            }
        }
    }
}
