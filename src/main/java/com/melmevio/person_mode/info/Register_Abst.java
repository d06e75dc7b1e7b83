/*
 * Builds the registration request from the values given through the setters and the public QQ
 * fields, and maps the reply to errMsg and erroCode in setData. All values must be set before
 * getParams runs.
 */
package com.melmevio.person_mode.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration by user name (regtype "u") or by phone (regtype "m", with the verify code)
 */
public class Register_Abst extends MyHttpAbst {

	private String username;
	private String password;
	private String email;
	private String regtype;
	private String mobile;
	private String code;

	// QQ login data when the account is made from a QQ login
	public String qq_openid;
	public String con_request_conuin;
	public String con_request_conuin_secret;
	public String con_request_conuintoken;
	public String con_request_isqqshow;

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "register";
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("username", username);
			obj.put("password", password);
			// Email is optional and is sent only when it is non-empty; regtype, mobile and code
			// are always put, whatever the regtype.
			if (!StringUtils.isEmpty(email))
				obj.put("email", email);
			obj.put("regtype", regtype);
			obj.put("mobile", mobile);
			obj.put("code", code);
			obj.put("agreebbrule", true);
			// The five QQ values and type "qq" are added together only when qq_openid is
			// non-empty; the other four QQ fields are not checked on their own.
			if (!StringUtils.isEmpty(qq_openid)) {
				obj.put("qq_openid", qq_openid);
				obj.put("con_request_conuin", con_request_conuin);
				obj.put("con_request_conuin_secret", con_request_conuin_secret);
				obj.put("con_request_conuintoken", con_request_conuintoken);
				obj.put("con_request_isqqshow", con_request_isqqshow);
				obj.put("type", "qq");
			}
			// The object returned by Util.getStatisticalData replaces obj, so that return value is
			// what the request sends.
			obj = Util.getStatisticalData(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void setData(JSONObject result) {
		this.relust = result;
		if (result != null) {
			try {
				errMsg = result.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A nonzero erroCode set before setData is kept; only a zero one is recomputed from
			// StringUtils.JSONOK.
			if (erroCode == 0) {
				if (!StringUtils.JSONOK(result))
					erroCode = 1;
				else
					erroCode = 0;
			}
		}
	}

	public void setParam(String username, String password, String email) {
		this.username = username;
		this.password = password;
		this.email = email;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public void setRegtype(String regtype) {
		this.regtype = regtype;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
