/*
 * Builds a paged news-list request and collects its results across calls. getUrl appends "news" to
 * the shared base address, and getParams sends pageNum plus whatever Util.getStatisticalData adds
 * to the object. setData parses the reply into allpage and isNextPage, then appends one
 * Focus_newslist_bean per "list" entry to arrayList. Items pile up across calls, so a caller
 * starting over must call setCheck first, then set pageNum before each request.
 */
package com.brivotra.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridania.focus.bean.Focus_newslist_bean;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsList_Abst extends MyHttpAbst {

	/**
	 * Total page count: the ceiling of total divided by perpage, recomputed on every successful
	 * setData.
	 */
	public int allpage;
	public int pageNum;// 当前页
	public ArrayList<Focus_newslist_bean> arrayList = new ArrayList<Focus_newslist_bean>();
	/**
	 * True only while pageNum is below allpage; also forced false when parsing throws.
	 */
	public boolean isNextPage = false;

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "news";
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("page", pageNum);
			jsonObject = Util.getStatisticalData(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Either branch leaves arrayList empty: a new list when StringUtils.isList reports true,
	 * otherwise the existing list is cleared in place.
	 */
	public void setCheck() {
		if (StringUtils.isList(arrayList)) {
			arrayList = new ArrayList<>();
		} else {
			arrayList.clear();
		}
	}

	/**
	 * These fields are only reached through their getters and setters; getParams and setData never
	 * read them.
	 */
	private int categoryid;
	public String responseString;
	public String title;
	public String tid;
	@Override
	public void setData(JSONObject json) {
		relust = json;
		if (relust != null) {
			try {
				// A missing "errmsg" key only prints the trace, and parsing goes on.
				errMsg= json.getString("errmsg");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Parsing runs only when the inherited erroCode is already 0 on entry; otherwise the
			// reply is stored in relust and left unread.
			if (erroCode == 0) {
				if (!StringUtils.JSONOK(json)) {
					this.erroCode = 1;
				} else {
					// 成功
					this.erroCode = 0;// 0表示成功
					try {
						// 总页数 = total / perpage，有余数再加一页
					    allpage = json.getInt("total") / json.getInt("perpage");
						if (json.getInt("total") % json.getInt("perpage") != 0) {
							allpage += 1;
						}
						// With total 45 and perpage 20, allpage is 2 plus 1 for the remainder, so
						// 3. pageNum 1 or 2 then leaves isNextPage true, and pageNum 3 sets it
						// false.
						if (pageNum >= allpage) {
							isNextPage=false;
						}else {
							isNextPage=true;
						}
						JSONArray jsonArray = json.getJSONArray("list");
						if (jsonArray!=null&&jsonArray.length()>0) {
							Focus_newslist_bean item;
							for (int i = 0; i < jsonArray.length(); i++) {
								item = new Focus_newslist_bean();
								// Every entry must carry a "thumb" array, each element kept as its
								// string form; a missing key throws and ends the loop.
								JSONArray thumbArray = jsonArray.getJSONObject(i).getJSONArray("thumb");
								ArrayList<String> thumbList =  new ArrayList<String>();
								for (int j = 0; j < thumbArray.length(); j++) {
									thumbList.add(thumbArray.get(j).toString());
								}
								item.setPicList(thumbList);
								item.setTitle(jsonArray.getJSONObject(i).getString("title"));
								item.setNid(jsonArray.getJSONObject(i).getInt("id"));
								item.setSummary(jsonArray.getJSONObject(i).getString("summary"));
								item.setDateline(jsonArray.getJSONObject(i).getString("dateline"));
								arrayList.add(item);
							}
						}
					} catch (Exception e) {
						// Reached on any failure, such as a missing key or a perpage of 0. Items
						// already appended stay in arrayList, and paging stops.
						e.printStackTrace();
						isNextPage=false;
					}
				}
			}
		}
	}

	public String getResponseString() {
		return responseString;
	}

	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}

	public ArrayList<Focus_newslist_bean> getArrayList() {
		return arrayList;
	}

	public void setArrayList(ArrayList<Focus_newslist_bean> arrayList) {
		this.arrayList = arrayList;
	}

	public int getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(int categoryid) {
		this.categoryid = categoryid;
	}

	public int getAllpage() {
		return allpage;
	}

	public void setAllpage(int allpage) {
		this.allpage = allpage;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

}
