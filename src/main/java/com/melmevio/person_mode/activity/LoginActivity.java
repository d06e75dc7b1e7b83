/*
 * Signs a user in with a username and password, with WeChat authorization, or through a QQ web
 * page, and then closes with a bottom slide animation. Password login and both WeChat steps run
 * their network call on a new thread and post the result back to a main-thread Handler. All three
 * check and set bRunning under lock, so only one of them runs at a time. WeChat login has two
 * stages: the SDK's auth code arrives by broadcast at queryData, which exchanges it for tokens and
 * profile data, and checkLogin then asks the server whether that openid is bound. Flags in the
 * loaded forum settings decide which entry points are visible.
 */
package com.melmevio.person_mode.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.acty.SafetyVerifyActy;
import com.obnomex.usecenter.acty.View_info_login_Other;
import com.brivotra.activity.ClearWebViewActivity;
import com.brivotra.app.BaseActivity;
import com.brivotra.app.URLApiInfo;
import com.brivotra.entity.WeiXinBean;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.info.QQLogin_Abst;
import com.brivotra.info.WeiXinLogin_OpenId_Abst;
import com.brivotra.info.WeixinLogin_Abst;
import com.brivotra.info.WeixinUser_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.userutils.User_WeiXin_Activity;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.info.Login_Abst;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	/**
	 * Filled from the "loginName" and "password" intent extras in onCreate, so they become null
	 * when those extras are absent; initViewData tests them with TextUtils.isEmpty, which accepts
	 * null.
	 */
	private String loginName = "";
	private String loginPsd = "";
	private Login_Abst myAbst;
	private EditText login_usename;
	private TextView fight_pwd;
	private EditText login_psd;
	private TextView login_btn;
	private TextView zhuce_txt;
	public static LoginActivity loginActivity;
	private LinearLayout qqLogin;
	private LinearLayout weixinLogin;
	private WeixinUser_Abst wxu;
	/**
	 * Blocks a second WeChat auth request while one is pending. It is cleared when a request is
	 * sent and set back to true on resume, on the error broadcast, and when a WeChat step ends.
	 */
	private boolean weiXinFlag = true;
	private BroadcastReceiver weiXinReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_acty);
		// "WeiXinLogin" carries the auth code and starts the token exchange. "WeiXinLogin_erro"
		// carries a message to show and re-enables the WeChat button.
		weiXinReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					if (intent != null && intent.getAction() != null
							&& intent.getAction().equals("WeiXinLogin")) {
						String code = intent.getStringExtra("code");
						queryData(code);
					} else if (intent != null && intent.getAction() != null
							&& intent.getAction().equals("WeiXinLogin_erro")) {
						String result = intent.getStringExtra("result");
						toastMy.toshow(result);
						weiXinFlag = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		};

		// Static reference to the most recently created instance; nothing here clears it.
		loginActivity = this;
		loginName = getIntent().getStringExtra("loginName");
		loginPsd = getIntent().getStringExtra("password");
		myAbst = new Login_Abst(this);
		weiXinFlag = true;
		// The WeChat API object is created and registered before initAll, because the WeChat click
		// listener sends its request through api.
		api = WXAPIFactory.createWXAPI(this, ConstString.WX_appID);
		api.registerApp(ConstString.WX_appID);
		initAll();
	}

	IWXAPI api;

	@Override
	public void initView() {
		myTopViewBar = (TopTitleView) findViewById(R.id.myTopViewBar);
		myTopViewBar.back_layout.setVisibility(View.VISIBLE);
		if (TeamUtils.isWhile()) {
			myTopViewBar.back_txt.setBackgroundResource(R.drawable.top_close_blue);
		}else {
			myTopViewBar.back_txt.setBackgroundResource(R.drawable.top_close);
		}
		fight_pwd = (TextView) findViewById(R.id.fight_pwd);
		zhuce_txt = (TextView) findViewById(R.id.zhuce_txt);
		// The register link is shown when either phone registration or username registration is
		// set to "1".
		if("1".equals(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getRegister_phone()) ||
				"1".equals(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getRegister_username())){
			zhuce_txt.setVisibility(View.VISIBLE);
		}else{
			zhuce_txt.setVisibility(View.GONE);
		}
		login_usename = (EditText) findViewById(R.id.login_usename);
		login_psd = (EditText) findViewById(R.id.login_psd);
		login_btn = (TextView) findViewById(R.id.login_btn);
		TeamUtils.setTextViewText(zhuce_txt);
		if (TeamUtils.isWhile()) {
			login_btn.setBackgroundDrawable(TeamUtils.getBtnBg("#4FA5F1"));
		}else {
			// Uses the saved theme colour and falls back to "#78BD50" when none is stored.
			login_btn.setBackgroundDrawable(TeamUtils.getBtnBg(AppApplication
					.getInstance().shared.getString(TeamUtils.SHARED_ZHUTICOLOR,
							"#78BD50")));
		}
		qqLogin = (LinearLayout) findViewById(R.id.qqLogin);
		weixinLogin = (LinearLayout) findViewById(R.id.weixinLogin);
		if ("1".equals(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getFindpwdbyphone())) {
			fight_pwd.setVisibility(View.VISIBLE);
		}else {
			fight_pwd.setVisibility(View.GONE);
		}
		//是否显示QQ登录按钮
		if ("1".equals(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getLogin_qq())) {
			qqLogin.setVisibility(View.VISIBLE);
		}else {
			qqLogin.setVisibility(View.GONE);
		}
		//是否显示微信登录按钮
		if ("1".equals(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getLogin_wechat())) {
			weixinLogin.setVisibility(View.VISIBLE);
		}else {
			weixinLogin.setVisibility(View.GONE);
		}

	}

	@Override
	public void initViewData() {
		if (!TextUtils.isEmpty(loginName)) {
			login_usename.setText(loginName);
			// Moves the cursor to the end of the prefilled name.
			login_usename.setSelection(loginName.length());
		}
		if (!TextUtils.isEmpty(loginPsd)) {
			login_psd.setText(loginPsd);
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void initEvent() {
		zhuce_txt.setOnClickListener(this);
		myTopViewBar.back_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				animFinish();
			}
		});
		login_btn.setOnClickListener(this);
		fight_pwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(LoginActivity.this,
						PersonFindPasswordActy.class);
				startActivity(intent);
			}
		});
		weixinLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 是否安装微信客户端
				if (!new GameUtils(context).checkPackage("com.tencent.mm")) {
					toastMy.toshow("抱歉，您暂未安装微信客户端");
					return;
				}
				toastMy.toshow("微信登录中");
				// When weiXinFlag is false a request is already out, so only the toast appears and
				// nothing is sent.
				if (weiXinFlag) {
					SendAuth.Req req = new SendAuth.Req();
					// snsapi_userinfo asks for profile access as well as the openid; state is a
					// fixed string.
					req.scope = "snsapi_userinfo";
					req.state = "wechat_sdk_demo_test";
					api.sendReq(req);
					weiXinFlag = false;
				}
			}
		});
		//QQ登录
		qqLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				qqWeb();
			}
		
			
		});
	}

	// 用户名密码登录
	private void startLogin(String usename, String psd) {
		// Both fields must be non-empty and the password must have at least 6 characters; for
		// example "abc12" (length 5) only shows a toast.
		if (!StringUtils.isEmpty(usename) && !StringUtils.isEmpty(psd)) {
			if (psd.length() < 6) {
				toastMy.toshow("密码至少6位哦！");
			} else {

				// The loading dialog is shown before the bRunning check.
				DialogUtil.getInstance().getLoadDialog(this).show();
				synchronized (lock) {
					if (bRunning) {
						return;
					}
					bRunning = true;
				}
				try {
					new Thread(new Runnable() {

						@Override
						public void run() {
							myAbst.setTimes(1);
							// The parameters are read again from the EditTexts, untrimmed, instead
							// of using the trimmed usename and psd arguments.
							myAbst.setParam(login_usename.getText().toString(),
									login_psd.getText().toString());
							ContentData.exitLbs();
							HttpConnect.postStringRequest(myAbst);
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									try {
										synchronized (lock) {
											// bRunning is cleared first, so a later login can
											// start even if the handling below throws.
											bRunning = false;
										}

										DialogUtil.getInstance().dismiss();
										if (!StringUtils.isList(myAbstList)) {
											myAbstList.remove(myAbst);
										}
										// Error code 499 sends the typed name and password to
										// SafetyVerifyActy and closes this screen. Any other
										// result goes to checkJson_new, and the screen closes only
										// when that returns true.
										if (499 == myAbst.erroCode) {
											Intent intent = new Intent(context,SafetyVerifyActy.class);
											intent.putExtra("name", login_usename.getText().toString());
											intent.putExtra("psd", login_psd.getText().toString());
											startActivity(intent);
											finish();
										} else {
											JsonErroMsg myJsonErro = new JsonErroMsg(context, myErroView);
											if (myJsonErro.checkJson_new(myAbst)) {
												animFinish();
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
					synchronized (lock) {
						bRunning = false;
					}
				}

			}
		} else {
			toastMy.toshow("用户名和密码不能为空！");
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.zhuce_txt: {
			Intent it = new Intent(this,
					RegisterFragment_Acty.class);
			startActivity(it);
		}
			break;
		case R.id.login_btn:

			// The trimmed field values are used for validation.
			startLogin(login_usename.getText().toString().trim(), login_psd
					.getText().toString().trim());

			break;

		case R.id.tb_tv_back:
			animFinish();

			break;

		default:
			break;
		}

	}
	
	/**
	 * 登录QQ
	 */
	private void qqWeb() {
		// Request code 1111 must match the case in onActivityResult that reads the page's "return"
		// extra.
		Intent it = new Intent(context, ClearWebViewActivity.class);
		it.putExtra("URL", URLApiInfo.qqWebClient);
		it.putExtra("title", "QQ登录");
		startActivityForResult(it, 1111);
	}
	/**
	 * 回传QQ登录的信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1111:
			// The "return" extra is parsed as JSON. erroCode 0 means the QQ account is already
			// linked and the user is logged in; any other code opens the binding screen with the
			// QQ connection values. Both branches close this screen.
			if (data != null) {
				try {
					String results = data.getStringExtra("return");
					QQLogin_Abst qqdata = new QQLogin_Abst("");
					qqdata.setData(new JSONObject(results));
					if (qqdata.erroCode == 0) {
						/**
						 * 登录
						 */
						ContentData.loginOk(context);
						animFinish();
					}else {
						/**
						 * 账号 、 密码 绑定
						 */
						Intent bindLoginData = new Intent(this, View_info_login_Other.class);
						bindLoginData.putExtra("qq_openid", qqdata.getConopenid());
						bindLoginData.putExtra("con_request_conuin", qqdata.getCon_request_conuin());
						bindLoginData.putExtra("con_request_conuin_secret", qqdata.getCon_request_conuin_secret());
						bindLoginData.putExtra("con_request_conuintoken", qqdata.getCon_request_conuintoken());
						bindLoginData.putExtra("con_request_isqqshow", qqdata.getCon_request_isqqshow());
						startActivity(bindLoginData);
						animFinish();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			break;

		default:
			break;
		}

	}
	/**********************微信的网络请求相关************************/
	@Override
	public void onStart() {
		super.onStart();
		// Registered on every start and unregistered only in onDestroy. From API 33 the
		// flag-taking overload marks the receiver as not exported, so other apps cannot deliver to
		// it.
		IntentFilter filter = new IntentFilter();
		filter.addAction("WeiXinLogin");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(weiXinReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(weiXinReceiver, filter);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning from the WeChat app lets the user tap the WeChat button again.
		weiXinFlag = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (weiXinReceiver != null) {
				// Any exception from unregistering is caught and printed.
				unregisterReceiver(weiXinReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created when the activity is constructed and used to bring WeChat results back to the main
	 * thread.
	 */
	Handler wxHandler = new Handler();

	/**
	 * First posts the auth code to get tokens and an openid. Only when the openid is non-empty
	 * does it fetch the user profile and copy the refresh and access tokens from the first
	 * response onto the profile bean, so that checkLogin receives them together.
	 */
	public void queryData(final String code) {
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}

		try {
			DialogUtil.getInstance().getLoadDialog(this).show();

			new Thread(new Runnable() {
				@Override
				public void run() {
					WeiXinBean wxBean = new WeiXinBean();
					wxBean.setCode(code);
					WeixinLogin_Abst wxl = new WeixinLogin_Abst(wxBean);
					HttpConnect.postStringRequest_No(wxl);
					if (wxl.getWxBean() != null
							&& !StringUtils.isEmpty(wxl.getWxBean().getOpenid())) {
						wxu = new WeixinUser_Abst(wxl.getWxBean());
						HttpConnect.postStringRequest_No(wxu);
						if (wxu.getWxBean() != null) {
							wxu.getWxBean().setRefresh_token(
									wxl.getWxBean().getRefresh_token());
							wxu.getWxBean().setAccess_token(
									wxl.getWxBean().getAccess_token());
						}
					}

					wxHandler.post(new Runnable() {

						@Override
						public void run() {
							try {
								synchronized (lock) {
									// bRunning must be cleared before checkLogin is called,
									// because checkLogin takes the same guard and would otherwise
									// return at once.
									bRunning = false;
								}

								if (wxu.getWxBean() != null) {
									if (!StringUtils.isEmpty(wxu.getWxBean()
											.getOpenid())) {
										// The dialog stays open here because checkLogin shows and
										// later dismisses it. The other branches dismiss it and
										// re-enable WeChat.
										checkLogin(wxu.getWxBean());
									} else {
										DialogUtil.getInstance().dismiss();
										weiXinFlag = true;
									}
								} else {
									DialogUtil.getInstance().dismiss();
									weiXinFlag = true;
								}

							} catch (Exception e) {
								e.printStackTrace();
								DialogUtil.getInstance().dismiss();
								weiXinFlag = true;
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
	 * Asks the server whether the openid is linked to a forum account. Tag "0" means it is not
	 * linked, so the WeChat bean is passed to User_WeiXin_Activity for binding. Any other tag
	 * counts as logged in and just closes the screen.
	 */
	public void checkLogin(final WeiXinBean getWxBean) {
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}

		try {
			DialogUtil.getInstance().getLoadDialog(this).show();

			new Thread(new Runnable() {
				@Override
				public void run() {
					final WeiXinLogin_OpenId_Abst wxBean = new WeiXinLogin_OpenId_Abst(
							getWxBean.getOpenid(), getWxBean, LoginActivity.this);
					HttpConnect.postStringRequest(wxBean);
					wxHandler.post(new Runnable() {

						@Override
						public void run() {
							try {
								synchronized (lock) {
									bRunning = false;
								}
								JsonErroMsg myJsonErro = new JsonErroMsg(
										context, (ErroView) null);
								if (myJsonErro.checkJson_new(wxBean)) {
									if ("0".equals(wxBean.getTag())) {// 没有绑定过
										Intent updateIntent_end = new Intent(
												LoginActivity.this,
												User_WeiXin_Activity.class);
										Bundle bd = new Bundle();
										bd.putSerializable("bean", getWxBean);
										updateIntent_end.putExtras(bd);
										startActivity(updateIntent_end);
										animFinish();

									} else {
										animFinish();
									}
								}
								// Reached on both success and rejection, so the dialog is always
								// dismissed and WeChat re-enabled.
								DialogUtil.getInstance().dismiss();
								weiXinFlag = true;

							} catch (Exception e) {
								e.printStackTrace();
								DialogUtil.getInstance().dismiss();
								weiXinFlag = true;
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the slide animation. Menu is consumed and does nothing.
		// Other keys get the default handling.
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			animFinish();
			break;
		}
		case KeyEvent.KEYCODE_MENU: {

			break;
		}
		default: {
			result = super.onKeyDown(keyCode, event);
			break;
		}

		}

		return result;
	}


	private void animFinish() {
		finish();
		// 底部动画效果
		overridePendingTransition(R.anim.bottom_top, R.anim.bottom_out);
	}
	
	/**
	 * 启动自己
	 * 
	 * @param contentxt
	 * @param map
	 */
	public static void startMine(Activity contentxt, Map<String, String> map) {
		// Each map entry becomes a string extra. For example,
		// {"loginName":"tom","password":"123456"} prefills both fields through onCreate and
		// initViewData. A null map starts the screen empty.
		Intent intent = new Intent(contentxt, LoginActivity.class);
		if (map != null) {
			Iterator<String> it = map.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				intent.putExtra(key, map.get(key));
			}
		}
		contentxt.startActivity(intent);
		// Animation failures are caught so that they cannot undo the launch that has already
		// happened.
		try {
			// 底部动画效果
			contentxt.overridePendingTransition(R.anim.bottom_in,
					R.anim.bottom_top);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
