/*
 * Fetches the list of life modules from getlifemods and converts each entry into a Mods bean
 * appended to the public modelBeans list. The request body is an empty object passed through
 * Util.getStatisticalData, and the reply text is not kept, so requestResult returns null.
 */
package com.pridania.focus.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.bbs.bean.Mods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Getlifemods implements Info {

	/**
	 * responseData appends without clearing, so each parsed reply adds its entries after earlier
	 * ones.
	 */
	public List<Mods> modelBeans = new ArrayList<Mods>();

	public List<Mods> getModelBeans() {
		return modelBeans;
	}
	public void setModelBeans(List<Mods> modelBeans) {
		this.modelBeans = modelBeans;
	}
	@Override
	public String requestUrl() {
		return ConstString.CommonIP + "getlifemods";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject jsonObject = new JSONObject();
		return Util.getStatisticalData(jsonObject);
	}

	@Override
	public String getMessage() {
		return null;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		try {
			int code = jsonObject.getInt("code");// 返回码值为0时数据无误
			if (code == 0) {
				// "list":[{ "code":"", "name":"", "icon":"", "data":"",
				// "requiredlogin":1 },...]
				JSONArray jsonArray = jsonObject.optJSONArray("list");
				// 解析数据
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject menuObject = jsonArray.getJSONObject(i);
					Mods mods = new Mods();
					// optString yields an empty string for a missing key and converts numbers to
					// text, so requiredlogin 1 is stored as "1".
					mods.setCode(menuObject.optString("code"));
					mods.setName(menuObject.optString("name"));
					mods.setIcon(menuObject.optString("icon"));
					mods.setData(menuObject.optString("data"));
					mods.setRequiredlogin(menuObject
							.optString("requiredlogin"));
					modelBeans.add(mods);
				}
				if (jsonArray.length() == 0) {
			
				}
			} else {
				// A non-zero code only prints the whole reply; modelBeans is left unchanged.
				System.out.println("错误" + jsonObject);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getFromDb(JSONArray jsonArray) {

	}

	@Override
	public String requestResult() {
		return null;
	}

	@Override
	public void setRequestResult(String data) {

	}

}
