/*
 * Asks the registration server to send a verification code to a mobile number. The request goes to
 * the register base address plus "verifycode" with a send key, the action name, the number and the
 * statistics fields. setData copies the server's errcode and errmsg into the shared error fields.
 */
package com.brivotra.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONException;
import org.json.JSONObject;

public class Registcode_Abst extends MyHttpAbst {
    private String mobile;

    public Registcode_Abst(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String getUrl() {
        return ConstString.login_bbs_register_Ip + "verifycode";
    }

    @Override
    public JSONObject getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("send_key", "YOUR_SEND_KEY");
            jsonObject.put("action", "verifycode");
            jsonObject.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Util.getStatisticalData(jsonObject);
    }

    @Override
    public void setData(JSONObject jsonObject) {
        try {
            // errcode arrives as a string and is parsed to int. If it or errmsg is missing, the
            // JSONException is caught, and erroCode or errMsg keeps its previous value.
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
