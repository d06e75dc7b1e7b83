/*
 * First step of changing the bound phone: it shows the current number masked and verifies
 * ownership by SMS. Tapping the get-code button sends GetCode_Abst with "unbind_send", and tapping
 * next sends the entered code with "unbind_check". The shared Sverifycode field tells the reply
 * callback which request finished: null means a code was sent and starts a 60-second countdown,
 * and non-null means the check passed and opens PersonBindPhoneActy with the code and old number.
 */
package com.melmevio.person_mode.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.obnomex.usecenter.utils.CustomToast;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.info.GetCode_Abst;

public class PersonChangePhoneActy extends BaseActivity {
	private TopTitleView myTopBar;
	private EditText editCode;
	private TextView textInfo;
	private TextView textGetCode;
	private TextView textNext;

	private String phone;
	private GetCode_Abst codeAbst;
	private String Sverifycode;
	private MyCount mc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_change_phone);
		// The phone number comes only from the launching Intent's "phone" extra; there is no field
		// on this screen to edit it.
		phone = getIntent().getStringExtra("phone");
		initAll();
	}

	@Override
	public void initView() {
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		editCode = (EditText) findViewById(R.id.editCode);
		textInfo = (TextView) findViewById(R.id.textInfo);
		textGetCode = (TextView) findViewById(R.id.textGetCode);
		textNext = (TextView) findViewById(R.id.textNext);
	}

	@Override
	public void initViewData() {
		myTopBar.top_title.setText("绑定手机号");
		myTopBar.back_layout.setVisibility(View.VISIBLE);
		GradientDrawable gd = new GradientDrawable();
		int roundRadius = 10; // 圆角半径
		gd.setCornerRadius(roundRadius);
		gd.setColor(TeamUtils.getBaseColor());
		textNext.setBackgroundDrawable(gd);
		TeamUtils.setTextViewText(textGetCode);
	}

	@Override
	public void initData() {
		// Shows characters 0–2 and 7–10, so "13812345678" becomes "138****5678". This needs at
		// least 11 characters, or substring throws.
		textInfo.setText(phone.subSequence(0, 3) + "****" + phone.substring(7, 11));
	}

	@Override
	public void initEvent() {
		textNext.setOnClickListener(this);
		textGetCode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textGetCode:
			TeamUtils.singleCheck(textGetCode);
			if (!Util.checkPhoneNum(phone)) {
				CustomToast.showToast(AppApplication.getMyContext(), "请输入正确的手机号哦~");
			} else {
				// A null code marks this as a send request for the reply callback, and it clears
				// any code left from an earlier check.
				Sverifycode = null;
				codeAbst = new GetCode_Abst(phone, null, Sverifycode, "unbind_send");
				queryData();
			}
			break;
		case R.id.textNext:
			TeamUtils.singleCheck(textNext);
			if (StringUtils.isEmpty(editCode.getText().toString())) {
				CustomToast.showToast(AppApplication.getMyContext(), "验证码不能为空哦~");
			} else {
				// The code is sent untrimmed, exactly as typed.
				Sverifycode = editCode.getText().toString();
				codeAbst = new GetCode_Abst(phone, null, Sverifycode, "unbind_check");
				queryData();
			}
			break;
		}
	}

	public void queryData() {
		synchronized (lock) {
			if (bRunning) {
				bRunning = true;
			}
		}
		try {
			new Thread(new Runnable() {
				public void run() {
					myAbstList.add(codeAbst);
					HttpConnect.postStringRequest(codeAbst);
					mHandler.post(new Runnable() {

						public void run() {
							try {
								synchronized (lock) {
									bRunning = false;
								}
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(codeAbst);
								}
								JsonErroMsg myJsonErro = new JsonErroMsg(context, myErroView);
								if (myJsonErro.checkJson_new(codeAbst)) {
									if (codeAbst.erroCode == 0) {
										// A non-null code means the "unbind_check" request just
										// succeeded, so the code and old number are passed to the
										// binding screen and this screen closes.
										if (Sverifycode != null) {
											Intent intent = new Intent(context, PersonBindPhoneActy.class);
											intent.putExtra("code", Sverifycode);
											intent.putExtra("oldphone", phone);
											startActivity(intent);
											finish();
										} else {
											toastMy.toshow("验证码发送成功。");
											// 60000 ms with 1000 ms ticks: the button stays
											// disabled and counts down from about 59 until
											// onFinish re-enables it.
											mc = new MyCount(60000, 1000, textGetCode);
											mc.start();
										}
									} else {
										// On a server error the countdown is stopped and reset so
										// a new code can be requested. mc is null if no code was
										// ever sent, and that exception is caught right here.
										toastMy.toshow(codeAbst.errMsg);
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
	 * The button passed in is disabled on every tick and re-enabled at the end, while the label is
	 * always written to textGetCode, whatever view was given.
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
			// Integer division truncates, so 59800 ms shows as 59.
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
