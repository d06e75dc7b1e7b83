/*
 * Resets a forgotten password by phone using FindPassword_Abst. "lostpasswdsend" asks for an SMS
 * code, and "lostpasswd" carries the number, code and new password. The isGetcode field, set on
 * each tap, tells the reply callback which request it is handling. A successful send starts a
 * 60-second countdown on the get-code button. A successful reset updates the cached user, deletes
 * the stored account row, clears the session and opens LoginActivity with the username and new
 * password.
 */
package com.melmevio.person_mode.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.pridania.db.DBUtil;
import com.obnomex.usecenter.item.UserItem;
import com.obnomex.usecenter.utils.CustomToast;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.info.FindPassword_Abst;

import java.util.HashMap;
import java.util.Map;

public class PersonFindPasswordActy extends BaseActivity {
	private TopTitleView myTopBar;
	private EditText editNumber;
	private EditText editCode;
	private EditText editNewPsd;
	private TextView textGetCode;
	private TextView textBtn;

	/**
	 * This field holds whichever request was built last; queryData and its callback both read it
	 * rather than taking it as a parameter.
	 */
	private FindPassword_Abst myAbst;
	private UserItem userItem = null;
	private MyCount mc;
	private boolean isGetcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_find_password);
		initAll();
		// This is assigned after initAll, and only the reply callback uses it.
		userItem = AppApplication.getUserItem();
	}

	@Override
	public void initView() {
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		editNumber = (EditText) findViewById(R.id.editNumber);
		editCode = (EditText) findViewById(R.id.editCode);
		editNewPsd = (EditText) findViewById(R.id.editNewPsd);
		textGetCode = (TextView) findViewById(R.id.textGetCode);
		textBtn = (TextView) findViewById(R.id.textBtn);
	}

	@Override
	public void initViewData() {
		myTopBar.top_title.setText("找回密码");
		myTopBar.back_layout.setVisibility(View.VISIBLE);
		GradientDrawable gd = new GradientDrawable();
		int roundRadius = 10; // 圆角半径
		gd.setCornerRadius(roundRadius);
		gd.setColor(TeamUtils.getBaseColor());
		textBtn.setBackgroundDrawable(gd);
		TeamUtils.setTextViewText(textGetCode);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initEvent() {
		textBtn.setOnClickListener(this);
		textGetCode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textGetCode:
			// The flag is set before validation on every tap, including taps that fail validation.
			isGetcode = true;
			// The send path checks with Util.checkPhoneNum, while the reset path below uses
			// StringUtils.isMobileNO.
			if (!Util.checkPhoneNum(editNumber.getText().toString())) {
				CustomToast.showToast(AppApplication.getMyContext(), "请输入正确的手机号哦~");
			} else {
				// The number is sent untrimmed here but trimmed for the reset request.
				myAbst = new FindPassword_Abst(editNumber.getText().toString(), "lostpasswdsend");
				queryData();
			}
			break;
		case R.id.textBtn:
			isGetcode = false;
			if (StringUtils.isEmpty(editNumber.getText().toString())) {
				CustomToast.showToast(AppApplication.getMyContext(), "手机号不能为空哦~");
			} else if (!StringUtils.isMobileNO(editNumber.getText().toString())) {
				CustomToast.showToast(AppApplication.getMyContext(), "手机号不符合规范哦~");
			} else if (StringUtils.isEmpty(editCode.getText().toString())) {
				CustomToast.showToast(AppApplication.getMyContext(), "验证码不能为空哦~");
			} else if (StringUtils.isEmpty(editNewPsd.getText().toString())) {
				// Only emptiness is checked for the new password; there is no length rule and no
				// confirmation field on this screen.
				CustomToast.showToast(AppApplication.getMyContext(), "新密码不能为空哦~");
			} else {
				myAbst = new FindPassword_Abst(editNumber.getText().toString().trim(), "lostpasswd");
				myAbst.setVerifycode(editCode.getText().toString().trim());
				myAbst.setNew_password(editNewPsd.getText().toString().trim());
				queryData();
			}
			break;
		}
	}

	public void queryData() {
		// One request at a time: a tap during an in-flight request returns silently, until the
		// callback or the catch clears bRunning.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			new Thread(new Runnable() {
				public void run() {
					myAbstList.add(myAbst);
					HttpConnect.postStringRequest(myAbst);
					mHandler.post(new Runnable() {

						public void run() {
							try {
								synchronized (lock) {
									// Clearing the flag first means a later exception in this
									// handler still lets the user retry.
									bRunning = false;
								}
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(myAbst);
								}
								JsonErroMsg myJsonErro = new JsonErroMsg(context, myErroView);
								if (myJsonErro.checkJson_new(myAbst)) {
									if (myAbst.erroCode == 0) {
										// This branch relies on the flag set by the last tap to
										// tell a code send from a completed reset.
										if (isGetcode) {
											toastMy.toshow("验证码发送成功");
											// The countdown runs 60000 ms in 1000 ms steps, with
											// the button disabled until onFinish.
											mc = new MyCount(60000, 1000, textGetCode);
											mc.start();
										} else {
											// The cached user object receives the new password,
											// which is read back for the login map after the
											// application's user is set to null.
											userItem.setPassword(editNewPsd.getText().toString().trim());
											CustomToast.showToast(context, "密码修改成功，需重新登录以获取最新信息！");
											// 改过密码后 数据库中密码不对 因此删除数据库中数据 跳转到登录页面
											String userName = AppApplication.getUserItem().getUsername();
											AppApplication.getSQLHelper();
											// The uid is concatenated into the delete, removing
											// only that account's stored row.
											String sql = "delete from account where uid="
													+ AppApplication.getUserItem().getUid();
											DBUtil.getInstance(AppApplication.getMyContext()).deleteData(sql);
											AppApplication.userItem = null;
											AppApplication.setUserItem(AppApplication.userItem);
											ContentData.exitLbs();
											Map<String, String> maps = new HashMap<String, String>();
											maps.put("loginName", userName);
											maps.put("password", userItem.getPassword());
											// Finish first, then start login; context is cast to
											// Activity for startMine.
											finish();
											LoginActivity.startMine((Activity) context, maps);
										}
									} else {
										// Errors show the server message and reset the countdown.
										// mc is null before any code is sent, and that exception
										// is caught right here.
										toastMy.toshow(myAbst.errMsg);
										try {
											mc.cancel();
											mc.onFinish();
										} catch (Exception e) {
											e.printStackTrace();
										}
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

	/**
	 * Disables the given view on each tick and re-enables it at the end, while always writing the
	 * label to textGetCode; for example, 59800 ms shows as 59.
	 */
	class MyCount extends CountDownTimer {
		private View view;

		public MyCount(long millisInFuture, long countDownInterval, View view) {
			super(millisInFuture, countDownInterval);
			this.view = view;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void onTick(long millisUntilFinished) {
			view.setEnabled(false);
			textGetCode.setText("重新获取(" + (millisUntilFinished / 1000) + ")");
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void onFinish() {
			view.setEnabled(true);
			textGetCode.setText("获取验证码");

		}
	}

}
