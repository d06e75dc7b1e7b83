/*
 * Fetches the server's login and registration settings with a body that holds only the statistical
 * data. Each setting is kept as a string field for callers to read through the getters. setData
 * fills the fields in two independent blocks, so the optional QQ and WeChat flags are still read
 * when the required ones fail.
 */
package com.brivotra.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONObject;

/**
 * 获取登录与注册相关设置
 */
public class GetLogininfo extends MyHttpAbst {

    private String findpwdbyphone;

    private String register_phone;

    private String register_username;

    private String login_qq;
    private String login_wechat;

    @Override
    public String getUrl() {
        return ConstString.login_bbs_register_Ip + "status";
    }

    @Override
    public JSONObject getParams() {
        JSONObject jsonObject = new JSONObject();
        // There are no request-specific keys; the body is whatever Util.getStatisticalData returns
        // for an empty object.
        return Util.getStatisticalData(jsonObject);
    }

    @Override
    public void setData(JSONObject jsonObject) {
        try {
            // These five reads run in order inside one try, so one missing key stops the rest:
            // without errcode, errMsg and all three settings stay unset. The broad catch also
            // takes a non-numeric errcode.
            erroCode = Integer.parseInt(jsonObject.getString("errcode"));
            errMsg = jsonObject.getString("errmsg");
            findpwdbyphone = jsonObject.getString("findpwdbyphone");
            register_phone = jsonObject.getString("register_phone");
            register_username = jsonObject.getString("register_username");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // optString returns an empty string instead of throwing when a key is missing, so
            // these two fields become empty rather than null; a null reply throws here and is
            // caught, leaving both fields unchanged.
            login_qq = jsonObject.optString("login_qq");
            login_wechat = jsonObject.optString("login_wechat");
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public String getFindpwdbyphone() {
        return findpwdbyphone;
    }

    public void setFindpwdbyphone(String findpwdbyphone) {
        this.findpwdbyphone = findpwdbyphone;
    }

    public String getRegister_phone() {
        return register_phone;
    }

    public void setRegister_phone(String register_phone) {
        this.register_phone = register_phone;
    }

    public String getRegister_username() {
        return register_username;
    }

    public void setRegister_username(String register_username) {
        this.register_username = register_username;
    }

    public String getLogin_qq() {
        return login_qq;
    }

    public void setLogin_qq(String login_qq) {
        this.login_qq = login_qq;
    }

    public String getLogin_wechat() {
        return login_wechat;
    }

    public void setLogin_wechat(String login_wechat) {
        this.login_wechat = login_wechat;
    }


}
