/*
 * Builds the forumindex request from pageNum and order and adds each response's rows to one list
 * that dataClear empties. After a successful response, isNextPage is true only while pageNum is
 * below the server's total, and an empty order takes the server's value, falling back to
 * "dateline". Callers set pageNum before each request.
 */
package com.melmevio.bbs_mode.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.melmevio.bbs_mode.entity.SectionListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Thread list of the forum tab, ordered by "dateline" (new threads) or "lastpost" (new replies)
 */
public class BbsIndex_Abst extends MyHttpAbst {
	public int pageNum = 0;
	public int allpage = 0;
	/**
	 * Read by callers to decide whether a footer pull should request another page.
	 */
	public boolean isNextPage = false;

	// empty: the server's default order, which it sends back
	private String order = "";

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "forumindex";
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("page", pageNum);
			jsonObject.put("order", order);
			jsonObject = Util.getStatisticalData(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	private ArrayList<SectionListBean> sectionList = new ArrayList<SectionListBean>();

	public void dataClear() {
		if (StringUtils.isList(sectionList))
			sectionList = new ArrayList<SectionListBean>();
		else
			sectionList.clear();
	}

	@Override
	public void setData(JSONObject relust) {
		this.relust = relust;
		if (relust != null) {
			try {
				errMsg = relust.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Parsing happens only when erroCode is still 0 on entry; a failed JSON check turns it
			// into 1.
			if (erroCode == 0) {
				if (!StringUtils.JSONOK(relust)) {
					erroCode = 1;
				} else {
					erroCode = 0;
					try {
						// total is the page count: with total 3, pageNum 2 gives a next page and
						// pageNum 3 does not; a missing total reads as 0, which ends paging.
						allpage = relust.optInt("total");
						if (pageNum >= allpage)
							isNextPage = false;
						else
							isNextPage = true;
						// The order is adopted only while empty, so a value set through setOrder
						// is kept across pages.
						if (StringUtils.isEmpty(order))
							order = relust.optString("order", "dateline");
						JSONArray array = relust.optJSONArray("list");
						// Rows are appended, not replaced, so without dataClear one list builds up
						// over the pages.
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								SectionListBean bean = gson.fromJson(array.getJSONObject(i).toString(), SectionListBean.class);
								sectionList.add(bean);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						// A parse failure stops paging so the caller does not ask for pages beyond
						// a bad one.
						isNextPage = false;
					}
				}
			}
		}
	}

	public List<SectionListBean> getThreadList() {
		return sectionList;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}
}
