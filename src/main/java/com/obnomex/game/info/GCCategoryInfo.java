package com.obnomex.game.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.Api_android;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.obnomex.game.item.GCCategoryBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the request and parsed reply for the GetAppCategoryList call, which sends only the token
 * and the two device identifiers. responseData saves the raw JSON and, when the reply code is not
 * negative, rebuilds categoryBeans from the "result" array, one bean per entry, with icon, id and
 * name.
 */
public class GCCategoryInfo implements Info {
	private String responseString;
	private String requestString;
	/**
	 * Replaced in place by responseData, or swapped for another list by setCategoryBeans.
	 */
	public ArrayList<GCCategoryBean> categoryBeans = new ArrayList<GCCategoryBean>();
	@Override
	public String requestUrl() {
		return ConstString.AppIP+"GetAppCategoryList";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token", Api_android.access_token);
			jsonObject.put("uniqueid", Util.getIMEI());
			jsonObject.put("mac_address", Util.getMacAddress());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		System.out.println("请求应用分类数据"+jsonObject);
		// The raw reply is kept even when the code is negative or parsing fails.
		setResponseString(jsonObject.toString());
		try {
			int code = jsonObject.getInt("code");
			if(code >= 0){
			    JSONArray datas = jsonObject.optJSONArray("result");
			    
			    // Cleared only after the code check passes, so an error reply keeps the previous
			    // categories.
			    categoryBeans.clear();
				if(datas!=null){
					for (int i = 0; i < datas.length(); i++) {
					    // optJSONObject gives null for an entry that is not an object; the next
					    // line then throws, the catch stops the loop, and earlier beans stay.
					    JSONObject categoryJson = datas.optJSONObject(i);
						GCCategoryBean categoryBean = new GCCategoryBean();
						// optString gives an empty string for a missing key, so the bean fields
						// are never null.
						categoryBean.setCategoryIcon(categoryJson.optString("categoryicon"));
						categoryBean.setCategoryID(categoryJson.optString("categoryid"));
						categoryBean.setCategoryName(categoryJson.optString("categoryname"));
						categoryBeans.add(categoryBean);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public String requestResult() {
		return requestString;
	}

	@Override
	public void setRequestResult(String paramString) {
		requestString = paramString;
	}

	@Override
	public void getFromDb(JSONArray array) {

	}

	@Override
	public String getMessage() {
		return null;
	}
	public String getResponseString() {
		return responseString;
	}
	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}
	public String getRequestString() {
		return requestString;
	}
	public void setRequestString(String requestString) {
		this.requestString = requestString;
	}
	public ArrayList<GCCategoryBean> getCategoryBeans() {
		return categoryBeans;
	}
	public void setCategoryBeans(ArrayList<GCCategoryBean> categoryBeans) {
		this.categoryBeans = categoryBeans;
	}

}
