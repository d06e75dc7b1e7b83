/*
 * Requests one user's profile from URLApiInfo.near_ibs_gotye with type "profile", the logged-in
 * uid and the user_uid of the person to view. user_uid must be set through setUser_uid before
 * getParams runs. setData parses the reply's "list" object into myBean when erroCode is 0 and
 * StringUtils.JSONOK accepts the reply.
 */
package com.brivotra.near.info;

import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.near.bean.NearPersonListBean;
import com.brivotra.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NearPerson_Abst extends MyHttpAbst {

	private String user_uid;

	/**
	 * myBean starts as an empty bean, so callers get an object even before a reply arrives or when
	 * parsing fails.
	 */
	private NearPersonListBean myBean = new NearPersonListBean();

	@Override
	public String getUrl() {
		return URLApiInfo.near_ibs_gotye;
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", "profile");
			jsonObject.put("uid", "" + AppApplication.getUserItem().getUid());
			// A null user_uid leaves the key out, since JSONObject.put with a null value removes
			// the name.
			jsonObject.put("user_uid", user_uid);
			jsonObject = Util.getStatisticalData(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void setData(JSONObject jsonObject) {
		this.relust = jsonObject;
		if (jsonObject != null) {
			try {
				this.errMsg = jsonObject.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// erroCode is tested before this method assigns it, so a non-zero code from earlier
			// skips parsing.
			if (erroCode == 0) {
				if (!StringUtils.JSONOK(jsonObject)) {
					this.erroCode = 1;
				} else {
					this.erroCode = 0;
					try {
						// Here "list" is a single object, not an array, and a parse failure keeps
						// the previous myBean.
						JSONObject result = jsonObject
								.getJSONObject("list");
						myBean = gson.fromJson(result.toString(),
								NearPersonListBean.class);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}

		}

	}

	public String getUser_uid() {
		return user_uid;
	}

	public void setUser_uid(String user_uid) {
		this.user_uid = user_uid;
	}

	public NearPersonListBean getMyBean() {
		return myBean;
	}

	public void setMyBean(NearPersonListBean myBean) {
		this.myBean = myBean;
	}

}
