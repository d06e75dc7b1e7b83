/*
 * Asks the verifycode endpoint to send a lost-password code to a mobile number for a given
 * username. The reply's errcode and errmsg go into the inherited erroCode and errMsg.
 */
package com.brivotra.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONException;
import org.json.JSONObject;

public class Findpwd_Abst extends MyHttpAbst {

    private String mobile;
    private String username;

    public Findpwd_Abst(String mobile, String username) {
        this.mobile = mobile;
        this.username = username;
    }


    @Override
    public String getUrl() {
        return ConstString.login_bbs_register_Ip + "verifycode";
    }

    @Override
    public JSONObject getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            // send_key and action are fixed, so only mobile and username vary between requests.
            jsonObject.put("send_key", "cyvimex_app_mobile_send");
            jsonObject.put("action", "lostpasswd");
            jsonObject.put("mobile", mobile);
            jsonObject.put("username", username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Statistical data is added even when a put fails, because this call sits outside the try.
        return Util.getStatisticalData(jsonObject);
    }

    @Override
    public void setData(JSONObject jsonObject) {
        try {
            // errcode arrives as a string and is parsed. A non-numeric value throws
            // NumberFormatException, which escapes to the caller; a missing key skips errmsg as
            // well.
            erroCode = Integer.parseInt(jsonObject.getString("errcode"));
            errMsg = jsonObject.getString("errmsg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

}
