/*
 * Fetches a page of phone entries from getCareTelList, either for one category or for a search
 * keyword, and stores them as ConvPhoneBean objects in arrayList. requestParams chooses between
 * the two filters, responseData fills the list and count, and the caller pages by changing page
 * between requests. Page starts at 1, so the first successful reply replaces whatever the list
 * held.
 */
package com.obnomex.convinient.Info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.obnomex.convinient.beans.ConvPhoneBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConvPhoneDetailInfo implements Info {

	/**
	 * Set to the length of the last result array, and left unchanged when a reply fails.
	 */
	public int count;// 每页返回条数
	public int page;
	
	public int code;
	public ArrayList<ConvPhoneBean> arrayList;
	public String requestResult;
	public String keywords;
	public String categoryID;
	public String responseString;

	public ConvPhoneDetailInfo(String categoryID) {
		page = 1;
		count = 0;
		code= 0;
		this.categoryID = categoryID;
		this.setArrayList(new ArrayList<ConvPhoneBean>());
		requestResult = "0";
	}

	@Override
	public String requestUrl() {
		return ConstString.CareIP + "getCareTelList";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject objc = new JSONObject();
		try {

			// A non-empty keyword replaces the category filter: with keywords null or "" the
			// request carries categoryid, while keywords "taxi" sends "keyword" and no
			// "categoryid".
			if(keywords==null || keywords.equals("")){
				objc.put("categoryid", categoryID);
			}else {
				objc.put("keyword",keywords);
			}

			objc.put("access_token", ConstString.conv_access_token);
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
		System.out.println("请求常用电话数据" + jsonObject);
		this.responseString = jsonObject.toString();

		JSONArray array;
		try {
			code = jsonObject.getInt("code");
			if (code >= 0) {
				
				// Page 1 replaces the list and later pages append; the clear waits for a
				// non-negative code, so a failed reply keeps the old entries.
				if (page == 1) {
					arrayList.clear();
				}
				array = jsonObject.getJSONArray("result");
				
				if (array!=null) {
					// count covers this page only, not the whole list: after pages of 20 and 7
					// items arrayList holds 27 while count is 7.
					count = array.length();
				}
				
				for (int i = 0; i < array.length(); i++) {

					JSONObject detailObject = array.getJSONObject(i);

					ConvPhoneBean bean = new ConvPhoneBean();
					// Each entry needs id, telname and tel; getString throws otherwise, and the
					// catch ends the loop with the earlier beans kept.
					bean.setPhoneID(detailObject.getString("id"));
					bean.setPhoneName(detailObject.getString("telname"));
					bean.setPhoneNumber(detailObject.getString("tel"));
					arrayList.add(bean);
				}
			}else {
				System.out.println("获取常用号码失败");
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

	public String getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	public ArrayList<ConvPhoneBean> getArrayList() {
		return arrayList;
	}

	public void setArrayList(ArrayList<ConvPhoneBean> arrayList) {
		this.arrayList = arrayList;
	}
}
