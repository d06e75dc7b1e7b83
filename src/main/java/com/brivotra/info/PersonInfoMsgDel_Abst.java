/*
 * Asks the "spacecp" endpoint to delete private messages for the logged-in user. The uids and
 * message ids gathered through the two setters are sent as JSON arrays, and setData copies errcode
 * and errmsg from the reply.
 */
package com.brivotra.info;

import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除短消息
 */

public class PersonInfoMsgDel_Abst extends MyHttpAbst {
	/**
	 * Both arrays only grow: the setters append and nothing in this class clears them, so reusing
	 * an instance resends earlier ids.
	 */
	private JSONArray deletepm_deluid = new JSONArray();
	private JSONArray deletepm_pmid = new JSONArray();

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "spacecp";
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("auth", AppApplication.getUserItem().getAuth());
			jsonObject.put("ac", "pm");
			jsonObject.put("op", "delete");
			jsonObject.put("deletepm_deluid", deletepm_deluid);
			jsonObject.put("deletepm_pmid", deletepm_pmid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void setData(JSONObject json) {
		try {
			erroCode = Integer.parseInt(json.getString("errcode"));
			errMsg = json.getString("errmsg");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Appends each uid in order; calling it twice keeps both batches.
	 */
	public void setDeletepm_deluid(String[] uids) {
		for (int i = 0; i < uids.length; i++) {
			deletepm_deluid.put(uids[i]);
		}
	}

	public void setDeletepm_pmid(String[] pmids) {
		for (int i = 0; i < pmids.length; i++) {
			deletepm_pmid.put(pmids[i]);
		}
	}
}
