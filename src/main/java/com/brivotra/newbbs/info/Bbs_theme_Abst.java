/*
 * Loads one page of threads for a forum, along with its thread categories and a set of adverts.
 * getParams sends fid, page, sort order, the category filter, the forum password, the advert
 * position and type, and the user's auth when one exists. setData reads the reply with opt
 * accessors, so missing fields become 0 or empty strings instead of throwing. It fills themeList
 * and classList and appends adverts to the static Bbs_theme_Acty.adList, which this class only
 * adds to.
 */
package com.brivotra.newbbs.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.newbbs.acty.Bbs_theme_Acty;
import com.brivotra.newbbs.bean.Bbs_ad_Bean;
import com.brivotra.newbbs.bean.Bbs_classification_Bean;
import com.brivotra.newbbs.bean.Bbs_theme_Bean;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bbs_theme_Abst extends MyHttpAbst {

	public boolean isNextPage = false;// 标识是否下一页
	public int errcode;
	private int fid;// 板块Id
	private int page;// 页数
	private String orderby;// 排序
	private ArrayList<Bbs_classification_Bean> classList;// 分类
	private ArrayList<Bbs_theme_Bean> themeList;
	private int typeid;// 分类id
	private String bbs_password;// 版块密码

	private int pagecount;// 总

	private int imagFlag;// 是否显示小图

	public Bbs_theme_Abst(int pageindex, int fid, String orderby, int typeid,
			String pasw) {
		this.fid = fid;
		page = pageindex;
		this.orderby = orderby;
		this.typeid = typeid;
		bbs_password = pasw;
		themeList = new ArrayList<Bbs_theme_Bean>();
		classList = new ArrayList<Bbs_classification_Bean>();
	}

	/**
	 * Empties both themeList and classList; each is replaced by a new list only when
	 * StringUtils.isList reports true for it.
	 */
	public void setCheck() {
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
			if (AppApplication.getUserItem() != null
					&& AppApplication.getUserItem().getAuth() != null) {
				job.put("auth", AppApplication.getUserItem().getAuth());
			}
			job.put("fid", fid);
			job.put("page", page);
			job.put("orderby", orderby);
			job.put("filter", "typeid");
			job.put("typeid", typeid);
			job.put("pw", bbs_password);
			job.put("positionid", ConstString.AD_POSITIOPN_ID_BBSLIST);
			job.put("adverttype", 1);
			// The helper's result replaces job; any exception is printed and the object built so
			// far is returned.
			job = Util.getStatisticalData(job);
			LogTools.printLog("param is:" + job.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return job;
	}

	@Override
	public void setData(JSONObject jsonObject) {
		relust = jsonObject;

		try {
			errMsg = jsonObject.optString("errmsg");
			// optInt gives 0 when errcode is absent, so a reply without one takes the success
			// path.
			errcode = jsonObject.optInt("errcode");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Only 0, -550, 400 and 300 proceed; any other code becomes -1 and clears isNextPage.
		if (!(errcode == 0 || -550 == errcode || 400 == errcode || 300 == errcode)) {
			isNextPage = false;
			errcode = -1;
		} else {
			// Parsing also requires the inherited erroCode to be 0, which this class never sets.
			if (erroCode == 0) {
				try {

					// isshowimage
					imagFlag = jsonObject.optInt("isshowimage");

					// Missing paging fields read as 0, and page 0 against pagecount 0 yields no
					// next page.
					pagecount = jsonObject.optInt("pagecount");
					page = jsonObject.optInt("page");

					// 最多翻到第 500 页
					if (pagecount > 500) {
						pagecount = 500;
					}
					// With pagecount 620 capped to 500, page 3 leaves a next page and page 500
					// does not.
					if (page >= pagecount) {
						isNextPage = false;
					} else {
						isNextPage = true;
					}
					// Only themeList restarts on page 1; classList keeps growing across replies
					// until setCheck empties it.
					if (page == 1) {
						themeList.clear();
					}

					// Advert errors are caught here, so a missing or malformed advert block does
					// not stop thread parsing.
					try {
						JSONObject jad = jsonObject.getJSONObject("advert");
						JSONArray object = jad.getJSONArray("result");
						for (int i = 0; i < object.length(); i++) {
							Bbs_ad_Bean avertBean = new Bbs_ad_Bean();
							avertBean.setImage(object.getJSONObject(i).optString("image"));
							avertBean.setAd_id(object.getJSONObject(i).optInt("ad_id"));
							avertBean.setSource("");
							avertBean.setTypename(object.getJSONObject(i).optString("typename"));
							avertBean.setTypedata(object.getJSONObject(i).optJSONObject("typedata"));
							avertBean.setTitle(object.getJSONObject(i).optString("title"));
							// The list is a static field of the activity class, so adverts from
							// every reply land in one shared list.
							Bbs_theme_Acty.adList.add(avertBean);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// getJSONArray still throws when threadlist is absent, which skips the rest of
					// parsing, categories included.
					JSONArray subtheme = jsonObject.getJSONArray("threadlist");
					// An empty bean heads each reply's threads in the list.
					Bbs_theme_Bean firstBean = new Bbs_theme_Bean();
					themeList.add(firstBean);
					for (int i = 0; i < subtheme.length(); i++) {
						Bbs_theme_Bean th = new Bbs_theme_Bean();
						th.setTid(subtheme.getJSONObject(i).optInt("tid"));
						th.setDisplayorder(subtheme.getJSONObject(i).optInt("displayorder"));
						th.setShowcommendicon(subtheme.getJSONObject(i).optInt("showcommendicon"));
						th.setSubject(subtheme.getJSONObject(i).optString("subject"));
						th.setDateline(subtheme.getJSONObject(i).optString("dateline"));
						th.setTypehtml(subtheme.getJSONObject(i).optString("typehtml"));
						th.setReplies(subtheme.getJSONObject(i).optString("replies"));
						th.setFid(subtheme.getJSONObject(i).optInt("fid"));
						th.setAuthor(subtheme.getJSONObject(i).optString("author"));
						th.setAvatar(subtheme.getJSONObject(i).optString("avatar"));
						th.setViews(subtheme.getJSONObject(i).optString("views"));
						th.setHasimageattachment(subtheme.getJSONObject(i).optInt("hasimageattachment"));
						th.setHaslock(subtheme.getJSONObject(i).optInt("haslock"));
						// A highlight object with a non-empty color array is passed to
						// StringUtils.toHexEncoding and the result stored as the colour; otherwise
						// the colour is left unset.
						JSONObject color = subtheme.getJSONObject(i).optJSONObject("highlight");
						if (color != null && !"".equals(color)) {
							JSONArray secolor = color.optJSONArray("color");
							if (secolor != null && secolor.length() > 0) {
								th.setColor(StringUtils.toHexEncoding(secolor));
							}
						}
						th.setTypeName(subtheme.getJSONObject(i).optString("typename"));
						// Each sortlist entry contributes its thumb string to the bean's sort
						// list, in reply order.
						JSONArray sortlist = subtheme.getJSONObject(i).optJSONArray("sortlist");
						if (sortlist != null && sortlist.length() > 0) {
							for (int j = 0; j < sortlist.length(); j++) {
								th.getSortList().add(sortlist.getJSONObject(j).optString("thumb"));
							}
						}
						themeList.add(th);
					}

					// isNull is true for both an absent key and a JSON null, so either skips
					// categories; the types array itself is required once threadtypes is present.
					if (!jsonObject.isNull("threadtypes")) {
						JSONObject jb = jsonObject.getJSONObject("threadtypes");
						if (jb != null) {
							JSONArray arr = jb.getJSONArray("types");
							for (int i = 0; i < arr.length(); i++) {
								Bbs_classification_Bean fication = new Bbs_classification_Bean();
								fication.setId(arr.getJSONObject(i).optInt("id"));
								fication.setName(arr.getJSONObject(i).optString("name"));
								classList.add(fication);
							}
						}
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
