/*
 * Requests the categories of type "tel" from getCareCategory and builds categoryBeans for a
 * selectable category list. responseData first adds a fixed entry with id "0" and name "所有号码"
 * marked selected, then each server category unselected, so the selected entry leads what each
 * successful reply adds. The raw reply is kept in responseString and the result code in code.
 */
package com.obnomex.convinient.Info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.obnomex.convinient.beans.ConvCategoryBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConvPhoneCategoryInfo implements Info {

	/**
	 * Result code of the last reply; 0 before any reply.
	 */
	public int code;
	public ArrayList<ConvCategoryBean> categoryBeans;
	public String requestResult;
	private String responseString;

	public ConvPhoneCategoryInfo() {
		code = 0;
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
			objc.put("type", "tel");
			objc.put("uniqueid", Util.getIMEI());
			objc.put("mac_address", Util.getMacAddress());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objc;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		System.out.println("请求常用电话分类数据" + jsonObject);
		this.responseString = jsonObject.toString();

		JSONArray array;
		try {
			code = jsonObject.getInt("code");
			// The list is not cleared here, so a second successful reply on the same object
			// appends another "所有号码" entry and the categories again.
			if (code >= 0) {

				// Added before the result array is read, so it is present even when getJSONArray
				// then throws for a missing "result".
				ConvCategoryBean bean1 = new ConvCategoryBean();
				bean1.setCategoryID("0");
				bean1.setCategoryName("所有号码");
				bean1.setIsSelected(true);
				categoryBeans.add(bean1);

				array = jsonObject.getJSONArray("result");
				for (int i = 0; i < array.length(); i++) {

					JSONObject categoryObject = array.getJSONObject(i);

					ConvCategoryBean bean = new ConvCategoryBean();
					bean.setCategoryID(categoryObject.getString("categoryid"));
					bean.setCategoryName(categoryObject
							.getString("categoryname"));
					bean.setIsSelected(false);
					categoryBeans.add(bean);

				}
			} else {
				System.out.println("获取常用号码分类失败");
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

	public String getResponseString() {
		return responseString;
	}

	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}
}
