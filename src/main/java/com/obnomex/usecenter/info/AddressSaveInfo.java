/*
 * Builds the save-delivery-address request: the URL, a JSON body from the public fields, and
 * handling of the server reply. Callers fill the public fields, plus aid through setAid when
 * editing, before requestParams runs. The type given to the constructor decides whether aid is
 * sent. The reply is only logged and printed, and requestResult returns whatever setRequestResult
 * last stored.
 */
package com.obnomex.usecenter.info;

import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 增加或者修改收货地址的请求类
 *
 */
public class AddressSaveInfo implements Info {

    /**
     * Starts as an empty string, so requestResult gives "" rather than null before any
     * setRequestResult call.
     */
    private String resultString = "";
    // 省标识
    public int pID;
    // 市标识
    public int cID;
    // 县标识
    public int dID;
    // 联系地址
    public String address;
    // 邮政编码
    public String zip;
    // 收货人姓名
    public String name;
    // 收货人手机号码
    public String phone;



    // 选择后的地址uid
    public String aid = "";
    // 0---第一次增加收货地址的请求标志
    // 1---修改收货地址的请求标志
    private int type = 0;

    /**
     * @param type
     *            0---第一次增加收货地址的请求标志 1---修改收货地址的请求标志
     */
    public AddressSaveInfo(int type) {
        this.type = type;
    }

    @Override
    public String requestUrl() {

        return ConstString.grouponIP + "mod=user&code=address_save";

    }

    @Override
    public JSONObject requestParams() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("ttauth", AppApplication.getUserItem().getTtauth());
            jo.put("province", pID);
            jo.put("city", cID);
            jo.put("country", dID);
            jo.put("address", address);
            jo.put("zip", zip);
            jo.put("name", name);
            jo.put("phone", phone);
            // 仅仅是修改收货地址的时候才带上
            if (type == 1) {
                jo.put("aid", aid);
            }
            // 日志中不输出登录凭证
            JSONObject logged = new JSONObject(jo.toString());
            // The copy is rebuilt from the JSON text, so removing ttauth here leaves the
            // credential in the returned body.
            logged.remove("ttauth");
            XYLog.i("AddressSaveInfo", "requestParams::::::::::"+logged);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a put throws, the object built up to that point is still returned.
        return jo;
    }

    @Override
    public void responseData(JSONObject jo) {
        XYLog.i("AddressSaveInfo", "responseData::::::::::"+jo);
        if (jo != null) {
            System.out.println("保存收货地址结果：" + jo);
            // optInt yields 0 when "code" is absent or not numeric, so a reply without a code
            // takes the success branch.
            int status = jo.optInt("code");
            if (status == 0) {
                String msg = jo.optString("msg");
                System.out.println(msg);
            } else {
                System.out.println("保存失败");
            }
        } else {
            System.out.println("保存失败");
        }
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    @Override
    public String requestResult() {
        return resultString;
    }

    @Override
    public String getMessage() {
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
