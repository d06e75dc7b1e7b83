/*
 * Sends a report about a post to the "misc" endpoint and records the server's errcode and errmsg.
 * The four-argument constructor supplies rid, fid, message and auth. requestParams turns them into
 * a report request only while tid is 0, which it is unless setTid changed it. responseData stores
 * the raw reply first, so requestResult returns it even when parsing fails.
 */
package com.pridania.bbs.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bbs_miscInfo implements Info {

	private String responseString;
    private int fid;
    private int rid;
    private int tid;
    private String message;
    private String auth;
    public int code;
    public String errmsg;
    
	public int getTid() {
		return tid;
	}
	public void setTid(int tid) {
		this.tid = tid;
	}
	public String getAuth() {
		return auth;
	}
	public void setAuth(String auth) {
		this.auth = auth;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getErrmsg() {
		return errmsg;
	}
	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}
	
	public Bbs_miscInfo() {
		super();
	}
	public Bbs_miscInfo(int rid,int fid,String message,String auth) {
		super();
		this.rid=rid;
		this.fid=fid;
		this.message=message;
		this.auth=auth;
	}
	@Override
	public String requestUrl() {
		return ConstString.login_bbs_register_Ip + "misc";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject obj = new JSONObject();
		try {
			// With a nonzero tid the method returns an empty object, with no report fields and no
			// statistical parameters.
			if(tid==0){
				obj.put("submod", "report");
				obj.put("rtype", "post");
				obj.put("rid", rid);
				obj.put("fid", fid);
				obj.put("message", message);
				// org.json removes a key put with a null value, so a null auth or message is left
				// out of the body rather than sent as null.
				obj.put("auth", auth);
				/**
				 * 添加统计数据格式化参数
				 */
				obj = Util.getStatisticalData(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
	@Override
	public void responseData(JSONObject jsonObject) {
		responseString=jsonObject.toString();
		try {
			// errcode is read before errmsg. A reply lacking errcode leaves both fields unchanged,
			// while one lacking only errmsg still updates code.
			code=jsonObject.getInt("errcode");
			errmsg=jsonObject.getString("errmsg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	@Override
	public String requestResult() {
		return responseString;
	}
	@Override
	public String getMessage() {
		return null;
	}
	@Override
	public void getFromDb(JSONArray objects) {
		
	}
	@Override
	public void setRequestResult(String result) {
		
	}
	public int getRid() {
		return rid;
	}
	public void setRid(int rid) {
		this.rid = rid;
	}
	public int getFid() {
		return fid;
	}
	public void setFid(int fid) {
		this.fid = fid;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getResponseString() {
		return responseString;
	}
	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}
    
	
}
