/*
 * Requests one page of the followed users' threads and appends the parsed Threadlist_Bean entries
 * to dataList. The caller sets pageNum before getParams, then reads isNextPage and getDataList
 * after setData.
 */
package com.melmevio.person_mode.info;

import com.Tools.UtilTool.Util;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.melmevio.index_mode.entity.Threadlist_Bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Threads of the users I follow (friends' feed)
 */
public class FriendStatue_Abst extends MyHttpAbst {
	public int pageNum = 0;
	public int allpage = 0;
	public boolean isNextPage = false;
	private List<Threadlist_Bean> dataList = new ArrayList<Threadlist_Bean>();

	@Override
	public String getUrl() {
		return URLApiInfo.myhuifu;
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("page", pageNum);
			obj.put("type", "friend");
			obj = Util.getStatisticalData(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	public void dataClear() {
		if (StringUtils.isList(dataList))
			dataList = new ArrayList<Threadlist_Bean>();
		else
			dataList.clear();
	}

	@Override
	public void setData(JSONObject result) {
		this.relust = result;
		if (null != result) {
			try {
				this.errMsg = result.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (erroCode == 0) {
				if (!StringUtils.JSONOK(result)) {
					erroCode = 1;
				} else {
					erroCode = 0;
					try {
						// optInt gives 0 when "total" is absent, and isNextPage is true only while
						// pageNum is below it: page 2 of total 5 gives true, page 5 of total 5
						// gives false.
						allpage = result.optInt("total");
						if (pageNum >= allpage) {
							isNextPage = false;
						} else {
							isNextPage = true;
						}
						JSONArray array = result.optJSONArray("threadlist");
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								Threadlist_Bean d = gson.fromJson(array.getJSONObject(i).toString(), Threadlist_Bean.class);
								// Entries are appended and never replace earlier pages, so a fresh
								// load needs dataClear first; getDataList returns this same list
								// object.
								dataList.add(d);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						// A parse failure stops paging, and the entries parsed before it stay in
						// the list.
						isNextPage = false;
					}
				}
			}
		}
	}

	public List<Threadlist_Bean> getDataList() {
		return dataList;
	}
}
