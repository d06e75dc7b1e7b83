/*
 * Describes one bind-phone request to the groupon server through the Info interface. requestUrl
 * and requestParams build the call from fields filled in beforehand by the setters. responseData
 * stores the returned code and msg, which requestResult and getMessage then return. Setters must
 * run before requestParams, because unset fields are sent as empty strings.
 */
package com.obnomex.groupon.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneInfo implements Info {
	private String code;
	private String msg;
	private String phone = "";
	private String old_phone = "";
	private String act = "";
	private String vfcode = "";

	@Override
	public String requestUrl() {

		return ConstString.grouponIP + "mod=user&code=bind_phone";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject js = new JSONObject();
		try {
			js.put("ttauth", AppApplication.getUserItem().getTtauth());
			js.put("phone", phone);
			js.put("uniqueid", Util.getIMEI());
			js.put("mac_address", Util.getMacAddress());
			// old_phone is sent only when act is "dorebind". Every other act sends phone, act and
			// vfcode without it.
			if ("dorebind".equals(act)) {
				js.put("old_phone", old_phone);
			}
			js.put("act", act);
			js.put("vfcode", vfcode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js;
	}

	@Override
	public void responseData(JSONObject js) {
		try {
			// getString throws if "code" is missing. The exception is only printed, so code keeps
			// its earlier value and msg is left unread.
			code = js.getString("code");
			msg = js.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setOld_phone(String old_phone) {
		this.old_phone = old_phone;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public void setVfcode(String vfcode) {
		this.vfcode = vfcode;
	}

	@Override
	public String requestResult() {
		return code;
	}

	/**
	 * Does nothing, so requestResult always reports the code parsed from the response.
	 */
	@Override
	public void setRequestResult(String mres) {

	}

	@Override
	public String getMessage() {
		return msg;
	}

	@Override
	public void getFromDb(JSONArray arry) {
	}
}
