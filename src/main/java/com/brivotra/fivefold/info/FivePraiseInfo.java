/*
 * Sends a shop id as sid to the praise endpoint and keeps only the reply's msg and code, with no
 * payload parsed.
 */
package com.brivotra.fivefold.info;

import com.Tools.UtilTool.Util;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONException;
import org.json.JSONObject;

public class FivePraiseInfo extends MyHttpAbst {

	private String sid;

	public FivePraiseInfo(String sid) {
		super();
		this.sid = sid;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.SHOP_PRAISE;
	}

	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		try {
			map.put("sid", sid);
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
				// code is a string in the reply and is parsed to an int, for example "0" to 0. It
				// is skipped if msg is missing, because both reads share one try block.
				erroCode = Integer.parseInt(js.getString("code"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
