/*
 * Builds the request that sends a private message to the spacecp endpoint, and reads back the
 * server's status. Callers set the recipient and message fields first. requestParams then packs
 * those fields with the logged-in user's auth. responseData stores errcode and errmsg, which
 * requestResult and getMessage return.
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
 * @title SendMessageInfo
 * @description 发送消息
 */
public class SendMessageInfo implements Info {
	private String username;
	private int touid;
	private String pmid;
	private String users;
	private String message;
	// 错误码
	private String errcode;
	// 接口状态信息
	private String errmsg;

	public String requestUrl() {
		return ConstString.login_bbs_register_Ip + "spacecp";
	}

	public JSONObject requestParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("auth", AppApplication.getUserItem().getAuth());
			jsonObject.put("ac", "pm");
			jsonObject.put("op", "send");
			// org.json drops a key whose value is null, so string fields that were never set are
			// left out of the request. touid is an int, so it is always sent and is 0 if unset.
			jsonObject.put("username", username);
			jsonObject.put("touid", touid);
			jsonObject.put("pmid", pmid);
			jsonObject.put("message", message);
			jsonObject.put("users[]", users);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setTouid(int touid) {
		this.touid = touid;
	}

	public void setPmid(String pmid) {
		this.pmid = pmid;
	}

	public void setUsers(String users) {
		this.users = users;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void responseData(JSONObject data) {
		try {
			// If errcode is missing, getString throws before errmsg is read, so both fields keep
			// their earlier values.
			errcode = data.getString("errcode");
			errmsg = data.getString("errmsg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setRequestResult(String request_result) {
	}

	public String requestResult() {
		return errcode;
	}

	public String getMessage() {
		return errmsg;
	}

	public void getFromDb(JSONArray array) {
	}

}
