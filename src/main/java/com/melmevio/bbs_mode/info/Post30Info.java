package com.melmevio.bbs_mode.info;

import com.Tools.UtilTool.Util;
import com.brivotra.info.NewPostInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Option list (optionlist) of a classification: the forum_post call of NewPostInfo asked by sortid
 */
public class Post30Info extends NewPostInfo {

	private String sortid;

	public Post30Info(String sortid) {
		// The meaning of 0 belongs to NewPostInfo; this call only adds its own sortid parameter.
		super(0);
		this.sortid = sortid;
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("sortid", sortid);
			// The returned object replaces obj, so the sortid travels inside whatever
			// getStatisticalData hands back.
			obj = Util.getStatisticalData(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
}
