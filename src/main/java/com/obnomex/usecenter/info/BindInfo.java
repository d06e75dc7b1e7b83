/*
 * Binds a mobile number to the current account: requestParams sends the user's auth, a fixed type
 * of mobile, and the number and code set through setMobile and setCode. The reply's errcode and
 * errmsg are kept for requestResult and getMessage, both null until a response has been parsed.
 */
package com.obnomex.usecenter.info;

import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机号的请求类
 * 
 * 
 */
public class BindInfo implements Info {

	private String errcode;
	private String errmsg;

	private String mobile;
	private String code;

	@Override
	public String requestUrl() {
		return ConstString.login_bbs_register_Ip + "bind";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("auth", AppApplication.getUserItem().getAuth());
			jo.put("type", "mobile");
			jo.put("mobile", mobile);
			// If setCode was never called, put with a null value leaves the code key out.
			jo.put("code", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}

	@Override
	public void responseData(JSONObject jo) {

		try {
			errcode = jo.getString("errcode");
			errmsg = jo.getString("errmsg");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void getFromDb(JSONArray ja) {
	}

	@Override
	public void setRequestResult(String requestResult) {
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public String requestResult() {
		return errcode;
	}

	@Override
	public String getMessage() {
		return errmsg;
	}

}
