/*
 * Merchant login screen. It checks that the network is up and both fields are filled, then sends
 * the username and password on a background thread. When the response code is "0", it stores the
 * merchant's details as the app-wide merchant user, opens Merchantsback with the returned record,
 * and closes itself. Any other result shows a toast with the server's error message.
 */
package com.brivotra.fivefold.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.fivefold.entity.MerchantsInfo;
import com.brivotra.fivefold.entity.SuserInfo;
import com.brivotra.fivefold.info.MerchantsEinfo;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myhttp.NetHelp;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.mineviews.TopTitleView;

/**
 * 商家登录
 *
 */
public class MerchantsEntranceActivity extends BaseActivity{

	private TextView login;
	private EditText username,passwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchants);
		initAll();
	}

	@Override
	public void initView() {
		myTopViewBar=(TopTitleView) findViewById(R.id.myTopViewBar);
		myTopViewBar.top_title.setText("商家登录");
		myTopViewBar.back_txt.setVisibility(View.VISIBLE);
		myTopViewBar.back_layout.setVisibility(View.VISIBLE);

		login=(TextView) findViewById(R.id.login);
		login.setBackgroundDrawable(TeamUtils.createShape(1, 15, getResources().getColor(R.color.white), TeamUtils.getBaseColor()));
		login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				gotoLogin();
			}
		});
		
		
		username=(EditText) findViewById(R.id.username);
		passwd=(EditText) findViewById(R.id.passwd);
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

	@Override
	public void onClick(View arg0) {

	}

	
	private void gotoLogin() {
		if(checkInfo()){
			if (!NetHelp.isNetworkConn()) {//无网络
				new Toast_Dialog_My(context).toshow(context.getResources().getText(R.string.erro_no_net).toString());
			}else{
				Login();
			}
		}
	}
	
	
	private Handler myHandler=new Handler();
	private MerchantsEinfo info;
	private MerchantsInfo minfo;
	private void Login(){
		DialogUtil.getInstance().getLoadDialog(this).show();
		// lock and bRunning keep a second login tap from starting another request while one is
		// running.
		synchronized (this.lock) {
			if (this.bRunning) {
				return;
			}
			this.bRunning = true;
		}
		try {
			new Thread(new Runnable() {

				@Override
				public void run() {
					info = new MerchantsEinfo(
							 username.getText().toString(), passwd.getText().toString());
					// The request runs on the worker thread, and info is then read on the main
					// thread through myHandler.
					HttpConnect.postStringRequest_No(info);
					myHandler.post(new Runnable() {

						@Override
						public void run() {
							synchronized (lock) {
								bRunning = false;
							}
							DialogUtil.getInstance().dismiss();
							// Only the code "0" counts as success; "0".equals also handles a null
							// code by taking the failure branch.
							if("0".equals(info.getCode())){
								minfo = info.getInfo();
								SuserInfo suserItem=new SuserInfo();
								suserItem.setSauth(minfo.getSauth());
								suserItem.setAddress(minfo.getAddress());
								suserItem.setName(minfo.getName());
								suserItem.setTel(minfo.getTel());
								suserItem.setBaidu_loc(minfo.getLoc());
								suserItem.setCategory(minfo.getCategory());
								// The merchant record's fields are copied into a SuserInfo and
								// stored app-wide, with getLoc feeding baidu_loc.
								AppApplication.setsUserItem(suserItem);
								Intent intent = new Intent(MerchantsEntranceActivity.this, Merchantsback.class);
								Bundle bs = new Bundle();
								// The full merchant record is also passed to the next screen under
								// the "ibean" key.
								bs.putSerializable("ibean",minfo);
								intent.putExtras(bs);
								startActivity(intent);
								// Finishing here keeps the login screen out of the back stack once
								// the merchant screen is open.
								finish();
							}else{
								toastMy.toshow("登录失败，"+info.errMsg);
							}
						}
					});
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
			synchronized (this.lock) {
				this.bRunning = false;
			}
		}
	}

	/**
	 * Checks run in order (network, then username, then password), and the first one that fails
	 * shows its message and returns false.
	 */
	private boolean checkInfo() {
		if (!NetHelp.isNetworkConn()) {// 无网络
			new Toast_Dialog_My(context).toshow(context.getResources().getText(R.string.erro_no_net).toString());
			return false;
		}else if(StringUtils.isEmpty(username.getText().toString())){
			toastMy.toshow("请输入用户名");
			return false; 
		}else if(StringUtils.isEmpty(passwd.getText().toString())){
			toastMy.toshow("请输入密码");
			return false; 
		}
		return true;
	}

}
