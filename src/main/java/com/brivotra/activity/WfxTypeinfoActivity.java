/*
 * Shows one forum thread as a stack of WebViews in a ViewFlipper, one view per reply page. Pages
 * are added lazily as the user flips up or down, and a page picker can rebuild the stack from any
 * page. The scripts in each page call back through a JavaScript bridge object to trigger native
 * actions: reply, praise, report, delete or move, reward, share, collect, open images and ads.
 * Network results arrive on main-thread Handlers. These push changes back into the page through
 * javascript: URLs, mirror them into WFXTypeActivity's static lists and announce them with a
 * broadcast. Delete, move and praise requests share the lock/bRunning guard, so only one of them
 * is in flight at a time.
 */
package com.brivotra.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.Tools.UtilTool.ADSUtil;
import com.Tools.UtilTool.Util;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.pridaLio.ConstString;
import com.pridaLio.HttpApi;
import com.pridania.app.AppApplication;
import com.pridania.bbs.adapter.SimleAdapter;
import com.pridania.bbs.bean.AvertBean;
import com.pridania.bbs.info.Bbs_DeleteInfo;
import com.pridania.bbs.info.Bbs_MoveInfo;
import com.pridania.bbs.info.Bbs_miscInfo;
import com.pridania.focus.info.CollectCanceInfo;
import com.pridania.focus.info.CollectInfo;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.brivotra.app.BaseActivity;
import com.brivotra.app.URLApiInfo;
import com.brivotra.dialog.Share_Dialog;
import com.brivotra.dialog.UpdateBbs_Dialog;
import com.brivotra.dialog.info.CallBackDialog;
import com.brivotra.dialog.info.ShareCallBack_Son;
import com.brivotra.entity.ReplayBean;
import com.brivotra.entity.WfxImgsBean;
import com.brivotra.info.WfxPinLunInfo;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myhttp.NetHelp;
import com.brivotra.myviews.ResizeLayout;
import com.brivotra.near.chatting.DensityUtil;
import com.brivotra.near.chatting.ToastUtil;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.ShareUtils;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.brivotra.webjs.Common_js;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.activity.BbsPostSendActy;
import com.melmevio.mineviews.MyWebView;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.activity.LoginActivity;
import com.melmevio.person_mode.activity.OtherIno_Acty;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.simonvt.numberpicker.NumberPicker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WfxTypeinfoActivity extends BaseActivity {
	/**
	 * Thread address taken from the launching intent's "url" extra in onCreate.
	 */
	private String url;
	/**
	 * Set for one second after an upward flip so that repeated flip messages inside that window
	 * are ignored; a delayed Runnable on addHandler clears it.
	 */
	private boolean doubleClickUp;
	/**
	 * Downward counterpart of doubleClickUp, cleared the same way after one second.
	 */
	private boolean doubleClickDn;
	/**
	 * Children are MyWebView instances ordered by page number, from startPage at index 0 to
	 * endPage at the end.
	 */
	private ViewFlipper flipper;// 伪翻页
	private TextView pageView;
	/**
	 * Lowest page number currently held in the flipper; set to the first page in initView and
	 * reset after a jump in ShowPop.
	 */
	private int startPage = 1;
	/**
	 * Highest page number currently held in the flipper; compared with pagecount before appending
	 * another page.
	 */
	private int endPage = 1;
	/**
	 * Set once a page has been preloaded ahead in that direction. They suppress the extra add
	 * before the next flip and hold back the page-title capture in onPageFinished; only ShowPop
	 * clears them.
	 */
	private boolean downAdd, upAdd;
	/**
	 * Receives flip requests from the MyWebViews, each of which gets this handler in addView; the
	 * bundle's "act" value 0 means flip up and 1 means flip down.
	 */
	private Handler addHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Refresh the visible page number first, because the prepend test below compares
			// against it.
			currentpage = ((MyWebView) flipper.getCurrentView()).getCurrentpage();
			switch (msg.getData().getInt("act")) {
			case 0:// up一页
				if (!doubleClickUp) {
					doubleClickUp = true;
					addHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							doubleClickUp = false;
						}
					}, 1000);
					// Example: startPage 3, currentpage 3, upAdd false: page 2 is inserted at
					// index 0 with the loading dialog (isfirst false), startPage becomes 2, and
					// showPrevious then moves onto it.
					if (startPage > 1 && startPage >= currentpage && upAdd == false) {
						flipper.addView(addView(startPage - 1, false), 0);
						startPage--;
					}
					flipper.setInAnimation(AnimationUtils.loadAnimation(WfxTypeinfoActivity.this, R.anim.push_top_in));
					flipper.setOutAnimation(AnimationUtils.loadAnimation(WfxTypeinfoActivity.this, R.anim.push_top_out));
					flipper.showPrevious();
					showTos("上翻至第" + ((MyWebView) flipper.getCurrentView()).getCurrentpage() + "页");
					pageView.setText(((MyWebView) flipper.getCurrentView()).getCurrentpage() + "/" + pagecount + "页");
					currentpage = ((MyWebView) flipper.getCurrentView()).getCurrentpage();
					// Preloads the page above the one just shown. Example: startPage 2 and
					// currentpage 2 give 2 > 1 and 2 >= 1, so page 1 is prepended silently
					// (isfirst true) and startPage becomes 1.
					if (startPage > 1 && startPage >= currentpage - 1) {
						upAdd = true;
						flipper.addView(addView(startPage - 1, true), 0);
						startPage--;
					}
				}
				break;
			case 1:// dn一页
				if (!doubleClickDn) {
					doubleClickDn = true;
					addHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							doubleClickDn = false;
						}
					}, 1000);
					// Appends the next page before flipping so that showNext has a target.
					// Example: pagecount 5 and endPage 1 append page 2 and leave endPage at 2.
					if (endPage < pagecount && downAdd == false) {
						flipper.addView(addView(++endPage, false));
					}
					// 设置动画
					flipper.setInAnimation(AnimationUtils.loadAnimation(WfxTypeinfoActivity.this, R.anim.push_btm_in));
					flipper.setOutAnimation(AnimationUtils.loadAnimation(WfxTypeinfoActivity.this, R.anim.push_btm_out));
					flipper.showNext();
					showTos("下翻至第" + ((MyWebView) flipper.getCurrentView()).getCurrentpage() + "页");
					pageView.setText(((MyWebView) flipper.getCurrentView()).getCurrentpage() + "/" + pagecount + "页");
					currentpage = ((MyWebView) flipper.getCurrentView()).getCurrentpage();
					// Preloads one more page below. Example: after showing page 2 with endPage 2
					// and pagecount 5, page 3 is appended, endPage becomes 3 and downAdd is set.
					if (endPage < pagecount) {
						downAdd = true;
						flipper.addView(addView(++endPage, true));
					}
				}
				break;
			}
			return false;
		}
	});

	private void showTos(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	private int cpage = 0;
	/**
	 * Applies the total page count that jiaohu reads from the page, updating the "current/total"
	 * label and the visible WebView. initView also uses this handler to re-enable the reply button
	 * after two seconds.
	 */
	private Handler pageupdateHandel = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			pagecount = msg.getData().getInt("pagecount");
			pageView.setText(((MyWebView) flipper.getCurrentView()).getCurrentpage() + "/" + pagecount + "页");
			((MyWebView) flipper.getCurrentView()).setPagecount(pagecount);
			return false;
		}
	});

	private int fid;// 版块id
	private int tid;// 帖子id
	/**
	 * Current user's praise id for this thread. A non-empty value marks the thread as praised; it
	 * is sent as the "praid" header on page loads and passed to changePraiseBg once the first page
	 * finishes.
	 */
	private String praid = null;
	private String tname;// 话题标题
	private EditText huifuText;// 输入框；
	private TextView keyclick;

	private String typetext = "";
	private String text = "";
	private Bbs_miscInfo miscinfo;

	private CollectInfo collinfo;// 收藏信息

	/**
	 * Report target ids, set just before juBao and read by jb. In the admin-menu and non-admin
	 * topic_manage paths, mytid receives the post pid.
	 */
	private int myfid;
	private int mytid;

	/**
	 * Handles three kinds of result: share sign-in callbacks, the edit screen (request 110), and
	 * replies returned with result code 0 and data.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Passes the result to the share SDK's sign-in handler for this request code; failures
			// are logged so that the reply handling below still runs.
			UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Request 110 is started from the edit actions. On RESULT_OK the current page is reloaded
		// with the web headers, plus praid when the user has an auth token.
		if (requestCode == 110 && RESULT_OK == resultCode) {
			Map<String, String> httpHeader = ContentData.setWebHead();
			if (AppApplication.getUserItem() != null && AppApplication.getUserItem().getAuth() != null) {
				httpHeader.put("praid", praid);
			}
			((MyWebView) flipper.getCurrentView()).loadUrl(
					ConstString.Bbs_Detail_IP + tid + "&uid=" + AppApplication.getUserItem().getUid() + "&client=1&page="
							+ ((MyWebView) flipper.getCurrentView()).getCurrentpage(), httpHeader);
		}

		if (flipper.getCurrentView() == null) {
			return;
		}
		String content;
		// Result code 0 (RESULT_CANCELED) with data present is treated as a returned reply. Its
		// "content" extra is shown in the page and cached, whatever the request code was.
		if (resultCode == 0 && data != null) {
			content = data.getStringExtra("content");
			if (!StringUtils.isEmpty(content)) {
				// Content is escaped with jsToString because it is placed inside a single-quoted
				// JavaScript string literal.
				content = StringUtils.jsToString(content);
				((MyWebView) flipper.getCurrentView()).loadUrl("javascript:postParameter('"
						+ AppApplication.getUserItem().getUid() + "','" + StringUtils.jsToString(AppApplication.getUserItem().getUsername())
						+ "','" + content + "')");
			}
			// 把回复的数据缓存起来，在用就很方便了。
			try {
				ReplayBean bean = new ReplayBean();
				bean.setMessage(content);
				bean.setRequtename(toUsername);
				bean.setAuthor(AppApplication.getUserItem().getUsername());
				if (WFXTypeActivity.repData.get(pposition) == null) {
					WFXTypeActivity.repData.set(pposition, new ArrayList<>());
				}
				WFXTypeActivity.repData.get(pposition).add(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Broadcasts the reply text under "prmsg" so that listeners for this action can
			// refresh.
			Intent intent = new Intent("android.intent.action.MY_BROADCAST_TYPE");
			intent.putExtra("prmsg", content);
			context.sendBroadcast(intent);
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

	public String getTname() {
		return tname;
	}

	public void setTname(String tname) {
		this.tname = tname;
	}

	public int getTid() {
		return tid;
	}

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
	 * Non-cancelable progress dialog shown by Submit. reployhand cancels pd without checking it,
	 * so this must run before the reply request is sent.
	 */
	private void pdShow() {
		pd = new ProgressDialog(context);
		pd.setMessage("回复提交中...");
		pd.setCancelable(false);
		pd.show();
	}

	/**
	 * 改变点赞按钮背景的颜色
	 * 
	 * @param change
	 */
	public void changePraiseBg(String change) {
		// Posted to the UI thread because bridge calls and network results can arrive off the main
		// thread. A non-empty value is passed to the page's changeColor; null or empty calls it
		// with no argument.
		runOnUiThread(new Runnable() {
			public void run() {
				if (!StringUtils.isEmpty(change)) {
					((MyWebView) flipper.getCurrentView()).loadUrl("javascript:changeColor('" + change + "')");
				} else {
					((MyWebView) flipper.getCurrentView()).loadUrl("javascript:changeColor()");
				}
			}
		});
	}

	/**
	 * Pushes the user's uid into the page's get_uids, using an empty string when the uid is empty;
	 * onResume calls it only for logged-in users.
	 */
	public void toGiveuid() {
		runOnUiThread(new Runnable() {
			public void run() {
				((MyWebView) flipper.getCurrentView())
						.loadUrl("javascript:get_uids('" + (StringUtils.isEmpty(AppApplication.getUserItem().getUid())
								? "" : AppApplication.getUserItem().getUid()) + "')");
			}
		});
	}

	/**
	 * Pushes the auth token into the page's get_auths, using an empty string when it is empty.
	 */
	public void toGiveonauth() {
		runOnUiThread(new Runnable() {
			public void run() {
				((MyWebView) flipper.getCurrentView())
						.loadUrl("javascript:get_auths('" + (StringUtils.isEmpty(AppApplication.getUserItem().getAuth())
								? "" : AppApplication.getUserItem().getAuth()) + "')");
			}
		});
	}

	/**
	 * 回复成功后执行的js方法
	 * 
	 * @param uid
	 * @param username
	 * @param message
	 */
	public void postParameter(final String uid, final String username, String message) {
		// The message and username are escaped with jsToString; the uid is inserted unescaped.
		runOnUiThread(new Runnable() {
			public void run() {
				String values = StringUtils.jsToString(message);
				((MyWebView) flipper.getCurrentView())
						.loadUrl("javascript:postParameter('" + uid + "','" + StringUtils.jsToString(username) + "','" + values + "')");
			}
		});
	}

	/**
	 * 点赞成功之后回调
	 */
	public void changePraise(String cmd) {
		// topraise passes "1" after a praise and "2" after a praise is removed; the current
		// username is escaped for the single-quoted literal.
		runOnUiThread(new Runnable() {
			public void run() {
				((MyWebView) flipper.getCurrentView()).loadUrl(
						"javascript:changePraise('" + cmd + "','" + StringUtils.jsToString(AppApplication.getUserItem().getUsername()) + "')");
			}
		});
	}

	/**
	 * Result of Submit's WfxPinLunInfo request (what 0). errcode 0 shows success, adds the reply
	 * to the page, hides the keyboard, caches the reply, clears the input and broadcasts. 888
	 * shows errmsg but still caches, clears and broadcasts, without adding the reply to the page.
	 * Any other code only shows errmsg.
	 */
	Handler reployhand = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			pd.cancel();
			switch (msg.what) {
			case 0:
				int errcode = reployinfo.errcode;
				if (errcode == 0) {
					CustomToast.showToast(AppApplication.getApp().getApplicationContext(), "回复成功");
					try {
						postParameter(AppApplication.getUserItem().getUid(), AppApplication.getUserItem().getUsername(),
								huifuText.getText().toString());
						InputMethodManager imm = (InputMethodManager) context
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(huifuText.getWindowToken(), 0);
						ReplayBean bean = new ReplayBean();
						// The input is read here, before setText("") below clears it, so the
						// cached bean keeps the posted text.
						bean.setMessage(huifuText.getText().toString());
						bean.setRequtename(toUsername);
						bean.setAuthor(AppApplication.getUserItem().getUsername());
						try {
							WFXTypeActivity.repData.get(pposition).add(bean);
						} catch (Exception e) {
							e.printStackTrace();
						}
						huifuText.setText("");
						Intent intent = new Intent("android.intent.action.MY_BROADCAST_TYPE");
						context.sendBroadcast(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (888 == errcode) {
					toastMy.toshow(reployinfo.errmsg);
					try {
						InputMethodManager imm = (InputMethodManager) context
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(huifuText.getWindowToken(), 0);
						ReplayBean bean = new ReplayBean();
						bean.setMessage(huifuText.getText().toString());
						bean.setRequtename(toUsername);
						bean.setAuthor(AppApplication.getUserItem().getUsername());
						try {
							WFXTypeActivity.repData.get(pposition).add(bean);
						} catch (Exception e) {
							e.printStackTrace();
						}
						huifuText.setText("");
						Intent intent = new Intent("android.intent.action.MY_BROADCAST_TYPE");
						context.sendBroadcast(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					CustomToast.showToast(AppApplication.getApp().getApplicationContext(),
							"" + reployinfo.errmsg);

				}
				break;
			default:
				break;
			}
		};
	};

	private SimleAdapter simleAdapter;
	private GridView detail_gird;
	private ProgressDialog pd;
	private String lastUid = "";
	/**
	 * Amount field of the reward dialog, replaced each time Dashang opens one.
	 */
	private EditText price;
	/**
	 * Last preset amount picked from the reward radio group.
	 */
	private String score;
	private LinearLayout im_face_layout;
	private ResizeLayout root_layout;
	/**
	 * Last keyboard-visible state reported by root_layout's resize listener through InputHandler.
	 */
	private boolean keyFlag = false;
	/**
	 * Created at field initialization on the main thread, so toDel and toMove also use it to bring
	 * their results back to the UI thread.
	 */
	private InputHandler mHandler = new InputHandler();
	private Dialog reNameDialog;

	/**
	 * msg.obj carries a Boolean from root_layout's resize callback; true shows the keyclick
	 * overlay that dismisses the keyboard, false hides it.
	 */
	class InputHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			keyFlag = (Boolean) msg.obj;
			if (keyFlag) {
				keyclick.setVisibility(View.VISIBLE);
			} else {
				keyclick.setVisibility(View.GONE);
			}
		}
	}

	private void hidKeyBoard(View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

	}

	/**
	 * The theme must be set before setContentView, and setviewforbar reads titleText, so the name
	 * extra is read first. The "tid" extra goes through Integer.parseInt, so it must be a decimal
	 * string; "position" defaults to 0 and indexes WFXTypeActivity's lists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(new SkinSettingManager(this).getCurrentSkinRes());
		viewgif();
		setContentView(R.layout.wfx_viewthread_web);
		url = getIntent().getStringExtra("url");
		pposition = getIntent().getIntExtra("position", 0);
		bbs_password = getIntent().getStringExtra("bbs_password");
		setTid(Integer.parseInt(getIntent().getStringExtra("tid")));
		praid = getIntent().getStringExtra("praid");

		titleText = getIntent().getStringExtra("name");
		im_face_layout = (LinearLayout) findViewById(R.id.im_face_layout);
		setviewforbar();
		initAll();
		showHidkey();
	}

	/**
	 * On the first resume (lastUid empty), lastUid takes the user's own uid so that Submit sends a
	 * top-level reply, and the reply target name is cleared. Logged-in users then have their uid
	 * and auth token pushed to the page.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (StringUtils.isEmpty(lastUid)) {
			lastUid = AppApplication.getUserItem().getUid();
			toUsername = null;
		}
		if (AppApplication.getUserItem() != null && !StringUtils.isEmpty(AppApplication.getUserItem().getAuth())) {
			toGiveuid();
			toGiveonauth();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// cmw holds the Common_js of the most recently built WebView, because addView replaces
			// it for each page.
			this.cmw.unregisterReceiverMy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the share button with a blue icon when TeamUtils.isWhile() is true, otherwise the
	 * default icon. The title falls back to "详情" when no name was passed; onPageFinished may later
	 * fill it from the page title.
	 */
	private void setviewforbar() {
		myTopViewBar = (TopTitleView) findViewById(R.id.myTopViewBar);
		myTopViewBar.right_layout.setVisibility(View.VISIBLE);
		myTopViewBar.right_btn.setVisibility(View.VISIBLE);
		myTopViewBar.back_layout.setVisibility(View.VISIBLE);
		if (TeamUtils.isWhile()) {
			myTopViewBar.right_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_share_blue));
		} else {
			myTopViewBar.right_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_share));
		}
		myTopViewBar.right_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				shareMoreDialog();
			}
		});
		if (StringUtils.isEmpty(titleText)) {
			myTopViewBar.top_title.setText("详情");
		} else {
			myTopViewBar.top_title.setText(titleText);
		}
	}

	/**
	 * Admin menu for one post, opened from topic_manage when groudstatus is "1". The constructor
	 * inflates the layout, animates it and shows it at the bottom of parent, so creating the
	 * object is enough to display it.
	 */
	public class PopupWindows extends PopupWindow {
		public PopupWindows(Context mContext, View parent, final String action, final String fid, final String tid,
				final String pid) {

			View view = View.inflate(mContext, R.layout.bbsinfo_jubao, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

			setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			setHeight(ViewGroup.LayoutParams.FILL_PARENT);
			// A background drawable is set so that the window can be dismissed by touching outside
			// it, as setOutsideTouchable expects.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			view.findViewById(R.id.bgclick).setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					dismiss();
				}
			});
			Button info_edit = (Button) view.findViewById(R.id.info_edit);
			Button info_deldet = (Button) view.findViewById(R.id.info_deldet);
			Button info_report = (Button) view.findViewById(R.id.info_report);
			Button info_cancel = (Button) view.findViewById(R.id.info_cancel);
			info_cancel.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismiss();

				}
			});
			info_report.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (!NetHelp.isNetworkConn()) {
						new Toast_Dialog_My(context).toshow(
								context.getResources().getText(R.string.erro_no_net).toString());
						return;
					} else {
						dismiss();
						// pid and fid are parsed as integers, so non-numeric ids throw here. The
						// report dialog opens directly, without the login check that toreport
						// performs.
						mytid = Integer.parseInt(pid);
						myfid = Integer.parseInt(fid);
						juBao();

					}
				}
			});
			info_edit.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (!NetHelp.isNetworkConn()) {
						new Toast_Dialog_My(context).toshow(
								context.getResources().getText(R.string.erro_no_net).toString());
						return;
					} else {
						// Opens the editor with the isrep flag under request 110; onActivityResult
						// reloads the current page when it returns RESULT_OK.
						Intent intent = new Intent(WfxTypeinfoActivity.this, BbsPostSendActy.class);
						intent.putExtra("efid", fid);
						intent.putExtra("etid", tid);
						intent.putExtra("epid", pid);
						intent.putExtra("isrep", true);
						startActivityForResult(intent, 110);
						dismiss();
					}
				}
			});
			info_deldet.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (!NetHelp.isNetworkConn()) {
						new Toast_Dialog_My(context).toshow(
								context.getResources().getText(R.string.erro_no_net).toString());
						return;
					} else {
						// The id list holds the single pid; deletion goes through the initPop
						// confirmation rather than straight to toDel.
						ArrayList<String> arrayList = new ArrayList<>();
						arrayList.add(pid);
						dismiss();
						initPop("提示", "确定删除吗？", action, fid, tid, arrayList);
					}
				}
			});
		}

	}

	/**
	 * Builds the ViewFlipper in code inside bbs_ly and adds the first page. The loading dialog
	 * shown here is dismissed when that page reaches full progress or finishes loading.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void initView() {
		flipper = new ViewFlipper(this);
		bbs_ly = (FrameLayout) findViewById(R.id.bbs_ly);
		bbs_ly.addView(flipper);
		pageView = (TextView) findViewById(R.id.page);
		pageView = (TextView) findViewById(R.id.page);
		pageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ShowPop("选择翻页", pageView);
			}
		});
		TeamUtils.setTextViewText(pageView);

		DialogUtil.getInstance().getLoadDialog(context).show();
		// When a start page is set, that page is loaded first and both bounds start there;
		// otherwise page 1 is loaded.
		if (!StringUtils.isEmpty(page)) {
			selectPage = Integer.parseInt(page);
			flipper.addView(addView(selectPage, true));
			startPage = selectPage;
			endPage = selectPage;
		} else {
			flipper.addView(addView(1, true));
			startPage = 1;
			endPage = 1;
		}

		// Asks the current page to open its quick reply, then disables the button for two seconds
		// so that rapid taps do not trigger it again.
		findViewById(R.id.pinlun_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				((MyWebView) flipper.getCurrentView()).loadUrl("javascript:odz_quick_reply()");
				findViewById(R.id.pinlun_btn).setClickable(false);
				pageupdateHandel.postDelayed(new Runnable() {
					@Override
					public void run() {
						findViewById(R.id.pinlun_btn).setClickable(true);
					}
				}, 2000);
			}
		});
	}

	// 选择页码后重新加载翻页视图
	private void ShowPop(String title, final TextView tv) {
		// A local dialog here shadows the reNameDialog field.
		Dialog reNameDialog = new Dialog(context, R.style.dialog_2);
		LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mLayoutInflater.inflate(R.layout.fc_submit_single_pop, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams localLayoutParams = reNameDialog.getWindow().getAttributes();
		localLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
		reNameDialog.onWindowAttributesChanged(localLayoutParams);
		reNameDialog.addContentView(view, params);
		reNameDialog.setCanceledOnTouchOutside(true);
		reNameDialog.show();
		final Dialog dog = reNameDialog;
		GradientDrawable cancelGd = new GradientDrawable();
		// Cancel gets a 1 px outline with radius 10; confirm is filled with the theme's base
		// colour at the same radius.
		int strokeWidth = 1;
		int roundRadius = 10;
		cancelGd.setCornerRadius(roundRadius);
		cancelGd.setStroke(strokeWidth, context.getResources().getColor(R.color.font_1));
		view.findViewById(R.id.cancel).setBackgroundDrawable(cancelGd);
		GradientDrawable okGd = new GradientDrawable();
		okGd.setCornerRadius(roundRadius);
		okGd.setColor(TeamUtils.getBaseColor());
		view.findViewById(R.id.sure).setBackgroundDrawable(okGd);
		// Discards the loaded pages and rebuilds the flipper with only selectPage. The new
		// ViewFlipper is assigned before addView because each MyWebView receives the flipper
		// reference in its constructor. Both bounds and both preload flags are then reset.
		view.findViewById(R.id.sure).setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				DialogUtil.getInstance().getLoadDialog(context).show();
				flipper = new ViewFlipper(WfxTypeinfoActivity.this);
				bbs_ly.removeAllViews();
				bbs_ly.addView(flipper);
				flipper.addView(addView(selectPage, true));
				pageView.setText(selectPage + "/" + pagecount + "页");
				endPage = ((MyWebView) flipper.getCurrentView()).getCurrentpage();
				startPage = ((MyWebView) flipper.getCurrentView()).getCurrentpage();
				upAdd = false;
				downAdd = false;
				dog.dismiss();
			}
		});
		view.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				dog.dismiss();
			}
		});
		TextView tt = (TextView) view.findViewById(R.id.poptitle);
		view.findViewById(R.id.myview).setVisibility(View.GONE);
		tt.setText(title);
		tt.setVisibility(View.GONE);
		// Picker range runs from 1 to pagecount and starts at selectPage. Each change updates
		// selectPage and stores it as the anchor view's tag.
		NumberPicker numberPicker = (NumberPicker) view.findViewById(R.id.np);
		numberPicker.setMinValue(1);
		numberPicker.setMaxValue(pagecount);
		numberPicker.setValue(selectPage);
		numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVlue, int newVlue) {
				selectPage = newVlue;
				tv.setTag(Integer.valueOf(selectPage));
			}
		});
	}

	private FrameLayout bbs_ly;
	/**
	 * Page chosen in the picker, and the first page when a start page is given.
	 */
	private int selectPage = 1;

	@Override
	public void initData() {
	}

	@Override
	public void initViewData() {
	}

	@Override
	public void initEvent() {
	}

	@Override
	public void onClick(View arg0) {
	}

	/**
	 * Held in a field so that the buttons built in initPop can dismiss the dialog they belong to.
	 */
	private NiftyDialogBuilder dialogBuilder;
	/**
	 * Built once in shareMoreDialog and reused; its share fields are refreshed on every show.
	 */
	private Share_Dialog shareDialog;

	@SuppressLint("SetJavaScriptEnabled")
	Handler handlerJs = new Handler() {
	};
	/**
	 * Result of jb's report request (what 0): miscinfo.code 0 shows success; any other code shows
	 * the failure text with errmsg.
	 */
	Handler jubaohandler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:
				int errcode = miscinfo.code;
				if (errcode == 0) {
					CustomToast.showToast(AppApplication.getApp().getApplicationContext(), "举报成功");
				} else {
					CustomToast.showToast(AppApplication.getApp().getApplicationContext(), "举报失败" + miscinfo.errmsg);
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Bridge object. addView registers two separate instances per WebView, named "myjs" and
	 * "shareInfo", so each instance has its own Fpoint.
	 */
	class myjs {
		/**
		 * One-second guard against repeated reward taps; set in click_reward and cleared by a
		 * delayed Runnable.
		 */
		private boolean Fpoint;

		/**
		 * 回复某人
		 * 
		 * @param uid
		 * @param pid
		 */
		@JavascriptInterface
		public void runJs(final String tid, final String pid, final String uid, final String name) {
			// Goes to the four-argument toHuiFu, which blocks replies to oneself and records the
			// reply target.
			handlerJs.post(new Runnable() {
				public void run() {
					toHuiFu(tid, pid, uid, name);
				}
			});
		}

		@JavascriptInterface
		public void get_uid() {
			// Only starts login when no user or auth token is present; otherwise it does nothing.
			handlerJs.post(new Runnable() {
				public void run() {
					if (AppApplication.userItem == null || TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
						LoginActivity.startMine((Activity) context, null);
					}
				}
			});
		}

		@JavascriptInterface
		public void changePage(String tid, final String pid, String uid) {
			LogTools.printLog("uid is:" + uid);
			// Opens the reply screen without a title through the two-argument toHuiFu; uid is only
			// logged.
			handlerJs.post(new Runnable() {
				public void run() {
					toHuiFu(tid, pid);
				}
			});
		}

		@JavascriptInterface
		public void changePage(String tid, final String pid, final String titile, String uid) {
			// Opens the reply screen with a title through the three-argument toHuiFu; uid is not
			// passed on.
			handlerJs.post(new Runnable() {
				public void run() {
					toHuiFu(tid, pid, titile);
				}
			});
		}

		/**
		 * 使用传入的链接打开分享弹窗
		 */
		@JavascriptInterface
		public void weiShare(final String tourl) {
			// After 200 ms, sets the share link from the page and opens the share dialog; the
			// title, text and icon stay as jiaohu last set them.
			handlerJs.postDelayed(new Runnable() {
				public void run() {
					shareLink = tourl;
					shareMoreDialog();
				}
			}, 200);
		}

		/**
		 * 点赞
		 */
		@JavascriptInterface
		public void praise(final String praid) {
			// The page reports a praise state, mirrored into WFXTypeActivity.ListData at
			// pposition. "1" records praid and appends the current username. Any other value
			// clears praid and removes the first matching username, e.g. ["a","me","b"] becomes
			// ["a","b"]; a one-entry list is set to null instead. Each step has its own try so one
			// failure does not stop the others, and the broadcast follows either way. The
			// parameter shadows the activity's praid field, which is left unchanged.
			handlerJs.post(new Runnable() {
				public void run() {
					try {
						if (!StringUtils.isEmpty(praid) && praid.equals("1")) {
							if (!StringUtils.isList(WFXTypeActivity.ListData)) {
								try {
									WFXTypeActivity.ListData.get(pposition).setPraid(praid);
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									// A true isList result is treated as a praise list that must
									// be replaced with a new ArrayList before appending.
									if (StringUtils.isList(WFXTypeActivity.ListData.get(pposition).getPraiselist())) {
										WFXTypeActivity.ListData.get(pposition).setPraiselist(new ArrayList<>());
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									WFXTypeActivity.ListData.get(pposition).getPraiselist()
											.add(AppApplication.getUserItem().getUsername());
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} else {// 取消点赞
							if (!StringUtils.isList(WFXTypeActivity.ListData)) {
								try {
									WFXTypeActivity.ListData.get(pposition).setPraid(null);
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									// With exactly one entry, that entry is taken to be the
									// current user's, so the whole list is set to null.
									if (WFXTypeActivity.ListData.get(pposition).getPraiselist().size() != 1) {
										ArrayList<String> newpra = new ArrayList<>();
										for (int i = 0; i < WFXTypeActivity.ListData.get(pposition).getPraiselist()
												.size(); i++) {
											String a = WFXTypeActivity.ListData.get(pposition).getPraiselist().get(i);
											String b = AppApplication.getUserItem().getUsername();
											if (a != null && a.equals(b)) {
												WFXTypeActivity.ListData.get(pposition).getPraiselist().remove(i);
												break;
											}
										}
									} else {
										WFXTypeActivity.ListData.get(pposition).setPraiselist(null);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						}

						Intent intent = new Intent("android.intent.action.MY_BROADCAST_TYPE");
						intent.putExtra("praid", praid);
						intent.putExtra("position", pposition);
						context.sendBroadcast(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		}

		/**
		 * 举报
		 * 
		 * @param tid
		 * @param fid
		 */
		@JavascriptInterface
		public void report(String tid, String fid) {
			// Parsing runs on the bridge thread before the post, so tid and fid must be decimal
			// integers; the parsed ids are then read by jb.
			mytid = Integer.parseInt(tid);
			myfid = Integer.parseInt(fid);
			handlerJs.post(new Runnable() {
				public void run() {
					toreport();
				}
			});
		}

		/**
		 * 回帖修改
		 * 
		 * @param fid
		 * @param tid
		 * @param pid
		 */
		@JavascriptInterface
		public void executeEdit(final String fid, final String tid, final String pid) {
			// Unlike the admin menu's edit, no isrep extra is passed; the result still arrives
			// under request 110 and reloads the page.
			handlerJs.post(new Runnable() {
				public void run() {
					if (!NetHelp.isNetworkConn()) {
						new Toast_Dialog_My(context).toshow(
								context.getResources().getText(R.string.erro_no_net).toString());
						return;
					} else {
						Intent intent = new Intent(WfxTypeinfoActivity.this, BbsPostSendActy.class);
						intent.putExtra("efid", fid);
						intent.putExtra("etid", tid);
						intent.putExtra("epid", pid);

						startActivityForResult(intent, 110);
					}
				}
			});
		}

		/**
		 * 删除
		 * 
		 * @param action
		 * @param fid
		 * @param tid
		 * @param id
		 */
		@JavascriptInterface
		public void executeDelete(final String action, final String fid, final String tid, final String id) {
			// Deletes straight away, with no confirmation dialog, using a one-element id list.
			handlerJs.post(new Runnable() {
				public void run() {
					ArrayList<String> arrayList = new ArrayList<>();
					arrayList.add(id);
					toDel(action, arrayList, fid, tid);
				}
			});
		}

		/**
		 * 点击回复
		 * 
		 * @param tid
		 * @param pid
		 * @param titile
		 */
		@JavascriptInterface
		public void huifu(final String tid, final String pid, final String titile) {
			handlerJs.post(new Runnable() {
				public void run() {
					toHuiFu(tid, pid, titile);
				}
			});
		}

		/**
		 * 弹出帖子管理菜单
		 * 
		 * @param fid
		 * @param tid
		 * @param pid
		 */
		@JavascriptInterface
		public void topic_manage(final String fid, final String tid, final String pid, final String action,
				final String groudstatus) {
			// Asks for login first. groudstatus "1" opens the admin PopupWindows anchored on
			// bbs_ly; any other value reports the post, with pid used as mytid. groudstatus must
			// not be null because equals is called on it.
			handlerJs.post(new Runnable() {
				public void run() {
					if (AppApplication.userItem == null || TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
						LoginActivity.startMine((Activity) context, null);
					} else {// 管理员权限
						if (groudstatus.equals("1")) {
							// 开启popupwindow
							new PopupWindows(WfxTypeinfoActivity.this, bbs_ly, action, fid, tid, pid);
						} else {// 不是管理员就直接弹出举报页面
							mytid = Integer.parseInt(pid);
							myfid = Integer.parseInt(fid);
							handlerJs.post(new Runnable() {
								public void run() {
									toreport();
								}
							});
						}
					}
				}
			});

		}

		/**
		 * 打赏：积分单位、余额和可选数值
		 * 
		 * @param unit
		 * @param yu
		 * @param action
		 */
		@JavascriptInterface
		public void click_reward(final String unit, final String yu, final String[] action) {
			// Dashang builds one radio button per entry of action and uses the checked button's id
			// as an index into that array.
			handlerJs.post(new Runnable() {
				public void run() {
					if (!Fpoint) {
						Fpoint = true;
						handlerJs.postDelayed(new Runnable() {
							public void run() {
								Fpoint = false;
							}
						}, 1000);
						if (AppApplication.userItem == null || TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
							LoginActivity.startMine((Activity) context, null);
						} else {// 打赏输入框
							Dashang(unit, yu, action);
						}
					}
				}
			});

		}

		@JavascriptInterface
		public void executeMove(final String fid, final String tid, final String moveto, final String threadtypeid,
				final String type) {
			// Checks the network on the main thread, then calls toMove, which closes this screen
			// on success.
			handlerJs.post(new Runnable() {
				public void run() {
					if (!NetHelp.isNetworkConn()) {
						new Toast_Dialog_My(context).toshow(
								context.getResources().getText(R.string.erro_no_net).toString());
						return;
					} else {
						toMove(fid, tid, moveto, threadtypeid, type);
					}
				}
			});
		}

		@JavascriptInterface
		public void openImage(final String img, final String imglist) {
			// imglist must be a JSON object with an "imglist" array of strings. selectIndex
			// becomes the last index whose string equals img, or 0 when none does; e.g. img equal
			// to the second entry selects 1.
			handlerJs.post(new Runnable() {
				public void run() {
					try {
						JSONArray js = new JSONObject(imglist).getJSONArray("imglist");
						List<WfxImgsBean> imageList = new ArrayList<>();
						int selectIndex = 0;
						for (int i = 0; i < js.length(); i++) {
							WfxImgsBean ibean = new WfxImgsBean();
							ibean.setThumb_image(js.getString(i));
							imageList.add(ibean);
							if (img.equals(ibean.getThumb_image())) {
								selectIndex = i;
							}
						}
						Intent intent = new Intent(context, ViewPagerActivity.class);
						intent.putExtra("select", selectIndex);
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
			// Reads page metadata. shareSNS fills the share fields, with link and icon URL-decoded
			// as UTF-8; shoucang "1" marks the thread collected; hidview "1" hides the top bar
			// buttons and root_layout. listdata.praid is adopted only while praid is empty, and
			// replies_pagecount updates pagecount through pageupdateHandel. The keys are handled
			// in that order, so an exception, such as a missing "sharetext", skips every later
			// key.
			handlerJs.post(new Runnable() {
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
								if (!shareSNS.isNull("shareIcon")) {
									shareIcon = URLDecoder.decode(shareSNS.getString("shareIcon"), "UTF-8");
								}
							}
							if (!jo.isNull("shoucang")) {
								if ("1".equals(jo.getString("shoucang"))) {
									collectFlag = true;
								} else {
									collectFlag = false;
								}
							}
							if (!jo.isNull("hidview")) {
								if ("1".equals(jo.getString("hidview"))) {
									myTopViewBar.right_btn.setVisibility(View.GONE);
									myTopViewBar.back_layout.setVisibility(View.GONE);
									findViewById(R.id.root_layout).setVisibility(View.GONE);
								}
							}
							if (StringUtils.isEmpty(praid) && !jo.isNull("listdata")) {
								praid = jo.getJSONObject("listdata").optString("praid");
							}
							if (!jo.isNull("replies_pagecount")) {
								pagecount = Integer.parseInt(jo.getString("replies_pagecount"));
								LogTools.printLog("allpage==" + pagecount);
								Message message = new Message();
								Bundle bundle = new Bundle();
								bundle.putInt("pagecount", pagecount);
								message.setData(bundle);
								pageupdateHandel.sendMessage(message);
							}
						}
						int skin = new SkinSettingManager((Activity) context).getSkinType();
						String url = Integer.toString(skin);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		}

		/**
		 * 需要密码
		 */
		@JavascriptInterface
		public void needPassword() {
			// Clears the saved password for this thread and asks for a new one in a non-cancelable
			// dialog. Confirming stores the entry and reloads the current view as page 1;
			// declining closes the activity.
			handlerJs.post(new Runnable() {
				public void run() {
					try {
						clearBbs_Password();
						UpdateBbs_Dialog ubDialog = new UpdateBbs_Dialog(context, R.style.dialog);
						ubDialog.setCancelable(false);
						ubDialog.setCallBackDialog(new CallBackDialog() {
							@Override
							public void yes_btn(String msg) {
								bbs_password = msg;
								addBbs_Password();
								loadFirstUrl((MyWebView) flipper.getCurrentView(), 1);
							}

							@Override
							public void no_btn(String msg) {
								((Activity) context).finish();
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		}

		@JavascriptInterface
		public void webAd(final String values) {
			// Builds an AvertBean and hands it to ADSUtil.adsJump. Missing string or int keys fall
			// back to "" or 0, but "typedata" must be a JSON object, or getJSONObject throws and
			// nothing opens.
			handlerJs.post(new Runnable() {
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
			// Type numbers go to shareAll: 0 opens the share dialog, and 1, 2 and 3 are passed to
			// ShareUtils.myClick.
			handlerJs.post(new Runnable() {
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
			// ShareUtils is created on first use and receives the current title, text, link and,
			// when set, the icon before myClick runs.
			handlerJs.post(new Runnable() {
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

		/**
		 * 点击预览任务者的个人信息
		 * 
		 * @param values
		 */
		@JavascriptInterface
		public void lbsPerson(final String values) {
			// Requires login. user_id is read as an int (0 when absent) and compared as a string
			// with the user's uid, so the profile screen opens only for other users.
			handlerJs.post(new Runnable() {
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

	}

	/**
	 * Share fields keep these defaults until jiaohu or weiShare overwrite them.
	 */
	private String shareIcon;
	public String shareTitile = "帖子标题";
	public String shareNeiRong = "帖子内容";
	public String shareLink = "https://www.baidu.com/";
	private ShareUtils shareUtils;

	/**
	 * The dialog and its collect callback are built once. The callback sends a cancel request
	 * (what 1) when collectFlag is set, or a collect request (what 2) otherwise, both answered on
	 * collhander, and asks for login when needed.
	 */
	private void shareMoreDialog() {
		if (shareDialog == null) {
			shareDialog = new Share_Dialog(context,R.style.dialog_2);
			shareDialog.setBbsData();
			shareDialog.shareUtils.setBackSon(new ShareCallBack_Son() {
				@Override
				public void fonetSize() {
				};

				@Override
				public void collect() {
					if (ContentData.isLogin()) {
						if (collectFlag) {
							canceInfo = new CollectCanceInfo();
							canceInfo.setTid(tid);
							HttpApi.getInstance().doActionWithMsg(canceInfo, collhander, 1);
						} else {
							info = new CollectInfo();
							info.setAuth(AppApplication.userItem.getAuth());
							info.setTid(tid);
							info.setNid(tid);
							HttpApi.getInstance().doActionWithMsg(info, collhander, 2);
						}
					} else {
						LoginActivity.startMine((Activity) context, null);
					}
				}
			});
		}
		if (!StringUtils.isEmpty(shareIcon)) {
			shareDialog.shareUtils.setUMImage(shareIcon);
		}
		shareDialog.setCollectData(collectFlag);
		shareDialog.shareUtils.shareTitile = shareTitile;
		shareDialog.shareUtils.shareNeiRong = shareNeiRong;
		shareDialog.shareUtils.shareLink = shareLink;
		shareDialog.show();
	}

	private CollectCanceInfo canceInfo;
	// 收藏
	Handler collhander = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (canceInfo.code == 0) {// 取消成功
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
				if (info.code == 0) {// 收藏成功
					collectFlag = true;
				}
				Toast.makeText(context, info.errmsg, Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	/**
	 * Main-thread handler for the reward and praise results computed on worker threads.
	 */
	private Handler myHandler = new Handler();

	/**
	 * First page to show; empty means page 1. loadFirstUrl also compares it with the page being
	 * loaded to decide whether to add the view_pid anchor.
	 */
	private String page = "";

	private WfxPinLunInfo reployinfo;// 评论
	private String message;
	/**
	 * Post id appended as view_pid to the load of the start page.
	 */
	private String view_pid;
	/**
	 * Cleared after view_pid is appended once, so later reloads of that page do not jump to the
	 * anchor again.
	 */
	private boolean maodianFlag = true;

	// 判断webview是否能 scroll到尽头(上下方向)
	private void webViewScroolChangeListener(final MyWebView mTestWebView) {
		// On each scroll, both flags are reset and then set again only when the visible bottom is
		// within 1 px of the scaled content height. Example: content 2000 × scale 1.5 = 3000, view
		// height 1200 + scrollY 1800 = 3000, difference 0, so flipping to the next page is
		// allowed.
		mTestWebView.setOnCustomScroolChangeListener(new MyWebView.ScrollInterface() {
			public void onSChanged(int l, int t, int oldl, int oldt) {
				float webViewContentHeight = mTestWebView.getContentHeight() * mTestWebView.getScale();// webview内容的高度
				float webViewCurrentHeight = (mTestWebView.getHeight() + mTestWebView.getScrollY());// 当前webview的高度
				mTestWebView.ignoreTouchCancel(false);
				mTestWebView.setTonext(false);
				WindowManager wm = getWindowManager();
				int height = wm.getDefaultDisplay().getHeight();
				// 已滚动到底部时允许翻到下一页
				if (webViewContentHeight - webViewCurrentHeight <= 1f) {
					mTestWebView.setTonext(true);
					mTestWebView.ignoreTouchCancel(true);
				}

			}
		});
	}

	/**
	 * 清除密码
	 */
	private void clearBbs_Password() {
		// Writes an empty string under the per-thread key rather than removing it; loadFirstUrl
		// treats empty as no password.
		SharedPreferences.Editor edt = AppApplication.getInstance().shared.edit();
		edt.putString(ContentData.SHARED_BBS_PASSWORD + tid, "");
		edt.commit();
	}

	/**
	 * 添加密码
	 */
	private void addBbs_Password() {
		// Empty passwords are not stored, so an earlier saved value stays.
		if (StringUtils.isEmpty(bbs_password) == false) {
			SharedPreferences.Editor edt = AppApplication.getInstance().shared.edit();
			edt.putString(ContentData.SHARED_BBS_PASSWORD + tid, bbs_password);
			edt.commit();
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	private View addView(final int page, boolean isfirst) {

		if (!isfirst) {
			DialogUtil.getInstance().getLoadDialog(context).show();
		}
		MyWebView mWebView = new MyWebView(this, flipper, page, pagecount, pageView, addHandler);

		mWebView.setId(page);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowFileAccess(true);
		settings.setUseWideViewPort(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setLoadWithOverviewMode(true);

		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		settings.setAppCacheEnabled(true);

		mWebView.addJavascriptInterface(new myjs(), "myjs");
		mWebView.addJavascriptInterface(new myjs(), "shareInfo");
		cmw = new Common_js(context, mWebView);
		mWebView.addJavascriptInterface(cmw, "commonjs");
		cmw.setMyWebViewClient();
		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				WfxTypeinfoActivity.this.setTitle("Loading...");
				WfxTypeinfoActivity.this.setProgress(progress);
				// Only the views created with isfirst true dismiss the dialog here; onPageFinished
				// dismisses it for every view.
				if (progress >= 100 && isfirst) {
					DialogUtil.getInstance().dismiss();
					WfxTypeinfoActivity.this.setTitle("");
					changePraiseBg(praid);
				}
			}

		});

		// Before KitKat, images are held back during load and enabled in onPageFinished.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mWebView.getSettings().setLoadsImagesAutomatically(true); // 设置程序是否加载网页 图片
		} else {
			mWebView.getSettings().setLoadsImagesAutomatically(false); // 设置程序是否加载网页 图片
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		// 判断webview是否能 scroll到尽头(上下方向)
		webViewScroolChangeListener(mWebView);

		final MyWebView finalMyWebView = mWebView;

		mWebView.setWebViewClient(new WebViewClient() {
			/**
			 * 该接口为所有链接地址请求的入口
			 */
		
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean ret = false;
				LogTools.printLog("web_xmf", "loadUrl:" + url);
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					context.startActivity(intent);
					ret = true;
				} else if (URLApiInfo.isOwnSite(url, null)) {
					view.loadUrl(url, ContentData.setWebHead());
					ret = false;
				} else {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						context.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					ret = true;
				}
				return ret;
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				DialogUtil.getInstance().dismiss();
				// The page title is taken only when there is no title yet, the view was created
				// with isfirst true, no preload has happened and the page has a title.
				if (StringUtils.isEmpty(titleText) && isfirst && !upAdd && !downAdd
						&& !StringUtils.isEmpty(view.getTitle())) {
					titleText = view.getTitle();
					LogTools.printLog("web_xmf", "titles:" + titleText);
					myTopViewBar.top_title.setText(titleText);
				}

				if (finalMyWebView.getSettings().getLoadsImagesAutomatically() == false) {
					finalMyWebView.getSettings().setLoadsImagesAutomatically(true); // 设置程序是否加载网页
																					// 图片
				}
			}

			/**
			 * 该接口为所有数据请求的出口，此处只记录请求地址
			 */
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				// Only logs the request; the default handling decides the response.
				LogTools.printLog("web_xmf", "webView 所有请求地址:" + url);
				return super.shouldInterceptRequest(view, url);
			}

		});
		loadFirstUrl(mWebView, page);

		return mWebView;
	}

	/**
	 * Builds the page URL. Example: tid 42, page 1, no password gives Bbs_Detail_IP +
	 * "42&client=1"; page 3 with password "abc" gives Bbs_Detail_NEXT_IP +
	 * "42&client=1&page=3&pw=abc". An empty password is first reloaded from preferences. A
	 * non-empty page must be a decimal string because it is parsed here.
	 */
	private void loadFirstUrl(MyWebView mWebView, int currentpage) {
		if (mWebView != null) {
			if (StringUtils.isEmpty(bbs_password)) {
				bbs_password = AppApplication.getInstance().shared
						.getString(ContentData.SHARED_BBS_PASSWORD + tid, "");
			}
			String webHttpUrl = ConstString.Bbs_Detail_IP + tid + "&client=1";
			if (currentpage != 1) {
				webHttpUrl = ConstString.Bbs_Detail_NEXT_IP + tid + "&client=1&page=" + currentpage;
			}
			if (!StringUtils.isEmpty(bbs_password)) {
				webHttpUrl += "&pw=" + bbs_password;
			}
			if ((!StringUtils.isEmpty(page) && Integer.parseInt(page) == currentpage)
					&& !StringUtils.isEmpty(view_pid) && maodianFlag == true) {
				webHttpUrl += "&view_pid=" + view_pid;
				maodianFlag = false;
			}

			LogTools.printLog("xmf", "Bbs_viewthread webHttpUrl:" + webHttpUrl);
			Map<String, String> httpHeader = ContentData.setWebHead();
			// The praid header is added for users whose auth token is non-null.
			if (AppApplication.getUserItem() != null && AppApplication.getUserItem().getAuth() != null) {
				httpHeader.put("praid", praid);
			}
			mWebView.loadUrl(webHttpUrl,httpHeader);
		}
	}

	/**
	 * Opens the report dialog for logged-in users and sends others to login.
	 */
	private void toreport() {
		if (AppApplication.userItem != null && !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
			juBao();
		} else {
			LoginActivity.startMine((Activity) context, null);
		}
	}

	/**
	 * Bottom dialog with four reason buttons. Each button dismisses the dialog and sends its
	 * reason label through jb for the ids in mytid and myfid.
	 */
	private void juBao() {
		final Dialog reNameDialog = new Dialog(context, R.style.dialog_2);
		LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View jubaos_view = mLayoutInflater.inflate(R.layout.item_inform_pop, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams localLayoutParams = reNameDialog.getWindow().getAttributes();
		localLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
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
		item_popupwindows_camera1.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (dog != null) {
					dog.dismiss();
				}
				jb("营销诈骗");
			}
		});
		item_popupwindows_camera2.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (dog != null) {
					dog.dismiss();
				}
				jb("淫秽色情");
			}
		});
		item_popupwindows_camera3.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (dog != null) {
					dog.dismiss();
				}
				jb("地域攻击");
			}
		});
		item_popupwindows_camera4.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (dog != null) {
					dog.dismiss();
				}
				jb("其他理由");

			}
		});
		item_popupwindows_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (dog != null) {
					dog.dismiss();
				}
			}
		});
	}

	/**
	 * Needs a logged-in user, because the auth token is read from userItem; the result arrives on
	 * jubaohandler as what 0.
	 */
	public void jb(String message) {
		if (!NetHelp.isNetworkConn()) {
			new Toast_Dialog_My(context).toshow(context.getResources().getText(R.string.erro_no_net).toString());
			return;
		} else {
			miscinfo = new Bbs_miscInfo(mytid, myfid, message, AppApplication.userItem.getAuth());
			HttpApi.getInstance().doActionWithMsg(miscinfo, jubaohandler, 0);
		}
	}

	/**
	 * Reward dialog showing unit, balance and one radio button per preset in action. Adding the
	 * pre-checked first button makes the RadioGroup report it, so price starts at action[0].
	 */
	private void Dashang(final String unit, final String yu, final String[] action) {
		reNameDialog = new Dialog(context, R.style.dialog_2);
		LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View jubaos_view = mLayoutInflater.inflate(R.layout.exceptional_lay, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams localLayoutParams = reNameDialog.getWindow().getAttributes();
		localLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
		reNameDialog.onWindowAttributesChanged(localLayoutParams);
		reNameDialog.addContentView(jubaos_view, params);
		reNameDialog.setCanceledOnTouchOutside(true);
		reNameDialog.show();
		final Dialog reNameDialog1 = reNameDialog;
		TextView exc_monery = (TextView) jubaos_view.findViewById(R.id.exc_monery);
		ImageView Reduction = (ImageView) jubaos_view.findViewById(R.id.Reduction);
		ImageView add = (ImageView) jubaos_view.findViewById(R.id.add);

		TextView cancel = (TextView) jubaos_view.findViewById(R.id.cancel);
		TextView sure = (TextView) jubaos_view.findViewById(R.id.sure);
		price = (EditText) jubaos_view.findViewById(R.id.price);
		RadioGroup exc_gv = (RadioGroup) jubaos_view.findViewById(R.id.exc_gv);
		exc_gv.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				price.setText(action[checkedId]);
				price.setSelection(price.getText().toString().length());
				score = action[checkedId];
			}
		});
		exc_monery.setText(unit + "余额：" + yu);
		for (int i = 0; i < action.length; i++) {
			RadioButton radiobutton = new RadioButton(this);
			// Button ids are the array indices, which lets the checked-change listener index
			// action by checkedId.
			radiobutton.setId(i);
			radiobutton.setBackgroundDrawable(TeamUtils.addStateDrawable(context,
					TeamUtils.createShape(1, 8, Color.parseColor("#DFDFDF"), Color.parseColor("#ffffff")),
					TeamUtils.createShape(1, 8,
							TeamUtils.isWhile() ? Color.parseColor("#4FA5F1") : TeamUtils.getBaseColor(),
							Color.parseColor("#ffffff")),
					TeamUtils.createShape(1, 8,
							TeamUtils.isWhile() ? Color.parseColor("#4FA5F1") : TeamUtils.getBaseColor(),
							Color.parseColor("#ffffff"))));

			radiobutton.setTextColor(TeamUtils.createColorStateList(context.getResources().getColor(R.color.black),
					(TeamUtils.isWhile() ? Color.parseColor("#4FA5F1") : TeamUtils.getBaseColor())));
			radiobutton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
			radiobutton.setText(action[i]);
			radiobutton.setGravity(Gravity.CENTER);
			if (i == 0) {
				radiobutton.setChecked(true);
			}
			// Each preset button is 65 × 30 dp with a 10 dp right margin.
			RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(DensityUtil.dip2px(context, 65), DensityUtil.dip2px(context, 30));
			layoutParams.setMargins(0, 0, DensityUtil.dip2px(context, 10), 0);

			radiobutton.setLayoutParams(layoutParams);
			radiobutton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			exc_gv.addView(radiobutton);
		}
		cancel.setBackgroundDrawable(
				TeamUtils.createShape(1, 15, Color.parseColor("#DFDFDF"), Color.parseColor("#ffffff")));
		cancel.setTextColor(context.getResources().getColor(R.color.wfx_border_color));
		sure.setBackgroundDrawable(TeamUtils.createShape(1, 15, Color.parseColor("#ffffff"),
				(TeamUtils.isWhile() ? Color.parseColor("#4FA5F1") : TeamUtils.getBaseColor())));
		sure.setTextColor(context.getResources().getColor(R.color.white));

		add.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Empty input becomes "1"; otherwise the value is parsed and increased by 1, so
				// non-numeric input throws.
				price.setText(StringUtils.isEmpty(price.getText().toString()) ? "1"
						: "" + (Integer.parseInt(price.getText().toString()) + 1));
				price.setSelection(price.getText().toString().length());
			}
		});
		Reduction.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Empty input becomes "0"; values above 2 drop by one; 1 and 2 become "1". E.g. 5
				// → 4, 2 → 1.
				price.setText(StringUtils.isEmpty(price.getText().toString()) ? "0"
						: (Integer.parseInt(price.getText().toString()) > 2
								? "" + (Integer.parseInt(price.getText().toString()) - 1) : "1"));
				price.setSelection(price.getText().toString().length());
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				reNameDialog.dismiss();
			}
		});
		sure.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (AppApplication.userItem == null || TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
					LoginActivity.startMine((Activity) context, null);
				} else {
					// An empty or "0" amount returns before dismiss, so the dialog stays open for
					// correction; the no-network case also keeps it open.
					if (StringUtils.isEmpty(price.getText().toString())) {
						ToastUtil.showMessage("请填写打赏数额");
						return;
					} else if (price.getText().toString().equals("0")) {
						ToastUtil.showMessage("打赏值必须大于0");
						return;
					}

					if (!NetHelp.isNetworkConn()) {
						new Toast_Dialog_My(context).toshow(context.getResources().getText(R.string.erro_no_net).toString());
						return;
					} else {
						toDashang(price.getText().toString());
					}
				}
				reNameDialog.dismiss();
			}
		});

	}

	/**
	 * Posts tid and score, with statistical data, from a worker thread. On errcode "0" the current
	 * page reloads at its own page number; otherwise errmsg is shown. A reply that is not JSON
	 * leaves js null, and the resulting exception is caught, so nothing is shown.
	 */
	private void toDashang(String score) {
		try {
			new Thread(new Runnable() {
				public void run() {
					JSONObject map = new JSONObject();
					try {
						map.put("tid", tid);
						map.put("score", Integer.parseInt(score));
						map = Util.getStatisticalData(map);
					} catch (JSONException e2) {
						e2.printStackTrace();
					}
					String restult = com.brivotra.utils.HttpConnect.postStringRequest(URLApiInfo.reward, map);
					JSONObject jss = null;
					try {
						jss = new JSONObject(restult);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					final JSONObject js = jss;
					myHandler.post(new Runnable() {

						@Override
						public void run() {
							LogTools.printLog("--onResponse--" + js);
							try {
								String erro = js.getString("errmsg");
								String errcode = js.getString("errcode");
								if (errcode.equals("0")) {// 请求成功
									CustomToast.showToast(AppApplication.getApp().getApplicationContext(),
											"打赏成功！");
									loadFirstUrl((MyWebView) flipper.getCurrentView(),
											((MyWebView) flipper.getCurrentView()).getCurrentpage());
								} else {
									CustomToast.showToast(AppApplication.getApp().getApplicationContext(),
											erro);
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
	 * Confirmation dialog built on the shared dialogBuilder and not cancelable by touching
	 * outside; confirming runs toDel with the given ids.
	 */
	public void initPop(final String title, final String Msg, final String action, final String fid, final String tid,
			final ArrayList<String> arrayList) {
		View view = LayoutInflater.from(this).inflate(R.layout.five_dia_bg1, null);
		view.findViewById(R.id.sure).setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				dialogBuilder.dismiss();
				toDel(action, arrayList, fid, tid);
			}
		});
		view.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				dialogBuilder.dismiss();
			}
		});
		TextView poptitle = (TextView) view.findViewById(R.id.poptitle);
		poptitle.setText(title);
		TeamUtils.setTextViewText(poptitle);
		view.findViewById(R.id.line1).setBackgroundColor(TeamUtils.getBaseColor());
		view.findViewById(R.id.line2).setBackgroundColor(TeamUtils.getBaseColor());
		TextView msg = (TextView) view.findViewById(R.id.msg);
		msg.setText(Msg);
		dialogBuilder = NiftyDialogBuilder.getInstance(this);
		dialogBuilder.setCustomView(view, this, R.drawable.fangchan_dia_bg).isCancelableOnTouchOutside(false).show();
	}

	// 删除帖子或回帖
	private void toDel(final String action, final ArrayList<String> topiclist, final String fid, final String tid) {
		// lock and bRunning are shared with toMove and topraise; a call made while one of those
		// requests is running returns silently.
		synchronized (lock) {
			if (bRunning) {
				return;
			} else {
				bRunning = true;
			}
		}
		try {
			DialogUtil.getInstance().getLoadDialog(context).show();
			new Thread(new Runnable() {
				public void run() {
					bbs_DeleteIngfo = new Bbs_DeleteInfo(fid, tid, action, topiclist);
					HttpConnect.postStringRequest(bbs_DeleteIngfo);
					mHandler.post(new Runnable() {
						public void run() {
							try {
								// The busy flag is cleared before the result is inspected, so an
								// exception below does not leave it set.
								synchronized (lock) {
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();
								if (bbs_DeleteIngfo.erroCode != 0) {
									toastMy.toshow(
											StringUtils.isEmpty(bbs_DeleteIngfo.errMsg) ? "亲！请求出错！"
													: bbs_DeleteIngfo.errMsg);
								} else {
									// "moderate" closes this screen after success; other actions
									// remove the first listed id from the page through afterdel.
									if (action.equals("moderate")) {
										toastMy.toshow("恭喜您，操作成功！");
										finish();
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
			// Clears the busy flag if showing the dialog or starting the thread throws.
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

	private Bbs_DeleteInfo bbs_DeleteIngfo;
	private Bbs_MoveInfo bbs_MoveInfo;

	// 执行回复删除
	public void afterdel(final String pid) {
		((MyWebView) flipper.getCurrentView()).post(new Runnable() {
			public void run() {
				((MyWebView) flipper.getCurrentView()).loadUrl("javascript:afterdel('" + pid + "')");
			}
		});
	}

	// 移动
	private void toMove(final String fid, final String tid, final String moveto, final String threadtypeid,
			final String type) {

		// Same single-request guard as toDel; success shows a message and closes this screen.
		synchronized (lock) {
			if (bRunning) {
				return;
			} else {
				bRunning = true;
			}
		}
		try {
			DialogUtil.getInstance().getLoadDialog(context).show();
			new Thread(new Runnable() {
				public void run() {
					bbs_MoveInfo = new Bbs_MoveInfo(fid, tid, moveto, threadtypeid, type);
					HttpConnect.postStringRequest(bbs_MoveInfo);
					mHandler.post(new Runnable() {
						public void run() {
							try {
								synchronized (lock) {
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();
								if (bbs_MoveInfo.erroCode != 0) {
									toastMy.toshow(
											StringUtils.isEmpty(bbs_MoveInfo.errMsg) ? "亲！请求出错！"
													: bbs_MoveInfo.errMsg);
								} else {
									toastMy.toshow("恭喜您，操作成功！");
									finish();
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

	// 点赞
	private void topraise() {
		if (AppApplication.userItem == null || TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
			LoginActivity.startMine((Activity) context, null);
		} else {// 已登陆
			try {
				synchronized (lock) {
					if (bRunning) {
						return;
					} else {
						bRunning = true;
					}
				}
				// 线程开启
				new Thread(new Runnable() {
					public void run() {
						JSONObject map = new JSONObject();
						try {
							// 添加统计信息
							map.put("auth", AppApplication.userItem.getAuth());
							map.put("tid", tid);
							if (!StringUtils.isEmpty(praid)) {
								map.put("praid", praid);
								map.put("type", "delete");
							} else {
								map.put("type", "click");
							}
							map = Util.getStatisticalData(map);

						} catch (JSONException e2) {
							e2.printStackTrace();
						}
						// http请求
						String restult = com.brivotra.utils.HttpConnect.postStringRequest(URLApiInfo.praisethread, map);
						JSONObject jss = null;
						try {
							jss = new JSONObject(restult);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						final JSONObject js = jss;
						// 回到主线程处理结果
						myHandler.post(new Runnable() {
							@Override
							public void run() {
								synchronized (lock) {
									bRunning = false;
								}
								// The praid from the reply is read before the success check so
								// that the failure branch can restore the button from it.
								String ccpraid = null;
								try {
									LogTools.printLog("--onResponse--" + js.toString());
									ccpraid = js.getString("praid");
								} catch (Exception e) {
									e.printStackTrace();
								}
								// 判断是否处理正常
								if (StringUtils.JSONOK(js)) {
									// 成功
									try {
										String erro = js.getString("errmsg");
										int errcode = js.getInt("errcode");
										switch (errcode) {
										case 0:
											// 成功
											CustomToast.showToast(AppApplication.getApp().getApplicationContext(),
													erro);
											String newpraid = null;
											try {
												newpraid = js.getString("praid");
											} catch (Exception e) {
												e.printStackTrace();
											}
											// A returned praid means the thread is now praised;
											// its absence means the praise was removed. The list
											// is mirrored the same way as in the bridge's praise
											// method.
											if (!StringUtils.isEmpty(newpraid)) {// 当点赞的时候
												praid = newpraid;
												changePraiseBg("change");
												changePraise("1");
												if (!StringUtils.isList(WFXTypeActivity.ListData)) {
													WFXTypeActivity.ListData.get(pposition).setPraid(praid);
													if (StringUtils.isList(WFXTypeActivity.ListData.get(pposition).getPraiselist())) {
														WFXTypeActivity.ListData.get(pposition).setPraiselist(new ArrayList<>());
													}
													WFXTypeActivity.ListData.get(pposition).getPraiselist()
															.add(AppApplication.getUserItem().getUsername());
												}
											} else {
												praid = "";
												if (!StringUtils.isList(WFXTypeActivity.ListData)) {
													WFXTypeActivity.ListData.get(pposition).setPraid(null);
													if (WFXTypeActivity.ListData.get(pposition).getPraiselist().size() != 1) {
														ArrayList<String> newpra = new ArrayList<>();
														for (int i = 0; i < WFXTypeActivity.ListData.get(pposition)
																.getPraiselist().size(); i++) {
															String a = WFXTypeActivity.ListData.get(pposition)
																	.getPraiselist().get(i);
															String b = AppApplication.getUserItem().getUsername();
															if (a != null && a.equals(b)) {
																WFXTypeActivity.ListData.get(pposition).getPraiselist()
																		.remove(i);
																break;
															}
														}
													} else {
														WFXTypeActivity.ListData.get(pposition).setPraiselist(null);
													}

												}
												changePraiseBg(null);
												changePraise("2");
											}
											Intent intent = new Intent("android.intent.action.MY_BROADCAST_TYPE");
											intent.putExtra("praid", praid);
											intent.putExtra("position", pposition);
											context.sendBroadcast(intent);
											break;
										case -1:
											// 失败
											CustomToast.showToast(AppApplication.getApp().getApplicationContext(),
													erro);
											break;
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}
								} else {// 失败
									try {
										String erro = js.getString("errmsg");
										CustomToast.showToast(AppApplication.getApp().getApplicationContext(),
												erro);
									} catch (Exception e) {
										e.printStackTrace();
									}
									// On failure the button state follows the server's praid:
									// non-empty keeps it praised, empty clears it.
									if (!StringUtils.isEmpty(ccpraid)) {
										praid = ccpraid;
										changePraiseBg("change");
									} else {
										praid = "";
										changePraiseBg(null);
									}
								}

							}
						});
					}
				}).start();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back first closes the face panel when it is visible; otherwise it finishes the activity.
		// Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (im_face_layout != null && im_face_layout.getVisibility() == View.VISIBLE) {
				im_face_layout.setVisibility(View.GONE);
				ret = true;
			} else {
				finish();
				ret = true;
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	private void hidKey() {
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden through keyclick's window token only while the input method
		// manager reports it is active.
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(keyclick.getWindowToken(), 0);
		}
	}

	private void hidSimle() {
		if (im_face_layout != null && im_face_layout.getVisibility() == View.VISIBLE) {
			im_face_layout.setVisibility(View.GONE);
		}
	}

	private void popkeyBoard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard up until it is explicitly hidden; focus is then given to
		// the view.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		view.requestFocus();
	}

	/**
	 * Requires login and rejects replies to one's own uid, which must not be null. On success,
	 * lastUid receives the pid and toUsername the name, for Submit and the cached reply bean.
	 */
	private void toHuiFu(String tid, String pid, String uid, String name) {
		if (AppApplication.userItem == null || TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
			LoginActivity.startMine((Activity) context, null);
		} else {
			if (uid.equals(AppApplication.userItem.getUid())) {
				Toast.makeText(context, "不能自己回复自己", Toast.LENGTH_SHORT).show();
			} else {
				toHuiFu(tid, pid, name);
				hidSimle();
				lastUid = pid;
				toUsername = name;
			}
		}
	}

	/**
	 * Opens the reply screen as request 1 with selectFlag, tid and pid; the result comes back
	 * through onActivityResult.
	 */
	private void toHuiFu(String tid, String pid) {
		if (AppApplication.userItem == null || TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
			LoginActivity.startMine((Activity) context, null);
		} else {
			Intent del = new Intent(context, BbsPostSendActy.class);
			del.putExtra("selectFlag", true);
			del.putExtra("tid", tid);
			del.putExtra("pid", pid);
			startActivityForResult(del, 1);
			try {
				overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void toHuiFu(String tid, String pid, String titile) {
		// The reply target name is set before the login check, so it is kept even when login is
		// shown instead.
		toUsername = titile;
		if (AppApplication.userItem == null || TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
			LoginActivity.startMine((Activity) context, null);
		} else {
			Intent del = new Intent(context, BbsPostSendActy.class);
			del.putExtra("tid", tid);
			del.putExtra("pid", pid);
			del.putExtra("selectFlag", true);
			del.putExtra("titile", titile);
			startActivityForResult(del, 1);
			try {
				overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * When lastUid equals the user's own uid, the reply goes out with a null target; otherwise
	 * lastUid is the target. The result arrives on reployhand as what 0.
	 */
	private void Submit(String text, String tid) {
		pdShow();
		if (lastUid.equals(AppApplication.getUserItem().getUid())) {
			reployinfo = new WfxPinLunInfo(tid, null, text);
		} else {
			reployinfo = new WfxPinLunInfo(tid, lastUid, text);
		}
		HttpApi.getInstance().doActionWithMsg(reployinfo, reployhand, 0);
	}

	/**
	 * The keyclick overlay starts hidden. Tapping it hides the keyboard and the face panel.
	 * root_layout's resize callback sends the keyboard state to InputHandler, which shows or hides
	 * the overlay.
	 */
	private void showHidkey() {
		keyclick = (TextView) findViewById(R.id.keyclick);
		keyclick.setVisibility(View.GONE);
		keyclick.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				hidKey();
				hidSimle();
				keyclick.setVisibility(View.GONE);
			}
		});
		root_layout = (ResizeLayout) findViewById(R.id.root_layout);
		root_layout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			@Override
			public void onchange(boolean falg) {
				mHandler.obtainMessage(1, Boolean.valueOf(falg)).sendToTarget();
			}
		}, keyFlag);
	}

	/**
	 * Common_js of the most recently built WebView; onDestroy unregisters its receiver.
	 */
	private Common_js cmw;

	private CollectInfo info;// 收藏信息
	/**
	 * Total reply pages. It stays 1 until the page reports replies_pagecount, and it caps both the
	 * picker and page appends.
	 */
	private int pagecount = 1;
	private int currentpage = 0;
	private String titleText = "";
	private boolean collectFlag = false;
	private boolean firstget = true;
	/**
	 * Index of this thread in WFXTypeActivity's lists, from the "position" extra.
	 */
	private int pposition;
	/**
	 * Thread password from the intent, preferences or the password dialog, appended to page URLs
	 * as pw.
	 */
	private String bbs_password = "";
	/**
	 * Name of the user being replied to, stored in cached reply beans.
	 */
	private String toUsername;
	private TextView submit;
	int flag = 0;
	/**
	 * Share service used here only to pass sign-in results on in onActivityResult.
	 */
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

}
