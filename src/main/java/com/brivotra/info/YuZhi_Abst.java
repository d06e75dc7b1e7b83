/*
 * Requests the checkreg value from URLApiInfo.checkReg and saves it in the app's SharedPreferences
 * under ContentData.SHARED_Reg for later reads. setData does both the parse and the save, so each
 * successful reply overwrites the stored value.
 */
package com.brivotra.info;

import android.content.SharedPreferences;

import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class YuZhi_Abst extends MyHttpAbst {
	/**
	 * 阈值
	 */
	private String checkreg;
 

	@Override
	public String getUrl() {
		return URLApiInfo.checkReg;
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			// The body contains only what Util.getStatisticalData adds to an empty object.
			jsonObject = Util.getStatisticalData(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonObject;
	}

	@Override
	public void setData(JSONObject jsonObject) {
		this.relust = jsonObject;
		if (jsonObject != null) {
			try {
				errMsg = jsonObject.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Unlike the other requests here, erroCode is set from StringUtils.JSONOK alone,
			// whatever its value on entry.
			if (!StringUtils.JSONOK(jsonObject)) {
				erroCode = 1;
			} else {
				erroCode = 0;
				try {
					// optString yields an empty string when checkreg is missing, and that empty
					// string is still saved.
					checkreg = jsonObject.optString("checkreg");
					// 阈值
					SharedPreferences.Editor edt = AppApplication.getInstance().shared.edit();
					edt.putString(ContentData.SHARED_Reg, checkreg);
					// commit writes synchronously on the calling thread and returns only once the
					// preference is stored.
					edt.commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public String getCheckreg() {
		return checkreg;
	}

	public void setCheckreg(String checkreg) {
		this.checkreg = checkreg;
	}

}
