/*
 * Fetches a switch status from a fixed URL and writes it to the app's shared preferences under two
 * keys. The raw status goes under SHARED_MengYou and a derived 1 or 0 goes under
 * SHARED_MengYou_Sun. No error code is set here; readers of those preferences see the new values
 * once the reply is handled.
 */
package com.brivotra.info;

import android.content.SharedPreferences;

import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.ContentData;

import org.json.JSONObject;

public class Mengyou_Abst extends MyHttpAbst {

    private String status;

    @Override
    public String getUrl() {
        return "http://www.switchhost.example/api/switch_android";
    }

    @Override
    public JSONObject getParams() {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject = Util.getStatisticalData(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void setData(JSONObject jsonObject) {
        relust = jsonObject;
        if (jsonObject != null) {
            try {

                // optString yields an empty string when status is missing, which stores an empty
                // raw value and a derived 0. For example, status "1" stores 1 and 1, while status
                // "2" stores 2 and 0.
                status = jsonObject.optString("status");

                try {
                    if ("1".equals(status)) {
                        saveMengYouSunSwitch("1");
                    } else {
                        saveMengYouSunSwitch("0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    saveMengYouSunSwitch("0");
                }

                saveMengYouSwitch(status);


            } catch (Exception e) {
                e.printStackTrace();
                // On any failure not caught by the inner try, the raw switch is set to 1 and the
                // derived one to 0.
                saveMengYouSwitch("1");
                saveMengYouSunSwitch("0");
            }

        }
    }

    /**
     * 保存开关状态到 SharedPreferences
     *
     * @param types
     */
    private void saveMengYouSwitch(String types) {
        SharedPreferences.Editor edt = AppApplication.getInstance().shared.edit();
        edt.putString(ContentData.SHARED_MengYou, types);
        // commit writes synchronously on the calling thread before returning.
        edt.commit();
    }

    private void saveMengYouSunSwitch(String types) {
        // Each save opens its own editor, so the two keys are committed separately rather than as
        // one change.
        SharedPreferences.Editor edt2 = AppApplication.getInstance().shared.edit();
        edt2.putString(ContentData.SHARED_MengYou_Sun, types);
        edt2.commit();
    }

}
