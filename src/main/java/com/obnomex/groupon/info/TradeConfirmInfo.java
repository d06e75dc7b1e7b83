/*
 * Builds the trade-confirm request for an order and reads the server's reply. A caller sets the
 * order id with setOrder_id, the request layer reads requestUrl and requestParams, and the reply
 * JSON is later passed to responseData. After that, requestResult and getMessage expose the parsed
 * code and msg.
 */
package com.obnomex.groupon.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TradeConfirmInfo implements Info {
	/**
	 * This default message stays when the reply has no usable msg. It also stays when the code key
	 * is missing, because the exception skips the msg read and requestResult then returns null.
	 */
	private String msg = "确认失败";
	private String code;
	private String order_id = "";
	
	@Override
	public String requestUrl() {
		return ConstString.grouponIP + "mod=order&code=trade_confirm";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject object = new JSONObject();
		try {
			object.put("ttauth", AppApplication.getUserItem().getTtauth());
			object.put("order_id",order_id);
			object.put("uniqueid",Util.getIMEI());
			object.put("mac_address",Util.getMacAddress());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public void getFromDb(JSONArray array) {
	}

	@Override
	public void responseData(JSONObject object) {
		try {
			code = object.getString("code");
			msg = object.getString("msg");
		} catch (JSONException e) {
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
	public void setRequestResult(String requestResult) {

	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	
}
