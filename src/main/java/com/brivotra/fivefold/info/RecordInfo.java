/*
 * Submits a purchase record for a shop level. The constructor captures level, price,
 * discount_price, number and imageauth, getParams sends them together with the user's sauth, and
 * setData reads only msg and code from the reply.
 */
package com.brivotra.fivefold.info;

import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordInfo extends MyHttpAbst {
	private String level;    
	private String price;
	private String discount_price;
	private String number;
	private String imageauth;

	public RecordInfo(String level,String price,String discount_price,String number,String imageauth){
		this.level=level;
		this.price=price;
		this.discount_price=discount_price;
		this.number=number;
		this.imageauth=imageauth;
	}
	
	@Override
	public String getUrl() {
		return URLApiInfo.SHOP_RECORD;
	}

	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		try {
			map.put("level", level);
			map.put("price", price);
			map.put("discount_price", discount_price);
			map.put("number", number);
			map.put("imageauth", imageauth);
			// sauth is read when getParams is called, so it reflects the user item current then,
			// not when the object was built.
			map.put("sauth", AppApplication.getsUserItem().getSauth());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Util.getStatisticalData(map);
	}

	public void setData(JSONObject js) {
		relust = js;
		if (js != null) {
			// A missing msg throws before code is read, so erroCode then keeps its previous value.
			try {
				errMsg = js.getString("msg");
				erroCode = Integer.parseInt(js.getString("code"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
