/*
 * Sends an exchange request for one goods item with the contact phone and address, authenticated
 * by the current user's auth code. On success it reads a url back from the reply. Results land in
 * the inherited relust, errMsg and erroCode fields and in the public url field.
 */
package com.brivotra.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DuiHuan_Abst extends MyHttpAbst {

    private String goods_id;
    private String phone;
    private String address;
    public String url;
    public int required = 0;


    public DuiHuan_Abst(String goods_id, String phone, String address) {
        this.goods_id = goods_id;
        this.phone = phone;
        this.address = address;
    }

    @Override
    public String getUrl() {
        return ConstString.login_bbs_plus_url + "cyvimex_app_exchange:api";
    }

    @Override
    public JSONObject getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Reads AppApplication.userItem directly; if it is null the call throws, and the catch
            // returns a body without any of the later keys.
            jsonObject.put("authcode", AppApplication.userItem.getAuth());
            jsonObject.put("operation", "exchange");
            jsonObject.put("goods_id", goods_id);
            jsonObject.put("phone", phone);
            jsonObject.put("address", address);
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
                // The message is read from msg here, not from errmsg, and it is kept whether or
                // not the request succeeded.
                errMsg = jsonObject.getString("msg");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            if (!StringUtils.JSONOK_Code(jsonObject)) {// 判断服务器是否在 response中 放入了 errorCode 表示出错
                erroCode = 1;
            } else {
                erroCode = 0;
                try {
                    // url is set only on success, so a failed reply leaves the value from any
                    // earlier call.
                    url = jsonObject.getString("url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
