/*
 * Phone-number registration screen: it collects a phone number, user name, password, optional
 * email and SMS code, requests a code, registers, and on success logs in automatically with the
 * returned credentials. Each request goes through HttpApi with mHandler and a message code. The
 * handler then reads the matching field (getCodeInfo, registerInfo or loginInfo), so that field
 * must be assigned before its request is sent. QQ login values taken from the starting intent are
 * copied into the register and login requests and forwarded to the user-name registration screen.
 * A 60-second MyCount timer locks the get-code button between requests.
 */
package com.obnomex.usecenter.acty;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.Tools.UtilTool.Util;
import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.obnomex.BaseActy;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.info.GetCodeInfo;
import com.obnomex.usecenter.info.LoginInfo;
import com.obnomex.usecenter.info.RegisterInfo;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;

/**
 * 手机注册1
 *
 */
public class View_phone_register1 extends BaseActy {

	private final String TAG = "View_phone_register1";
	// 手机注册界面1
	public static View_phone_register1 view_phone_register1;

	private Button getVerifyBtn;
	private CheckBox checkBox;
	private Button registerBtn;

	private EditText phoneNumET;
	private EditText verifyET;
	private EditText userNameET;
	private EditText psdET;

	private GetCodeInfo getCodeInfo;
	private RegisterInfo registerInfo;
	private LoginInfo loginInfo;

	private TextView registerByNameTV;

	private EditText info_mail;

	// qq登录返回的信息start
	private String qq_openid;
	private String con_request_conuin;
	private String con_request_conuin_secret;
	private String con_request_conuintoken;
	private String con_request_isqqshow;

	// qq登录返回的信息end
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_register1);
		// Publishes this instance through the static field so other screens can reach it; it is
		// set here and never cleared in this class.
		view_phone_register1 = this;

		// qq登录返回的信息start
		qq_openid = getIntent().getStringExtra("qq_openid");
		// getStringExtra returns null for any extra the starting intent lacks, and those nulls are
		// copied unchanged into requests and the forwarded intent.
		con_request_conuin = getIntent().getStringExtra("con_request_conuin");
		con_request_conuin_secret = getIntent().getStringExtra("con_request_conuin_secret");
		con_request_conuintoken = getIntent().getStringExtra("con_request_conuintoken");
		con_request_isqqshow = getIntent().getStringExtra("con_request_isqqshow");
		// qq登录返回的信息end

		findViews();
	}

	private void findViews() {
		phoneNumET = (EditText) findViewById(R.id.pr1_et_phone);
		userNameET = (EditText) findViewById(R.id.pr1_et_userName);
		info_mail = (EditText) findViewById(R.id.info_mail);
		psdET = (EditText) findViewById(R.id.pr1_et_psd);
		verifyET = (EditText) findViewById(R.id.pr1_et_verify);
		getVerifyBtn = (Button) findViewById(R.id.pr1_btn_getVerify);
		SkinSettingManager skinSettingManager = new SkinSettingManager(this);
		// Skin type 0 picks the day selector and any other value picks the night one; both
		// branches apply the same 15-pixel padding after the new background.
		if (skinSettingManager.getSkinType() == 0) {
			getVerifyBtn.setBackgroundResource(R.drawable.bg_verify_get_selector);
			getVerifyBtn.setPadding(15, 15, 15, 15);
		} else {
			getVerifyBtn.setBackgroundResource(R.drawable.bg_verify_get_night_selector);
			getVerifyBtn.setPadding(15, 15, 15, 15);
		}
		registerBtn = (Button) findViewById(R.id.pr1_btn_register);
		checkBox = (CheckBox) findViewById(R.id.pr1_cb_checkBox);
		// Checking or unchecking the agreement box switches the register button's clickability;
		// setOnClickListener further down also marks the button clickable, so until the box is
		// first toggled the button responds either way.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton view, boolean isChecked) {
				if (isChecked) {
					registerBtn.setClickable(true);
				} else {
					registerBtn.setClickable(false);
				}
			}
		});
		registerByNameTV = (TextView) findViewById(R.id.pr1_tv_registerByBbs);
		// setFlags replaces the paint's flags with UNDERLINE_TEXT_FLAG alone rather than adding it
		// to the existing ones.
		registerByNameTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		findViewById(R.id.back_layout).setOnClickListener(this);
		findViewById(R.id.pr1_btn_getVerify).setOnClickListener(this);
		findViewById(R.id.pr1_btn_register).setOnClickListener(this);
		findViewById(R.id.pr1_tv_agreement).setOnClickListener(this);
		findViewById(R.id.pr1_tv_registerByBbs).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:// 返回
			finish();
			break;
		case R.id.pr1_btn_getVerify:// 获取验证码
			// The untrimmed text is validated, but the trimmed text is what gets sent as the
			// mobile number.
			if (Util.checkPhoneNum(phoneNumET.getText().toString())) {
				getCodeInfo = new GetCodeInfo();
				getCodeInfo.setMobile("" + phoneNumET.getText().toString().trim());
				HttpApi.getInstance().doActionWithMsg(getCodeInfo, mHandler, GET_CODE_OK);
				// The countdown starts as soon as the request is queued, not when it succeeds:
				// 60000 ms in 1000 ms ticks counts the label down by one each second from about
				// 60, and the GET_CODE_OK branch resets it if the server reports failure.
				mc = new MyCount(60000, 1000);
				mc.start();
			} else {
				CustomToast.showToast(this, "输入正确的手机号哦！");
			}
			break;
		case R.id.pr1_tv_agreement:// 服务协议
			startActivity(new Intent(this, AgreementActy.class));
			break;
		case R.id.pr1_btn_register:// 注册
			// The checks run in order and stop at the first failure, which shows a toast and
			// breaks out of the switch without registering.
			if (TextUtils.isEmpty(phoneNumET.getText().toString())) {
				CustomToast.showToast(this, "手机号不能为空！");
				break;
			}
			if (!Util.checkPhoneNum(phoneNumET.getText().toString())) {
				CustomToast.showToast(this, "请输入正确的手机号！");
				break;
			}
			if (TextUtils.isEmpty(userNameET.getText().toString())) {
				CustomToast.showToast(this, "还木有输入用户名哦！");
				break;
			}
			if (TextUtils.isEmpty(verifyET.getText().toString())) {
				CustomToast.showToast(this, "验证码不能为空哦！");
				break;
			}
			String email = info_mail.getText().toString().trim();
			// An empty email opens a confirmation: "确认跳过" registers with an empty email, while
			// "完善邮箱" only closes the dialog so the user can type one; the break keeps zhuce from
			// also running below.
			if (StringUtils.isEmpty(email)) {
				new AlertDialog.Builder(context).setTitle("确认跳过?").setMessage("未填写邮箱,将无法通过邮箱找回密码").setNegativeButton("确认跳过",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								zhuce("");
							}
						}).setPositiveButton("完善邮箱", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
				break;

			} else {
				// A non-empty email must pass ContentData.checkEmail or registration stops here.
				if (!ContentData.checkEmail(email)) {
					CustomToast.showToast(this, "请输入正确的邮箱格式哦！");
					break;
				}
			}
			zhuce(email);

			break;
		case R.id.pr1_tv_registerByBbs:// 用户名注册
			// Forwards the same QQ extras to the user-name registration screen, then finishes this
			// one so Back does not return here.
			Intent intent = new Intent(this, RegisterBbs1Acty.class);

			// qq登录返回的信息start
			intent.putExtra("qq_openid", qq_openid);
			intent.putExtra("con_request_conuin", con_request_conuin);
			intent.putExtra("con_request_conuin_secret", con_request_conuin_secret);
			intent.putExtra("con_request_conuintoken", con_request_conuintoken);
			intent.putExtra("con_request_isqqshow", con_request_isqqshow);
			// qq登录返回的信息end

			startActivity(intent);
			finish();
			break;
		}
	}

	// 注册动作
	private void zhuce(String email) {
		// The loading dialog shown here is dismissed by mHandler on any reply. registerInfo stays
		// in its field because the REGISTER_OK branch reads its result and then its username and
		// password for the automatic login.
		DialogUtil.getInstance().getLoadDialog(context).show();
		registerInfo = new RegisterInfo();
		registerInfo.setParam(userNameET.getText().toString().trim(), psdET.getText().toString().trim(), email);
		registerInfo.setRegtype("m");
		registerInfo.setMobile(phoneNumET.getText().toString().trim());
		registerInfo.setCode(verifyET.getText().toString().trim());

		// qq注册
		registerInfo.qq_openid = qq_openid;
		registerInfo.con_request_conuin = con_request_conuin;
		registerInfo.con_request_conuin_secret = con_request_conuin_secret;
		registerInfo.con_request_conuintoken = con_request_conuintoken;
		registerInfo.con_request_isqqshow = con_request_isqqshow;
		// qq end
		HttpApi.getInstance().doActionWithMsg(registerInfo, mHandler, REGISTER_OK);
	}

	/**
	 * Called only after a successful registration; loginInfo is kept in its field so the LOGIN_OK
	 * branch can read its result, and no loading dialog is shown for this request.
	 */
	private void startLogin(String userName, String psd) {
		loginInfo = new LoginInfo(this);
		loginInfo.setParam(userName, psd);
		loginInfo.setMobile(phoneNumET.getText().toString().trim());

		// qq注册
		loginInfo.qq_openid = qq_openid;
		loginInfo.con_request_conuin = con_request_conuin;
		loginInfo.con_request_conuin_secret = con_request_conuin_secret;
		loginInfo.con_request_conuintoken = con_request_conuintoken;
		loginInfo.con_request_isqqshow = con_request_isqqshow;
		// qq end

		HttpApi.getInstance().doActionWithMsg(loginInfo, mHandler, LOGIN_OK);
	}

	// 短信发送返回
	private final int GET_CODE_OK = 18;
	// 注册返回
	private final int REGISTER_OK = 21;
	// 登录返回
	private final int LOGIN_OK = 22;

	// 处理验证码、注册、登录请求的返回信息
	private Handler mHandler = new Handler() {
		// Every reply first dismisses the shared loading dialog, even the code reply, which never
		// showed one; a requestResult of "0" counts as success for all three requests.
		public void handleMessage(android.os.Message msg) {
			DialogUtil.getInstance().dismiss();
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_CODE_OK:
				if ("0".equals(getCodeInfo.requestResult())) {
					CustomToast.showToast(AppApplication.getMyContext(), "短信已发送，请稍后...");
				} else {
					CustomToast.showToast(AppApplication.getMyContext(), getCodeInfo.getMessage());
					// cancel stops the countdown without calling onFinish, so onFinish is called
					// by hand to re-enable the button and restore its label at once.
					mc.cancel();
					mc.onFinish();
				}
				break;
			case REGISTER_OK:
				if ("0".equals(registerInfo.requestResult())) {
					XYLog.i(TAG, "注册成功啦~~~~~~");
					Intent intent2 = new Intent();
					// Two broadcasts by action name go out through the application context before
					// the automatic login starts.
					intent2.setAction("broad_update_WFX");
					AppApplication.getMyContext().sendBroadcast(intent2);
					Intent intent3 = new Intent();
					intent3.setAction("broad_update_friend");
					AppApplication.getMyContext().sendBroadcast(intent3);
					AppApplication.getInstance().setBaiDuTags();
					startLogin(registerInfo.getUsername(), registerInfo.getPassword());
				} else {
					CustomToast.showToast(AppApplication.getMyContext(), registerInfo.getMessage());
				}
				break;
			case LOGIN_OK:
				// Only success is handled here; on a failed login no message appears and this
				// screen stays open.
				if ("0".equals(loginInfo.requestResult())) {
					XYLog.i(TAG, "注册后登录成功啦~~~~~~");
					AppApplication.getInstance().loactionStart();
					// Closes the login and user-name registration screens when their static
					// instances are set, then hands off to ContentData.GotoLoginLbs and finishes
					// this screen.
					if (View_info_login.view_info_login != null) {
						View_info_login.view_info_login.finish();
					}
					if (RegisterBbs1Acty.registerBbs1Acty != null) {
						RegisterBbs1Acty.registerBbs1Acty.finish();
					}
					ContentData.GotoLoginLbs(context);
					finish();
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 获取验证码时间控制类
	 */
	private MyCount mc;

	/**
	 * Disables the get-code button and shows the whole seconds left on each tick; onFinish
	 * re-enables it and restores its default label and color.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		@SuppressLint("ResourceAsColor")
		public void onTick(long millisUntilFinished) {
			getVerifyBtn.setEnabled(false);// 将按钮变为不可点击
			getVerifyBtn.setTextColor(R.color.gray);
			// Integer division drops the fraction, for example 45300 ms left gives 45300 / 1000 =
			// 45 and the label "45秒后可重发".
			getVerifyBtn.setText(millisUntilFinished / 1000 + "秒后可重发");
		}

		@Override
		@SuppressLint("ResourceAsColor")
		public void onFinish() {
			getVerifyBtn.setEnabled(true);// 重新获得点击
			getVerifyBtn.setTextColor(R.color.title_color);
			getVerifyBtn.setText(R.string.register_get_verify);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
