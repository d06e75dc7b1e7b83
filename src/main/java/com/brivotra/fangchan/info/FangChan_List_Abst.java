/*
 * Fetches one page of property listings together with the filter options for the screening dialog.
 * The caller supplies the page, a URL suffix that is appended to ConstString.login_fc_list_Ip, and
 * the selected filter items, which getParams turns into request fields. setData fills fcListBeans
 * and dialogBeans from the reply, and the getters then expose them.
 */
package com.brivotra.fangchan.info;

import android.util.Log;

import com.Tools.UtilTool.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridaLio.ConstString;
import com.pridaLio.XYLog;
import com.brivotra.fangchan.entity.FcDialogBean;
import com.brivotra.fangchan.entity.FcItem;
import com.brivotra.fangchan.entity.FcListBean;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FangChan_List_Abst extends MyHttpAbst {

	private String page;
	private List<FcItem> selectItem;
	private ArrayList<FcDialogBean> dialogBeans = new ArrayList<FcDialogBean>();  //筛选
	private String url;
	private Gson gson;
	public int pag;
	public int pagecount;
	private int parentid;
	private String Forumname;
	
	public String getForumname() {
		return Forumname;
	}



	public void setForumname(String forumname) {
		Forumname = forumname;
	}



	public FangChan_List_Abst(String page,String url,List<FcItem> selectItem) {
		this.selectItem = selectItem;
		this.page = page;
		gson = new Gson();
		this.url = url;
	}
	
	
	
	@Override
	public String getUrl() {
		return ConstString.login_fc_list_Ip + url;
	}

	@Override
	public JSONObject getParams() {
		JSONObject job = new JSONObject();
		try {
			// page is sent only when StringUtils.isEmpty returns false for it.
			if(!StringUtils.isEmpty(page))
				job.put("page", page);
			if(!StringUtils.isList(selectItem))
			for(int i=0; i<selectItem.size(); i++){
				job.put(selectItem.get(i).getName(), selectItem.get(i).getId());
			}
			XYLog.i("json", "msg"+job.toString());
			job = Util.getStatisticalData(job);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return job;
	}

	private ArrayList<FcListBean> fcListBeans = new ArrayList<FcListBean>();  //房产列表
	private String response;
	@Override
	public void setData(JSONObject jsonObject) {
		response = jsonObject.toString();
		try{
			Log.i("ccc",response);
			erroCode = jsonObject.getInt("code");
			// Only code 1 is treated as an error here; every other code goes on to parse res.
			if(erroCode == 1)
				errMsg = jsonObject.getString("msg"); 
			else{
				JSONObject object = jsonObject.getJSONObject("res");
				// list is parsed before screen, so if screen is missing, the JSONException leaves
				// the new listings next to the previous dialog options.
				fcListBeans = gson.fromJson(object.getString("list"), new TypeToken<List<FcListBean>>(){}.getType());
				dialogBeans = gson.fromJson(object.getString("screen"), new TypeToken<List<FcDialogBean>>(){}.getType());
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}



	public int getParentid() {
		return parentid;
	}



	public void setParentid(int parentid) {
		this.parentid = parentid;
	}



	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public ArrayList<FcListBean> getFcListBeans() {
		return fcListBeans;
	}

	public void setFcListBeans(ArrayList<FcListBean> fcListBeans) {
		this.fcListBeans = fcListBeans;
	}



	public ArrayList<FcDialogBean> getDialogBeans() {
		return dialogBeans;
	}



	public void setDialogBeans(ArrayList<FcDialogBean> dialogBeans) {
		this.dialogBeans = dialogBeans;
	}

}
