/*
 * Posts one comment, with its text in content, against the item in id, signed with the current
 * user's name, uid and avatar from AppApplication.getUserItem(). setData only records whether the
 * server accepted the post, in erroCode and errMsg.
 */
package com.melmevio.find_mode.info;

import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Find_PinLun_Send_Abst extends MyHttpAbst {

	/**
	 * Both default to empty strings, so the request carries these keys even when the caller sets
	 * nothing.
	 */
	public String id = "";
	public String content = "";
	
	@Override
	public String getUrl() {
		return "http://sdk1.sample-host.example/find_api/home/comment/comment";
	}

	@Override
	public JSONObject getParams() {

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", id);
			jsonObject.put("user_name", AppApplication.getUserItem().getUsername());
			jsonObject.put("user_id", AppApplication.getUserItem().getUid());
			jsonObject.put("content", content);
			jsonObject.put("user_portrait", AppApplication.getUserItem().getAvatar());
			jsonObject = Util.getStatisticalData(jsonObject);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return jsonObject;
	}
	

	
	@Override
	public void setData(JSONObject jsonObject) {

		this.relust = jsonObject;
		if (jsonObject == null) {
			return;
		}

		try {
			errMsg = jsonObject.getString("errmsg");
		} catch (JSONException e1) {

			e1.printStackTrace();
		}
		// An erroCode already nonzero before this call is kept and the acceptance check is
		// skipped.
		if (this.erroCode != 0) {
			return;
		}

		if (!StringUtils.JSONOK(jsonObject)) {
			this.erroCode = 1;
		} else {
			this.erroCode = 0;
		}

	}




}
