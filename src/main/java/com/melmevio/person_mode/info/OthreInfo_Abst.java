/*
 * Loads another user's profile and one page of that user's threads, addressed by taUid and
 * pageNum. A successful reply fills profile fields, home_black and isfollow_friend, and appends
 * thread entries to dataList. isNextPage is set from the reply's pagecount. Callers set taUid and
 * pageNum before each request and call dataClear before reloading from the first page.
 */
package com.melmevio.person_mode.info;

import com.Tools.UtilTool.Util;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.melmevio.index_mode.entity.Threadlist_Bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OthreInfo_Abst extends MyHttpAbst {

	/**
	 * Sent as the uid parameter. It stays "" unless the caller assigns it.
	 */
	public String taUid = "";
	public int pageNum = 0;
	public int allpage = 0;
	private String uid;
	private String gender; // ta的资料
	private String username;
	private String sightml;
	private String affectivestatus;
	private String age;
	private String avatar;
	private String grouptitle;
	private String home_black; //拉黑状态
	private String isfollow_friend;
	private List<Threadlist_Bean> dataList = new ArrayList<Threadlist_Bean>(); //主帖列表
	
	public boolean isNextPage = false;
	
	public OthreInfo_Abst(){
		super();
	}
	
	@Override
	public String getUrl() {
		return URLApiInfo.thread_others;
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("page",	pageNum);
			// The list type is fixed to "thread" for this request.
			obj.put("type",	"thread");
			obj.put("uid",	taUid);
			obj = Util.getStatisticalData(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
		
	//数据清空
	public void dataClear(){
		// When isList is true, a new list replaces the old one and lists already handed out keep
		// their contents. Otherwise the current list is emptied in place.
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
						// With pagecount 4, pageNum 3 gives isNextPage true and pageNum 4 gives
						// false. A missing pagecount reads as 0, so isNextPage is false.
						allpage = result.optInt("pagecount");
						// optString returns "" when home_black is absent.
						home_black = result.optString("home_black");
						if(pageNum >= allpage){
							isNextPage = false;
						}else{
							isNextPage = true;
						}
						
						//个人信息
						try {
							// Only getJSONObject can throw here, since each field uses optString.
							// A missing profile therefore leaves all profile fields at their
							// earlier values, and threadlist is still parsed.
							JSONObject infoObj = result.getJSONObject("profile");
							uid = infoObj.optString("uid");
							gender = infoObj.optString("gender");
							username = infoObj.optString("username");
							sightml = infoObj.optString("sightml");
							affectivestatus = infoObj.optString("affectivestatus");
							age = infoObj.optString("age");
							avatar = infoObj.optString("avatar");
							grouptitle = infoObj.optString("grouptitle");
							isfollow_friend = infoObj.optString("isfollow_friend");
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						JSONArray array = result.optJSONArray("threadlist");
						if(array != null && array.length() > 0)
						{
							for(int i = 0;i<array.length();i++)
							{
								// Thread entries are appended across pages, never replacing
								// earlier ones.
								Threadlist_Bean d = gson.fromJson(array.getJSONObject(i).toString(), Threadlist_Bean.class);
								dataList.add(d);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();	
						// Any parsing failure stops further paging.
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

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getSightml() {
		return sightml;
	}

	public void setSightml(String sightml) {
		this.sightml = sightml;
	}

	public String getAffectivestatus() {
		return affectivestatus;
	}

	public void setAffectivestatus(String affectivestatus) {
		this.affectivestatus = affectivestatus;
	}

	public String getIsfollow_friend() {
		return isfollow_friend;
	}

	public void setIsfollow_friend(String isfollow_friend) {
		this.isfollow_friend = isfollow_friend;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getGrouptitle() {
		return grouptitle;
	}

	public void setGrouptitle(String grouptitle) {
		this.grouptitle = grouptitle;
	}

	public String getHome_black() {
		return home_black;
	}

	public void setHome_black(String home_black) {
		this.home_black = home_black;
	}
}
