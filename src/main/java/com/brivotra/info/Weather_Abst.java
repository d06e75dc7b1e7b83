/*
 * Fetches weather for the area code in ConstString.citys and caches the result. No body parameters
 * are sent. On a success code, result.weatherinfo is saved as a JSON string in the app's shared
 * preferences. Its image, temp and link values are then read into the fields returned by the
 * getters.
 */
package com.brivotra.info;

import android.content.SharedPreferences;

import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Weather_Abst extends MyHttpAbst {
    private String ursW;// 气温图片路径
    private String dishi;// 地域信息
    private String wendu;// 温度
    private String nextPage;// 跳转的链接

    public Weather_Abst() {

    }

    @Override
    public String getUrl() {
        return "http://www.weather-service.example/weather/index?areacode=" + ConstString.citys;
    }

    @Override
    public JSONObject getParams() {
        JSONObject obj = new JSONObject();
        return obj;
    }

    @Override
    public void setData(JSONObject jsonObject) {
        LogTools.printLog("jsonObject is:" + jsonObject);
        relust = jsonObject;
        if (jsonObject != null) {
            try {
                // The message for this service is under "msg", not "errmsg" as in the other
                // requests.
                errMsg = jsonObject.getString("msg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!StringUtils.JSONOK_Code(jsonObject)) {
                erroCode = 1;
            } else {

                try {
                    // The preference is written before the individual fields are read. A missing
                    // image, temp or link still leaves the cached JSON in place, and erroCode
                    // still ends up 0.
                    JSONObject job = jsonObject.getJSONObject("result").getJSONObject("weatherinfo");
                    SharedPreferences.Editor edit = AppApplication.getApp().shared.edit();
                    edit.putString(ContentData.SHARED_SPDH_WATHERS, job.toString());
                    // commit writes the preference synchronously before the fields are extracted.
                    edit.commit();
                    ursW = job.getString("image");
                    wendu = job.getString("temp");
                    nextPage = job.getString("link");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                erroCode = 0;
            }
        }
    }

    public String getUrsW() {
        return ursW;
    }


    public void setUrsW(String ursW) {
        this.ursW = ursW;
    }


    /**
     * dishi is set only through its setter; setData never assigns it.
     */
    public String getDishi() {
        return dishi;
    }


    public void setDishi(String dishi) {
        this.dishi = dishi;
    }


    public String getWendu() {
        return wendu;
    }


    public void setWendu(String wendu) {
        this.wendu = wendu;
    }

    public String getNextPage() {
        return nextPage;
    }


    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }
}
