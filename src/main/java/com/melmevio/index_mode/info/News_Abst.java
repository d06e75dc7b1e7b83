/*
 * Requests one page of news, sending pageNum as "page" with the statistical fields, and on a
 * successful reply appends the returned items to newsList and decides whether another page exists.
 * Callers set pageNum before each request and call dataClear to start over.
 */
package com.melmevio.index_mode.info;

import com.Tools.UtilTool.Util;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.melmevio.index_mode.entity.Newslist_Bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class News_Abst extends MyHttpAbst {

	public int pageNum = 0;
	public int allpage = 0;
	private List<Newslist_Bean> newsList = new ArrayList<Newslist_Bean>();
	public boolean isNextPage = false;

	@Override
	public String getUrl() {
		return URLApiInfo.news;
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
	 * Either branch leaves an empty list; the clear() branch empties the current list in place,
	 * including the instance a caller got from getNewsList.
	 */
	public void dataClear() {
		if (StringUtils.isList(newsList)) {
			newsList = new ArrayList<Newslist_Bean>();
		} else {
			newsList.clear();
		}
	}

	@Override
	public void setData(JSONObject jsonObject) {
		relust = jsonObject;
		if (jsonObject != null) {
			try {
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
						// isNextPage is true only while pageNum is below "total": with total 5,
						// pageNum 4 gives true and pageNum 5 gives false; a missing total reads as
						// 0, so there is no next page.
						allpage = jsonObject.optInt("total");
						if (pageNum >= allpage) {
							isNextPage = false;
						} else {
							isNextPage = true;
						}

						JSONArray newslist = jsonObject
								.optJSONArray("newslist");
						if (newslist != null && newslist.length() > 0) {
							for (int i = 0; i < newslist.length(); i++) {
								Newslist_Bean newsItem = gson.fromJson(
										newslist.getJSONObject(i).toString(),
										Newslist_Bean.class);
								newsList.add(newsItem);
							}
						}

					} catch (Exception e) {
						// A parsing failure stops paging, but items added before the failure stay
						// in the list.
						e.printStackTrace();
						isNextPage = false;
					}
				}
			}
		}

	}

	public List<Newslist_Bean> getNewsList() {
		return newsList;
	}

	public void setNewsList(List<Newslist_Bean> newsList) {

		if (newsList != null) {
			// The argument must be an ArrayList or the cast throws ClassCastException; the shallow
			// copy keeps later changes to the caller's list out of this one.
			this.newsList = (List<Newslist_Bean>) ((ArrayList<Newslist_Bean>) newsList).clone();
		} else {
			this.newsList = new ArrayList<Newslist_Bean>();
		}
	}
}
