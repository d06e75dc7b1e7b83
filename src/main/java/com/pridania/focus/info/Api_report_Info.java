/*
 * Builds and parses a report request sent to ConstString.CommonIP plus "Report". A caller
 * constructs it with the message, username and typedata, may change the public typename, then the
 * request layer reads requestUrl and requestParams and hands the reply to responseData, after
 * which code, errmsg and requestResult hold the outcome. getFromDb and setRequestResult do
 * nothing.
 */
package com.pridania.focus.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.Api_android;
import com.pridaLio.ConstString;
import com.pridaLio.Info;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 举报接口
 */
public class Api_report_Info implements Info {

    public int code;
    public String errmsg;
    /**
     * Copied from the static Api_android.access_token when the object is created, so a token set
     * later is not seen by this instance.
     */
    private String access_token = Api_android.access_token;
    public String typename = "newscomment";// 类型
    private String typedata;
    private String message;// 内容
    private String username;
    private String responString;

    public Api_report_Info(String message,String username,String typedata) {
        super();
        this.message = message;
        this.username = username;
        this.typedata = typedata;
    }

    @Override
    public String requestUrl() {
        return ConstString.CommonIP + "Report";
    }

    @Override
    public JSONObject requestParams() {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("access_token", access_token);
            jsonObject.put("typename", typename);
            jsonObject.put("typedata", typedata);
            jsonObject.put("message", message);
            jsonObject.put("username", username);
            jsonObject.put("uniqueid", Util.getIMEI());
            jsonObject.put("mac_address", Util.getMacAddress());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String getMessage() {
        return null;
    }

    @Override
    public void responseData(JSONObject jsonObject) {
        responString = jsonObject.toString();
        try {

            // getInt throws if "code" is absent, which also skips reading "msg"; the exception is
            // only printed, so code and errmsg keep their earlier values.
            code = jsonObject.getInt("code");
            errmsg = jsonObject.getString("msg");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void getFromDb(JSONArray jsonArray) {

    }

    @Override
    public String requestResult() {
        return responString;
    }

    @Override
    public void setRequestResult(String data) {

    }

}
