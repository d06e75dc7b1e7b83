/*
 * Requests one page of app topic entries and turns the JSON reply into ZhuangTiBean objects
 * appended to dataList. A caller sets pageNum, and getParams builds the request body from it.
 * setData parses the reply, keeps errMsg and erroCode, and sets isNextPage when more pages remain.
 */
package com.brivotra.games.info;

import com.Tools.UtilTool.Util;
import com.brivotra.games.entity.ZhuangTiBean;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhuanTi_Abst extends MyHttpAbst {

	public int pageNum = 0;
	public boolean isNextPage = false;
	public ArrayList<ZhuangTiBean> dataList = new ArrayList<ZhuangTiBean>();
	private int page_count;

	@Override
	public String getUrl() {
		
		return "http://www.apphost.example/api_index/index/device/android/version/2.0/mod/app/act/GetAppTopicList";
	}

	@Override
	public JSONObject getParams() {
		// If adding a field throws, the exception is printed and the params built so far are still
		// returned.
		JSONObject params = new JSONObject();
		try {
			params.put("page", pageNum);
			//添加统计参数
			params= Util.getStatisticalData(params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Empties dataList; since setData only appends, call this before reloading from the first page
	 * so entries from earlier pages do not pile up.
	 */
	public void setCheck() {
		if (StringUtils.isList(dataList)){
			dataList=new ArrayList<>();
		}
		dataList.clear();
	}

	@Override
	public void setData(JSONObject jb) {
		isNextPage = false;
		this.relust = jb;
		if (relust != null) {
			try {
				errMsg = relust.getString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A nonzero erroCode stops parsing here, so dataList keeps its earlier contents and
			// isNextPage stays false.
			if (erroCode != 0) {
				isNextPage = false;
				return;
			}
			if (!StringUtils.JSONOK_Code(jb)) {
				erroCode = 1;
				return;
			}
			erroCode = 0;
			if (StringUtils.isList(dataList)){
				dataList=new ArrayList<>();
			}
			try {
				page_count = relust.getInt("page_count");
				JSONArray jsonArrayResult = jb.optJSONArray("result");
				if (jsonArrayResult != null && jsonArrayResult.length() > 0) {
					for (int pos = 0; pos < jsonArrayResult.length(); pos++) {
						ZhuangTiBean gameItem = gson.fromJson(jsonArrayResult
								.getJSONObject(pos).toString(),
								ZhuangTiBean.class);
						dataList.add(gameItem);
					}
					// More pages remain while the requested page is below page_count: pageNum 1
					// with page_count 3 gives true, while pageNum 3 with page_count 3 leaves it
					// false.
					if (pageNum<page_count) {
						isNextPage = true;
					}
				}
			} catch (Exception exceptione) {
				isNextPage = false;
				exceptione.printStackTrace();
				return;
			} finally {
				if (pageNum<page_count) {
					isNextPage = true;
				}
			}
		}
	}
}
