/*
 * Fetches the address list: requestParams sends the device IMEI, MAC address and the user's ttauth
 * token, and responseData turns each entry of the "res" array into an AddressItem with Gson.
 * setChooseImg and setAid must be called before a reply is parsed, because their values are
 * stamped onto every item during parsing and are not read later. getList then returns the same
 * list instance, which is refilled on each successful reply.
 */
package com.obnomex.groupon.info;

import com.Tools.UtilTool.Util;
import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;
import com.obnomex.groupon.item.AddressItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取地址列表
 *
 */
public class GetUserAddressListInfo implements Info {

    private String code;
    private String msg;
    /**
     * Only setRequestResult writes this and only requestResult returns it; responseData never
     * touches it, unlike code and msg.
     */
    private String result = "";
    private boolean isChooseImg = false;        // 是否显示选择图片
    /**
     * Starts empty, and setAid ignores null, so a null argument keeps the previous aid; each
     * parsed item whose getAid equals this value is marked selected.
     */
    private String aid = "";
    /**
     * The same instance lives as long as this object. getList hands it out, so a caller holding it
     * sees it cleared and refilled by the next responseData.
     */
    private ArrayList<AddressItem> list = new ArrayList<AddressItem>();
    private Gson gson = new Gson();

    /**
     * 状态码
     * @return
     */
    public String getCode()
    {
        return code;
    }

    @Override
    public String requestUrl() {
        return ConstString.grouponIP + "mod=user&code=GetUserAddressList";
    }

    @Override
    public JSONObject requestParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uniqueid", Util.getIMEI());
            jsonObject.put("mac_address", Util.getMacAddress());
            jsonObject.put("ttauth", AppApplication.getUserItem().getTtauth());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void responseData(JSONObject jsonObject) {
        // A null reply returns before anything is touched, so code, msg and list keep their
        // previous values.
        if (jsonObject == null) {
            return;
        }
        System.out.println("地址列表请求结果:" + jsonObject);
        try {
            code = jsonObject.getString("code");
            // Cleared after code is read but before branching, so a non-"0" code leaves an empty
            // list. If "code" itself is missing, the exception skips this and the old items stay.
            list.clear();
            if ("0".equals(code)) {
                JSONArray jsonArray = jsonObject.getJSONArray("res");
                for (int i = 0; i < jsonArray.length(); i++) {
                    AddressItem item = gson.fromJson(jsonArray.getJSONObject(i).toString(), AddressItem.class);
                    if (isChooseImg) {
                        item.setChooseImg(true);
                    } else {
                        item.setChooseImg(false);
                    }
                    // There is no single-selection rule: every item whose aid equals the stored
                    // one is selected, and every other item is explicitly deselected.
                    if (aid != null && aid.equals(item.getAid())) {
                        item.setSelected(true);
                    } else {
                        item.setSelected(false);
                    }
                    list.add(item);
                }
            } else {
                // msg is set only on failure, so after a success getMessage still returns whatever
                // an earlier failed reply left.
                msg = jsonObject.getString("msg");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setAid(String aid) {
        if (aid != null) {
            this.aid = aid;
        }
    }

    public void setChooseImg(boolean isChooseImg) {
        this.isChooseImg = isChooseImg;
    }

    @Override
    public String requestResult() {
        return result;
    }

    @Override
    public String getMessage() {
        return msg;
    }

    @Override
    public void getFromDb(JSONArray jsonArray) {

    }

    @Override
    public void setRequestResult(String result) {
        this.result = result;
    }

    /**
     * 获取地址列表
     * @return
     */
    public ArrayList<AddressItem> getList() {
        return list;
    }
}
