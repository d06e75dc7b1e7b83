/*
 * Loads one page of wallpapers for categoryID from getWallpaperList and keeps them as ConvPicBean
 * objects in picBeans. The caller sets categoryID and page on the public fields before each
 * request; responseData reads the "wallpaper_list" array nested in the "result" object, fills the
 * list and records in hasMoreData whether the page was full. Page 1 resets the list and later
 * pages append.
 */
package com.obnomex.convinient.Info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.obnomex.convinient.beans.ConvPicBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConvPicInfo implements Info {

	public ArrayList<ConvPicBean> picBeans;
	public String requestResult;
	public String categoryID;
	public int page;
	public String responseString;
	/**
	 * "1" when the last parsed page had at least ConstString.wallpaperPage items, "0" when it had
	 * fewer, and null before any successful reply.
	 */
	private String hasMoreData;

	public ConvPicInfo() {
		page = 1;
		picBeans = new ArrayList<ConvPicBean>();
		categoryID = "";
		requestResult = "0";
	}
	
	public String getHasMoreData() {
		return hasMoreData;
	}

	public void setHasMoreData(String hasMoreData) {
		this.hasMoreData = hasMoreData;
	}

	@Override
	public String requestUrl() {
		return ConstString.WallPaperIP + "getWallpaperList";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject objc = new JSONObject();
		try {
			objc.put("access_token", ConstString.conv_access_token);
			objc.put("categoryid", categoryID);
			objc.put("page", page);
			objc.put("uniqueid", Util.getIMEI());
			objc.put("mac_address", Util.getMacAddress());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objc;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		System.out.println("请求精品壁纸数据" + jsonObject);
		this.responseString = jsonObject.toString();

		JSONArray array;
		try {
			// optInt returns 0 when "code" is missing, which passes the check below.
			int code = jsonObject.optInt("code");
			// The reset comes before the code check, so a failed page-1 reply still empties the
			// list.
			if (page == 1) {
				picBeans.clear();
			}

			if (code >= 0) {

				JSONObject result = jsonObject.optJSONObject("result");
				
				System.out.println(hasMoreData+"-----------");

				array = result.optJSONArray("wallpaper_list");
				for (int i = 0; i < array.length(); i++) {

					JSONObject picObject = array.optJSONObject(i);

					ConvPicBean bean = new ConvPicBean();

					// getString throws on a missing key, which ends the loop through the catch and
					// skips the hasMoreData update below.
					bean.setPicID(picObject.getString("id"));
					bean.setViewNum(picObject.getString("viewnum"));
					bean.setThumbUrl(picObject.getString("thumb"));
					bean.setImage(picObject.getString("image"));
					
					picBeans.add(bean);

				}
				
				// Decided after the loop from this page's size: a page holding exactly
				// wallpaperPage items gives "1", one item fewer gives "0".
				if (array.length() >= ConstString.wallpaperPage) {
					hasMoreData = "1";
				}else {
					hasMoreData = "0";
				}
				
			}else {
				System.out.println("获取精品壁纸失败");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String requestResult() {
		return this.requestResult;
	}

	@Override
	public String getMessage() {
		return null;
	}

	@Override
	public void getFromDb(JSONArray jsonArray) {

	}

	@Override
	public void setRequestResult(String requestResult) {
		this.requestResult = requestResult;

	}
}
