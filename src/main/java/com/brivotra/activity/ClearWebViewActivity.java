/*
 * Hosts a web page in a ProgressWebView and connects it to the rest of the app. The launching
 * Intent's extras pick the URL, the title and the layout. Pages on the app's own site get two
 * JavaScript interfaces and extra request headers, and can call back into the activity for
 * sharing, payment, profile and ad jumps, and image upload. Each navigation passes through
 * shouldOverrideUrlLoading, which records the last two URLs in temp1 and temp2 so that a login
 * broadcast or a finished load can reload urlString with a jump_id. File-chooser requests open a
 * camera/gallery popup, and onActivityResult hands the resulting image back to the pending
 * ValueCallback, or to the page's topic function as Base64.
 */
package com.brivotra.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Tools.UtilTool.ADSUtil;
import com.Tools.UtilTool.Util;
import com.Tools.openFileOutSide.OpenFile;
import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.pridania.appview.Baseformat;
import com.pridania.bbs.bean.AvertBean;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.groupon.view.MyDialog;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.brivotra.app.BaseActivity;
import com.brivotra.app.URLApiInfo;
import com.brivotra.dialog.Share_Dialog;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.FileUtils;
import com.brivotra.utils.ImageUtil;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.ShareUtils;
import com.brivotra.utils.StringUtils;
import com.brivotra.webjs.Common_js;
import com.cyvimex.linquanbbs.R;
import com.pingplusplus.android.PingppLog;
import com.pingplusplus.libone.PayActivity;
import com.melmevio.IndexPageActivity;
import com.melmevio.mineviews.ProgressWebView;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.activity.LoginActivity;
import com.melmevio.person_mode.activity.OtherIno_Acty;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * context, mHandler, myTopViewBar and pd are not declared in this class, so they are inherited
 * from BaseActivity.
 */
public class ClearWebViewActivity extends BaseActivity {

	private ProgressWebView webView;  
	private ImageView preBtn ;
	private ImageView refreshBtn ;
	private ImageView nextBtn;
	private ImageView openByOtherApp;
	/**
	 * 当前显示的url地址
	 */
	private String urlString;
	private RelativeLayout toolmenu;
	/**
	 * type 0 打开一个web页面   1show为1是显示。
	 */
	private int type;
	/**
	 * Set from the "flags" extra; when true, onProgressChanged applies night mode from 50%
	 * progress and skips the user-info, login and reload handling it otherwise does at 100%.
	 */
	private boolean flags = false;
	/**
	 * Default share values; jiaohu overwrites all three from the page, and shareAll and
	 * shareMoreDialog copy the current values each time they run.
	 */
	public String shareTitile="分享标题";
	public String shareNeiRong="分享内容";
	public  String shareLink="https://www.baidu.com/";
	private Share_Dialog shareDialog;
	private Common_js cmw;
	private ShareUtils shareUtils;
	/**
	 * Null until jiaohu supplies a shareIcon; the share image is only set when this is non-empty.
	 */
	private String shareIcon;
	private RelativeLayout main_lay;
	private MyDialog myDialog;
	/**
	 * URL of the page to return to after login, chosen from temp1/temp2 and sent to the server as
	 * jump_id.
	 */
	private String mbid="";
	/**
	 * When true, closing the page from the close text or the back key opens IndexPageActivity
	 * before finishing.
	 */
	private boolean isWelcome;
	/**
	 * Created during construction on the main thread, so runnables posted from the JavaScript
	 * bridge run there and can touch views.
	 */
	private Handler handlerJs=new Handler(){};
	@Override
	public void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction("broad_update_login_state");
		registerReceiver(downReceiver, filter);
	}
	private BroadcastReceiver downReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent == null || intent.getAction()==null || !intent.getAction().equals("broad_update_login_state"))
				{
					return;
				}
				// temp1 and temp2 alternate as the two most recent navigated URLs; if temp1
				// contains the login path, the page to return to is the other one, temp2, and
				// otherwise it is temp1.
				if (temp1.indexOf("mm.haodaibao.com/login")>0) {
					mbid=temp2;
				}else {
					mbid=temp1;
				}
				// jump_id is appended with '&', so urlString is expected to carry a query already;
				// for example "…?a=1" with mbid "x/y" loads "…?a=1&jump_id=x%2Fy".
				String msg=urlString+"&jump_id="+URLEncoder.encode(mbid);
				webView.loadUrl(msg, ContentData.setWebHead());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setAllView must run before the extras are read, because the type branches below use
		// myTopViewBar and toolmenu, which it looks up.
		setContentView(R.layout.clear_web_content);
		setAllView();
		type = getIntent().getIntExtra("type", 0);
		flags = getIntent().getBooleanExtra("flags", false);
		isHaoDaibao=getIntent().getBooleanExtra("isHaoDaibao", false);
		getIntent().getBooleanExtra("show", false);
		// type 0 keeps the URL and the hidden toolbar; types 1, 2 and any other value also set the
		// title; type 6 loads the server's setauth.php page and keeps the Intent's URL in
		// ContentData.link for the open-externally button.
		if (type == 0) {
			setUrlString(getIntent().getStringExtra("URL")); 
		} else if(type==1){
			String titleString = getIntent().getStringExtra("title");
			myTopViewBar.top_title.setText(titleString);
			toolmenu.setVisibility(View.GONE);
			urlString= getIntent().getStringExtra("URL");
		} else if(type==2){
			String titleString = getIntent().getStringExtra("title"); 
			myTopViewBar.top_title.setText(titleString);
			urlString= getIntent().getStringExtra("URL");
		}else if(type==6){
			setUrlString(URLApiInfo.ServerAddress+"/setauth.php");
			ContentData.link = getIntent().getStringExtra("URL");
		} else {
			String titleString = getIntent().getStringExtra("title"); 
			myTopViewBar.top_title.setText(titleString);
			toolmenu.setVisibility(View.GONE);
			urlString= getIntent().getStringExtra("URL");
		}
		// A title extra overrides whatever title the type branch set.
		if (getIntent().hasExtra("title")) {
			myTopViewBar.top_title.setText(getIntent().getStringExtra("title"));
		}
		if (getIntent().hasExtra("isWelcome")) {
			isWelcome=getIntent().getExtras().getBoolean("isWelcome");
		}
		// Video layout: black background and a WebView centered vertically, with a height of
		// screen width / 1.5, so a 1080 px wide screen gives a 720 px tall view.
		boolean isvd=getIntent().getBooleanExtra("isvd",false);
		if (isvd) {
			String titleString = getIntent().getStringExtra("title"); 
			myTopViewBar.top_title.setText(titleString);
			urlString= getIntent().getStringExtra("URL");
			main_lay=(RelativeLayout)findViewById(R.id.main_lay);
			main_lay.setBackgroundColor(getResources().getColor(R.color.black));
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int)(Util.getScreenWidth()/1.5));
			params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			webView.setLayoutParams(params);
		}
		cmw=new Common_js(this, webView);
		// Both bridges are attached only for own-site URLs; shouldOverrideUrlLoading repeats this
		// check on every later navigation.
		if (URLApiInfo.isOwnSite(urlString, null)) {
			webView.addJavascriptInterface(new  myjs(), "myjs");
			webView.addJavascriptInterface(cmw, "commonjs");
		}
		LogTools.printLog("weburl is"+ urlString);
		// Own-site pages get the headers built by ContentData.setWebHead, and other pages get an
		// empty header map.
		webView.loadUrl(urlString,URLApiInfo.isOwnSite(urlString, null) ? ContentData.setWebHead() : new HashMap<String, String>());
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Pushes the current user to the page again on every resume, then asks the page to run its
		// reload() function; any exception from that call is ignored.
		toGiveuids();	
		if (webView!=null) {
			webView.onResume();  
		}
		try {
			if (webView!=null) {
				webView.loadUrl("javascript:reload()");
			}
		} catch (Exception e) {
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		if (webView!=null) {
			webView.onPause();  
		}
	}

	@Override
	protected void onDestroy() {
		// Replaces the page with a minimal document before teardown, so the current page stops
		// running.
		webView.loadData("<a></a>",   "text/html",   "utf-8");  
		super.onDestroy();
		try {
			// Common_js holds a receiver of its own, which is released here; failures are only
			// logged.
			cmw.unregisterReceiverMy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (downReceiver != null) context.unregisterReceiver(downReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Bridge exposed to page JavaScript as "myjs"; each method posts its work through a Handler
	 * instead of acting on the calling WebView thread.
	 */
	class  myjs {
		@JavascriptInterface
		public void yejianmode() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					String conment = "0";
					if (ConstString.BBS_Web_NightMode) {
						conment = "1";
					}
					callJavaScript(conment);
				}
			});
		}
		@JavascriptInterface
		public void toPay(final String pay,final String url,final String surl) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject jsonObject=new JSONObject(pay);
						buy(jsonObject.getString("title"), jsonObject.getString("des"), jsonObject.getString("price"), jsonObject.getString("ordernumber"), url);
						sUrl = surl;
					} catch (JSONException e) {
						e.printStackTrace();
					}  
				}
			});
		}
		@JavascriptInterface
		public void topic() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						selectImage(false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		@JavascriptInterface
		public void shareshow() {
			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					try {
						myTopViewBar.right_btn.setVisibility(View.VISIBLE);
						myTopViewBar.right_layout.setVisibility(View.VISIBLE);
						myTopViewBar.right_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_share));
						myTopViewBar.right_layout.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								shareMoreDialog();
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		@JavascriptInterface
		public void shareclose() {
			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					try {
						myTopViewBar.right_btn.setVisibility(View.GONE);
						myTopViewBar.right_layout.setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		@JavascriptInterface
		public void jiaohu(final String values) {
			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					try {
						LogTools.printLog("jiaohu is:" + values);
						JSONObject jo = new JSONObject(values);
						if (null != jo && !jo.isNull("shareSNS")) {
							JSONObject shareSNS = jo.getJSONObject("shareSNS");
							shareLink = URLDecoder.decode(shareSNS.getString("sharelink"), "UTF-8");
							LogTools.printLog("shareLink is:" + shareLink);
							shareTitile = shareSNS.getString("sharesubject");
							shareNeiRong = shareSNS.getString("sharetext");
							if (!shareSNS.isNull("shareIcon")) {
								shareIcon = URLDecoder.decode(shareSNS.getString("shareIcon"), "UTF-8");
							}
						}
						int skin = new SkinSettingManager((Activity) context).getSkinType();
						String mode = Integer.toString(skin);
						callJavaScript(mode);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		@JavascriptInterface
		public void webAd(final String values) {
			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					try {
						LogTools.printLog("webAd is:" + values);
						JSONObject object = new JSONObject(values);
						AvertBean bean = new AvertBean();
						bean.setImage(StringUtils.StringGetValue("image", object, ""));
						bean.setAd_id(StringUtils.IntGetValue("ad_id", object, 0));
						bean.setSource("");
						bean.setTypename(StringUtils.StringGetValue("typename", object, ""));
						JSONObject typedatas = object.getJSONObject("typedata");
						bean.setTypedata(typedatas.toString());
						bean.setTitle(StringUtils.StringGetValue("title", object, ""));
						bean.setAd_name(StringUtils.StringGetValue("ad_name", object, ""));
						ADSUtil.adsJump(bean, context);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		@JavascriptInterface
		public void shareMore() {
			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					try {
						shareAll(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		@JavascriptInterface
		public void shareSina() {
			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					try {
						shareAll(1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		@JavascriptInterface
		public void shareWeixin() {
			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					try {
						shareAll(2);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		@JavascriptInterface
		public void shareWeiCof() {
			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					try {
						shareAll(3);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		@JavascriptInterface
		public void shareAll(final int typeNum) {
			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					try {
						if (typeNum == 0) {
							shareMoreDialog();
						} else {
							if (shareUtils == null) {
								shareUtils = new ShareUtils(context);
							}
							if (!StringUtils.isEmpty(shareIcon)) {
								shareUtils.setUMImage(shareIcon);
							}
							shareUtils.shareTitile = shareTitile;
							shareUtils.shareNeiRong = shareNeiRong;
							shareUtils.shareLink = shareLink;
							shareUtils.myClick(typeNum);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		@JavascriptInterface
		public void lbsPerson(final String values) {
			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					try {
						if (!ContentData.isLogin()) {
							LoginActivity.startMine((Activity) context, null);
						} else {
							try {
								LogTools.printLog("lbsPerson is:" + values);
								JSONObject object = new JSONObject(values);
								String user_uid = "" + StringUtils.IntGetValue("user_id", object, 0);
								if (!user_uid.equals(AppApplication.getUserItem().getUid())) {
									Intent intent = new Intent(context, OtherIno_Acty.class);
									intent.putExtra("numType", 3);
									intent.putExtra("uid", user_uid);
									startActivity(intent);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		@JavascriptInterface
		public void qqconnect(final String values) {
			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					try {
						LogTools.printLog("qq returns is:" + values);
						if (!StringUtils.isEmpty(values)) {
							Intent intent = new Intent();
							intent.putExtra("return", values);
							setResult(RESULT_OK, intent);
						}
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					} 
				}
			});
		}
	}
	/**
	 * Page to reload after a payment result with code 1; set by toPay.
	 */
	private String sUrl;
	/**
	 * Together with dilogUrl, lets the loading dialog be dismissed on the second intercepted
	 * request; initWebView resets both.
	 */
	private boolean firstLoadUrl=false;
	private boolean dilogUrl=true;
	/**
	 * Last two navigated URLs, written alternately by shouldOverrideUrlLoading according to the
	 * parity of nums.
	 */
	private String temp1="",temp2="";
	/**
	 * Builds the bill JSON {order_no, amount, display:[{name, contents:[infos]}], extras} and
	 * opens the payment screen with it and URL. amount is passed as the given string, and extras
	 * always holds the literal pair extra1/extra2.
	 */
	private void  buy(String names,String infos,String amoumt,String order,String URL){
		// These static switches enable the WeChat and Alipay channels and debug logging for every
		// later payment screen, not only this one.
		PayActivity.SHOW_CHANNEL_WECHAT=true;
		PayActivity.SHOW_CHANNEL_ALIPAY=true;
		PingppLog.DEBUG = true;
		JSONArray billList = new JSONArray();
		billList.put(infos);
		JSONObject extras = new JSONObject();
		try {
			extras.put("extra1", "extra1");
			extras.put("extra2", "extra2");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject bill = new JSONObject();
		JSONObject displayItem = new JSONObject();
		try {
			displayItem.put("name", names);
			displayItem.put("contents", billList);
			JSONArray display = new JSONArray();
			display.put(displayItem);
			bill.put("order_no", order);
			bill.put("amount", amoumt);
			bill.put("display", display);
			bill.put("extras", extras);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PayActivity.CallPayActivity(ClearWebViewActivity.this,bill.toString(),URL);
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 支持JavaScript
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDomStorageEnabled(true);//html5 dom缓存
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许JS自动打开窗口
		webSettings.setAllowFileAccess(true);// 允许访问文件
		webSettings.setUseWideViewPort(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			@SuppressLint("NewApi") 
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				// When the flag from the Intent is set, a request for the login page marks a
				// rebind reload if the user is logged in; otherwise it opens login and marks a
				// history step back for when loading reaches 100%.
				if (isHaoDaibao) {
					if (url.indexOf("mm.haodaibao.com/login")>0) {
						if (ContentData.isLogin()) {
							gobackflag2   =true;
						}else {
							gobackflag   =true;
							LoginActivity.startMine((Activity)context, null);
						}
					}
				}
				// The first request only sets firstLoadUrl; the second dismisses the loading
				// dialog and clears dilogUrl, so later requests do neither.
				if (firstLoadUrl&&dilogUrl) {
					dilogUrl=false;
					DialogUtil.getInstance().dismiss();
					LogTools.printLog("web_xmf", "webView 所有请求地址:"+url);
				}else {
					firstLoadUrl=true;
				}
				return super.shouldInterceptRequest(view, url);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean useHtmlMsg = false;
				if (url.startsWith("tel:")) {
					// 处理拨号
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
					useHtmlMsg = true;
				}else {
					// Even counts write temp1 and odd counts write temp2; for navigations A, B, C
					// this leaves temp1 = C and temp2 = B.
					if (nums%2==0) {
						temp1=url;
					}else {
						temp2=url;
					}
					nums++;
					LogTools.printLog("web_xmf","loadUrl:" + url);
					if (URLApiInfo.isOwnSite(url, null)) {
						view.addJavascriptInterface(new  myjs(), "myjs");
						view.addJavascriptInterface(cmw, "commonjs");
						view.loadUrl(url,ContentData.setWebHead());
					} else {
						view.removeJavascriptInterface("myjs");
						view.removeJavascriptInterface("commonjs");
						view.loadUrl(url);
					}
				}
				return useHtmlMsg;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				// Dismisses any loading dialog and updates the back/forward arrows for the new
				// history state.
				DialogUtil.getInstance().dismiss();
				setMenuCondition(view.canGoBack(), view.canGoForward());
			}
		});
		firstLoadUrl=false;
		dilogUrl=true;
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
				callback.invoke(origin, true, false);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}  
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					webView.getProgressbar().setVisibility(View.GONE);
				} else {
					if (webView.getProgressbar().getVisibility() == View.GONE) {
						webView.getProgressbar().setVisibility(View.VISIBLE);
					}
					webView.getProgressbar().setProgress(newProgress);
				}
				if (flags) {
					if (newProgress >= 50) {
						try {
							yejianmode();
						} catch (Exception e) {
							e.printStackTrace();
						}
						DialogUtil.getInstance().dismiss();
					}
				}else {
					if (newProgress >= 100) {
						toGiveuids();
						// Set when an unauthenticated request hit the login page; stepping back
						// leaves the login page while LoginActivity is shown.
						if (gobackflag  ) {
							gobackflag=false;
							webView.goBack();
						}
						if (gobackflag2 ) {
							gobackflag2=false;
							if (temp1.indexOf("mm.haodaibao.com/login")>0) {
								mbid=temp2;
							}else {
								mbid=temp1;
							}
							// Same return target as the login broadcast, but with rebind=1 added,
							// e.g. "…?a=1&rebind=1&jump_id=x%2Fy".
							String msg=urlString+"&rebind=1&jump_id="+URLEncoder.encode(mbid);
							LogTools.printLog("asd2 is:" + msg);  
							webView.loadUrl(msg, ContentData.setWebHead());
						}
						try {
							yejianmode();
						} catch (Exception e) {
							e.printStackTrace();
						}
						DialogUtil.getInstance().dismiss();
					}
					super.onProgressChanged(view, newProgress);
				}
			}
			// These overloads carry no @Override; older WebView versions call methods with these
			// signatures for file inputs, and all of them funnel here. While one callback is
			// pending, a new request is ignored.
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
				if (mUploadMessage == null) {
					mUploadMessage = uploadMsg;
					selectImage(false);
				}
			}
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				openFileChooser(uploadMsg, "");
			}
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				openFileChooser(uploadMsg, acceptType);
			}
			public void Cordova(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				openFileChooser(uploadMsg, acceptType);
			}
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,FileChooserParams fileChooserParams) {
				openFileChooserImplForAndroid5(filePathCallback);
				return true;
			}
		});
	}
	private int nums=0;
	private boolean gobackflag=false;
	private boolean gobackflag2=false;
	private boolean isHaoDaibao =false;
	//android5.0
	private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
		mUploadMessageForAndroid5 = uploadMsg;
		selectImage(true);
	}
	@SuppressLint("CutPasteId")
	private void setAllView() {
		DialogUtil.getInstance().getLoadDialog(this).show();
		webView = (ProgressWebView) findViewById(R.id.conv_webview);
		preBtn = (ImageView) findViewById(R.id.conv_webview_pre);
		nextBtn = (ImageView) findViewById(R.id.conv_webview_next);
		openByOtherApp = (ImageView) findViewById(R.id.conv_webview_openByOtherApp);
		refreshBtn = (ImageView) findViewById(R.id.conv_webview_refresh);
		toolmenu=(RelativeLayout) findViewById(R.id.conv_web_toolmenu);
		toolmenu.setVisibility(View.GONE);
		initWebView();
		myTopViewBar=(TopTitleView)findViewById(R.id.myTopBar);
		myTopViewBar.back_layout.setVisibility(View.VISIBLE);
		myTopViewBar.neighbor_text.setVisibility(View.VISIBLE);
		myTopViewBar.neighbor_text.setText("关闭");
		myTopViewBar.neighbor_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isWelcome) {
					Intent intent = new Intent(ClearWebViewActivity.this, IndexPageActivity.class);
					startActivity(intent);
					finish();
				}else {
					finish();
				}
			}
		});
		// Unlike the back key, the top-bar back only walks the page history and does nothing on
		// the first page.
		myTopViewBar.back_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (ClearWebViewActivity.this.webView.canGoBack()) {
					webView.goBack();
				}
			}
		});
		
		preBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(webView.canGoBack()){
					webView.goBack();
				}
			}
		});
		nextBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(webView.canGoForward()){
					webView.goForward();
				}
			}
		});
		openByOtherApp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				myDialog = new MyDialog(ClearWebViewActivity.this, "打开网址", "是否在外部打开网址？","打开","取消");
				myDialog.setOnClickListener(R.id.ds_btn_okBtn, new OnClickListener() {
					@Override
					public void onClick(View view) {
						// For type 6 the WebView shows the setauth page, so the original target
						// kept in ContentData.link is opened instead.
						if (6==type) {
							OpenFile.openFile(ClearWebViewActivity.this,ContentData.link);
						}else {
							OpenFile.openFile(ClearWebViewActivity.this,getUrlString());
						}
						myDialog.dismiss();
					}
				});
				myDialog.setOnClickListener(R.id.ds_btn_cancel, new OnClickListener() {
					@Override
					public void onClick(View view) {
						myDialog.dismiss();
					}
				});
				myDialog.show();
			}
		});
		refreshBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				webView.reload();
			}
		});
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
	public String getUrlString() {
		return urlString;
	}
	public void setUrlString(String urlString) {
		this.urlString = urlString;
	}
	/**
	 * pre and next are auto-boxed from canGoBack/canGoForward and choose the selected or normal
	 * arrow image.
	 */
	private void setMenuCondition(Boolean pre,Boolean next) {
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
	public RelativeLayout getToolmenu() {
		return toolmenu;
	}
	public void setToolmenu(RelativeLayout toolmenu) {
		this.toolmenu = toolmenu;
	}
	/**
	 * Calls cyvimex_set_user(uid, username, avatar, channel, city); missing user fields become "".
	 * The uid and channel sit in single quotes, while the other arguments go through
	 * JSONObject.quote. Runs on the UI thread, so it can be called from the WebView callbacks.
	 */
	public void toGiveuids(){
		this.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				// The city drops "中国" and keeps the text up to the first "市" plus "市":
				// "中国广东省深圳市南山区" becomes "广东省深圳市", an empty address becomes "市", and a null
				// location or address becomes "0".
				webView.loadUrl("javascript:cyvimex_set_user('"+
			(  AppApplication.getUserItem()==null? "" :(AppApplication.getUserItem().getUid()))+"',"+
			JSONObject.quote(  AppApplication.getUserItem()==null? "" :(AppApplication.getUserItem().getUsername()))+","+
			JSONObject.quote(  AppApplication.getUserItem()==null? "" :(AppApplication.getUserItem().getAvatar()))+",'"+
			(  ConstString.ChannelId)+"',"+
			JSONObject.quote(  AppApplication.getLocation()==null?"0" :(AppApplication.getLocation().getAddrStr()==null?"0":AppApplication.getLocation().getAddrStr().replace("中国", "").split("市")[0]+"市"))+
			")");
			}
		});
	}
	/**
	 * Same night-mode reply as myjs.yejianmode, but called directly by onProgressChanged.
	 */
	private void yejianmode() {
		String conment = "0";
		if (ConstString.BBS_Web_NightMode) {
			conment = "1";
		}
		callJavaScript(conment);
	}
	/**
	 * data is placed inside single quotes, and the load is posted to the WebView, so callers on
	 * any thread reach the view's own thread.
	 */
	public void callJavaScript(final String data) {
		webView.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl("javascript:switchNightMode('" + data + "')");
			}
		});
	}
	/**
	 * Back walks the page history first; on the first page it finishes, opening IndexPageActivity
	 * first when isWelcome is set, and returns false having consumed the key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
				return false;
			}else {
				if (isWelcome) {
					Intent intent = new Intent(ClearWebViewActivity.this, IndexPageActivity.class);
					startActivity(intent);
					finish();
					return false;
				}else {
					finish();
					return false;
				}
			}
		} 
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * The dialog is created once and reused; its ShareUtils gets the current title, text, link and
	 * optional icon before each show.
	 */
	private void shareMoreDialog() {
		if (shareDialog==null) {
			shareDialog=new Share_Dialog(context,R.style.dialog_2);
			shareDialog.setClearData();
		}
		if (!StringUtils.isEmpty(shareIcon)) {
			shareDialog.shareUtils.setUMImage(shareIcon);
		}
		shareDialog.shareUtils.shareTitile=shareTitile;
		shareDialog.shareUtils.shareNeiRong=shareNeiRong;
		shareDialog.shareUtils.shareLink=shareLink;
		shareDialog.show(); 
	}
	/**
	 * BaseActivity hooks left empty; setup happens in onCreate and setAllView.
	 */
	@Override
	public void onClick(View view) {
	}
	@Override
	public void initView() {
	}
	@Override
	public void initData() {
	}
	@Override
	public void initViewData() {
	}
	@Override
	public void initEvent() {
	}

	/**
	 * Shows a toast and returns false when external storage is not mounted, so no photo popup
	 * opens.
	 */
	public final boolean checkSDcard() {
		boolean flag = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (!flag) {
			Toast.makeText(this, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
		}
		return flag;
	}
	/**
	 * Hides the soft keyboard so it does not cover the photo popup.
	 */
	private void hidJP() {
		InputMethodManager imm = (InputMethodManager) webView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
		if(imm.isActive()){
			imm. hideSoftInputFromWindow(webView.getApplicationWindowToken() , 0);
		}            
	}
	/**
	 * isfive selects the Android 5 callback path (mUploadMessageForAndroid5 and
	 * FILECHOOSER_RESULTCODE_FOR_ANDROID_5) over the legacy mUploadMessage path.
	 */
	protected final void selectImage(boolean isfive) {
		try {
			hidJP();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (checkSDcard()) {
			new PopupWindows(this, webView,isfive);
		}
	}
	// 图片选择弹出列表
	public class PopupWindows extends PopupWindow {
		/**
		 * iscancel starts true; only the camera and gallery buttons clear it. Any other dismissal
		 * (the background, the cancel button or back) answers the pending callback with an empty
		 * array or null, so the page's file input is released.
		 */
		public PopupWindows(Context mContext, View parent,final boolean isfive) {
			iscancel = true;
			View view = View.inflate(mContext, R.layout.xml_newthread_photo, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
			setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
			setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			view.findViewById(R.id.bgclick).setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					dismiss();
				}
			});
			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					iscancel = false;
					// openCarcme runs before compressPath is reassigned; chosePic likewise deletes
					// the previous compressPath file before the new timestamped path is set.
					openCarcme(isfive);
					SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");       
					String address = sDateFormat.format(new Date());  
					compressPath=(ContentData.BASE_CUT_PICS+"/"+address+".imgz");
					dismiss();
				}
			});
			bt2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					iscancel = false;
					chosePic(isfive);
					SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");       
					String address = sDateFormat.format(new Date());  
					compressPath=(ContentData.BASE_CUT_PICS+"/"+address+".imgz");
					dismiss();
				}
			});
			bt3.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
			setOnDismissListener(new PopupWindow.OnDismissListener() {// 点击其他地方消失
				public void onDismiss() {
					if (iscancel) {
						Log.i("ccc", "dismiss");
						if (isfive) {
							if (mUploadMessageForAndroid5 != null) {
								mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
							}
							mUploadMessageForAndroid5 = null;
						}else {
							if (mUploadMessage != null) {
								mUploadMessage.onReceiveValue(null);
							}
							mUploadMessage = null;
						}
					}
				}
			});
		}
	}  
	// 拍照
	String imagePaths;
	private static final int REQ_CAMERA = 2;
	Uri cameraUri;
	/**
	 * Captures into a new file named with the current millis; missing parent folders are created,
	 * and an existing file of that name is deleted first.
	 */
	private void openCarcme(boolean isfive) {
		// 跳转到系统照相机
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 设置系统相机拍摄照片完成后图片文件的存放地址
		imagePaths = ContentData.BASE_CUT_PICS + "/" + System.currentTimeMillis() + ".jpg";
		File vFile = new File(imagePaths);
		// 判断文件是否存在
		if (!vFile.exists()) {
			// 文件不存在，就创建文件夹
			File vDirPath = vFile.getParentFile();
			vDirPath.mkdirs();
		} else {
			if (vFile.exists()) {
				vFile.delete();
			}
		}
		cameraUri = Uri.fromFile(vFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		// Recorded so onActivityResult can treat a cancel that arrives within 200 ms as a blocked
		// camera.
		photoTime = System.currentTimeMillis();
		// 跳转到拍摄页面
		if (isfive) {
			startActivityForResult(intent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
		}else {
			startActivityForResult(intent, REQ_CAMERA); 
		}
	}
	private long photoTime;
	// 拍照完成后处理
	private void afterOpenCamera() {
		File f = new File(imagePaths);
		// 刷新相册
		addImageGallery(f);
		// 创建压缩过的图片存储图片
		FileUtils.compressFile(f.getPath(),compressPath);
	}
	private void addImageGallery(File file) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}
	private static final int REQ_CHOOSE = 3;
	// 选择照片
	private void chosePic(boolean isfive) {
		FileUtils.delFile(compressPath);
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		/* 使用Intent.ACTION_PICK这个Action */
		intent.setAction(Intent.ACTION_PICK);
		// 选择后返回
		if (isfive) {
			startActivityForResult(intent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5); 
		}else {
			startActivityForResult(intent, REQ_CHOOSE);
		}
	}
	// 选择完成后处理
	private Uri afterChosePic(Intent data) {
		Uri resulturi = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(data.getData(), proj, null, null, null);
		if (cursor == null) {
			Toast.makeText(this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
		} else {
			/* 将Cursor指标移到第一笔，并取出路径 */
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			String path = cursor.getString(column_index);
			if (!StringUtils.isEmpty(path)) {
				// 把照片压缩后存放到内存卡中
				File newFile = FileUtils.compressFile(path,compressPath);

				resulturi = Uri.fromFile(newFile);
			} else {
				Toast.makeText(this, "上传的图片失败,图片路径不存在", Toast.LENGTH_SHORT).show();
			}
		}
		return resulturi;
	}
	/**
	 * False once the user has chosen camera or gallery, so the popup's dismiss listener does not
	 * cancel the upload.
	 */
	private boolean iscancel;
	ValueCallback<Uri> mUploadMessage;
	public ValueCallback<Uri[]> mUploadMessageForAndroid5;
	/**
	 * Request codes used here: 2 for the legacy camera, 3 for the legacy gallery and 4 for either
	 * source on the Android 5 path.
	 */
	public final static int FILECHOOSER_RESULTCODE = 1;
	public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 4;
	String compressPath="";
	Uri uri2=null;
	Bitmap bitmap = null;
	String picString="";
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Result code 101 for request 100 carries a "code" extra; 1 reloads the sUrl saved by
		// toPay with the site headers, and 0 does nothing.
		if (requestCode==100&&   resultCode==101) {
			if (intent.getExtras().getInt("code")==1) {
				webView.loadUrl(sUrl,ContentData.setWebHead());
			}else if (intent.getExtras().getInt("code")==0) {
			}
		}
		// photoTime is only set when the camera opens, so a cancel within 200 ms of that launch is
		// reported as a disabled camera permission.
		if (resultCode == RESULT_CANCELED&&System.currentTimeMillis()-photoTime < 200) {
			Toast.makeText(this, "拍照权限已禁用，请打在设置中开权限", Toast.LENGTH_SHORT).show();
		}
		Uri uri = null;
		if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5&&resultCode == RESULT_OK) {
			if (null == mUploadMessageForAndroid5)
				return;
			// The gallery returns its choice in the Intent data; the camera returns none, so the
			// captured file is processed and cameraUri is sent instead.
			Uri result =intent == null || resultCode !=RESULT_OK ? null
					: intent.getData();
			if (result != null) {
				mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result,});
			} else {
				afterOpenCamera();
				result = cameraUri;


				mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result,});
			}
			mUploadMessageForAndroid5 = null;
		}else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5&&resultCode !=RESULT_OK) {
			if (null !=mUploadMessageForAndroid5) {
				mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
				mUploadMessageForAndroid5 = null;
			}
		}else if (resultCode == RESULT_OK && mUploadMessage != null) {
			if (requestCode == REQ_CAMERA) {
				afterOpenCamera();
				uri = cameraUri;
			} else if (requestCode == REQ_CHOOSE) {
				uri = afterChosePic(intent);
			}
			mUploadMessage.onReceiveValue(uri);
			mUploadMessage = null;
		}else if (resultCode != RESULT_OK) {
			if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(null);
				mUploadMessage = null;
			}
		}else if (resultCode == RESULT_OK) {
			bitmap = null;
			picString = "";
			if (intent == null || intent.getData() == null) {
				uri2 = cameraUri;
			}else {
				uri2 = intent.getData();
			}
			pd = new ProgressDialog(context);
			pd.setMessage("亲,图片处理中,请稍后...");
			pd.setCancelable(true);
			pd.show(); // 获取Bitmap
			new Thread(new Runnable() {
				public void run() {
					try {
						bitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri2));
						bitmap = ImageUtil.compBitmapByScale(bitmap, 480, 800);
						picString = Baseformat.getBase64Str(bitmap);
					} catch (Exception e) {
						e.printStackTrace();
					}
					runOnUiThread(new Runnable() {
						public void run() {
							try {
								if (bitmap != null) {
									webView.loadUrl("javascript:topic('" + picString + "')");
								}
								if (pd != null)
									pd.cancel();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}).start(); 
		}
		super.onActivityResult(requestCode, resultCode, intent);
	} 
}
