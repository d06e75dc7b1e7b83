/*
 * Fetches lottery data for one pid: requestParams sends ttauth, device IMEI and MAC address with
 * the pid. responseData reads from "res" the is_open flag, the open number when that flag is "1",
 * and a "numbers" array turned into LotteryNumItem objects with Gson. After a "0" reply, callers
 * read the results through getIs_open, getOpen_number and getList.
 */
package com.obnomex.groupon.info;

import com.Tools.UtilTool.Util;
import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.obnomex.groupon.item.LotteryNumItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrizeInfo implements Info {
    /**
     * is_open and open_number start as "", so their getters never return null before a reply; pid,
     * code and msg start null.
     */
    private String pid, is_open = "", open_number = "", code, msg;
    private ArrayList<LotteryNumItem> list = new ArrayList<LotteryNumItem>();
    private Gson gson = new Gson();

    @Override
    public String requestUrl() {
        return ConstString.grouponIP + "mod=user&code=prize_info";
    }

    @Override
    public JSONObject requestParams() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("ttauth", AppApplication.getUserItem().getTtauth());
            jo.put("uniqueid", Util.getIMEI());
            jo.put("mac_address", Util.getMacAddress());
            jo.put("pid", pid);
            // 日志中不输出 ttauth
            XYLog.i("PrizeInfo", "requestParams:::::::::::pid=" + pid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    @Override
    public void responseData(JSONObject jsonObject) {
        XYLog.i("PrizeInfo", "responseData:::::::::::" + jsonObject);
        try {
            code = jsonObject.getString("code");

            if ("0".equals(code)) {
                JSONObject res = jsonObject.getJSONObject("res");
                is_open = res.getString("is_open");
                // open_number is read only when is_open is "1"; for any other value it keeps the
                // value from an earlier reply, which is "" at first.
                if (is_open.equals("1")) {
                    open_number = res.getString("open_number");
                }
                JSONArray numbers = res.getJSONArray("numbers");
                // The list is cleared only after is_open and the numbers array have been read, so
                // a reply missing either leaves the previous numbers in place. One bad entry stops
                // the loop, and the entries parsed before it are kept.
                list.clear();
                for (int i = 0; i < numbers.length(); i++) {
                    LotteryNumItem item = gson.fromJson(numbers.getJSONObject(i).toString(), LotteryNumItem.class);
                          list.add(item);
                }
            } else {
                // msg is set only on failure; a success does not reset it.
                msg = jsonObject.getString("msg");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public String getIs_open() {
        return is_open;
    }

    public String getOpen_number() {
        return open_number;
    }

    public ArrayList<LotteryNumItem> getList() {
        return list;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    @Override
    public String requestResult() {
        return code;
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

    }
}
