/*
 * Posts a new comment on the app given by pid. getParams sends pid, message and the signed-in
 * user's name and uid from AppApplication, then adds the statistical data. setData only records
 * the reply, its "msg" and a failure code, and reads no other content.
 */
package com.brivotra.games.info;

import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表应用评论 类
 * 
 */
public class Game_PinLun_Send_Abst extends MyHttpAbst {
	public String pid = "";
	public String message = "";

	public Game_PinLun_Send_Abst() {
		super();

	}

	@Override
	public String getUrl() {
		return "http://api.gamecenter.example/api_index/index/device/android/version/2.0/mod/app/act/AddAppComment";
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pid", pid);
			// getUserItem() must return a user here. A null result throws, and only JSONException
			// is caught.
			jsonObject.put("username", AppApplication.getUserItem()
					.getUsername());
			jsonObject.put("uid", AppApplication.getUserItem().getUid());
			jsonObject.put("message", message);
			jsonObject = Util.getStatisticalData(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void setData(JSONObject jsonObject) {
		// 错误信息
		relust = jsonObject;
		if (jsonObject != null) {
			try {
				errMsg = jsonObject.getString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A reply is judged only if erroCode is 0 on entry. A rejected status sets it to 1,
			// with errMsg already holding the reply's message.
			if (erroCode == 0) {
				if (!StringUtils.JSONOK_Code(jsonObject)) {
					erroCode = 1;
				} else {
					erroCode = 0;

				}
			}
		}
	}

}
