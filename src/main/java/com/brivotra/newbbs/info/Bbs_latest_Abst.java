/*
 * Requests one page of a board's thread list, sorted by orderby and filtered by thread type, and
 * parses the reply into a growing thread list plus the board's thread-type tags. getParams sends
 * the board id, page, sort order, type id, board password, a fixed advert position and type, and
 * the login auth token when present, then passes the body through Util.getStatisticalData. setData
 * checks the error code, caps and records the page count, sets isNextPage, appends the page's
 * threads and collects the type tags into classList. setCheck empties both lists before the object
 * is reused for a fresh listing.
 */
package com.brivotra.newbbs.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.newbbs.bean.Bbs_classification_Bean;
import com.brivotra.newbbs.bean.Bbs_theme_Bean;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最新帖子列表
 */
public class Bbs_latest_Abst extends MyHttpAbst {

	private int fid;
	private int page;
	private String orderby;
	/** 主题分类ID */
	private int typeid;
	/**
	 * Page count from the last accepted reply, after the 500 cap in setData.
	 */
	private int pagecount;
	// 板块访问密码
	private String bbs_password;
	private ArrayList<Bbs_theme_Bean> themeList;// 主题列表
	private String Forumname;

	/**
	 * True while the returned page is below the capped pagecount; forced false when a reply is
	 * rejected.
	 */
	public boolean isNextPage = false;
	public int errcode;
	private int imagFlag;// 列表显示模式
	/** 板块分类标签 */
	private ArrayList<Bbs_classification_Bean> classList;

	public Bbs_latest_Abst(int page, int fid, String orderby, int typeid, String bbs_password) {
		super();
		this.fid = fid;
		this.page = page;
		this.orderby = orderby;
		this.typeid = typeid;
		this.bbs_password = bbs_password;
		themeList = new ArrayList<Bbs_theme_Bean>();
		classList = new ArrayList<Bbs_classification_Bean>();

	}

	// 检测
	public void setCheck() {
		// Each list is replaced when StringUtils.isList reports true and is cleared either way, so
		// both are empty afterwards; nothing else in this class clears classList.
		if (StringUtils.isList(themeList)) {
			themeList = new ArrayList<Bbs_theme_Bean>();
		}
		themeList.clear();
		if (StringUtils.isList(classList)) {
			classList = new ArrayList<Bbs_classification_Bean>();
		}
		classList.clear();
	}

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "forumdisplay&we=1";
	}

	@Override
	public JSONObject getParams() {
		JSONObject job = new JSONObject();
		try {
			if(AppApplication.getUserItem() != null&&AppApplication.getUserItem().getAuth() != null){
				job.put("auth", AppApplication.getUserItem().getAuth());
			}
			job.put("fid", fid);
			job.put("page", page);
			job.put("orderby", orderby);
			// The filter is always typeid, so typeid is sent with every request; positionid and
			// adverttype are fixed values from ConstString and a literal.
			job.put("filter", "typeid");
			job.put("typeid", typeid);
			job.put("pw", bbs_password);
			job.put("positionid", ConstString.AD_POSITIOPN_ID_BBSLIST);
			job.put("adverttype", 1);
			// Any exception above is only logged, so a partly filled object without statistics
			// data can still be returned.
			job =  Util.getStatisticalData(job);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return job;
	}

	@Override
	public void setData(JSONObject jsonObject) {
		// jsonObject must be non-null, since only JSONException is caught; a missing errmsg skips
		// the errcode read and leaves errcode at its earlier value, 0 on a new instance.
		relust = jsonObject;
		try {
			errMsg = jsonObject.getString("errmsg");
			errcode = jsonObject.getInt("errcode");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Codes 0, -550, 400 and 300 go on to parsing; any other code ends the call with
		// isNextPage false and errcode set to -1.
		if (errcode == 0 || -550 == errcode || 400 == errcode
				|| 300 == errcode) {// 表示请求成功
		} else {
			isNextPage = false;
			errcode = -1;
			return;
		}

		// Parsing further depends on the inherited erroCode field, not on the errcode just read.
		if (erroCode == 0) {
			try {
				imagFlag = jsonObject.optInt("isshowimage");// 列表显示模式
				pagecount = jsonObject.getInt("pagecount");
				// 获取的页码
				page = jsonObject.getInt("page");
				// 最多加载 500 页
				if (pagecount > 500)
					pagecount = 500;
				// Example: a reply with pagecount 800 is stored as 500, so page 499 gives
				// isNextPage true and page 500 gives false.
				if (page >= pagecount) {
					isNextPage = false;
				} else {
					isNextPage = true;
				}


				// Only page 1 clears themeList, so later pages append to earlier ones.
				if (page == 1) {
					themeList.clear();
				}

				JSONArray subtheme = jsonObject.getJSONArray("threadlist");// 主题列表
				// An empty bean comes before each page's threads, so page 1 with 20 threads leaves
				// 21 entries; here a missing threadlist throws before this bean is added.
				themeList.add(new Bbs_theme_Bean());
				for (int i = 0; i < subtheme.length(); i++) {
					Bbs_theme_Bean th = new Bbs_theme_Bean();
					// Every field read with getInt or getString is required; one missing field
					// ends parsing through the shared catch, so only the threads already added are
					// kept and the type tags below are not read.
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
					
					//判断是否有图
					th.setHasimageattachment(subtheme.getJSONObject(i).getInt("hasimageattachment"));
					th.setHaslock(subtheme.getJSONObject(i).getInt("haslock"));

					// 解析高亮颜色
					JSONObject color = subtheme.getJSONObject(i).optJSONObject("highlight");
					if (color == null || "".equals(color)) {

					} else {
						// Only a non-empty color array is converted with StringUtils.toHexEncoding
						// and stored; otherwise the bean's color stays unset.
						JSONArray secolor = color.optJSONArray("color");
						if (secolor != null && secolor.length() > 0) {
							th.setColor(StringUtils.toHexEncoding(secolor));
						}
					}

					// 获取主题分类类型
					th.setTypeName(subtheme.getJSONObject(i).optString("typename"));
					// 获取预览图列表
					JSONArray sortlist = subtheme.getJSONObject(i).optJSONArray("sortlist");
					// Each sortlist entry adds its thumb value, or an empty string when thumb is
					// absent, to the bean's preview list.
					if (sortlist != null && sortlist.length() > 0) {
						for (int j = 0; j < sortlist.length(); j++) {
							th.getSortList().add(sortlist.getJSONObject(j).optString("thumb"));
						}
					}
					themeList.add(th);
				}

				// 获取分类
				if (!jsonObject.isNull("threadtypes")) {
					JSONObject jb = jsonObject.getJSONObject("threadtypes");
					if (jb != null) {
						JSONArray arr = jb.optJSONArray("types");
						if (arr != null && arr.length() > 0) {
							for (int i = 0; i < arr.length(); i++) {
								Bbs_classification_Bean fication = new Bbs_classification_Bean();
								fication.setId(arr.getJSONObject(i).getInt("id"));
								fication.setName(arr.getJSONObject(i).getString("name"));
								classList.add(fication);
							}

						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	public int getPagecount() {
		return pagecount;
	}

	public void setPagecount(int pagecount) {
		this.pagecount = pagecount;
	}

	public String getForumname() {
		return Forumname;
	}

	public void setForumname(String forumname) {
		Forumname = forumname;
	}

	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public String getOrderby() {
		return orderby;
	}

	public void setOrderby(String orderby) {
		this.orderby = orderby;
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

	public ArrayList<Bbs_classification_Bean> getClassList() {
		return classList;
	}

	public void setClassList(ArrayList<Bbs_classification_Bean> classList) {
		this.classList = classList;
	}

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

	public int getImagFlag() {
		return imagFlag;
	}

	public void setImagFlag(int imagFlag) {
		this.imagFlag = imagFlag;
	}
}
