/*
 * Requests a refund for an order: requestParams sends ttauth, device IMEI and MAC address with the
 * order id and reason from the setters. responseData keeps the reply's code and msg, which
 * requestResult and getMessage return.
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

public class PostRefundInfo implements Info {
    /**
     * Both stay null until their setters run. requestParams reads them at call time, so they must
     * be set first.
     */
    private String order_id;
    private String reason;
    private String code;
    private String msg;

    @Override
    public String requestUrl() {
        return ConstString.grouponIP + "mod=order&code=post_refund";
    }

    @Override
    public JSONObject requestParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ttauth", AppApplication.getUserItem().getTtauth());
            jsonObject.put("uniqueid", Util.getIMEI());
            jsonObject.put("mac_address", Util.getMacAddress());
            jsonObject.put("order_id", order_id);
            jsonObject.put("reason", reason);
            // 日志中不输出 ttauth
            XYLog.i("PostRefundInfo", "requestParams::::::::::::::order_id=" + order_id + ", reason=" + reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void responseData(JSONObject jsonObject) {
        // The whole reply is logged as received, before any field is read.
        XYLog.i("PostRefundInfo", "responseData::::::::::::::" + jsonObject);
        try {
            // code is stored before msg is read, so a reply lacking "msg" still updates code while
            // msg keeps its previous value.
            code = jsonObject.getString("code");
            msg = jsonObject.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setReason(String reason) {
        this.reason = reason;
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
