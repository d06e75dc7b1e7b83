/*
 * Builds the request that reports a download of one app, identified by the app_id given at
 * construction, and reads back only whether the server accepted it. getParams sends a device
 * descriptor plus app_id, and setData turns the reply into erroCode and errMsg.
 */
package com.melmevio.find_mode.info;

import com.Tools.UtilTool.Util;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.melmevio.TeamUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DownCount_Abst extends MyHttpAbst {

	private String app_id;
	
	public DownCount_Abst(String app_id){
		this.app_id = app_id;
	}
	
	@Override
	public String getUrl() {
		return "http://sdk1.sample-host.example/find_api/home/click/download";
	}

	@Override
	public JSONObject getParams() {

		JSONObject jsonObject = new JSONObject();
		try {
			// If building the device descriptor throws, the catch below returns the object without
			// app_id or the statistical data.
			jsonObject.put("ua", TeamUtils.getDeviceIdentifyParam(TeamUtils.getPhoneInfo(), "_&"));
			jsonObject.put("app_id", app_id);
			jsonObject = Util.getStatisticalData(jsonObject);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void setData(JSONObject jsonObject) {

		this.relust = jsonObject;
		if (jsonObject == null) {
			return;
		}

		try {
			errMsg = jsonObject.getString("errmsg");
		} catch (JSONException e1) {

			e1.printStackTrace();
		}
		if (this.erroCode != 0) {
			return;
		}

		if (!StringUtils.JSONOK(jsonObject)) {
			this.erroCode = 1;
		} else {
			this.erroCode = 0;
			//没有做任何处理
		}

	}



}
