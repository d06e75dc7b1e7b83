/*
 * Fetches one page of an app list, either by category or by keyword, from an endpoint that reports
 * status under msg and page_count at the top level. Before each item is added to dataList, two
 * placeholder tokens in its url are replaced with the device IMEI and MAC address. isNextPage
 * tells callers whether pageNum is still below page_count.
 */
package com.melmevio.find_mode.info;

import com.Tools.UtilTool.Util;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.melmevio.find_mode.entity.FindCommonBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//搜索列表
public class Find_Search_List_Abst extends MyHttpAbst {

	
	/**
	 * Field initializers run before this body, so the passed typeNum and pageNum replace their
	 * defaults of 0.
	 */
	public Find_Search_List_Abst(int typeNum, int pageNum){
		this.typeNum = typeNum;
		this.pageNum = pageNum;
	}
	
	public int typeNum = 0; //1 分类的  2 搜索的
	public String catid = "";
	private int page_count;
	public int pageNum = 0;
	public boolean isNextPage = false;
	public String keyword ="";
	
	@Override
	public String getUrl() {
		return "http://www.sample-host.example/api_index/index/device/android/version/2.0/mod/app/act/GetAppList";
	}

	@Override
	public JSONObject getParams() {

		JSONObject jsonObject = new JSONObject();
		try {
			// typeNum 1 sends catid and type, and 2 sends keyword; any other value sends only the
			// page.
			if(typeNum == 1){
				jsonObject.put("catid", catid);
				jsonObject.put("type",type); 
			}else if(typeNum == 2){
				jsonObject.put("keyword", keyword);
			}			
			jsonObject.put("page", pageNum);
			jsonObject = Util.getStatisticalData(jsonObject);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return jsonObject;
	}
	

	public void setCheck(){
		if (StringUtils.isList(dataList)) {
			dataList = new ArrayList<FindCommonBean>();
		} 
		dataList.clear();	
	}

	public ArrayList<FindCommonBean> dataList = new ArrayList<FindCommonBean>() ;

	public int  type = 1;
	@Override
	public void setData(JSONObject jsonObject) {
		this.isNextPage = false;
		this.relust = jsonObject;
		if (jsonObject == null) {
			return;
		}

		try {
			errMsg = jsonObject.getString("msg");
		} catch (JSONException e1) {

			e1.printStackTrace();
		}
		if (this.erroCode != 0) {
			return;
		}

		if (!StringUtils.JSONOK_Code(jsonObject)) {
			this.erroCode = 1;
		} else {
			this.erroCode = 0;
			if (StringUtils.isList(dataList)) {
				dataList = new ArrayList<FindCommonBean>();
			} 
			
			try {
				// A missing page_count throws into the outer catch before any item is read, and
				// the finally check then uses the page_count from an earlier call.
				this.page_count = jsonObject.getInt("page_count");
				JSONArray result = jsonObject.optJSONArray("result");
				
				if (result != null && result.length() > 0) {
					FindCommonBean guessGameItem;
					for (int i = 0; i < result.length(); i++) {
						guessGameItem = gson.fromJson(result.getJSONObject(i)
								.toString(), FindCommonBean.class);
						//进行替换
						guessGameItem.setUrl(guessGameItem.getUrl().replace("mocuzuniqueid", Util.getIMEI()));
						guessGameItem.setUrl(guessGameItem.getUrl().replace("mocuzmac", Util.getMacAddress()));
						dataList.add(guessGameItem);
					}
					if (pageNum < this.page_count)
						this.isNextPage = true;
				} 
				
				
			} catch (Exception e) {
				this.isNextPage = false;
				e.printStackTrace();
			} finally {
				if (pageNum < this.page_count)
					this.isNextPage = true;
			}

		}

	}



}
