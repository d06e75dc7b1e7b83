/*
 * Builds a request with sid and date for URLApiInfo.FiveListInfo_URL and turns the JSON reply into
 * a FiveShopInfo. setData keeps the raw reply, reads msg and code, then parses data with the
 * shared gson. getShopInfos returns null until a reply has parsed.
 */
package com.brivotra.fivefold.info;

import com.Tools.UtilTool.Util;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brivotra.app.URLApiInfo;
import com.brivotra.fivefold.entity.FiveShopInfo;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONException;
import org.json.JSONObject;

public class FiveListInfo extends MyHttpAbst {

	private String sid;
	private String date;
	private FiveShopInfo ShopInfos;

	public FiveListInfo(String sid, String date) {
		super();
		this.sid = sid;
		this.date = date;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.FiveListInfo_URL;
	}

	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		try {
			map.put("sid", sid);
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
				errMsg = js.getString("msg");
				// msg and code share one try, so a missing msg also skips reading code; a
				// non-numeric code throws NumberFormatException, which this catch does not handle.
				erroCode = Integer.parseInt(js.getString("code"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A separate try lets data be parsed even when msg or code is absent; if parsing
			// fails, ShopInfos keeps its earlier value.
			try {
				ShopInfos = gson.fromJson(js.getString("data"), new TypeToken<FiveShopInfo>() {
				}.getType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public FiveShopInfo getShopInfos() {
		return ShopInfos;
	}

	public void setShopInfos(FiveShopInfo shopInfos) {
		ShopInfos = shopInfos;
	}

}
