/*
 * Creates an order for one price_id and reads back the order number, amount and duration from the
 * data object. getParams sends price_id alone. setData reads msg, code and the three data values
 * inside one try block, so the first missing key stops every read after it.
 */
package com.brivotra.fivefold.info;

import com.Tools.UtilTool.Util;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOrderInfo extends MyHttpAbst {

	private String price_id;
	private String ordernumber;
	private String amoumt;
	private String duration;

	public GetOrderInfo(String price_id) {
		super();
		this.price_id = price_id;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.SHOP_GETORDER;
	}

	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		try {
			map.put("price_id", price_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Util.getStatisticalData(map);
	}

	@Override
	public void setData(JSONObject js) {
		relust = js;
		if (null != js) {

			try {
				errMsg = js.getString("msg");
				erroCode = Integer.parseInt(js.getString("code"));
				// data is read whatever the code is, so a non-zero code with data present still
				// fills ordernumber, amoumt and duration.
				JSONObject jsonObject = js.getJSONObject("data");
				ordernumber = jsonObject.getString("ordernumber");
				// The response key is amount; its value is stored in amoumt and returned by
				// getAmoumt.
				amoumt = jsonObject.getString("amount");
				duration = jsonObject.getString("duration");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getPrice_id() {
		return price_id;
	}

	public void setPrice_id(String price_id) {
		this.price_id = price_id;
	}

	public String getOrdernumber() {
		return ordernumber;
	}

	public void setOrdernumber(String ordernumber) {
		this.ordernumber = ordernumber;
	}

	public String getAmoumt() {
		return amoumt;
	}

	public void setAmoumt(String amoumt) {
		this.amoumt = amoumt;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

}
