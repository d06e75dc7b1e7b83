/*
 * Requests the list of purchasable cards and parses the response's data array into BuyCardInfo
 * objects. It sends only an empty map through Util.getStatisticalData. setData reads msg and code
 * in one try block and the list in a second, so a missing msg or code does not stop the list from
 * being parsed.
 */
package com.brivotra.fivefold.info;

import com.Tools.UtilTool.Util;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brivotra.app.URLApiInfo;
import com.brivotra.fivefold.entity.BuyCardInfo;
import com.brivotra.myhttp.MyHttpAbst;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CardrightbuyCardInfo extends MyHttpAbst {

	private List<BuyCardInfo> buyInfos;

	@Override
	public String getUrl() {
		return URLApiInfo.CARD_BUYCARD;
	}

	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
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

			try {
				// data is taken as a string and handed to gson with a List<BuyCardInfo> type
				// token, so the element type survives erasure.
				buyInfos = gson.fromJson(js.getString("data"), new TypeToken<List<BuyCardInfo>>() {
				}.getType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public List<BuyCardInfo> getBuyInfos() {
		return buyInfos;
	}

	public void setBuyInfos(List<BuyCardInfo> buyInfos) {
		this.buyInfos = buyInfos;
	}

}
