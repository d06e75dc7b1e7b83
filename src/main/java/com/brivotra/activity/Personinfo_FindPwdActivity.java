/*
 * Screen that sends a password-recovery request. The confirm button checks two text fields, builds
 * a Findpwd_Abst from them and hands it to queryData. queryData posts the request on a worker
 * thread and reports the result on the main thread through mHandler. The lock and bRunning members
 * from BaseActivity are shared by queryData and pdClose, so a second request is refused while one
 * is running. A zero erroCode closes the screen; any other value shows errMsg and leaves it open.
 */
package com.brivotra.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.utils.CustomToast;
import com.brivotra.app.BaseActivity;
import com.brivotra.info.Findpwd_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;

public class Personinfo_FindPwdActivity extends BaseActivity{
	private EditText edit_phone,edit_verify;
	private Button bindbtn;
	private TopBarCommonView titlebar;
	/**
	 * Replaced on every valid click; the worker thread reads the final parameter of queryData, not
	 * this field.
	 */
	private Findpwd_Abst findphoneAbst;
	private MyCount mc;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personinfo_findphone);
		initAll();
	}
	@Override
	public void initView() {
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_verify = (EditText) findViewById(R.id.edit_verify);
		bindbtn = (Button) findViewById(R.id.bindbtn);
		titlebar = (TopBarCommonView) findViewById(R.id.titlebar);
	}
	@Override
	public void initData() {
		titlebar.top_title.setText("找回密码");
	}
	@Override
	public void initViewData() {
		
	}
	@Override
	public void initEvent() {
		bindbtn.setOnClickListener(this);
		titlebar.tv_back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Checks run in order, and the first one that fails shows a toast and returns without
		// sending anything: edit_phone must be non-empty, then edit_verify must be non-empty and
		// pass StringUtils.isMobileNO.
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.bindbtn:
			if(TextUtils.isEmpty(edit_phone.getText().toString())){
	    		CustomToast.showToast(AppApplication.getMyContext(), "用户名不能为空哦~");
	    		return;
	    	}
			if(TextUtils.isEmpty(edit_verify.getText().toString())){
	    		CustomToast.showToast(AppApplication.getMyContext(), "手机号不能为空哦~");
	    		return;
	    	}
			if(!StringUtils.isMobileNO(edit_verify.getText().toString())){
				CustomToast.showToast(AppApplication.getMyContext(), "手机号不符合规范哦~");
	    		return;
			}
			
	    	// The constructor gets edit_verify's text as its first argument and edit_phone's text
	    	// as its second.
	    	findphoneAbst = new Findpwd_Abst(edit_verify.getText().toString(),edit_phone.getText().toString());
	    	queryData(findphoneAbst);	
			break;
		}
	}
	//对话框
	private void pdShow(){
		DialogUtil.getInstance().getLoadDialog(this).show();
	}
	/**
	 * Runs on the main thread from the posted result callback; clearing bRunning under the lock is
	 * what lets the next queryData call through.
	 */
	private void pdClose(){
		synchronized (lock) {
			bRunning = false;
		}
		DialogUtil.getInstance().dismiss();
	}
	// 查询数据
    public void queryData(final MyHttpAbst Abst) {
        // Test and set happen in one locked block, so two quick taps cannot both start a request;
        // the later one returns here and does nothing.
        synchronized (lock) {
            if (bRunning) {
                return;
            }
            bRunning = true;
        }
        try {
            pdShow();
            // The network call runs off the main thread, and the result comes back on the request
            // object: the posted runnable reads Abst.erroCode and Abst.errMsg after
            // postStringRequest returns.
            Thread th = new Thread(new Runnable() {
                
                @Override
                public void run() {
                    HttpConnect.postStringRequest(Abst);
                    // Dialog, toast and finish touch the UI, so they are posted back to the main
                    // thread through mHandler.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            pdClose();
                            // Zero means success: the user is told to check the text message and
                            // the screen closes.
                            if(Abst.erroCode==0){
                            	toastMy.toshow("找回成功，请查看手机短信。");
                            	finish();
                            }else{
                            	toastMy.toshow(Abst.errMsg);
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
    class MyCount extends CountDownTimer {
		private View view;

		public MyCount(long millisInFuture, long countDownInterval,View view) {
			super(millisInFuture, countDownInterval);
			this.view = view;
		}

		@Override
		@SuppressLint("ResourceAsColor")
		public void onTick(long millisUntilFinished) {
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
