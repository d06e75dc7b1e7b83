/*
 * Builds a reply request for a thread. requestParams gathers the thread id, the pid sent as
 * repquote, the message, auth and optional file paths into JSON, and responseData reads errcode
 * and errmsg from the server's reply. requestUrl appends newreply to a base address. Paths must be
 * set before requestParams is called to be included.
 */
package com.brivotra.entity;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发布主题回复的数据包接口
 * 
 */
public class WfxReplyInfo implements Info {

	private String tid; // 所属帖子id
	private String message; // 消息体
	private String tidString;
	private String auth;
	/**
	 * Stays 0 until responseData runs, and also stays 0 if the reply has no errcode key, since
	 * getInt throws before the assignment.
	 */
	public int errcode; // 错误码,0为发布成功
	/**
	 * Read only when errcode is non-zero; otherwise it keeps its previous value, null at first.
	 */
	public String errmsg; // 发帖的错误信息
	/**
	 * Optional; when null or empty, no filedata key is sent.
	 */
	private List<String> paths;

	private String pid;
	private String responseString;

	/**
	 * The pid argument is what requestParams sends as repquote.
	 */
	public WfxReplyInfo(String tid, String pid, String message, String auth) {
		this.tidString = tidString;
		this.tid = tid;
		this.pid = pid;
		this.message = message;
		this.auth = auth;
	}

	@Override
	public String requestUrl() {
		return ConstString.login_bbs_register_Ip + "newreply";
	}

	public List<String> getPaths() {
		return paths;
	}

	public void setPaths(List<String> paths) {
		this.paths = paths;
	}

	@Override
	public JSONObject requestParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("tid", tid);
			obj.put("repquote", pid);
			obj.put("message", message);
			obj.put("auth", auth);
			// Fixed values sent with every reply regardless of the constructor arguments.
			obj.put("adddynamic", "yes");
			obj.put("platform", "android");
			obj.put("types", "biuthread");

			if (paths != null && paths.size() > 0) {
				// Each path becomes one string element of a JSON array, e.g. ["/a.jpg","/b.jpg"].
				JSONArray s = new JSONArray(paths);
				obj.put("filedata", s);
			}
			// The object returned by Util.getStatisticalData replaces obj, so that is what gets
			// sent.
			obj = Util.getStatisticalData(obj);
			// the params carry the auth token, so only the thread id is logged
			XYLog.i("NewreplyInfo  tid: " + tid, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// After an exception the partly filled object is still returned.
		return obj;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		// jsonObject must be non-null: toString runs before the try block, so a null reply throws
		// out of this method.
		responseString = jsonObject.toString();
		try {
			errcode = jsonObject.getInt("errcode");
			if (errcode != 0) {
				errmsg = jsonObject.getString("errmsg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String requestResult() {
		// Raw reply text saved by responseData; null before any reply.
		return responseString;
	}

	@Override
	public String getMessage() {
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

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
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

	@Override
	public void setRequestResult(String response) {

	}

	@Override
	public void getFromDb(JSONArray jsonArray) {
	}

}
