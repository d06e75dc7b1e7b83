/*
 * Edits a signature and returns it to the calling screen. The text is prefilled from the "sightml"
 * extra with the cursor at its end, and the "from" extra picks the reply: "near" hides the tips
 * and answers with result code 300, anything else with 200, both carrying the trimmed text under
 * "signature".
 */
package com.brivotra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotra.app.BaseActivity;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.near.acty.Near_wshInfoActy;
import com.cyvimex.linquanbbs.R;

/**
 * 个人信息修改界面-签名
 * 
 */
public class PersonInfo_SignatureActivity extends BaseActivity {
	private EditText content;
	private TopBarCommonView myTopBar;
	private TextView signature_tips;
	private LinearLayout signature;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personinfo_signature);
		initAll();
	}

	public void initView() {
		
		content = (EditText) findViewById(R.id.signature_content);
		myTopBar = (TopBarCommonView) findViewById(R.id.myTopBar);
		signature_tips=(TextView) findViewById(R.id.signature_tips);
		signature=(LinearLayout) findViewById(R.id.signature);
	}

	public void initData() {
		myTopBar.tv_submit.setVisibility(View.VISIBLE);
		myTopBar.top_title.setText("修改签名");
		myTopBar.tv_submit.setText("确定");
		content.setText(getIntent().getStringExtra("sightml"));
		CharSequence text = content.getText();
		// Setting the selection needs a Spannable; when the text is one, the cursor starts after
		// the prefilled signature rather than at the front.
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
		if("near".equals(getIntent().getStringExtra("from"))){
			signature_tips.setVisibility(View.GONE);
		}
	}

	public void initViewData() {
	}

	public void initEvent() {
		// Tapping the surrounding layout hides the soft keyboard; the submit button sends the
		// result.
		signature.setOnClickListener(this);
		myTopBar.tv_submit.setOnClickListener(this);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.signature:
			// 隐藏软键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		case R.id.tv_submit:
			// 传值回去
			if("near".equals(getIntent().getStringExtra("from"))){
				// Only the extras and the result code of this Intent reach the caller through
				// setResult; the class it names plays no part.
				Intent intent_near=new Intent(PersonInfo_SignatureActivity.this,Near_wshInfoActy.class);
				intent_near.putExtra("signature", content.getText().toString().trim());
				setResult(300, intent_near);
			}else{
				Intent intent=new Intent(PersonInfo_SignatureActivity.this,PersonInfo_PersonalActivity.class);
				intent.putExtra("signature", content.getText().toString().trim());
				setResult(200, intent);
			}
			finish();
			
			break;
		}
	}
}
