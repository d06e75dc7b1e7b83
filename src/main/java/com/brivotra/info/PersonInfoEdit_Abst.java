/*
 * Submits profile edits to URLApiInfo.near_wshinfo. It sends the signature, gender, relationship
 * status and birth date from the UserItem given to the constructor, along with the current login's
 * auth token. setData stores errcode and errmsg, or a failure message when the reply is null.
 */
package com.brivotra.info;

import com.pridania.app.AppApplication;
import com.obnomex.usecenter.item.UserItem;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑个人信息
 */

public class PersonInfoEdit_Abst extends MyHttpAbst {
	/**
	 * The constructor always replaces this default with the caller's item.
	 */
	private UserItem useritem = new UserItem();

	public PersonInfoEdit_Abst(UserItem item) {
		useritem = item;
	}
	@Override
	public String getUrl() {
		return URLApiInfo.near_wshinfo;
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("auth", AppApplication.getUserItem().getAuth());
			jsonObject.put("ac", "profile");
			jsonObject.put("profilesubmit", "yes");
			jsonObject.put("sightml", useritem.getSightml());// 签名
			jsonObject.put("gender", useritem.getGender());// 性别
			jsonObject.put("affectivestatus",
					useritem.getAffectivestatus());// 恋爱状况
			String birthday = useritem.getBirth();
			// 生日格式为 年-月-日
			String[] str = birthday.split("-");
			// With birth "1990-5-3" this sends 1990, 5 and 3. Fewer than three parts throws
			// ArrayIndexOutOfBoundsException, and a null birth throws NullPointerException; the
			// JSONException catch handles neither.
			jsonObject.put("birthyear", str[0]);
			jsonObject.put("birthmonth", str[1]);
			jsonObject.put("birthday", str[2]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void setData(JSONObject json) {
		if (json == null)
			errMsg = "请求失败！";
		else
			try {
				// errcode is read as an int here, not parsed from a string.
				erroCode = json.getInt("errcode");
				errMsg = json.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
}
