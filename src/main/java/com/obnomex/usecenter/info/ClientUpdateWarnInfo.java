/*
 * Checks for a client update: the request carries only the fields from Util.getStatisticalData,
 * and the reply fills status, force and, when an update exists, the download details.
 * requestResult returns the reply's code, and getMessage returns the server's msg on failure or
 * the default text otherwise.
 */
package com.obnomex.usecenter.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新的请求类 {"code":"0","result":{"status":1,
 * "download_url":"http:\/\/download.example", "version":"3.6.3",
 * "summary":"改进检查版本功能"}}
 * 
 */
public class ClientUpdateWarnInfo implements Info {

    private String code = "";
    private String msg = "获取信息失败!";
    private String force;
    // 1 有更新 0 无更新
    private int status = -1;
    private String download_url = "";
    private String version = "";
    private String summary = "";


    @Override
    public String requestUrl() {
        return ConstString.CommonIP + "client_update_warn";
    }

    @Override
    public JSONObject requestParams() {
        JSONObject jObject = new JSONObject();
        try {
            // Any exception, not only JSONException, falls back to the empty object.
            jObject = Util.getStatisticalData(jObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jObject;
    }

    @Override
    public void responseData(JSONObject jo) {
        try {
            code = jo.getString("code");
            if ("0".equals(code)) {
                JSONObject jo_result = jo.getJSONObject("result");
                status = jo_result.getInt("status");
                // optString gives an empty string when force is absent, while the other fields use
                // getString and stop parsing if missing.
                force = jo_result.optString("force");
                // With status 0, download_url, version and summary stay empty strings.
                if (1 == status) {
                    download_url = jo_result.getString("download_url");
                    version = jo_result.getString("version");
                    summary = jo_result.getString("summary");
                }
            } else {
                // The server's msg replaces the default only on a non-zero code.
                msg = jo.getString("msg");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getStatus() {
        return status;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getVersion() {
        return version;
    }

    public String getSummary() {
        return summary;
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
    public void setRequestResult(String requestResult) {

    }

    @Override
    public void getFromDb(JSONArray ja) {

    }


    public String getForce() {
        return force;
    }


    public void setForce(String force) {
        this.force = force;
    }
}
