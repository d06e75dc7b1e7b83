/*
 * Submits a payment with sign, payment id and password along with ttauth, device IMEI and MAC
 * address, and keeps the reply's code and msg for requestResult and getMessage. The three setters
 * must run before requestParams, which reads the fields at call time.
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

public class SelfPayInfo implements Info {
    private String sign, code, msg, password;
    /**
     * Defaults to 0 when setPayment_id is never called, and 0 is then sent.
     */
    private int payment_id;

    @Override
    public String requestUrl() {
        return ConstString.grouponIP + "mod=callback&code=self_pay";
    }

    @Override
    public JSONObject requestParams() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("ttauth", AppApplication.getUserItem().getTtauth());
            jo.put("sign", sign);
            jo.put("uniqueid", Util.getIMEI());
            jo.put("mac_address", Util.getMacAddress());
            jo.put("payment_id", payment_id);
            jo.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    @Override
    public void responseData(JSONObject jsonObject) {
        // The full reply is logged before any field is read.
        XYLog.i("SelfPayInfo", "responseData-----jsonObject:::::::::::" + jsonObject);
        try {
            // code is assigned before msg is read, so a reply lacking "msg" still updates code
            // while msg keeps its earlier value.
            code = jsonObject.getString("code");
            msg = jsonObject.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setPayment_id(int payment_id) {
        this.payment_id = payment_id;
    }

    public void setPassword(String password) {
        this.password = password;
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
