/*
 * Registers a new account from a WeChat openid and nickname and, on success, makes it the app's
 * current user. getParams sends the openid, the nickname and, if a WeiXinBean was given, its
 * unionid and tokens. setData keeps the raw reply and errmsg, and sets erroCode to 1 if
 * StringUtils.JSONOK rejects the reply or parsing throws. Unlike the openid login, every accepted
 * reply switches the user: it builds a UserItem, installs it, rewrites the local account table and
 * posts ContentData.LoginOk to the UI thread.
 */
package com.brivotra.info;

import android.app.Activity;
import android.content.ContentValues;
import android.text.TextUtils;

import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.pridania.db.DBUtil;
import com.obnomex.usecenter.item.UserItem;
import com.brivotra.app.URLApiInfo;
import com.brivotra.entity.WeiXinBean;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.StringUtils;

import java.util.List;

import org.json.JSONObject;

public class WeiXin_Zhuce_Abst extends MyHttpAbst {
	private String openid;//登录用户的openid
	private String niakName;//昵称
	private String uid;
	private String username;
	private String password;
	private String avatar;
	private String auth;
	private String ttauth;
	private String houseauth;
	private String sightml = "";
	private String gender;
	private String affectivestatus;
	private String birth;
	private String isperfect;
	private String credits;
	private String grouptitle;
	private String mobile;
	private String iswechat;
	/**
	 * Uid of the user logged in (status "1") before this reply; empty means there was none, so
	 * saveUserInfoToSQLite demotes no row.
	 */
	private String lastUID = "";
	private UserItem userItem;
	private WeiXinBean wxBean;
	private Activity acty;
	public WeiXin_Zhuce_Abst(String openid,String nickname, WeiXinBean wxBean, Activity acty) {
		super();
		this.openid = openid;
		this.niakName = nickname;
		this.wxBean = wxBean;
		this.acty = acty;
	}
	@Override
	public String getUrl() {
		return URLApiInfo.weixin_Zhuce_Url;
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("openid", openid);
			// The nickname goes to the server under the key "username".
			obj.put("username", niakName);
			if(wxBean!=null){
				obj.put("unionid", wxBean.getUnionid());
				obj.put("wx_refresh_token", wxBean.getRefresh_token());
				obj.put("wx_access_token", wxBean.getAccess_token());
			}
			obj = Util.getStatisticalData(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void setData(JSONObject jsonObject) {
		relust = jsonObject;
		if (jsonObject != null) {
			try {
				errMsg = jsonObject.optString("errmsg");
			} catch (Exception e) {
			e.printStackTrace();
			}
			if (!StringUtils.JSONOK(jsonObject)) {
				erroCode = 1;
			}else {
				try {
					// Runs for every accepted reply, since there is no tag check here.
					AppApplication.getInstance().deleteBaiDuTags();
					uid = jsonObject.optString("uid");
					username = jsonObject.optString("username");
					avatar = jsonObject.optString("avatar");
					auth = jsonObject.optString("auth");
					ttauth = jsonObject.optString("ttauth");
				    houseauth = jsonObject.optString("houseauth");
				    sightml = jsonObject.optString("sightml");
				    gender = jsonObject.optString("gender");
			        affectivestatus = jsonObject.optString("affectivestatus");
			        birth = jsonObject.optString("birth");
			        isperfect = jsonObject.optString("isperfect");
			        credits = jsonObject.optString("credits");
			        grouptitle = jsonObject.optString("grouptitle");
			        mobile = jsonObject.optString("mobile");
			        iswechat = jsonObject.optString("iswechat");
			        
				    // No tag is set on this item, and the row saved below has no tag column
				    // either.
				    userItem = new UserItem();
					userItem.setUid("" + uid);
					userItem.setStatus("" + "1");
					userItem.setUsername("" + username);
					userItem.setPassword("" + password);
					userItem.setAvatar("" + avatar);
					userItem.setAuth("" + auth);
					userItem.setTtauth("" + ttauth);
					userItem.setHouseauth("" + houseauth);
					userItem.setSightml("" + sightml);
					userItem.setGender("" + gender);
					userItem.setAffectivestatus("" + affectivestatus);
					userItem.setBirth("" + birth);
					userItem.setIsperfect("" + isperfect);
					userItem.setCredits("" + credits);
					userItem.setGrouptitle("" + grouptitle);
					userItem.setMobile("" + mobile);
					
					
					userItem.setIswechat("" + iswechat);			
					
					// The previous user's uid is captured here, before setUserItem replaces it.
					if(AppApplication.getUserItem()!=null&&AppApplication.getUserItem().getStatus().equals("1")){
						lastUID = AppApplication.getUserItem().getUid();
					}
					AppApplication.setUserItem(userItem);
					// Must follow setUserItem because it reads the uid for its select and delete
					// from AppApplication.getUserItem().
					saveUserInfoToSQLite();
					acty.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							ContentData.LoginOk();
							
						}
					});
					// Set right after LoginOk is queued, not after it has run.
					erroCode = 0;

				} catch (Exception e) {
					e.printStackTrace();
					erroCode = 1;
				}
			}
		}

	}
	/**
	 * 把用户信息保存到本地数据库
	 */
	private void saveUserInfoToSQLite() {
		AppApplication.getSQLHelper();
		ContentValues values = new ContentValues();
		values.put("uid", uid);// 需要更新的数据
		values.put("status", "1");// 需要更新的数据
		values.put("name", username);// 需要更新的数据
		values.put("password", password);// 需要更新的数据
		values.put("avatar", avatar);// 需要更新的数据
		values.put("auth", auth);//更新数据
		values.put("ttauth", ttauth);//更新数据
		values.put("usergroup", "");//更新数据
		values.put("phone", "");//更新数据
		values.put("email", "");//更新数据
		values.put("iswechat", iswechat);

		// Example: with user 42 logged in and a reply for new user 57, row 42 gets status 0, any
		// row 57 is deleted, then a fresh row 57 with status 1 is inserted.
		if(!TextUtils.isEmpty(lastUID)){
			String upDataSql = "update account set status=0" + " where uid=" + lastUID;
			DBUtil.getInstance(AppApplication.getMyContext()).updateData(upDataSql);
		}
		String sql22 = "select * from account" + " where uid=" + AppApplication.getUserItem().getUid();
		List<UserItem> list = DBUtil.getInstance(AppApplication.getMyContext()).selectAccountData(sql22);
		if(list!=null){
			sql22 = "delete from account" + " where uid=" + AppApplication.getUserItem().getUid();
			DBUtil.getInstance(AppApplication.getMyContext()).deleteData(sql22);
		}
		DBUtil.getInstance(AppApplication.getMyContext()).insertDataToTable("account", values);
	}
	
	public String getIswechat() {
		return iswechat;
	}

	public void setIswechat(String iswechat) {
		this.iswechat = iswechat;
	}

}
