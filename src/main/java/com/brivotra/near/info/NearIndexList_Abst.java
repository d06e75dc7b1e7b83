/*
 * Requests the nearby-people list from URLApiInfo.nearPerson with type "getDistance", the user's
 * uid as a string and a gender filter. setData fills dataList with one NearPersonListBean per
 * entry of the reply's "list" array. It parses only while erroCode is 0 and StringUtils.JSONOK
 * accepts the reply. pageNum and isNextPage are public fields that callers read directly.
 */
package com.brivotra.near.info;

import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.near.bean.NearPersonListBean;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearIndexList_Abst extends MyHttpAbst {

	
	public int pageNum = 0;
	public boolean isNextPage = false;
	public ArrayList<NearPersonListBean> dataList = new ArrayList<NearPersonListBean>();
	/**
	 * gender is sent as a string and stays "3" until setGender changes it.
	 */
	private String gender = "3";

	
	public NearIndexList_Abst(int pageNum) {
		this.pageNum = pageNum;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.nearPerson;
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", "getDistance");
			jsonObject.put("uid", "" + AppApplication.getUserItem().getUid());
			jsonObject.put("gender", gender);
			jsonObject = Util.getStatisticalData(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Empties dataList, and swaps in a new list first whenever StringUtils.isList returns true.
	 */
	public void setCheck() {
		if (StringUtils.isList(dataList)) {
			dataList = new ArrayList<NearPersonListBean>();
		}
		dataList.clear();

	}

	@Override
	public void setData(JSONObject jsonObject) {
		// isNextPage is reset to false at the start of every reply.
		this.isNextPage = false;
		this.relust = jsonObject;
		if (jsonObject != null) {
			try {
				this.errMsg = jsonObject.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// erroCode is tested before this method sets it, so a non-zero code left from an
			// earlier call skips parsing entirely.
			if (this.erroCode != 0) {
				this.isNextPage = false;
			}else {
				if (!StringUtils.JSONOK(jsonObject)) {
					this.erroCode = 1;
				} else {
					this.erroCode = 0;
					// When isList returns false, the new entries are appended to the existing
					// list. For example, 10 earlier items plus 5 parsed items give 15.
					if (StringUtils.isList(dataList)) {
						dataList = new ArrayList<NearPersonListBean>();
					}
					try {
						try {
							// 解析附近的人列表
							JSONArray result = jsonObject.optJSONArray("list");
							if (result != null && result.length() > 0) {
								for (int i = 0; i < result.length(); i++) {
									NearPersonListBean guessGameItem = gson
											.fromJson(result.getJSONObject(i)
													.toString(),
													NearPersonListBean.class);
									dataList.add(guessGameItem);
								}
							}
							
						} catch (Exception e) {
							this.isNextPage = false;
							e.printStackTrace();
						}
					} finally {
					}
				}
				
			}
		}

	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
}
