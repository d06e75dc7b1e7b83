/*
 * Sends a phone number with ttauth, device IMEI and MAC address to the order module's S2Phone
 * endpoint, and keeps the reply's code and msg for requestResult and getMessage.
 */
package com.obnomex.groupon.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class S2PhoneInfo implements Info {
    /**
     * phone starts as "", so without setPhone the request carries an empty phone value instead of
     * omitting the key; code and msg stay null until a reply is parsed.
     */
    private String phone = "", code, msg;

    @Override
    public String requestUrl() {
        return ConstString.grouponIP + "mod=order&code=S2Phone";
    }

    @Override
    public JSONObject requestParams() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("ttauth", AppApplication.getUserItem().getTtauth());
            jo.put("phone", phone);
            jo.put("uniqueid", Util.getIMEI());
            jo.put("mac_address", Util.getMacAddress());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    @Override
    public void responseData(JSONObject jsonObject) {
        try {
            // code is assigned before msg is read, so a reply without "msg" still updates code.
            code = jsonObject.getString("code");
            msg = jsonObject.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setPhone(String phone) {
        this.phone = phone;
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
