/*
 * Fetches the detail record of one item, chosen by the public id field, together with the first
 * page of its comments. getParams always asks for page 1, and setData parses result.detail into
 * ibean and each entry of result.data into dataList. Both fields are created empty in the
 * constructor, so readers get non-null values before any reply.
 */
package com.melmevio.find_mode.info;

import com.Tools.UtilTool.Util;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.melmevio.find_mode.entity.FindCommonBean;
import com.melmevio.find_mode.entity.Fing_PingLun_Bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindApp_Detial_Abst extends MyHttpAbst {

	public String id;
	

	public FindApp_Detial_Abst(){
		this.dataList = new ArrayList<Fing_PingLun_Bean>();	
		this.ibean = new FindCommonBean() ;
	
	}
	
	@Override
	public String getUrl() {
		return "http://sdk1.sample-host.example/find_api/home/detail/index";
	}

	@Override
	public JSONObject getParams() {

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", id);
			jsonObject.put("page", 1);
			jsonObject = Util.getStatisticalData(jsonObject);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return jsonObject;
	}
	
	
	/**
	 * Ends with dataList empty; when StringUtils.isList accepts the current list it is swapped for
	 * a new one first, so a list a caller still holds is left untouched.
	 */
	public void setCheck(){
		if (StringUtils.isList(dataList)) {
			dataList = new ArrayList<Fing_PingLun_Bean>();
		} 
		dataList.clear();	
	}

	public ArrayList<Fing_PingLun_Bean> dataList ;//评论集合
	public FindCommonBean ibean ;
	
	@Override
	public void setData(JSONObject jsonObject) {

		this.relust = jsonObject;
		if (jsonObject == null) {
			return;
		}

		try {
			errMsg = jsonObject.getString("errmsg");
		} catch (JSONException e1) {

			e1.printStackTrace();
		}
		if (this.erroCode != 0) {
			return;
		}

		if (!StringUtils.JSONOK(jsonObject)) {
			this.erroCode = 1;
		} else {
			this.erroCode = 0;
		
			
			if (StringUtils.isList(dataList)) {
				dataList = new ArrayList<Fing_PingLun_Bean>();
			} 
			JSONObject rst;
			try {
				rst = jsonObject.optJSONObject("result");
				JSONArray result = rst.optJSONArray("data");
				// The detail is parsed before the comments, so a missing detail key throws into
				// the catch and no comments are added.
				ibean = gson.fromJson(rst.getString("detail"),FindCommonBean.class);
				if (result != null && result.length() > 0) {
					Fing_PingLun_Bean guessGameItem;
					for (int i = 0; i < result.length(); i++) {
						guessGameItem = gson.fromJson(result.getJSONObject(i)
								.toString(), Fing_PingLun_Bean.class);					
						dataList.add(guessGameItem);
					}						
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}		
		}

	}


}
