/*
 * Loads the data for a landing screen from GetTuanCenter: two optional groups of four advert slots
 * each, plus a catalog list. responseData reads "res" and fills the four top slots from
 * "mocuzindextop" and the four center slots from "mocuzindexcenter", each only when that object
 * exists. It then rebuilds catalogItems from the required "catalog" array. Each advert getter
 * returns null until its group has been parsed. Only device values are sent, so no setup call is
 * needed before requestParams.
 */
package com.obnomex.groupon.info;

import com.Tools.UtilTool.Util;
import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.obnomex.groupon.item.GrouponCatalogItem;
import com.obnomex.groupon.item.GrouponIndexAdvertItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTuanCenterInfo implements Info {
	
	private String code;
	private String msg;
	
	/**
	 * The same list instance is reused across replies and refilled in place by responseData.
	 */
	private ArrayList<GrouponCatalogItem> catalogItems = new ArrayList<GrouponCatalogItem>();
	/**
	 * The top group reads the keys "adl", "adrt", "adcb" and "adrb", in that order, into these
	 * four fields.
	 */
	private GrouponIndexAdvertItem adTopLeft;
	private GrouponIndexAdvertItem adTopRightTop;
	private GrouponIndexAdvertItem adTopCenterButtom;
	private GrouponIndexAdvertItem adTopRightButtom;
	
	/**
	 * The center group reads "adlt", "adlb", "adcb" and "adr"; "adcb" also appears in the top
	 * group but is read from a different parent object.
	 */
	private GrouponIndexAdvertItem adCenterLeftTop;
	private GrouponIndexAdvertItem adCenterLeftButtom;
	private GrouponIndexAdvertItem adCenterCenterButtom;
	private GrouponIndexAdvertItem adCenterRight;
	
	private Gson gson = new Gson();
	@Override
	public String requestUrl() {
		return ConstString.grouponIP +"mod=index&code=GetTuanCenter";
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
		
		XYLog.i("GetTuanCenterInfo", "responseData:::::::::::::::"+object);
		
		try {
			code = object.getString("code");
			
			if ("0".equals(code)) {
				
				JSONObject jsonObject = object.getJSONObject("res");
				
				// optJSONObject returns null when the group is absent, which leaves the four top
				// fields at their earlier values (null at first). Inside a present group each slot
				// key is required: a missing one throws and skips the remaining slots, the center
				// group and the catalog.
				JSONObject mocuzindextopObject = jsonObject.optJSONObject("mocuzindextop");//顶部广告
				if (mocuzindextopObject != null) {
					adTopLeft = gson.fromJson(mocuzindextopObject.getJSONObject("adl").toString(), GrouponIndexAdvertItem.class);
					adTopRightTop = gson.fromJson(mocuzindextopObject.getJSONObject("adrt").toString(), GrouponIndexAdvertItem.class);
					adTopCenterButtom = gson.fromJson(mocuzindextopObject.getJSONObject("adcb").toString(), GrouponIndexAdvertItem.class);
					adTopRightButtom = gson.fromJson(mocuzindextopObject.getJSONObject("adrb").toString(), GrouponIndexAdvertItem.class);
				}
				
				// The same rule holds here: an absent group is skipped, but a present group that
				// lacks any of its four keys aborts the rest of parsing.
				JSONObject mocuzindexcenterObject = jsonObject.optJSONObject("mocuzindexcenter");//中间的广告
				if (mocuzindexcenterObject != null) {
					
					adCenterLeftTop = gson.fromJson(mocuzindexcenterObject.getJSONObject("adlt").toString(), GrouponIndexAdvertItem.class);
					adCenterLeftButtom = gson.fromJson(mocuzindexcenterObject.getJSONObject("adlb").toString(), GrouponIndexAdvertItem.class);
					adCenterCenterButtom = gson.fromJson(mocuzindexcenterObject.getJSONObject("adcb").toString(), GrouponIndexAdvertItem.class);
					adCenterRight = gson.fromJson(mocuzindexcenterObject.getJSONObject("adr").toString(), GrouponIndexAdvertItem.class);
				}

				// getJSONArray throws when "catalog" is missing, after the advert fields have
				// already been updated.
				JSONArray jsonArray = jsonObject.getJSONArray("catalog");
				// Cleared before refilling, so an empty "catalog" array leaves no catalog items.
				catalogItems.clear();
				for (int i = 0; i < jsonArray.length(); i++) {
					
					GrouponCatalogItem item = gson.fromJson(jsonArray.getJSONObject(i).toString(), GrouponCatalogItem.class);
					catalogItems.add(item);
				}
				
				
			}else {
				// On failure the advert fields and catalogItems keep the values from the last
				// successful reply.
				msg = object.getString("msg");
			}
			
		} catch (JSONException e) {
			// code is assigned before parsing, so requestResult can return "0" even when parsing
			// stopped partway through.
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

	public ArrayList<GrouponCatalogItem> getCatalogItems() {
		return catalogItems;
	}

	public GrouponIndexAdvertItem getAdTopLeft() {
		return adTopLeft;
	}

	public GrouponIndexAdvertItem getAdTopRightTop() {
		return adTopRightTop;
	}

	public GrouponIndexAdvertItem getAdTopCenterButtom() {
		return adTopCenterButtom;
	}

	public GrouponIndexAdvertItem getAdTopRightButtom() {
		return adTopRightButtom;
	}

	public GrouponIndexAdvertItem getAdCenterLeftTop() {
		return adCenterLeftTop;
	}

	public GrouponIndexAdvertItem getAdCenterLeftButtom() {
		return adCenterLeftButtom;
	}

	public GrouponIndexAdvertItem getAdCenterCenterButtom() {
		return adCenterCenterButtom;
	}

	public GrouponIndexAdvertItem getAdCenterRight() {
		return adCenterRight;
	}

}
