/*
 * Requests one order's details: requestParams sends ttauth, device IMEI and MAC address plus the
 * order id given through setOrderid, and responseData maps the "res" object into an
 * OrderDetailsItem with Gson. requestResult returns the raw code string, and "0" is the only value
 * this class treats as success.
 */
package com.obnomex.groupon.info;

import com.Tools.UtilTool.Util;
import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.obnomex.groupon.item.OrderDetailsItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfo implements Info {
    /**
     * Starts as an empty instance, so getOrderDetailsItem returns an object even before any reply;
     * a failed reply keeps the previous details.
     */
    private OrderDetailsItem orderDetailsItem = new OrderDetailsItem();
    private String code;
    private String msg;
    private String orderid;
    private Gson gson = new Gson();

    @Override
    public String requestUrl() {
        return ConstString.grouponIP + "mod=user&code=order_info";
    }

    @Override
    public JSONObject requestParams() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("ttauth", AppApplication.getUserItem().getTtauth());
            jo.put("uniqueid", Util.getIMEI());
            jo.put("mac_address", Util.getMacAddress());
            // orderid is still null until setOrderid is called, so the setter must run before
            // requestParams.
            jo.put("orderid", orderid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    @Override
    public void responseData(JSONObject jsonObject) {
        XYLog.i("OrderInfo", "responseData::::::::::::::" + jsonObject);
        try {
            // A non-"0" code fills msg and leaves orderDetailsItem untouched. A "0" code without a
            // "res" object throws and the exception is only printed, so code is updated while the
            // details stay as they were.
            code = jsonObject.getString("code");
            if ("0".equals(code)) {
                orderDetailsItem = gson.fromJson(jsonObject.getJSONObject("res").toString(), OrderDetailsItem.class);
            } else {
                msg = jsonObject.getString("msg");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public OrderDetailsItem getOrderDetailsItem() {
        return orderDetailsItem;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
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
    public void getFromDb(JSONArray jsonArray) {

    }

    @Override
    public void setRequestResult(String result) {

    }
}
