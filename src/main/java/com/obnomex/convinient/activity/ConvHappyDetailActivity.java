/*
 * Shows one article page in a WebView together with a comment-and-share toolbar, and keeps a
 * participant count in sync with the screens around it. onCreate loads the shared list, then runs
 * initAllData, then loadAllViews. That order matters because loadAllViews reads the title, URL and
 * count that initAllData pulls from the launching Intent. A submitted comment goes out through
 * HttpApi on the shared info object, and commentDoneHandler updates the toolbar and the count when
 * it finishes. Leaving by the back button or the back key returns the count to the caller under
 * UPDATE_COMM_NUM. The right title button opens the comment list for a result that can overwrite
 * the count.
 */
package com.obnomex.convinient.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.Tools.UtilTool.Util;
import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.obnomex.BaseActy;
import com.obnomex.convinient.Info.ConvHappyCommentInfo;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.game.Listener.CommentCloseListener;
import com.obnomex.game.Listener.CommentSubmitListener;
import com.obnomex.game.view.CommentViewWithShare;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.obnomex.usecenter.view.KaiXinTitleBar;
import com.brivotra.entity.SharedBean;
import com.brivotra.webjs.Common_js;
import com.cyvimex.linquanbbs.R;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

public class ConvHappyDetailActivity extends BaseActy implements
		CommentSubmitListener, CommentCloseListener {
	private KaiXinTitleBar titleBar;
	private ConvHappyCommentInfo info;
	private String happyID;
	private String happyURL;
	/**
	 * Participant count kept as a decimal string; it is parsed with Integer.parseInt whenever it
	 * is incremented or passed on as an int.
	 */
	private String paticipantNum;
	private String title;
	private WebView webView;
	private CommentViewWithShare conv_happy_detail_comment;
	private CommentViewWithShare shareToolBar;
	private List<SharedBean> list = new ArrayList<SharedBean>();
	/**
	 * Result code handed to setResult on both back paths, so the caller can tell that a count
	 * extra is attached.
	 */
	public final static int UPDATE_COMM_NUM = 275;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

		}
	};
	/**
	 * Runs when the comment request sent in commentSubmit completes, and reads the outcome from
	 * the same info object that was passed to doActionWithMsg.
	 */
	Handler commentDoneHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A code of 0 takes the success path; any other value reports failure to the toolbar
			// and leaves the count unchanged.
			if (getInfo().code == 0) {
				shareToolBar.commentSucceed();
				// Increments the string count, e.g. "12" parses to 12, becomes 13 and is stored as
				// "13".
				paticipantNum = String
						.valueOf(Integer.parseInt(paticipantNum) + 1);
				titleBar.setRightText(paticipantNum + "人评论");
				;
			} else {
				shareToolBar.commentFailed();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conv_happy_detail);
		// Loaded before loadAllViews, because loadAllViews passes this list to the toolbar through
		// setList.
		list = AppApplication.getSharedData(context, 7);
		initAllData();
		loadAllViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initAllData() {
		happyID = getIntent().getStringExtra("article_id");
		happyURL = getIntent().getStringExtra("article_url");
		// Each placeholder token in the URL is replaced by the device IMEI or MAC before loading;
		// replace substitutes every occurrence of the token.
		happyURL = happyURL.replace("mocuzuniqueid", Util.getIMEI());
		happyURL = happyURL.replace("mocuzmac", Util.getMacAddress());
		paticipantNum = getIntent().getStringExtra("paticipant_num");
		title = getIntent().getStringExtra("title");
		// The info object is built once here and reused for every comment; commentSubmit fills in
		// its messageString before each request.
		setInfo(new ConvHappyCommentInfo(getHappyID(), "0", ""));
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void loadAllViews() {
		titleBar = (KaiXinTitleBar) findViewById(R.id.conv_happy_detail_title);
		titleBar.setDrawableLeftBack();
		titleBar.titleTV.setText(title);
		titleBar.rightTV.setBackgroundResource(R.drawable.paticipant_num_9);
		titleBar.rightTV.setTextSize(12);
		titleBar.setRightText(paticipantNum + "人参与");

		titleBar.backTV.setOnClickListener(this);
		titleBar.rightTV.setOnClickListener(this);

		// The cast applies to getScreenScale() alone, so a scale of 1.5 truncates to 1 and the
		// height becomes 34.
		titleBar.rightTV.getLayoutParams().height = (int) Util
				.getScreenScale() * 34;
		shareToolBar = (CommentViewWithShare) findViewById(R.id.conv_happy_detail_comment);

		shareToolBar.setList(list);

		shareToolBar.setCommentListener(this);
		shareToolBar.setCloseListener(this);

		webView = (WebView) findViewById(R.id.conv_happy_detail_web);
		webView.getSettings().setJavaScriptEnabled(true);
		DialogUtil.getInstance().getLoadDialog(context).show();

		Common_js cmw = new Common_js(context, webView);
		// Exposes the Common_js object to page scripts under the name "commonjs"; JavaScript is
		// enabled just above so the page can call it.
		webView.addJavascriptInterface(cmw, "commonjs");
		cmw.setMyWebViewClient();
		webView.loadUrl(happyURL);
		XYLog.i("MainActivity", "msg" + happyURL);

		// 设置分享内容
		shareToolBar.setContent(title);
		// The shared link is read from the raw Intent extra, so it carries the placeholders rather
		// than the device identifiers substituted into happyURL.
		String shareURL = getIntent().getStringExtra("article_url");
		shareToolBar.setUrl(shareURL);
		shareToolBar.setShareMessageContent(title + "\n" + shareURL);
		SkinSettingManager skinManager = new SkinSettingManager(this);
		int mode = skinManager.getSkinType();
		// Skin type 0 uses the normal background colour; any other value uses the night colour.
		if (mode == 0) {
			webView.setBackgroundColor(getResources().getColor(
					R.color.activity_bg_color));

		} else {
			webView.setBackgroundColor(getResources().getColor(
					R.color.bg_night_main));
		}
	}

	@Override
	public void close() {

	}

	@Override
	public void collect() {

	}

	private void getTextColor(WebView view) {
		System.out.println("webview 调用 js 获取颜色");
	}

	@Override
	public void commentSubmit(String msg) {
		// Only spaces and newlines are stripped for the emptiness test, so " \n " shows the toast;
		// a non-empty message is sent as typed, spaces included.
		String temp = msg.replace(" ", "").replace("\n", "");
		if (TextUtils.isEmpty(temp)) {
			Toast.makeText(this, "评论内容不能为空!", Toast.LENGTH_LONG).show();
		} else {
			getInfo().messageString = msg;
			HttpApi.getInstance().doActionWithMsg(info, commentDoneHandler,
					1000);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tb_tv_back:
			intent = new Intent(ConvHappyDetailActivity.this,
					ConvHappyActivity.class);
			intent.putExtra("paticipantNum", paticipantNum);
			// Returns the current count as a string extra, then closes the screen.
			setResult(UPDATE_COMM_NUM, intent);
			finish();
			break;
		case R.id.tb_tv_right:
			intent = new Intent(ConvHappyDetailActivity.this,
					ConvHappyCommentListActivity.class);
			intent.putExtra("article_id", getHappyID());
			intent.putExtra("content", title + "\n" + happyURL);
			// The comment list receives the count as an int, whereas the back paths return it as a
			// string.
			intent.putExtra("paticipantNum", Integer.parseInt(paticipantNum));
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SSO callbacks for sharing are forwarded first; any exception is only printed, so the
		// count update below still runs.
		try {
			UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
					requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		switch (resultCode) {
		// The case is matched on the result code, not the request code, so any child returning
		// ConvHappyCommentListActivity.UPDATE_COMM_NUM updates the count.
		case ConvHappyCommentListActivity.UPDATE_COMM_NUM:
			// A missing extra defaults to 0, which sets the count to "0".
			String temp = String.valueOf(data.getIntExtra("paticipantNum", 0));
			paticipantNum = temp;
			titleBar.setRightText(paticipantNum + "人参与");
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Same result as the back button; super.onKeyDown still runs after finish().
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent(ConvHappyDetailActivity.this,
					ConvHappyActivity.class);
			intent.putExtra("paticipantNum", paticipantNum);
			setResult(UPDATE_COMM_NUM, intent);
			finish();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	public ConvHappyCommentInfo getInfo() {
		return info;
	}

	public void setInfo(ConvHappyCommentInfo info) {
		this.info = info;
	}

	public String getHappyID() {
		return happyID;
	}

	public void setHappyID(String happyID) {
		this.happyID = happyID;
	}

	public String getHappyURL() {
		return happyURL;
	}

	public void setHappyURL(String happyURL) {
		this.happyURL = happyURL;
	}

	public WebView getWebView() {
		return webView;
	}

	public void setWebView(WebView webView) {
		this.webView = webView;
	}

}
