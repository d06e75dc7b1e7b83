/*
 * Posts a news comment to AddNewsComment. All request values come from the constructor: the news
 * id, user id, parent id, username, avatar, message text and the device's unique id and MAC
 * address, which the caller supplies rather than this class reading them. requestParams copies
 * them into the JSON body with the shared access token, and responseData stores the reply's code
 * and raw text for requestResult.
 */
package com.pridania.focus.info;

import com.pridaLio.Api_android;
import com.pridaLio.ConstString;
import com.pridaLio.Info;

import org.json.JSONArray;
import org.json.JSONObject;

public class Getapplication_ployInfo implements Info {

	private String uid;
	private String message;
	private int nID;
	private String responseString;
	public int code;
	private String parentID;// 父ID
	private String username;// 用户名
	private String avatar;
	private String uniqueid;
	private String mac_address;
	
	/**
	 * Argument order differs from field order: parentid, username and avatar come before message,
	 * and uniqueid before mac_address, so swapping two String arguments compiles but sends the
	 * wrong values.
	 */
	public Getapplication_ployInfo(int nID, String uid, String parentid, String username, String avatar, String message, 
			String uniqueid, String mac_address) {
		this.nID = nID;
		this.uid = uid;
		this.message = message;
		this.uniqueid = uniqueid;
		this.parentID = parentid;
		this.username = username;
		this.avatar = avatar;
		this.mac_address = mac_address;
	}

	@Override
	public String requestUrl() {
		return ConstString.NewsIP + "AddNewsComment";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", uid);
			// Read from Api_android.access_token when the body is built, not when the object is
			// created.
			jsonObject.put("access_token", Api_android.access_token);
			jsonObject.put("nid", nID);
			jsonObject.put("message", message);
			jsonObject.put("username", username);
			jsonObject.put("parentid", parentID);
			jsonObject.put("avatar", avatar);
			jsonObject.put("mac_address", mac_address);
			jsonObject.put("uniqueid", uniqueid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public String getMessage() {
		return null;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		responseString = jsonObject.toString();
		try {
			// code is set before "msg" is read, so a reply lacking "msg" still leaves code filled
			// in.
			code = jsonObject.getInt("code");
			if (code == 0) {
				System.out.println(jsonObject.getString("msg"));
			} else {
				System.out.println(jsonObject.getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getFromDb(JSONArray jsonArray) {

	}

	@Override
	public String requestResult() {
		return responseString;
	}

	@Override
	public void setRequestResult(String data) {

	}

	public int getnID() {
		return nID;
	}

	public void setnID(int nID) {
		this.nID = nID;
	}

	public String getResponseString() {
		return responseString;
	}

	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}

	public String getParentID() {
		return parentID;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
