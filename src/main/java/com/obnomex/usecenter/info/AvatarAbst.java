/*
 * Uploads a new avatar through the MyHttpAbst base: getParams sends the user's auth with filePath,
 * and setData fills the inherited erroCode and errMsg from the reply. When errcode is 0 the
 * server's avatar value replaces filePath, so getFilePath then returns that value instead of the
 * local path.
 */
package com.obnomex.usecenter.info;

import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更改头像的请求类
 *
 */
public class AvatarAbst extends MyHttpAbst {
	private String filePath;// 头像路径

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	public String getFilePath(){
		return filePath;
	}

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "avatar";
	}

	@Override
	public JSONObject getParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("auth", AppApplication.getUserItem().getAuth());
			jo.put("avatar", filePath);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}

	@Override
	public void setData(JSONObject jo) {
		try {
			erroCode = Integer.parseInt(jo.getString("errcode"));
			errMsg = jo.getString("errmsg");
			if(erroCode==0){
				filePath = jo.getString("avatar");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
