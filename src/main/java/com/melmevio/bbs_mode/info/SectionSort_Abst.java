/*
 * Requests one page of threads filtered by section, sort id and type id, and appends the parsed
 * threads to sectionList. getParams builds the request body. setData checks the reply's status,
 * sets isNextPage from the total, and adds the page's threads. dataClear resets the list before a
 * fresh first page.
 */
package com.melmevio.bbs_mode.info;

import com.brivotra.app.URLApiInfo;
import com.Tools.UtilTool.Util;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.melmevio.bbs_mode.entity.SectionListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SectionSort_Abst extends MyHttpAbst{
    public int pageNum=0;
    public int allpage =0;
    public boolean isNextPage=false;

	@Override
	public String getUrl() {
      return URLApiInfo.ServerAddress + "/app/3.0/index.php?mod=testlist2";
	}

	private String fid;
	private String sortid;
	private String typeid;
	
	@Override
	public JSONObject getParams() {
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("fid", fid);
			// The page number is sent as a string here.
			jsonObject.put("page", String.valueOf(pageNum));
			jsonObject.put("sortid", sortid);
			// Both ids are always put. org.json drops a key whose value is null, so an unset id is
			// simply omitted.
			jsonObject.put("typeid",typeid );
			jsonObject=Util.getStatisticalData(jsonObject);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	private ArrayList<SectionListBean> sectionList=new ArrayList<SectionListBean>();
	
	public void dataClear()
	{
		if(StringUtils.isList(sectionList))
			sectionList=new ArrayList<SectionListBean>();
		else
			sectionList.clear();
		
	}
	@Override
	public void setData(JSONObject relust) {
		this.relust=relust;
		if(relust!=null)
		{
			try {
				// getString throws when errmsg is absent; the exception is caught and errMsg keeps
				// its earlier value.
				errMsg=relust.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Threads are parsed only when the error code is still 0 and JSONOK accepts the reply.
			// Otherwise the code becomes 1 and the list is left unchanged.
			if(erroCode==0){
				if(!StringUtils.JSONOK(relust)){
					erroCode = 1;
				}else{
					erroCode=0;
					
				    try{
						 allpage=relust.optInt("total");
						 // For example, with total 5, page 5 ends paging and page 4 allows another
						 // request.
						 if(pageNum>=allpage)
						  isNextPage=false;
						 else 
						  isNextPage=true;
						 JSONArray array=relust.optJSONArray("list");
						 if(array!=null&&array.length()>0){
							 for(int i=0;i<array.length();i++){
								 SectionListBean smallPicBean = gson.fromJson(
										 array.getJSONObject(i).toString(), SectionListBean.class);
								 sectionList.add(smallPicBean);
							 }
						 }
						}catch(Exception e){
							e.printStackTrace();
							// A parse failure keeps the threads already added and stops further
							// paging.
							isNextPage = false;
						}
					}
				}
			}
		
	}
	
	/**
	 * Returns the live list, which grows with each successful setData call.
	 */
	public List<SectionListBean> getThreadList()
	{
		return sectionList;
	}
	public String getFid() {
		return fid;
	}
	public void setFid(String fid) {
		this.fid = fid;
	}
	public String getSortid() {
		return sortid;
	}
	public void setSortid(String sortid) {
		this.sortid = sortid;
	}
	public String getTypeid() {
		return typeid;
	}
	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
}
