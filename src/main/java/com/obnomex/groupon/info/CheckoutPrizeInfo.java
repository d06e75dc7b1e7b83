/*
 * Submits a prize checkout for pid, with optional phone verification. When is_verify is 1, phone
 * and vcode are sent as well. On a success code, the response's "res" array is parsed into
 * LotteryNumItem objects. The list is cleared first, so it holds only the latest response, and
 * getList returns that same list object.
 */
package com.obnomex.groupon.info;

import com.Tools.UtilTool.Util;
import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;
import com.obnomex.groupon.item.LotteryNumItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutPrizeInfo implements Info {
	private String code;
	private String msg;
	private String phone = "";
	private int is_verify;
	private String vcode;
	private int pid;
	/**
	 * One list instance is kept for the object's lifetime; responseData refills it and getList
	 * hands it out.
	 */
	private ArrayList<LotteryNumItem> list = new ArrayList<LotteryNumItem>();
	private Gson gson = new Gson();

	@Override
	public String requestUrl() {
		return ConstString.grouponIP + "mod=order&code=checkout_prize";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject js = new JSONObject();
		try {
			js.put("ttauth", AppApplication.getUserItem().getTtauth());
			js.put("is_verify", is_verify);
			js.put("uniqueid", Util.getIMEI());
			js.put("mac_address", Util.getMacAddress());
			// Any is_verify other than 1, including the default 0, leaves phone and vcode out of
			// the request.
			if ((1 == is_verify)) {
				js.put("phone", phone);
				js.put("vcode", vcode);
			}
			js.put("pid", pid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js;
	}

	@Override
	public void responseData(JSONObject js) {
		try {
			code = js.getString("code");
			if ("0".equals(code)) {
				JSONArray arry = js.getJSONArray("res");
				// Clearing first stops repeated responses from piling up. If an element fails to
				// parse, the list holds only the items parsed before it.
				list.clear();
				LotteryNumItem item;
				for (int i = 0; i < arry.length(); i++) {
					// Each array element is turned back into JSON text and handed to Gson to build
					// one LotteryNumItem.
					item = gson.fromJson(arry.getJSONObject(i).toString(), LotteryNumItem.class);
					list.add(item);
				}
			} else {
				// On a failure code the list keeps the items from the previous successful
				// response.
				msg = js.getString("msg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<LotteryNumItem> getList() {
		return list;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setIs_verify(int is_verify) {
		this.is_verify = is_verify;
	}

	public void setVcode(String vcode) {
		this.vcode = vcode;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	@Override
	public String requestResult() {
		return code;
	}

	@Override
	public void setRequestResult(String mres) {
	}

	@Override
	public String getMessage() {
		return msg;
	}

	@Override
	public void getFromDb(JSONArray arry) {
	}

}
