/*
 * Shows a paged list of comments on one article and lets the user post a comment, reply to a
 * comment or report one. Every load goes through loadCommentList, which shows a loading dialog and
 * hands listInfo to HttpApi with getListHandler. That handler sets the empty and failed views,
 * refreshes the adapter and sets the pull-to-refresh footer. Header and footer pulls reset or
 * advance listInfo.page before reloading. Tapping a row stores its comment ID in tapID and opens a
 * small popup whose two actions open the quick comment view as a reply or open the report sheet.
 * Posts go through commentSubmit to commentDoneHandler, and leaving returns the updated
 * paticipantNum through setResult.
 */
package com.obnomex.convinient.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Tools.errorViews.LoadFailedView;
import com.Tools.errorViews.LoadNODataView;
import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.pridania.focus.info.Api_report_Info;
import com.pridania.view.PullToRefreshView;
import com.obnomex.BaseActy;
import com.obnomex.convinient.Info.ConvHappyComListInfo;
import com.obnomex.convinient.Info.ConvHappyCommentInfo;
import com.obnomex.convinient.Info.Happytooneday;
import com.obnomex.convinient.adapter.ConvHappyComListAdapter;
import com.obnomex.convinient.beans.ConvHappyCommentBean;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.game.Listener.CommentCloseListener;
import com.obnomex.game.Listener.CommentSubmitListener;
import com.obnomex.game.view.CommentViewWithShare;
import com.obnomex.usecenter.utils.CustomToast;
import com.brivotra.entity.SharedBean;
import com.cyvimex.linquanbbs.R;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表
 */
@SuppressLint("InflateParams")
public class ConvHappyCommentListActivity extends BaseActy implements
        AdapterView.OnItemClickListener, CommentCloseListener, CommentSubmitListener {
    /**
     * Result code given to setResult on leaving; the result intent carries the current
     * paticipantNum under the key "paticipantNum".
     */
    public static final int UPDATE_COMM_NUM = 274;

    /**
     * Buttons of the report sheet; they are assigned each time a PopupWindows is built, so each
     * new sheet overwrites the previous references.
     */
    private Button item_popupwindows_camera1, item_popupwindows_camera2,
            item_popupwindows_camera3, item_popupwindows_camera4,
            item_popupwindows_cancel;

    Context context = this;
    private Api_report_Info report_info;
    /**
     * Comment ID of the row tapped last; it becomes the parent for a reply and the typedata of a
     * report.
     */
    private String tapID;
    private PullToRefreshView pull;
    private ConvHappyComListAdapter adapter;
    private ListView listView;
    /**
     * Request object handed to HttpApi; page, commentBeans, hasMoreData and requestResult are read
     * from it after each load, and the adapter is built on its commentBeans.
     */
    private ConvHappyComListInfo listInfo;
    private ConvHappyCommentInfo commentInfo;
    private LoadFailedView loadFailedView;
    private LoadNODataView loadNODataView;
    /**
     * page only seeds listInfo in initData; paging later changes listInfo.page. paticipantNum
     * starts from the intent and rises by one per successful post.
     */
    private int page = 1, paticipantNum;
    private String articleID;
    private String content;
    private CommentViewWithShare happ_commentShare;

    /**
     * Request of the last submitted comment; commentDoneHandler reads its code, so it is assigned
     * before the request is sent.
     */
    private Happytooneday onedayInfo;
    /**
     * Parent comment ID for the next post: tapID while replying, "0" after a submit or a close,
     * and null before either happens.
     */
    private String parentid;
    private String username;
    private String avatar;
    private String uid;
    private String message;
    PopupWindow pw;
    /**
     * Share entries loaded in onCreate and passed to the comment view.
     */
    private List<SharedBean> list = new ArrayList<SharedBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conv_happy_comment_list);
        // Loaded before loadAllViews because setList hands this list to the comment view there.
        list = AppApplication.getSharedData(context, 7);
        // initData must run first since it creates listInfo and the adapter that loadAllViews
        // binds; loadCommentList runs last so its handler finds every view assigned.
        initData();
        loadAllViews();
        setBack();
        loadCommentList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
        articleID = this.getIntent().getStringExtra("article_id");
        content = this.getIntent().getStringExtra("content");
        // Falls back to 0 when the caller passes no count.
        paticipantNum = this.getIntent().getIntExtra("paticipantNum", 0);
        listInfo = new ConvHappyComListInfo(articleID, page);
        adapter = new ConvHappyComListAdapter(this, listInfo.commentBeans);
        // Holds three empty strings; it is only read and replaced through getCommentInfo and
        // setCommentInfo.
        commentInfo = new ConvHappyCommentInfo("", "", "");
    }

    private void loadAllViews() {
        happ_commentShare = (CommentViewWithShare) findViewById(R.id.happ_commentlist);
        happ_commentShare.setCloseListener(this);
        happ_commentShare.setCommentListener(this);
        happ_commentShare.setList(list);
        happ_commentShare.setShareMessageContent(content);
        loadFailedView = (LoadFailedView) findViewById(R.id.conv_happy_comment_loadfailed);
        loadNODataView = (LoadNODataView) findViewById(R.id.conv_happy_comment_loadnodata);
        pull = (PullToRefreshView) findViewById(R.id.conv_happy_comment_pull);
        pull.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                requestMoreData();
            }
        });
        pull.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                requestNewData();
            }
        });

        // Paging starts enabled; getListHandler turns it off once listInfo.hasMoreData is false.
        pull.setEnablePullLoadMoreDataStatus(true);
        pull.setFooterViewVisable(true);
        pull.setVisibility(View.VISIBLE);

        listView = (ListView) findViewById(R.id.conv_happy_comment_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void requestNewData() {
        // A pull-down always restarts from page 1, whatever page was reached.
        listInfo.page = 1;
        loadCommentList();
    }

    private void requestMoreData() {
        // A pull-up advances the page before the request, for example from 1 to 2.
        listInfo.page++;
        loadCommentList();
    }

    private void setBack() {
        ImageView back = (ImageView) findViewById(R.id.conv_happy_comment_left_btn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the same result intent as the back key, so the detail screen receives the
                // count whichever way the user leaves.
                Intent it = new Intent(ConvHappyCommentListActivity.this, ConvHappyDetailActivity.class);
                it.putExtra("paticipantNum", paticipantNum);
                ConvHappyCommentListActivity.this.setResult(UPDATE_COMM_NUM, it);
                finish();

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key gets the result intent; every key, including back, is still passed to
        // the superclass afterwards.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent it = new Intent(ConvHappyCommentListActivity.this, ConvHappyDetailActivity.class);
                it.putExtra("paticipantNum", paticipantNum);
                ConvHappyCommentListActivity.this.setResult(UPDATE_COMM_NUM, it);
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);

    }

    private void loadCommentList() {
        // The dialog stays up until getListHandler dismisses it, so each load depends on that
        // handler receiving a message.
        DialogUtil.getInstance().getLoadDialog(this).show();
        HttpApi.getInstance().doActionWithMsg(listInfo, getListHandler, 0);
    }

    Handler commentDoneHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A code of 0 counts as success, the same rule GetreportHandler applies to reports.
            if (onedayInfo.code == 0) {
                happ_commentShare.commentSucceed();
                // Reloads listInfo.page, the page currently reached, so the new comment can
                // appear.
                loadCommentList();
                XYLog.i("commentDoneHandler", "paticipantNum加1前:::::::::::" + paticipantNum);
                // Only successful posts raise the count that is returned on exit.
                paticipantNum++;
                XYLog.i("commentDoneHandler", "paticipantNum加1后:::::::::::" + paticipantNum);


            } else {
                happ_commentShare.commentFailed();
            }
        }
    };

    Handler getListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Visibility is settled first from requestResult; then the dialog closes and both
            // refresh indicators are stopped, since the handler does not know which pull started
            // the load.
            ErrorTreate();
            DialogUtil.getInstance().dismiss();
            adapter.notifyDataSetChanged();
            pull.onHeaderRefreshComplete();
            pull.onFooterRefreshComplete();
            // Footer paging stays on only while listInfo reports more data.
            if (listInfo.hasMoreData) {
                pull.setEnablePullLoadMoreDataStatus(true);
                pull.setFooterViewVisable(true);
            } else {
                pull.setEnablePullLoadMoreDataStatus(false);
                pull.setFooterViewVisable(false);
            }
        }
    };

    /**
     * Starts with the list shown and both error views hidden, then picks by requestResult: 0 with
     * no rows shows the no-data view, 1 or 2 show the failed view, and any other number keeps the
     * list. requestResult must hold an integer string, or parseInt throws NumberFormatException.
     */
    private void ErrorTreate() {
        listView.setVisibility(View.VISIBLE);
        loadFailedView.setVisibility(View.GONE);
        loadNODataView.setVisibility(View.GONE);
        int result = Integer.parseInt(listInfo.requestResult);
        switch (result) {
            case 0:
                if (listInfo.commentBeans.size() == 0) {
                    loadNODataView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
                break;
            case 1:
                loadFailedView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                break;
            case 2:
                loadFailedView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                break;
        }
    }

    public ListView getListView() {
        return listView;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public ConvHappyComListInfo getListInfo() {
        return listInfo;
    }

    public void setListInfo(ConvHappyComListInfo listInfo) {
        this.listInfo = listInfo;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public ConvHappyCommentInfo getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(ConvHappyCommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }

    public LoadFailedView getLoadFailedView() {
        return loadFailedView;
    }

    public void setLoadFailedView(LoadFailedView loadFailedView) {
        this.loadFailedView = loadFailedView;
    }

    public LoadNODataView getLoadNODataView() {
        return loadNODataView;
    }

    public void setLoadNODataView(LoadNODataView loadNODataView) {
        this.loadNODataView = loadNODataView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        XYLog.i("ConvHappyCommentListActy", "onItemClick----position:::::::::" + position);
        // Taps at positions at or beyond the number of loaded comments are ignored.
        if (position < getListInfo().commentBeans.size()) {
            ConvHappyCommentBean bean = getListInfo().commentBeans.get(position);
            tapID = bean.getCommentID();
            initPop(view, position);
        }
    }

    private void initPop(View v, int position) {
        // Inflated with a null parent, which is why the class suppresses the InflateParams lint
        // warning.
        RelativeLayout pv = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.reploy_item_pop, null);
        pw = new PopupWindow(this);
        // PopupWindow needs a background drawable for setOutsideTouchable to dismiss it on a touch
        // outside.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setContentView(pv);
        TextView tvDel = (TextView) pv.findViewById(R.id.pv_tv_del);
        TextView tvMod = (TextView) pv.findViewById(R.id.pv_tv_mod);

        // A third of the screen width, e.g. a 1080 px wide display gives 360 px.
        pw.setWidth(getWindowManager().getDefaultDisplay().getWidth() / 3);
        pw.setHeight(LayoutParams.WRAP_CONTENT);
        pw.setOutsideTouchable(true);
        pw.setFocusable(true);
        // pv has not been laid out yet, so pv.getHeight() is normally 0 here; a 1080 by 200 px row
        // then gives an offset of (360, -100), raising the popup to the row's middle.
        pw.showAsDropDown(v, v.getWidth() / 3, v.getHeight() / -2 - pv.getHeight());

        tvDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw.dismiss();
                // The tapped comment becomes the parent of the next post; commentSubmit and close
                // reset it to "0".
                parentid = tapID;
                happ_commentShare.showQuickCommentView();

            }
        });
        tvMod.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw.dismiss();
                // The sheet shows itself inside its constructor, so no reference to it is kept.
                new PopupWindows(context, v);
            }
        });
    }

    /**
     * Sends an articlecomment report through HttpApi; report_info is a field because
     * GetreportHandler reads its code and errmsg when the reply arrives.
     */
    private void report(String messsage, String username, String typedata) {
        report_info = new Api_report_Info(message, username, typedata);
        report_info.typename = "articlecomment";
        HttpApi.getInstance().doActionWithMsg(report_info, GetreportHandler, 0);
    }

    /**
     * Overrides dispatchMessage rather than handleMessage; only what 0 is acted on, with a success
     * toast for code 0 and the server's errmsg for any other code.
     */
    Handler GetreportHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    int code = report_info.code;
                    if (code == 0) {
                        CustomToast
                                .showToast(
                                        AppApplication.getApp()
                                                .getApplicationContext(), "举报成功");
                    } else {
                        CustomToast.showToast(AppApplication.getApp()
                                .getApplicationContext(), ""
                                + report_info.errmsg);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Report sheet filling the screen and anchored at the bottom; the four reason buttons differ
     * only in the fixed reason text they store before reporting tapID.
     */
    private class PopupWindows extends PopupWindow {

        public PopupWindows(Context mContext, View parent) {

            View jubao_view = View.inflate(mContext, R.layout.item_inform_pop,
                    null);
            jubao_view.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.fade_ins));
            setWidth(LayoutParams.FILL_PARENT);
            setHeight(LayoutParams.FILL_PARENT);
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(jubao_view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            // Applies the size, focus and touch settings to the window that is already showing.
            update();

            item_popupwindows_camera1 = (Button) jubao_view
                    .findViewById(R.id.item_popupwindows_camera1);
            item_popupwindows_camera2 = (Button) jubao_view
                    .findViewById(R.id.item_popupwindows_camera2);
            item_popupwindows_camera3 = (Button) jubao_view
                    .findViewById(R.id.item_popupwindows_camera3);
            item_popupwindows_camera4 = (Button) jubao_view
                    .findViewById(R.id.item_popupwindows_camera4);
            item_popupwindows_cancel = (Button) jubao_view
                    .findViewById(R.id.item_popupwindows_cancel);

            item_popupwindows_camera1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The reason is stored in the message field before report is called.
                    setMessage("营销诈骗");
                    // getUsername stays null until commentSubmit runs with a logged-in user, as
                    // username is set nowhere else.
                    report(getMessage(), getUsername(), tapID);
                    dismiss();
                }
            });
            item_popupwindows_camera2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    setMessage("淫秽色情");
                    report(getMessage(), getUsername(), tapID);

                    dismiss();
                }

            });
            item_popupwindows_camera3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setMessage("地域攻击");
                    report(getMessage(), getUsername(), tapID);
                    dismiss();
                }

            });
            item_popupwindows_camera4.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setMessage("其他理由");
                    report(getMessage(), getUsername(), tapID);
                    dismiss();
                }

            });
            item_popupwindows_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Close-listener callback that does nothing on this screen.
     */
    @Override
    public void collect() {

    }

    @Override
    public void commentSubmit(String comment) {
        // Spaces and newlines are stripped before the empty check, so " \n " is refused with a
        // toast; tabs are not stripped.
        if (TextUtils.isEmpty(comment.replace(" ", "").replace("\n", ""))) {
            Toast.makeText(this, "评论内容不能为空!", Toast.LENGTH_LONG).show();
        } else {

            // A user counts as logged in only with a userItem and a non-empty auth; otherwise uid
            // becomes "0" while username and avatar keep earlier values.
            if (AppApplication.userItem != null && !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
                setUid(AppApplication.userItem.getUid());
                setUsername(AppApplication.userItem.getUsername());
                setAvatar(AppApplication.userItem.getAvatar());
            } else {
                setUid("0");
            }
            // Kept in onedayInfo so commentDoneHandler can read its result code.
            onedayInfo = new Happytooneday(articleID, parentid, getUsername(),
                    comment, getAvatar());
            HttpApi.getInstance().doActionWithMsg(onedayInfo,
                    commentDoneHandler, 0);
            // Reset right after sending, so the next post is top level unless another reply is
            // chosen.
            setParentid("0");
        }
    }

    @Override
    public void close() {
        // Closing the comment view drops any pending reply target.
        setParentid("0");

    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


    /**
     * Share service controller; its config supplies SSO handlers in onActivityResult.
     */
    private final UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share");

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Passes the authorization result to the share SDK's SSO handler for this request code;
        // any exception is printed and swallowed so the activity keeps running.
        try {
            /**使用SSO授权必须添加如下代码 */
            UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
                    requestCode);
            if (ssoHandler != null) {

                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
