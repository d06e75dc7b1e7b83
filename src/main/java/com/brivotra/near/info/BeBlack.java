/*
 * Sends a blacklist request holding a tag and a target uid to URLApiInfo.near_beblack_Url and
 * records the server's errmsg and errcode. getParams itself puts no auth value, so the whole
 * request can be logged as built.
 */
package com.brivotra.near.info;

import android.util.Log;

import com.Tools.UtilTool.Util;
import com.pridaLio.XYLog;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONException;
import org.json.JSONObject;

public class BeBlack extends MyHttpAbst {

	/**
	 * 设置黑名单
	 */
	private String tag, uid;

	public BeBlack(String tag, String uid) {
		this.tag = tag;
		this.uid = uid;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.near_beblack_Url;
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("tag", tag);
			obj.put("uid", uid);
			obj = Util.getStatisticalData(obj);
			XYLog.i("NewreplyInfo  obj: " + obj.toString(), "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void setData(JSONObject jsonObject) {
		this.relust = jsonObject;
		Log.i("ccc", "relust====" + relust);
		if (jsonObject != null) {
			try {
				this.errMsg = jsonObject.getString("errmsg");
				this.erroCode = Integer.parseInt(jsonObject.getString("errcode"));
			} catch (JSONException e) {
				e.printStackTrace();

				// -1 is the fallback code when errmsg or errcode cannot be read.
				this.erroCode = -1;
			}

		}

	}

}
