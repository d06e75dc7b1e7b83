/*
 * Binds a third-party (QQ) identity to an existing account by logging in with a user name and
 * password. onCreate reads the prefilled credentials and the QQ openid and token extras from the
 * launching intent, and starts a background fetch of login info. On a login click, startLogin
 * copies those third-party values onto loginInfo and sends it through HttpApi. The reply comes
 * back to mHandler as a LOGIN_OK message. The "register instead" link forwards the same
 * third-party extras to the registration screen.
 */
package com.obnomex.usecenter.acty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.obnomex.BaseActy;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.info.LoginInfo;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.info.GetLogininfo;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.utils.ContentData;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.person_mode.activity.RegisterFragment_Acty;

/**
 * 第三方登录已经有账号的
 */
public class View_info_login_Other extends BaseActy {
	private final String TAG = "View_info_login";
	/**
	 * Message code handed to doActionWithMsg and matched again in handleMessage, so both places
	 * must use this same value.
	 */
	private final int LOGIN_OK = 18;
	/**
	 * Points to the most recently created instance, because onCreate reassigns it on every launch.
	 */
	public static View_info_login_Other view_info_login_other;
	private TitleBar titleBar; // 标题栏
	private LoginInfo loginInfo;
	/** 用户名输入 */
	private EditText usenameET;
	/** 密码输入 */
	private EditText psdET;
	/** 确认提交 */
	private Button loginBtn;
	private Context mContext;
	// 登录的用户名和密码
	private String loginName = "";
	private String loginPsd = "";
	private String register_phone;
	private String register_username;
	private GetLogininfo getLogininfo;
	/**
	 * Third-party credentials taken from the intent extras; each may be null. Each is forwarded
	 * unchanged either onto loginInfo or into the registration intent.
	 */
	private String con_request_isqqshow;
	private String con_request_conuintoken;
	private String con_request_conuin_secret;
	private String con_request_conuin;
	private String qq_openid;
	/**
	 * Passed to loginInfo.setTimes on every attempt; nothing in this class changes it, so it stays
	 * 1.
	 */
	private int times = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_view_login_other);
		// Runs before the views are found; it only fills register_phone and register_username,
		// later and on the main thread.
		queryLogininfo();
		mContext = this;
		// Extras may be absent, so these can be null; findViews fills the fields only when the
		// values are non-empty.
		loginName = getIntent().getStringExtra("loginName");
		loginPsd = getIntent().getStringExtra("password");
		view_info_login_other = this;
		loginInfo = new LoginInfo(this);
		qq_openid = getIntent().getStringExtra("qq_openid");
		con_request_conuin = getIntent().getStringExtra("con_request_conuin");
		con_request_conuin_secret = getIntent().getStringExtra("con_request_conuin_secret");
		con_request_conuintoken = getIntent().getStringExtra("con_request_conuintoken");
		con_request_isqqshow = getIntent().getStringExtra("con_request_isqqshow");
		findViews();
	}

	private void findViews() {
		titleBar = (TitleBar) findViewById(R.id.ivl_tb_titleBar);
		titleBar.setDrawableLeftClose();
		titleBar.setTitleText("第三方绑定");
		titleBar.backTV.setOnClickListener(this);

		usenameET = (EditText) findViewById(R.id.ivl_et_usename);
		if (!TextUtils.isEmpty(loginName)) {
			usenameET.setText(loginName);
		}

		psdET = (EditText) findViewById(R.id.ivl_et_psd);
		if (!TextUtils.isEmpty(loginPsd)) {
			psdET.setText(loginPsd);
		}

		loginBtn = (Button) findViewById(R.id.ivl_btn_login);
		// Uses a fixed blue when TeamUtils.isWhile() is true, otherwise the stored theme colour,
		// defaulting to "#78BD50".
		if (TeamUtils.isWhile()) {
			loginBtn.setBackgroundDrawable(TeamUtils.getBtnBg("#4FA5F1"));
		} else {
			loginBtn.setBackgroundDrawable(TeamUtils.getBtnBg(AppApplication.getInstance().shared.getString(TeamUtils.SHARED_ZHUTICOLOR, "#78BD50")));
		}
		loginBtn.setOnClickListener(this);

		findViewById(R.id.ivl_tv_registerIfNo).setOnClickListener(this);
		((TextView) findViewById(R.id.ivl_tv_registerIfNo)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	/***
	 * 联网获取登录信息
	 */
	private void queryLogininfo() {
		// The inherited lock and bRunning flag let only one fetch run at a time; a second call
		// returns at once.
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

					getLogininfo = new GetLogininfo();
					HttpConnect.postStringRequest(getLogininfo);
					// Handing the result to the main thread means the fields and the flag are
					// written there, not on the worker thread.
					mHandler.post(new Runnable() {

						@Override
						public void run() {

							synchronized (lock) {
								bRunning = false;
							}
							// The phone and user name are kept only when erroCode is 0; any other
							// code leaves them unset.
							if (getLogininfo.erroCode == 0) {
								register_phone = getLogininfo.getRegister_phone();
								register_username = getLogininfo.getRegister_username();
							}
						}
					});
				}
			}).start();
		} catch (Exception e) {

			e.printStackTrace();
			// If the thread could not start, the flag is cleared so a later call is not blocked
			// forever.
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tb_tv_back:
			finish();
			break;
		case R.id.ivl_btn_login:
			// Values are trimmed, so "  " for either field counts as empty in startLogin.
			startLogin(usenameET.getText().toString().trim(), psdET.getText().toString().trim());
			break;

		case R.id.ivl_tv_registerIfNo:
			intent = new Intent(new Intent(this, RegisterFragment_Acty.class));
			intent.putExtra("qq_openid", qq_openid);
			intent.putExtra("con_request_conuin", con_request_conuin);
			intent.putExtra("con_request_conuin_secret", con_request_conuin_secret);
			intent.putExtra("con_request_conuintoken", con_request_conuintoken);
			intent.putExtra("con_request_isqqshow", con_request_isqqshow);
			startActivity(intent);
			break;
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Closes the loading dialog opened in startLogin before any result branch runs.
			DialogUtil.getInstance().dismiss();
			super.handleMessage(msg);
			Intent intent;
			switch (msg.what) {
			case LOGIN_OK:
				// "0" means success and closes the screen. "-499" hands the typed credentials and
				// openid to SafetyVerifyActy. Any other result shows the server message and keeps
				// the form open.
				if ("0".equals(loginInfo.requestResult())) {
					XYLog.i(TAG, "登录成功啦~~~~~~");
					ContentData.loginOk(context);
					finish();
				} else if ("-499".equals(loginInfo.requestResult())) {
					intent = new Intent(mContext, SafetyVerifyActy.class);
					intent.putExtra("name", usenameET.getText().toString());
					intent.putExtra("psd", psdET.getText().toString());
					intent.putExtra("qq_openid", qq_openid);
					startActivity(intent);
					finish();
				} else {
					CustomToast.showToast(mContext, loginInfo.getMessage());
				}
				break;
			default:
				break;
			}
		}
	};

	/** 调用登录流程 */
	private void startLogin(String userName, String psd) {
		if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(psd)) {
			ContentData.exitLbs();
			DialogUtil.getInstance().getLoadDialog(context).show();
			// The third-party fields must be set on loginInfo before the request is sent, because
			// doActionWithMsg receives this same object.
			loginInfo.setTimes(times);
			loginInfo.qq_openid = qq_openid;
			loginInfo.con_request_conuin = con_request_conuin;
			loginInfo.con_request_conuin_secret = con_request_conuin_secret;
			loginInfo.con_request_conuintoken = con_request_conuintoken;
			loginInfo.con_request_isqqshow = con_request_isqqshow;
			// setParam receives the field text untrimmed, although the emptiness check above used
			// trimmed values.
			loginInfo.setParam(usenameET.getText().toString(), psdET.getText().toString());
			// 执行
			HttpApi.getInstance().doActionWithMsg(loginInfo, mHandler, LOGIN_OK);
		} else {
			CustomToast.showToast(this, "用户名和密码不能为空！");
		}
	}

}
