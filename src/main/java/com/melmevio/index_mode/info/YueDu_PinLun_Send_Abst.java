/*
 * Sends a new comment on an article and parses the server's reply. Callers fill aid, pid and
 * content first. getParams then adds the logged-in user's name, uid and avatar from AppApplication
 * and passes the object through Util.getStatisticalData. setData reads the reply into errMsg,
 * erroCode, jsName and resultData, which callers read afterwards.
 */
package com.melmevio.index_mode.info;

import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class YueDu_PinLun_Send_Abst extends MyHttpAbst {
	public String pid = "";
	public String content = "";
	public String aid = "";
	private String resultData = "";
	private String jsName = "";

	@Override
	public String getUrl() {

		return "http://api.example/index.php?/api/article/comment";
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("aid", aid);
			jsonObject.put("pid", pid);
			jsonObject.put("user_name", AppApplication.getUserItem().getUsername());
			jsonObject.put("uid", AppApplication.getUserItem().getUid());
			jsonObject.put("avatar", AppApplication.getUserItem().getAvatar());
			jsonObject.put("content", content);
			jsonObject.put("user_portrait", AppApplication.getUserItem().getAvatar());
			jsonObject= Util.getStatisticalData(jsonObject);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void setData(JSONObject jsonObject) {
		relust = jsonObject;
		if (jsonObject != null) {
			try {
				errMsg = jsonObject.optString("errmsg");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Only a reply still marked successful is checked further, and a failed JSONOK check
			// turns erroCode to 1.
			if (erroCode == 0) {
				if (!StringUtils.JSONOK(jsonObject)) {
					erroCode = 1;
				} else {
					erroCode = 0;
					try {
						jsName = jsonObject.optString("function");
						// If "data" is missing, optJSONObject gives null and toString throws; the
						// catch leaves resultData as it was, while jsName is already set.
						resultData = jsonObject.optJSONObject("data").toString();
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
