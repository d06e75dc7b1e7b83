/*
 * Sends an activation code and reads back an expiry time. getParams puts the code under key code
 * and returns whatever Util.getStatisticalData makes of that map. setData keeps the whole response
 * in relust, then copies msg, code, and the data object's end_time and end_timestamp into fields.
 */
package com.brivotra.fivefold.info;

import com.Tools.UtilTool.Util;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONException;
import org.json.JSONObject;

public class ActCardInfo extends MyHttpAbst {

	private String code;
	private String end_time;
	private String end_timestamp;

	public ActCardInfo(String code) {
		super();
		this.code = code;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.SHOP_ACTCODE;
	}

	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		try {
			map.put("code", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Util.getStatisticalData(map);
	}

	@Override
	public void setData(JSONObject js) {
		relust = js;
		if (null != js) {

			// All four reads share one try block, so a missing key stops the reads after it: with
			// no code key, end_time and end_timestamp keep their old values.
			try {
				errMsg = js.getString("msg");
				// code arrives as a string and is parsed, so "0" gives erroCode 0.
				erroCode = Integer.parseInt(js.getString("code"));
				end_time = js.getJSONObject("data").getString("end_time");
				end_timestamp = js.getJSONObject("data").getString("end_timestamp");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getEnd_timestamp() {
		return end_timestamp;
	}

	public void setEnd_timestamp(String end_timestamp) {
		this.end_timestamp = end_timestamp;
	}

}
