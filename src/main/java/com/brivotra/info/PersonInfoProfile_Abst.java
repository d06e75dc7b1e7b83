/*
 * Loads the logged-in user's profile from the "profile" endpoint and makes it the app-wide user
 * item. The reply's "profile" object is mapped by Gson into a new UserItem. When its mobile number
 * is non-empty and differs from the stored one, the local account table's phone column is updated
 * first. The new item then replaces the stored one.
 */
package com.brivotra.info;

import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.pridania.db.DBUtil;
import com.obnomex.usecenter.item.UserItem;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取个人信息
 */

public class PersonInfoProfile_Abst extends MyHttpAbst {
	private UserItem userItem;
	private Gson gson = new Gson();
	/**
	 * Sent as-is on each request; it has no setter in this class.
	 */
	private String editmode;

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "profile";
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("auth", AppApplication.getUserItem().getAuth());
			jsonObject
					.put("uid", AppApplication.getUserItem()
							.getUid());
			jsonObject.put("editmode", editmode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void setData(JSONObject json) {
		try {
			erroCode = Integer.parseInt(json.getString("errcode"));
			if (erroCode == 0) {
				userItem = AppApplication.getUserItem();
				userItem = gson.fromJson((json.getJSONObject("profile"))
						.toString(), UserItem.class);
				// 手机号有变化时同步到本地账号表
				if (!TextUtils.isEmpty(userItem.getMobile())&&(TextUtils.isEmpty(AppApplication.getUserItem().getMobile())||!AppApplication.getUserItem().getMobile()
						.equals(userItem.getMobile()))) {
					// sqlEscapeString wraps each value in single quotes and doubles any quote
					// inside it.
					String sql = "update account set phone="+DatabaseUtils.sqlEscapeString(userItem.getMobile())+" where uid="+DatabaseUtils.sqlEscapeString(String.valueOf(userItem.getUid()));
					DBUtil.getInstance(AppApplication.getMyContext()).updateData(sql);
				}
				// The whole object is replaced; fields absent from the "profile" JSON take Gson's
				// defaults, not the old values.
				AppApplication.setUserItem(userItem);
			}else {
				errMsg= json.getString("errmsg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
