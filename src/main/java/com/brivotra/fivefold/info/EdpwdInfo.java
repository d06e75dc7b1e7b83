/*
 * Changes the password. getParams sends the old password, the new password and the current user's
 * sauth taken from AppApplication. When the reply's code is 0, setData writes the sauth from the
 * reply back into that user item.
 */
package com.brivotra.fivefold.info;

import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.brivotra.app.URLApiInfo;
import com.brivotra.fivefold.entity.SuserInfo;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONException;
import org.json.JSONObject;

public class EdpwdInfo extends MyHttpAbst {

	private String new_password;
	private String old_password;

	public EdpwdInfo(String old_password, String new_password) {
		super();
		this.new_password = new_password;
		this.old_password = old_password;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.SHOP_EDPWD;
	}

	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		try {
			map.put("new_password", new_password);
			map.put("old_password", old_password);
			map.put("sauth", AppApplication.getsUserItem().getSauth());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Util.getStatisticalData(map);
	}

	@Override
	public void setData(JSONObject js) {
		relust = js;
		if (null != js) {

			try {
				errMsg = js.getString("msg");
				erroCode = Integer.parseInt(js.getString("code"));
				// sauth is read before the code check. A reply without data.sauth throws here, and
				// the stored user is left unchanged even when code is 0.
				String sauth = js.getJSONObject("data").getString("sauth");

				// Only a zero code replaces the stored sauth; any other code keeps the old one,
				// although the new value was already read.
				if (erroCode == 0) {
					SuserInfo suserItem = AppApplication.getsUserItem();
					suserItem.setSauth(sauth);
					AppApplication.setsUserItem(suserItem);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
