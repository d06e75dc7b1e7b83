/*
 * Posts one comment on an app through the AddAppComment call. The caller sets commentTX and, for a
 * reply, parentID before the request is built. The app's pid and the current user's uid, name and
 * avatar come from appItem and AppApplication. responseData keeps only the raw reply and its code.
 */
package com.obnomex.game.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.Api_android;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;
import com.obnomex.game.item.AppDetailsItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GCSendCommentInfo implements Info {

	public String commentTX = "";
	/**
	 * 0 is sent when the comment is not a reply to another comment.
	 */
	public int parentID = 0;
	public AppDetailsItem appItem;


	public String responseString;
	public String requestString;
	/**
	 * Stays 0, or the previous value, if the reply has no integer "code".
	 */
	public int code;

	public GCSendCommentInfo(AppDetailsItem appItem) {
		this.appItem = appItem;
	}

	@Override
	public String requestUrl() {
		return ConstString.AppIP + "AddAppComment";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token", Api_android.access_token);
			jsonObject.put("pid", appItem.getPid());
			// A null user item or null appItem throws a NullPointerException, which the
			// JSONException catch does not handle, so it leaves requestParams.
			jsonObject.put("uid", AppApplication.getUserItem().getUid());
			jsonObject.put("parentid", parentID);
			jsonObject.put("username", AppApplication.getUserItem().getUsername());
			jsonObject.put("avatar", AppApplication.getUserItem().getAvatar());
			jsonObject.put("message", commentTX);
			// The score is always 5; no field sets it.
			jsonObject.put("score", 5);
			jsonObject.put("mac_address", Util.getMacAddress());
			jsonObject.put("uniqueid", Util.getIMEI());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		System.out.println("发送应用评论数据:" + jsonObject);
		responseString = jsonObject.toString();
		try {
			code = jsonObject.getInt("code");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String requestResult() {
		return requestString;
	}

	@Override
	public void setRequestResult(String paramString) {
		requestString = paramString;
	}

	@Override
	public void getFromDb(JSONArray array) {

	}

	@Override
	public String getMessage() {
		return null;
	}
}
