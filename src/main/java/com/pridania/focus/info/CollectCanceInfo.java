/*
 * Asks the forum spacecp endpoint to delete a favorite thread. The caller sets tid, requestParams
 * adds fixed ac and op values plus the current user's uid, and the object returned by
 * Util.getStatisticalData replaces the one built here. responseData then stores the reply's code
 * and message in public fields.
 */
package com.pridania.focus.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectCanceInfo implements Info {


	private int tid;
	private int nid;
	private String responString;
	public int code;
	public String errmsg;

	@Override
	public String requestUrl() {
		return ConstString.login_bbs_register_Ip + "spacecp";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ac", "favorite");
			jsonObject.put("op", "delete");
			jsonObject.put("tid", tid);
			// AppApplication.getUserItem() is called at request time, so the uid is that of
			// whoever is logged in when requestParams runs.
			jsonObject.put("uid", AppApplication.getUserItem().getUid());
			jsonObject = Util.getStatisticalData(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonObject;
	}

	@Override
	public String getMessage() {
		return null;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		responString = jsonObject.toString();

		try {
			// Later checks win: with {"code":0,"errcode":5} code ends as 5, and "msg" overrides
			// "errmsg" the same way.
			if (jsonObject.has("code"))
				code = jsonObject.getInt("code");
			if (jsonObject.has("errcode"))
				code = jsonObject.getInt("errcode");
			if (jsonObject.has("errmsg"))
				errmsg = jsonObject.getString("errmsg");
			if (jsonObject.has("msg"))
				errmsg = jsonObject.getString("msg");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getFromDb(JSONArray jsonArray) {

	}

	@Override
	public String requestResult() {
		return responString;
	}

	@Override
	public void setRequestResult(String data) {

	}

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public int getNid() {
		return nid;
	}

	public void setNid(int nid) {
		this.nid = nid;
	}
}
