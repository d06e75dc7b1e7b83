/*
 * Asks the friend endpoint (ac "friend", op "clear") to clear entries about another user. The
 * constructor argument is sent as fuid, while uid carries the logged-in user's own id. Statistics
 * are merged by Util.getStatisticalData and a copy without auth is logged. setData keeps only
 * relust, errMsg and erroCode, and names and auth change only through their setters.
 */
package com.brivotra.near.info;

import android.util.Log;

import com.Tools.UtilTool.Util;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.near.bean.GetNewFriendBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClearNewFriend extends MyHttpAbst {
	private List<GetNewFriendBean> names;

	private String auth, uid;

	/**
	 * The uid given here names the other party and goes out as fuid, not as uid.
	 */
	public ClearNewFriend(String uid) {
		this.uid = uid;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.near_wshinfo;
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();
		try {
			// uid and auth both come from the logged-in user held by AppApplication.
			obj.put("uid", AppApplication.getUserItem().getUid());
			obj.put("auth", AppApplication.getUserItem().getAuth());
			obj.put("fuid", uid);
			obj.put("ac", "friend");
			obj.put("op", "clear");
			obj = Util.getStatisticalData(obj);
			// 日志中不输出 auth
			JSONObject logged = new JSONObject(obj.toString());
			logged.remove("auth");
			XYLog.i("NewreplyInfo  obj: " + logged.toString(), "");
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

				// -1 marks a reply lacking errmsg or errcode.
				this.erroCode = -1;
			}

		}

	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public List<GetNewFriendBean> getNames() {
		return names;
	}

	public void setNames(List<GetNewFriendBean> names) {
		this.names = names;
	}

}
