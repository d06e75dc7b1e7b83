/*
 * Fetches the delivery methods for a pid and aid pair from the expresslist endpoint. setPid and
 * setAid must be called before requestParams, which sends both with the user's ttauth and two
 * device values. responseData rebuilds the list with Gson when code is "0" and otherwise stores
 * msg. getList always returns the same list instance, so its contents change whenever responseData
 * runs again.
 */
package com.obnomex.groupon.info;

import com.Tools.UtilTool.Util;
import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;
import com.obnomex.groupon.item.DeliveryMethodItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取商品物流列表
 */
public class ExpressListInfo implements Info {
	
	private String code;
	private String msg;
	/**
	 * pid and aid default to 0 and are sent as 0 if their setters are never called.
	 */
	private int pid;
	private int aid;

	private Gson gson = new Gson();
	private ArrayList<DeliveryMethodItem> list = new ArrayList<DeliveryMethodItem>();
	@Override
	public String requestUrl() {
		return ConstString.grouponIP +"mod=order&code=expresslist";
	}

	@Override
	public JSONObject requestParams() {
		
		JSONObject json = new JSONObject();
		try {
			
			json.put("ttauth", AppApplication.getUserItem().getTtauth());
			json.put("uniqueid", Util.getIMEI());
			json.put("mac_address", Util.getMacAddress());
			json.put("pid", pid);
			json.put("aid", aid);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return json;
	}

	@Override
	public void responseData(JSONObject object) {

		try {
			code = object.getString("code");
			
			if ("0".equals(code)) {
				JSONArray jsonArray = object.getJSONArray("res");
				// Cleared first so each successful reply replaces the earlier methods; an empty
				// "res" array leaves the list empty.
				list.clear();
				for (int i = 0; i < jsonArray.length(); i++) {
					DeliveryMethodItem item = gson.fromJson(jsonArray.getJSONObject(i).toString(), DeliveryMethodItem.class);
					list.add(item);
				}
				
			}else {
				// On failure only msg changes, and the list keeps the items from the previous
				// successful reply.
				msg = object.getString("msg");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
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
	public void getFromDb(JSONArray cache) {

	}

	@Override
	public void setRequestResult(String response) {

	}

	public ArrayList<DeliveryMethodItem> getList() {
		return list;
	}
	
	public void setPid(int pid) {
		this.pid = pid;
	}
	
	public void setAid(int aid) {
		this.aid = aid;
	}

}
