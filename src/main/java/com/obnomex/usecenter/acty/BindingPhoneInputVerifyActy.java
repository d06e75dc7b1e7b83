/*
 * Second step of phone binding: it takes the number from the "phone" extra and sends it through
 * HttpApi together with the typed code. On a "0" result it finishes with BIND_PHONE_OK so the
 * previous screen can complete the binding. A resend link requests a new code for the same number.
 * Both responses arrive at mHandler, which reads them back from bindInfo or getCodeInfo.
 */
package com.obnomex.usecenter.acty;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pridaLio.HttpApi;
import com.pridania.app.AppApplication;
import com.obnomex.BaseActy;
import com.obnomex.usecenter.info.BindInfo;
import com.obnomex.usecenter.info.GetCodeInfo;
import com.obnomex.usecenter.utils.CustomToast;
import com.cyvimex.linquanbbs.R;

/**
 * 绑定手机 输入验证码界面
 */
public class BindingPhoneInputVerifyActy extends BaseActy {

	private EditText verifyET;
	private Button bindBtn;
	
	private BindInfo bindInfo = new BindInfo(); 
	private final int BIND_MOBILE_OK = 18;
	private GetCodeInfo getCodeInfo = new GetCodeInfo();
	private final int GET_CODE_AGAIN = 19;
	
	public static final int BIND_PHONE_OK = 273;
	
	/**
	 * Taken unchanged from the launching intent; if the extra is absent it stays null for both the
	 * bind and the resend requests.
	 */
	private String phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.binding_phone2);
		
		phone = getIntent().getStringExtra("phone");
		
		findViews();
	}
	
	private void findViews() {
		verifyET = (EditText) findViewById(R.id.bp2_et_verify);
		
		bindBtn = (Button) findViewById(R.id.bp2_btn_bind);
		
		bindBtn.setOnClickListener(this);
		findViewById(R.id.bp2_tv_back).setOnClickListener(this);
		findViewById(R.id.bp2_tv_verifyAgain).setOnClickListener(this);
		
	}
	
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case BIND_MOBILE_OK:
				// Any result other than "0" keeps the screen open and shows the server message, so
				// the user can correct the code and retry.
				if("0".equals(bindInfo.requestResult())){
					setResult(BIND_PHONE_OK);
					finish();
				}else{
					CustomToast.showToast(AppApplication.getMyContext(), bindInfo.getMessage());
				}
				break;
				
			case GET_CODE_AGAIN:
				if("0".equals(getCodeInfo.requestResult())){
					CustomToast.showToast(AppApplication.getMyContext(), "短信已发送，请稍后...");
				}else{
					CustomToast.showToast(AppApplication.getMyContext(), getCodeInfo.getMessage());
				}
				break;
				
			default:
				break;
			}
		};
	};
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bp2_tv_back:
			finish();
			break;
			
		case R.id.bp2_btn_bind:
			// Emptiness is checked on the untrimmed text, so input of only spaces passes this
			// check and is sent as an empty code after trimming.
			if(TextUtils.isEmpty(verifyET.getText().toString())){
				CustomToast.showToast(AppApplication.getMyContext(), "验证码不能为空哦~");
			}else{
				bindInfo.setCode(verifyET.getText().toString().trim());
				bindInfo.setMobile(phone);
				HttpApi.getInstance().doActionWithMsg(bindInfo, mHandler, BIND_MOBILE_OK);
			}
			break;
			
		case R.id.bp2_tv_verifyAgain:
			getCodeInfo.setMobile(phone);
			getCodeInfo.setType(4);
			HttpApi.getInstance().doActionWithMsg(getCodeInfo, mHandler, GET_CODE_AGAIN);
			break;
			
		default:
			break;
		}
	}

}
