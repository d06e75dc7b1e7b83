/*
 * Sends a favorite action for one news item, identified by nid, along with the shared access_token
 * and the current user's uid. It keeps the reply's code and msg for requestResult and getMessage.
 */
package com.obnomex.usecenter.info;

import com.pridaLio.Api_android;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFavoriteActionInfo implements Info {

	private String code;
	private String msg;
	/**
	 * Stays 0 until setNid is called, and is sent as is.
	 */
	private int nid;
	
	@Override
	public String requestUrl() {
		return ConstString.NewsIP + "NewsFavoriteAction";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token", Api_android.access_token);
			jsonObject.put("uid", AppApplication.getUserItem().getUid());
			jsonObject.put("nid", nid);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObject;   
	}

	@Override
	public void responseData(JSONObject object) {
		try {
			// code is read first, so a reply without msg keeps the new code while msg keeps its
			// earlier value.
			code=object.getString("code");
			msg=object.getString("msg"); 
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void getFromDb(JSONArray jsonArray) {
		
	}
	
	@Override
	public String requestResult() {
		return code;
	}

	@Override
	public String getMessage() {
		return msg;
	}

	

	@Override
	public void setRequestResult(String result) {
	}
	
	public void setNid(int nid) {
		this.nid = nid;
	}
	
}
