/*
 * Lets the signed-in user change the password. The click handler checks the three fields locally,
 * then sends the old and new password plus the WeChat flag through HttpApi while a loading dialog
 * is shown. mHandler dismisses the dialog and acts on the result kept in spacecpInfo. On "0" it
 * deletes the stored account row, clears the app's user, closes the personal-info and settings
 * screens, broadcasts head and WFX updates, and opens LoginActivity prefilled with the username
 * and new password. On "-901" it deletes the row and opens login with only the username.
 */
package com.obnomex.usecenter.acty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pridaLio.HttpApi;
import com.pridania.app.AppApplication;
import com.pridania.db.DBUtil;
import com.obnomex.BaseActy;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.info.SpacecpInfo;
import com.obnomex.usecenter.item.UserItem;
import com.obnomex.usecenter.utils.CustomToast;
import com.brivotra.activity.PersonInfo_PersonalActivity;
import com.brivotra.utils.ContentData;
import com.cyvimex.linquanbbs.R;
import com.melmevio.person_mode.activity.LoginActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改个人中心 密码 界面
 */
public class ChangePsdActy extends BaseActy {
	
	private EditText oldPsdET,newPsdET,repeatET;
	private TextView rightBtn;
	/**
	 * Captured in onCreate from AppApplication and still referenced after the app's user is set to
	 * null; the handler writes the new password into it and later reads it back for the login map.
	 */
	private UserItem userItem=null;
	
	
	private SpacecpInfo spacecpInfo = new SpacecpInfo(); 
	private final int CHANGE_PSD_OK = 18;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.info_view_uppass);
		
		findViews();
		
		userItem=AppApplication .getUserItem();
	}
	
	private void findViews() {
		oldPsdET = (EditText) findViewById(R.id.ivu_et_oldPsd);
		newPsdET = (EditText) findViewById(R.id.ivu_et_newPsd);
		repeatET = (EditText) findViewById(R.id.ivu_et_repeat);
		
		rightBtn = (TextView) findViewById(R.id.ivu_tv_right);
		rightBtn.setOnClickListener(this);
		
		//微信登录的，没有旧密码
		if("1".equals(AppApplication.getUserItem().getIswechat())){
			findViewById(R.id.old_layout).setVisibility(View.GONE);
		}else{
			findViewById(R.id.old_layout).setVisibility(View.VISIBLE);
		}

        findViewById(R.id.ivu_tv_back).setOnClickListener(this);
	}
	
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed before the switch so the loading dialog closes for every message, not only
			// for CHANGE_PSD_OK.
			DialogUtil.getInstance().dismiss();
			switch(msg.what){
			case CHANGE_PSD_OK:
				if("0".equals(spacecpInfo.requestResult())){
					CustomToast.showToast(AppApplication.getMyContext(), spacecpInfo.getMessage());
					userItem.setPassword(newPsdET.getText().toString().trim());

			            		CustomToast.showToast(ChangePsdActy.this, "密码修改成功，需重新登录以获取最新信息！");
			            		// The username is captured before the app's user is cleared below,
			            		// because the login screen still needs it afterwards.
			            		String userName=AppApplication.getUserItem().getUsername();
			            		AppApplication.getSQLHelper();
			                	String sql = "delete from account where uid="+AppApplication.getUserItem().getUid();
			                	DBUtil.getInstance(AppApplication.getMyContext()).deleteData(sql);
			                	AppApplication.userItem=null;
			                	AppApplication.setUserItem(AppApplication.userItem);
			            		try{
			            			// Closing the personal-info screen is best effort, so any
			            			// exception, including one from a null static reference, is
			            			// ignored.
			            			PersonInfo_PersonalActivity.personInfo_PersonalActivity.finish();
			            		}catch(Exception e){}
			            		ContentData.exitLbs();
			            		Intent broadIntent = new Intent();
			                	broadIntent.setAction("broad_update_head");
			                	AppApplication.getMyContext().sendBroadcast(broadIntent);
			                	Intent broadIntentWFX = new Intent();
			                	broadIntentWFX.setAction("broad_update_WFX");
			                	AppApplication.getMyContext().sendBroadcast(broadIntentWFX);
			            		Map<String, String> maps=new HashMap<>();
			            		maps.put("loginName", userName);
			            		maps.put("password", userItem.getPassword());
			            		LoginActivity.startMine((Activity)context,maps);
			                			if(View_info_set.instance != null)
                                            View_info_set.instance.finish();
			            		finish();

				}else if("-901".equals(spacecpInfo.requestResult())){
					CustomToast.showToast(AppApplication.getMyContext(), spacecpInfo.getMessage());

					String userName=AppApplication.getUserItem().getUsername();
					AppApplication.getSQLHelper();
					String sql = "delete from account where uid="+AppApplication.getUserItem().getUid();
					DBUtil.getInstance(AppApplication.getMyContext()).deleteData(sql);
					Map<String, String> maps=new HashMap<>();
					maps.put("loginName", userName);
					LoginActivity.startMine((Activity)context,maps);
				}else{
					CustomToast.showToast(AppApplication.getMyContext(), spacecpInfo.getMessage());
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
		
		case R.id.ivu_tv_back:
			finish();
			break;
			
		case R.id.ivu_tv_right:
            // Checks run in this order: old password present unless the user is WeChat, both new
            // fields filled, new differs from old, then new equals repeat. Each failure shows a
            // toast and sends nothing.
            if("1".equals(AppApplication.getUserItem().getIswechat()) || !TextUtils.isEmpty(oldPsdET.getText().toString().trim())){
    			if(TextUtils.isEmpty(newPsdET.getText().toString().trim()) || TextUtils.isEmpty(repeatET.getText().toString().trim())){
    				CustomToast.showToast(AppApplication.getMyContext(), "新密码不能为空!");
    			}else{
    				// Compares the untrimmed texts while the values sent are trimmed, so "abc "
    				// and "abc" count as different here.
    				if(newPsdET.getText().toString().equals(oldPsdET.getText().toString())){
    					CustomToast.showToast(AppApplication.getMyContext(), "新密码不能与原密码相同");
    					return;
    				}
    				if(!newPsdET.getText().toString().equals(repeatET.getText().toString())){
    					CustomToast.showToast(AppApplication.getMyContext(), "两次新密码输入不一致");
    					return;
    				}else{
    					try{
    						spacecpInfo.setOldpassword(oldPsdET.getText().toString().trim());
    					}catch(Exception e){
    						e.printStackTrace();
    					}
    					spacecpInfo.setNewpassword(newPsdET.getText().toString().trim());
    					try {
    						spacecpInfo.setIswechat(AppApplication.getUserItem().getIswechat());
    					} catch (Exception e) {
    						e.printStackTrace();
    					}
    					
    					//加载dialog
    					DialogUtil.getInstance().getLoadDialog(context).show();
    					
    					HttpApi.getInstance().doActionWithMsg(spacecpInfo, mHandler, CHANGE_PSD_OK);
    				}
    			}
            }else{
            	CustomToast.showToast(AppApplication.getMyContext(), "原密码不能为空!");
            }
			break;
			
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
