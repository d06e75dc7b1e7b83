/*
 * Requests wallet data for the logged-in user's auth and a caller-chosen type. A successful reply
 * fills the total and rule text, the earning entry's name and url, and a list of user_credits
 * entries. setType must be called before the request if a type is needed; otherwise null is sent.
 */
package com.melmevio.person_mode.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.melmevio.person_mode.entity.MyWalletBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWallet_Abst extends MyHttpAbst {

	private String type;
	private String get_credits_name;
	private String credits_url;
	private String total_credits;
	private String credits_rule;
	private ArrayList<MyWalletBean> walletList = new ArrayList<MyWalletBean>();
	
	public MyWallet_Abst(){
		super();
	}
	
	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "my_wallet";
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();
		try {
			// A current user must exist, since getUserItem() is dereferenced here.
			obj.put("auth", AppApplication.getUserItem().getAuth());
			obj.put("type", type);
			obj = Util.getStatisticalData(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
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
						// total_credits, credits_rule and get_credits with its two keys are read
						// with throwing getters before the list. If any is missing, the catch
						// skips the rest and walletList gets nothing from this reply.
						total_credits = result.getString("total_credits");
						credits_rule = result.getString("credits_rule");
						
						JSONObject jsonObj = result.getJSONObject("get_credits");
						get_credits_name = jsonObj.getString("get_credits_name");
						credits_url = jsonObj.getString("url");
						
						//详细信息
						JSONArray infoArray = result.optJSONArray("user_credits");
						// optJSONArray yields null when user_credits is absent, which leaves the
						// list unchanged.
						if(infoArray != null && infoArray.length() > 0) {
							for(int i=0; i<infoArray.length(); i++) {
								MyWalletBean bean = gson.fromJson(infoArray.getJSONObject(i).toString(), MyWalletBean.class);
								// Entries are appended and the list is never cleared here. Reusing
								// one instance for a second request therefore adds a second set.
								walletList.add(bean);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();	
					}
				}
			}
		}	
	}


	public String getType() {
		return type;
	}


	public void setType(String type) {
		this.type = type;
	}


	public String getGet_credits_name() {
		return get_credits_name;
	}


	public void setGet_credits_name(String get_credits_name) {
		this.get_credits_name = get_credits_name;
	}


	public String getCredits_url() {
		return credits_url;
	}


	public void setCredits_url(String credits_url) {
		this.credits_url = credits_url;
	}


	public String getTotal_credits() {
		return total_credits;
	}


	public void setTotal_credits(String total_credits) {
		this.total_credits = total_credits;
	}


	public String getCredits_rule() {
		return credits_rule;
	}


	public void setCredits_rule(String credits_rule) {
		this.credits_rule = credits_rule;
	}


	public ArrayList<MyWalletBean> getWalletList() {
		return walletList;
	}


	public void setWalletList(ArrayList<MyWalletBean> walletList) {
		this.walletList = walletList;
	}
}
