/*
 * Builds the login request body, reads the server's answer, and on success makes the returned
 * account the active user. A caller sets the credentials and, for later attempts, the attempt
 * count and the verification question through the setters before requestParams is called;
 * responseData then reads the reply. On errcode "0" it fills a UserItem, stores it as the
 * application's user, rewrites that user's row in the SQLite account table (marking the previous
 * active user inactive), and sends the "broad_update_login_state" broadcast. requestResult and
 * getMessage hand the parsed outcome back to the caller.
 */
package com.obnomex.usecenter.info;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.pridania.db.DBUtil;
import com.obnomex.usecenter.item.UserItem;
import com.brivotra.utils.StringUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfo implements Info {
	private final String TAG = "LoginInfo";

	private String errcode;
	private String errmsg="登录失败";
	private int uid;
	private String auth;
	private String avatar;
	private String password;
	private String ttauth;
	private String houseauth;
	private String username;
	private Activity mContext;
	/**
	 * Attempt counter: 1 marks the first submission, and any other value switches requestParams to
	 * the verification-question fields.
	 */
	private int times=1;
	private boolean hasVerify=false;
	private int questionid;
	private String answer;
	/**
	 * Uid of the user who was active before this login, captured in responseData and read by
	 * saveUserInfoToSQLite; it stays empty when no user was active.
	 */
	private String lastUID="";
	private UserItem userItem;
	private String sightml="";
	
	private String gender;
	private String affectivestatus;
	private String birth;
	private String isperfect;
	private String credits;
	private String grouptitle;
	private String mobile;
	
	public String qq_openid;
	public String con_request_conuin;
	public String con_request_conuin_secret;
	public String con_request_conuintoken;
	public String con_request_isqqshow;

	public LoginInfo(Context context) {
		// The context must be an Activity, or this cast throws ClassCastException.
		mContext = (Activity) context;
	}

	@Override
	public String requestUrl() {
		return ConstString.login_bbs_register_Ip + "login";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("username", username);
			jsonObject.put("password", password);
			
			// With times 1 only "lssubmit"="yes" is added; with, say, times 2, hasVerify true and
			// questionid 3, "questionid" 3 and "answer" are sent instead, and with hasVerify false
			// neither is sent.
			if(1==times){
				jsonObject.put("lssubmit", "yes");
			}else {
				if(hasVerify){
					jsonObject.put("questionid", questionid);  
					jsonObject.put("answer", answer); 
				}
			}
			// The QQ fields and "type"="qq" are added only when an openid has been assigned to the
			// public field.
			if(!StringUtils.isEmpty(qq_openid)){
				  jsonObject.put("qq_openid", qq_openid);
				  jsonObject.put("con_request_conuin", con_request_conuin);
				  jsonObject.put("con_request_conuin_secret", con_request_conuin_secret);
				  jsonObject.put("con_request_conuintoken", con_request_conuintoken);
				  jsonObject.put("con_request_isqqshow", con_request_isqqshow);
				  jsonObject.put("type", "qq");
			}
			
			// Whatever object getStatisticalData returns is what gets logged and sent.
			jsonObject=Util.getStatisticalData(jsonObject);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// log a copy without credentials
		try {
			// The copy is parsed from the string, so removing the password and the two QQ tokens
			// here leaves them in the returned object.
			JSONObject logObject = new JSONObject(jsonObject.toString());
			logObject.remove("password");
			logObject.remove("con_request_conuin_secret");
			logObject.remove("con_request_conuintoken");
			XYLog.i(TAG, "requestParams-->"+logObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void responseData(JSONObject object) {
		try {
			errcode = object.getString("errcode");
			// Only "0" counts as success; if reading errcode throws, it stays null and errmsg
			// keeps its default text.
			if ("0".equals(errcode)) {
				AppApplication.getInstance().deleteBaiDuTags();
				uid=object.getInt("uid");
				username = object.getString("username");
				avatar = object.getString("avatar");
				auth = object.getString("auth");
				ttauth = object.getString("ttauth");
				if(!object.isNull("houseauth"))//是用了房产功能才有值,否则没这项
				houseauth = object.getString("houseauth");
				// Missing optional fields fall back to defaults, such as gender "0" and birth
				// "0000-00-00".
				sightml = StringUtils.StringGetValue("sightml", object, "");
				
				gender = StringUtils.StringGetValue("gender", object, "0");
				affectivestatus = StringUtils.StringGetValue("affectivestatus", object, "");
				birth = StringUtils.StringGetValue("birth", object, "0000-00-00");
				isperfect = StringUtils.StringGetValue("isperfect", object, "");
				credits = StringUtils.StringGetValue("credits", object, "");
				grouptitle = StringUtils.StringGetValue("grouptitle", object, "");
				mobile = StringUtils.StringGetValue("mobile", object, "");
				
				userItem = new UserItem();
				userItem.setUid(uid + "");
				userItem.setStatus("1");
				userItem.setUsername(username + "");
				userItem.setPassword("");
				userItem.setAvatar(avatar + "");
				userItem.setAuth(auth + "");
				userItem.setTtauth(ttauth + "");
				userItem.setHouseauth(houseauth + "");
				userItem.setSightml(sightml + "");
				
				userItem.setGender(gender + "");
				userItem.setAffectivestatus(affectivestatus + "");
				userItem.setBirth(birth + "");
				userItem.setIsperfect(isperfect + "");
				userItem.setCredits(credits + "");
				userItem.setGrouptitle(grouptitle + "");
				userItem.setMobile(mobile + "");

				 
				// Read before setUserItem below replaces the user, so the uid of the previously
				// active account is still available.
				if(null!=AppApplication.getUserItem())
				if (AppApplication.getUserItem().getStatus().equals("1")) {
					lastUID = AppApplication.getUserItem().getUid();
				}
				
				AppApplication.setUserItem(userItem);
				
				// 用户名存储到SQLITE
				saveUserInfoToSQLite();
				
				AppApplication.getInstance().setBaiDuTags();
				
				Intent broadIntent = new Intent();
				broadIntent.setAction("broad_update_login_state");
				AppApplication.getMyContext().sendBroadcast(broadIntent);
				
			} else {
				// A failure reply replaces the default message with the server's own text.
				errmsg = object.getString("errmsg");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
	}
	
	private void saveUserInfoToSQLite() {
		AppApplication.getSQLHelper();
		
		ContentValues values = new ContentValues();
		values.put("uid", uid);
		values.put("status", "1");
		values.put("name", username);
		values.put("password", "");
		values.put("avatar", avatar);
		values.put("auth", auth);
		values.put("ttauth", ttauth);
		values.put("usergroup", "");
		values.put("phone", mobile);
		values.put("email", "");
		values.put("houseauth", houseauth);
		values.put("sightml", sightml);
		
		values.put("gender", gender);
		values.put("affectivestatus", affectivestatus);
		values.put("birth", birth);
		values.put("isperfect", isperfect);
		values.put("credits", credits);
		values.put("grouptitle", grouptitle);
		values.put("mobile", mobile);

		//取消上次的登录用户
		if(!TextUtils.isEmpty(lastUID)){
			// Marks the previous user's row inactive (status 0) so that only the new row carries
			// status 1.
			String upDataSql = "update account set status=0 where uid=" + lastUID;
			DBUtil.getInstance(AppApplication.getMyContext()).updateData(upDataSql);
		}
		
		String sql = "select * from account where uid=" + AppApplication.getUserItem().getUid();
	    List<UserItem> list = DBUtil.getInstance(AppApplication.getMyContext()).selectAccountData(sql);
	    // When the select returns a list, rows for this uid are deleted, so the insert below
	    // writes a fresh row rather than adding a second one.
	    if(list!=null){
	        sql="delete from account where uid="+ AppApplication.getUserItem().getUid();
	        DBUtil.getInstance(AppApplication.getMyContext()).deleteData(sql);
	    }
	    DBUtil.getInstance(AppApplication.getMyContext()).insertDataToTable("account", values);
	}

	@Override
	public void getFromDb(JSONArray jsonArray) {
	}

	//正常流程服务器返回uid
	public int getUid() {
		// Holds the uid from the last successful reply and stays 0 until one arrives.
		return uid;
	}
	
	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}
	
	public void setParam(String userName, String psd) {
		this.username = userName;
		this.password = psd;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	/**
	 * Sets the verification question id that requestParams sends when times is not 1 and hasVerify
	 * is true.
	 */
	public void setQuestioned(int questionid) {
		this.questionid = questionid;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setHasVerify(boolean hasVerify) {
		this.hasVerify = hasVerify;
	}

	@Override
	public String requestResult() {
		return errcode;
	}

	@Override
	public String getMessage() {
		return errmsg;
	}

	@Override
	public void setRequestResult(String result) {
	}


	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

}
