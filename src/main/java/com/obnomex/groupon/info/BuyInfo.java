/*
 * Requests buy data for a deal id and parses the answer. A code of "0" means success: type and
 * phone are read from "res", plus default_address when the type is "stuff". Any other code stores
 * msg instead. Callers set the id, run the request, check requestResult, then read the getters.
 */
package com.obnomex.groupon.info;

import com.Tools.UtilTool.Util;
import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.obnomex.groupon.item.AddressItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyInfo implements Info {

	private String code;
	private String msg;
	private int id;
	private String type = "";
	private String phone = "";
	/**
	 * default_address starts as an empty AddressItem, so the getter returns an object even before
	 * a response arrives or for a type that isn't "stuff".
	 */
	private AddressItem default_address = new AddressItem();
	private Gson gson = new Gson();

	@Override
	public String requestUrl() {
		return ConstString.grouponIP + "mod=order&code=buy";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject js = new JSONObject();
		try {
			js.put("ttauth", AppApplication.getUserItem().getTtauth());
			js.put("id", id);
			js.put("uniqueid", Util.getIMEI());
			js.put("mac_address", Util.getMacAddress());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js;
	}

	@Override
	public void responseData(JSONObject js) {
		XYLog.i("BuyInfo", "responseData::::::::::::::" + js);
		try {
			code = js.getString("code");
			if ("0".equals(code)) {
				JSONObject res = js.getJSONObject("res");
				type = res.getString("type");
				phone = res.getString("phone");
				if ("stuff".equals(type)) {
					// optJSONObject returns null instead of throwing when the key is absent, so a
					// missing address resets to an empty item rather than ending the parse.
					JSONObject addressJs = res.optJSONObject("default_address");
					if (addressJs != null) {

						XYLog.i("啦啦啦啦啦啦", "啦啦啦啦啦啦");
						// Gson maps the address JSON text onto the fields of AddressItem.
						default_address = gson.fromJson(js.getJSONObject("res").getJSONObject("default_address").toString(),
								AddressItem.class);
					} else {
						default_address = new AddressItem();
						XYLog.i("啦啦啦啦啦啦", "哈哈哈哈哈哈");
					}

				}
			} else {
				// On a failure code, type, phone and default_address keep whatever values they
				// held before this response.
				msg = js.getString("msg");
			}
		} catch (JSONException e) {
			// A JSONException stops parsing partway, so fields assigned before the throw keep
			// their new values.
			e.printStackTrace();
		}
	}

	public String getType() {
		return type;
	}

	public String getPhone() {
		return phone;
	}

	public AddressItem getDefault_address() {
		return default_address;
	}

	public void setId(int id) {
		this.id = id;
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
