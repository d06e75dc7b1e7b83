/*
 * Posts a reply to thread tid, quoting the post pid, and records the server's error code.
 * requestParams sends tid, message, pid as repquote and a fixed types value, passed through
 * Util.getStatisticalData. responseData keeps the raw reply for requestResult, reads errcode and,
 * only when it is non-zero, errmsg.
 */
package com.brivotra.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发布评论接口
 */
public class WfxPinLunInfo implements Info {
	private String responseString;
	private String tid;//帖子ID
	public int errcode;
	private String message;
	public String errmsg;
	private String pid;//回复楼层的帖子id
	public WfxPinLunInfo(String tid, String pid, String message) {
		super();
		this.tid = tid;
		this.pid = pid;
		this.message = message;
	}
	@Override
	public String requestUrl() {
		// The endpoint is the base address constant with "newreply" appended.
		return ConstString.login_bbs_register_Ip + "newreply";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("tid", this.tid);
			obj.put("message", this.message);		
			obj.put("repquote", this.pid);//楼层的pid
			obj.put("types", "biuthread");		
			obj = Util.getStatisticalData(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void responseData(JSONObject jsonObject) {	
		 // toString runs before the try, so the raw reply is kept even when the fields below are
		 // missing.
		 responseString = jsonObject.toString();
		 // {"errcode":0}
		 try {
			// getInt throws if the key is absent, leaving errcode at its previous value (0 if
			// never set) and errmsg unread.
			errcode = jsonObject.getInt("errcode");
			if(errcode != 0){
				errmsg= jsonObject.getString("errmsg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	@Override
	public String requestResult() {
		return this.responseString;
	}

	@Override
	public void getFromDb(JSONArray jsonArray) {

	}

	@Override
	public void setRequestResult(String result) {

	}

	@Override
	public String getMessage() {
		// Returns null, not the message field.
		return null;
	}

	public String getResponseString() {
		return responseString;
	}
	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}
	public String getTid() {
		return tid;
	}
	public void setTid(String tid) {
		this.tid = tid;
	}
	public int getErrcode() {
		return errcode;
	}
	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getErrmsg() {
		return errmsg;
	}
	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}
	
	
	
}
