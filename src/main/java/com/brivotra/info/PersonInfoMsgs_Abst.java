/*
 * Fetches the logged-in user's private messages page by page from the "space" endpoint with do=pm.
 * Each "pmlist" entry is mapped by Gson into a MyMsgBean and appended to list. nextPage becomes
 * true only when a reply grows list past oldSize. clearList empties the list but leaves page
 * alone.
 */
package com.brivotra.info;

import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.brivotra.entity.MyMsgBean;
import com.brivotra.myhttp.MyHttpAbst;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取短消息
 */

public class PersonInfoMsgs_Abst extends MyHttpAbst {
	private int page = 1;// 页码
	private Gson gson = new Gson();
	private boolean nextPage = false;
	private int oldSize = 0;// 加载过的信息，防止加载时返回旧数据。
	private ArrayList<MyMsgBean> list = new ArrayList<MyMsgBean>();

	/*
	 * 清空数据。
	 */
	public void clearList() {
		// page is not reset here; the caller sets it through setPage.
		list.clear();
		oldSize = 0;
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
			jsonObject.put("do", "pm");
			jsonObject.put("page", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void setData(JSONObject json) {
		try {
			// Reset first, so an error reply or a parse failure leaves nextPage false.
			nextPage = false;
			erroCode = Integer.parseInt(json.getString("errcode"));
			// errmsg is read before errcode is checked; if it is missing, the throw skips the list
			// even on success.
			errMsg= json.getString("errmsg");
			if (erroCode == 0) {
				JSONArray jsonArray = json.getJSONArray("pmlist");
				for (int i = 0; i < jsonArray.length(); i++) {
					MyMsgBean item = gson.fromJson(jsonArray.getJSONObject(i)
							.toString(), MyMsgBean.class);
					list.add(item);
				}
				// Example: oldSize 15 and a reply of 10 entries make list 25, so nextPage becomes
				// true and oldSize becomes 25. An empty reply keeps 25 and leaves nextPage false.
				if (oldSize < list.size()) {
					nextPage = true;
					oldSize = list.size();
				}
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

	public boolean isNextPage() {
		return nextPage;
	}

	public void setNextPage(boolean nextPage) {
		this.nextPage = nextPage;
	}

	public ArrayList<MyMsgBean> getList() {
		return list;
	}

	public void setList(ArrayList<MyMsgBean> list) {
		this.list = list;
	}

}
