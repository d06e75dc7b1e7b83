/*
 * Registers a new account by phone number: the form is validated, an SMS verification code can be
 * requested while a 60-second countdown disables the code button, and the registration is then
 * posted on a background thread. On success it logs in straight away with the same username and
 * password. Each network result is handled in a Runnable posted to the inherited mHandler. The
 * inherited lock and bRunning flag let only one of the three requests (code, register, login) run
 * at a time. Optional QQ values stored by setDataQQ are copied onto the registration request, so
 * they are only sent if set before registering.
 */
package com.melmevio.person_mode.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.acty.AgreementActy;
import com.obnomex.usecenter.acty.SafetyVerifyActy;
import com.obnomex.usecenter.acty.View_info_login_Other;
import com.obnomex.usecenter.utils.ProgressDialogUtil;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myhttp.NetHelp;
import com.brivotra.near.acty.Near_wshInfoActy;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.BaseNewFragment;
import com.melmevio.TeamUtils;
import com.melmevio.person_mode.activity.LoginActivity;
import com.melmevio.person_mode.info.Get_YanZM_Abst;
import com.melmevio.person_mode.info.Login_Abst;
import com.melmevio.person_mode.info.Register_Abst;

public class PhoneRegisterFragment extends BaseNewFragment {
	private View myView;
	private EditText rg_username, rg_phone, rg_psw, rg_email, rg_yzm;
	private TextView zhuce_btn, get_yzm, checkBox;
	/**
	 * Whether the agreement box is ticked; it starts true, so the box is drawn ticked and
	 * registration is allowed until the user unticks it.
	 */
	private boolean checkFlag = true;
	private Register_Abst registerAbst;
	private Login_Abst myAbst;
	/**
	 * QQ binding values; they stay null unless setDataQQ is called, and zhuce copies them onto the
	 * registration request as they are.
	 */
	private String qq_openid, con_request_conuin, con_request_conuin_secret,
			con_request_conuintoken, con_request_isqqshow;
	/**
	 * Only stores the values; they take effect on the next zhuce call.
	 */
	public void setDataQQ(String qq_openid, String con_request_conuin,
			String con_request_conuin_secret, String con_request_conuintoken,
			String con_request_isqqshow) {
		this.qq_openid = qq_openid;
		this.con_request_conuin = con_request_conuin;
		this.con_request_conuin_secret = con_request_conuin_secret;
		this.con_request_conuintoken = con_request_conuintoken;
		this.con_request_isqqshow = con_request_isqqshow;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myView = inflater.inflate(R.layout.phone_register, container, false);
		initAll();
		return myView;
	}
	@Override
	public void initView() {
		rg_username = (EditText) myView.findViewById(R.id.rg_username);
		rg_phone = (EditText) myView.findViewById(R.id.rg_phone);
		rg_yzm = (EditText) myView.findViewById(R.id.rg_yzm);
		get_yzm = (TextView) myView.findViewById(R.id.get_yzm);
		rg_psw = (EditText) myView.findViewById(R.id.rg_psw);
		rg_email = (EditText) myView.findViewById(R.id.rg_email);
		zhuce_btn = (TextView) myView.findViewById(R.id.zhuce_btn);
		// The register button gets a fixed blue background when isWhile is true, otherwise the
		// saved theme color, falling back to "#78BD50" when none is saved.
		if (TeamUtils.isWhile()) {
			zhuce_btn.setBackgroundDrawable(TeamUtils.getBtnBg("#4FA5F1"));
		} else {
			zhuce_btn.setBackgroundDrawable(TeamUtils.getBtnBg(AppApplication
					.getInstance().shared.getString(
							TeamUtils.SHARED_ZHUTICOLOR, "#78BD50")));
		}
		checkBox = (TextView) myView
				.findViewById(R.id.ivr1_cb_checkBox);
		// Only the ticked state is drawn here, matching the initial checkFlag; onClick swaps the
		// drawable on each toggle.
		if (checkFlag) {
			checkBox.setBackgroundResource(R.drawable.person_slct_on);
		}
		checkBox.setOnClickListener(this);
		TeamUtils.setTextViewText(get_yzm);
	}
	@Override
	public void initViewData() {

	}
	@Override
	public void initData() {

	}
	@Override
	public void initEvent() {
		zhuce_btn.setOnClickListener(this);
		get_yzm.setOnClickListener(this);
		myView.findViewById(R.id.ysxy_txt).setOnClickListener(this);
	}
	/**************************** 注册 ******************************/
	private void zhuce(final String email) {
		// Posts a phone registration with the form's username, password, code and mobile plus the
		// given email, which may be empty when the user chose to skip it.
		DialogUtil.getInstance().getLoadDialog(getActivity()).show();
		// Check-and-set under the lock so a second tap cannot start a parallel request. The flag
		// is cleared on the main thread once the response is handled, or at once if starting the
		// thread throws.
		synchronized (lock) {
			if (bRunning) { // 已有请求在执行时直接返回
				return;
			}
			bRunning = true;
		}
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					registerAbst = new Register_Abst();
					registerAbst.setParam(rg_username.getText().toString(),
							rg_psw.getText().toString(), email);
					registerAbst.setRegtype("m");
					registerAbst.setCode(rg_yzm.getText().toString().trim());
					registerAbst
							.setMobile(rg_phone.getText().toString().trim());
					registerAbst.qq_openid = qq_openid;
					registerAbst.con_request_conuin = con_request_conuin;
					registerAbst.con_request_conuin_secret = con_request_conuin_secret;
					registerAbst.con_request_conuintoken = con_request_conuintoken;
					registerAbst.con_request_isqqshow = con_request_isqqshow;
					// The request runs on this worker thread; its outcome is read back from
					// registerAbst in the posted Runnable.
					HttpConnect.postStringRequest(registerAbst);
					// Response handling is posted to mHandler so that dialogs, toasts and
					// navigation run on the handler's thread rather than the worker.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								synchronized (lock) {
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(registerAbst);
								}
								JsonErroMsg myJsonErro = new JsonErroMsg(
										getActivity(), myErroView);
								// On success it logs in with the credentials stored on the
								// request. bRunning was cleared just above, so startLogin's own
								// guard lets this call through.
								if (myJsonErro.checkJson_new(registerAbst)) {
									startLogin(registerAbst.getUsername(),
											registerAbst.getPassword());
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

	private void startLogin(final String userName, final String psd) {
		// Logs in with the given credentials on a worker thread, then either routes to safety
		// verification or closes the login screens and opens Near_wshInfoActy.
		DialogUtil.getInstance().getLoadDialog(getActivity()).show();
		synchronized (lock) {
			if (bRunning) { // 已有请求在执行时直接返回
				return;
			}
			bRunning = true;
		}
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					myAbst = new Login_Abst(getActivity());
					myAbst.setParam(userName, psd);
					ContentData.exitLbs();
					HttpConnect.postStringRequest(myAbst);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								synchronized (lock) {
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(myAbst);
								}
								// Error code 499 sends the user to SafetyVerifyActy with the name
								// and password as extras and closes this activity, skipping the
								// normal JSON check.
								if (499 == myAbst.erroCode) {
									Intent intent = new Intent(getActivity(),
											SafetyVerifyActy.class);
									intent.putExtra("name", userName);
									intent.putExtra("psd", psd);
									startActivity(intent);
									getActivity().finish();
								} else {
									JsonErroMsg myJsonErro = new JsonErroMsg(
											getActivity(), myErroView);
									if (myJsonErro.checkJson_new(myAbst)) {
										// After a successful login, LoginActivity and
										// View_info_login_Other are closed through their static
										// references if they are open. The "broad_update_FIVE"
										// broadcast is sent, then this activity is replaced by
										// Near_wshInfoActy.
										if (LoginActivity.loginActivity != null) {
											LoginActivity.loginActivity.finish();
										}
										if (View_info_login_Other.view_info_login_other != null) {
											View_info_login_Other.view_info_login_other
													.finish();
										}
										Intent broadcastIntent = new Intent();
										broadcastIntent
												.setAction("broad_update_FIVE");
										AppApplication.getMyContext()
												.sendBroadcast(broadcastIntent);
										getActivity().finish();
										startActivity(new Intent(getActivity(),
												Near_wshInfoActy.class));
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
	/****************************** 获取验证码 *****************************************/
	private Get_YanZM_Abst getYanZMAbst;

	/**
	 * Requests an SMS code for the entered mobile number. Unlike zhuce and startLogin it shows no
	 * loading dialog, and the countdown is started by the caller.
	 */
	private void getYzmCode() {
		synchronized (lock) {
			if (bRunning) { // 已有请求在执行时直接返回
				return;
			}
			bRunning = true;
		}
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					getYanZMAbst = new Get_YanZM_Abst();
					getYanZMAbst
							.setMobile(rg_phone.getText().toString().trim());
					HttpConnect.postStringRequest(getYanZMAbst);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								synchronized (lock) {
									bRunning = false;
								}
								ProgressDialogUtil.stopProgressBar();
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(getYanZMAbst);
								}
								JsonErroMsg myJsonErro = new JsonErroMsg(
										getActivity(), myErroView);
								if (!myJsonErro.checkJson_new(getYanZMAbst)) {
									// CountDownTimer.cancel does not call onFinish, so it is
									// called directly to re-enable the button and restore its
									// label after a failed request.
									mc.cancel();
									mc.onFinish();
								} else {
									toastMy.toshow("短信已发送，请稍后...");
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

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Stops the countdown so that no further ticks touch get_yzm after the fragment is
			// destroyed.
			if (mc != null) {
				mc.cancel();
				mc = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/****************************** 点击事件 *****************************************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivr1_cb_checkBox:
			// Toggles agreement acceptance; while it is false the register button only shows a
			// toast.
			if (checkFlag) {
				checkFlag = false;
				checkBox.setBackgroundResource(R.drawable.person_slct);
			} else {
				checkFlag = true;
				checkBox.setBackgroundResource(R.drawable.person_slct_on);
			}
			break;
		case R.id.zhuce_btn:
			// The checks run in order and the first one that fails shows its toast and sends
			// nothing: phone present and valid, username, password, password length, then code.
			if (!checkFlag) {
				toastMy.toshow("只用阅读并同意隐私协议才能注册！");
				break;
			}
			if (TextUtils.isEmpty(rg_phone.getText().toString())) {
				toastMy.toshow("手机号不能为空！");
			} else if (!Util.checkPhoneNum(rg_phone.getText().toString())) {
				toastMy.toshow("请输入正确的手机号！");
			} else if (StringUtils.isEmpty(rg_username.getText().toString()
					.trim())) {
				toastMy.toshow("用户名不能为空！");
			} else if (StringUtils.isEmpty(rg_psw.getText().toString().trim())) {
				toastMy.toshow("登录密码不能为空！");
			} else if (rg_psw.getText().toString().trim().length() < 6) {
				toastMy.toshow("登录密码至少6位哦！");
			} else if (StringUtils.isEmpty(rg_yzm.getText().toString().trim())) {
				toastMy.toshow("验证码不能为空!");
			} else {
				final String email = rg_email.getText().toString().trim();
				// An empty email opens a confirm dialog: "确认跳过" registers with an empty email,
				// while "完善邮箱" only closes the dialog so the user can fill it in.
				if (StringUtils.isEmpty(email)) {
					new AlertDialog.Builder(getActivity())
							.setTitle("确认跳过?")
							.setMessage("未填写邮箱,将无法通过邮箱找回密码")
							.setNegativeButton("确认跳过",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											dialog.dismiss();
											zhuce("");
										}
									})
							.setPositiveButton("完善邮箱",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									}).show();
				} else {
					// A non-empty email must pass ContentData.checkEmail before registration is
					// sent.
					if (!ContentData.checkEmail(email)) {
						toastMy.toshow("请输入正确的邮箱格式哦！");
					} else {
						zhuce(email);
					}
				}
			}
			break;
		case R.id.ysxy_txt:
			startActivity(new Intent(getActivity(), AgreementActy.class));
			break;
		case R.id.get_yzm:
			// Requesting a code needs a valid phone number and a network connection; otherwise
			// only a toast is shown.
			if (TextUtils.isEmpty(rg_phone.getText().toString())) {
				toastMy.toshow("手机号不能为空！");
			} else if (!Util.checkPhoneNum(rg_phone.getText().toString())) {
				toastMy.toshow("输入正确的手机号哦！");
			} else if (!NetHelp.isNetworkConn()) {
				toastMy.toshow(getActivity().getResources().getText(R.string.erro_no_net).toString());
			} else {
				getYzmCode();
				// 60000 ms counted down in 1000 ms steps. The countdown starts at once, alongside
				// the code request, and is cancelled early by getYzmCode if that request fails.
				mc = new MyCount(60000, 1000);
				mc.start();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Drives the code button during the wait: each tick disables it, greys it and shows the whole
	 * seconds left, and onFinish re-enables it with its normal text.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			try {
				if (get_yzm != null) {
					get_yzm.setEnabled(true);
					TeamUtils.setTextViewText(get_yzm);
					get_yzm.setText(R.string.register_get_verify);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onTick(long millisUntilFinished) {
			try {
				if (get_yzm != null) {
					get_yzm.setEnabled(false);
					get_yzm.setTextColor(getResources().getColor(R.color.gray));
					// Integer division drops the remainder, so 59987 ms left shows "重新获取(59)".
					get_yzm.setText("重新获取(" + millisUntilFinished / 1000 + ")");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Null until the first code request and again after onDestroy. Each code request assigns a new
	 * timer here.
	 */
	private MyCount mc;

}
