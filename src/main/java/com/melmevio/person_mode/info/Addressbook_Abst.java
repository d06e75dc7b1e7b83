/*
 * Builds the address-book request and parses the answer into three lists: followed users from
 * "follow", fans from "fans" and blacklisted users from "black". getParams adds the logged-in
 * user's uid and auth and the page number, then passes the object through Util.getStatisticalData.
 * The lists are refilled only when erroCode is still 0 and the JSON passes StringUtils.JSONOK, so
 * a failed answer leaves the previous lists in place.
 */
package com.melmevio.person_mode.info;

import com.Tools.UtilTool.Util;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.near.bean.NearPersonListBean;
import com.brivotra.utils.StringUtils;
import com.pridania.app.AppApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Address book: the users I follow (dataList), my fans (dataLista) and my blacklist (dataListb)
 */
public class Addressbook_Abst extends MyHttpAbst {
	/**
	 * Sent as "page"; it is public, so it can be changed between requests made with one object.
	 */
	public int pageNum;
	private ArrayList<NearPersonListBean> dataList = new ArrayList<NearPersonListBean>();
	private ArrayList<NearPersonListBean> dataLista = new ArrayList<NearPersonListBean>();
	private ArrayList<NearPersonListBean> dataListb = new ArrayList<NearPersonListBean>();

	public Addressbook_Abst(int pageNum) {
		this.pageNum = pageNum;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.near_getFriend_Url;
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("uid", AppApplication.getUserItem().getUid());
			obj.put("auth", AppApplication.getUserItem().getAuth());
			obj.put("do", "friend");
			obj.put("view", "addressbook");
			obj.put("page", pageNum);
			obj = Util.getStatisticalData(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void setData(JSONObject result) {
		this.relust = result;
		if (null != result) {
			try {
				// A missing errmsg is only logged, and parsing goes on.
				this.errMsg = result.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A non-zero erroCode set before parsing is kept; only a zero is checked against the
			// JSON status.
			if (erroCode == 0) {
				if (!StringUtils.JSONOK(result)) {
					erroCode = 1;
				} else {
					erroCode = 0;
					// the adapters hold these lists, so they are refilled in place
					fill(result.optJSONArray("follow"), dataList);
					fill(result.optJSONArray("fans"), dataLista);
					fill(result.optJSONArray("black"), dataListb);
				}
			}
		}
	}

	/**
	 * Clears the list first, so an absent array gives an empty list. An element that fails to
	 * parse is logged and skipped, so an array of 5 with one bad entry gives 4.
	 */
	private void fill(JSONArray array, ArrayList<NearPersonListBean> list) {
		list.clear();
		if (array == null)
			return;
		for (int i = 0; i < array.length(); i++) {
			try {
				list.add(gson.fromJson(array.getJSONObject(i).toString(), NearPersonListBean.class));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public ArrayList<NearPersonListBean> getDataList() {
		return dataList;
	}

	public ArrayList<NearPersonListBean> getDataLista() {
		return dataLista;
	}

	public ArrayList<NearPersonListBean> getDataListb() {
		return dataListb;
	}
}
