/*
 * Fetches the app-center topic data from the GetAppCenter endpoint and turns it into GCTopicBean
 * objects. requestParams supplies the access token and device identifiers, and the reply goes to
 * responseData, which rebuilds topicBeans. Each result entry becomes either a group of topic links
 * (bean type 1, children of type 1) or one topic with its products (bean type 0, children of type
 * 0). requestString is filled only through setRequestResult or setRequestString and read back by
 * requestResult and getRequestString.
 */
package com.obnomex.game.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.Api_android;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.obnomex.game.item.GCTopicBean;
import com.obnomex.game.item.ItemBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GCTopicInfo implements Info {
	private String requestString;
	public String responseString;
	/**
	 * Rebuilt on each reply whose code is zero or more; a negative code or a missing "code" key
	 * leaves the previous beans in place.
	 */
	public ArrayList<GCTopicBean> topicBeans = new ArrayList<GCTopicBean>();
	@Override
	public String requestUrl() {
		return ConstString.AppIP + "GetAppCenter";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token", Api_android.access_token);
			jsonObject.put("uniqueid", Util.getIMEI());
			jsonObject.put("mac_address", Util.getMacAddress());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void responseData(JSONObject response) {
		System.out.println("请求应用中心专题数据" + response);
		responseString = response.toString();
		try {

			// getInt throws if "code" is missing, so control goes straight to the catch with
			// topicBeans untouched.
			int code = response.getInt("code");
			if (code >= 0) {
				JSONArray jsonArray = response.optJSONArray("result");
				// Cleared before the null check, so a successful reply without a "result" array
				// leaves the list empty.
				topicBeans.clear();
				if(jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject obj = jsonArray.getJSONObject(i);
						GCTopicBean bean  = new GCTopicBean();
						String tid = obj.optString("tid");
						// 无tid时为专题列表，否则为单个专题的应用列表
						if(tid == null || tid.equals("")) {
							// Topic-group entry: children come from topic_list and carry a topic
							// tid as their id, with no name set.
							bean.setType(1);
							bean.settName(obj.optString("name"));
							bean.setTopicType(obj.getString("type"));
							JSONArray item = obj.optJSONArray("topic_list");
							for (int j = 0; j < item.length(); j++) {
								JSONObject itemObj = item.getJSONObject(j);
								ItemBean ib = new ItemBean();
								ib.setItemIcon(itemObj.optString("icon"));
								ib.setItemId(itemObj.optString("tid"));
								ib.setType(1);
								bean.list.add(ib);
							}
						}else {
							// Single-topic entry: children come from product_list and carry a pid
							// as id plus their own name.
							bean.setType(0);
							bean.settId(tid);
							bean.setTopicType(obj.getString("type"));
							bean.settName(obj.optString("name"));
							JSONArray item = obj.optJSONArray("product_list");
							for (int j = 0; j < item.length(); j++) {
								JSONObject itemObj = item.getJSONObject(j);
								ItemBean ib = new ItemBean();
								ib.setItemIcon(itemObj.optString("icon"));
								ib.setItemId(itemObj.optString("pid"));
								ib.setItemName(itemObj.optString("name"));
								ib.setType(0);
								bean.list.add(ib);
							}
						}
						topicBeans.add(bean);
					}
				}
			}
		} catch (Exception e) {
			// Any exception ends the loop; beans added before it stay in topicBeans and the bean
			// being built is dropped.
			e.printStackTrace();
		}
	}

	@Override
	public String requestResult() {
		return requestString;
	}

	@Override
	public String getMessage() {
		return null;
	}

	@Override
	public void getFromDb(JSONArray response) {

	}

	/**
	 * Writes the same field as setRequestString, so either one decides what requestResult and
	 * getRequestString return.
	 */
	@Override
	public void setRequestResult(String str) {
		this.requestString = str;
	}

	public String getRequestString() {
		return requestString;
	}

	public void setRequestString(String requestString) {
		this.requestString = requestString;
	}

	
}
