/*
 * Fetches two uid lists from URLApiInfo.near_black_Url, sending only the session auth plus
 * statistical data. setData turns the reply's "list" and "blacklist" arrays of objects into plain
 * lists of their uid strings, read through getList and getBlist. Parsing runs in a fixed order of
 * status, list and then blacklist.
 */
package com.brivotra.near.info;

import android.util.Log;

import com.Tools.UtilTool.Util;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBlack extends MyHttpAbst {
	/**
	 * 获取黑名单
	 */
	private List<String> list;
	private List<String> Blist;

	@Override
	public String getUrl() {
		return URLApiInfo.near_black_Url;
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("auth", AppApplication.getUserItem().getAuth());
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

				// A JSONException at any step sets erroCode to -1 and skips the later steps. For
				// example, a reply with a two-entry "list" and no "blacklist" leaves list with 2
				// uids, Blist with its previous value and erroCode at -1.
				JSONArray arraylist = jsonObject.getJSONArray("list");
				list = new ArrayList<String>();
				for (int i = 0; i < arraylist.length(); i++) {

					// Each element must be an object with a uid field, so
					// [{"uid":"7"},{"uid":"9"}] yields ["7","9"].
					list.add(arraylist.getJSONObject(i).getString("uid"));

				}
				JSONArray arrayblist = jsonObject.getJSONArray("blacklist");
				Blist = new ArrayList<String>();
				for (int i = 0; i < arrayblist.length(); i++) {

					Blist.add(arrayblist.getJSONObject(i).getString("uid"));

				}

			} catch (JSONException e) {
				e.printStackTrace();

				this.erroCode = -1;
			}

		}

	}

	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		this.list = list;
	}

	public List<String> getBlist() {
		return Blist;
	}

	public void setBlist(List<String> blist) {
		Blist = blist;
	}

}
