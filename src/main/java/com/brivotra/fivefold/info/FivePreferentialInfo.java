/*
 * Requests a page of shops for a date and parses the data array directly into FiveShopMainInfo
 * objects. As in the filtered list request, setData reads the message from errmsg and sets
 * erroCode to 0 for any non-null response. The outcome therefore shows only in whether
 * fiveShopMainInfos was filled.
 */
package com.brivotra.fivefold.info;

import com.Tools.UtilTool.Util;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brivotra.app.URLApiInfo;
import com.brivotra.fivefold.entity.FiveShopMainInfo;
import com.brivotra.myhttp.MyHttpAbst;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FivePreferentialInfo extends MyHttpAbst {
	private String date;
	private String page;
	private String pagesize;
	private List<FiveShopMainInfo> fiveShopMainInfos;

	/**
	 * Argument order is page, pagesize, date. date has no getter or setter, so it cannot be
	 * changed after construction.
	 */
	public FivePreferentialInfo(String page, String pagesize, String date) {
		super();
		this.page = page;
		this.pagesize = pagesize;
		this.date = date;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.Five_HLEVEL;
	}

	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		try {
			map.put("page", page);
			map.put("pagesize", pagesize);
			map.put("date", date);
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
				errMsg = js.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// erroCode does not come from the response here; it is 0 even when data then fails to
			// parse.
			erroCode = 0;
			try {
				// data must be the array itself here. FiveListMainInfo, by contrast, reads an
				// object holding list and area.
				fiveShopMainInfos = gson.fromJson(js.getString("data"), new TypeToken<List<FiveShopMainInfo>>() {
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

}
