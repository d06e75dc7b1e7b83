/*
 * Requests the user's total credit from the space endpoint with do=credit and type=total, then
 * stores the total and a url from the reply.
 */
package com.brivotra.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取积分信息
 */
public class Getjifen extends MyHttpAbst {

    private String total_credits;

    private String murl;

    @Override
    public String getUrl() {
        return ConstString.login_bbs_register_Ip + "space";
    }

    @Override
    public JSONObject getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            // These two fixed keys select the credit query; nothing else is sent beyond what the
            // statistical data adds.
            jsonObject.put("do", "credit");
            jsonObject.put("type", "total");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Util.getStatisticalData(jsonObject);
    }

    @Override
    public void setData(JSONObject jsonObject) {
        try {
            // The error fields and the data fields are read in separate tries, so total_credits
            // and url are still read when errcode is missing or fails to parse as JSON.
            erroCode = Integer.parseInt(jsonObject.getString("errcode"));
            errMsg = jsonObject.getString("errmsg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Both values are kept as the strings the server sent; if total_credits is absent, url
            // is not read either.
            total_credits = jsonObject.getString("total_credits");
            murl = jsonObject.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getTotal_credits() {
        return total_credits;
    }

    public void setTotal_credits(String total_credits) {
        this.total_credits = total_credits;
    }

    public String getMurl() {
        return murl;
    }

    public void setMurl(String murl) {
        this.murl = murl;
    }

}
