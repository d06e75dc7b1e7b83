/*
 * Asks the "post" endpoint for one forum's thread types and turns them into Post_classification
 * entries. requestParams sends fid plus whatever Util.getStatisticalData adds. responseData keeps
 * the raw JSON, stores errcode in code and, only when it is 0, appends one entry per element of
 * threadtypes.types to arraypost. The list is not cleared here, so parsing a second reply into the
 * same object appends to the first.
 */
package com.pridania.bbs.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.pridania.bbs.bean.Post_classification;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Bbs_list_down_Info implements Info {

	private String responseString;
	private int fid;
	private ArrayList<Post_classification> arraypost;
	/**
	 * Last errcode read by responseData. It keeps its previous value when a reply has no errcode,
	 * because getInt throws before the assignment.
	 */
	public int    code;
	public Bbs_list_down_Info(int fid) {
		this.fid=fid;
		arraypost=new ArrayList<Post_classification>();
	}


	@Override
	public String requestUrl() {
		return ConstString.login_bbs_register_Ip + "post";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("fid", fid);
			/**
			 * 添加统计数据格式化参数s
			 */
			obj = Util.getStatisticalData(obj);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		responseString = jsonObject.toString();
		try {
			// A missing errcode, threadtypes or types key throws JSONException, which skips the
			// rest and only logs through XYLog. Entries added before the failure stay in
			// arraypost.
			code=jsonObject.getInt("errcode");
			if(code==0){
				JSONObject jb=jsonObject.getJSONObject("threadtypes");
				if(jb!=null){
					JSONArray arr=jb.getJSONArray("types");
					if(arr!=null){
						// Each element needs both id and name; one bad element ends the loop at
						// that index.
						for(int i=0;i<arr.length();i++){
							Post_classification fication=new Post_classification();
							fication.setId(arr.getJSONObject(i).getInt("id"));
							fication.setName(arr.getJSONObject(i).getString("name"));
							arraypost.add(fication);
						}
					}
					
				}
			}else{
				System.out.println("获取发帖列表出错:"+jsonObject.getString("errmsg"));
			}
		} catch (Exception e) {
			XYLog.e("PostclassificationInfo", "处理发帖列表异常,检查结构是否正确");
		}

	}

	@Override
	public String requestResult() {
		return responseString;
	}

	@Override
	public String getMessage() {
		return null;
	}

	@Override
	public void getFromDb(JSONArray jsonArray) {

	}

	@Override
	public void setRequestResult(String result) {

	}

	public String getResponseString() {
		return responseString;
	}

	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}

	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public ArrayList<Post_classification> getArraypost() {
		return arraypost;
	}

	public void setArraypost(ArrayList<Post_classification> arraypost) {
		this.arraypost = arraypost;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
	
}
