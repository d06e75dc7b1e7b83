/*
 * Builds the request that deletes one delivery address by its aid and logs the outcome.
 * requestParams pairs the current user's ttauth with aid, so aid must be set first; responseData
 * only prints the result and stores nothing, so requestResult returns whatever setRequestResult
 * last stored, an empty string by default.
 */
package com.obnomex.usecenter.info;

import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除某个收货地址的请求类
 *
 */
public class AddressDeleteInfo implements Info {

    private String resultString = "";

    // 要删除地址的Id
    public String aid;



    @Override
    public String requestUrl() {

        return ConstString.grouponIP + "mod=user&code=address_del";

    }

    @Override
    public JSONObject requestParams() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("ttauth", AppApplication.getUserItem().getTtauth());
            jo.put("aid", aid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    @Override
    public void responseData(JSONObject jo) {
        if (jo!=null)
        {
            System.out.println("删除收货地址结果："+jo);
            // optInt yields 0 when code is absent or not numeric, so such a response takes the
            // success branch.
            int status=jo.optInt("code");
            if (status==0)
            {
                String msg=jo.optString("msg");
                System.out.println(msg);
            }
            else
            {
                System.out.println("删除失败");
            }
        }
        else
        {
            System.out.println("删除失败");
        }

    }


    @Override
    public String requestResult() {
        return resultString;
    }

    @Override
    public String getMessage() {
        // No message is kept from the response.
        return null;
    }
    @Override
    public void setRequestResult(String requestResult) {
        resultString=requestResult;
    }
    @Override
    public void getFromDb(JSONArray ja) {

    }
}
