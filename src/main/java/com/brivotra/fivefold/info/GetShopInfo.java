/*
 * Requests the shop's level prices for one imageauth value. getParams sends the logged-in user's
 * sauth with imageauth, and setData reads msg, code and the data object's user_level and
 * shop_level into fields that the getters expose. A user item must be available from
 * AppApplication when getParams runs.
 */
package com.brivotra.fivefold.info;

import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONException;
import org.json.JSONObject;

public class GetShopInfo extends MyHttpAbst {

	private String userlevel;   //用户等级价格
	private String shoplevel;		//商家等级价格
	private String imageauth;
	
	public GetShopInfo(String imageauth){
		this.imageauth=imageauth;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.SHOP_INFO;
	}

	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		try {
			map.put("sauth", AppApplication.getsUserItem().getSauth());
			map.put("imageauth", imageauth);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Util.getStatisticalData(map);
	}

	public void setData(JSONObject js) {
		relust = js;
		// A null response replaces relust only and leaves errMsg, erroCode and both levels
		// unchanged.
		if (js != null) {
			// All four reads share one try, so a missing msg or code skips the level fields, which
			// keep their earlier values (null on a fresh instance).
			try {
				errMsg = js.getString("msg");
				erroCode = Integer.parseInt(js.getString("code"));
				userlevel=js.getJSONObject("data").getString("user_level");
				shoplevel=js.getJSONObject("data").getString("shop_level");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public String getUserlevel() {
		return userlevel;
	}

	public void setUserlevel(String userlevel) {
		this.userlevel = userlevel;
	}

	public String getShoplevel() {
		return shoplevel;
	}

	public void setShoplevel(String shoplevel) {
		this.shoplevel = shoplevel;
	}

	public String getImageauth() {
		return imageauth;
	}

	public void setImageauth(String imageauth) {
		this.imageauth = imageauth;
	}
}
