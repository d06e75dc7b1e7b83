/*
 * Sends a follow-type request for one user, with type and friend_id taken from the setters, and
 * maps the reply to errMsg and erroCode.
 */
package com.melmevio.person_mode.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Follow ("add_friend") or unfollow ("delete_friend") a user
 */
public class Statue_Abst extends MyHttpAbst {

	private String friend_id;
	private String type;

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "spacecp";
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();
		try {
			// ac is fixed, so one instance serves both following and unfollowing through setType;
			// setType and setFriend_id must be called before getParams.
			obj.put("ac", "follow");
			obj.put("type", type);
			obj.put("friend_id", friend_id);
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
				// If "errmsg" is missing, getString throws, the trace is printed and errMsg keeps
				// its previous value.
				errMsg = result.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (erroCode == 0) {
				if (!StringUtils.JSONOK(result))
					erroCode = 1;
				else
					erroCode = 0;
			}
		}
	}

	public void setFriend_id(String friend_id) {
		this.friend_id = friend_id;
	}

	public void setType(String type) {
		this.type = type;
	}
}
