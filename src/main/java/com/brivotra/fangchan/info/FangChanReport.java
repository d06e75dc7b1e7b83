/*
 * Builds the request that files a report against a housing entry. The constructor stores the entry
 * id, report type and reason, and getUrl points at the report action under
 * ConstString.login_fc_list_Ip. getParams packs these with the user's houseauth, and setData
 * copies the reply's code and message into the inherited error fields.
 */
package com.brivotra.fangchan.info;

import android.util.Log;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONException;
import org.json.JSONObject;

public class FangChanReport extends MyHttpAbst {
	private String id;
	private String reason;
	private String type;
	
	@Override
	public String getUrl() {
		return ConstString.login_fc_list_Ip + "m=house&a=Report";
	}
	
	public FangChanReport(String id,String type,String reason) {
		this.id = id;
		this.reason = reason;
		this.type = type;
	}
	@Override
	public JSONObject getParams() {
		JSONObject job = new JSONObject();
		try {
			// houseauth is put first, so if getUserItem or a put throws, the catch returns the
			// object built so far without id, reason and type.
			job.put("houseauth",AppApplication.getUserItem().getHouseauth());
			job.put("id", id);
			job.put("reason", reason);
			job.put("type", type);
			XYLog.i("json", "msg"+job.toString());
			// The object returned by Util.getStatisticalData replaces job and is what this method
			// returns.
			job = Util.getStatisticalData(job);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return job;
	}

	private String response;

	@Override
	public void setData(JSONObject jsonObject) {
		response = jsonObject.toString();
		Log.i("ccc",response);
		try{
			// msg is read only for a non-zero code; a missing code throws before erroCode is
			// assigned, so erroCode keeps its earlier value.
			erroCode = jsonObject.getInt("code");
			if(erroCode != 0)
				errMsg = jsonObject.getString("msg"); 
		}catch (JSONException e) {
			e.printStackTrace();
		}
		
	}



	public String getId() {
		return id;
	}



	public void setId(String id) {
		this.id = id;
	}



	public String getReason() {
		return reason;
	}



	public void setReason(String reason) {
		this.reason = reason;
	}



	public String getType() {
		return type;
	}



	public void setType(String type) {
		this.type = type;
	}



	public String getResponse() {
		return response;
	}



	public void setResponse(String response) {
		this.response = response;
	}


}
