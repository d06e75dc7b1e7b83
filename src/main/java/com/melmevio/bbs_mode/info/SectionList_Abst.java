/*
 * Builds the request for one page of a forum section's thread list and turns the JSON reply into
 * bean lists that callers read through getters. getParams sends the section id, the page, either a
 * type id or a digest flag, and optionally the sort filters taken from sortChoose. setData appends
 * the page's threads and works out isNextPage from the reply's total. When isIndex is set and the
 * page is 1, it also fills the section header, pinned threads, thread types, sort definitions and
 * sub-sections. The lists grow with every setData call until dataClear resets them, so callers
 * clear before loading page 1 again.
 */
package com.melmevio.bbs_mode.info;

import com.Tools.UtilTool.Util;
import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.melmevio.bbs_mode.entity.SectionDingBean;
import com.melmevio.bbs_mode.entity.SectionListBean;
import com.melmevio.bbs_mode.entity.SectionSubBean;
import com.melmevio.bbs_mode.entity.SortAllBean;
import com.melmevio.bbs_mode.entity.SortChoicesBean;
import com.melmevio.bbs_mode.entity.SortChooseBean;
import com.melmevio.bbs_mode.entity.SortDataBean;
import com.melmevio.index_mode.entity.Top_nav_bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SectionList_Abst extends MyHttpAbst{
    /**
     * Sent as "page"; setData compares it with the reply's total, so the caller sets it before
     * each request.
     */
    public int pageNum=0;
    public int allpage =0;
    public boolean isNextPage=false;

	@Override
	public String getUrl() {
      return ConstString.login_bbs_register_Ip+"forumdisplay";
	}

	private String fid;
	private String digest;
	private String typeid;
	private String sortid;
	
	@Override
	public JSONObject getParams() {
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("fid", fid);
			jsonObject.put("page", pageNum);
			// Only one of typeid and digest is sent: isOther selects the type filter, and
			// otherwise the digest flag is used.
			if(isOther)
			  jsonObject.put("typeid",typeid );
			else 
				jsonObject.put("digest", digest);
			
			if(isSort)
			{
				jsonObject.put("sortid", sortid);
				// Maps each chosen keyid to a JSON array of its choices. For example, two entries
				// with keyids "a" and "b" give {"a":[...],"b":[...]}. A repeated keyid keeps only
				// the last entry's choices.
				JSONObject jsonSort=new JSONObject();
				for(int i=0;i<sortChoose.size();i++)
				{
					jsonSort.put(sortChoose.get(i).getKeyid(), new JSONArray(sortChoose.get(i).getChoices()));
				}
				jsonObject.put("sortvalue", jsonSort);
			
			}
			// The result replaces the built object, so only what this call returns is sent.
			jsonObject=Util.getStatisticalData(jsonObject);
			
		} catch (JSONException e) {
			// On a JSONException, the fields put so far are still returned.
			e.printStackTrace();
		}
		return jsonObject;
	}
	private List<Top_nav_bean> typeList=new ArrayList<Top_nav_bean>();
	private ArrayList<SectionListBean> sectionList=new ArrayList<SectionListBean>();
	private ArrayList<SectionDingBean> dingList=new ArrayList<SectionDingBean>();
	private ArrayList<SortAllBean> arraySort=new ArrayList<SortAllBean>();
	private ArrayList<SectionSubBean> arraySub=new ArrayList<SectionSubBean>();
	
	
	/**
	 * Resets the four result lists before a fresh load. typeList is left alone here and changes
	 * only when a reply carries thread types.
	 */
	public void dataClear()
	{
		// Each list is cleared independently of the others
		if(StringUtils.isList(sectionList))
			sectionList=new ArrayList<SectionListBean>();
		else
			sectionList.clear();
			
		if(StringUtils.isList(dingList))
			dingList=new ArrayList<SectionDingBean>();
		else
			dingList.clear();
				
		if(StringUtils.isList(arraySort))
			arraySort=new ArrayList<SortAllBean>();
		else
			arraySort.clear();
					
		if(StringUtils.isList(arraySub))
			arraySub=new ArrayList<SectionSubBean>();
		else
			arraySub.clear();
	}
	/**
	 * Filled only by an index request for page 1, so these keep their values across later pages.
	 */
	private String sectionDes,sectionName,sectionFocus;
	@Override
	public void setData(JSONObject relust) {
		this.relust=relust;
		if(relust!=null)
		{
			try{
				errMsg=relust.optString("errmsg");
				erroCode=relust.optInt("errcode");
			}catch(Exception e){
				e.printStackTrace();	
			}
		
			try{
			 allpage=relust.optInt("total");
			 // For example, with total 3, page 3 gives isNextPage false and page 2 gives true.
			 if(pageNum>=allpage)
			  isNextPage=false;
			 else 
			  isNextPage=true;
			
			 JSONArray array=relust.optJSONArray("list");
			 if(array!=null&&array.length()>0){
				 for(int i=0;i<array.length();i++){
					 SectionListBean smallPicBean = gson.fromJson(
							 array.getJSONObject(i).toString(), SectionListBean.class);
					 // Every thread parsed here is marked with adtype "0".
					 smallPicBean.setAdtype("0");
					 sectionList.add(smallPicBean);
				 }
			 }
			
			// Header, pinned, type, sort and sub-section data are read only for an index request
			// on the first page.
			if(isIndex&&pageNum==1)
			{
			 JSONObject jobject=relust.optJSONObject("forum");
			 if(jobject!=null)
			 {
				 sectionDes=jobject.optString("des");
				 sectionName=jobject.optString("name");
				 sectionFocus=jobject.optString("focus");
			 }
			 JSONArray arrayTop=relust.optJSONArray("top");
			 if(arrayTop!=null&&arrayTop.length()>0){
			     for(int i=0;i<arrayTop.length();i++){
			    	 SectionDingBean dingBean = gson.fromJson(
							 arrayTop.getJSONObject(i).toString(), SectionDingBean.class);
			    	 dingList.add(dingBean);
			    }
			 }
             
			 JSONArray arrayType=relust.optJSONArray("threadtypes");
			 if(arrayType!=null&&arrayType.length()>0){
			     // typeList is replaced only when the reply has a non-empty threadtypes array;
			     // otherwise the previous types stay.
			     typeList.clear();
			     for(int i=0;i<arrayType.length();i++){
			    	 Top_nav_bean typeBean = gson.fromJson(
			    			 arrayType.getJSONObject(i).toString(), Top_nav_bean.class);
			    	 typeList.add(typeBean);
			    }
			 }
			 
			 JSONArray arraySortt=relust.optJSONArray("threadsort");
			 // Each sort entry is built by hand. Its data items each carry a list of choices, so
			 // the result is a three-level nesting: sort, then data, then choices.
			 if(arraySortt!=null){
			     for(int i=0;i<arraySortt.length();i++){
			    	 SortAllBean sortBean = new  SortAllBean();
			    	 sortBean.setSortid(arraySortt.getJSONObject(i).optString("sortid"));
			    	 sortBean.setName(arraySortt.getJSONObject(i).optString("name"));
			    	 
			    	 JSONArray arrayData= arraySortt.getJSONObject(i).optJSONArray("data");
			    	 ArrayList<SortDataBean> lsit=new ArrayList<SortDataBean>();
			    	 for(int j=0;j<arrayData.length();j++)
			    	 {
			    		 SortDataBean  dataBean= new SortDataBean();
			    		 dataBean.setKeyid(arrayData.getJSONObject(j).optString("keyid"));
			    		 dataBean.setMultiple(arrayData.getJSONObject(j).optString("multiple"));
			    		 dataBean.setName(arrayData.getJSONObject(j).optString("name"));
			    		 
			    		 JSONArray arrayCho= arrayData.getJSONObject(j).optJSONArray("choices");
			    		 ArrayList<SortChoicesBean> listCho=new ArrayList<SortChoicesBean>();
			    		 for (int k = 0; k < arrayCho.length(); k++) {
			    			 Gson gson = new Gson();
			    			 SortChoicesBean choBean = gson.fromJson(arrayCho.getJSONObject(k).toString(), 
			    					 SortChoicesBean.class);
			    			 listCho.add(choBean);
			    		 }
			    		 dataBean.setChoices(listCho);
			    		 lsit.add(dataBean);
			    	 }
			    	 
			    	 sortBean.setDataList(lsit);
			    	 arraySort.add(sortBean);
			    }
			 }
			 
			 JSONArray arraySubb=relust.optJSONArray("sublist");
			 if(arraySubb!=null&&arraySubb.length()>0){
			     for(int i=0;i<arraySubb.length();i++){
			    	 SectionSubBean subBean = gson.fromJson(
			    			 arraySubb.getJSONObject(i).toString(), SectionSubBean.class);
			    	 arraySub.add(subBean);
			    }
			 }
             
			}//pageNum=1
			
			}catch(Exception e){
				// Any parse failure stops the remaining parsing. Entries already added stay in the
				// lists, and paging stops.
				e.printStackTrace();
				isNextPage = false;
			}
		}
	}
	
	/**
	 * Returns the live list, which later setData calls keep appending to.
	 */
	public List<SectionListBean> getThreadList()
	{
		return sectionList;
	}
	public String getDigest() {
		return digest;
	}
	public void setDigest(String digest) {
		this.digest = digest;
	}
	public String getFid() {
		return fid;
	}
	public void setFid(String fid) {
		this.fid = fid;
	}
	public String getSectionDes() {
		return sectionDes;
	}
	public void setSectionDes(String sectionDes) {
		this.sectionDes = sectionDes;
	}
	public String getSectionName() {
		return sectionName;
	}
	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}
	public List<Top_nav_bean> getTypeList() {
		return typeList;
	}
	public void setTypeList(List<Top_nav_bean> typeList) {
		this.typeList = typeList;
	}
	public String getSectionFocus() {
		return sectionFocus;
	}
	public void setSectionFocus(String sectionFocus) {
		this.sectionFocus = sectionFocus;
	}
	public ArrayList<SectionDingBean> getDingList() {
		return dingList;
	}
	public void setDingList(ArrayList<SectionDingBean> dingList) {
		this.dingList = dingList;
	}
	public ArrayList<SortAllBean> getArraySort() {
		return arraySort;
	}
	public void setArraySort(ArrayList<SortAllBean> arraySort) {
		this.arraySort = arraySort;
	}
	public ArrayList<SectionSubBean> getArraySub() {
		return arraySub;
	}
	public void setArraySub(ArrayList<SectionSubBean> arraySub) {
		this.arraySub = arraySub;
	}
	/**
	 * Set by callers to request the page-1 header data in setData.
	 */
	private boolean isIndex=false;
	public boolean isIndex() {
		return isIndex;
	}
	public void setIsIndex(boolean isIndex) {
		this.isIndex = isIndex;
	}
	public String getTypeid() {
		return typeid;
	}
	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
	private boolean isOther=false;

	public boolean isOther() {
		return isOther;
	}
	public void setIsOther(boolean isOther) {
		this.isOther = isOther;
	}
	
	private boolean isSort=false;
	public boolean isSort() {
		return isSort;
	}
	public void setIsSort(boolean isSort) {
		this.isSort = isSort;
	}
	public String getSortid() {
		return sortid;
	}
	public void setSortid(String sortid) {
		this.sortid = sortid;
	}
	/**
	 * Read by getParams only when isSort is true, and each entry becomes one keyid in sortvalue.
	 */
	private ArrayList<SortChooseBean> sortChoose=new ArrayList<SortChooseBean>();

	public ArrayList<SortChooseBean> getSortChoose() {
		return sortChoose;
	}
	public void setSortChoose(ArrayList<SortChooseBean> sortChoose) {
		this.sortChoose = sortChoose;
	}
	
	
}
