/*
 * Requests app topic information from GetAppTopicInfo for a given type, tid and page and keeps
 * only the raw reply text. requestParams builds the body from those three fields plus the shared
 * access token and device identifiers; responseData stores the reply's string form, which
 * requestResult and getGetAppTopicConst both return.
 */
package com.pridania.focus.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.Api_android;
import com.pridaLio.ConstString;
import com.pridaLio.Info;

import org.json.JSONArray;
import org.json.JSONObject;

public class Info_Apptopic implements Info {
	private String access_token;
	private String type;
	private int tid;
	private int page;
	private String GetAppTopicConst;

	/**
	 * type, tid and page go into the request unchanged; the setters can alter them before the next
	 * requestParams call.
	 */
	public Info_Apptopic(String type, int tid, int page) {
		super();
		this.type = type;
		this.tid = tid;
		this.page = page;
	}

	@Override
	public String requestUrl() {
		return ConstString.AppIP + "GetAppTopicInfo";
	}

	@Override
	public JSONObject requestParams() {
		// Any exception while filling the body is swallowed, so the returned object may hold only
		// the keys put before the failure.
		JSONObject topicobj = new JSONObject();
		try {
			topicobj.put("access_token", Api_android.access_token);
			topicobj.put("type", type);
			topicobj.put("tid", tid);
			topicobj.put("page", page);
			topicobj.put("uniqueid", Util.getIMEI());
			topicobj.put("mac_address", Util.getMacAddress());
		} catch (Exception e) {
		}
		return topicobj;
	}

	@Override
	public String getMessage() {
		return null;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		// Stores the reply as it is without checking any code; parsing is left to whoever reads
		// requestResult.
		GetAppTopicConst = jsonObject.toString();
		System.out.println("jsonObject" + GetAppTopicConst);
	}

	@Override
	public void getFromDb(JSONArray jsonArray) {

	}

	@Override
	public String requestResult() {
		return GetAppTopicConst;
	}

	@Override
	public void setRequestResult(String data) {

	}

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public String getGetAppTopicConst() {
		return GetAppTopicConst;
	}

	public void setGetAppTopicConst(String getAppTopicConst) {
		GetAppTopicConst = getAppTopicConst;
	}

}
