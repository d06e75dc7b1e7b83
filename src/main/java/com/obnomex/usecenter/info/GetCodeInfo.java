/*
 * Builds the request that asks the server to send a verification code to a mobile number, and
 * reads back the result code and message. Call setMobile before requestParams. requestResult
 * returns null until responseData has parsed a reply, and getMessage returns the default failure
 * text until then.
 */
package com.obnomex.usecenter.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCodeInfo implements Info {

    private String errcode;

    /**
     * Default message that getMessage returns when no reply has been parsed, or when the reply's
     * errmsg could not be read.
     */
    private String errmsg = "发送失败！";
    private String mobile;

    private int type = 1;

    @Override
    public String requestUrl() {
        return ConstString.login_bbs_register_Ip + "verifycode";
    }

    @Override
    public JSONObject requestParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", mobile);
            jsonObject.put("send_key", "cyvimex_app_mobile_send");
            jsonObject.put("action", "verifycode");
            // The object returned here replaces the one just filled, so the log line and the
            // return value both show what getStatisticalData produced.
            jsonObject = Util.getStatisticalData(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XYLog.i("GetCodeInfo-->", "requestParams::::::" + jsonObject.toString());
        return jsonObject;
    }

    @Override
    public void responseData(JSONObject jsonObject) {
        XYLog.i("GetCodeInfo-->", "responseData::::::" + jsonObject.toString());
        try {
            // If errcode is missing, the exception also skips the errmsg read, so both fields keep
            // their earlier values.
            errcode = jsonObject.getString("errcode");
            errmsg = jsonObject.getString("errmsg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getFromDb(JSONArray array) {

    }

    @Override
    public String requestResult() {
        return errcode;
    }

    @Override
    public String getMessage() {
        return errmsg;
    }


    @Override
    public void setRequestResult(String s) {

    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
