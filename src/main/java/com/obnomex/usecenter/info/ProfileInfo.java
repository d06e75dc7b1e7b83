/*
 * Fetches the current user's profile and makes it the app's current user. requestParams sends
 * auth, uid and editmode taken from the existing UserItem. On errcode "0", responseData maps
 * "profile" into a new UserItem and adjusts mobile and email using the status flags. It then
 * copies auth and status over from the existing user, writes a changed bound phone to the account
 * table and installs the item in AppApplication.
 */
package com.obnomex.usecenter.info;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.pridania.db.DBUtil;
import com.obnomex.usecenter.item.BindMobileItem;
import com.obnomex.usecenter.item.UserItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileInfo implements Info {

	private String errcode;
	private String errmsg="信息获取失败！";
	private UserItem userItem;
	private String editmode;
	private Gson gson =new Gson();
	private String emailstatus = "";
	private  Context context;
	
	public ProfileInfo(Context context) {
		this.context = context;
	}
	@Override
	public String requestUrl() {
		return ConstString.login_bbs_register_Ip+"profile";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("auth", AppApplication.getUserItem().getAuth());
			jsonObject.put("uid", AppApplication.getUserItem().getUid());
			jsonObject.put("editmode", editmode);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObject;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		
		XYLog.i("ProfileInfo", "responseData::::::::::::::"+jsonObject);
		
		try {
			errcode=jsonObject.getString("errcode");
			
			if("0".equals(errcode)){
				// Gson builds the item from "profile", and the same object is read again below for
				// its status flags.
				userItem = gson.fromJson(jsonObject.getJSONObject("profile").toString(), UserItem.class);
				
				JSONObject mobileObject=jsonObject.getJSONObject("profile");
				// With mobilestatus 1 and a bind_mobile object, mobile and dateline come from it.
				// With 1 and no bind_mobile, the Gson values stay. With 0 both are cleared. Other
				// values leave them untouched.
				if(1 == mobileObject.getInt("mobilestatus")){
					if(mobileObject.optJSONObject("bind_mobile") != null){
						BindMobileItem bindMobileItem=gson.fromJson(mobileObject.getJSONObject("bind_mobile").toString(),BindMobileItem.class);
						 userItem.setMobile(bindMobileItem.getMobile());
						 userItem.setDateline(bindMobileItem.getDateline());
					}
				}else if(mobileObject.getInt("mobilestatus")==0){
					userItem.setMobile("");
					userItem.setDateline("");
				}
				
				// getString throws when emailstatus is absent. The catch then skips the rest, so
				// the new item is never installed.
				emailstatus = mobileObject.getString("emailstatus");
				if("0".equals(emailstatus)){
					userItem.setEmail("");
				}
				
				// Copied from the existing user, so the replacement keeps the current auth and
				// status whatever the profile carries.
				userItem.setAuth(AppApplication.getUserItem().getAuth());
				userItem.setStatus(AppApplication.getUserItem().getStatus());
				
				if(!TextUtils.isEmpty(userItem.getMobile())){
					
					// The update runs only for a non-empty new mobile that differs from the stored
					// one. For example, a stored empty number and a new number write the new one,
					// while an unchanged number writes nothing. Single quotes are doubled to keep
					// the SQL literal intact.
					if(TextUtils.isEmpty(AppApplication.getUserItem().getMobile()) || !AppApplication.getUserItem().getMobile().equals(userItem.getMobile()))
					{
						// 登录下要获取到绑定手机号时,把它存到数据库里
						String sql = "update account set phone='"+userItem.getMobile().replace("'", "''")+"' where uid="+userItem.getUid();
						DBUtil.getInstance(AppApplication.getMyContext()).updateData(sql);
					}
				}
				
				// Installed after the database write, so the comparison above still sees the old
				// user's mobile.
				AppApplication.setUserItem(userItem);
				
			}else{
				errmsg=jsonObject.getString("errmsg");
			}
		} catch (JSONException e) {
			e.printStackTrace(); 
		}
	}

	public String getEmailstatus() {
		return emailstatus;
	}
	
	@Override
	public void getFromDb(JSONArray jsonArray) {
		
	}

	public UserItem getUserItem() {
		return userItem;
	}
	
	public void setEditmode(String editmode) {
		this.editmode = editmode;
	}

	@Override
	public String requestResult() {
		return errcode;
	}

	@Override
	public String getMessage() {
		return errmsg;
	}

	@Override
	public void setRequestResult(String result) {
	}
}
