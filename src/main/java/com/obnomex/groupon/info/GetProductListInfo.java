/*
 * Fetches one page of products from GetProductList, filtered by catalog_flag, kw and sort. The
 * four setters must be called before requestParams; unset String fields are null and the page is
 * 0. responseData replaces the list with that page's GrouponProdectItem entries when code is "0".
 * A non-zero code leaves msg untouched.
 */
package com.obnomex.groupon.info;

import com.Tools.UtilTool.Util;
import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.obnomex.groupon.item.GrouponProdectItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetProductListInfo implements Info {
	
	private String code;
	private String msg;
	private List<GrouponProdectItem> list = new ArrayList<GrouponProdectItem>();
	private Gson gson = new Gson();
	
	private String catalog_flag;
	private String kw;
	private String sort;
	private int page;
	@Override
	public String requestUrl() {
		return ConstString.grouponIP +"mod=index&code=GetProductList";
	}

	@Override
	public JSONObject requestParams() {
		
		JSONObject json = new JSONObject();
		try {
			
			json.put("uniqueid", Util.getIMEI());
			json.put("mac_address", Util.getMacAddress());
			json.put("devices", "android");
			// org.json's put with a null value removes the key, so an unset catalog_flag, kw or
			// sort is left out of the request entirely.
			json.put("catalog_flag", catalog_flag);
			json.put("kw", kw);
			json.put("sort", sort);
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
				// Cleared before refilling, so the list holds only the latest page.
				list.clear();
				for (int i = 0; i < jsonArray.length(); i++) {
					
					GrouponProdectItem item = gson.fromJson(jsonArray.getJSONObject(i).toString(), GrouponProdectItem.class);
					list.add(item);
				}
				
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
		// msg is never assigned in this class, so this returns null.
		return msg;
	}

	@Override
	public void getFromDb(JSONArray cache) {

	}

	@Override
	public void setRequestResult(String response) {

	}

	public List<GrouponProdectItem> getList() {
		return list;
	}
	
	public void setCatalog_flag(String catalog_flag) {
		this.catalog_flag = catalog_flag;
	}

	public void setKw(String kw) {
		this.kw = kw;
	}
	
	public void setSort(String sort) {
		this.sort = sort;
	}
	
	public void setPage(int page) {
		this.page = page;
	}

}
