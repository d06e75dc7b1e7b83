/*
 * Password-change screen: the confirm button runs checkInfo, which checks for a network
 * connection, that all three fields are filled and that both new entries match. Only then does
 * querydata send the old and new password in an EdpwdInfo from a worker thread, posting the
 * outcome back to the UI thread through myHandler. Every message, from validation or the server,
 * is shown by initPop1 as a modal dialog. After a successful change, its button opens
 * MerchantsEntranceActivity, replaces the stored user with an empty SuserInfo and closes this
 * screen. The lock-guarded bRunning flag stops a second request from starting while one is
 * pending.
 */
package com.brivotra.fivefold.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.pridania.app.AppApplication;
import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.fivefold.entity.SuserInfo;
import com.brivotra.fivefold.info.EdpwdInfo;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myhttp.NetHelp;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.mineviews.TopTitleView;

/**
*
* @Description: 修改密码
*/
public class EdiytPwdActivity extends BaseActivity{
	/**
	 * Holds the dialog last built by initPop1, so that its button handler can dismiss it.
	 */
	private NiftyDialogBuilder dialogBuilder;
	private EditText old_pwd,new_pwd,new_pwd2;
	private TextView sure;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView (R.layout.five_edit_pwd);
		initAll();
	}
	@Override
	public void onClick(View v) {
		
	}
	@Override
	public void initView() {
		myTopViewBar = (TopTitleView)findViewById(R.id.myTopViewBar);
		myTopViewBar.top_title.setText("修改密码");
		myTopViewBar.back_layout.setVisibility(View.VISIBLE);
		myTopViewBar.back_txt.setVisibility(View.VISIBLE);		
		old_pwd  = (EditText)findViewById(R.id.old_pwd);
		new_pwd  = (EditText)findViewById(R.id.new_pwd);
		new_pwd2  = (EditText)findViewById(R.id.new_pwd2);
		sure = (TextView)findViewById(R.id.sure);
		sure.setBackgroundDrawable(TeamUtils.createShape(1,15,getResources().getColor(R.color.white),TeamUtils.getBaseColor()));
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is sent unless every check passes.
				if(checkInfo()) {
					querydata();
				}
			}
		});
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

	
	/**
	 * Stops at the first failing check and shows one message for it. Network comes first, then
	 * empty fields in screen order, then the match. For example, a filled old password with new
	 * entries "abc" and "abd" reaches the mismatch popup and returns false.
	 */
	private boolean checkInfo() {
		if (!NetHelp.isNetworkConn()) {
			new Toast_Dialog_My(context).toshow((context.getResources().getText(R.string.erro_no_net).toString()));
			return false;
		}
		if (StringUtils.isEmpty(old_pwd.getText().toString())) {
			initPop1("提示","请输原密码！",false,false);
			return false;
		}
		if (StringUtils.isEmpty(new_pwd.getText().toString())) {
			initPop1("提示","请输入新密码！",false,false);
			return false;
		}
		if (StringUtils.isEmpty(new_pwd2.getText().toString())) {
			initPop1("提示","请再次输入新密码！",false,false);
			return false;
		}
		// Exact string equality, so "abc" and "abc " count as different.
		if (!new_pwd.getText().toString().equals(new_pwd2.getText().toString())) {
			initPop1("提示","两次输入密码不相同，请重新输入！",false,false);
			return false;
		}
		return true;
	}

	private EdpwdInfo info;
	private Handler myHandler = new Handler();
	private void querydata() {
		DialogUtil.getInstance().getLoadDialog(this);
		// If a request is already in flight, it returns here without starting another. The flag is
		// cleared on the UI thread once the response arrives, or in the catch block if the thread
		// cannot be started.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}

		try {
			// 更新
			new Thread(new Runnable() {
				@Override public void run() {
					// The request carries the old password and the first new entry. The repeat
					// entry was only needed for the match check.
					info = new EdpwdInfo(old_pwd.getText().toString(),new_pwd.getText().toString());
					// Blocks only this worker thread. The outcome is then read from info's
					// erroCode and errMsg on the UI thread.
					HttpConnect.postStringRequest_No(info);
					myHandler.post(new Runnable() {public void run() {
							// 更新UI
							synchronized (lock) {
								// Cleared before the popup appears, so the user can submit again
								// right away.
								bRunning = false;
							}
							// An erroCode of 0 counts as success. That popup passes isdo true, so
							// pressing its button logs the user out.
							if(info.erroCode == 0) {
								initPop1("提示","修改成功！",true,false);
							}else {
								initPop1("提示","修改失败！"+info.errMsg,false,false);
							}
						}
					});
				}}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}
	}
	/**
	*
	* @Description:操作响应弹出框
	 * @param isdo 成功是否取消还是跳转
	*/
	private void initPop1(String title, String Msg,final boolean isdo,final boolean isok){
		//获取LayoutInflater
		 final  View view = LayoutInflater.from(this).inflate(R.layout.five_diag_bg, null);
  		view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
  			@Override
  			public void onClick(View v) {
  				dialogBuilder.dismiss();
  				// Only the success popup takes this path. Validation and failure popups just
  				// close.
  				if(isdo) {
  					Intent intent = new Intent(EdiytPwdActivity.this, MerchantsEntranceActivity.class);
  					startActivity(intent);
  					AppApplication.setsUserItem(new SuserInfo());
  					finish();
  				}
  			}
  		});
  		
  		TextView poptitle = (TextView)view.findViewById(R.id.poptitle);
  		poptitle.setText(title);
  		TextView msg = (TextView)view.findViewById(R.id.msg);
  		msg.setText(Msg);
      	// Each call replaces dialogBuilder, so the handler above dismisses whichever dialog was
      	// shown last. Touching outside the dialog does not close it.
      	dialogBuilder = NiftyDialogBuilder.getInstance(this);
      	dialogBuilder.setCustomView(view, this, R.drawable.fangchan_dia_bg)
      	.isCancelableOnTouchOutside(false)
      	.show();
	}
}
