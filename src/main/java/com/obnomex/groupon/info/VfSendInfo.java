/*
 * Builds the phone verification-send request and parses its reply, posting any non-zero result to
 * a Handler. Callers set phone and mHandler before the call. responseData then stores code and msg
 * and, on failure, hands msg to the Handler.
 */
package com.obnomex.groupon.info;

import android.os.Handler;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VfSendInfo implements Info {
	private String msg;
	private String code;
	private String phone;
	/**
	 * This must be assigned before responseData sees a code other than "0", or the post throws a
	 * NullPointerException.
	 */
	public Handler mHandler;


	@Override
	public String requestUrl() {
		return ConstString.grouponIP + "mod=user&code=vfsend";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject object = new JSONObject();
		try {
			object.put("ttauth", AppApplication.getUserItem().getTtauth());
			object.put("phone", phone);
			object.put("uniqueid",Util.getIMEI());
			object.put("mac_address",Util.getMacAddress());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public void getFromDb(JSONArray array) {
	}

	@Override
	public void responseData(JSONObject object) {
		try {
			code = object.getString("code");
			msg = object.getString("msg");

			// Calling equals on the literal keeps a null code from throwing. A reply with no code
			// key throws before this test, so nothing is posted in that case.
			if (!"0".equals(code)) {
				mHandler.obtainMessage(111, msg).sendToTarget();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}
	
	@Override
	public String requestResult() {
		return code;
	}
	
	@Override
	public String getMessage() {
		return msg;
	}

	@Override
	public void setRequestResult(String requestResult) {

	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
