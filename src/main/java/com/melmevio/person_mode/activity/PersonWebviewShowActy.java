/*
 * Shows one web page whose address and heading come from the intent extras "url" and "title".
 * initViewData and initData use the views found by initView, so initView must run first. Own-site
 * pages, as judged by URLApiInfo.isOwnSite, get the commonjs bridge and ContentData.setWebHead
 * headers. Other links open in an outside app.
 */
package com.melmevio.person_mode.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivotra.app.BaseActivity;
import com.brivotra.app.URLApiInfo;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.LogTools;
import com.brivotra.webjs.Common_js;
import com.cyvimex.linquanbbs.R;
import com.melmevio.mineviews.ProgressWebView;
import com.melmevio.mineviews.TopTitleView;

import java.util.HashMap;

/**
 * webview详情 页面
 * 
 */
public class PersonWebviewShowActy extends BaseActivity {

	private ProgressWebView webView;
	private Common_js cmw;
	private TopTitleView myTopBar;
	private String url, title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_webview_show);
		// Either extra may be missing, which leaves the field null.
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		initAll();
	}

	@Override
	public void initView() {
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		webView = (ProgressWebView) findViewById(R.id.webView);
	}

	@Override
	public void initViewData() {
		myTopBar.top_title.setText(title);
		myTopBar.back_layout.setVisibility(View.VISIBLE);
	}

	@Override
	public void initData() {
		cmw = new Common_js(this, webView);
		// Only the starting url is checked. Once added, the bridge stays on the view for later
		// pages.
		if (URLApiInfo.isOwnSite(url, null)) {
			webView.addJavascriptInterface(cmw, "commonjs");
		}
		webView.setWebViewClient(new WebViewClient() {
			@SuppressLint("NewApi")
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				LogTools.printLog("web_xmf", "webView 所有请求地址:" + url);
				return super.shouldInterceptRequest(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogTools.printLog("web_xmf", "loadUrl:" + url);
				// Outside links go to another app through ACTION_VIEW. If no app can handle the
				// intent, the exception is caught and printed, and the web view still skips the
				// link.
				if (!URLApiInfo.isOwnSite(url, null)) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (Exception e) {
						e.printStackTrace();
					}
					return true;
				}
				// Own-site links are reloaded by hand so the custom headers go with each
				// navigation. Returning true stops the default load, which would not send them.
				view.loadUrl(url, ContentData.setWebHead());
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				if (progress == 100) {
					webView.getProgressbar().setVisibility(View.GONE);
				} else {
					// A new load after a finished one shows the hidden bar again.
					if (webView.getProgressbar().getVisibility() == View.GONE) {
						webView.getProgressbar().setVisibility(View.VISIBLE);
					}
					webView.getProgressbar().setProgress(progress);
				}
				super.onProgressChanged(view, progress);
			}
		});
		LogTools.printLog("weburl is:" + url);
		// Outside sites get an empty header map, so own-site headers never reach them.
		webView.loadUrl(url, URLApiInfo.isOwnSite(url, null) ? ContentData.setWebHead() : new HashMap<String, String>());
	}

	@Override
	public void initEvent() {

	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

}
