/*
 * Requests a page of articles from one of two endpoints chosen by isTouTiao. It appends each
 * returned item, with its "typedata" object attached, to dataList and sets isNextPage from the
 * reply's total. A category cid is sent only to the list endpoint.
 */
package com.melmevio.index_mode.info;

import com.Tools.UtilTool.Util;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.melmevio.index_mode.entity.YueDu_bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YueDu_Abst extends MyHttpAbst {
	private String cid;
	public int pageNum = 0;
	public int allpage = 0;
	private List<YueDu_bean> dataList = new ArrayList<YueDu_bean>();
	public boolean isNextPage = false;
	/**
	 * Chooses the endpoint in getUrl and whether getParams sends cid, so set it before the
	 * request.
	 */
	public boolean isTouTiao = false;

	@Override
	public String getUrl() {
		if (isTouTiao) {
			return "http://juhe.app-vendor.example/index.php?/api/article/head";
		} else {
			return "http://juhe.app-vendor.example/index.php?/api/article/get_list";
		}

	}

	@Override
	public JSONObject getParams() {
		JSONObject params = new JSONObject();
		try {
			if (!isTouTiao) {
				// A null cid leaves the key out, because JSONObject.put with a null value removes
				// the mapping.
				params.put("cid", cid);
			}

			params.put("page", pageNum);
			params = Util.getStatisticalData(params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	public void dataClear() {
		if (StringUtils.isList(dataList)) {
			dataList = new ArrayList<YueDu_bean>();
		} else {
			dataList.clear();
		}
	}

	@Override
	public void setData(JSONObject jsonObject) {
		relust = jsonObject;
		if (jsonObject != null) {
			try {
				errMsg = jsonObject.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (erroCode == 0) {
				if (!StringUtils.JSONOK(jsonObject)) {
					erroCode = 1;
				} else {
					erroCode = 0;

					try {
						allpage = jsonObject.optInt("total");
						// More pages exist only while pageNum is below total: with total 2,
						// pageNum 2 gives false.
						if (pageNum >= allpage) {
							isNextPage = false;
						} else {
							isNextPage = true;
						}

						JSONArray data = jsonObject.optJSONArray("data");
						if (data != null && data.length() > 0) {
							for (int i = 0; i < data.length(); i++) {
								JSONObject job = data.getJSONObject(i);
								YueDu_bean yueDuItem = gson.fromJson(
										job.toString(),YueDu_bean.class);
								// typedata is set from the raw JSON rather than by Gson; it is
								// null when the key is absent or not an object.
								JSONObject typedata = job.optJSONObject("typedata");
								yueDuItem.setTypedata(typedata);
								dataList.add(yueDuItem);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
						isNextPage = false;
					}
				}
			}
		}

	}

	public List<YueDu_bean> getDataList() {
		return dataList;
	}

	public void setDataList(List<YueDu_bean> dataList) {
		// Keeps the caller's list itself, not a copy, so later parses append to that list.
		this.dataList = dataList;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}
}
