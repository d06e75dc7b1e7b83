/*
 * Builds a registration request and reads back the new uid. requestParams puts the credentials,
 * regtype, mobile and code, plus an optional email, avatar File and QQ binding fields, then passes
 * the result through Util.getStatisticalData. responseData stores uid on errcode "0" and errmsg
 * otherwise. Nothing is written locally; callers read getUid, getUsername and getPassword
 * afterwards.
 */
package com.obnomex.usecenter.info;

import android.text.TextUtils;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.brivotra.utils.StringUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterInfo implements Info {
	private final String TAG = "RegisterInfo";

	/**
	 * The value sent under "code", set by setCode. The server's reply status is kept in errcode
	 * instead.
	 */
	private String code;
	private String errcode;
	private String errmsg;
	private int uid;
	private String username;
	private String password;
	private String email;
	/**
	 * An empty path means no avatar is sent.
	 */
	private String path="";
	private String mobile;
	private String regtype;   
	public String qq_openid;
	public String con_request_conuin;
	public String con_request_conuin_secret;
	public String con_request_conuintoken;
	public String con_request_isqqshow;
	
	public RegisterInfo() {
	}

	@Override
	public String requestUrl() {
		return ConstString.login_bbs_register_Ip + "register";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("username", username);
			jsonObject.put("password", password);
			// Email is sent only when non-empty. regtype, mobile and code are put even when null,
			// and on Android JSONObject.put with a null value leaves the key out.
			if (!StringUtils.isEmpty(email)) {
				jsonObject.put("email", email);
			}
			jsonObject.put("regtype", regtype);
			jsonObject.put("mobile", mobile);
			jsonObject.put("code", code);
			// The avatar is put as a File object, not a path string, and only when a path was set.
			if(!TextUtils.isEmpty(path)) jsonObject.put("avatar", new File(path));
			// The rules-agreement flag is always sent as true.
			jsonObject.put("agreebbrule", true);
			if(!StringUtils.isEmpty(qq_openid)){
				  jsonObject.put("qq_openid", qq_openid);
				  jsonObject.put("con_request_conuin", con_request_conuin);
				  jsonObject.put("con_request_conuin_secret", con_request_conuin_secret);
				  jsonObject.put("con_request_conuintoken", con_request_conuintoken);
				  jsonObject.put("con_request_isqqshow", con_request_isqqshow);
				  jsonObject.put("type", "qq");
			}
			// The object returned here replaces the one built above for both logging and return.
			jsonObject=Util.getStatisticalData(jsonObject);
			 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// log a copy without credentials
		try {
			JSONObject logObject = new JSONObject(jsonObject.toString());
			logObject.remove("password");
			logObject.remove("con_request_conuin_secret");
			logObject.remove("con_request_conuintoken");
			XYLog.i(TAG, "requestParams--->"+logObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return jsonObject;
	}

	@Override
	public void responseData(JSONObject object) {
		XYLog.i(TAG, "responseData-->"+object);
		
		try {
			errcode = object.getString("errcode");
			
			// uid changes only on success; after a failure it keeps its earlier value, 0 on a
			// fresh object.
			if ("0".equals(errcode)) {
				uid=object.getInt("uid");
			} else {
				errmsg = object.getString("errmsg");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}


	public int getUid() {
		return uid;
	}
	
	@Override
	public void getFromDb(JSONArray jsonArray) {
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setEmail(String email) {
		this.email = email;
	}
	
	public void setPath(String path) {
		this.path = path;
	}
	
	public void setRegtype(String regtype) {
		this.regtype = regtype;
	}
	
	
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
	
	/**
	 * Unlike the two-argument overload, this one also replaces email.
	 */
	public void setParam(String userName, String psd,String email) {
		this.username = userName;
		this.password = psd;
		this.email=email;
	}
	
	public void setParam(String userName, String psd) {
		this.username = userName;
		this.password = psd;
	}
	

	public void setCode(String code) {
		this.code=code;
	}
	
	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	@Override
	public String requestResult() {
		return errcode;
	}

	@Override
	public String getMessage() {
		return errmsg;
	}

	/**
	 * The argument is ignored; requestResult always reports errcode.
	 */
	@Override
	public void setRequestResult(String result) {
	}


}
