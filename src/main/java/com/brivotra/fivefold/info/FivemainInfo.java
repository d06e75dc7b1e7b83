/*
 * Fetches the main page for a page value. The data object's user entry becomes a FiveUserInfo and
 * its shop_list array becomes a list of FiveMainShopInfo. Unlike most requests here, code is read
 * with getInt instead of being parsed from a string.
 */
package com.brivotra.fivefold.info;

import com.Tools.UtilTool.Util;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brivotra.app.URLApiInfo;
import com.brivotra.fivefold.entity.FiveMainShopInfo;
import com.brivotra.fivefold.entity.FiveUserInfo;
import com.brivotra.myhttp.MyHttpAbst;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FivemainInfo extends MyHttpAbst {
	private String page;
	private FiveUserInfo UserInfo;
	private List<FiveMainShopInfo> ShopInfos;

	public FivemainInfo(String page) {
		super();
		this.page = page;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.FiveMainInfo_URL;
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
		if (null != js) {
			try {
				errMsg = js.getString("msg");
				// msg is read first in the same try block, so a missing msg also skips reading
				// code and leaves erroCode as it was.
				erroCode = js.getInt("code");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// user is parsed before shop_list. A failure on user leaves ShopInfos unchanged, while
			// a failure on shop_list keeps the user already parsed.
			try {
				JSONObject object = js.getJSONObject("data");
				UserInfo = gson.fromJson(object.getString("user"), new TypeToken<FiveUserInfo>() {
				}.getType());

				ShopInfos = gson.fromJson(object.getString("shop_list"), new TypeToken<List<FiveMainShopInfo>>() {
				}.getType());

			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public FiveUserInfo getUserInfo() {
		return UserInfo;
	}

	public void setUserInfo(FiveUserInfo userInfo) {
		UserInfo = userInfo;
	}

	public List<FiveMainShopInfo> getShopInfos() {
		return ShopInfos;
	}

	public void setShopInfos(List<FiveMainShopInfo> shopInfos) {
		ShopInfos = shopInfos;
	}

}
