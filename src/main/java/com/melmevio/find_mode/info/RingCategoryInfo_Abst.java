/*
 * Requests the ringtone categories and turns the reply into categoryBeans, with the first category
 * marked selected. getParams sends a token, a fixed type, device identifiers and the statistical
 * fields. setData checks the reply's code and maps each entry by hand.
 */
package com.melmevio.find_mode.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.obnomex.convinient.beans.ConvCategoryBean;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RingCategoryInfo_Abst extends MyHttpAbst {
	public String responseString;
	public String requestResult;
	public ArrayList<ConvCategoryBean> categoryBeans;
	
	@Override
	public String getUrl() {
		return ConstString.CareIP+"getCareCategory";
	}

	@Override
	public JSONObject getParams() {
		JSONObject objc=new JSONObject();
		try {
			objc.put("access_token", ConstString.conv_access_token);
			objc.put("type", "ringtone");
			objc.put("uniqueid", Util.getIMEI());
			objc.put("mac_address", Util.getMacAddress());
			objc=Util.getStatisticalData(objc);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objc;
	}
	
	/**
	 * Resets categoryBeans before a reload, replacing the list when StringUtils.isList reports
	 * true and then clearing it.
	 */
	public void setCheck(){
		if (StringUtils.isList(categoryBeans)) {
			categoryBeans=new ArrayList<ConvCategoryBean>();
		}
		categoryBeans.clear();
	}

	@Override
	public void setData(JSONObject datas) {
		relust=datas;
		if (datas !=null) {
			try {
				// This service reports its message under msg rather than errmsg, and its reply is
				// validated with JSONOK_Code rather than JSONOK.
				errMsg=datas.getString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (erroCode!=0) return;
			if (!StringUtils.JSONOK_Code(datas)) {
				erroCode=1;
				return;
			}
			erroCode=0;
			
			if (StringUtils.isList(categoryBeans)) {
				categoryBeans=new ArrayList<ConvCategoryBean>();
			}
			try{
				// getJSONArray and getString throw on missing keys, and the catch then keeps only
				// the categories added before the bad entry.
				JSONArray jsonArray=datas.getJSONArray("result");
				JSONObject jObject;
				for (int i = 0; i < jsonArray.length(); i++) {
					jObject=jsonArray.getJSONObject(i);
					ConvCategoryBean categoryBean=new ConvCategoryBean();
					categoryBean.setCategoryID(jObject.getString("categoryid"));
					categoryBean.setCategoryName(jObject.getString("categoryname"));
					categoryBean.setIsSelected(false);
					// the first category starts out selected
					if (i==0) {
						categoryBean.setIsSelected(true);
					}
					categoryBeans.add(categoryBean);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
}
