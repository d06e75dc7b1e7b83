/*
 * Sends one board's focus value to the focus endpoint and records only whether the reply
 * succeeded. getParams posts the login auth token, the board id and the focus value through
 * Util.getStatisticalData. setData stores errmsg and sets erroCode to 0 when StringUtils.JSONOK
 * accepts the reply, or 1 otherwise.
 */
package com.brivotra.newbbs.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Bbs_myfocus_Abst extends MyHttpAbst {

	public Bbs_myfocus_Abst(int fid, int focus) {
		super();
		this.fid = fid;
		this.focus = focus;
	}

	private int fid;
	private int focus;

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "focus";
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();
		try {
			// A logged-in user is required: without a user item this throws before anything is
			// added, and the catch returns an empty object without statistics data.
			obj.put("auth", AppApplication.getUserItem().getAuth());
			obj.put("fid", fid);
			obj.put("focus", focus);
			obj = Util.getStatisticalData(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void setData(JSONObject jsonObject) {
		relust = jsonObject;
		// A null reply leaves erroCode at its earlier value.
		if (jsonObject == null) {

		} else {
			try {
				errMsg = jsonObject.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (StringUtils.JSONOK(jsonObject) == false) {// 表示请求失败
				erroCode = 1;
			} else {
				erroCode = 0;

			}
		}

	}

	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public int getFocus() {
		return focus;
	}

	public void setFocus(int focus) {
		this.focus = focus;
	}

}
