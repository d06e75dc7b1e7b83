/*
 * Reports the device's coordinates to URLApiInfo.updateLocation under type "coordinate". It sends
 * the logged-in user's uid as a number and latitude and longitude as strings. setData keeps the
 * reply and its errmsg, then sets erroCode to 0 when StringUtils.JSONOK accepts the reply and to 1
 * otherwise.
 */
package com.brivotra.near.info;

import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Location_Abst extends MyHttpAbst {
	private double latitude;
	private double longitude;

	public Location_Abst(double latitude, double longitude) {
		super();
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.updateLocation;
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", "coordinate");
			// uid goes out as an int, so the stored uid text has to parse as a whole number.
			jsonObject.put("uid", Integer.parseInt(AppApplication
					.getUserItem().getUid()));
			// Appending "" sends each coordinate as its Double.toString text, so 31.2 is sent as
			// "31.2".
			jsonObject.put("latitude", latitude + "");
			jsonObject.put("longitude", longitude + "");
			jsonObject = Util.getStatisticalData(jsonObject);
			LogTools.printLog("JSONObject is:" + jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void setData(JSONObject jsonObject) {
		this.relust = jsonObject;
		// On a null reply, erroCode keeps whatever value it had before.
		if (jsonObject != null) {//非空
			try {
				errMsg = jsonObject.getString("errmsg");
			} catch (JSONException e) {
				// A missing errmsg is printed and ignored, and erroCode is still decided by the
				// JSONOK check below.
				e.printStackTrace();
			}
			if (!StringUtils.JSONOK(jsonObject))
          	{			this.erroCode = 1;
				
			}else{
				try {
					this.erroCode = 0;
				}catch (Exception e) {
					e.printStackTrace();
					this.erroCode = 1;
				}
			}
		}

	}

}
