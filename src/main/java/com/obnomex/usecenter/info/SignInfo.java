/*
 * Sends the user's auth code with operation qiandao, then reads code, msg and, on success, result
 * from the reply. responseData must run before getResult, requestResult or getMessage can return
 * values from this reply.
 */
package com.obnomex.usecenter.info;

import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @title SignInfo
 * @description 签到 请求：operation=qiandao
 */
public class SignInfo implements Info {

	// 错误码
	private String errcode;

	private String result;

	private String errmsg;

	@Override
	public String requestUrl() {
		return ConstString.login_bbs_plus_url + "cyvimex_app_exchange:api";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("authcode", AppApplication.getUserItem().getAuth());
			jsonObject.put("operation", "qiandao");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void responseData(JSONObject data) {
		XYLog.i("user", "sign::::::::::" + data);
		System.out.println(data.toString());
		// Reset first so that a failed or non-zero reply leaves getResult empty instead of holding
		// the last successful result.
		result = "";
		try {
			errcode = data.getString("code");
			// A missing msg throws after errcode is already set, which leaves result as "" and
			// errmsg at its earlier value.
			errmsg = data.getString("msg");
			// Only code "0" reads result; any other code leaves it "".
			if (errcode.equals("0")) {
				result = data.getString("result");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getResult() {
		return result;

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
}
