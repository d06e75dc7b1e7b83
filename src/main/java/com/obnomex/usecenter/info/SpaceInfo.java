/*
 * Requests one page of the logged-in user's favorites from the space endpoint, and parses the
 * reply into paging numbers and a list of MyCollectPostsItem. The type field defaults to thread.
 * Callers set page, and optionally type, before requestParams, then pass the reply to
 * responseData. After that, getList, getTotal, getPerpage and getPage read the stored results. The
 * same list object is cleared and refilled on each successful reply, so a reference obtained from
 * getList sees the new page.
 */
package com.obnomex.usecenter.info;

import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.obnomex.usecenter.item.MyCollectPostsItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @title SpaceInfo
 * @description 个人中心
 */
public class SpaceInfo implements Info {
	private final String TAG = "SpaceInfo";
	// 错误码 0 正常返回信息
	private String errcode;
	// 接口状态信息
	private String errmsg;
	// 用户收藏主题的总记录数
	private int total;
	// 用户收藏主题每页显示个数
	private int perpage;
	// 该页码
	private int page;
	// 用户UID
	private String uid;
	// 收藏类型
	private String type = "thread";

	private Gson gson;
	// 收藏的主题列表
	private List<MyCollectPostsItem> list = new ArrayList<MyCollectPostsItem>();

	public SpaceInfo() {
		gson = new Gson();
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public String requestUrl() {
		return ConstString.login_bbs_register_Ip + "space";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("auth", AppApplication.getUserItem().getAuth());
			// The uid sent comes from AppApplication's user item.
			jsonObject.put("uid", AppApplication.getUserItem().getUid());
			jsonObject.put("do", "favorite");
			jsonObject.put("view", "me");
			jsonObject.put("type", type);
			jsonObject.put("page", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		XYLog.i(TAG, "requestParams--->" + jsonObject.toString());
		return jsonObject;
	}

	@Override
	public void responseData(JSONObject data) {
		try {
			errcode = data.getString("errcode");
			if ("0".equals(errcode)) {
				total = data.getInt("total");
				perpage = data.getInt("perpage");
				// The server's page replaces the one that was sent, so getPage reports the page
				// actually returned.
				page = data.getInt("page");

				// A missing favlist throws before clear, so the previous page's items stay in the
				// list.
				JSONArray favlist = data.getJSONArray("favlist");
				list.clear();
				for (int i = 0; i < favlist.length(); i++) {
					// getJSONObject throws if an entry is not an object, which leaves only the
					// items added before that entry. Gson maps each object's fields onto
					// MyCollectPostsItem by name.
					MyCollectPostsItem item = gson.fromJson(favlist
							.getJSONObject(i).toString(),
							MyCollectPostsItem.class);
					list.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public int getTotal() {
		return total;
	}

	public int getPerpage() {
		return perpage;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPage() {
		return page;
	}

	public List<MyCollectPostsItem> getList() {
		return list;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public void setRequestResult(String request_result) {
	}

	@Override
	public String requestResult() {
		return errcode;
	}

	@Override
	public String getMessage() {
		return errmsg;
	}

	@Override
	public void getFromDb(JSONArray array) {
	}

}
