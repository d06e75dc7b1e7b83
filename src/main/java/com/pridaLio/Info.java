/*
 * Describes one HTTP request: the sender reads its URL and JSON parameters, then writes back the
 * parsed reply and a status string.
 */
package com.pridaLio;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * http请求信息接口
 * 本类的作用是：
 * 1.记录请求状态的方法
 */

public interface Info {
	
	/**
	 * Status values are strings compared with equals; doAction sets timeout first, then success or
	 * fail.
	 */
	public static final String CODE_TIMEOUT = "2";

	public static final String CODE_FAIL = "1";

	public static final String CODE_SUCCESS = "0";
	
	public String requestUrl();
	
	public JSONObject requestParams();
	
	
	public void responseData(JSONObject mJSONObject);
	
	public void getFromDb(JSONArray mJSONArray);
	
	/**
	 * 返回存储的请求状态
	 * @return
	 */	
	public String requestResult();
	
	public void setRequestResult(String requestResult);
	
	public String getMessage();
	
}
