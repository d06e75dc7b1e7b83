/*
 * Uploads the user's avatar as an Info request: the filePath given to setFilePath is sent with the
 * user's auth and the fields added by Util.getStatisticalData. The reply sets errcode and errmsg,
 * and on errcode "0" replaces filePath with the server's avatar value, so getFilePath then returns
 * that value.
 */
package com.obnomex.usecenter.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传头像的请求类
 * 
 */
public class AvatarInfo implements Info {
	private String errcode;
	/**
	 * This failure text stays until a response supplies errmsg.
	 */
	private String errmsg = "头像保存失败！";

	private String filePath;// 头像路径

	@Override
	public String requestUrl() {
		return ConstString.login_bbs_register_Ip + "avatar";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("auth", AppApplication.getUserItem().getAuth());
			jo.put("avatar", filePath);
			jo=Util.getStatisticalData(jo);
			// 日志中不输出登录凭证
			JSONObject logged = new JSONObject(jo.toString());
			logged.remove("auth");
			XYLog.i("AvatarInfo", "requestParams::::::::::::"+logged);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}

	@Override
	public void responseData(JSONObject jo) {
		XYLog.i("AvatarInfo", "responseData::::::::::::"+jo);
		try {
			errcode = jo.getString("errcode");
			errmsg = jo.getString("errmsg");
			if ("0".equals(errcode)) {
				filePath = jo.getString("avatar");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getFromDb(JSONArray ja) {

	}

	@Override
	public void setRequestResult(String requestResult) {

	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFilePath() {
		return filePath;
	}

	@Override
	public String requestResult() {
		return errcode;
	}

	@Override
	public String getMessage() {
		return errmsg;
	}

}
