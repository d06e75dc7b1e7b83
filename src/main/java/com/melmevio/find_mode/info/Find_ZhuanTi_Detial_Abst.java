/*
 * Requests one page of a theme's detail and turns the reply into a header bean and a list of
 * items. A caller sets id and pageNum, then the inherited request machinery sends getParams and
 * passes the reply JSON to setData. setData fills topBean, dataList and isNextPage. setCheck
 * resets topBean and empties dataList before a fresh load.
 */
package com.melmevio.find_mode.info;

import com.Tools.UtilTool.Util;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.melmevio.find_mode.entity.FindCommonBean;
import com.melmevio.find_mode.entity.Find_ZT_TopDetial_Bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Find_ZhuanTi_Detial_Abst extends MyHttpAbst{
	
	public String id;
	public int pageNum=0;
	
	private Find_ZT_TopDetial_Bean topBean=new Find_ZT_TopDetial_Bean();
	public ArrayList<FindCommonBean> dataList=new ArrayList<FindCommonBean>();
	
	private int page_count;
	public boolean isNextPage=false;
	
	@Override
	public String getUrl() {
		return "http://api.service.example/find_api/category/category/themedetail";
	}

	@Override
	public JSONObject getParams() {
		JSONObject paramsObject =new JSONObject();
		try {
			paramsObject.put("id", id);
			paramsObject.put("page", pageNum);	
			// Util.getStatisticalData returns the object that is actually sent, so its result
			// replaces paramsObject.
			paramsObject=Util.getStatisticalData(paramsObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paramsObject;
	}
	
	
	public void setCheck(){
		if (StringUtils.isList(dataList)) {
			dataList=new ArrayList<FindCommonBean>();
		}
		
		topBean=new Find_ZT_TopDetial_Bean();
		dataList.clear();
	}

	@Override
	public void setData(JSONObject datas) {
		// Starting false means a null reply or any early return reports no further page.
		isNextPage=false;
		relust=datas;
		if (datas !=null) {
			try {
				errMsg=datas.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A nonzero inherited erroCode ends parsing here, leaving dataList and topBean
			// unchanged.
			if (erroCode!=0) {
				isNextPage=false;
				return;
			}
			if (!StringUtils.JSONOK(datas)) {
				erroCode=1;
				return;
			}
			erroCode=0;
			
			if (StringUtils.isList(dataList)) {
				dataList=new ArrayList<FindCommonBean>();
			}
			
			try{
				JSONObject result=datas.optJSONObject("result");
				try {
					String countString=result.optString("total");
					// If total is missing or not numeric, the exception is swallowed and
					// page_count keeps its last value, which is 0 on a new instance.
					page_count=Integer.parseInt(countString);
				} catch (Exception e) {
					e.printStackTrace();
				}
				

				topBean=gson.fromJson(result.optString("detail"), Find_ZT_TopDetial_Bean.class);
				JSONArray jsonArray= result.optJSONArray("data");
				if (jsonArray!=null&&jsonArray.length()>0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						FindCommonBean guessGameItem=gson.fromJson(jsonArray.getJSONObject(i).toString(), FindCommonBean.class);
						// Items are appended, so pages accumulate unless setCheck runs between
						// loads.
						dataList.add(guessGameItem);
					}
					if (pageNum<page_count) {
						isNextPage=true;
					}
				}
			}catch(Exception e){
				isNextPage=false;
				e.printStackTrace();
			}finally{
				// This runs after both success and exception, so isNextPage ends true whenever
				// pageNum is below page_count: pageNum 2 with total "3" gives true, and pageNum 3
				// gives false.
				if (pageNum<page_count) {
					isNextPage=true;
				}
			}
		}
	}
	
	public Find_ZhuanTi_Detial_Abst() {
	}	

	public Find_ZT_TopDetial_Bean getTopBean() {
		return topBean;
	}

	public void setTopBean(Find_ZT_TopDetial_Bean topBean) {
		this.topBean = topBean;
	}
}
