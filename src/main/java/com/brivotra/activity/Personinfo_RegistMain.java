/*
 * Registration chooser. It reads two sign-up flags and five QQ-related values from the launching
 * intent. initView greys out and disables the phone option or the username option when its flag is
 * "0" or empty, and shows regist_msg when both are off. Tapping an enabled option starts
 * View_phone_register1 or RegisterBbs1Acty with the same five QQ-related extras, then closes this
 * screen.
 */
package com.brivotra.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnomex.usecenter.acty.RegisterBbs1Acty;
import com.obnomex.usecenter.acty.View_phone_register1;
import com.brivotra.app.BaseActivity;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;

/**
 * 注册页面主页
 */
public class Personinfo_RegistMain extends BaseActivity {
	private TopBarCommonView titlebar;
	private RelativeLayout regist_1, regist_2;
	/**
	 * Passed on unchanged to whichever registration screen opens; each is null if the launching
	 * intent did not supply it.
	 */
	private String con_request_conuin, con_request_conuin_secret,
			con_request_conuintoken, con_request_isqqshow;
	private String qq_openid, register_phone, register_username;
	private TextView name_title, name_text, phone_title, phone_text,regist_msg;
	private ImageView person_Views, name_Views, personal_name, personal_phone;
	/**
	 * Each is true only when its matching flag is neither "0" nor empty; when both stay false,
	 * regist_msg is shown.
	 */
	private boolean phoneable, nameable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personinfo_registmain);
		// Any value other than "0" or empty enables the matching option; for example "1" enables
		// phone registration.
		register_phone = getIntent().getStringExtra("register_phone");
		register_username = getIntent().getStringExtra("register_username");
		qq_openid = getIntent().getStringExtra("qq_openid");
		con_request_conuin = getIntent().getStringExtra("con_request_conuin");
		con_request_conuin_secret = getIntent().getStringExtra(
				"con_request_conuin_secret");
		con_request_conuintoken = getIntent().getStringExtra(
				"con_request_conuintoken");
		con_request_isqqshow = getIntent().getStringExtra(
				"con_request_isqqshow");
		initAll();
		
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		// Both branches forward the same extras and finish this screen, so backing out of
		// registration does not return here.
		switch (v.getId()) {
		case R.id.regist_1:
			intent = new Intent(this, View_phone_register1.class);
			intent.putExtra("qq_openid", qq_openid);
			intent.putExtra("con_request_conuin", con_request_conuin);
			intent.putExtra("con_request_conuin_secret", con_request_conuin_secret);
			intent.putExtra("con_request_conuintoken", con_request_conuintoken);
			intent.putExtra("con_request_isqqshow", con_request_isqqshow);
			startActivity(intent);
			finish();
			break;
		case R.id.regist_2:
			intent = new Intent(this, RegisterBbs1Acty.class);
			intent.putExtra("qq_openid", qq_openid);
			intent.putExtra("con_request_conuin", con_request_conuin);
			intent.putExtra("con_request_conuin_secret", con_request_conuin_secret);
			intent.putExtra("con_request_conuintoken", con_request_conuintoken);
			intent.putExtra("con_request_isqqshow", con_request_isqqshow);
			startActivity(intent);
			finish();
			break;
		}
	}

	@Override
	public void initView() {
		titlebar = (TopBarCommonView) findViewById(R.id.titlebar);
		titlebar.top_title.setText("用户注册");
		regist_1 = (RelativeLayout) findViewById(R.id.regist_1);
		regist_2 = (RelativeLayout) findViewById(R.id.regist_2);
		regist_msg = (TextView) findViewById(R.id.regist_msg);
		regist_1.setOnClickListener(this);
		regist_2.setOnClickListener(this);
		phone_title = (TextView) findViewById(R.id.phone_title);
		phone_text = (TextView) findViewById(R.id.phone_text);
		name_title = (TextView) findViewById(R.id.name_title);
		name_text = (TextView) findViewById(R.id.name_text);
		personal_phone = (ImageView) findViewById(R.id.personal_phone);
		personal_name = (ImageView) findViewById(R.id.personal_name);
		person_Views = (ImageView) findViewById(R.id.person_Views);
		name_Views = (ImageView) findViewById(R.id.name_Views);
		// A flag of "0" or empty turns the phone option off: its texts turn #A8A8AA grey, its icon
		// switches to the grey drawable and its arrow is hidden.
		if("0".equals(register_phone)||StringUtils.isEmpty(register_phone)){
			phone_title.setTextColor(Color.parseColor("#A8A8AA"));
			phone_text.setTextColor(Color.parseColor("#A8A8AA"));
			personal_phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.signup_phone_g));
			person_Views.setVisibility(View.GONE);
			// Must run after setOnClickListener above, which makes the view clickable; the other
			// way round, the greyed option would still react to taps.
			regist_1.setClickable(false);
		}else{
			phoneable = true;
		}
		// Same rule as above, applied to the username option and regist_2.
		if("0".equals(register_username)||StringUtils.isEmpty(register_username)){
			name_title.setTextColor(Color.parseColor("#A8A8AA"));
			name_text.setTextColor(Color.parseColor("#A8A8AA"));
			personal_name.setBackgroundDrawable(getResources().getDrawable(R.drawable.personal_user_g));
			name_Views.setVisibility(View.GONE);
			regist_2.setClickable(false);
		}else{
			nameable = true;
		}
		// For example, register_phone "0" with register_username empty shows the message.
		if(!phoneable&&!nameable){
			regist_msg.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initData() {
		
	}
	
	@Override
	public void initViewData() {

	}

	@Override
	public void initEvent() {

	}

}
