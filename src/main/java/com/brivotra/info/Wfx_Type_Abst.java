/*
 * Requests the category list from URLApiInfo.getsharecat and keeps it as HeaderBean objects for
 * getPs. The request body is only what Util.getStatisticalData supplies, and setData fills ps from
 * the reply's list field.
 */
package com.brivotra.info;

import com.Tools.UtilTool.Util;
import com.google.gson.reflect.TypeToken;
import com.brivotra.app.URLApiInfo;
import com.brivotra.entity.HeaderBean;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 玩发现分类
 * 
 * 
 */
public class Wfx_Type_Abst extends MyHttpAbst {
	private List<HeaderBean> ps;

	public Wfx_Type_Abst() {
	}

	@Override
	public String getUrl() {
		return URLApiInfo.getsharecat;
	}

	@Override
	public JSONObject getParams() {
		JSONObject params = new JSONObject();
		try {
			// Starts from an empty object, so the body holds only the fields this call adds.
			params = Util.getStatisticalData(params);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return params;
	}

	@Override
	public void setData(JSONObject js) {
		this.relust = js;
		if (js != null) {
			try {
				errMsg = js.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Parsing runs only if erroCode is already 0; a reply failing StringUtils.JSONOK sets
			// it to 1.
			if (erroCode == 0) {
				if (!StringUtils.JSONOK(js))
					erroCode = 1;
				else {
					erroCode = 0;
					try {
						// A parse failure is printed, and ps keeps its previous value.
						ps = gson
								.fromJson(
										js.getString("list"),
										new TypeToken<List<HeaderBean>>() {
										}.getType());

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public List<HeaderBean> getPs() {
		return ps;
	}

	public void setPs(List<HeaderBean> ps) {
		this.ps = ps;
	}

}
