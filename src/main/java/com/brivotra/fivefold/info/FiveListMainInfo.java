/*
 * Requests a page of shop summaries filtered by order, category, level and area. It sends all six
 * constructor values as strings and parses the response's data object into a shop list and an area
 * list. setData reads the message from errmsg rather than msg, and sets erroCode to 0 for any
 * non-null response. page, pagesize, order and category can be changed through setters before the
 * parameters are built.
 */
package com.brivotra.fivefold.info;

import com.Tools.UtilTool.Util;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brivotra.app.URLApiInfo;
import com.brivotra.fivefold.entity.FiveShopMainInfo;
import com.brivotra.fivefold.entity.ShopinfoArea;
import com.brivotra.myhttp.MyHttpAbst;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FiveListMainInfo extends MyHttpAbst {

	private String page;
	private String pagesize;
	private String order;
	private String category;
	private List<FiveShopMainInfo> fiveShopMainInfos;
	private List<ShopinfoArea> ares;
	private String area_id;
	private String level;

	/**
	 * Argument order is page, pagesize, order, category, level, area_id. getParams puts them in a
	 * different order, which does not matter because JSONObject keys are looked up by name.
	 */
	public FiveListMainInfo(String page, String pagesize, String order, String category, String level, String area_id) {
		super();
		this.page = page;
		this.pagesize = pagesize;
		this.order = order;
		this.category = category;
		this.level = level;
		this.area_id = area_id;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.Five_GETLIST;
	}

	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		try {
			map.put("page", page);
			map.put("pagesize", pagesize);
			map.put("order", order);
			map.put("level", level);
			map.put("category", category);
			map.put("area_id", area_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Util.getStatisticalData(map);
	}

	@Override
	public void setData(JSONObject js) {
		relust = js;
		if (null != js) {
			try {
				// This endpoint's message key is errmsg, so a response carrying only msg leaves
				// errMsg as it was.
				errMsg = js.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			erroCode = 0;
			try {
				// js1 and js2 hold the same data object. list is parsed first, so a missing or
				// unreadable list skips the area parse and leaves ares unchanged.
				JSONObject js1 = js.getJSONObject("data");
				JSONObject js2 = js.getJSONObject("data");
				fiveShopMainInfos = gson.fromJson(js1.getString("list"), new TypeToken<List<FiveShopMainInfo>>() {
				}.getType());
				ares = gson.fromJson(js2.getString("area"), new TypeToken<List<ShopinfoArea>>() {
				}.getType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public List<FiveShopMainInfo> getFiveShopMainInfos() {
		return fiveShopMainInfos;
	}

	public void setFiveShopMainInfos(List<FiveShopMainInfo> fiveShopMainInfos) {
		this.fiveShopMainInfos = fiveShopMainInfos;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getPagesize() {
		return pagesize;
	}

	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getCatetory() {
		return category;
	}

	public void setCatetory(String category) {
		this.category = category;
	}

	public List<ShopinfoArea> getAres() {
		return ares;
	}

	public void setAres(List<ShopinfoArea> ares) {
		this.ares = ares;
	}

}
