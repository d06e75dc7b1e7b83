/*
 * Loads one page of the current user's orders, filtered by type. requestParams sends ttauth, type
 * and page, and logs a copy of them without the token. responseData rebuilds orderItems from the
 * "res" array when code is "0", so each successful reply replaces the list instead of adding to
 * it, whatever the page.
 */
package com.obnomex.usecenter.info;

import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.obnomex.groupon.item.MyOrderItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderInfo implements Info {

	
	private String code;
	private String msg="请求失败!";
	private String resultString;
	/**
	 * Sent as the order filter; it starts as "all" until setType changes it.
	 */
	private String type="all";
	public ArrayList<MyOrderItem> orderItems = new ArrayList<MyOrderItem>();
	public int page=1; 
	
	private Gson gson= new Gson();
	
	@Override
	public String requestUrl() {
		return ConstString.grouponIP + "mod=user&code=order_list";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject obj = new JSONObject();
		
		try {
			obj.put("ttauth", AppApplication.getUserItem().getTtauth());
			obj.put("type", type);
			obj.put("page", page);
			
			// log a copy without the auth token
			JSONObject logObject = new JSONObject(obj.toString());
			logObject.remove("ttauth");
			XYLog.i("MyOrderInfo", "requestParams --- jsonObject:::::::::"+logObject);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	
		return obj;
	}

	@Override
	public void responseData(JSONObject obj) {
		if(obj!=null){
			System.out.println(type+"  ||  请求我的订单结果："+obj);
			code = obj.optString("code");
			
			// optString returns an empty string when the key is missing, so code is never null and
			// that case takes the failure branch.
			if(code.equals("0")){
				JSONArray jsonArray = obj.optJSONArray("res");
				
				// Clearing first means orderItems always holds only the latest successful page.
				orderItems.clear();
		        for (int i = 0; i < jsonArray.length(); i++) 
		        {
		        	JSONObject tempObject = jsonArray.optJSONObject(i);
		        	MyOrderItem tempItem = gson.fromJson(tempObject.toString(), MyOrderItem.class);
		        	orderItems.add(tempItem);
				}
			}else{
				// When the reply has no msg, optString gives an empty string, which replaces the
				// default message.
				msg = obj.optString("msg");
			}
		}else{
			System.out.println("请求我的订单失败");
		}
	}

	@Override
	public void getFromDb(JSONArray jsonArray) {
	}
		
	@Override
	public String requestResult() {
		return code;
	}

	@Override
	public String getMessage() {
		return msg;
	}
	
	@Override
	public void setRequestResult(String result) {
		resultString = result;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
		// Changing the filter restarts paging from page 1.
		page = 1;
	}

	
}
