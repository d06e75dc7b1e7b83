/*
 * Requests the details for one product id from GetProductInfo and deserializes the "res" value
 * with Gson into a GrouponProdectDetailsItem. setId must run before requestParams, which sends the
 * id with the two device values and a fixed "devices" value of "android". code starts empty rather
 * than null, and msg starts with a failure text.
 */
package com.obnomex.groupon.info;

import com.Tools.UtilTool.Util;
import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.obnomex.groupon.item.GrouponProdectDetailsItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetProductInfoInfo implements Info {
	

	private String code = "";
	/**
	 * This default text is what getMessage returns when the reply never sets msg, for example if
	 * parsing stops before the failure branch reads it.
	 */
	private String msg = "请求失败!";
	private GrouponProdectDetailsItem grouponProdectDetailsItems;
	private Gson gson = new Gson();
	private int id;
	@Override
	public String requestUrl() {
		return ConstString.grouponIP +"mod=index&code=GetProductInfo";
	}

	@Override
	public JSONObject requestParams() {
		
		JSONObject json = new JSONObject();
		try {
			
			json.put("uniqueid", Util.getIMEI());
			json.put("mac_address", Util.getMacAddress());
			json.put("devices", "android");
			json.put("id", id);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return json;
	}

	@Override
	public void responseData(JSONObject object) {
		
		XYLog.i("GetProductInfoInfo", "responseData::::::::::::::"+object);
		
		try {
			code = object.getString("code");
			
			if ("0".equals(code)) {
				
				// getString("res") yields the object as JSON text that Gson parses directly; a
				// missing "res" throws and leaves the details item unchanged.
				grouponProdectDetailsItems = gson.fromJson(object.getString("res"), GrouponProdectDetailsItem.class);
				
				XYLog.i("GetProductInfo", "grouponProdectDetailsItems::::::::::"+grouponProdectDetailsItems);
				
			}else {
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

	/**
	 * Null until a reply with code "0" has been parsed.
	 */
	public GrouponProdectDetailsItem getGrouponProdectDetailsItems() {
		return grouponProdectDetailsItems;
	}
	
	public void setId(int id) {
		this.id = id;
	}
}
