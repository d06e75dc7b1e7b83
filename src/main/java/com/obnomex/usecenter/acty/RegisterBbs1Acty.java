/*
 * Registration screen where the user enters a nickname, a password twice and an optional email.
 * The input is checked locally, a RegisterInfo request is sent, and on success the handler logs in
 * at once with the same credentials through LoginInfo. Both requests carry the QQ login fields
 * taken from the starting intent. A successful login closes the login screen if it exists, calls
 * ContentData.GotoLoginLbs and finishes this screen.
 */
package com.obnomex.usecenter.acty;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.obnomex.BaseActy;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.info.LoginInfo;
import com.obnomex.usecenter.info.RegisterInfo;
import com.obnomex.usecenter.utils.CustomToast;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;

/**
 * 用户注册1页面(基本信息填写)
 */
public class RegisterBbs1Acty extends BaseActy {

	private final String TAG = "RegisterBbs1Acty";
	/**
	 * Set to the instance being created in each onCreate.
	 */
	public static RegisterBbs1Acty registerBbs1Acty;
	private EditText nameET;
	private EditText psdET;
	private EditText repeatET;
	private Button nextBtn;
	private TextView registerByPhoneTV;
	private CheckBox checkBox;

	private RegisterInfo registerInfo;
	private LoginInfo loginInfo;

	private EditText info_mail;

	private final int REGISTER_OK = 21;
	private final int LOGIN_OK = 22;

	// QQ登陆的开放平台openID
	private String qq_openid;
	// QQ登陆的附加字段
	private String con_request_conuin, con_request_conuin_secret,
			con_request_conuintoken, con_request_isqqshow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_view_register1);
		registerBbs1Acty = this;
		// getStringExtra returns null for any extra the intent lacks; these values are passed
		// unchanged to both the register and the login request.
		qq_openid = getIntent().getStringExtra("qq_openid");
		con_request_conuin = getIntent().getStringExtra("con_request_conuin");
		con_request_conuin_secret = getIntent().getStringExtra(
				"con_request_conuin_secret");
		con_request_conuintoken = getIntent().getStringExtra(
				"con_request_conuintoken");
		con_request_isqqshow = getIntent().getStringExtra(
				"con_request_isqqshow");
		findViews();
	}

	private void findViews() {

		nameET = (EditText) findViewById(R.id.ivr1_et_name);
		psdET = (EditText) findViewById(R.id.ivr1_et_psd);
		info_mail = (EditText) findViewById(R.id.info_mail);// 邮箱
		repeatET = (EditText) findViewById(R.id.ivr1_et_repeat);
		nextBtn = (Button) findViewById(R.id.ivr1_btn_next);
		registerByPhoneTV = (TextView) findViewById(R.id.ivr1_tv_registerByPhone);
		registerByPhoneTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		checkBox = (CheckBox) findViewById(R.id.ivr1_cb_checkBox);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The agreement checkbox controls whether the next button can be clicked.
				if (isChecked) {
					nextBtn.setClickable(true);
				} else {
					nextBtn.setClickable(false);
				}
			}
		});
		nextBtn.setOnClickListener(this);
		registerByPhoneTV.setOnClickListener(this);
		findViewById(R.id.back_layout).setOnClickListener(this);
		findViewById(R.id.ivr1_tv_agreement).setOnClickListener(this);
		findViewById(R.id.ivr1_tv_registerByPhone).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.back_layout:
			finish();
			break;
		// 注册协议
		case R.id.ivr1_tv_agreement:
			Intent intent2 = new Intent(this, AgreementActy.class);
			startActivity(intent2);
			break;
		// 下一步
		case R.id.ivr1_btn_next:
			// The checks run in order, and the first failure shows a toast and stops.
			if (TextUtils.isEmpty(nameET.getText().toString().trim())) {
				CustomToast.showToast(this, "还木有昵称哦！");
				return;
			}
			// Length is measured on the trimmed password, but the match below compares the raw
			// text. Example: "abc123 " and "abc123" pass the length check and then fail the match.
			if (psdET.getText().toString().trim().length() < 6) {
				CustomToast.showToast(this, "密码至少6位哦！");
				return;
			}
			if (!psdET.getText().toString().equals(repeatET.getText().toString())) {
				CustomToast.showToast(this, "两次密码输入不一致！");
				return;
			}

			String email = info_mail.getText().toString().trim();
			// An empty email asks for confirmation: "确认跳过" registers with an empty email, and
			// "完善邮箱" only closes the dialog and leaves the form as it is.
			if (StringUtils.isEmpty(email)) {
				new AlertDialog.Builder(context)
						.setTitle("确认跳过?")
						.setMessage("未填写邮箱,将无法通过邮箱找回密码")
						.setNegativeButton("确认跳过",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
										zhuce("");
									}
								})
						.setPositiveButton("完善邮箱",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();
			} else {
				// A non-empty email must pass ContentData.checkEmail before registering.
				if (!ContentData.checkEmail(email)) {
					CustomToast.showToast(this, "请输入正确的邮箱格式哦！");
					return;
				}
				zhuce(email);
			}
			break;

		// 用手机注册
		case R.id.ivr1_tv_registerByPhone:
			// Switching to phone registration also closes this screen.
			Intent intent = new Intent(this, View_phone_register1.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	private void zhuce(String email) {
		DialogUtil.getInstance().getLoadDialog(context).show();
		// A new RegisterInfo is built for each attempt, and the handler reads the result from this
		// field, so it sees the latest attempt.
		registerInfo = new RegisterInfo();
		registerInfo.setParam(nameET.getText().toString(), psdET.getText()
				.toString(), email);
		registerInfo.setRegtype("u");
		// QQ登陆的开放平台openID
		registerInfo.qq_openid = qq_openid;
		registerInfo.con_request_conuin = con_request_conuin;
		registerInfo.con_request_conuin_secret = con_request_conuin_secret;
		registerInfo.con_request_conuintoken = con_request_conuintoken;
		registerInfo.con_request_isqqshow = con_request_isqqshow;
		HttpApi.getInstance().doActionWithMsg(registerInfo, mHandler,
				REGISTER_OK);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The loading dialog is dismissed for every message, whether it comes from registering
			// or from logging in.
			DialogUtil.getInstance().dismiss();
			super.handleMessage(msg);
			String resultCode = "";
			switch (msg.what) {
			// 注册
			case REGISTER_OK:
				resultCode = registerInfo.requestResult();
				if ("0".equals(resultCode)) {
					XYLog.i(TAG, "注册成功啦~~~~~~");
					// After registration succeeds, the login uses the username and password read
					// back from registerInfo.
					AppApplication.getInstance().setBaiDuTags();// 设置标签
					startLogin(registerInfo.getUsername(),
							registerInfo.getPassword());
				} else {
					CustomToast.showToast(AppApplication.getMyContext(),
							registerInfo.getMessage());
				}
				break;
			case LOGIN_OK:
				resultCode = loginInfo.requestResult();
				if ("0".equals(resultCode)) {
					XYLog.i(TAG, "注册后登录成功啦~~~~~~");
					AppApplication.getInstance().loactionStart();
					// The login screen is finished through its static reference only when that
					// reference is non-null.
					if (View_info_login.view_info_login != null) {
						View_info_login.view_info_login.finish();
					}
					ContentData.GotoLoginLbs(context);
					finish();
				} else {
					CustomToast.showToast(AppApplication.getMyContext(),
							loginInfo.getMessage());
				}
				break;
			default:
				break;
			}
		}
	};

	private void startLogin(String userName, String psd) {
		// loginInfo is created only here, after registration succeeds, and the LOGIN_OK case reads
		// it.
		loginInfo = new LoginInfo(this);
		loginInfo.setParam(userName, psd);
		// QQ登陆的开放平台openID
		loginInfo.qq_openid = qq_openid;
		// QQ登陆的附加字段
		loginInfo.con_request_conuin = con_request_conuin;
		loginInfo.con_request_conuin_secret = con_request_conuin_secret;
		loginInfo.con_request_conuintoken = con_request_conuintoken;
		loginInfo.con_request_isqqshow = con_request_isqqshow;
		HttpApi.getInstance().doActionWithMsg(loginInfo, mHandler, LOGIN_OK);
	}
}
