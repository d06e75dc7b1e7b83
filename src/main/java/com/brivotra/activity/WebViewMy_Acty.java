/*
 * Shows the web page named by the "urls" intent extra in a WebView, with a loading dialog, back
 * and refresh buttons and a close button. Links that isOwnSite rejects are handed to another app
 * through ACTION_VIEW. When each page finishes, the back button image is updated and the
 * night-mode flag is pushed into the page through switchNightMode. For a starting address on the
 * own site, a "myjs" bridge lets the page load URLs, set the title and start an exchange request.
 * That request runs HttpConnect on a background thread and reports back on the main thread, and a
 * lock-guarded bRunning flag keeps it to one at a time.
 */
package com.brivotra.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridaLio.ConstString;
import com.obnomex.BaseActy;
import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.URLApiInfo;
import com.brivotra.dialog.DuiHuanDialog;
import com.brivotra.info.DuiHuan_Abst;
import com.brivotra.infoustils.CallBackForDialog;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewMy_Acty extends BaseActy {
	private String urls = "";
	private TextView tv_title;
	private WebView mWebView = null;
	/**
	 * This flag and dilogUrl close the loading dialog at the second request intercepted after
	 * findViews starts loading; later requests leave it alone.
	 */
	private boolean firstLoadUrl = false;
	private boolean dilogUrl=true;
	/**
	 * Created with the activity on the main thread, so bridge calls, which WebView makes on a
	 * background thread, post their UI work back here.
	 */
	Handler handlerJs=new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_webview);
		urls = getIntent().getStringExtra("urls");
		findViews();
		initBottom();
	}

	private ImageView preBtn, refreshBtn;

	private void findViews() {
		// Shown before loading; shouldInterceptRequest dismisses it.
		DialogUtil.getInstance().getLoadDialog(this).show();
		tv_title = (TextView) findViewById(R.id.tv_title);
		mWebView = (WebView) findViewById(R.id.sign_webView1);// 获取WebView对象

		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		// The bridge is added only when the starting address passes isOwnSite; later navigation
		// does not add or remove it.
		if (URLApiInfo.isOwnSite(urls, null)) {
			mWebView.addJavascriptInterface(new myjs(), "myjs");
		}
		// 使浏览器支持JavaScript

		mWebView.getSettings().setJavaScriptEnabled(true);
		// 允许在JavaScript中使用window.open方法打开新窗口
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// 当需要从一个网页跳转到同一网站的另一个网页时，目标网页仍然在当前WebView中显示
		// 而不是打开系统的浏览器（其他网站的网页在系统的浏览器中打开）
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
		
				// The link is tested against the current page's address; a link that fails is
				// opened by another app, and a missing handler is caught, so nothing crashes.
				if(!URLApiInfo.isOwnSite(url, view.getUrl())){
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Returning true stops the WebView from loading the rejected link itself.
					return true;
				}
				if(!StringUtils.isEmpty(url)){
			         view.loadUrl(url);
				}
				return false; 
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				// 页面加载完成享受调用的方法
				setMenuCondition(view.canGoBack(), view.canGoForward());
				try {
					// Caught so that a failed script call cannot break the page callback.
					yejianmode();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
	     @Override
	     public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
	         // Trace: first request sets firstLoadUrl; second finds both flags true, clears
	         // dilogUrl and dismisses; from then on only the else branch runs.
	         if(firstLoadUrl&&dilogUrl){
	        	 dilogUrl=false;
	         DialogUtil.getInstance().dismiss();
	         LogTools.printLog("web_xmf", "webView 所有请求地址:" + url);
	         }else{
	        	 firstLoadUrl=true; 
	         }
	     
	         return super.shouldInterceptRequest(view, url);
	     }
		});
		
		// Reset just before loadUrl so the dialog logic starts fresh for this load.
		firstLoadUrl=false;
		dilogUrl=true;
		mWebView.loadUrl(urls);
		findViewById(R.id.bp2_tv_back).setOnClickListener(this);
	}
  
	/**
	 *  设置夜间模式
	 */
	private void yejianmode() {
		// Sends "1" when night mode is on, otherwise "0".
		String mode="0";
		if(ConstString.BBS_Web_NightMode){
			mode="1";
		}
		callJavaScript(mode);
	}
	

	 /**
	  * 调用js方法
	  * @param data
	  */
	public void callJavaScript(final String data) {
	    // Posted so loadUrl runs on the WebView's thread; the value goes between single quotes,
	    // and the only caller shown passes "0" or "1".
	    mWebView.post(new Runnable() {
	        public void run() {
	            mWebView.loadUrl("javascript:switchNightMode('" + data +"')");
	        }
	    });
	}
	private void pdShow() {
		DialogUtil.getInstance().getLoadDialog(this).show();
	}

	private void pdClose() {
		// Clearing the flag under the lock lets the next queryData call through.
		synchronized (lock) {
			bRunning = false;
		}
		DialogUtil.getInstance().dismiss();
	}

	/**
	 * 兑换查询
	 */
	public void queryData(final String goods_id,final String phone,final String address) {
		// Check and set happen under one lock, so a call made while a request is running returns
		// at once and sends nothing.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			pdShow();
			new Thread(new Runnable() {
				@Override
				public void run() {
					myInfo = new DuiHuan_Abst(goods_id, phone, address);
					HttpConnect.postStringRequest_No(myInfo);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {

								pdClose();
								// An erroCode of 1 is a failure; any other value counts as success
								// and loads the page address returned in myInfo.url.
								if (1 == myInfo.erroCode) {

									toastMy.toshow(StringUtils.isEmpty(myInfo.errMsg) ? "亲！请求出错！" : myInfo.errMsg);
								} else {

									toastMy.toshow(StringUtils.isEmpty(myInfo.errMsg) ? "兑换成功!" : myInfo.errMsg);
									mWebView.loadUrl(myInfo.url);	
									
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
			// If the thread cannot start, the flag is cleared so later requests are not blocked.
			synchronized (lock) {
				bRunning = false;
			}
		}
	}
	private DuiHuan_Abst myInfo;
	/**
	 * 底部导航条 预览 等事件
	 */
	private void initBottom() {
		preBtn = (ImageView) findViewById(R.id.conv_webview_pre);
		refreshBtn = (ImageView) findViewById(R.id.conv_webview_refresh);
		preBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mWebView != null) {
					if (mWebView.canGoBack())
						mWebView.goBack();
				}
			}

		});

		refreshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mWebView != null)
					mWebView.reload();
			}

		});
	}

	/**
	 * 设置后退按钮的图片
	 * 
	 * @param pre 是否可以后退
	 * @param next 是否可以前进
	 */
	private void setMenuCondition(Boolean pre,Boolean next) {
		// Only the back state changes the image; forward state is passed but not used.
		if (pre) {
			preBtn.setImageResource(R.drawable.conv_arrow_back_select);
		} else {
			preBtn.setImageResource(R.drawable.conv_arrow_back_normal);
		}
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.bp2_tv_back:
			finish();
			break;
		}
	}
	

	/**
	 * Its annotated methods can be called from page script through the "myjs" name.
	 */
	class myjs {
		@JavascriptInterface
		public void runJs(String first, String second) {
			handlerJs.post(new Runnable() {
				@Override
				public void run() {
				}
			});
		}

		@JavascriptInterface
		public void runUrl(final String urls, final String titleName) {
			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					mWebView.loadUrl(urls);
					if(!StringUtils.isEmpty(titleName))
						tv_title.setText(titleName);
				}
			});
		}
		
		@JavascriptInterface
		public void runUrl(final String urls) {
			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					mWebView.loadUrl(urls);	
				}
			});
		}
		
		@JavascriptInterface
		public void setTitle(final String titleName) {
			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					if(!StringUtils.isEmpty(titleName))
						tv_title.setText(titleName);
				}
			});
		}
		
		@JavascriptInterface
		public void toduihuan(final String id,final String type) {

			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					// Type "1" sends the request at once with an empty phone and address; any
					// other type lets the dialog's yes_click supply those two values.
					if("1".equals(type)){
						queryData(id,"","");
					}else{
					DuiHuanDialog dhDialog=new DuiHuanDialog(WebViewMy_Acty.this,R.style.dialog_my);
					dhDialog.setCallBackForDialog(new CallBackForDialog() {
						
						@Override
						public void yes_click(String msg1, String msg2) {
							queryData(id,msg1,msg2);
						}
					});
					
					}
				}
				
					
			});
		}
		
		
		
	}
}
