/*
 * Submits profile edits to URLApiInfo.near_wshinfo with ac "profile" and profilesubmit "yes". It
 * sends sightml, gender and affectivestatus from the given UserItem, along with that item's birth
 * date split into year, month and day. auth comes from the logged-in user rather than from the
 * given item. This request skips Util.getStatisticalData, and setData does not store relust.
 */
package com.brivotra.near.info;

import com.pridania.app.AppApplication;
import com.obnomex.usecenter.item.UserItem;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NearwshInfo_Abst extends MyHttpAbst {
	
	private UserItem useritem=new UserItem();
	
	
	public NearwshInfo_Abst(UserItem useritem) {
		super();
		this.useritem = useritem;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.near_wshinfo;
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("auth",
					AppApplication.getUserItem().getAuth());
			jsonObject.put("ac", "profile");
			jsonObject.put("profilesubmit", "yes");
			
			jsonObject.put("sightml", useritem.getSightml());
			jsonObject.put("gender", useritem.getGender());
			jsonObject.put("affectivestatus", useritem.getAffectivestatus());
			// birth is split on "-", so "1990-05-12" gives birthyear "1990", birthmonth "05" and
			// birthday "12".
			if (!StringUtils.isEmpty(useritem.getBirth())) {
				String[] str  = useritem.getBirth().split("-");
				jsonObject.put("birthyear", str[0]);
				jsonObject.put("birthmonth", str[1]);
				jsonObject.put("birthday", str[2]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void setData(JSONObject jsonObject) {
		if (jsonObject != null) {// 非空
			// When JSONOK fails, erroCode becomes 1. On success only errMsg is read, and erroCode
			// keeps its earlier value.
			if (!StringUtils.JSONOK(jsonObject)) {
				this.erroCode = 1;

			} else {
				try {
					this.errMsg =jsonObject.getString("errmsg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
