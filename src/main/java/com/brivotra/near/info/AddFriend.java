/*
 * Builds a friend-action request for the endpoint at URLApiInfo.near_wshinfo and reads back its
 * status. getParams sends the target uid, the logged-in user's auth, ac "friend", the op chosen by
 * the caller and a note, then passes the object through Util.getStatisticalData. setData keeps the
 * reply in relust and copies errmsg and errcode. The names and auth fields are reached only
 * through their accessors and take no part in the request.
 */
package com.brivotra.near.info;

import android.util.Log;

import com.Tools.UtilTool.Util;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.near.bean.GetFriendBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFriend extends MyHttpAbst {

	private String uid;

	private String note;
	private String action;

	public AddFriend(String uid, String note, String action) {

		this.uid = uid;
		this.note = note;// 留言

		this.action = action;

	}

	@Override
	public String getUrl() {
		return URLApiInfo.near_wshinfo;
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("uid", uid);
			obj.put("auth", AppApplication.getUserItem().getAuth());
			obj.put("ac", "friend");
			obj.put("op", action);
			obj.put("note", note);
			// Util.getStatisticalData returns the object that is sent, so the reassignment keeps
			// whatever it adds.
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

				// -1 marks a reply missing errmsg or errcode; errMsg may already be set when
				// errcode is the missing one.
				this.erroCode = -1;
			}

		}

	}

	private List<GetFriendBean> names;

	private String auth;

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public List<GetFriendBean> getNames() {
		return names;
	}

	public void setNames(List<GetFriendBean> names) {
		this.names = names;
	}

}
