/*
 * Loads one page of the article list for category 2 and turns its "list" array into ConvHappyBean
 * objects in happyBeans. requestParams sends the page together with the access token and the Util
 * values to GetArticleList, and responseData parses the reply into the same list across pages.
 * Page 1 replaces the list and any later page appends, so a caller advances by raising page before
 * each new request.
 */
package com.obnomex.convinient.Info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.obnomex.convinient.beans.ConvHappyBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConvHappyInfo implements Info {

	public ArrayList<ConvHappyBean> happyBeans;
	public String requestResult;
	public String responseString;
	public int page;
	public Boolean hasMoreData;

	public ConvHappyInfo(int page) {
		this.happyBeans = new ArrayList<ConvHappyBean>();
		this.page = page;
		this.hasMoreData = false;
		this.requestResult = "0";
	}

	@Override
	public String requestUrl() {
		return ConstString.ArticleIP + "GetArticleList";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject objc = new JSONObject();

		try {
			objc.put("access_token", ConstString.conv_access_token);
			// The category is fixed at 2; only page varies between requests.
			objc.put("categoryid", 2);
			objc.put("page", page);
			objc.put("uniqueid", Util.getIMEI());
			objc.put("mac_address", Util.getMacAddress());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objc;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		System.out.println("请求开心一刻数据" + jsonObject);
		this.responseString = jsonObject.toString();
		JSONArray array;

		try {
			// optInt yields 0 when "code" is missing or not a number, so such a reply takes the
			// success branch.
			int code = jsonObject.optInt("code");
			if (code >= 0) {

				// Clearing happens only after a non-negative code, so a failed page-1 reply keeps
				// the previous entries.
				if (page == 1) {
					happyBeans.clear();
				}

				array = jsonObject.optJSONArray("list");

				// A non-empty page shorter than perPage leaves hasMoreData at its previous value;
				// only an empty page resets it here.
				if (array == null || array.length() == 0) {
					hasMoreData = false;
				} else {
					if (array.length() >= ConstString.perPage) {
						hasMoreData = true;
					}
				}

				for (int i = 0; i < array.length(); i++) {

					JSONObject categoryObject = array.getJSONObject(i);

					ConvHappyBean bean = new ConvHappyBean();

					// optString does not throw on a missing key, so an incomplete entry still
					// yields a bean and the loop goes on.
					bean.setArticleID(categoryObject.optString("articleid"));
					bean.setDateLine(categoryObject.optString("dateline"));
					bean.setImageUrl(categoryObject.optString("image"));
					bean.setSummary(categoryObject.optString("summary"));
					bean.setTitle(categoryObject.optString("title"));
					bean.setArticleURL(categoryObject.optString("url"));
					bean.setPaticipantNum(categoryObject.optString("commentnum"));

					happyBeans.add(bean);

				}
			} else {
				hasMoreData = false;
				System.out.println("获取开心一刻失败");

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String requestResult() {
		return this.requestResult;
	}

	@Override
	public String getMessage() {
		return null;
	}

	@Override
	public void getFromDb(JSONArray jsonArray) {

	}

	@Override
	public void setRequestResult(String requestResult) {
		this.requestResult = requestResult;

	}
}
