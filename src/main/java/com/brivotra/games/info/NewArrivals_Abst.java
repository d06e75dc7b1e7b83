/*
 * Fetches one page of a special-topic app list, given by tid, into dataList. getParams always
 * sends type "special" with tid and pageNum. setData reads the "list" array inside the "result"
 * object, puts device values into each item's link, and appends the items. The reply carries no
 * page count, so isNextPage is set only when dataList holds exactly 20 items.
 */
package com.brivotra.games.info;

import com.Tools.UtilTool.Util;
import com.google.gson.Gson;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.melmevio.find_mode.entity.FindCommonBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用专题 类
 * 
 */
public class NewArrivals_Abst extends MyHttpAbst {
	/**
	 * Own Gson instance, used to parse list items in setData.
	 */
	private Gson gson = new Gson();
	public int pageNum = 0;
	public boolean isNextPage = false;
	public ArrayList<FindCommonBean> dataList = new ArrayList<FindCommonBean>();
	/**
	 * Private and never reassigned in this class, so every request sends "special".
	 */
	private String type = "special";
	/**
	 * Topic id sent as "tid". Set it before the request, since it starts at 0.
	 */
	public int tid;

	@Override
	public String getUrl() {
		return "http://api.gamecenter.example/api_index/index/device/android/version/2.0/mod/app/act/GetAppTopicInfo";
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", type);
			jsonObject.put("tid", tid);
			jsonObject.put("page", pageNum);
			jsonObject = Util.getStatisticalData(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	public void setCheck() {
		if (StringUtils.isList(dataList)) {
			dataList = new ArrayList<FindCommonBean>();
		}
		dataList.clear();

	}

	@Override
	public void setData(JSONObject jsonObject) {
		isNextPage = false;
		relust = jsonObject;
		if (jsonObject != null) {
			try {
				errMsg = jsonObject.getString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (erroCode == 0) {
				if (!StringUtils.JSONOK_Code(jsonObject)) {
					erroCode = 1;
				} else {
					erroCode = 0;
					if (StringUtils.isList(dataList)) {
						dataList = new ArrayList<FindCommonBean>();
					}
					try {
						// result
						JSONObject jsonObject2 = jsonObject
								.getJSONObject("result");
						// The getJSONObject call above throws when result is missing or not an
						// object. That skips parsing and leaves isNextPage to the finally check.
						JSONArray result = jsonObject2.optJSONArray("list");
						if (result != null && result.length() > 0) {
							for (int i = 0; i < result.length(); i++) {
								FindCommonBean guessGameItem = gson.fromJson(
										result.getJSONObject(i).toString(),
										FindCommonBean.class);
								// No empty check here. An item with no url throws, ending the loop
								// with earlier items kept.
								guessGameItem.setUrl(guessGameItem.getUrl()
										.replace("mocuzuniqueid",
                                                Util.getIMEI()));
								guessGameItem.setUrl(guessGameItem.getUrl()
										.replace("mocuzmac", Util.getMacAddress()));
								dataList.add(guessGameItem);
							}
							// 满20条时认为还有下一页
							if (!StringUtils.isList(dataList)
									&& dataList.size() == 20) {
								isNextPage = true;
							}

						}
					} catch (Exception e) {
						isNextPage = false;
						e.printStackTrace();
					} finally {
						// The size test counts everything in dataList, including items kept from
						// earlier pages. Starting from an empty list, a page of 20 sets the flag,
						// while two appended pages of 20 give 40 and leave it false.
						if (!StringUtils.isList(dataList)
								&& dataList.size() == 20) {
							isNextPage = true;
						}
					}
				}
			}
		}
	}

}
