/*
 * Requests card details with no parameters of its own and parses the reply's data into a CardInfo,
 * read through getCardInfo after setData runs; it stays null until a reply parses.
 */
package com.brivotra.fivefold.info;

import com.Tools.UtilTool.Util;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brivotra.app.URLApiInfo;
import com.brivotra.fivefold.entity.CardInfo;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONException;
import org.json.JSONObject;

public class FivecardInfo extends MyHttpAbst {
	private CardInfo cardInfo;

	@Override
	public String getUrl() {
		return URLApiInfo.Five_CARDINFO;
	}

	@Override
	public JSONObject getParams() {
		// Nothing is put in; the empty object still goes through Util.getStatisticalData before
		// being returned.
		JSONObject map = new JSONObject();

		return Util.getStatisticalData(map);
	}

	@Override
	public void setData(JSONObject js) {
		relust = js;
		if (null != js) {
			try {
				errMsg = js.getString("msg");
				erroCode = Integer.parseInt(js.getString("code"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Parsed in its own try, so a missing msg or code does not stop it; a failed parse
			// leaves cardInfo unchanged.
			try {
				cardInfo = gson.fromJson(js.getString("data"), new TypeToken<CardInfo>() {
				}.getType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public CardInfo getCardInfo() {
		return cardInfo;
	}

	public void setCardInfo(CardInfo cardInfo) {
		this.cardInfo = cardInfo;
	}

}
