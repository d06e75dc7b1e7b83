/*
 * Loads the current user's friend list from URLApiInfo.near_getFriend_Url with do "friend" and
 * view "me". setData first reads the status together with a "num" string kept as newNum. It then
 * maps the "list" array to GetFriendBean objects through Gson. The two parse blocks are
 * independent, so a failure in one does not stop the other.
 */
package com.brivotra.near.info;

import android.util.Log;

import com.Tools.UtilTool.Util;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.near.bean.GetFriendBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NearGetFriend extends MyHttpAbst {

	private List<GetFriendBean> names;

	private String uid, newNum;

	private String auth;
	
	public NearGetFriend(String uid,String auth){
	}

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

	@Override
	public String getUrl() {
		return URLApiInfo.near_getFriend_Url;
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();
		try {
			// uid and auth are taken from the logged-in user held by AppApplication.
			obj.put("uid", AppApplication.getUserItem().getUid());
			obj.put("auth", AppApplication.getUserItem().getAuth());
			obj.put("do", "friend");
			obj.put("view", "me");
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
				// num is read before errcode, so a reply without num sets erroCode to -1 and
				// errcode is never read, even when present.
				this.newNum = jsonObject.getString("num");
				this.erroCode = Integer.parseInt(jsonObject.getString("errcode"));
			} catch (JSONException e) {
				e.printStackTrace();

				this.erroCode = -1;
			}
			
			// This block runs even after the status block has failed, so names can be filled while
			// erroCode is -1.
			try {
				// gson comes from MyHttpAbst, and the TypeToken keeps the element type; if parsing
				// fails, names keeps its previous value.
				names = gson.fromJson(
						jsonObject.getJSONArray("list").toString(),
						new TypeToken<List<GetFriendBean>>() {
						}.getType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * newNum is the reply's "num" text and stays null until a reply carrying it has been parsed.
	 */
	public String getNewNum() {
		return newNum;
	}

	public void setNewNum(String newNum) {
		this.newNum = newNum;
	}
}
