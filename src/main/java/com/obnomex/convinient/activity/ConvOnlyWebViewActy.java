/*
 * A browser screen with close, back, forward and refresh buttons that loads the "URL" extra after
 * substituting placeholder tokens. The loading dialog is shown in setAllView and dismissed by the
 * WebViewClient at whichever comes first: the second intercepted resource request or the end of a
 * page load. Every finished page also recolours the back and forward buttons from the WebView
 * history. The firstLoadUrl and dilogUrl flags are shared between setAllView and the client, and
 * must be reset before onCreate calls loadUrl.
 */
package com.obnomex.convinient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.groupon.view.MyDialog;
import com.brivotra.utils.LogTools;
import com.cyvimex.linquanbbs.R;

public class ConvOnlyWebViewActy extends Activity {

	private WebView webView;
	private ImageView closeBtn;
	private ImageView preBtn;
	private ImageView nextBtn;
	private ImageView refreshBtn;
	private MyDialog myDialog;
	// 保存网址
	private String urlString;
	private boolean firstLoadUrl = false;
	private boolean dilogUrl = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conv_only_web_content);
		urlString = getIntent().getStringExtra("URL");
		setAllView();
		getWebView().loadUrl(editUrl(urlString));
	}

	/**
	 * 通过url 判断并连接参数
	 */
	private String editUrl(String url) {

		// The Strings and content arrays are matched by index: token i is replaced by value i,
		// e.g. "mocuzuid" becomes the user's uid.
		String uid = "";
		String userName = "";
		String[] Strings = { "mocuzdevicetype", "mocuzuniqueid", "mocuzmac",
				"mocuzuid", "mocuzusername", "mocuzchannelid" };
		if (!TextUtils.isEmpty(AppApplication.getUserItem().getUid()))
			uid = AppApplication.getUserItem().getUid();
		if (!TextUtils.isEmpty(AppApplication.getUserItem().getUsername()))
			userName = AppApplication.getUserItem().getUsername();
		String[] content = { "android", Util.getIMEI(), Util.getMacAddress(),
				uid, userName, ConstString.ChannelId };
		// Substitution happens only when both uid and username are non-empty, so a user who is not
		// logged in gets the URL back unchanged, device tokens included.
		if (!TextUtils.isEmpty(AppApplication.getUserItem().getUid())
				&& !TextUtils.isEmpty(AppApplication.getUserItem().getUsername())) {
			for (int i = 0; i < Strings.length; i++) {
				if (url.indexOf(Strings[i]) != -1) {
					int start = url.indexOf(Strings[i]);
					// Replaces every occurrence, e.g. "a?u=mocuzuid" with uid "42" becomes
					// "a?u=42".
					url = url.replace(Strings[i], content[i]);
				}
			}
		}
		return url;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public WebView getWebView() {
		// Enables JavaScript on every call before returning the view, so each button handler
		// re-applies the setting.
		webView.getSettings().setJavaScriptEnabled(true);
		return webView;
	}

	/**
	 * 设置所有view
	 */
	private void setAllView() {
		DialogUtil.getInstance().getLoadDialog(this).show();
		closeBtn = (ImageView) findViewById(R.id.cowc_webview_close);
		webView = (WebView) findViewById(R.id.cowc_webview);
		preBtn = (ImageView) findViewById(R.id.cowc_webview_pre);
		nextBtn = (ImageView) findViewById(R.id.cowc_webview_next);
		refreshBtn = (ImageView) findViewById(R.id.cowc_webview_refresh);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
					String url) {
				// The first intercepted request only sets firstLoadUrl. The second one dismisses
				// the dialog and clears dilogUrl. After that, requests pass straight through.
				if (firstLoadUrl && dilogUrl) {
					dilogUrl = false;
					DialogUtil.getInstance().dismiss();
					LogTools.printLog("web_xmf", "webView 所有请求地址:" + url);
				} else {
					firstLoadUrl = true;
				}
				// Returning the superclass result lets the WebView fetch every resource normally.
				return super.shouldInterceptRequest(view, url);
			}

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads the link inside this same WebView instead of handing it to another app.
				view.loadUrl(url);
				return false;
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Also dismisses here, so a page with no sub-requests still clears the dialog.
				DialogUtil.getInstance().dismiss();
				setMenuCondition(view.canGoBack(), view.canGoForward());
			};
		});
		// Resets the flags after the client is installed and before onCreate's loadUrl, so the
		// dismiss sequence starts fresh.
		firstLoadUrl = false;
		dilogUrl = true;

		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		preBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Goes back only when history exists; otherwise the tap does nothing.
				if (getWebView().canGoBack()) {
					getWebView().goBack();
				}

			}
		});

		nextBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (getWebView().canGoForward()) {
					getWebView().goForward();
				}

			}
		});

		refreshBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getWebView().reload();

			}
		});

	}

	/**
	 * 设置按钮的样式
	 */
	private void setMenuCondition(Boolean pre, Boolean next) {

		// The selected arrow icon marks a direction that has history, and the normal icon marks
		// one that has none.
		if (pre) {
			preBtn.setImageResource(R.drawable.conv_arrow_back_select);
		} else {
			preBtn.setImageResource(R.drawable.conv_arrow_back_normal);
		}

		if (next) {
			nextBtn.setImageResource(R.drawable.conv_arrow_go_select);
		} else {
			nextBtn.setImageResource(R.drawable.conv_arrow_go_normal);
		}

	}

	public void setWebView(WebView webView) {
		// Enables JavaScript on the incoming view before storing it, matching what getWebView
		// does.
		webView.getSettings().setJavaScriptEnabled(true);
		this.webView = webView;
	}

	public ImageView getPreBtn() {
		return preBtn;
	}

	public void setPreBtn(ImageView preBtn) {
		this.preBtn = preBtn;
	}

	public ImageView getRefreshBtn() {
		return refreshBtn;
	}

	public void setRefreshBtn(ImageView refreshBtn) {
		this.refreshBtn = refreshBtn;
	}

	public ImageView getNextBtn() {
		return nextBtn;
	}

	public void setNextBtn(ImageView nextBtn) {
		this.nextBtn = nextBtn;
	}

	public ImageView getBackBtn() {
		return closeBtn;
	}

	public void setBackBtn(ImageView backBtn) {
		this.closeBtn = backBtn;
	}

	public String getUrlString() {
		return urlString;
	}

	public void setUrlString(String urlString) {
		this.urlString = urlString;
	}

}
