/*
 * Fetches the forum home index and turns it into two parallel lists: group headers in
 * getParentList and, at the same index, the boards of each group in getChildrenList. getParams
 * sends only the data from Util.getStatisticalData. setData records errmsg, sets erroCode from
 * StringUtils.JSONOK and, on success, builds the groups. When the reply has a recommend array, a
 * first combined group holds the followed boards and then the recommended ones, and myfocusNum and
 * recommendNum mark where one set ends. The lists are never cleared here, so a second setData call
 * appends to the first.
 */
package com.brivotra.newbbs.info;

import com.Tools.UtilTool.Util;
import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.newbbs.bean.Bbs_index_Bean;
import com.brivotra.newbbs.bean.Bbs_index_children_Bean;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bbs_index_Abst extends MyHttpAbst {

	private ArrayList<Bbs_index_Bean> arraylist_parent;
	private ArrayList<List<Bbs_index_children_Bean>> arraylist_children;
	private int recommendNum = 0; // 推荐板块数
	private int myfocusNum = 0; // 收藏板块数

	public Bbs_index_Abst() {
		super();
		myfocusNum = 0;
		recommendNum = 0;
		arraylist_parent = new ArrayList<Bbs_index_Bean>();
		arraylist_children = new ArrayList<List<Bbs_index_children_Bean>>();
	}

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "index";
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();
		try {
			obj = Util.getStatisticalData(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogTools.printLog("ppp", "obj: " + obj.toString());
		return obj;
	}

	@Override
	public void setData(JSONObject jsonObject) {
		relust = jsonObject;
		// A null reply leaves erroCode and both lists untouched.
		if (jsonObject == null) {

		} else {
			try {
				errMsg = jsonObject.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// erroCode becomes 1 on failure and 0 on success, and the lists are built only on
			// success.
			if (StringUtils.JSONOK(jsonObject) == false) {// 表示请求失败
				erroCode = 1;
			} else {
				erroCode = 0;
				try {
					// 推荐板块
					if (!jsonObject.isNull("recommend")) {
						ArrayList<Bbs_index_children_Bean> bbs_children_myfocus = new ArrayList<Bbs_index_children_Bean>();
						Bbs_index_Bean bean_index_recommend = new Bbs_index_Bean();
						// The combined group gets the fixed fid 1234 and a fixed title instead of
						// values from the reply.
						bean_index_recommend.setFid(1234);
						bean_index_recommend.setName("热门板块");
						arraylist_parent.add(bean_index_recommend);

						// 收藏板块

						JSONArray bbs_index_array_myfocus = jsonObject.getJSONArray("myfocus");
						for (int x = 0; x < bbs_index_array_myfocus.length(); x++) {
							// Gson maps each entry onto Bbs_index_children_Bean; an entry that
							// fails to map is logged and skipped.
							try {
								Bbs_index_children_Bean b_c_myfocus = new Bbs_index_children_Bean();
								Gson gson_myfocus = new Gson();
								b_c_myfocus = gson_myfocus.fromJson(bbs_index_array_myfocus.getJSONObject(x)
										.toString(), Bbs_index_children_Bean.class);
								bbs_children_myfocus.add(b_c_myfocus);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
						// The counts are array lengths, not the number of beans added. With 3
						// myfocus and 5 recommend entries, the combined list holds followed boards
						// at indices 0 to 2 and recommended ones at 3 to 7, but a skipped entry
						// shifts that boundary.
						myfocusNum = bbs_index_array_myfocus.length();

						// 推荐板块
						JSONArray bbs_index_array_recommend = jsonObject.getJSONArray("recommend");
						for (int x = 0; x < bbs_index_array_recommend.length(); x++) {
							try {
								Bbs_index_children_Bean b_c_recommend = new Bbs_index_children_Bean();
								Gson gson_recommend = new Gson();
								b_c_recommend = gson_recommend.fromJson(bbs_index_array_recommend.getJSONObject(x)
										.toString(), Bbs_index_children_Bean.class);
								bbs_children_myfocus.add(b_c_recommend);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
						recommendNum = bbs_index_array_recommend.length();
						// 加入子版块列表
						arraylist_children.add(bbs_children_myfocus);
					}

					// 分类版块
					JSONArray bbs_index_array_catlist = jsonObject.getJSONArray("catlist");
					for (int i = 0; i < bbs_index_array_catlist.length(); i++) {
						Bbs_index_Bean bean_index = new Bbs_index_Bean();
						bean_index.setFid(bbs_index_array_catlist.getJSONObject(i).getInt("fid"));
						bean_index.setName(bbs_index_array_catlist.getJSONObject(i).getString("name"));
						arraylist_parent.add(bean_index);
						// 加入子版块
						JSONArray bbs_index_array_forumlist = bbs_index_array_catlist.getJSONObject(i).getJSONArray(
								"forumlist");
						ArrayList<Bbs_index_children_Bean> bbs_children = new ArrayList<Bbs_index_children_Bean>();

						for (int j = 0; j < bbs_index_array_forumlist.length(); j++) {
							try {
								Bbs_index_children_Bean b_c = new Bbs_index_children_Bean();
								Gson gson = new Gson();
								b_c = gson.fromJson(bbs_index_array_forumlist.getJSONObject(j).toString(),
										Bbs_index_children_Bean.class);
								bbs_children.add(b_c);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						arraylist_children.add(bbs_children);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

	}

	public ArrayList<Bbs_index_Bean> getParentList() {
		return arraylist_parent;
	}

	public void setParentList(ArrayList<Bbs_index_Bean> arraylist_parent) {
		this.arraylist_parent = arraylist_parent;
	}

	public ArrayList<List<Bbs_index_children_Bean>> getChildrenList() {
		return arraylist_children;
	}

	public void setChildrenList(ArrayList<List<Bbs_index_children_Bean>> arraylist_children) {
		this.arraylist_children = arraylist_children;
	}

	public int getRecommendNum() {
		return recommendNum;
	}

	public void setRecommendNum(int recommendNum) {
		this.recommendNum = recommendNum;
	}

	public int getMyfocusNum() {
		return myfocusNum;
	}

	public void setMyfocusNum(int myfocusNum) {
		this.myfocusNum = myfocusNum;
	}

}
