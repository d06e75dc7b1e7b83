/*
 * Loads one page of forum threads from URLApiInfo.indexthread, passing pageNum as "page" plus the
 * statistical fields; a successful reply appends the "threadlist" entries to threadList and sets
 * isNextPage. The list grows across pages until dataClear resets it.
 */
package com.melmevio.index_mode.info;

import com.Tools.UtilTool.Util;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.melmevio.index_mode.entity.Threadlist_Bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Thread_Abst extends MyHttpAbst {

	public int pageNum = 0;
	public int allpage = 0;
	private List<Threadlist_Bean> threadList = new ArrayList<Threadlist_Bean>();
	public boolean isNextPage = false;

	@Override
	public String getUrl() {
		return URLApiInfo.indexthread;
	}

	@Override
	public JSONObject getParams() {
		JSONObject params = new JSONObject();
		try {
			params.put("page", pageNum);
			params = Util.getStatisticalData(params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Both branches end with an empty list; clear() also empties the instance returned earlier by
	 * getThreadList.
	 */
	public void dataClear() {
		if (StringUtils.isList(threadList)) {
			threadList = new ArrayList<Threadlist_Bean>();
		} else {
			threadList.clear();
		}
	}

	@Override
	public void setData(JSONObject jsonObject) {
		relust = jsonObject;
		if (jsonObject != null) {
			try {
				// A reply without "errmsg" is logged, errMsg keeps its previous value, and the
				// status check below still runs.
				errMsg = jsonObject.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (erroCode == 0) {
				if (!StringUtils.JSONOK(jsonObject)) {
					erroCode = 1;
				} else {
					erroCode = 0;

					try {
						allpage = jsonObject.optInt("total");
						// Example: pageNum 1 with total 3 gives isNextPage true; pageNum 3 gives
						// false, as does any reply without "total", which optInt reads as 0.
						if (pageNum >= allpage) {
							isNextPage = false;
						} else {
							isNextPage = true;
						}

						JSONArray threadlist = jsonObject
								.optJSONArray("threadlist");
						if (threadlist != null && threadlist.length() > 0) {
							for (int i = 0; i < threadlist.length(); i++) {
								Threadlist_Bean threadItem = gson.fromJson(
										threadlist.getJSONObject(i).toString(),
										Threadlist_Bean.class);
								threadList.add(threadItem);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
						// A failing item ends paging, while the items of this page added before it
						// remain.
						isNextPage = false;
					}
				}
			}
		}

	}

	public List<Threadlist_Bean> getThreadList() {
		return threadList;
	}

	public void setThreadList(List<Threadlist_Bean> threadList) {

		if (threadList != null) {
			// Stores a shallow copy; an argument that is not an ArrayList throws
			// ClassCastException, and null becomes an empty list.
			this.threadList = (List<Threadlist_Bean>) ((ArrayList<Threadlist_Bean>) threadList).clone();
		} else {
			this.threadList = new ArrayList<Threadlist_Bean>();
		}
	}
}
