/*
 * Loads the pinned threads of a forum one page at a time into themeList. It uses the same
 * forumdisplay endpoint as the ordinary thread list but sends a literal stickymode of 1, not the
 * stickymode field, together with fid, page, the forum password and the user's auth when one
 * exists. setData checks errcode against a fixed set of codes, works out whether a next page
 * exists and parses each thread into a bean.
 */
package com.brivotra.newbbs.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.newbbs.bean.Bbs_theme_Bean;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bbs_top_Abst extends MyHttpAbst {

	public boolean isNextPage = false;// 标识是否下一页
	public int errcode;
	private int fid;// 板块Id
	private int page;// 页数
	private int stickymode;// 置顶模式
	private ArrayList<Bbs_theme_Bean> themeList;
	private String bbs_password;// 版块密码

	private int pagecount;// 总

	private int imagFlag;// 是否显示小图

	public Bbs_top_Abst(int pageindex, int fid, String pasw) {
		this.fid = fid;
		page = pageindex;
		bbs_password = pasw;
		themeList = new ArrayList<Bbs_theme_Bean>();
	}

	/**
	 * Leaves themeList empty; a new list is made only when StringUtils.isList reports true for it.
	 */
	public void setCheck() {
		if (StringUtils.isList(themeList)) {
			themeList = new ArrayList<Bbs_theme_Bean>();
		}
		themeList.clear();
	}

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "forumdisplay&we=1";
	}

	@Override
	public JSONObject getParams() {
		JSONObject json = new JSONObject();
		try {
			if (AppApplication.getUserItem() != null
					&& AppApplication.getUserItem().getAuth() != null) {
				json.put("auth", AppApplication.getUserItem().getAuth());
			}
			json.put("fid", fid);
			json.put("page", page);
			json.put("stickymode", 1);
			json.put("pw", bbs_password);
			// The helper's result replaces json; on any exception the partial object is returned.
			json = Util.getStatisticalData(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public void setData(JSONObject jsonObject) {
		relust = jsonObject;

		try {
			errMsg = jsonObject.getString("errmsg");
			// If either field is missing the exception is printed and errcode keeps its prior
			// value.
			errcode = jsonObject.getInt("errcode");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Only 0, -550, 400 and 300 proceed; any other code becomes -1 and clears isNextPage.
		if (!(errcode == 0 || -550 == errcode || 400 == errcode || 300 == errcode)) {
			isNextPage = false;
			errcode = -1;
		} else {
			// Parsing also needs the inherited erroCode to be 0, which this class never sets.
			if (erroCode == 0) {
				try {

					// isshowimage
					imagFlag = jsonObject.optInt("isshowimage");
					// Unlike the display flag, these use getInt, so a reply without pagecount or
					// page ends parsing before the list is touched.
					pagecount = jsonObject.getInt("pagecount");
					page = jsonObject.getInt("page");
					// For pagecount 4, page 3 leaves a next page and page 4 does not; no upper cap
					// is applied here.
					if (page >= pagecount) {
						isNextPage = false;
					} else {
						isNextPage = true;
					}
					// Page 1 starts a fresh list; later pages append.
					if (page == 1) {
						themeList.clear();
					}
					// An empty bean heads each reply's threads in the list.
					Bbs_theme_Bean firstBean = new Bbs_theme_Bean();
					themeList.add(firstBean);
					JSONArray subtheme = jsonObject.getJSONArray("threadlist");
					for (int i = 0; i < subtheme.length(); i++) {
						Bbs_theme_Bean th = new Bbs_theme_Bean();
						// The core fields use getInt and getString, so a thread missing one
						// throws, ending the loop there with earlier threads kept.
						th.setTid(subtheme.getJSONObject(i).getInt("tid"));
						th.setDisplayorder(subtheme.getJSONObject(i).getInt("displayorder"));
						th.setShowcommendicon(subtheme.getJSONObject(i).getInt("showcommendicon"));
						th.setSubject(subtheme.getJSONObject(i).getString("subject"));
						th.setDateline(subtheme.getJSONObject(i).getString("dateline"));
						th.setTypehtml(subtheme.getJSONObject(i).getString("typehtml"));
						th.setReplies(subtheme.getJSONObject(i).getString("replies"));
						th.setFid(subtheme.getJSONObject(i).getInt("fid"));
						th.setAuthor(subtheme.getJSONObject(i).getString("author"));
						th.setAvatar(subtheme.getJSONObject(i).getString("avatar"));
						th.setViews(subtheme.getJSONObject(i).getString("views"));
						th.setHasimageattachment(subtheme.getJSONObject(i).getInt("hasimageattachment"));
						th.setHaslock(subtheme.getJSONObject(i).getInt("haslock"));

						// Highlight, type name and sort list use opt accessors and may be absent
						// without error.
						JSONObject color = subtheme.getJSONObject(i).optJSONObject("highlight");
						if (color != null && !"".equals(color)) {
							JSONArray secolor = color.optJSONArray("color");
							if (secolor != null && secolor.length() > 0) {
								th.setColor(StringUtils.toHexEncoding(secolor));
							}
						}
						th.setTypeName(subtheme.getJSONObject(i).optString("typename"));
						JSONArray sortlist = subtheme.getJSONObject(i).optJSONArray("sortlist");
						if (sortlist != null && sortlist.length() > 0) {
							for (int j = 0; j < sortlist.length(); j++) {
								th.getSortList().add(sortlist.getJSONObject(j).optString("thumb"));
							}
						}
						themeList.add(th);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

	}

	public int getPagecount() {
		return pagecount;
	}

	public void setPagecount(int pagecount) {
		this.pagecount = pagecount;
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

	public String getBbs_password() {
		return bbs_password;
	}

	public void setBbs_password(String bbs_password) {
		this.bbs_password = bbs_password;
	}

	public int getStickymode() {
		return stickymode;
	}

	public void setStickymode(int stickymode) {
		this.stickymode = stickymode;
	}

	public int getImagFlag() {
		return imagFlag;
	}

	public void setImagFlag(int imagFlag) {
		this.imagFlag = imagFlag;
	}

}
