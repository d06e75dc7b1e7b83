/*
 * Requests the categories of type "wallpaper" from getCareCategory and turns the result array into
 * ConvCategoryBean objects in categoryBeans. The first category of a reply is marked selected and
 * the rest are not, giving a default choice in a selectable list. The raw reply is stored in
 * responseString; the list is only appended to here, so each successful reply adds its categories
 * again.
 */
package com.obnomex.convinient.Info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.obnomex.convinient.beans.ConvCategoryBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConvPicCateoryInfo implements Info {

	public ArrayList<ConvCategoryBean> categoryBeans;
	/**
	 * Starts as "0", and only setRequestResult changes it.
	 */
	public String requestResult;
	public String responseString;

	public ConvPicCateoryInfo() {
		categoryBeans = new ArrayList<ConvCategoryBean>();
		requestResult = "0";
	}

	@Override
	public String requestUrl() {
		return ConstString.CareIP + "getCareCategory";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject objc = new JSONObject();
		try {
			objc.put("access_token", ConstString.conv_access_token);
			objc.put("type", "wallpaper");
			objc.put("uniqueid", Util.getIMEI());
			objc.put("mac_address", Util.getMacAddress());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objc;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		System.out.println("请求精品壁纸分类数据" + jsonObject);
		this.responseString = jsonObject.toString();

		JSONArray array;
		try {
			// getInt throws when "code" is absent, so the catch skips parsing; any non-negative
			// code counts as success.
			int code = jsonObject.getInt("code");
			if (code >= 0) {
				array = jsonObject.getJSONArray("result");
				for (int i = 0; i < array.length(); i++) {

					JSONObject categoryObject = array.getJSONObject(i);

					ConvCategoryBean bean = new ConvCategoryBean();
					bean.setCategoryID(categoryObject.getString("categoryid"));
					bean.setCategoryName(categoryObject
							.getString("categoryname"));
					bean.setIsSelected(false);
					// Index 0 is selected; an empty result adds nothing and selects nothing.
					if (i == 0) {
						bean.setIsSelected(true);
					}
					categoryBeans.add(bean);

				}
			}else {
				System.out.println("获取精品壁纸分类失败");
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
