/*
 * Fetches one page of card purchase records, sending the page value through
 * Util.getStatisticalData. setData keeps the raw response and reads msg and code. It then takes
 * save_money and the list array from the data object, turning the list into CardBuyInfo objects
 * with gson.
 */
package com.brivotra.fivefold.info;

import com.Tools.UtilTool.Util;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brivotra.app.URLApiInfo;
import com.brivotra.fivefold.entity.CardBuyInfo;
import com.brivotra.myhttp.MyHttpAbst;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CardrightbuyInfo extends MyHttpAbst {

	private List<CardBuyInfo> buyInfos;
	private String save_money;
	private String page;

	/**
	 * page stays a string and is sent unchanged; calling setPage before the request changes what
	 * getParams sends.
	 */
	public CardrightbuyInfo(String page) {
		super();
		this.page = page;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.CARD_BUY;
	}

	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		try {
			map.put("page", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Util.getStatisticalData(map);
	}

	@Override
	public void setData(JSONObject js) {
		relust = js;
		if (js != null) {
			try {
				errMsg = js.getString("msg");
				erroCode = Integer.parseInt(js.getString("code"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// save_money is read before list, so a missing save_money leaves buyInfos unchanged. A
			// list that gson cannot read still leaves save_money filled.
			try {
				JSONObject json = js.getJSONObject("data");
				save_money = json.getString("save_money");
				buyInfos = gson.fromJson(json.getString("list"), new TypeToken<List<CardBuyInfo>>() {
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

	public String getSave_money() {
		return save_money;
	}

	public void setSave_money(String save_money) {
		this.save_money = save_money;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

}
