/*
 * Shows a web page whose URL comes from the launching intent and links the page's JavaScript to
 * native actions: reply, edit, delete, move, image viewing, sharing, collecting, reporting,
 * password entry and ad jumps. onCreate reads the intent extras, builds the title bar, registers
 * the bridge objects and then calls loadFirstUrl, which adds any stored password to the URL. The
 * bridge methods post their work to handlerJs so it runs on the main thread. Delete and move share
 * one busy flag under lock. Native code calls back into the page with loadUrl("javascript:...")
 * for night mode, deletions, colours, praise and new replies.
 */
package com.brivotra.fangchan.acty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Tools.UtilTool.ADSUtil;
import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.pridania.bbs.bean.AvertBean;
import com.pridania.bbs.info.Bbs_DeleteInfo;
import com.pridania.bbs.info.Bbs_MoveInfo;
import com.pridania.bbs.info.EditInfo;
import com.pridania.focus.info.CollectCanceInfo;
import com.pridania.focus.info.CollectInfo;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.activity.ImageViewPagerActivity;
import com.brivotra.app.BaseActivity;
import com.brivotra.dialog.Share_Dialog;
import com.brivotra.dialog.UpdateBbs_Dialog;
import com.brivotra.dialog.info.CallBackDialog;
import com.brivotra.dialog.info.ShareCallBack_Son;
import com.brivotra.entity.ImagePageBean;
import com.brivotra.fangchan.info.FangChanReport;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.newbbs.acty.NewBbs_newthread;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.ShareUtils;
import com.brivotra.utils.StringUtils;
import com.brivotra.webjs.Common_js;
import com.cyvimex.linquanbbs.R;
import com.melmevio.person_mode.activity.LoginActivity;
import com.melmevio.person_mode.activity.OtherIno_Acty;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FangChanInfoActivity extends BaseActivity {

	private TitleBar bbs_viewthread_titlebar;
	int flag = 0;

	private PopupWindow myPop;
	/**
	 * The URL actually loaded. loadFirstUrl sets it to url plus "&pw=" and the password when a
	 * password is known. It is empty until then.
	 */
	private String webHttpUrl = "";
	private String id;
	private String type;
	private WebView mWebView = null;

	private Share_Dialog shareDialog;
	private ShareUtils shareUtils;

	private String url;

	/**
	 * The three share fields are replaced in onCreate (title from the "title" extra) and later by
	 * jiaohu from the page's shareSNS data. Both share paths copy them into ShareUtils at the
	 * moment of sharing.
	 */
	public String shareTitile = "帖子标题";
	public String shareNeiRong = "帖子内容";
	public String shareLink = "";
	private CollectInfo collinfo;
	private Bbs_DeleteInfo bbs_DeleteIngfo;
	private Bbs_MoveInfo bbs_MoveInfo;
	String message;
	private RelativeLayout rl;
	private String typetext = "";
	private String text = "";
	private String tname;
	/**
	 * Parsed from the "id" extra and 0 when that extra is empty. A non-numeric id makes parseInt
	 * throw in onCreate. It keys the stored password and the collect requests.
	 */
	private int tid;

	private int fid;

	private String titleText = null;
	private String shareIcon;
	private ArrayAdapter<String> mypageAdapter;
	private List<String> mypage = new ArrayList<>();
	/**
	 * Used only in onActivityResult, to pass SSO login results back to the share service.
	 */
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(new SkinSettingManager(this).getCurrentSkinRes());
		// The content view must be set before setviewforbar and initWebView look up views by id.
		setContentView(R.layout.fc_webview);
		url = this.getIntent().getStringExtra("url");
		rl = (RelativeLayout) LayoutInflater.from(FangChanInfoActivity.this).inflate(R.layout.bbs_reploy_pop, null);
		id = getIntent().getStringExtra("id");
		// Extras are read before setviewforbar, because type picks the right icon, and before
		// loadFirstUrl, because url, tid and the password feed the URL.
		tid = StringUtils.isEmpty(id) ? 0 : Integer.parseInt(id);
		type = getIntent().getStringExtra("type");
		bbs_password = getIntent().getStringExtra("bbs_password");
		titleText = getIntent().getStringExtra("name");
		shareTitile = getIntent().getStringExtra("title");
		shareNeiRong = "点击查看详情";
		setviewforbar();
		initWebView();
		// Runs after initWebView, since loadFirstUrl does nothing while mWebView is null.
		loadFirstUrl();
	}

	private void setviewforbar() {
		bbs_viewthread_titlebar = (TitleBar) findViewById(R.id.bbs_viewthread_titlebar);
		bbs_viewthread_titlebar.setDrawableLeftBack();
		// When there is no type, the right button opens the share dialog directly (see onClick).
		// With a type, it opens a popup menu with report and share.
		if (type == null) {
			bbs_viewthread_titlebar.rightIM.setImageResource(R.drawable.game_share);
		} else {
			bbs_viewthread_titlebar.rightIM.setImageResource(R.drawable.fc_more_icon);
		}
		bbs_viewthread_titlebar.rightIM.setVisibility(View.VISIBLE);
		bbs_viewthread_titlebar.titleIM.setOnClickListener(this);
		bbs_viewthread_titlebar.backTV.setOnClickListener(this);
		bbs_viewthread_titlebar.rightIM.setOnClickListener(this);
		bbs_viewthread_titlebar.titleTV.setSingleLine(true);
		bbs_viewthread_titlebar.titleTV.setEllipsize(TextUtils.TruncateAt.END);
		// The padding is in raw pixels on both sides, so long single-line titles are cut with an
		// ellipsis before reaching the bar's buttons.
		bbs_viewthread_titlebar.titleTV.setPadding(80, 0, 80, 0);
		if (titleText != null) {
			bbs_viewthread_titlebar.titleTV.setText(getIntent().getStringExtra("name"));

		}
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void initWebView() {

		mWebView = (WebView) findViewById(R.id.bbs_webView);
		DialogUtil.getInstance().getLoadDialog(context).show();
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		// "myjs" and "shareInfo" each get their own myjs instance. Both instances act on the same
		// activity fields, so the page may call either name.
		mWebView.addJavascriptInterface(new myjs(), "myjs");
		mWebView.addJavascriptInterface(new myjs(), "shareInfo");
		mWebView.addJavascriptInterface(this, "chanageColor");
		mWebView.getSettings().setJavaScriptEnabled(true);
		Common_js cmw = new Common_js(context, mWebView);
		mWebView.addJavascriptInterface(cmw, "commonjs");
		cmw.setMyWebViewClient();
		mWebView.setWebChromeClient(new WebChromeClient() {
			// Runs on every progress step. Once progress reaches 100 it pushes the current skin
			// type to the page, and jiaohu pushes it again later.
			public void onProgressChanged(WebView view, int progress) {
				FangChanInfoActivity.this.setTitle("Loading...");
				FangChanInfoActivity.this.setProgress(progress);
				if (progress >= 100) {
					FangChanInfoActivity.this.setTitle("");
					int skin = new SkinSettingManager((Activity) context).getSkinType();
					String mode = Integer.toString(skin);
					callJavaScript(mode);
				}
			}

			public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
				// Grants geolocation to any origin but does not retain the grant (third argument
				// false), so the prompt is raised again on later requests.
				callback.invoke(origin, true, false);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}
		});
		// webHttpUrl is still empty here. The page itself is loaded by loadFirstUrl once onCreate
		// calls it.
		mWebView.loadUrl(webHttpUrl);
	}

	public void callJavaScript(final String data) {
		// Posted to the WebView so the call runs on its UI thread. data goes between single quotes
		// unescaped, so a skin type of 1 yields "javascript:switchNightMode('1')".
		mWebView.post(new Runnable() {
			@Override
			public void run() {
				mWebView.loadUrl("javascript:switchNightMode('"+data+"')");
			}
		});
	}
	/**
	 * Created during construction, so it is bound to the main looper. Bridge methods are called
	 * off the main thread and post Runnables here before they touch views or start activities.
	 */
	Handler handlerJs = new Handler() {

	};
	/**
	 * Worker threads in toDel, toMove and jb post their results here so that toasts and finish run
	 * on the main thread.
	 */
	public Handler mHandler = new Handler();

	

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
	 * Sends users who are not logged in to LoginActivity. Otherwise it opens the reply editor with
	 * request code 1; onActivityResult handles its result.
	 */
	private void toHuiFu(String tid, String pid) {// 回复
		if (AppApplication.userItem == null || TextUtils.isEmpty(AppApplication.userItem.getAuth())) {// 没有登录
			LoginActivity.startMine((Activity) context,null);
		} else {
			Intent del = new Intent(context, NewBbs_newthread.class);
			del.putExtra("tid", tid);
			del.putExtra("pid", pid);
			this.startActivityForResult(del, 1);
		}

	}

 

	/**
	 * A message with what 2 must carry an EditInfo. It reopens this activity with the edit fields.
	 * typeid falls back to 0 when it cannot be parsed, but fid and tid are parsed unguarded and
	 * throw on non-numeric text.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Intent intent;
			switch (msg.what) {
			case 2:

				EditInfo info = (EditInfo) msg.obj;

				intent = new Intent(context, FangChanInfoActivity.class);
				intent.putExtra("newsthread_content", info.getMessage());
				XYLog.i("url", "msg" + info.getMessage());
				intent.putExtra("subject", info.getSubject());
				intent.putExtra("fid", Integer.parseInt(info.getFid()));
				XYLog.i("json", "msg----" + info.getFid());
				int typeid = 0;
				try {
					typeid = Integer.parseInt(info.getTypeid());
				} catch (Exception e) {
					e.printStackTrace();
				}
				intent.putExtra("typeid", typeid);
				intent.putExtra("tid", Integer.parseInt(info.getTid()));
				intent.putExtra("pid", info.getPid());
				intent.putExtra("frist", info.getFrist());
				startActivityForResult(intent, 1);

				break;
			default:
				break;
			}
		}
	};
	
	Handler reployhand = new Handler() {

		// Overrides dispatchMessage, not handleMessage, so every message or posted Runnable only
		// cancels the base class's pd and runs nothing else.
		public void dispatchMessage(android.os.Message msg) {

			FangChanInfoActivity.this.pd.cancel();

		};

	};
	/**
	 * Comes from the "bbs_password" extra, or, when that is empty, from shared preferences under
	 * SHARED_BBS_PASSWORD + tid. needPassword replaces it with what the user types.
	 */
	private String bbs_password = "";

	/**
	 * Page-callable bridge. Most methods wrap their work in a Runnable posted to handlerJs.
	 */
	class myjs {
		@JavascriptInterface
		public void report() {
			toreport();
		}
		@JavascriptInterface
		public void runJs(final String str1, final String str2) {
			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					toHuiFu(str1, str2);
				}
			});

		}

		@JavascriptInterface
		public void executeEdit(final String fid, final String tid, final String pid) {
			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(context, NewBbs_newthread.class);
					intent.putExtra("efid", fid);
					intent.putExtra("etid", tid);
					intent.putExtra("epid", pid);
					startActivityForResult(intent, 110);
				}
			});
		}

		@JavascriptInterface
		public void executeDelete(final String action, final String fid, final String tid, final String id) {
			handlerJs.post(new Runnable() {
				@Override
				public void run() {
					ArrayList<String> arrayList = new ArrayList<>();
					arrayList.add(id);
					toDel(action, arrayList, fid, tid);
				}
			});
		}

		@JavascriptInterface
		public void executeMove(final String fid, final String tid, final String moveto, final String threadtypeid, final String type) {
			handlerJs.post(new Runnable() {
				@Override
				public void run() {

					toMove(fid, tid, moveto, threadtypeid, type);
				}
			});
		}

		@JavascriptInterface// 打开图片
		public void openImage(final String img, final String imglist) {
			handlerJs.post(new Runnable() {

				@Override
				public void run() {
					try {
						LogTools.printLog("img is:" + img + ";imglis is:" + imglist);
						JSONObject jo1 = new JSONObject(imglist);
						JSONArray js = jo1.getJSONArray("imglist");
						List<ImagePageBean> imageList = new ArrayList<ImagePageBean>();
						int j = 0;
						for (int i = 0; i < js.length(); i++) {
							ImagePageBean ibean = new ImagePageBean();
							ibean.setImgUrl(js.getString(i));
							imageList.add(ibean);
							if (img.equals(ibean.getImgUrl())) {
								j = i;
							}
						}

						Intent intent = new Intent(context, ImageViewPagerActivity.class);
						intent.putExtra("select", j);
						intent.putExtra("ibs", (Serializable) imageList);

						context.startActivity(intent);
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
						if (jo != null) {
							if (!jo.isNull("shareSNS")) {
								JSONObject shareSNS = jo.getJSONObject("shareSNS");
								shareLink = URLDecoder.decode(shareSNS.getString("sharelink"), "UTF-8");
								shareTitile = shareSNS.getString("sharesubject");
								shareNeiRong = shareSNS.getString("sharetext");
								if(!shareSNS.isNull("shareIcon")){
									shareIcon = shareSNS.getString("shareIcon");
								}
							}
							if (!jo.isNull("shoucang")) {
								String shouconfalg = jo.getString("shoucang");
								if ("1".equals(shouconfalg)) {
									collectFlag = true;
								} else {
									collectFlag = false;
								}
							}
							if (!jo.isNull("hidview")) {
								String shouconfalg = jo.getString("hidview");
								if ("1".equals(shouconfalg)) {
									bbs_viewthread_titlebar.rightIM.setVisibility(View.GONE);
									findViewById(R.id.pinlun_btn).setVisibility(View.GONE);
								}
							}
						}

						// Pushes the skin type after the page reports its settings, in addition to
						// the push in onProgressChanged.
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
		public void needPassword() {
			handlerJs.post(new Runnable() {

				@Override
				public void run() {
					try {
						clearBbs_Password(); // 先清空之前输入错误的本地密码
						UpdateBbs_Dialog ubDialog = new UpdateBbs_Dialog(context, R.style.dialog);
						ubDialog.setCancelable(false);
						ubDialog.setCallBackDialog(new CallBackDialog() {

							@Override
							public void yes_btn(String msg) {
								// Must be assigned before addBbs_Password, which reads the field.
								// It is also non-empty when loadFirstUrl runs, so that method does
								// not go back to preferences.
								bbs_password = msg;
								addBbs_Password();
								loadFirstUrl();
							}

							@Override
							public void no_btn(String msg) {
								((Activity) context).finish();
							}
						});
					} catch (Exception ex) {
						ex.printStackTrace();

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
						bean.setTypedata(object.getJSONObject("typedata").toString());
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
							if(!StringUtils.isEmpty(shareIcon)){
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
							LoginActivity.startMine((Activity) context,null);
						} else {
							try {
								LogTools.printLog("lbsPerson is:" + values);
								JSONObject object = new JSONObject(values);
								String user_uid = "" + StringUtils.IntGetValue("user_id", object, 0);
								Intent intent = new Intent(context, OtherIno_Acty.class);
								intent.putExtra("numType", 3);
								intent.putExtra("uid", user_uid);
								startActivity(intent);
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
	}

	private void pdShow() {
		DialogUtil.getInstance().getLoadDialog(context).show();
	}

	/**
	 * Clears the busy flag under the same lock that toDel and toMove test, so the next delete or
	 * move may start.
	 */
	private void pdClose() {
		synchronized (lock) {
			bRunning = false;
		}
		DialogUtil.getInstance().dismiss();
	}

	/**
	 * Runs at most one delete or move at a time. A second call while bRunning is set returns at
	 * once. The request runs on a worker thread, and the result goes through mHandler, where
	 * pdClose clears the flag.
	 */
	private void toDel(final String action, final ArrayList<String> topiclist, final String fid, final String tid) {
		synchronized (lock) {
			{
				if (bRunning)
					return;
				bRunning = true;
			}
		}
		try {
			pdShow();
			new Thread(new Runnable() {
				public void run() {
					// The result object is held in a field because the Runnable posted to mHandler
					// reads erroCode and errMsg from it.
					bbs_DeleteIngfo = new Bbs_DeleteInfo(fid, tid, action, topiclist);
					HttpConnect.postStringRequest(bbs_DeleteIngfo);
					mHandler.post(new Runnable() {
						public void run() {
							try {
								pdClose();
								if (bbs_DeleteIngfo.erroCode != 0) {
									toastMy.toshow(StringUtils.isEmpty(bbs_DeleteIngfo.errMsg) ? "亲！请求出错！" : bbs_DeleteIngfo.errMsg);
								} else {
									// A successful "moderate" action closes the page. Any other
									// action tells the page to remove the deleted post, using the
									// first id in the list.
									if (action.equals("moderate")) {
										toastMy.toshow("恭喜您，操作成功！");
										FangChanInfoActivity.this.finish();
									} else {
										afterdel(topiclist.get(0));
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
			// If starting the thread fails, the flag is reset here because pdClose will never run.
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

	// 删除回调
	public void afterdel(final String pid) {
		// Tells the page which post was deleted. pid is inserted between single quotes.
		mWebView.post(new Runnable() {
			@Override
			public void run() {
				mWebView.loadUrl("javascript:afterdel('" + pid + "')");
			}
		});
	}

	/**
	 * Uses the same busy guard and flow as toDel, but every successful move closes the page.
	 */
	private void toMove(final String fid, final String tid, final String moveto, final String threadtypeid, final String type) {
		synchronized (lock) {
			{
				if (bRunning)
					return;
				bRunning = true;
			}
		}
		try {
			pdShow();
			new Thread(new Runnable() {
				public void run() {
					bbs_MoveInfo = new Bbs_MoveInfo(fid, tid, moveto, threadtypeid, type);
					HttpConnect.postStringRequest(bbs_MoveInfo);
					mHandler.post(new Runnable() {
						public void run() {
							try {
								pdClose();
								if (bbs_MoveInfo.erroCode != 0) {
									toastMy.toshow(StringUtils.isEmpty(bbs_MoveInfo.errMsg) ? "亲！请求出错！" : bbs_MoveInfo.errMsg);
								} else {
									toastMy.toshow("恭喜您，操作成功！");
									FangChanInfoActivity.this.finish();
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
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

	/**
	 * Writes an empty string rather than removing the key. loadFirstUrl treats empty as "no
	 * password". commit writes synchronously.
	 */
	private void clearBbs_Password() {
		SharedPreferences.Editor edt = AppApplication.getInstance().shared.edit();
		edt.putString(ContentData.SHARED_BBS_PASSWORD + tid, "");
		edt.commit();
	}

	/**
	 * Empty passwords are not stored, so a blank dialog entry leaves the cleared value in place.
	 */
	private void addBbs_Password() {
		if (!StringUtils.isEmpty(bbs_password)) {
			SharedPreferences.Editor edt = AppApplication.getInstance().shared.edit();
			edt.putString(ContentData.SHARED_BBS_PASSWORD + tid, bbs_password);
			edt.commit();
		}
	}

	public String getTypetext() {
		return typetext;
	}

	public void setTypetext(String typetext) {
		this.typetext = typetext;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	private CollectCanceInfo canceInfo;

	public String getTname() {
		return tname;
	}

	public void setTname(String tname) {
		this.tname = tname;
	}

	public int getTid() {
		return tid;
	}

	/**
	 * Changing tid also changes the preference key for the stored password and the thread id in
	 * collect requests.
	 */
	public void setTid(int tid) {
		this.tid = tid;
	}

	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public CollectInfo getCollinfo() {
		return collinfo;
	}

	public void setCollinfo(CollectInfo collinfo) {
		this.collinfo = collinfo;
	}

	/**
	 * Posts a report built from the raw id string, type and the chosen reason on a worker thread.
	 * The outcome toast, with errMsg on failure, is shown on the main thread through mHandler.
	 */
	public void jb(final String message) {
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					miscinfo = new FangChanReport(id, type, message);
					HttpConnect.postStringRequest_No(miscinfo);
					mHandler.post(new Runnable() {
						public void run() {
							try {

								int errcode = miscinfo.erroCode;
								if (errcode == 0) {
									CustomToast.showToast(AppApplication.getApp().getApplicationContext(), "举报成功");
								} else {
									CustomToast.showToast(AppApplication.getApp().getApplicationContext(), "举报失败" + miscinfo.errMsg);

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

	/**
	 * Sends users who are not logged in to LoginActivity. Otherwise it opens the report reason
	 * dialog.
	 */
	private void toreport() {
		if (AppApplication.userItem == null || TextUtils.isEmpty(AppApplication.userItem.getAuth())) {// 没有登录
			LoginActivity.startMine((Activity) context,null);
		} else {
			juBao();
		}
	}

	private CollectInfo info;

	/**
	 * what 1 is the cancel-collect result: code 0 clears collectFlag. what 2 is the collect
	 * result: status "1" sets the flag, but code 0 also forces it true, so status "0" with code 0
	 * ends as true. Both cases toast the server's errmsg.
	 */
	Handler collhander = new Handler() {

		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (canceInfo.code == 0) {
					collectFlag = false;
				}
				Toast.makeText(context, canceInfo.errmsg, Toast.LENGTH_SHORT).show();
				break;
			case 2:
				if ("1".equals(info.getStatus())) {
					collectFlag = true;
				} else {
					collectFlag = false;
				}
				if (info.code == 0) {
					collectFlag = true;
				}
				Toast.makeText(context, info.errmsg, Toast.LENGTH_SHORT).show();
				break;
			}
		};

	};

	// share方法
	private void shareMoreDialog() {
		// The dialog and its collect callback are created once and reused. The share fields below
		// are refreshed on every call, so they always reflect the latest jiaohu data.
		if (shareDialog == null) {
			shareDialog = new Share_Dialog(context, R.style.dialog_2);
			shareDialog.setOtherData();
			shareDialog.shareUtils.setBackSon(new ShareCallBack_Son() {

				@Override
				public void fonetSize() {
				}

				@Override
				public void collect() {
					if (ContentData.isLogin()) {

						// collectFlag chooses cancel or collect. It comes from the page's shoucang
						// value and from the results in collhander.
						if (collectFlag) {
							canceInfo = new CollectCanceInfo();
							canceInfo.setTid(tid);

							HttpApi.getInstance().doActionWithMsg(canceInfo, collhander, 1);
						} else {

							info = new CollectInfo();
							info.setAuth(AppApplication.userItem.getAuth());
							info.setTid(tid);
							// The nid field is also filled with the thread id.
							info.setNid(tid);

							HttpApi.getInstance().doActionWithMsg(info, collhander, 2);

						}
					} else {
						LoginActivity.startMine((Activity) context,null);
					}
				}

			});
		}
		if(!StringUtils.isEmpty(shareIcon)){
			shareDialog.shareUtils.setUMImage(shareIcon);
		}
		shareDialog.shareUtils.shareTitile = shareTitile;
		shareDialog.shareUtils.shareNeiRong = shareNeiRong;
		shareDialog.shareUtils.shareLink = shareLink;

		shareDialog.show();
	}

	public void changePraiseBg(final String change) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// With null the page function is called with no argument.
				if (change != null) {
					mWebView.loadUrl("javascript:changeColor('" + change + "')");
				} else {
					mWebView.loadUrl("javascript:changeColor()");
				}
			}
		});

	}

	public void postParameter(final String uid, final String username, final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only message is escaped with jsToString. uid and username go into the quoted
				// call as they are.
				String values = StringUtils.jsToString(message);
				mWebView.loadUrl("javascript:postParameter('" + uid + "','" + username + "','" + values + "')");
			}
		});
	}

	public void changePraise(final String cmd) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Needs a logged-in user, because getUserItem() is dereferenced for the name.
				mWebView.loadUrl("javascript:changePraise('" + cmd + "','" + AppApplication.getUserItem().getUsername() + "')");
			}
		});

	}

	private FangChanReport miscinfo;
	private View jubaos_view;

	private boolean collectFlag = false;

	/**
	 * what 0 shows the report outcome from miscinfo and hides the report view. what 1 does
	 * nothing.
	 */
	private Handler jubaohandler = new Handler() {

		public void dispatchMessage(android.os.Message msg) {

			switch (msg.what) {
			case 0:

				int errcode = miscinfo.erroCode;
				if (errcode == 0) {
					CustomToast.showToast(AppApplication.getApp().getApplicationContext(), "举报成功");
				} else {
					CustomToast.showToast(AppApplication.getApp().getApplicationContext(), "举报失败" + miscinfo.errMsg);

				}
				jubaos_view.setVisibility(View.GONE);
				break;
			case 1:
				break;
			}
		};

	};

	/**
	 * Builds a full-width dialog at the bottom left with four reason buttons and a cancel button.
	 * Each reason button dismisses the dialog and then sends its fixed reason text through jb.
	 */
	private void juBao() {

		final Dialog reNameDialog = new Dialog(context, R.style.dialog_2);
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View jubaos_view = layoutInflater.inflate(R.layout.item_inform_pop, null);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams localLayoutParams = reNameDialog.getWindow().getAttributes();
		localLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;

		// Applies the bottom-left gravity before the content is added and the dialog is shown.
		reNameDialog.onWindowAttributesChanged(localLayoutParams);
		reNameDialog.addContentView(jubaos_view, params);
		reNameDialog.setCanceledOnTouchOutside(true);
		reNameDialog.show();
		final Dialog dog = reNameDialog;
		Button item_popupwindows_camera1 = (Button) jubaos_view.findViewById(R.id.item_popupwindows_camera1);
		Button item_popupwindows_camera2 = (Button) jubaos_view.findViewById(R.id.item_popupwindows_camera2);
		Button item_popupwindows_camera3 = (Button) jubaos_view.findViewById(R.id.item_popupwindows_camera3);

		Button item_popupwindows_camera4 = (Button) jubaos_view.findViewById(R.id.item_popupwindows_camera4);
		Button item_popupwindows_cancel = (Button) jubaos_view.findViewById(R.id.item_popupwindows_cancel);
		item_popupwindows_camera1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dog != null) {
					dog.dismiss();
				}
				jb("营销诈骗");
			}
		});
		item_popupwindows_camera2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dog != null) {
					dog.dismiss();
				}
				jb("淫秽色情");
			}
		});
		item_popupwindows_camera3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dog != null) {
					dog.dismiss();
				}
				jb("地域攻击");
			}
		});
		item_popupwindows_camera4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dog != null) {
					dog.dismiss();
				}
				jb("其他理由");
			}
		});
		item_popupwindows_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (dog != null) {
					dog.dismiss();
				}
			}
		});

	}

	/**
	 * Same as the two-argument reply, except it does nothing when uid is the logged-in user's own
	 * uid.
	 */
	private void toHuiFu(String tid, String pid, String uid, String name) {// 回复
		if (AppApplication.userItem == null || TextUtils.isEmpty(AppApplication.userItem.getAuth())) {// 没有登录
			LoginActivity.startMine((Activity) context,null);
		} else {
			if (!AppApplication.userItem.getUid().equals(uid)) {

				Intent del = new Intent(context, NewBbs_newthread.class);
				del.putExtra("tid", tid);
				del.putExtra("pid", pid);
				FangChanInfoActivity.this.startActivityForResult(del, 1);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// SSO results from the share service are passed on first, whatever the request code.
			UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// 自己其他事件处理
		try {
			// Only a cancelled result that carries data forwards its "msg" extra to the page with
			// the current user's uid and name. A missing user makes getUserItem() throw, which is
			// caught.
			if (mWebView != null && resultCode == RESULT_CANCELED && data != null) {
				String tomsg = data.getStringExtra("msg");
				Log.i("ccc", "msg===" + tomsg);
				postParameter(AppApplication.getUserItem().getUid(), AppApplication.getUserItem().getUsername(), tomsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tb_tv_back:
			finish();
			break;
		// The right button tries the popup only when type is set. A tap while myPop exists
		// dismisses it and drops it, so the next tap builds a fresh one.
		case R.id.tb_im_right:
			if (type == null) {
				shareMoreDialog();
			} else {
				if (myPop == null) {
					View view = LayoutInflater.from(this).inflate(R.layout.popmenu, null);
					myPop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					myPop.setOutsideTouchable(true);
					// A background drawable is set so that outside touches can dismiss the popup.
					myPop.setBackgroundDrawable(new BitmapDrawable());
					view.findViewById(R.id.menu0).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							toreport();
							myPop.dismiss();
						}
					});
					view.findViewById(R.id.menu1).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							shareMoreDialog();
							myPop.dismiss();
						}
					});
					myPop.showAsDropDown(v);
				} else {
					myPop.dismiss();
					myPop = null;
				}
			}
			break;
		default:
			break;
		}
	}

	private void loadFirstUrl() {
		// The password falls back to preferences when no extra or dialog entry supplied one.
		if (mWebView != null) {
			if (StringUtils.isEmpty(bbs_password)) {
				bbs_password = AppApplication.getInstance().shared.getString(ContentData.SHARED_BBS_PASSWORD + tid, "");
			}
			webHttpUrl = url;
			// shareLink takes the URL before the password is appended, so shared links never carry
			// it.
			shareLink = webHttpUrl;
			if (!StringUtils.isEmpty(bbs_password)) {
				// Appends with "&", so the URL is expected to already have a query. For example,
				// "u?t=1" with password "p" becomes "u?t=1&pw=p".
				webHttpUrl = webHttpUrl + "&pw=" + bbs_password;
			}
			LogTools.printLog("xmf", "Bbs_viewthread webHttpUrl:" + url);
			// Loads with the extra headers from ContentData.setWebHead().
			mWebView.loadUrl(webHttpUrl, ContentData.setWebHead());
		}
	}
}
