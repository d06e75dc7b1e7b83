/*
 * Binds a phone number to the current user, or replaces it, using two requests built as
 * GetCode_Abst. The "bind_send" request sends a verification code and starts a 60-second resend
 * countdown. The "bind" request submits the number, the old code and the entered code. queryData
 * runs the chosen request on a worker thread and handles the reply on the main thread. isGetcode
 * decides whether that reply is treated as a code send or a bind. A successful bind updates the
 * in-memory user and the local account table, then finishes with RESULT_OK.
 */
package com.melmevio.person_mode.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.DatabaseUtils;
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
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.info.GetCode_Abst;

public class PersonBindPhoneActy extends BaseActivity{
	private TopTitleView myTopBar;
	private EditText editNumber,editCode;
	private TextView textGetCode,textBindPhone;
	private GetCode_Abst codeAbst;
	private MyCount mc;
	/**
	 * The "code" extra. When it is empty the success message reports a first binding, otherwise a
	 * changed binding.
	 */
	private String oldCode;
	private String oldphone;
	private boolean isGetcode;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_bind_phone);
		initAll();
		oldCode = getIntent().getStringExtra("code");
		oldphone = getIntent().getStringExtra("oldphone");
	}

	@Override
	public void initView() {
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		editNumber = (EditText)findViewById(R.id.editNumber);
		editCode = (EditText) findViewById(R.id.editCode);
		textGetCode = (TextView) findViewById(R.id.textGetCode);
		textBindPhone = (TextView) findViewById(R.id.textBindPhone);

	}

	@Override
	public void initViewData() {
		myTopBar.top_title.setText("绑定手机号");
		myTopBar.back_layout.setVisibility(View.VISIBLE);
		GradientDrawable gd = new GradientDrawable();
		int roundRadius=10;
		gd.setCornerRadius(roundRadius);
		gd.setColor(TeamUtils.getBaseColor());
		textBindPhone.setBackgroundDrawable(gd);
		TeamUtils.setTextViewText(textGetCode);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
		textBindPhone.setOnClickListener(this);
		textGetCode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textGetCode:
			TeamUtils.singleCheck(textGetCode);
			// A number that fails the format check stops here with a toast, so no request is sent.
			if (!Util.checkPhoneNum(editNumber.getText().toString())) {
				CustomToast.showToast(AppApplication.getMyContext(),
						 "请输入正确的手机号哦~");
				break;
			}
			// Set before the request and read in the reply handler to pick the send-code branch or
			// the bind branch.
			isGetcode = true;
			codeAbst = new GetCode_Abst(editNumber.getText().toString(),null,null,"bind_send");
			queryData();
			break;
		case R.id.textBindPhone:
			TeamUtils.singleCheck(textBindPhone);
			// Only the code is checked for emptiness here. The number is trimmed and sent as
			// typed.
			if (StringUtils.isEmpty(editCode.getText().toString())) {
				CustomToast.showToast(AppApplication.getMyContext(),
						 "验证码不能为空哦~");
				break;
			}
			isGetcode = false;
			codeAbst = new GetCode_Abst(editNumber.getText().toString().trim(),oldCode,editCode.getText().toString(),"bind");
			queryData();
			break;

		default:
			break;
		}
	}
	// //////////数据请求////////
	public void queryData() {
		// bRunning, guarded by lock, allows one request at a time; a call made while one is in
		// flight returns without doing anything.
		synchronized (lock) {
			// true 正在刷新
			// false 不是在刷新
			if (bRunning) {
				return;
			} else {
				bRunning = true;
			}
		}
		try {
			new Thread(new Runnable() {

				@Override
				public void run() {
					myAbstList.add(codeAbst);
					// The request runs on this worker thread. Its result is then posted to
					// mHandler so that the views are touched only on the main thread.
					HttpConnect.postStringRequest(codeAbst);
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							try {
								synchronized (lock) {
									// The busy flag is cleared before the result is processed, so
									// an exception later in this handler cannot block further
									// requests.
									bRunning = false;
								}
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(codeAbst);
								}
								JsonErroMsg myJsonErro = new JsonErroMsg(
										context, myErroView);
								// Only replies accepted by checkJson_new are acted on. An error
								// code of 0 means success, and any other code shows the server's
								// errMsg.
								if (myJsonErro.checkJson_new(codeAbst)) {
									if (codeAbst.erroCode == 0) {
										if(isGetcode) {
											toastMy.toshow("验证码发送成功。");
											// 60000 ms with 1000 ms ticks, so the resend button
											// stays disabled for one minute.
											mc = new MyCount(60000, 1000, textGetCode);
											mc.start();
										}else {
											if(StringUtils.isEmpty(oldCode)) {
												toastMy.toshow("绑定手机成功。");
											}else {
												toastMy.toshow("更改绑定成功。");
											}
											UserItem useritem = AppApplication.getUserItem();
											useritem.setMobile(editNumber.getText().toString().trim());
											AppApplication.setUserItem(useritem);
											// sqlEscapeString quotes the phone number before it is
											// placed in the UPDATE statement.
											String sql = "update account set phone="+DatabaseUtils.sqlEscapeString(editNumber.getText().toString().trim())+" where uid="
													+useritem.getUid();
											DBUtil.getInstance(AppApplication
													.getMyContext()).updateData(sql);
											// Stops any running countdown and restores the button.
											// If no code was sent in this session, mc is still
											// null and the exception is caught.
											try {
												mc.cancel();
												mc.onFinish();
											} catch (Exception e) {
												e.printStackTrace();
											}
											Intent intent = new Intent(PersonBindPhoneActy.this, PersonMyDataActy.class);
											setResult(RESULT_OK, intent);
											finish();
										}
									} else {

										toastMy.toshow(codeAbst.errMsg);
									}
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
			// If the thread cannot be started, the busy flag is reset so that later requests can
			// still run.
			synchronized (lock) {
				bRunning = false;
			}
		}

	}
	 
	/**
	 * Counts down the resend wait on the given view. Each tick disables it and shows the whole
	 * seconds left, using integer division, so 59500 ms shows 59. When the countdown finishes the
	 * view is enabled again and the label restored.
	 */
	class MyCount extends CountDownTimer {
		private View view;

		public MyCount(long millisInFuture, long countDownInterval, View view) {
			super(millisInFuture, countDownInterval);
			this.view = view;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void onFinish() {
			view.setEnabled(true);
			textGetCode.setText("获取验证码");
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void onTick(long millisUntilFinished) {
			view.setEnabled(false);
			textGetCode.setText("重新获取(" + millisUntilFinished / 1000 + ")");
		}
	}
}
