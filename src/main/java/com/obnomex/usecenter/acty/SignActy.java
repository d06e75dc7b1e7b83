/*
 * Shows a sign-in page inside a WebView and lets the page start redemption requests. On creation
 * it shows a loading dialog and sends signInfo through HttpApiNormal. mHandler then loads the
 * returned HTML into the WebView, or shows the returned message as a toast. Link taps are handed
 * to WebViewMy_Acty, and this activity closes. Page script calls myjs methods, which are moved to
 * the UI thread through handlerJs. The redemption call, queryData, runs on a worker thread, and
 * the lock and bRunning flag keep it to one request at a time.
 */
package com.obnomex.usecenter.acty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridaLio.HttpApiNormal;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.obnomex.BaseActy;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.info.SignInfo;
import com.obnomex.usecenter.utils.CustomToast;
import com.brivotra.activity.WebViewMy_Acty;
import com.brivotra.dialog.DuiHuanDialog;
import com.brivotra.info.DuiHuan_Abst;
import com.brivotra.infoustils.CallBackForDialog;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;

@SuppressLint({ "HandlerLeak", "SetJavaScriptEnabled" })
public class SignActy extends BaseActy {
	private Button signBtn;
	// The same SignInfo is passed to every sign request and read back in mHandler, so the handler
	// sees whatever the latest request left in it.
	private SignInfo signInfo=new SignInfo();
	// Message code given to doActionWithMsg and matched in handleMessage.
	private final int  SIGN_OK=18;
	 private WebView mWebView = null;
	 // A no-argument Handler is bound to the thread that builds the activity, so handleMessage
	 // runs there and may touch views.
	 private Handler mHandler=new Handler(){
	 	
	 	@SuppressLint("SetJavaScriptEnabled")
		@Override
	 	public void handleMessage(Message msg) {
	 		super.handleMessage(msg);
	 		// The dialog is dismissed before the switch, so success, failure and unknown codes all
	 		// close it.
	 		DialogUtil.getInstance().dismiss();
	 		switch (msg.what) {
			case SIGN_OK:
				// A result of "0" counts as success, and the body is loaded as UTF-8 HTML; any
				// other result shows the server message.
				if("0".equals(signInfo.requestResult())){
					String content= signInfo.getResult();
					XYLog.i("sign","result print ="+content);
					  mWebView.loadData(content, "text/html; charset=UTF-8", null);	
				}else {
					CustomToast.showToast(AppApplication.getMyContext(),signInfo.getMessage());
				}
				break;

			default:
				break;
			}
	 	}
	 };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.acty_sign);
		 findViews();
		initBottom();
	}
	
	private void findViews() {
		signBtn=(Button) findViewById(R.id.bp2_btn_sign);
		tv_title = (TextView) findViewById(R.id.tv_title);
		
		signBtn.setOnClickListener(this);
		signBtn.setVisibility(View.GONE);
	      mWebView = (WebView) findViewById(R.id.sign_webView1);      
		  WebSettings wSet = mWebView.getSettings();		        
		  wSet.setJavaScriptEnabled(true);
		  wSet.setDefaultTextEncodingName("utf-8");	
		  mWebView.addJavascriptInterface(new myjs(), "myjs");
	      mWebView.getSettings().setJavaScriptEnabled(true);
		    mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		    // Returning true always stops the WebView from following a link itself. A non-empty
		    // URL opens WebViewMy_Acty and finishes this screen; an empty one is simply dropped.
		    mWebView.setWebViewClient(new WebViewClient() {
              @Override
              public boolean shouldOverrideUrlLoading(WebView view, String url) {
                  if (!StringUtils.isEmpty(url)) {
                      Intent intent = new Intent(SignActy.this,WebViewMy_Acty.class);
                      intent.putExtra("urls", url);
                      startActivity(intent);
                      finish();
                  }
                  return  true;
              }

              @Override
              public void onPageFinished(WebView view, String url) {
                  setMenuCondition(view.canGoBack(),view.canGoForward());
              }

              @Override
              public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                  if (firstLoadUrl&&dilogUrl){
                      dilogUrl=false;
                      DialogUtil.getInstance().dismiss();
                      LogTools.printLog("web_xmf","webView 所有请求地址:"+url);
                  }else {
                      firstLoadUrl=true;
                  }

                  return super.shouldInterceptRequest(view, url);
              }


          });
          // The flags are reset before the first request, so the dismiss in shouldInterceptRequest
          // happens once per load of this screen.
          firstLoadUrl=false;
          dilogUrl=true;
		findViewById(R.id.bp2_tv_back).setOnClickListener(this);
		// The dialog opened here is closed by mHandler when the SIGN_OK reply arrives.
		DialogUtil.getInstance().getLoadDialog(context).show();
		HttpApiNormal.getInstance().doActionWithMsg(signInfo, mHandler, SIGN_OK);
	}
	// Steps back through WebView history, and leaves the screen only when there is no history
	// left.
	public void webgoback(){
		 if (mWebView != null && mWebView.canGoBack()) {
			    mWebView.goBack();
			} else {
				finish();
			}
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here and routed through webgoback.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回键退回
        	webgoback();
            return true;
        }
        return super.onKeyDown(keyCode, event);
	}
	   /**窗口显示*/
    private void pdShow(){
    	DialogUtil.getInstance().getLoadDialog(this).show();
    }
    /**窗口关闭*/
    private void pdClose(){
    	// bRunning is cleared under the same lock that queryData checks, so a new request may
    	// start once this runs.
    	synchronized (lock) {
    		bRunning = false;
		}
    	DialogUtil.getInstance().dismiss();
    }
    // Written on the worker thread and read in the runnable posted to mHandler after the request
    // returns.
    private DuiHuan_Abst myInfo;
	/**查询请求*/
    public void queryData(final String goods_id,final String phone,final String address){
    	synchronized (lock) {
			// The check and the set happen together under the lock. A second call while a request
			// is running returns at once, with no dialog and no request.
			if(bRunning) return;  else bRunning = true;
		}
    	try {
    		pdShow();
    		// The network call runs off the UI thread. The result is posted back through mHandler,
    		// so the toast and loadUrl run on the UI thread.
    		new Thread(new Runnable() {
				
				@Override
				public void run() {
					myInfo = new DuiHuan_Abst(goods_id,phone,address );
					HttpConnect.postStringRequest_No(myInfo);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								pdClose();
								// An erroCode of 1 means failure, and any other value is treated
								// as success. Each branch shows errMsg when it is present and a
								// default message otherwise.
								if(1==myInfo.erroCode){//失败
									toastMy.toshow(StringUtils.isEmpty(myInfo.errMsg)?"亲！请求出错！":myInfo.errMsg);
								}else{//成功
								toastMy.toshow(StringUtils.isEmpty(myInfo.errMsg)?"兑换成功!":myInfo.errMsg);
								mWebView.loadUrl(myInfo.url);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
			// If starting the thread throws, the flag is cleared so later calls are not blocked.
			synchronized (lock) {
				bRunning = false;
			}
		}
				
    }
    /**供h5页面调用的js接口*/
    class myjs {
		@JavascriptInterface
		public void runJs(final String first, final String second) {
			handlerJs.post(new Runnable() {
				@Override
				public void run() {
				}
			});
		}

		@JavascriptInterface
		public void runUrl(final String urls,final String titleName) {
			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					mWebView.loadUrl(urls);
					if (!StringUtils.isEmpty(titleName)){
						tv_title.setText(titleName);
					}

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
					if (!StringUtils.isEmpty(titleName)){
						tv_title.setText(titleName);
					}
				}
			});
		}
		
		
		@JavascriptInterface
		public void toduihuan(final String id,final String type) {
			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					if ("1".equals(type)) {
						queryData(id, "", "");
					} else {
						DuiHuanDialog dhDialog = new DuiHuanDialog(SignActy.this, R.style.dialog_my);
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
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bp2_tv_back:
			webgoback();
			break;
		case R.id.bp2_btn_sign:
			// Sends the same signInfo again, and the reply goes through the SIGN_OK branch of
			// mHandler.
			HttpApiNormal.getInstance().doActionWithMsg(signInfo, mHandler, SIGN_OK);
			break;
		default:
			break;
		}
	}

	// Wires the back, forward and refresh icons to WebView history. Their images are updated by
	// setMenuCondition after each page finishes loading.
	private void initBottom() {
		preBtn = (ImageView)findViewById(R.id.conv_webview_pre);
		nextBtn = (ImageView)findViewById(R.id.conv_webview_next);
		refreshBtn = (ImageView)findViewById(R.id.conv_webview_refresh);

		preBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mWebView != null && mWebView.canGoBack()) {
					mWebView.goBack();
				}
			}
		});

		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mWebView != null && mWebView.canGoForward()) {
					mWebView.goForward();
				}
			}
		});

		refreshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mWebView != null) {
					mWebView.reload();
				}
			}
		});
	}

	  /**设置图片*/
    private void setMenuCondition(Boolean pre, Boolean next){
        // Each arrow shows its select image when that direction is available and its normal image
        // otherwise.
        if(pre){
            preBtn.setImageResource(R.drawable.conv_arrow_back_select);
        }else{
            preBtn.setImageResource(R.drawable.conv_arrow_back_normal);
        }

        if(next){
            nextBtn.setImageResource(R.drawable.conv_arrow_go_select);
        }else{
            nextBtn.setImageResource(R.drawable.conv_arrow_go_normal);
        }
    }
	private TextView tv_title;

	// Set by the first resource request; see shouldInterceptRequest.
	private boolean firstLoadUrl;
    // Stays true until the loading dialog has been dismissed once from shouldInterceptRequest.
    private boolean dilogUrl=true;
    private ImageView preBtn;
    private ImageView nextBtn;
    private ImageView refreshBtn;
	// Built when the activity is created, so the runnables from myjs run on that thread.
	Handler handlerJs=new Handler();


}
