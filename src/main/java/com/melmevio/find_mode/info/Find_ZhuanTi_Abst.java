/*
 * Loads one page of topic entries into dataList and decides whether another page can be fetched.
 * Callers set pageNum, use setCheck to empty the list for a fresh start, then read dataList and
 * isNextPage after setData. Parsing follows the same result.total and result.data layout as the
 * other paged lists here.
 */
package com.melmevio.find_mode.info;

import com.Tools.UtilTool.Util;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.melmevio.find_mode.entity.Find_ZhuangTiBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Find_ZhuanTi_Abst extends MyHttpAbst {

	
	public Find_ZhuanTi_Abst(){
		this.dataList = new ArrayList<Find_ZhuangTiBean>();	
	
	}
	
	
	@Override
	public String getUrl() {
		return "http://sdk1.sample-host.example/find_api/category/category/theme";
	}

	@Override
	public JSONObject getParams() {

		JSONObject jsonObject = new JSONObject();
		try {
			// The only parameter besides the statistical data; the topic list takes no filter.
			jsonObject.put("page", pageNum);
			jsonObject = Util.getStatisticalData(jsonObject);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return jsonObject;
	}
	
	private int page_count;
	public int pageNum = 0;
	public boolean isNextPage = false;
	
	public void setCheck(){
		if (StringUtils.isList(dataList)) {
			dataList = new ArrayList<Find_ZhuangTiBean>();
		} 
		dataList.clear();	
	}

	public ArrayList<Find_ZhuangTiBean> dataList ;//专题集合
	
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
		
			
			// Replaced only when StringUtils.isList accepts it; otherwise the new page is appended
			// to the entries already held.
			if (StringUtils.isList(dataList)) {
				dataList = new ArrayList<Find_ZhuangTiBean>();
			} 
			JSONObject rst;
			try {
				rst = jsonObject.optJSONObject("result");
				
				try {
					this.page_count = Integer.parseInt(rst.optString("total"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				JSONArray result = rst.optJSONArray("data");
				if (result != null && result.length() > 0) {
					Find_ZhuangTiBean guessGameItem;
					for (int i = 0; i < result.length(); i++) {
						guessGameItem = gson.fromJson(result.getJSONObject(i)
								.toString(), Find_ZhuangTiBean.class);					
						dataList.add(guessGameItem);
					}	
					if (pageNum < this.page_count)
						this.isNextPage = true;
				} 
			} catch (Exception e) {
				this.isNextPage = false;
				e.printStackTrace();
			} finally {
				// Example: pageNum 3 with total "3" leaves isNextPage false, while total "4" makes
				// it true even if an entry failed to parse.
				if (pageNum < this.page_count)
					this.isNextPage = true;
			}
		}

	}



}
