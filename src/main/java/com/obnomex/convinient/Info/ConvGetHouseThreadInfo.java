/*
 * Request descriptor that fetches the option definitions for house listings. requestParams sends
 * only device identifiers. responseData copies each entry of optionlist into a ConvHouseThreadBean
 * and appends it to the list returned by GetArrhouseThreadBean. getMessage returns the server
 * message from the last response.
 */
package com.obnomex.convinient.Info;

import com.brivotra.app.URLApiInfo;
import com.Tools.UtilTool.Util;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.obnomex.convinient.beans.ConvHouseThreadBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConvGetHouseThreadInfo implements Info {

	/**
	 * Never assigned, so requestResult returns null; responseData keeps the code only in a local
	 * variable.
	 */
	private String code;
	private String msg;

	/**
	 * 分类的提供者
	 */

	private ArrayList<ConvHouseThreadBean> ArrhouseThreadBean = new ArrayList<ConvHouseThreadBean>();

	/**
	 * Returns the live list. Each new response appends to it without clearing.
	 */
	public ArrayList<ConvHouseThreadBean> GetArrhouseThreadBean() {

		return ArrhouseThreadBean;
	}

	@Override
	public String requestUrl() {

		return URLApiInfo.ServerAddress + "/discuz/app/index.php?mod=housethread";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uniqueid", Util.getIMEI());
			jsonObject
					.put("mac_address", Util.getMacAddress());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		XYLog.i("Gethousethread", "responseData::::::::::" + jsonObject);
		System.out.println(jsonObject.toString());
		try {
             int code = jsonObject.getInt("errcode");// 返回码，0 表示成功
             // errmsg is read before the code is checked, so a response without it throws and no
             // items are parsed.
             msg = jsonObject.getString("errmsg");// 错误信息 提示是正确还是错误信息
			if (code == 0) {
				// getJSONArray throws if optionlist is missing. optString gives "" for absent
				// fields, so partial entries are still kept.
				JSONArray itemsArray = jsonObject.getJSONArray("optionlist");
				for (int i = 0; i < itemsArray.length(); i++) {
					JSONObject jsonObjc = itemsArray.getJSONObject(i);
					ConvHouseThreadBean housethreadBean = new ConvHouseThreadBean();
					housethreadBean.optionid = jsonObjc.optString("optionid");
					housethreadBean.classid = jsonObjc.optString("classid");
					housethreadBean.displayorder = jsonObjc
							.optString("displayorder");
					housethreadBean.expiration = jsonObjc
							.optString("expiration");
					housethreadBean.protect = jsonObjc.optString("protect");
					housethreadBean.description = jsonObjc
							.optString("description");
					housethreadBean.identifier = jsonObjc
							.optString("identifier");
					housethreadBean.type = jsonObjc.optString("type");
					housethreadBean.unit = jsonObjc.optString("unit");
					housethreadBean.rules = jsonObjc.optString("rules");
					housethreadBean.title = jsonObjc.optString("title");
					housethreadBean.permprompt = jsonObjc
							.optString("permprompt");
					ArrhouseThreadBean.add(housethreadBean);

				}
			} else {
				// On a nonzero code the message is replaced by the msg field. If msg is missing,
				// the JSONException is logged and the errmsg value stays.
				msg = jsonObject.getString("msg");
			}

		} catch (JSONException e) {
			XYLog.i("Gethousethread", "responseData error ");
			e.printStackTrace();
		}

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
	public void getFromDb(JSONArray array) {

	}

	/**
	 * Ignores its argument.
	 */
	@Override
	public void setRequestResult(String item) {

	}

}
