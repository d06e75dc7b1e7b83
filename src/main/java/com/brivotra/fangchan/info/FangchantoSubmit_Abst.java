/*
 * Prepares the request that publishes a house listing: getUrl returns the PublishHouse endpoint,
 * getParams builds the JSON body from the held FcSubmitBean plus the current user's uid and
 * houseauth, and setData stores the raw reply and its code and message. getParams reads
 * SumbitBeans without a null check, so a bean given as null must first be replaced by calling
 * getUrl.
 */
package com.brivotra.fangchan.info;

import com.Tools.UtilTool.Util;
import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.brivotra.fangchan.entity.FcSubmitBean;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.LogTools;

import org.json.JSONException;
import org.json.JSONObject;

public class FangchantoSubmit_Abst extends MyHttpAbst {

	private FcSubmitBean SumbitBeans;
	
	public FangchantoSubmit_Abst(FcSubmitBean SumbitBeans) {
		super();
		gson = new Gson();
		this.SumbitBeans = SumbitBeans;
	}
	
	
	
	@Override
	public String getUrl() {
		// A null bean is swapped for an empty FcSubmitBean here so that a later getParams call can
		// read its getters.
		if (SumbitBeans == null)
			SumbitBeans = new FcSubmitBean();
		return ConstString.login_fc_list_Ip + "m=house&a=PublishHouse";
	}

	@Override
	public JSONObject getParams() {
		JSONObject job = new JSONObject();
		try {
			XYLog.i("json", "msg"+job.toString());
			job.put("uid",AppApplication.getUserItem().getUid());
			job.put("type", SumbitBeans.getType());
			job.put("areatype", SumbitBeans.getAreatype());
			job.put("housetype", SumbitBeans.getHousetype());
			job.put("paystatus", SumbitBeans.getPaystatus());
			job.put("amenities", SumbitBeans.getAmenities());
			job.put("subject", SumbitBeans.getSubject());
			job.put("village", SumbitBeans.getVillage());
			job.put("room", SumbitBeans.getRoom());
			job.put("address", SumbitBeans.getAddress());
			job.put("currentfloor", SumbitBeans.getCurrentfloor());
			job.put("totalfloor", SumbitBeans.getTotalfloor());
			job.put("acreage", SumbitBeans.getAcreage());
			job.put("buildtime", SumbitBeans.getBuildtime());
			job.put("price", SumbitBeans.getPrice());
			job.put("traffic", SumbitBeans.getTraffic());
			job.put("descrip", SumbitBeans.getDescrip());
			job.put("linkman", SumbitBeans.getLinkman());
			job.put("propertyright", SumbitBeans.getPropertyright());
			job.put("phone", SumbitBeans.getPhone());
			job.put("hiretype", SumbitBeans.getHiretype());
			job.put("images", SumbitBeans.getImages());
			
			job.put("houseauth",AppApplication.getUserItem().getHouseauth());
			
			
			// The returned object replaces job, so whatever Util.getStatisticalData adds or
			// changes is what is logged and sent.
			job = Util.getStatisticalData(job);
			LogTools.printLog("fangchan", "send param is:"+job.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return job;
	}
	
	
	
	private String response;
	@Override
	public void setData(JSONObject jsonObject) {
		response = jsonObject.toString();
		try{
			// A code of 0 leaves errMsg untouched. A reply without "code" throws here, leaving
			// erroCode as it was, though response is already stored.
			erroCode = jsonObject.getInt("code");
			if(erroCode != 0)
				errMsg = jsonObject.getString("msg"); 
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public FcSubmitBean getSumbitBeans() {
		return SumbitBeans;
	}

	public void setSumbitBeans(FcSubmitBean sumbitBeans) {
		SumbitBeans = sumbitBeans;
	}

	/**
	 * setData never writes this flag; only setSuccess changes it.
	 */
	private boolean isSuccess;
	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}
	
}
