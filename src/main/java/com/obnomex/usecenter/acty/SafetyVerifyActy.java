/*
 * Carries out the security-question step of a login. It takes name, password and QQ openid from
 * the launching intent, lets the user choose a question from ConstString.safetyQuestions and type
 * an answer, and the title bar's right button sends everything as a LoginInfo through HttpApi. On
 * a "0" result mHandler closes any open login screens, calls ContentData.loginOk and finishes;
 * otherwise it shows the server message.
 */
package com.obnomex.usecenter.acty;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pridaLio.ConstString;
import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.obnomex.BaseActy;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.info.LoginInfo;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.view.MyListViewPopupView;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.utils.ContentData;
import com.cyvimex.linquanbbs.R;

public class SafetyVerifyActy extends BaseActy{
	private final String TAG = SafetyVerifyActy.class.getSimpleName();

	private  Context ctx;
	private String name;
	private String psd;
	private String qq_openid;
	private LoginInfo loginInfo;

	private TitleBar titleBar;
	private EditText answerET;

	private TextView questionTV;

	/**
	 * One-based question number, so list position 0 gives 1; it stays 0 when no question is chosen
	 * and is sent that way.
	 */
	private int questionid;

	final private int LOGIN_OK = 18;
	private Handler mHandler = new Handler(){
	@Override
	public void handleMessage(Message msg) {
		DialogUtil.getInstance().dismiss();
		super.handleMessage(msg);
		switch (msg.what) {
			case LOGIN_OK:
				//成功
				if("0".equals(loginInfo.requestResult())){
					// The login screens are closed through their static references, only when
					// those references are set.
					if(View_info_login.view_info_login != null)
						View_info_login.view_info_login.finish();
					if(View_info_login_Other.view_info_login_other != null)
						View_info_login_Other.view_info_login_other.finish();
					ContentData.loginOk(context);
					finish();
				} else {
					CustomToast.showToast(ctx, loginInfo.getMessage());
				}
		}
	}
};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_safety_verify);
		ctx = this;
		// Created once and reused, so repeated taps resend the same object with updated fields.
		loginInfo = new LoginInfo(ctx);

		name = getIntent().getStringExtra("name");
		psd = getIntent().getStringExtra("psd");
		qq_openid = getIntent().getStringExtra("qq_openid");
		findViews();
	}

	private void findViews() {
		titleBar = (TitleBar) findViewById(R.id.asv_tb_titleBar);
		titleBar.setTitleText("验证问题");
		titleBar.setDrawableLeftBack();
		titleBar.backTV.setOnClickListener(this);
		titleBar.rightTV.setVisibility(View.VISIBLE);
		titleBar.rightTV.setText("完成");
		titleBar.rightTV.setOnClickListener(this);

		questionTV = (TextView) findViewById(R.id.asv_tv_question);
		answerET = (EditText) findViewById(R.id.asv_et_answer);
		findViewById(R.id.asv_ll_question).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.asv_ll_question:
				MyListViewPopupView questionPopupView = new MyListViewPopupView(ctx, "请选择问题", ConstString.safetyQuestions, new MyListViewPopupView.OnDlgItemOnClickListener() {
					@Override
					public void onDlgItemOnClick(int position, String itemStr) {
						XYLog.i(TAG,"position::::::::::"+position);
						questionTV.setText(itemStr);
						questionid = position + 1;
					}
				});
				questionPopupView.show();
				break;
			// The right button belongs to TitleBar's own layout, hence the tb_ id instead of an
			// asv_ one.
			case R.id.tb_tv_right:
				startLogin(name,psd);
				break;
		}
	}


	private void startLogin(String name, String psd){
		ContentData.exitLbs();
		DialogUtil.getInstance()
				.getLoadDialog(this)
				.show();
		// The attempt count, verification flag, question number and typed answer are set before
		// the credentials and openid, all on the shared loginInfo, and the request is sent only
		// after that.
		loginInfo.setTimes(2);
		loginInfo.setHasVerify(true);
		loginInfo.setQuestioned(questionid);
		loginInfo.setAnswer(answerET.getText().toString());
		loginInfo.setParam(name, psd);
		loginInfo.qq_openid = qq_openid;
		HttpApi.getInstance().doActionWithMsg(loginInfo,mHandler,LOGIN_OK);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
