/*
 * Requests one page of a board's digest threads and parses the reply into a growing thread list.
 * getParams builds the body from the board id, page and board password, adds the login auth token
 * when the user has one, and passes it through Util.getStatisticalData; getUrl names the
 * forumdisplay endpoint. setData then reads the error code, page count and thread array, and
 * updates page, pagecount and isNextPage for the caller's next request. setCheck empties themeList
 * before the object is reused.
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

/**
 * 板块帖子列表(精华)
 */
public class Bbs_essence_Abst extends MyHttpAbst {

	private int fid;
	private int page;
	private String filter;
	private int digest;
	/**
	 * Total page count from the last accepted reply; it is public, so it is read directly as well
	 * as through getPagecount.
	 */
	public int pagecount;
	// 板块访问密码
	private String bbs_password;
	private ArrayList<Bbs_theme_Bean> themeList;// 主题列表
	/**
	 * True while the last accepted reply's page is below pagecount; forced false whenever setData
	 * rejects a reply.
	 */
	public boolean isNextPage = false;
	public int errcode;
	private int imagFlag;// 列表显示模式

	public Bbs_essence_Abst(int page, int fid, String bbs_password) {
		super();
		this.fid = fid;
		this.page = page;
		this.bbs_password = bbs_password;
		themeList = new ArrayList<Bbs_theme_Bean>();
	}

	// 检测
	public void setCheck() {
		// The list is replaced when StringUtils.isList reports true and is cleared either way, so
		// themeList is always empty after this call.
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
			if(AppApplication.getUserItem() != null&&AppApplication.getUserItem().getAuth() != null){
				json.put("auth", AppApplication.getUserItem().getAuth());
			}
			json.put("fid", fid);
			json.put("page", page);
			// These two entries are fixed literals, so every request asks for the digest listing
			// whatever the filter and digest fields hold.
			json.put("filter", "digest");
			json.put("digest", "1");
			json.put("pw", bbs_password);
			// Any exception above is only logged, so a partly filled object without statistics
			// data can still be returned.
			json =  Util.getStatisticalData(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public void setData(JSONObject jsonObject) {
		// jsonObject must be non-null, because the catch below only covers JSONException.
		relust = jsonObject;
		try {
			// errmsg is read first; if it is missing, the exception skips the errcode read, so
			// errcode keeps its earlier value (0 on a new instance) and the reply is treated as
			// accepted.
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
				// Example: page 3 with pagecount 3 gives isNextPage false; page 2 of 3 gives true.
				if (page >= pagecount) {
					isNextPage = false;
				} else {
					isNextPage = true;
				}

				// Only page 1 clears the list, so later pages append to what earlier pages added.
				if (page == 1) {
					themeList.clear();
				}

				// Each parsed page adds one empty bean ahead of its threads: page 1 with 20
				// threads leaves 21 entries, and page 2 with 20 more leaves 42, with the second
				// empty bean at index 21.
				themeList.add(new Bbs_theme_Bean());

				// Every field read with getInt or getString is required; one missing field throws,
				// and the single catch stops the loop, keeping only the threads added before it.
				JSONArray subtheme = jsonObject.getJSONArray("threadlist");// 主题列表

				for (int i = 0; i < subtheme.length(); i++) {
					Bbs_theme_Bean th = new Bbs_theme_Bean();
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

					// 判断是否有图
					th.setHasimageattachment(subtheme.getJSONObject(i).getInt("hasimageattachment"));
					
					th.setHaslock(subtheme.getJSONObject(i).getInt("haslock"));
					
					// 解析高亮颜色
					JSONObject color = subtheme.getJSONObject(i).optJSONObject("highlight");
					if (color == null || "".equals(color)) {

					} else {
						// Only a non-empty color array is converted with StringUtils.toHexEncoding
						// and stored on the bean; otherwise the bean's color stays unset.
						JSONArray secolor = color.optJSONArray("color");
						if (secolor != null && secolor.length() > 0) {
							th.setColor(StringUtils.toHexEncoding(secolor));
						}
					}

					// 获取主题分类类型
					th.setTypeName(subtheme.getJSONObject(i).optString("typename"));
					// 获取预览图列表
					JSONArray sortlist = subtheme.getJSONObject(i).optJSONArray("sortlist");
					// Each sortlist entry adds its thumb value to the bean's preview list, or an
					// empty string through optString when thumb is absent.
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

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public int getDigest() {
		return digest;
	}

	public void setDigest(int digest) {
		this.digest = digest;
	}

	public int getImagFlag() {
		return imagFlag;
	}

	public void setImagFlag(int imagFlag) {
		this.imagFlag = imagFlag;
	}

}
