/*
 * Fetches the logged-in user's replies page by page from the "space" endpoint (do=thread,
 * type=reply). Each "threadlist" entry is mapped by Gson into a MyPostsBean and appended to list.
 * nextPage is judged by whether the reply held exactly perPage entries. This class has no clear
 * method; setList is the only way to replace the accumulated list.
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
 * 我的回复
 */

public class PersonInfoReply_Abst extends MyHttpAbst {
	/**
	 * Starts at 0, unlike the other list requests, and is sent as-is unless setPage is called.
	 */
	private int page;// 当前页
	private ArrayList<MyPostsBean> list = new ArrayList<>();
	private Gson gson = new Gson();
	private boolean nextPage = false;
	/**
	 * Fixed locally at 20 and never read from the reply, so it must match the server's page size
	 * for nextPage to be right.
	 */
	private int perPage = 20;

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip+"space" ;
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject() ;
		try {
			jsonObject.put("auth", AppApplication.getUserItem().getAuth()) ;
			jsonObject.put("uid", AppApplication.getUserItem().getUid()) ;
			jsonObject.put("do", "thread") ;
			jsonObject.put("view", "me") ;
			jsonObject.put("type", "reply") ;
			jsonObject.put("page", page) ;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void setData(JSONObject json) {
		try {
			// Reset first, so error replies and parse failures leave nextPage false.
			nextPage=false;
			erroCode = Integer.parseInt(json.getString("errcode"));
			if (erroCode == 0) {
				JSONArray jsonArray = json.getJSONArray("threadlist") ;
				for (int i = 0; i < jsonArray.length(); i++) {
					MyPostsBean item = gson.fromJson(jsonArray.getJSONObject(i).toString(), MyPostsBean.class);
					list.add(item) ;
				}
				// With perPage 20, a reply of 20 entries sets nextPage (when
				// StringUtils.isList(list) is false), and a reply of 13 leaves it false.
				if (!StringUtils.isList(list)&& jsonArray.length()==perPage) {
					nextPage=true;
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
