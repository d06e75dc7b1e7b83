/*
 * Requests the index endpoint and flattens the response into arraySection: followed sections come
 * first as group 0, then each catlist group that has forums, and every row carries its group
 * number. mapSection gives each group's first row, so 2 followed sections and groups of 3 and 4
 * forums give {0:0, 1:2, 2:5}. A failed JSON check sets erroCode to 1 and leaves the previous
 * lists.
 */
package com.melmevio.bbs_mode.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.melmevio.bbs_mode.entity.AllSectionBean;
import com.melmevio.bbs_mode.entity.ChildSectionBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All sections, flat: one row per section, named after its group. Group 0 is "我关注的" (a single row without
 * section when nothing is followed); mapSection maps a group index to its first row.
 */
public class AllSection_Abst extends MyHttpAbst {

	private ArrayList<AllSectionBean> arraySection = new ArrayList<AllSectionBean>();
	private HashMap<Integer, Integer> mapSection = new HashMap<Integer, Integer>();
	/**
	 * Number of followed sections in the last parsed response; 0 also means group 0 holds only the
	 * placeholder row.
	 */
	private int focusCounts = 0;

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "index";
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		jsonObject = Util.getStatisticalData(jsonObject);
		return jsonObject;
	}

	@Override
	public void setData(JSONObject relust) {
		this.relust = relust;
		if (relust != null) {
			try {
				// errmsg is read before the status check; when it is missing, the JSONException is
				// caught and errMsg keeps its old value.
				errMsg = relust.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Parsing happens only when erroCode is still 0 on entry.
			if (erroCode == 0) {
				if (!StringUtils.JSONOK(relust)) {
					erroCode = 1;
				} else {
					erroCode = 0;
					// Fresh collections for every successful response, so a reload replaces the
					// rows instead of appending to them.
					arraySection = new ArrayList<AllSectionBean>();
					mapSection = new HashMap<Integer, Integer>();
					try {
						// followed sections
						ArrayList<String> focusFids = new ArrayList<String>();
						JSONArray focusArray = relust.optJSONArray("myfocus");
						focusCounts = focusArray == null ? 0 : focusArray.length();
						// Group 0 starts at row 0 even when nothing is followed, because of the
						// placeholder row.
						mapSection.put(0, 0);
						if (focusCounts == 0) {
							// The placeholder row has no ChildSectionBean set, so code that reads
							// its section must check for that.
							AllSectionBean empty = new AllSectionBean();
							empty.setName("我关注的");
							empty.setPostion(0);
							arraySection.add(empty);
						} else {
							for (int i = 0; i < focusCounts; i++) {
								ChildSectionBean child = gson.fromJson(focusArray.getJSONObject(i).toString(), ChildSectionBean.class);
								child.setFocus("1");
								focusFids.add(child.getFid());
								addSection("我关注的", child, 0);
							}
						}
						// groups
						JSONArray catArray = relust.optJSONArray("catlist");
						if (catArray != null) {
							for (int i = 0; i < catArray.length(); i++) {
								JSONObject cat = catArray.getJSONObject(i);
								JSONArray forumArray = cat.optJSONArray("forumlist");
								// Groups without forums are skipped before taking a number, so
								// group numbers stay contiguous.
								if (forumArray == null || forumArray.length() == 0)
									continue;
								// Keys run from 0 without gaps, so the map's size is the next free
								// group number.
								int group = mapSection.size();
								mapSection.put(group, arraySection.size());
								for (int j = 0; j < forumArray.length(); j++) {
									ChildSectionBean child = gson.fromJson(forumArray.getJSONObject(j).toString(), ChildSectionBean.class);
									// Group rows for followed fids are marked "1", so the same
									// section shows as followed in both places.
									child.setFocus(focusFids.contains(child.getFid()) ? "1" : "0");
									addSection(cat.optString("name"), child, group);
								}
							}
						}
					} catch (Exception e) {
						// A parse error part way through leaves the lists holding the rows added
						// before it.
						e.printStackTrace();
					}
				}
			}
		}
	}

	private void addSection(String name, ChildSectionBean child, int group) {
		AllSectionBean bean = new AllSectionBean();
		bean.setName(name);
		bean.setChildSectionBean(child);
		bean.setPostion(group);
		arraySection.add(bean);
	}

	public ArrayList<AllSectionBean> getArraySection() {
		return arraySection;
	}

	public HashMap<Integer, Integer> getMapSection() {
		return mapSection;
	}

	public int getFocusCounts() {
		return focusCounts;
	}
}
