/*
 * Posts a comment on an article, optionally under a parent comment, and records the server's
 * reply. The constructor captures the article id, parent id, user name, message text and avatar.
 * requestParams sends these with the access token and device identifiers. responseData stores the
 * raw reply and reads code and msg from it.
 */
package com.obnomex.convinient.Info;

import com.Tools.UtilTool.Util;
import com.pridaLio.Api_android;
import com.pridaLio.ConstString;
import com.pridaLio.Info;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

 /**
  * 话题评论接口
  */
 public class Happytooneday implements Info{
 	private String articleid;//话题id
 	private String parentid;
 	private String username;
 	private String messages;
 	private String avatar;
 	/**
 	 * Server result code; it stays 0 when the reply has no readable code, because an int field
 	 * starts at zero.
 	 */
 	public int code;
 	/**
 	 * Taken from msg whatever the code is; if code or msg is missing, the empty catch swallows the
 	 * exception and errmsg keeps its prior value.
 	 */
 	public String errmsg;
 	private String responseString;
 	
 	public Happytooneday(String articleid, String parentid,  String username,  String addmessagetxt, String avatar){
 		this.articleid = articleid;
 		this.parentid = parentid;
 		this.username = username;
 		this.messages = addmessagetxt;
 		this.avatar = avatar;
 	}

 	// 1.请求URL
 	public String requestUrl() {
 		return ConstString.ArticleIP+"AddArticleComment";
 	}
 // 2.请求参数
 	@Override
 	public JSONObject requestParams() {
 		JSONObject obj = new JSONObject();
 		try {
 			obj.put("access_token", Api_android.access_token);
 			obj.put("articleid", articleid);
 			obj.put("parentid", parentid);
 			obj.put("username", username);  //用户名
 			obj.put("message", messages);   //评论的内容
 			obj.put("avatar",avatar);  //用户头像地址
 			obj.put("uniqueid", Util.getIMEI());
 			obj.put("mac_address",Util.getMacAddress());
 		} catch (JSONException e) {
 			e.printStackTrace();
 		}
 		return obj;
 	}
 	//3.解析数据
 	@Override
 	public void responseData(JSONObject jsonObject) {
 		responseString = jsonObject.toString();
 		try {
 			code = jsonObject.getInt("code");
 			if (code==0) {
 				errmsg=jsonObject.getString("msg");
 			} else {
				errmsg=jsonObject.getString("msg");
 			} 	

 		} catch (Exception e) {
 		}
 	}
 	
 	/**
 	 * Returns the raw response text, which is null before responseData runs; setRequestResult has
 	 * an empty body, so it cannot change this value.
 	 */
 	public String requestResult() {
 		return responseString;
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
 		
 	}
 	
 	public String getArticleid() {
 		return articleid;
 	}
 	public void setArticleid(String articleid) {
 		this.articleid = articleid;
 	}
 	public String getParentid() {
 		return parentid;
 	}
 	public void setParentid(String parentid) {
 		this.parentid = parentid;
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
 	
 	public String getMessages() {
 		return messages;
 	}
 	public void setMessages(String messages) {
 		this.messages = messages;
 	}
 }
