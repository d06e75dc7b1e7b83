/*
 * Asks the server to verify an auth string and keeps its errcode and errmsg, which requestResult
 * and getMessage return. setAuth must be called before requestParams, otherwise put with a null
 * value leaves the auth key out.
 */
package com.obnomex.usecenter.info;

import com.pridaLio.ConstString;
import com.pridaLio.Info;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthVerifyInfo implements Info {

    private String auth;
    private String errcode;
    private String errmsg;

    @Override
    public String requestUrl() {
        return ConstString.login_bbs_register_Ip + "auth_verify";
    }

    @Override
    public JSONObject requestParams() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("auth", auth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    @Override
    public void responseData(JSONObject jo) {
        try {

            errcode = jo.getString("errcode");
            // Each field is read with getString, so if errmsg is missing, errcode is already
            // updated while errmsg keeps its previous value.
            errmsg = jo.getString("errmsg");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getFromDb(JSONArray ja) {
    }

    @Override
    public void setRequestResult(String requestResult) {
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    @Override
    public String requestResult() {
        return errcode;
    }

    @Override
    public String getMessage() {
        return errmsg;
    }
}
