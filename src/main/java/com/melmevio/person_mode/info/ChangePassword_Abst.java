/*
 * Builds the password-change request to the spacecp endpoint (ac "profile", op "password") from
 * the three values given through the setters, and reads back only whether it worked. The setters
 * must be called before getParams. An unset field is passed to JSONObject.put as null, which
 * removes the key, so that field is left out of the request.
 */
package com.melmevio.person_mode.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Change of the login password; a WeChat account (iswechat "1") sets one without the old password
 */
public class ChangePassword_Abst extends MyHttpAbst {

	private String oldpassword;
	private String newpassword;
	private String iswechat;

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "spacecp";
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("ac", "profile");
			obj.put("op", "password");
			obj.put("oldpassword", oldpassword);
			obj.put("newpassword", newpassword);
			obj.put("iswechat", iswechat);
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
				// errmsg is read whether or not the call succeeded; if it is missing, that is only
				// logged.
				errMsg = result.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// An earlier non-zero erroCode stays as it is; only a zero is replaced, by 1 when the
			// JSON status check fails.
			if (erroCode == 0) {
				if (!StringUtils.JSONOK(result))
					erroCode = 1;
				else
					erroCode = 0;
			}
		}
	}

	public void setOldpassword(String oldpassword) {
		this.oldpassword = oldpassword;
	}

	public void setNewpassword(String newpassword) {
		this.newpassword = newpassword;
	}

	public void setIswechat(String iswechat) {
		this.iswechat = iswechat;
	}
}
