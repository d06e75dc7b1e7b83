/*
 * Sends a forum search and turns the reply into a paged list of theme beans. getParams builds the
 * body from the search text, the fixed submod "forum", auth and page, and getUrl names the
 * endpoint. setData stores the raw reply, sets the error fields, works out paging and appends the
 * parsed threads to themeList.
 */
package com.brivotra.newbbs.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.newbbs.bean.Bbs_theme_Bean;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bbs_search_Abst extends MyHttpAbst {

	private String srchText; // 搜索内容
	private String auth;
	private int page;
	public int total;// 总的条数
	public boolean isNextPage = false;// 标识是否下一页
	public int errcode;
	public int perpage;// 每页条数
	private int allPage; // 总的也面
	private String errmsg;
	private ArrayList<Bbs_theme_Bean> themeList;

	private int pagecount;
	private int fid;

	public Bbs_search_Abst(String srchtext, String auth, int page) {
		this.srchText = srchtext;
		this.auth = auth;
		this.page = page;
		themeList = new ArrayList<Bbs_theme_Bean>();
	}

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "search";
	}

	/**
	 * Either branch ends with the list empty; it is replaced by a new list only when
	 * StringUtils.isList reports true for it.
	 */
	public void setCheck() {
		if (StringUtils.isList(themeList)) {
			themeList = new ArrayList<Bbs_theme_Bean>();
		}
		themeList.clear();
	}

	@Override
	public JSONObject getParams() {

		JSONObject json = new JSONObject();
		try {
			json.put("srchtxt", srchText);
			json.put("submod", "forum");
			json.put("auth", auth);
			json.put("page", page);
			// The helper's result replaces json; on any exception the object built so far is still
			// returned.
			json = Util.getStatisticalData(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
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
			// On failure only erroCode changes; the public errcode and the private errmsg keep
			// their earlier values.
			if (!StringUtils.JSONOK(jsonObject)) {
				erroCode = 1;
			} else {

				erroCode = 0;
				errcode = erroCode;
				errmsg = errMsg;
				try {
					perpage = jsonObject.getInt("perpage");
					total = jsonObject.getInt("total");
					page = jsonObject.getInt("page");

					// Rounds up: total 45 and perpage 20 give 2 with remainder 5, so allPage is 3;
					// perpage must be non-zero here.
					allPage = total / perpage;
					if (total % perpage != 0) {
						allPage++;
					}
					pagecount = allPage;
					if (page >= pagecount) {
						isNextPage = false;
					} else {
						isNextPage = true;
					}
					// Page 1 starts a fresh list; later pages append to the earlier ones.
					if (page == 1) {
						themeList.clear();
					}
					// Each page adds one empty bean ahead of its threads, so the list grows by the
					// thread count plus one.
					themeList.add(new Bbs_theme_Bean());
					JSONArray subtheme = jsonObject
							.getJSONArray("threadlist");
					// getInt and getString throw on a missing field, so an incomplete thread ends
					// the loop there while threads already added stay in the list.
					for (int i = 0; i < subtheme.length(); i++) {
						Bbs_theme_Bean th = new Bbs_theme_Bean();
						th.setTid(subtheme.getJSONObject(i).getInt("tid"));
						th.setDisplayorder(subtheme.getJSONObject(i).getInt("displayorder"));
						th.setSubject(subtheme.getJSONObject(i).getString("subject"));
						th.setDateline(subtheme.getJSONObject(i).getString("dateline"));
						th.setReplies(subtheme.getJSONObject(i).getString("replies"));
						th.setFid(subtheme.getJSONObject(i).getInt("fid"));
						th.setAuthor(subtheme.getJSONObject(i).getString("author"));
						th.setViews(subtheme.getJSONObject(i).getString("views"));
						th.setAvatar(subtheme.getJSONObject(i).getString("avatar"));
						themeList.add(th);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public ArrayList<Bbs_theme_Bean> getThemeList() {
		return themeList;
	}

	public void setThemeList(ArrayList<Bbs_theme_Bean> bbs_bean_theme) {
		this.themeList = bbs_bean_theme;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getAllPage() {
		return allPage;
	}

	public void setAllPage(int allPage) {
		this.allPage = allPage;
	}

	public String getSrchText() {
		return srchText;
	}

	public void setSrchText(String srchText) {
		this.srchText = srchText;
	}

}
