/*
 * Loads the option lists used by the publish-listing form from the PublishInfo action. getParams
 * sends only what Util.getStatisticalData adds to an empty object. setData parses res.screen into
 * SumbitBeans when the reply code is 0, and otherwise stores msg in errMsg.
 */
package com.brivotra.fangchan.info;

import android.util.Log;

import com.Tools.UtilTool.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridaLio.ConstString;
import com.pridaLio.XYLog;
import com.brivotra.fangchan.entity.FcDialogBean;
import com.brivotra.myhttp.MyHttpAbst;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FangchanSumbit_Abst extends MyHttpAbst {
	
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



	/**
	 * gson must exist before setData parses the screen list.
	 */
	public FangchanSumbit_Abst() {
		super();
		gson = new Gson();
	}
	
	
	
	@Override
	public String getUrl() {
		return ConstString.login_fc_list_Ip + "m=house&a=PublishInfo";
	}

	@Override
	public JSONObject getParams() {
		JSONObject job = new JSONObject();
		try {
			// This log runs before getStatisticalData, so it always prints an empty object.
			XYLog.i("json", "msg"+job.toString());
			job = Util.getStatisticalData(job);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return job;
	}

	private ArrayList<FcDialogBean> SumbitBeans = new ArrayList<FcDialogBean>();
	private String response;
	@Override
	public void setData(JSONObject jsonObject) {
		response = jsonObject.toString();
		try{
			Log.i("ccc",response);
			erroCode = jsonObject.getInt("code");
			// Any non-zero code is an error. On a JSONException, such as a missing res or screen,
			// SumbitBeans keeps its previous contents.
			if(erroCode != 0)
				errMsg = jsonObject.getString("msg"); 
			else{
				JSONObject object = jsonObject.getJSONObject("res");
				SumbitBeans = gson.fromJson(object.getString("screen"), new TypeToken<List<FcDialogBean>>(){}.getType());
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

	

	public ArrayList<FcDialogBean> getSumbitBeans() {
		return SumbitBeans;
	}



	public void setSumbitBeans(ArrayList<FcDialogBean> sumbitBeans) {
		SumbitBeans = sumbitBeans;
	}

}
