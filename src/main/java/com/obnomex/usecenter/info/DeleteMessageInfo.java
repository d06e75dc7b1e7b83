/*
 * Deletes private messages in a batch through the spacecp endpoint, sending two JSON arrays of ids
 * filled by the setters, together with the user's auth and ac pm, op delete. The reply's errcode
 * and errmsg are kept for requestResult and getMessage.
 */
package com.obnomex.usecenter.info;

import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批量删除短信
 * 
 *
 */
public class DeleteMessageInfo implements Info {


	private String errcode;
	private String errmsg;
	
	private JSONArray deletepm_deluid = new JSONArray();//短信来源好友的id
	private JSONArray deletepm_pmid = new JSONArray();//短信的id
	
	@Override
	public String requestUrl() {
		return ConstString.login_bbs_register_Ip + "spacecp";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("auth", AppApplication.getUserItem().getAuth());
			jo.put("ac", "pm");
			jo.put("op", "delete");
			jo.put("deletepm_deluid", deletepm_deluid);
			jo.put("deletepm_pmid", deletepm_pmid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}

	@Override
	public void responseData(JSONObject jo) {
		try {
			errcode = jo.getString("errcode");
			errmsg = jo.getString("errmsg");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getFromDb(JSONArray ja) {
	}

	@Override
	public void setRequestResult(String requestResult) {
	}

	/**
	 * Appends to the existing array instead of replacing it, so calling the setter twice sends
	 * both batches; e.g. two calls with two ids each send four.
	 */
	public void setDeletepm_deluid(String[] deletepm_deluid) {
		for (int i = 0; i < deletepm_deluid.length; i++) {
			this.deletepm_deluid.put(deletepm_deluid[i]);
		}
	}


	/**
	 * Appends like setDeletepm_deluid; the two arrays are filled independently.
	 */
	public void setDeletepm_pmid(String[] deletepm_pmid) {
		for (int i = 0; i < deletepm_pmid.length; i++) {
			this.deletepm_pmid.put(deletepm_pmid[i]);
		}
	}


	@Override
	public String requestResult() {
		return errcode;
	}

	@Override
	public String getMessage() {
		return errmsg;
	}

}
