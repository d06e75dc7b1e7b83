/*
 * Request that binds a mobile number to the current account. Callers set mobile and code first.
 * getParams then builds a JSON body with the user's auth and type "mobile" and wraps it through
 * Util.getStatisticalData. The URL is the register host plus "bind", and setData copies errcode
 * and errmsg into the inherited error fields.
 */
package com.brivotra.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONException;
import org.json.JSONObject;

/** binds a mobile number (with its verify code) to the logged-in account */
public class BindPhone_Abst extends MyHttpAbst {

	public String mobile;
	public String code;

	public BindPhone_Abst() {
		super();
	}

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "bind";
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("auth", AppApplication.getUserItem().getAuth());
			jsonObject.put("type", "mobile");
			jsonObject.put("mobile", mobile);
			jsonObject.put("code", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Util.getStatisticalData(jsonObject);
	}

	@Override
	public void setData(JSONObject jsonObject) {
		try {
			// errcode is read as a string and then parsed to an int. A missing key stops the copy
			// at that point, prints the stack trace, and leaves the remaining field with its
			// earlier value.
			erroCode = Integer.parseInt(jsonObject.getString("errcode"));
			errMsg = jsonObject.getString("errmsg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
