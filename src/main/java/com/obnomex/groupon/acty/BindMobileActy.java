/*
 * Screen for binding a phone number to the account or replacing an existing one, chosen at launch
 * by the isChange extra. onCreate reads the extras before findViews because findViews shows one of
 * two layouts based on that flag. onClick validates the input and sends either a verification-code
 * request or a bind request through HttpApi, passing the shared mHandler and a distinct what code.
 * mHandler then reacts according to that code. A successful bind returns the new number to the
 * caller with UPDATE_PHONE_OK and closes the screen.
 */
package com.obnomex.groupon.acty;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.Tools.UtilTool.Util;
import com.pridaLio.HttpApi;
import com.obnomex.BaseActy;
import com.obnomex.groupon.info.BindPhoneInfo;
import com.obnomex.groupon.info.VfSendInfo;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.view.TitleBar;
import com.cyvimex.linquanbbs.R;

public class BindMobileActy extends BaseActy {
	private TitleBar titleBar;
	private EditText prePhoneET, newPhoneET, phoneET, verifyET;
	private Button getVerifyBtn, sureBtn;
	/**
	 * Set once from the intent; it is false when the extra is absent, which gives the plain bind
	 * form.
	 */
	private boolean isChange;
	private String phone = "";
	private VfSendInfo vfSendInfo = new VfSendInfo();
	private final int GET_VERIFY_OK = 18;
	private BindPhoneInfo bindPhoneInfo = new BindPhoneInfo();
	private final int BIND_PHONE_OK = 19;
	/**
	 * The number reported back on success. In change mode it is set only when the bind button
	 * passes validation, not when a code is requested.
	 */
	private String newPhone = "";
	
	/**
	 * Result code given to setResult so the starting activity can recognise a changed number in
	 * its result callback.
	 */
	public static final int UPDATE_PHONE_OK = 290;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_bind_mobile);
		isChange = getIntent().getBooleanExtra("isChange", false);
		phone = getIntent().getStringExtra("phone");
		findViews();
		bindViews();
	}

	private void bindViews() {
		if(isChange){
			prePhoneET.setText(phone);
		}
	}

	private void findViews() {
		titleBar = (TitleBar) findViewById(R.id.abm_tb_titleBar);
		titleBar.setTitleText("绑定手机号");
		titleBar.setDrawableLeftBack();
		titleBar.backTV.setOnClickListener(this);
		
		if(isChange){
			findViewById(R.id.abm_ll_changeMobile).setVisibility(View.VISIBLE);
			findViewById(R.id.abm_ll_mobile).setVisibility(View.GONE);
		} else {
			findViewById(R.id.abm_ll_changeMobile).setVisibility(View.GONE);
			findViewById(R.id.abm_ll_mobile).setVisibility(View.VISIBLE);
		}
		prePhoneET = (EditText) findViewById(R.id.abm_et_formerMobile);
		newPhoneET = (EditText) findViewById(R.id.abm_et_lastMobile);
		phoneET = (EditText) findViewById(R.id.abm_et_mobile);
		verifyET = (EditText) findViewById(R.id.abm_et_verify);
		getVerifyBtn = (Button) findViewById(R.id.abm_btn_getVerify);
		sureBtn = (Button) findViewById(R.id.abm_btn_bind);
		
		getVerifyBtn.setOnClickListener(this);
		sureBtn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.abm_btn_getVerify:
			if(isChange){
				// Each failed check shows a toast and breaks out of the switch, so no request is
				// sent and the countdown does not start.
				if(TextUtils.isEmpty(newPhoneET.getText().toString().trim())){
					CustomToast.showToast(this, "还没有输入新手机号码呢~");
					break;
				}
				if(!Util.checkPhoneNum(newPhoneET.getText().toString())){
					CustomToast.showToast(this, "请输入正确的手机号！");
					break;
				}
				vfSendInfo.setPhone(newPhoneET.getText().toString().trim());
			} else {
				if(TextUtils.isEmpty(phoneET.getText().toString().trim())){
					CustomToast.showToast(this, "还没有输入手机号码呢~");
					break;
				}
				if(!Util.checkPhoneNum(phoneET.getText().toString())){
					CustomToast.showToast(this, "请输入正确的手机号！");
					break;
				}
				newPhone = phoneET.getText().toString().trim();
				vfSendInfo.setPhone(newPhone);
			}
			vfSendInfo.mHandler = mHandler;
			HttpApi.getInstance().doActionWithMsg(vfSendInfo, mHandler, GET_VERIFY_OK, "GBK");
			// The 60-second countdown starts as soon as the request is sent, not when it succeeds;
			// a failure message in mHandler stops it early.
			mc = new MyCount(60000, 1000, getVerifyBtn);
			mc.start();
			break;
		case R.id.abm_btn_bind:
			if(isChange){
				if(TextUtils.isEmpty(prePhoneET.getText().toString().trim())){
					CustomToast.showToast(this, "原手机号码不能为空！");
					break;
				}
				if(!Util.checkPhoneNum(prePhoneET.getText().toString())){
					CustomToast.showToast(this, "原手机号码格式不正确！");
					break;
				}
				if(TextUtils.isEmpty(newPhoneET.getText().toString().trim())){
					CustomToast.showToast(this, "还没有输入新手机号码呢~");
					break;
				}
				if(!Util.checkPhoneNum(newPhoneET.getText().toString())){
					CustomToast.showToast(this, "请输入正确的手机号！");
					break;
				}
				newPhone = newPhoneET.getText().toString().trim();
				bindPhoneInfo.setPhone(newPhone);
				bindPhoneInfo.setOld_phone(prePhoneET.getText().toString().trim());
				// Change mode sends act dorebind together with the old number; the plain branch
				// below sends dobind and no old number.
				bindPhoneInfo.setAct("dorebind");
			} else {
				if(TextUtils.isEmpty(phoneET.getText().toString().trim())){
					CustomToast.showToast(this, "还没有输入手机号码呢~");
					break;
				}
				if(!Util.checkPhoneNum(phoneET.getText().toString())){
					CustomToast.showToast(this, "请输入正确的手机号！");
					break;
				}
				newPhone = phoneET.getText().toString().trim();
				bindPhoneInfo.setPhone(newPhone);
				bindPhoneInfo.setAct("dobind");
			}
			// This check runs after either branch has already filled bindPhoneInfo, so a missing
			// code leaves those fields set; the next attempt overwrites them.
			if(TextUtils.isEmpty(verifyET.getText().toString().trim())){
				CustomToast.showToast(this, "还没有输入验证码");
				break;
			}
			bindPhoneInfo.setVfcode(verifyET.getText().toString());
			HttpApi.getInstance().doActionWithMsg(bindPhoneInfo, mHandler, BIND_PHONE_OK, "GBK");
			break;

		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * Disables the given view and shows the remaining whole seconds on it, then restores it at the
	 * end; the view must be a TextView (a Button is one) because of the casts.
	 */
	class MyCount extends CountDownTimer {

		private View v;

		public MyCount(long millisInFuture, long countDownInterval, View v) {
			super(millisInFuture, countDownInterval);
			this.v = v;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction: with 42 600 ms left, the label reads 42
			// followed by the fixed suffix.
			v.setEnabled(false);
			((TextView) v).setTextColor(v.getResources().getColor(R.color.gray));
			((TextView) v).setText((millisUntilFinished / 1000) + "秒后可重发");
		}

		@Override
		public void onFinish() {
			// Also called directly from mHandler after a failure, so it must work without a
			// running timer.
			v.setEnabled(true);
			((TextView) v).setTextColor(v.getResources().getColor(R.color.title_color));
			((TextView) v).setText(R.string.register_get_verify);
		}
	}
	private MyCount mc;
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 111:
				// failed request: msg.obj carries the message to show
				CustomToast.showToast(BindMobileActy.this, (String)msg.obj);
				// cancel stops further ticks but does not call onFinish, so onFinish is called
				// here to re-enable the button at once.
				mc.cancel();
				mc.onFinish();
				break;
			case GET_VERIFY_OK:
				CustomToast.showToast(BindMobileActy.this, vfSendInfo.getMessage());
				break;
			case BIND_PHONE_OK:
				CustomToast.showToast(BindMobileActy.this, bindPhoneInfo.getMessage());
				// The server message is shown whatever the result; only a result of "0" sends the
				// number back and closes the screen.
				if("0".equals(bindPhoneInfo.requestResult())){
					Intent intent = new Intent(BindMobileActy.this, SubmitOrderActy.class);
					intent.putExtra("phone", newPhone);
					setResult(UPDATE_PHONE_OK, intent);
					finish();
				}
				break;
			}
		};
	};
}
