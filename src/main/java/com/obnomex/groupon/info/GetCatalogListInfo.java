/*
 * Loads the filter catalog from GetCatalogList into a list of GrouponFilterItem. The request
 * carries only the two device values, so no setup call is needed before requestParams.
 * responseData logs the raw reply, then on code "0" clears and refills the list from the "res"
 * array; any other code stores msg instead. code and msg stay null until responseData has run.
 */
package com.obnomex.groupon.info;

import com.Tools.UtilTool.Util;
import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.obnomex.groupon.item.GrouponFilterItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCatalogListInfo implements Info {
	
	private String code;
	private String msg;
	private List<GrouponFilterItem> list = new ArrayList<GrouponFilterItem>();
	private Gson gson = new Gson();
	@Override
	public String requestUrl() {
		return ConstString.grouponIP +"mod=index&code=GetCatalogList";
	}

	@Override
	public JSONObject requestParams() {
		
		JSONObject json = new JSONObject();
		try {
			
			json.put("uniqueid", Util.getIMEI());
			json.put("mac_address", Util.getMacAddress());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return json;
	}

	@Override	
	public void responseData(JSONObject object) {
		// Logs the whole reply before parsing, so failing replies also reach the log.
		XYLog.i("GetCatalogListInfo", "responseData::::::::::"+object);
		try {
			code = object.getString("code");
			
			if ("0".equals(code)) {
				
				JSONArray jsonArray = object.getJSONArray("res");
				// Cleared before refilling, so the list mirrors only the latest successful reply.
				list.clear();
				for (int i = 0; i < jsonArray.length(); i++) {
					
					GrouponFilterItem item = gson.fromJson(jsonArray.getJSONObject(i).toString(), GrouponFilterItem.class);
					list.add(item);
				}
				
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

	public List<GrouponFilterItem> getList() {
		return list;
	}

}
