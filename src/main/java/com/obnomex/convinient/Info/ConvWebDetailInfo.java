/*
 * Requests one page of sites for the category given at construction and parses each result into a
 * ConvWebDetailBean. The page field is sent with the request and decides whether detailBeans
 * restarts or grows: page 1 replaces the list, and later pages append to it. count records how
 * many entries the latest page returned.
 */
package com.obnomex.convinient.Info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.obnomex.convinient.beans.ConvWebDetailBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 常用网址分类下的网址列表
 */
 
public class ConvWebDetailInfo  implements Info{
	
	public int page=1;
	/**
	 * Size of the most recent parsed page, not of detailBeans; for example, pages of 10 and then 4
	 * leave count at 4 and 14 beans in the list.
	 */
	public int count=0;
	public ArrayList<ConvWebDetailBean> detailBeans;
	public String requestResult;
	public String categoryID;
	
	public String responseString;
	
	public ConvWebDetailInfo(String categoryID){
		this.categoryID=categoryID;
		detailBeans=new ArrayList<ConvWebDetailBean>();
		requestResult = "0";
	}
	
	//1.请求URL
	@Override
	public String requestUrl() {
		return ConstString.CareIP+"getCareSiteList";
	}
	//2.请求参数
	@Override
	public JSONObject requestParams() {
		JSONObject objc = new JSONObject();
		try {
			objc.put("access_token",ConstString.conv_access_token);//获取常用网址列表详情
			objc.put("categoryid", categoryID);
			objc.put("page", page);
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
		System.out.println("请求常用网址详情数据"+jsonObject);
		responseString = jsonObject.toString();
		try {
			int code = jsonObject.getInt("code");
			if (code >= 0) {
				// Clearing happens only after a non-negative code, so an error reply on page 1
				// keeps the previous list.
				if(page==1){
					detailBeans.clear();
				}
				JSONArray jarray = jsonObject.getJSONArray("result");
				for( int i = 0; i < jarray.length(); i++)
				{
					JSONObject json = jarray.getJSONObject(i);
					ConvWebDetailBean webBean=new ConvWebDetailBean();
					// A missing icon, id, sitename or siteurl throws here; beans already added
					// from this page stay in the list, but count is not updated.
					webBean.setWebIcon(json.getString("icon"));
					webBean.setWebID(json.getString("id"));
					webBean.setWebName(json.getString("sitename"));
					webBean.setWebURL(json.getString("siteurl"));
					detailBeans.add(webBean);
				}
				count=jarray.length();
			} else {
				System.out.println("获取常用网址详情失败");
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

	
	public String getCategoryID() {
		return categoryID;
	}
	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}
	public ArrayList<ConvWebDetailBean> getDetailBeans() {
		return detailBeans;
	}
	public void setDetailBeans(ArrayList<ConvWebDetailBean> detailBeans) {
		this.detailBeans = detailBeans;
	}
	
}
