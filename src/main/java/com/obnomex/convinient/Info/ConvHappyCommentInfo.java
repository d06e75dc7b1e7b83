/*
 * Posts a comment to an article, optionally as a reply through parentID, and records the server's
 * code from the reply. requestParams combines the constructor arguments with the access token, the
 * name and avatar from AppApplication.getUserItem() and the values from Util; responseData keeps
 * the raw reply in responseString and reads code. The setters let the same object carry another
 * comment before it is sent again.
 */
package com.obnomex.convinient.Info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConvHappyCommentInfo implements Info {

	public String articleID;
	public String parentID;
	public String messageString;
	public String requestResult;
	/**
	 * Result code of the last reply; 0 before any reply, and unchanged when a reply has no integer
	 * "code", since the parse error is only printed.
	 */
	public int code;
	private String responseString;

	public ConvHappyCommentInfo(String articleID, String parentID,
			String messageString) {
		this.articleID = articleID;
		this.parentID = parentID;
		this.messageString = messageString;
		// Starts as "0", and only setRequestResult changes it.
		this.requestResult = "0";

	}

	@Override
	public String requestUrl() {
		return ConstString.ArticleIP + "AddArticleComment";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject objc = new JSONObject();
		try {
			objc.put("access_token", ConstString.conv_access_token);
			objc.put("articleid", articleID);
			objc.put("parentid", parentID);
			objc.put("message", messageString);
			// Name and avatar are read when the parameters are built, not when the object is made,
			// so they follow whatever AppApplication.getUserItem() returns at send time.
			objc.put("username", AppApplication.getUserItem().getUsername());
			objc.put("avatar", AppApplication.getUserItem().getAvatar());
			objc.put("uniqueid", Util.getIMEI());
			objc.put("mac_address", Util.getMacAddress());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objc;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		System.out.println("发表文章评论成功" + jsonObject);
		this.responseString = jsonObject.toString();
		System.out.println(responseString);

		try {
			code = jsonObject.getInt("code");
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

	public String getParentID() {
		return parentID;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}

	public String getArticleID() {
		return articleID;
	}

	public void setArticleID(String articleID) {
		this.articleID = articleID;
	}

	public String getMessageString() {
		return messageString;
	}

	public void setMessageString(String messageString) {
		this.messageString = messageString;
	}

	public String getResponseString() {
		return responseString;
	}

	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}

}
