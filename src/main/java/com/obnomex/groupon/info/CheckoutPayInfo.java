/*
 * Asks the server to start paying an order with a chosen payment method. The order_id and
 * payment_id set beforehand go into the request. On success the response's payment_linker string
 * is kept for getPayment_linker; otherwise msg is stored for getMessage.
 */
package com.obnomex.groupon.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutPayInfo implements Info {
	private String code;
	private String msg;
	/**
	 * payment_linker starts as an empty string, so the getter returns "" until a successful
	 * response replaces it.
	 */
	private String payment_linker = "";
	private String order_id;
	/**
	 * An unset payment_id is sent as 0.
	 */
	private int payment_id;

	@Override
	public String requestUrl() {
		return ConstString.grouponIP + "mod=order&code=checkout_pay";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject js = new JSONObject();
		try {
			js.put("ttauth", AppApplication.getUserItem().getTtauth());
			js.put("order_id", order_id);
			js.put("payment_id", payment_id);
			js.put("uniqueid", Util.getIMEI());
			js.put("mac_address", Util.getMacAddress());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js;
	}

	@Override
	public void responseData(JSONObject js) {
		XYLog.i("CheckoutPayInfo", "responseData::::::::::::::::::"+js);
		try {
			code = js.getString("code");
			if ("0".endsWith(code)) {
				JSONObject res = js.getJSONObject("res");
				payment_linker = res.getString("payment_linker");
				XYLog.i("CheckoutPayInfo", "payment_linker:::::::::::"+payment_linker);
			} else {
				// msg is assigned only on this path, so after a success it keeps its earlier value
				// or stays null.
				msg = js.getString("msg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getPayment_linker() {
		return payment_linker;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setPayment_id(int payment_id) {
		this.payment_id = payment_id;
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
