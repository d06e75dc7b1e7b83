/*
 * Base for one HTTP request: subclasses supply the URL and JSON params and consume the JSON
 * result. Public fields hold the parsed result, an error code and message, and the POST method
 * that releaseConnection frees.
 */
package com.brivotra.myhttp;

import com.google.gson.Gson;
import com.brivotra.utils.LogTools;

import org.apache.commons.httpclient.methods.PostMethod;
import org.json.JSONObject;

public abstract class MyHttpAbst {

	public Gson gson = new Gson();
	
	// 返回的json结果
	public JSONObject relust = null;
	// 错误号
	public int erroCode = 1;
	// 错误信息
	public String errMsg = "";
	
	public PostMethod myPost = null;
	
	public abstract String getUrl();

	public abstract JSONObject getParams();

	public abstract void setData(JSONObject result);

	/**
	 * Releases myPost and clears it, so a repeated call does nothing; errors are logged, not
	 * thrown.
	 */
	public void releaseConnection() {
		try {
			if (myPost != null) {
				LogTools.printLog("releaseConnection name is :"+myPost.getURI());
				myPost.releaseConnection();
				myPost = null;
			}
		} catch (Exception e) {
			LogTools.printLog("releaseConnection is erro:"+e.toString());
		}
	}

}
