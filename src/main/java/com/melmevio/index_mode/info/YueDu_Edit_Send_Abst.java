/*
 * Posts a comment to the article comment endpoint with the current user's name, uid and avatar
 * from AppApplication.getUserItem(), plus pid, content and paramvalue. A successful reply gives a
 * function name and a data payload as a string, which are kept for the caller.
 */
package com.melmevio.index_mode.info;

import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class YueDu_Edit_Send_Abst extends MyHttpAbst {
	// 发表评论
	public String pid;
	/**
	 * Sent as "param"; pid, paramvalue and content should all be set before the request is made.
	 */
	public String paramvalue = "";
	public String content = "";
	private String resultData = "";
	private String jsName = "";

	@Override
	public String getUrl() {
		return "http://juhe.app-vendor.example/index.php?/api/article/editcomment";
	}

	@Override
	public JSONObject getParams() {
		JSONObject params = new JSONObject();
		try {
			params.put("param", paramvalue);
			params.put("pid", pid);
			params.put("user_name", AppApplication.getUserItem().getUsername());
			params.put("uid", AppApplication.getUserItem().getUid());
			params.put("avatar", AppApplication.getUserItem().getAvatar());
			params.put("content", content);
			params = Util.getStatisticalData(params);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;

	}

	@Override
	public void setData(JSONObject jsonObject) {
		relust = jsonObject;
		if (jsonObject != null) {
			try {
				// optString does not throw, and a missing key gives an empty string.
				errMsg = jsonObject.optString("errmsg");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (erroCode == 0) {
				if (!StringUtils.JSONOK(jsonObject)) {
					erroCode = 1;
				} else {
					erroCode = 0;
					try {
						// jsName is set first; if "data" is absent or not an object, calling
						// toString on null throws, the exception is logged, and resultData keeps
						// its previous value.
						jsName = jsonObject.optString("function");
						resultData = jsonObject.optJSONObject("data")
								.toString();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public String getResultData() {
		return resultData;
	}

	public void setResultData(String resultData) {
		this.resultData = resultData;
	}

	public String getJsName() {
		return jsName;
	}

	public void setJsName(String jsName) {
		this.jsName = jsName;
	}

}
