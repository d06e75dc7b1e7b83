/*
 * Fetches one page of comments for an item id from GetCommentList. setId and setPage must be
 * called before requestParams, which sends them with the two device values; both are sent as 0
 * otherwise. On code "0", responseData replaces commentItems with that page's entries, so the list
 * never accumulates pages, and other codes set msg.
 */
package com.obnomex.groupon.info;

import com.Tools.UtilTool.Util;
import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.obnomex.groupon.item.GrouponCommentItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCommentListInfo implements Info {
	

	private String code;
	private String msg;
	private ArrayList<GrouponCommentItem> commentItems = new ArrayList<GrouponCommentItem>();
	private Gson gson = new Gson();
	private int id;
	private int page;
	@Override
	public String requestUrl() {
		return ConstString.grouponIP +"mod=index&code=GetCommentList";
	}

	@Override
	public JSONObject requestParams() {
		
		JSONObject json = new JSONObject();
		try {
			
			json.put("uniqueid", Util.getIMEI());
			json.put("mac_address", Util.getMacAddress());
			json.put("id", id);
			json.put("page", page);
			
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
				// Because the list is cleared here, a caller showing several pages must copy the
				// items out before the next reply is parsed.
				commentItems.clear();
				for (int i = 0; i < jsonArray.length(); i++) {
					
					GrouponCommentItem item = gson.fromJson(jsonArray.getJSONObject(i).toString(), GrouponCommentItem.class);
					commentItems.add(item);
				}
				
			}else {
				// On failure commentItems still holds the previously loaded page.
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

	public ArrayList<GrouponCommentItem> getCommentItems() {
		return commentItems;
	}
	
	public void setId(int id) {
		this.id = id;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
