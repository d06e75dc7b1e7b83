/*
 * Requests one page of a list endpoint by page number and type, and keeps the returned info object
 * as a FootTopBean. Thread entries from successive pages are appended to dataList. Callers set
 * type and pageNum before each request and call dataClear before reloading from the start.
 * isNextPage tells them whether another page exists.
 */
package com.melmevio.person_mode.info;

import com.Tools.UtilTool.Util;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.melmevio.index_mode.entity.Threadlist_Bean;
import com.melmevio.person_mode.entity.FootTopBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFoot_Abst extends MyHttpAbst {
	
	public String type;  //类型
	/**
	 * Sent as given and never advanced here, so the caller moves it between requests.
	 */
	public int pageNum = 0;
	public int allpage = 0;
	private FootTopBean footTopBean; 
	private List<Threadlist_Bean> dataList = new ArrayList<Threadlist_Bean>(); //主帖列表
	
	public boolean isNextPage = false;
	
	public MyFoot_Abst(){
		super();
	}
	
	@Override
	public String getUrl() {
		return URLApiInfo.myhuifu;
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("page",	pageNum);
			obj.put("type",	type);
			obj = Util.getStatisticalData(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	//数据清空
	public void dataClear(){
		// When isList is true, a new list replaces the old one and any list already handed out
		// stays untouched. Otherwise the current list is emptied in place.
		if(StringUtils.isList(dataList))
			dataList = new ArrayList<Threadlist_Bean>();
		else
			dataList.clear();
	}
	
	@Override
	public void setData(JSONObject result) {
		this.relust = result;
		if(null != result)
		{
			try 
			{
				this.errMsg = result.getString("errmsg");
			}
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			
			if(erroCode == 0)
			{	
				if(!StringUtils.JSONOK(result))
				{
					erroCode = 1;
				}
				else
				{
					erroCode = 0;
					try {
						// With total 3, pageNum 2 gives isNextPage true and pageNum 3 gives false.
						// A missing total reads as 0, so isNextPage is false.
						allpage = result.optInt("total");
						if(pageNum >= allpage){
							isNextPage = false;
						}else{
							isNextPage = true;
						}
						
						//我的足迹详细信息
						try {
							// A missing info object throws inside this inner try, so threadlist is
							// still parsed.
							footTopBean = gson.fromJson(result.optJSONObject("info").toString(), FootTopBean.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						JSONArray array = result.optJSONArray("threadlist");
						if(array != null && array.length() > 0)
						{
							for(int i = 0;i<array.length();i++)
							{
								Threadlist_Bean d = gson.fromJson(array.getJSONObject(i).toString(), Threadlist_Bean.class);
								// Entries are appended across pages, never replacing earlier ones.
								dataList.add(d);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();	
						// Any parsing failure marks that no further page should be requested.
						isNextPage = false;
					}
				}
			}
		}	
	}

	public List<Threadlist_Bean> getDataList() {
		return dataList;
	}

	public void setDataList(List<Threadlist_Bean> dataList) {
		this.dataList = dataList;
	}

	public FootTopBean getFootTopBean() {
		return footTopBean;
	}

	public void setFootTopBean(FootTopBean footTopBean) {
		this.footTopBean = footTopBean;
	}

}
