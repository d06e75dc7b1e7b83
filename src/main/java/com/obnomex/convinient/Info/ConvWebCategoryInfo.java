/*
 * Requests the site category list and turns each returned entry into a ConvCategoryBean in
 * categoryBeans, with only the first entry marked selected; responseString keeps the raw reply
 * text.
 */
package com.obnomex.convinient.Info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.obnomex.convinient.beans.ConvCategoryBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 常用网址分类
 */
 
public class ConvWebCategoryInfo  implements Info{
	
	public String responseString;
	
	/**
	 * Never cleared here, so calling responseData twice on one instance appends a second copy of
	 * the categories.
	 */
	public ArrayList<ConvCategoryBean> categoryBeans=new ArrayList<ConvCategoryBean>();
	public String requestResult = "0";
	
	//1.请求URL
	@Override
	public String requestUrl() {
		return ConstString.CareIP+"getCareCategory";
	}
	//2.请求参数
	@Override
	public JSONObject requestParams() {
		JSONObject objc = new JSONObject();
		try {
			objc.put("access_token", ConstString.conv_access_token);//获取常用网址分类列表 
			objc.put("type", "site");
			objc.put("uniqueid", Util.getIMEI());
			objc.put("mac_address",Util.getMacAddress());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objc;
	}
	//3.解析数据
	@Override
	public void responseData(JSONObject jsonObject) {
		System.out.println("请求常用网址分类数据"+jsonObject);
		responseString = jsonObject.toString();
		try {
			int code = jsonObject.getInt("code");
			if (code >= 0) {
				// getJSONArray and getString throw on a missing key; the catch then stops parsing
				// and keeps the categories added before the bad entry.
				JSONArray jarray = jsonObject.getJSONArray("result");
				for( int i = 0; i < jarray.length(); i++)
				{
					JSONObject json = jarray.getJSONObject(i);
					ConvCategoryBean categoryBean=new ConvCategoryBean();
					categoryBean.setCategoryID(json.getString("categoryid"));
					categoryBean.setCategoryName(json.getString("categoryname"));
					categoryBean.setIsSelected(false);
					// Index 0 is the only entry left selected; for example, three categories give
					// true, false, false.
					if(i==0){
						categoryBean.setIsSelected(true);
					}
					categoryBeans.add(categoryBean);
				}
			} else {
				System.out.println("获取常用网址分类失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public String requestResult() {
		return requestResult;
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
