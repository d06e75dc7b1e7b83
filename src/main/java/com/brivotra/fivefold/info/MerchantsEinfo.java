/*
 * Sends a username and password to the Five_LOGIN endpoint and parses the reply into a
 * MerchantsInfo. Unlike the other requests here, its params carry no sauth. setData keeps the
 * server's code as a string in code instead of parsing it into erroCode.
 */
package com.brivotra.fivefold.info;

import com.Tools.UtilTool.Util;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brivotra.app.URLApiInfo;
import com.brivotra.fivefold.entity.MerchantsInfo;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantsEinfo extends MyHttpAbst {

	private MerchantsInfo info;
	private String username;
	private String password;
	private String code;

	public MerchantsEinfo(String username, String password) {
		this.username = username;
		this.password = password;
	}


	public String getUrl() {
		return URLApiInfo.Five_LOGIN;
	}

	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		try {
			map.put("username", username);
			map.put("password", password);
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
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// erroCode becomes 0 for every non-null response, whatever its code field holds, so
			// the server's status is only available through getCode.
			erroCode = 0; // 成功
			// code and info share one try: if "code" is absent, info is not parsed, but if data
			// fails to parse, code is still kept.
			try {
				code = js.getString("code");
				// Gson converts the data field's text into a MerchantsInfo, with the TypeToken
				// supplying the target type.
				info = gson.fromJson(js.getString("data"),
						new TypeToken<MerchantsInfo>() {
						}.getType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public MerchantsInfo getInfo() {
		return info;
	}

	public void setInfo(MerchantsInfo info) {
		this.info = info;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}


}
