/*
 * Fetches the group-buy account summary for the current user. requestParams sends only the user's
 * ttauth. responseData reads code, and on "0" maps the "res" object with Gson into a
 * GrouponUserItem; otherwise it keeps msg for getMessage.
 */
package com.obnomex.usecenter.info;

import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;
import com.obnomex.usecenter.item.GrouponUserItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGrouponAccountInfo implements Info {

	private String code;
	private String msg;
	private GrouponUserItem grouponUserItem;

	private String name;
	private String scores;
	private String money;
	private String vip;

	private Gson gson= new Gson();
	
	@Override
	public String requestUrl() {
		return ConstString.grouponIP + "mod=user&code=main";
	}

	@Override
	public JSONObject requestParams() {
		 
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("ttauth", AppApplication.getUserItem().getTtauth());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObject;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		try {
			code=jsonObject.getString("code");
			
			// Only "0" counts as success. If the reply lacks a key, the JSONException is caught
			// and grouponUserItem keeps its earlier value.
			if("0".equals(code)){
				JSONObject resObject = jsonObject.getJSONObject("res");
				 
				// Gson fills the item by matching the keys of "res" to the fields of
				// GrouponUserItem.
				grouponUserItem = gson.fromJson(resObject.toString(), GrouponUserItem.class);
				
			}else{
				msg=jsonObject.getString("msg");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getFromDb(JSONArray jsonArray) {
		
	}
	
	/**
	 * Null until a successful response has been parsed.
	 */
	public GrouponUserItem getGrouponUserItem() {
		return grouponUserItem;
	}

	public String getName() {
		return name;
	}

	public String getScores() {
		return scores;
	}

	public String getMoney() {
		return money;
	}

	public String getVip() {
		return vip;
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
	
}
