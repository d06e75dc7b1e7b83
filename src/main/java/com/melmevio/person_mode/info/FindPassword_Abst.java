/*
 * Builds the request for the phone password-reset endpoint and reads its reply. The constructor
 * fixes mobile and action, the two setters add the code and the new password, and setData turns
 * the reply into errMsg and erroCode.
 */
package com.melmevio.person_mode.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Password reset by phone: action "lostpasswdsend" sends the code, "lostpasswd" sets the new password
 */
public class FindPassword_Abst extends MyHttpAbst {

	private String mobile;
	private String action;
	private String verifycode;
	private String new_password;

	public FindPassword_Abst(String mobile, String action) {
		this.mobile = mobile;
		this.action = action;
	}

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "verifycode";
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("send_key", "cyvimex_app_mobile_send");
			obj.put("action", action);
			obj.put("mobile", mobile);
			// The code and the new password are sent only when they are non-empty. A send-code
			// request built from the constructor alone therefore carries only send_key, action and
			// mobile, so setVerifycode and setNew_password must run before getParams for the reset
			// step.
			if (!StringUtils.isEmpty(verifycode))
				obj.put("verifycode", verifycode);
			if (!StringUtils.isEmpty(new_password))
				obj.put("new_password", new_password);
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

	public void setVerifycode(String verifycode) {
		this.verifycode = verifycode;
	}

	public void setNew_password(String new_password) {
		this.new_password = new_password;
	}
}
