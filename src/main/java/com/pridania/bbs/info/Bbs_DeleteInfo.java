/*
 * Builds a delete request for the topicadmin address of the forum server and reads back its error
 * status. The constructor stores the forum id, topic id, action and post id list. getParams shapes
 * the request body from these, and setData records errcode.
 */
package com.pridania.bbs.info;

import android.util.Log;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.brivotra.myhttp.MyHttpAbst;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bbs_DeleteInfo extends MyHttpAbst {
	private String fid, tid, action;
	private ArrayList<String> topiclist;

	public Bbs_DeleteInfo(String fid, String tid, String action, ArrayList<String> topiclist) {
		this.fid = fid;
		this.action = action;
		this.tid = tid;
		this.topiclist = topiclist;
	}

	@Override
	public String getUrl() {
		String url = ConstString.login_bbs_register_Ip + "topicadmin";
		return url;
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("fid",fid);
			obj.put("action", action);
			JSONArray array = new JSONArray(topiclist);
			// Only delpost sends topiclist and tid. Any other action sends moderate as a
			// one-element array holding tid and operations as the single entry delete, leaving
			// topiclist unused.
			if(action.equals("delpost")){             	//删除用户帖子接口
				obj.put("topiclist", array);
				obj.put("tid",tid);
			}else{
				ArrayList<String> operations = new ArrayList<String>();
				operations.add("delete");
				JSONArray operationsJson = new JSONArray(operations);
				ArrayList<String> tidlsit = new ArrayList<String>();
				tidlsit.add(tid);
				JSONArray tidJson = new JSONArray(tidlsit);
				obj.put("moderate", tidJson);
				obj.put("operations", operationsJson);
			}
			obj=Util.getStatisticalData(obj);
            Log.i("ccc","obj===="+obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void setData(JSONObject jsonObject) {
		Log.i("ccc","jsonObject=="+jsonObject);
		try {
			erroCode = jsonObject.getInt("errcode");
			// errmsg is read only when errcode is non-zero. A missing errcode throws and is
			// caught, leaving erroCode as it was.
			if(erroCode!=0){
				errMsg = jsonObject.getString("errmsg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
