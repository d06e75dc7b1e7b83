/*
 * Submits real name, sex, age and tel, all as strings, to the open endpoint, and keeps only msg
 * and code from the reply.
 */
package com.brivotra.fivefold.info;

import com.Tools.UtilTool.Util;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONException;
import org.json.JSONObject;

public class FiveopenInfo extends MyHttpAbst {

	private String realname;
	private String sex;
	private String age;
	private String tel;

	/**
	 * Argument order is realname, sex, age, tel. The class has no getters, so these values leave
	 * it only through getParams.
	 */
	public FiveopenInfo(String realname, String sex, String age, String tel) {
		super();
		this.realname = realname;
		this.sex = sex;
		this.age = age;
		this.tel = tel;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.Five_OPEN;
	}

	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		try {
			map.put("realname", realname);
			map.put("sex", sex);
			map.put("age", age);
			map.put("tel", tel);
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
				// Runs only after msg was found; without msg, erroCode keeps its previous value.
				erroCode = Integer.parseInt(js.getString("code"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
