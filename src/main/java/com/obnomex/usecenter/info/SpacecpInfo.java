/*
 * Builds the password-change request for the spacecp endpoint and stores the server's errcode and
 * errmsg. Callers set the new password, plus either the old password or iswechat, before calling
 * requestParams. responseData then fills the values that requestResult and getMessage return.
 */
package com.obnomex.usecenter.info;

import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @title SpacecpInfo
 * @description 修改密码
 */
public class SpacecpInfo implements Info {
	private final String TAG = "SpacecpInfo";
	// 错误码
	private String errcode;
	// 错误内容
	private String errmsg;
	// 旧密码
	private String oldpassword;
	// 新密码
	private String newpassword;
	// 是否为微信密码 1 时只发送新密码，不发送旧密码
	private String iswechat;

	@Override
	public String requestUrl() {
		return ConstString.login_bbs_register_Ip + "spacecp";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("auth", AppApplication.getUserItem().getAuth());
			jsonObject.put("ac", "profile");
			jsonObject.put("op", "password");
			jsonObject.put("newpassword", newpassword);
			// When iswechat is "1", iswechat is sent in place of oldpassword. Any other value,
			// null included, sends oldpassword instead.
			if ("1".equals(iswechat)) {
				jsonObject.put("iswechat", iswechat);
			} else {
				// If oldpassword was never set, its value is null, so org.json leaves the key out.
				jsonObject.put("oldpassword", oldpassword);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void responseData(JSONObject data) {
		try {
			// A missing errcode throws before errmsg is read, so both fields keep their earlier
			// values.
			errcode = data.getString("errcode");
			errmsg = data.getString("errmsg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setOldpassword(String oldpassword) {
		this.oldpassword = oldpassword;
	}

	public void setNewpassword(String newpassword) {
		this.newpassword = newpassword;
	}

	@Override
	public void setRequestResult(String request_result) {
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
	public void getFromDb(JSONArray array) {
	}

	public String getIswechat() {
		return iswechat;
	}

	public void setIswechat(String iswechat) {
		this.iswechat = iswechat;
	}
}
