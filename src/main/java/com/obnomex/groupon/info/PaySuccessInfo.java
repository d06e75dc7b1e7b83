/*
 * Builds a pay_success request to the index module that carries only the device IMEI, MAC address
 * and the fixed value "android", with no ttauth.
 */
package com.obnomex.groupon.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaySuccessInfo implements Info {

    @Override
    public String requestUrl() {
        return ConstString.grouponIP + "mod=index&code=pay_success";
    }

    @Override
    public JSONObject requestParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("uniqueid", Util.getIMEI());
            json.put("mac_address", Util.getMacAddress());
            json.put("devices", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The reply is not read, so no state changes here, and requestResult and getMessage return
     * null whatever the server answers.
     */
    @Override
    public void responseData(JSONObject jsonObject) {

    }

    @Override
    public String requestResult() {
        return null;
    }

    @Override
    public String getMessage() {
        return null;
    }

    @Override
    public void getFromDb(JSONArray jsonArray) {

    }

    @Override
    public void setRequestResult(String result) {

    }
}
