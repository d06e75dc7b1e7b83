/*
 * Reports a first launch to the common server, sending the access token, the platform name, the
 * device MAC address and the IMEI. Only the request side is built: responseData ignores the reply,
 * and requestResult and getMessage always return empty strings. Unlike the forum requests, these
 * parameters do not pass through Util.getStatisticalData.
 */
package com.pridania.bbs.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.Api_android;
import com.pridaLio.ConstString;
import com.pridaLio.Info;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstStartInfo implements Info {

    @Override
    public void getFromDb(JSONArray array) {

    }

    @Override
    public void setRequestResult(String msg) {

    }

    @Override
    public String requestUrl() {
        String result = ConstString.CommonIP +"first_start";
        return result;
    }

    @Override
    public JSONObject requestParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("access_token", Api_android.access_token);
            jsonObject.put("platform", "android");
            jsonObject.put("mac_address", Util.getMacAddress());
            jsonObject.put("uniqueid", Util.getIMEI());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void responseData(JSONObject response) {

    }

    @Override
    public String requestResult() {
        return "";
    }

    @Override
    public String getMessage() {
        return "";
    }
}
