/*
 * Sends a favorite request to one of two endpoints, chosen by whether auth is set: a non-empty
 * auth targets the forum spacecp endpoint with thread-favorite fields, otherwise the news
 * NewsFavoriteAction endpoint. Callers set tid, nid, uid and auth through setters before the
 * request layer calls requestUrl and requestParams; responseData then fills code, errmsg and
 * status from the reply.
 */
package com.pridania.focus.info;

import android.text.TextUtils;

import com.pridaLio.Api_android;
import com.pridaLio.ConstString;
import com.pridaLio.Info;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectInfo implements Info {

	private int tid;
	private int nid;
	private String responString;
	/**
	 * Captured from Api_android.access_token at construction; later changes to that static are not
	 * picked up.
	 */
	private String access_token = Api_android.access_token;
	public int code;
	public String errmsg;
	private String username;
	private String message;
	private String Message;
	private String status;
	private String auth;
	private String uid;
	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	@Override
	public String requestUrl() {
		// Must agree with requestParams, which adds the forum-only keys under the same auth test.
		return !TextUtils.isEmpty(auth)? ConstString.login_bbs_register_Ip + "spacecp" : ConstString.NewsIP + "NewsFavoriteAction";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token", access_token);
			if(!TextUtils.isEmpty(uid))
				jsonObject.put("uid", uid);
			// nid 0 counts as unset and is left out; with no auth, nid 12 and an empty uid, the
			// body holds just access_token and nid.
			if(nid != 0)
				jsonObject.put("nid", nid);
			if(!TextUtils.isEmpty(auth)) {
				jsonObject.put("auth", auth);
				jsonObject.put("ac", "favorite");
				jsonObject.put("type", "thread");
				jsonObject.put("favoritesubmit", "yes");
				jsonObject.put("id", tid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonObject;
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	@Override
	public String getMessage() {
		return null;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		responString = jsonObject.toString();

		try {
			// errcode overrides code and msg overrides errmsg when both keys appear, because the
			// later check runs last.
			if (jsonObject.has("code"))
				code = jsonObject.getInt("code");
			if (jsonObject.has("errcode"))
				code = jsonObject.getInt("errcode");
			if (jsonObject.has("errmsg"))
				errmsg = jsonObject.getString("errmsg");
			if (jsonObject.has("msg"))
				errmsg = jsonObject.getString("msg");
			if (jsonObject.has("status"))
				status = jsonObject.getString("status");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getFromDb(JSONArray jsonArray) {
	}

	@Override
	public String requestResult() {
		return responString;
	}

	@Override
	public void setRequestResult(String data) {

	}

	public int getNid() {
		return nid;
	}

	public void setNid(int nid) {
		this.nid = nid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
