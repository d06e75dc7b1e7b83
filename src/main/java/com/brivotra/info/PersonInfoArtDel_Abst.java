/*
 * Asks the "spacecp" endpoint to delete one favorite, identified by favid, for the logged-in user,
 * then copies the reply's errcode and errmsg into the inherited fields.
 */
package com.brivotra.info;

import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除收藏的帖子
 */

public class PersonInfoArtDel_Abst extends MyHttpAbst {
	/**
	 * Defaults to 0; set it through setFavid before getParams builds the request.
	 */
	private int favid;

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "spacecp";
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("auth", AppApplication.getUserItem().getAuth());
			jsonObject.put("ac", "favorite");
			jsonObject.put("op", "delete");
			jsonObject.put("favid", favid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void setData(JSONObject json) {
		try {
			// errcode arrives as a string and is parsed; a non-numeric value throws
			// NumberFormatException, which the JSONException catch does not handle.
			erroCode = Integer.parseInt(json.getString("errcode"));
			errMsg = json.getString("errmsg");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public int getFavid() {
		return favid;
	}

	public void setFavid(int favid) {
		this.favid = favid;
	}
}
