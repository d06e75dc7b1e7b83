/*
 * Pages through the user's coupon list and groups coupons by expiry date. requestParams sends
 * status, page and the current user's ttauth. responseData parses each entry of "res" with Gson
 * and appends it to the list for its formatted overdate, so coupons from later pages join groups
 * that already exist. The map is reset only when page is 1, so callers advance page themselves to
 * accumulate results.
 */
package com.obnomex.usecenter.info;

import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;
import com.pridania.tool.DateTools;
import com.obnomex.usecenter.item.CouponItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCouponInfo implements Info {

	public int status=0;
	public int page=1; 
	/**
	 * Keys are expiry dates formatted as yyyy.MM.dd, so two coupons that expire on the same day
	 * share one list. HashMap keeps no key order.
	 */
	public HashMap<String, ArrayList<CouponItem>> couponMap = new HashMap<String, ArrayList<CouponItem>>();
	
	private Gson gson= new Gson();
	private String resultString="";
	
	public int count = 0;
	
	@Override
	public String requestUrl() {
		return ConstString.grouponIP + "mod=user&code=coupon_list";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject obj = new JSONObject();
		
		try {
			obj.put("status", status);
			obj.put("page", page);
			obj.put("ttauth", AppApplication.getUserItem().getTtauth());
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		return obj;
	}

	@Override
	public void responseData(JSONObject obj) {
		if(obj!=null){
			System.out.println(status+"  ||  请求我的团购券结果："+obj);
			// The clear runs before code is checked, so a failed reply for page 1 still empties
			// the map.
			if(page==1){
				couponMap.clear();
			}
			
			int code = obj.optInt("code");
			if(code==0){
				String msg = obj.optString("msg");
				System.out.println(msg);
				JSONArray jsonArray = obj.optJSONArray("res");
				
				// Holds the number of items in this page only, e.g. 0 when a later page returns
				// nothing.
				count = jsonArray.length();
				
		        for (int i = 0; i < jsonArray.length(); i++) 
		        {
		        	JSONObject tempObject = jsonArray.optJSONObject(i);
		        	
		        	CouponItem couponItem = gson.fromJson(tempObject.toString(), CouponItem.class);
		        	// group coupons by expiry date
		        	String currentTime = DateTools.getFormatDate("yyyy.MM.dd", couponItem.getOverdate());
		        	
		        	ArrayList<CouponItem> list = couponMap.get(currentTime);
		        	if(list==null){
		        		list = new ArrayList<CouponItem>();
		        		couponMap.put(currentTime, list);
		        	}
		        	
		        	list.add(couponItem);
				}
		    	
			}else{
				System.out.println("请求我的团购券失败");
			}
			
		}else{
			System.out.println("请求我的团购券失败");
		}
	}

	@Override
	public void getFromDb(JSONArray jsonArray) {
	}
		
	@Override
	public String requestResult() {
		return resultString;
	}

	@Override
	public String getMessage() {
		// Always null; failures leave no message here.
		return null;
	}
	
	@Override
	public void setRequestResult(String result) {
		// requestResult returns whatever is stored here; responseData never changes it.
		resultString = result;
	}

	
}
