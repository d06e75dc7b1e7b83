/*
 * Posts a verify-code request to the verifycode endpoint whose action is chosen by the caller,
 * carrying the mobile number with an old and a new verification code. Only errcode and errmsg are
 * read from the reply.
 */
package com.brivotra.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONException;
import org.json.JSONObject;

public class GetnewCode extends MyHttpAbst {

    private String mobile;

    private String old_verifycode;

    private String verifycode;

    private String action;

    public GetnewCode(String mobile, String old_verifycode, String verifycode,
                      String action) {
        this.mobile = mobile;
        this.old_verifycode = old_verifycode;
        this.verifycode = verifycode;
        this.action = action;
    }

    @Override
    public String getUrl() {
        return ConstString.login_bbs_register_Ip + "verifycode";
    }

    @Override
    public JSONObject getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("send_key", "cyvimex_app_mobile_send");
            // action comes from the constructor, so this one class serves whatever verify-code
            // operation the caller names.
            jsonObject.put("action", action);
            jsonObject.put("mobile", mobile);
            // Both codes are sent as given; a null one is dropped from the body by org.json's put.
            jsonObject.put("old_verifycode", old_verifycode);
            jsonObject.put("verifycode", verifycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Called outside the try, so the statistical data is merged even when a put failed.
        return Util.getStatisticalData(jsonObject);
    }

    @Override
    public void setData(JSONObject jsonObject) {
        try {
            // A non-numeric errcode throws NumberFormatException out of setData; a missing key
            // leaves errMsg unread.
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
