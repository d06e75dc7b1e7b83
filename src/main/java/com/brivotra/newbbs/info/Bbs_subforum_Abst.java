/*
 * Requests the sub-forums of one forum and collects them into subList. getParams sends fid, the
 * forum password and, when a logged-in user with an auth string exists, that auth. setData reads
 * errcode from the reply, accepts only a fixed set of codes, then reads paging and appends one
 * bean per sub-forum.
 */
package com.brivotra.newbbs.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.newbbs.bean.Bbs_subforum_Bean;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bbs_subforum_Abst extends MyHttpAbst {

	public boolean isNextPage = false;
	public int errcode;
	private int fid;
	private String bbs_password;
	private int page;
	private ArrayList<Bbs_subforum_Bean> subList;
	public int pagecount;

	public Bbs_subforum_Abst(int fid, String pwd) {
		this.fid = fid;
		bbs_password = pwd;
		subList = new ArrayList<Bbs_subforum_Bean>();
	}

	/**
	 * Leaves subList empty in both branches; a new list is made only when StringUtils.isList
	 * reports true for it.
	 */
	public void setCheck() {
		if (StringUtils.isList(subList)) {
			subList = new ArrayList<Bbs_subforum_Bean>();
		}
		subList.clear();
	}

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "subforum";
	}

	@Override
	public JSONObject getParams() {

		JSONObject obj = new JSONObject();
		// Exceptions while building the body are swallowed without logging, and the partial object
		// is returned.
		try {
			if (AppApplication.getUserItem() != null
					&& AppApplication.getUserItem().getAuth() != null) {
				obj.put("auth", AppApplication.getUserItem().getAuth());
			}
			obj.put("fid", fid);
			obj.put("pw", bbs_password);
			obj = Util.getStatisticalData(obj);
			LogTools.printLog("url", "obj is:" + obj.toString());
		} catch (Exception e) {
		}
		return obj;
	}

	@Override
	public void setData(JSONObject jsonObject) {
		relust = jsonObject;

		try {
			errMsg = jsonObject.getString("errmsg");
			// If either field is missing the exception is printed and errcode keeps its prior
			// value, initially 0.
			errcode = jsonObject.getInt("errcode");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// Codes 0, -550, 400 and 300 go on to parsing; any other code is replaced by -1 and clears
		// isNextPage, so callers see one failure value.
		if (!(errcode == 0 || -550 == errcode || 400 == errcode || 300 == errcode)) {
			isNextPage = false;
			errcode = -1;
		} else {
			// Parsing also needs the inherited erroCode to be 0; this class never sets it.
			if (erroCode == 0) {
				try {

					// Paging errors are caught here on their own, so a reply without pagecount or
					// page still fills the list.
					try {
						pagecount = jsonObject.getInt("pagecount");
						page = jsonObject.getInt("page");
						if (page >= pagecount) {
							isNextPage = false;
						} else {
							isNextPage = true;
						}
						if (page == 1) {
							subList.clear();
						}
					} catch (Exception e) {

						e.printStackTrace();
					}
					// An empty bean precedes each reply's sub-forum entries in the list.
					Bbs_subforum_Bean be1 = new Bbs_subforum_Bean();
					subList.add(be1);
					JSONArray forum = jsonObject.getJSONArray("sublist");
					for (int i = 0; i < forum.length(); i++) {
						Bbs_subforum_Bean b = new Bbs_subforum_Bean();
						b.setFid(forum.getJSONObject(i).getInt("fid"));
						b.setName(forum.getJSONObject(i).getString("name"));
						b.setTodayposts(forum.getJSONObject(i).getString("todayposts"));
						b.setIcon(forum.getJSONObject(i).getString("icon"));
						subList.add(b);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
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

	public ArrayList<Bbs_subforum_Bean> getSubList() {
		return subList;
	}

	public void setSubList(ArrayList<Bbs_subforum_Bean> bbs_bean_theme) {
		this.subList = bbs_bean_theme;
	}

	public String getBbs_password() {
		return bbs_password;
	}

	public void setBbs_password(String bbs_password) {
		this.bbs_password = bbs_password;
	}

}
