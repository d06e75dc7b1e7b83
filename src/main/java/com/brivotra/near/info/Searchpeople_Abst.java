/*
 * Builds a paged username search request and accumulates the returned person entries across pages.
 * getParams sends the user's auth, fixed "friend"/"search" action keys, the current username and
 * page, then passes the object through Util.getStatisticalData. setData appends each parsed "list"
 * entry to nlist rather than replacing it, and records errmsg and errcode. nextPage is true only
 * when a response made the list grow. Callers set page themselves and should call clearList before
 * a new search so both the list and oldsize restart.
 */
package com.brivotra.near.info;

import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.near.bean.NearPersonListBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Searchpeople_Abst extends MyHttpAbst {

	private int page = 1;
	private String uname = "";
	private ArrayList<NearPersonListBean> nlist = new ArrayList<NearPersonListBean>();
	/**
	 * Size of nlist after the last response that added entries; setData compares against it to
	 * decide nextPage.
	 */
	private int oldsize = 0;
	private boolean nextPage = false;

	public void clearList() {
		nlist.clear();
		oldsize = 0;
	};

	@Override
	public String getUrl() {
		return URLApiInfo.near_wshinfo;
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("auth", AppApplication.getUserItem().getAuth());
			obj.put("ac", "friend");
			obj.put("op", "search");
			obj.put("username", uname);
			obj.put("page", page);

			obj = Util.getStatisticalData(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void setData(JSONObject jsonObject) {

		try {
			// Reset first, so an empty or failed response reports no further page.
			nextPage = false;

			JSONArray json = jsonObject.optJSONArray("list");
			// getString and getInt throw if the keys are absent; the catch below then sets
			// erroCode to 1 before any entry is added.
			errMsg = jsonObject.getString("errmsg");
			erroCode = jsonObject.getInt("errcode");
			if (json != null && json.length() > 0) {
				for (int i = 0; i < json.length(); i++) {

					NearPersonListBean guessGameItem = gson.fromJson(json.getJSONObject(i).toString(),
							NearPersonListBean.class);
					nlist.add(guessGameItem);
				}
			}

			// Example: oldsize 20 and the list now holds 35, so nextPage becomes true and oldsize
			// 35; a following empty page leaves 35 against 35, so nextPage stays false.
			if (oldsize < nlist.size()) {
				nextPage = true;
				oldsize = nlist.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse failure forces a nonzero code, even if errcode was already read as zero.
			erroCode = 1;
		}
	}

	public ArrayList<NearPersonListBean> getNlist() {
		return nlist;
	}

	public void setNlist(ArrayList<NearPersonListBean> nlist) {
		this.nlist = nlist;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public boolean isNextPage() {
		return nextPage;
	}

	public void setNextPage(boolean nextPage) {
		this.nextPage = nextPage;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

}
