/*
 * Loads one page of a category item list, filtered by optional id and flag, and tracks whether
 * another page can be requested. Callers set pageNum, id and flag, run the request, and read
 * dataList and isNextPage after setData. setCheck empties the list before a fresh query, since
 * setData swaps the list only when StringUtils.isList accepts it and otherwise appends to it.
 */
package com.melmevio.find_mode.info;

import com.Tools.UtilTool.Util;
import com.google.gson.Gson;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.melmevio.find_mode.entity.FindCommonBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindCommon_Abst extends MyHttpAbst {

	
	public FindCommon_Abst(){
		this.dataList = new ArrayList<FindCommonBean>();
	}
	
	public String id;
	public String flag;
	
	@Override
	public String getUrl() {
		return "http://sdk1.sample-host.example/find_api/category/category/list";
	}

	@Override
	public JSONObject getParams() {

		JSONObject jsonObject = new JSONObject();
		try {
			// Values that StringUtils.isEmpty treats as empty are left out of the request rather
			// than sent.
			if (!StringUtils.isEmpty(id)) {
				jsonObject.put("id", id);
			}
			if (!StringUtils.isEmpty(flag)) {
				jsonObject.put("flag", flag);
			}
			jsonObject.put("page", pageNum);
			jsonObject = Util.getStatisticalData(jsonObject);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return jsonObject;
	}
	
	private int page_count;
	/**
	 * Own Gson instance; the parsing in setData uses this one.
	 */
	private Gson gson = new Gson();
	public int pageNum = 0;
	public boolean isNextPage = false;
	public void setCheck(){
		if (StringUtils.isList(dataList)) {
			dataList = new ArrayList<FindCommonBean>();
		} 
		dataList.clear();	
	}

	public ArrayList<FindCommonBean> dataList ;
	
	@Override
	public void setData(JSONObject jsonObject) {
		this.isNextPage = false;
		this.relust = jsonObject;
		if (jsonObject == null) {
			return;
		}

		try {
			errMsg = jsonObject.getString("errmsg");
		} catch (JSONException e1) {

			e1.printStackTrace();
		}
		if (this.erroCode != 0) {
			return;
		}

		if (!StringUtils.JSONOK(jsonObject)) {
			this.erroCode = 1;
		} else {
			this.erroCode = 0;
			if (StringUtils.isList(dataList)) {
				dataList = new ArrayList<FindCommonBean>();
			} 
			JSONObject rst ;
			try {
				rst = jsonObject.optJSONObject("result");
				try {
					// A missing or non-numeric total is only logged, leaving page_count at its
					// value from an earlier call.
					this.page_count = Integer.parseInt(rst.optString("total"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				JSONArray result = rst.optJSONArray("data");
						
				if (result != null && result.length() > 0) {
					FindCommonBean guessGameItem;
					for (int i = 0; i < result.length(); i++) {
						guessGameItem = gson.fromJson(result.getJSONObject(i)
								.toString(), FindCommonBean.class);
						
						dataList.add(guessGameItem);
					}
					if (pageNum < this.page_count)
						this.isNextPage = true;
				} 
				
			} catch (Exception e) {
				this.isNextPage = false;
				e.printStackTrace();
			} finally {
				// Runs after the catch too, so a page_count read before a failure can still set
				// isNextPage; for example pageNum 2 with total "5" gives true, and total "2" gives
				// false.
				if (pageNum < this.page_count)
					this.isNextPage = true;
			}

		}

	}


}
