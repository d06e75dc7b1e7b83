/*
 * Reports a click on one advert, identified by id, to the advertClickStats endpoint. It builds its
 * own device and app fields instead of calling Util.getStatisticalData, and setData ignores the
 * reply.
 */
package com.brivotra.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONException;
import org.json.JSONObject;

public class GuangGaoSend_Abst extends MyHttpAbst {

    private int id;


    public GuangGaoSend_Abst(int id) {
        this.id = id;
    }

    @Override
    public String getUrl() {
        return ConstString.CommonIP + "advertClickStats";
    }

    @Override
    public JSONObject getParams() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("id", id);
            // The auth key is added only when a user with a non-null auth exists, so clicks
            // without a logged-in user are still sent.
            if (AppApplication.getUserItem() != null && AppApplication.getUserItem().getAuth() != null) {
                try {
                    jsonObject.put("auth", AppApplication.getUserItem().getAuth());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The + "" turns each value into a string, so a null from ChannelId, getMacAddress or
            // getIMEI becomes the text null rather than a missing key.
            jsonObject.put("channelid", ConstString.ChannelId + "");
            jsonObject.put("platform", "android");
            jsonObject.put("mac", Util.getMacAddress() + "");
            jsonObject.put("uniqueid", Util.getIMEI() + "");
            jsonObject.put("version", AppApplication.version);
            // If any step above throws, the catch returns the body built up to that point.
            jsonObject.put("access_token", ConstString.conv_access_token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void setData(JSONObject jsonObject) {
    }

}
