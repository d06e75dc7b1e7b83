/*
 * Runs a paged forum search by text and auth, and gathers the matching threads across pages.
 * Callers set srchtxt, auth and pageNum before each request. getParams sends these with submod
 * "forum". setData appends the parsed threadlist to sectionList and sets isNextPage from the
 * reply's total and perpage. Results pile up from page to page, so call dataClear before a new
 * search.
 */
package com.melmevio.bbs_mode.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.melmevio.bbs_mode.entity.SectionListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Thread search of the forum
 */
public class Search_Abst extends MyHttpAbst {
	/**
	 * Sent as "page" exactly as it is. Nothing in this class moves it forward, so the caller must
	 * raise it between pages.
	 */
	public int pageNum = 0;
	public boolean isNextPage = false;

	private String srchtxt;
	private String auth;

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "search";
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("srchtxt", srchtxt);
			jsonObject.put("submod", "forum");
			jsonObject.put("auth", auth);
			jsonObject.put("page", pageNum);
			jsonObject = Util.getStatisticalData(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	private ArrayList<SectionListBean> sectionList = new ArrayList<SectionListBean>();

	public void dataClear() {
		if (StringUtils.isList(sectionList))
			sectionList = new ArrayList<SectionListBean>();
		else
			sectionList.clear();
	}

	@Override
	public void setData(JSONObject relust) {
		this.relust = relust;
		if (relust != null) {
			try {
				errMsg = relust.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (erroCode == 0) {
				if (!StringUtils.JSONOK(relust)) {
					erroCode = 1;
				} else {
					erroCode = 0;
					try {
						int total = relust.optInt("total");
						int perpage = relust.optInt("perpage");
						// Page count by rounding up: total 45 with perpage 20 gives (45 + 19) / 20
						// = 3. A missing or zero perpage gives 0 pages.
						int allpage = perpage > 0 ? (total + perpage - 1) / perpage : 0;
						// With 3 pages, pageNum 2 leaves isNextPage true and pageNum 3 or more
						// sets it false. A page count of 0 always ends paging.
						if (pageNum >= allpage)
							isNextPage = false;
						else
							isNextPage = true;
						JSONArray array = relust.optJSONArray("threadlist");
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								SectionListBean bean = gson.fromJson(array.getJSONObject(i).toString(), SectionListBean.class);
								sectionList.add(bean);
							}
						}
					} catch (Exception e) {
						// A parse error sets isNextPage to false. Threads added before the error
						// stay in sectionList.
						e.printStackTrace();
						isNextPage = false;
					}
				}
			}
		}
	}

	public List<SectionListBean> getThreadList() {
		return sectionList;
	}

	public void setSrchtxt(String srchtxt) {
		this.srchtxt = srchtxt;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}
}
