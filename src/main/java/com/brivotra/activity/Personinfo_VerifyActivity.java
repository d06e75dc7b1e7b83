/*
 * Binds a new phone number after the identity check. The "code" extra holds the code from the
 * previous screen. verifycode sends a "bind_send" request for the typed number and starts a
 * 60-second countdown; bindbtn submits "bind" with the number, that code and the newly typed code.
 * Both go through queryData with the one-request guard from BaseActivity's lock and bRunning, and
 * isGetcode tells the main-thread callback which kind of request finished. A successful bind opens
 * MainActivity and writes the new number to the cached UserItem and to the local account table.
 */
package com.brivotra.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.pridania.db.DBUtil;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.item.UserItem;
import com.obnomex.usecenter.utils.CustomToast;
import com.brivotra.app.BaseActivity;
import com.brivotra.info.BindPhone_Abst;
import com.brivotra.info.GetnewCode;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.myviews.TopBarCommonView;
import com.cyvimex.linquanbbs.R;

public class Personinfo_VerifyActivity extends BaseActivity{
	private EditText edit_phone,edit_verify;
	private Button verifycode,bindbtn;
	private TopBarCommonView titlebar;
	private BindPhone_Abst bindphoneAbst;
	private GetnewCode getcodeAbst;
	private MyCount mc;
	/**
	 * oldCode is the code the identity-check screen accepted; it is sent again with the bind
	 * request.
	 */
	private String  oldCode,oldphone;
	/**
	 * Set just before each request and read in the result callback: true for a send, false for a
	 * bind.
	 */
	private boolean isGetcode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personinfo_bindphone);
		initAll();
		// Read after initAll, so both fields are still null while initAll runs; oldCode is first
		// used on a bindbtn click.
		oldCode = getIntent().getStringExtra("code");
		oldphone = getIntent().getStringExtra("oldphone");
	}
	@Override
	public void initView() {
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_verify = (EditText) findViewById(R.id.edit_verify);
		verifycode = (Button) findViewById(R.id.verifycode);
		bindbtn = (Button) findViewById(R.id.bindbtn);
		titlebar = (TopBarCommonView) findViewById(R.id.titlebar);
	}
	@Override
	public void initData() {
		bindphoneAbst = new BindPhone_Abst();
		titlebar.top_title.setText("绑定手机号");
	}
	@Override
	public void initViewData() {
		
	}
	@Override
	public void initEvent() {
		verifycode.setOnClickListener(this);
		bindbtn.setOnClickListener(this);
		titlebar.tv_back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.verifycode:
			// The typed number must pass Util.checkPhoneNum; if it fails, no request is sent and
			// no countdown starts.
			if(!Util.checkPhoneNum(edit_phone.getText().toString())){
				CustomToast.showToast(AppApplication.getMyContext(), "请输入正确的手机号哦~");
				return;
			}
			isGetcode=true;
			getcodeAbst = new GetnewCode(edit_phone.getText().toString(),null,null,"bind_send");
			queryData(getcodeAbst);
			// Disables the button for 60 seconds with one-second ticks; a failed request cancels
			// the countdown early.
			mc = new MyCount(60000, 1000, verifycode);
            mc.start();
			break;
		case R.id.bindbtn:
			if(TextUtils.isEmpty(edit_verify.getText().toString())){
	    		CustomToast.showToast(AppApplication.getMyContext(), "验证码不能为空哦~");
	    		return;
			}
			isGetcode=false;
			// The number is trimmed here and again in the success handler, so the number sent to
			// bind matches the number stored locally.
			getcodeAbst = new GetnewCode(edit_phone.getText().toString().trim(),oldCode,edit_verify.getText().toString(),"bind");
			queryData(getcodeAbst);	
			break;
		}		
	}
	//对话框
	private void pdShow(){
		DialogUtil.getInstance().getLoadDialog(this).show();
	}
	private void pdClose(){
		synchronized (lock) {
			bRunning = false;
		}
		DialogUtil.getInstance().dismiss();
	}
	// 发送验证码或提交绑定
    public void queryData(final MyHttpAbst Abst) {
        // Refuses a second request while one is running; the flag is claimed inside the lock
        // before any UI work.
        synchronized (lock) {
            if (bRunning) {
                return;
            }
            bRunning = true;
        }
        try {
            pdShow();
            Thread th = new Thread(new Runnable() {
                
                @Override
                public void run() {
                    HttpConnect.postStringRequest(Abst);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            pdClose();
                            if(Abst.erroCode==0){
                            	// On success a send only shows a toast; a bind also changes local
                            	// state.
                            	if(isGetcode){
                            		toastMy.toshow("验证码发送成功。");
                            	}else{
                            		toastMy.toshow("更改绑定成功。");
                            		Intent intent = new Intent(
											Personinfo_VerifyActivity.this,
											MainActivity.class);
                            		startActivity(intent);
                            		// The in-memory user is updated first, then the account row
                            		// for that uid, so both hold the same trimmed number.
                            		UserItem  useritem = AppApplication.getUserItem();
                            		useritem.setMobile(edit_phone.getText().toString().trim());
                            		// sqlEscapeString wraps the number in single quotes and
                            		// doubles any quote inside it, so 13812345678 becomes
                            		// '13812345678'; uid is appended unquoted.
                            		String sql = "update account set phone="+ DatabaseUtils.sqlEscapeString(edit_phone.getText().toString().trim())+" where uid="+useritem.getUid();
                    				DBUtil.getInstance(AppApplication.getMyContext()).updateData(sql);
                            	}
                            	
                            }else{
                            	toastMy.toshow(Abst.errMsg);
                            	// mc is null until a send click, for example when a bind fails
                            	// with no earlier send; the try keeps that case from crashing the
                            	// callback.
                            	try{
									mc.cancel();
									// cancel stops the ticks but does not call onFinish, so it is
									// called directly to enable the button again and restore its
									// label.
									mc.onFinish();
								}catch (Exception e) {
									e.printStackTrace();
								}
                            }
                        }
                    });
                }
            });
            th.start();
        } catch (Exception ex) {
            ex.printStackTrace();
            synchronized (lock) {
                bRunning = false;
            }
        }
    }
    /**
     * Turns the given view, which must be a TextView, into a disabled countdown label while
     * ticking and back into the enabled get-code button when done.
     */
    class MyCount extends CountDownTimer {
		private View view;

		public MyCount(long millisInFuture, long countDownInterval,View view) {
			super(millisInFuture, countDownInterval);
			this.view = view;
		}

		@Override
		@SuppressLint("ResourceAsColor")
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 59999 ms remaining shows as 59.
			view.setEnabled(false);

			((TextView)view).setTextColor(R.color.gray);
			((TextView)view).setText(millisUntilFinished / 1000 + "秒后可重发");
		}

		@Override
		@SuppressLint("ResourceAsColor")
		public void onFinish() {
			view.setEnabled(true);
			((TextView)view).setTextColor(R.color.title_color);
			((TextView)view).setText(R.string.register_get_verify);
		}
	}
}
