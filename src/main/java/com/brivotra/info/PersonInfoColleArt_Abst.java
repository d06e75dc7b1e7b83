/*
 * Fetches the logged-in user's favorite threads page by page from the "space" endpoint. Each
 * "favlist" entry is mapped by Gson into a MyCollectPostsBean and appended to list, so pages build
 * up across calls. nextPage is set only when a reply grows list beyond oldSize. Call clearList
 * before reloading from the start.
 */
package com.brivotra.info;

import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.brivotra.entity.MyCollectPostsBean;
import com.brivotra.myhttp.MyHttpAbst;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏的帖子列表
 */

public class PersonInfoColleArt_Abst extends MyHttpAbst {
	/**
	 * getParams does not send this field; the request always uses the uid of the app's current
	 * user.
	 */
	private String uid;// 用户ID
	private int total;// 总数
	private int page = 1;// 当前页
	private ArrayList<MyCollectPostsBean> list = new ArrayList<>();
	private Gson gson = new Gson();
	private boolean nextPage = false;
	private int oldSize=0;//加载过的帖子数，防止加载时返回旧数据。
	private int perPage;
	
	/**
	 * 清空数据。
	 */
	public void clearList(){
		// page is left as it is here, so a reload from the first page must also call setPage.
		list.clear();
		oldSize=0;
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
			jsonObject.put("uid", AppApplication.getUserItem().getUid());
			jsonObject.put("do", "favorite");
			jsonObject.put("view", "me");
			jsonObject.put("type", "thread");
			jsonObject.put("page", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void setData(JSONObject json) {
		try {
			// Reset first, so any failure leaves nextPage false.
			nextPage = false;
			// A nonzero errcode leaves errMsg untouched in this class.
			erroCode = Integer.parseInt(json.getString("errcode"));
			if (erroCode == 0) {
				total = json.getInt("total");
				perPage = json.getInt("perpage");
				// Overwrites page with the server's value, which the next getParams sends unless
				// the caller changes it.
				page = json.getInt("page");
				JSONArray jsonArray = json.getJSONArray("favlist");
				for (int i = 0; i < jsonArray.length(); i++) {
					MyCollectPostsBean item = gson.fromJson(jsonArray
							.getJSONObject(i).toString(),
							MyCollectPostsBean.class);
					list.add(item);
				}
				// Example: list holds 20 and oldSize is 20. An empty reply leaves 20 = 20, so
				// nextPage stays false. A reply of 20 entries makes 40 > 20, so nextPage becomes
				// true and oldSize becomes 40.
				if (oldSize<list.size()) {
					nextPage=true;
					oldSize = list.size();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public ArrayList<MyCollectPostsBean> getList() {
		return list;
	}

	public void setList(ArrayList<MyCollectPostsBean> list) {
		this.list = list;
	}

	public int getPerPage() {
		return perPage;
	}

	public void setPerPage(int perPage) {
		this.perPage = perPage;
	}

	public boolean isNextPage() {
		return nextPage;
	}

	public void setNextPage(boolean nextPage) {
		this.nextPage = nextPage;
	}
	
}
