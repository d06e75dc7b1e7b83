/*
 * Fetches one page of comments for an article and turns the reply into ConvHappyCommentBean
 * objects held in commentBeans. The constructor fixes the article id and the starting page;
 * requestUrl and requestParams build the GetArticleCommentList call from them, and responseData
 * fills the list and hasMoreData from the JSON handed to it. A caller moves through pages by
 * calling setPage before the next request, so the list grows page by page and is reset whenever
 * page 1 is loaded again.
 */
package com.obnomex.convinient.Info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.obnomex.convinient.beans.ConvHappyCommentBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConvHappyComListInfo implements Info {

	public ArrayList<ConvHappyCommentBean> commentBeans;
	/**
	 * Starts as "0", and only setRequestResult changes it.
	 */
	public String requestResult;
	public int page;
	/**
	 * Starts false; responseData sets it true when a page holds at least ConstString.perPage
	 * items, and false on an empty page or a failing code.
	 */
	public Boolean hasMoreData;
	private String articleID;
	private String responseString;

	public ConvHappyComListInfo(String articleID, int page) {
		this.articleID = articleID;
		this.page = page;
		this.commentBeans = new ArrayList<ConvHappyCommentBean>();
		this.hasMoreData = false;
		this.requestResult = "0";
	}

	@Override
	public String requestUrl() {
		return ConstString.ArticleIP + "GetArticleCommentList";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject objc = new JSONObject();
		try {
			objc.put("articleid", articleID);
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
		System.out.println("获取开心一刻评论列表成功" + jsonObject);
		this.responseString = jsonObject.toString();
		System.out.println(responseString);
		JSONArray array;
		
		// The reset runs before the code is checked, so loading page 1 empties the list even when
		// the server then reports failure.
		if(page==1){
			commentBeans.clear();
		}

		try {
			int code = jsonObject.getInt("code");
			// Only a code of exactly 0 counts as success here.
			if (code == 0) {

				array = jsonObject.getJSONArray("result");

				// A non-empty page shorter than perPage leaves hasMoreData as it was, so a value
				// set true by an earlier full page stays true.
				if (array == null || array.length() == 0) {
					hasMoreData = false;
				} else {
					if (array.length() >= ConstString.perPage) {
						hasMoreData = true;
					}
				}

				for (int i = 0; i < array.length(); i++) {

					JSONObject categoryObject = array.getJSONObject(i);

					ConvHappyCommentBean bean = new ConvHappyCommentBean();

					// getString throws when a key is missing; the catch below then ends the loop
					// and keeps the beans added before that entry.
					bean.setAvatar(categoryObject.getString("avatar"));
					bean.setChannelName(categoryObject.getString("channelname"));
					bean.setCommentID(categoryObject.getString("id"));
					bean.setDateline(categoryObject.getString("dateline"));
					bean.setMessage(categoryObject.getString("message"));
					bean.setUsername(categoryObject.getString("username"));

					commentBeans.add(bean);

				}
			} else {
				hasMoreData = false;
				System.out.println("获取开心一刻评论列表失败");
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

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

}
