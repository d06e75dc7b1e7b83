/*
 * Fetches a user's threads page by page from the "space" endpoint. Each "threadlist" entry is
 * mapped by Gson into a MyPostsBean and appended to list. nextPage becomes true only when a reply
 * grows list past oldSize. clearList resets the list, oldSize and page together, so it fully
 * restarts paging.
 */
package com.brivotra.info;

import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.brivotra.entity.MyPostsBean;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的帖子
 */

public class PersonInfoPosts_Abst extends MyHttpAbst {
	private int page = 1;// 当前页
	private ArrayList<MyPostsBean> list = new ArrayList<>();
	private Gson gson = new Gson();
	private boolean nextPage = false;
	/**
	 * Size of list after the last reply that grew it, used to tell whether a reply added anything.
	 */
	private int oldSize = 0;
	/**
	 * When StringUtils.isEmpty accepts this value, getParams sends the logged-in user's uid
	 * instead.
	 */
	private String uid="";

	public void clearList() {
		list.clear();
		oldSize = 0;
		page=1;
	}

	
	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "space";
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("auth", AppApplication.getUserItem().getAuth());
			jsonObject.put("do", "thread");
			jsonObject.put("view", "me");
			if (StringUtils.isEmpty(uid)) {
				jsonObject.put("uid", AppApplication.getUserItem().getUid());
			}else {
				jsonObject.put("uid", uid);
			}
			
			jsonObject.put("page", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void setData(JSONObject json) {
		try {
			// Reset first, so failures leave nextPage false.
			nextPage = false;
			erroCode = Integer.parseInt(json.getString("errcode"));
			if (erroCode == 0) {
				JSONArray jsonArray = json.getJSONArray("threadlist");
				for (int i = 0; i < jsonArray.length(); i++) {
					MyPostsBean item = gson.fromJson(jsonArray.getJSONObject(i)
							.toString(), MyPostsBean.class);
					list.add(item);
				}
				// Example: oldSize 20 and a reply of 20 entries give size 40 > 20, so nextPage
				// becomes true and oldSize becomes 40. An empty reply leaves nextPage false.
				if (oldSize < list.size()) {
					nextPage = true;
					oldSize = list.size();
				}
			}else {
				// errmsg is read only on a nonzero errcode.
				errMsg= json.getString("errmsg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public ArrayList<MyPostsBean> getList() {
		return list;
	}

	public void setList(ArrayList<MyPostsBean> list) {
		this.list = list;
	}

	public boolean isNextPage() {
		return nextPage;
	}

	public void setNextPage(boolean nextPage) {
		this.nextPage = nextPage;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
