/*
 * Fetches one page of card purchase entries for a date. getParams sends page, date and the user's
 * sauth. setData stores msg and code, then parses the data field as a JSON array of CardBuyInfo
 * into buyInfos. setPage lets an instance be pointed at another page before getParams is called
 * again.
 */
package com.brivotra.fivefold.info;

import com.Tools.UtilTool.Util;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pridania.app.AppApplication;
import com.brivotra.app.URLApiInfo;
import com.brivotra.fivefold.entity.CardBuyInfo;
import com.brivotra.myhttp.MyHttpAbst;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopbuyInfo extends MyHttpAbst {

	private List<CardBuyInfo> buyInfos;
	private String page;
	private String date;

	public ShopbuyInfo(String page,String date) {
		this.page = page;
		this.date=date;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.SHOP_CASTINFO;
	}

	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		try {
			map.put("page", page);
			map.put("date", date);
			map.put("sauth", AppApplication.getsUserItem().getSauth());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Util.getStatisticalData(map);
	}

	public void setData(JSONObject js) {
		relust = js;
		if (js != null) {
			try {
				errMsg = js.getString("msg");
				// Integer.parseInt turns a code of "0" into 0; a non-numeric code throws
				// NumberFormatException, which this catch does not handle.
				erroCode = Integer.parseInt(js.getString("code"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// This is a separate try, so the list is still parsed when msg or code is missing. If
			// data is absent or malformed, buyInfos keeps its previous value, which is null on a
			// new instance.
			try {
				buyInfos = gson
						.fromJson(js.getString("data"),
								new TypeToken<List<CardBuyInfo>>() {
								}.getType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public List<CardBuyInfo> getBuyInfos() {
		return buyInfos;
	}

	public void setBuyInfos(List<CardBuyInfo> buyInfos) {
		this.buyInfos = buyInfos;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}
}
