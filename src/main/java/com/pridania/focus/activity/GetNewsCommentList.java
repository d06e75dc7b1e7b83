/*
 * Shows the comment list for a news item and lets the user post comments, reply to a comment, or
 * report one. initData requests one page into a new NewsCommentListInfo, and CommentlistHandler
 * appends that page to the shared list all that backs the adapter. Tapping a row stores the
 * comment id in parent_id and opens a small popup: reply copies it into whereid and opens the
 * quick comment view, and report opens a reason dialog that calls report. commentSubmit sends
 * whereid with the new comment, and on success DonesHandler reloads from page 1 and resets whereid
 * to "0". Because the handler only appends, every path that sets page back to 1 must clear all
 * first.
 */
package com.pridania.focus.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.pridania.focus.adapter.CommentListAdapter;
import com.pridania.focus.bean.Focus_newsCommentlist;
import com.pridania.focus.info.Api_report_Info;
import com.pridania.focus.info.Getapplication_ployInfo;
import com.pridania.focus.info.NewsCommentListInfo;
import com.pridania.view.PullToRefreshView;
import com.obnomex.BaseActy;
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

public class GetNewsCommentList extends BaseActy implements
		CommentSubmitListener, View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, CommentCloseListener {

	private PullToRefreshView pull; // 刷新控件
	private String content;
	private NewsCommentListInfo commentlistinfo;
	private ListView news_tre_list;// 评论表
	private ArrayList<Focus_newsCommentlist> all = new ArrayList<Focus_newsCommentlist>();
	private CommentListAdapter commentadapter;
	private int commentId;
	private int page = 1;
	private String uid, imei, mac;
	private Getapplication_ployInfo addcommentInfo;
	private String username, avatar;
	private String whereid = "0";
	private ImageView load_nodata_img;
	private PopupWindow pw;
	private String parent_id;
	private List<SharedBean> list = new ArrayList<SharedBean>();
	private Button item_popupwindows_camera1;
	private Button item_popupwindows_camera2;
	private Button item_popupwindows_camera3;
	private Button item_popupwindows_camera4;
	private Button item_popupwindows_cancel;
	private String message;
	private Api_report_Info report_info;
	private ImageView left_btn;
	private CommentViewWithShare commentlist;// 带分享的评论控件

	private Context context = this;


	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getnewscommentlist);

		Intent intent = getIntent();
		// The "nid" extra, defaulting to 0, identifies the news item for both list requests and
		// new comments.
		setCommentId(intent.getIntExtra("nid", 0));

		if (intent.hasExtra("content")) {
			content = intent.getStringExtra("content");
		}
		// The returned SharedBean list is handed to the comment view by setcommentlistView.
		list = AppApplication.getSharedData(context, 7);
		news_tre_list = (ListView) findViewById(R.id.news_tre_list);
		load_nodata_img = (ImageView) findViewById(R.id.load_nodata_img);
		load_nodata_img.setOnClickListener(this);
		ifmacimei();
		initData();
		setcommentlistView();
		init();
	}

	/**
	 * 读取保存的设备Mac和Imei号
	 */
	private void ifmacimei() {
		// Both values default to empty strings when nothing is stored under "onlyps"; they are
		// sent with every new comment.
		mac = this.getSharedPreferences("onlyps", Context.MODE_PRIVATE)
				.getString("mac", "");
		imei = this.getSharedPreferences("onlyps", Context.MODE_PRIVATE)
				.getString("imei", "");
	}

	/**
	 * 设置评论控件
	 */
	private void setcommentlistView() {
		commentlist = (CommentViewWithShare) findViewById(R.id.commentlist);// 评论栏
		commentlist.setList(list);
		commentlist.setShareMessageContent(content);
		left_btn = (ImageView) findViewById(R.id.left_btn);
		left_btn.setOnClickListener(this);
		commentlist.setCommentListener(this);
		commentlist.setCloseListener(this);

	}

	@Override
	public void onDestroy() {
		this.finish();
		super.onDestroy();
	}

	public void init() {
		pull = (PullToRefreshView) this.findViewById(R.id.pull);
		pull.setOnHeaderRefreshListener(this);
		pull.setOnFooterRefreshListener(this);

		news_tre_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 indexes the same list the adapter was built from, and the id is stored as a
				// string for use as a reply target or report subject.
				Focus_newsCommentlist comment = all.get(arg2);
				setParent_id("" + comment.getId());
				initPop(arg1, arg2);// 回复或举报
			}
		});
	}

	/**
	 * 回复评论，举报
	 */
	private void initPop(View v, int position) {
		RelativeLayout pv = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.reploy_item_pop, null);
		pw = new PopupWindow(this);
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setContentView(pv);
		TextView tvDel = (TextView) pv.findViewById(R.id.pv_tv_del);
		TextView tvMod = (TextView) pv.findViewById(R.id.pv_tv_mod);
		// The popup is a third of the display width and 80 pixels high, offset a third of the
		// row's width to the right.
		pw.setWidth(getWindowManager().getDefaultDisplay().getWidth() / 3);
		pw.setHeight(80);
		pw.setOutsideTouchable(true);
		pw.setFocusable(true);
		pw.showAsDropDown(v, v.getWidth() / 3, v.getHeight() / -2
				- pv.getHeight());
		tvDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pw.dismiss();
				// Making the tapped comment's id the whereid turns the next submitted comment into
				// a reply to it.
				setWhereid(getParent_id());
				commentlist.showQuickCommentView();
			}
		});
		tvMod.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pw.dismiss();
				juBao();
			}
		});

	}

	/**
	 * 举报
	 */
	private void report(String messsage, String username, String typedata) {
		// The message field is used rather than the parameter; each caller sets it through
		// setMessage just before calling. The third value is the id of the tapped comment.
		report_info = new Api_report_Info(message, username, typedata);
		HttpApi.getInstance()
				.doActionWithMsg(report_info, GetreportHandler, 0);
	}

	Handler GetreportHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 0:
				int code = report_info.code;
				// Code 0 means the report was accepted; any other code shows the server's error
				// text.
				if (code == 0) {
					CustomToast
							.showToast(AppApplication.getApp()
									.getApplicationContext(), "举报成功");
				} else {
					CustomToast
							.showToast(AppApplication.getApp()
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
	 * 举报提示框
	 */
	private void juBao() {
		// The dialog sits at the bottom-left with content as wide as the screen. Each reason
		// button closes it, records its reason text, and reports the tapped comment.
		final Dialog reNameDialog = new Dialog(context, R.style.dialog_2);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View jubaos_view = inflater.inflate(R.layout.item_inform_pop, null);
		final Dialog dog = reNameDialog;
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
		DisplayMetrics dm = getResources().getDisplayMetrics();
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams localLayoutParams = reNameDialog.getWindow()
				.getAttributes();
		localLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
		reNameDialog.onWindowAttributesChanged(localLayoutParams);
		reNameDialog.addContentView(jubaos_view, params);
		reNameDialog.setCanceledOnTouchOutside(true);
		// 显示对话框
		reNameDialog.show();
		// 设置提交按钮的点击事件
		item_popupwindows_camera1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					dog.dismiss();
				}
				setMessage("营销诈骗");
				report(getMessage(), getUsername(), getParent_id());
			}
		});
		item_popupwindows_camera2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					dog.dismiss();
				}
				setMessage("淫秽色情");
				report(getMessage(), getUsername(), getParent_id());
			}
		});
		item_popupwindows_camera3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					dog.dismiss();
				}
				setMessage("地域攻击");
				report(getMessage(), getUsername(), getParent_id());
			}
		});
		item_popupwindows_camera4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					dog.dismiss();
				}
				setMessage("其他理由");
				report(getMessage(), getUsername(), getParent_id());
			}
		});
		item_popupwindows_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					dog.dismiss();
				}
			}
		});

	}

	/**
	 * 请求评论列表
	 */
	private void initData() {
		// The loading dialog is dismissed in CommentlistHandler once the reply arrives.
		DialogUtil.getInstance().getLoadDialog(context).show();
		// A new request object per call, built from the news id and the current page.
		setCommentlistinfo(new NewsCommentListInfo(getCommentId(), page));
		HttpApi.getInstance().doActionWithMsg(commentlistinfo,
				CommentlistHandler, 0);

	}

	Handler CommentlistHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pull.onHeaderRefreshComplete();
			pull.onFooterRefreshComplete();
			// The size before appending marks where the new page starts. Example: with 20 comments
			// shown and 10 more arriving, all grows to 30 and the selection moves to position 19,
			// the last previously shown comment.
			int length = all.size();
			all.addAll(getCommentlistinfo()
					.getFocus_newsCommentlist_arraylist());
			if (getCommentlistinfo().getFocus_newsCommentlist_arraylist()
					.size() > 0) {
				news_tre_list.setVisibility(View.VISIBLE);
				commentadapter = new CommentListAdapter(GetNewsCommentList.this,
						all);
				news_tre_list.setAdapter(commentadapter);
				news_tre_list.setSelection(length - 1);
			} else {
				// An empty page after page 1 means no more data, so pull-up is disabled; an empty
				// first page hides the list instead.
				if (getCommentlistinfo()
						.getFocus_newsCommentlist_arraylist().size() == 0
						&& page > 1) {
					pull.setEnablePullLoadMoreDataStatus(false);
					pull.setFooterViewVisable(false);

				} else {
					news_tre_list.setVisibility(View.GONE);
				}
			}

			DialogUtil.getInstance().dismiss();

		}

	};

	public int getCommentId() {
		return commentId;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	public NewsCommentListInfo getCommentlistinfo() {
		return commentlistinfo;
	}

	public void setCommentlistinfo(NewsCommentListInfo commentlistinfo) {
		this.commentlistinfo = commentlistinfo;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	@Override
	public void commentSubmit(String comment) {
		// A user counts as logged in only when userItem exists and has a non-empty auth value;
		// otherwise uid is sent as "0".
		if (AppApplication.userItem != null
				&& !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
			setUid(AppApplication.userItem.getUid());
			setUsername(AppApplication.userItem.getUsername());
			setAvatar(AppApplication.userItem.getAvatar());
		} else {
			setUid("0");
			setUid("0");
		}

		// whereid is "0" for a top-level comment or a comment id when replying.
		setAddcommentInfo(new Getapplication_ployInfo(getCommentId(),
				getUid(), getWhereid(), username, avatar, comment, imei, mac));
		HttpApi.getInstance().doActionWithMsg(addcommentInfo, DonesHandler, 0);

	}

	Handler DonesHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			super.handleMessage(msg);
			int code = getAddcommentInfo().code;
			XYLog.i("MainActivity", "msg" + code);
			// On success the list is rebuilt from page 1 and whereid goes back to "0", so the next
			// comment is top-level again.
			if (code == 0) {
				commentlist.commentSucceed();
				all.clear();
				page = 1;
				initData();
				setWhereid("0");
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);

			} else {
				// Any non-zero code leaves the list and the reply target unchanged.
				commentlist.commentFailed();
			}

		}

	};

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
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

	public Getapplication_ployInfo getAddcommentInfo() {
		return addcommentInfo;
	}

	public void setAddcommentInfo(Getapplication_ployInfo addcommentInfo) {
		this.addcommentInfo = addcommentInfo;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getWhereid() {
		return whereid;
	}

	public void setWhereid(String whereid) {
		this.whereid = whereid;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Advancing page makes the next initData append the following page to all.
		++page;
		initData();

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// all is cleared because the handler appends rather than replaces.
		all.clear();
		page = 1;
		initData();

	}

	@Override
	public void collect() {
	}

	@Override
	public void close() {
		// Closing the comment view drops any reply target so the next comment is top-level.
		parent_id = "0";
		setWhereid("0");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Forwards the result to the Umeng SSO handler registered for this request code, if any;
		// exceptions are only printed.
		try {
			/** 使用SSO授权必须添加如下代码 */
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn://返回
			finish();
			break;
		case R.id.load_nodata_img:
			// Tapping the no-data image reloads from page 1 with an empty list.
			all.clear();
			page = 1;
			initData();
			break;
		default:
			break;
		}

	}
}
