/*
 * Fetches a recommended-app list for one type from GetGuessAppList. The caller sets type, sends
 * requestParams, and passes the reply to responseData. On code "0" it maps each result object to a
 * GuessGameItem with Gson, puts device values into its download URL, assigns the row layout and
 * replaces list. Any other code stores msg.
 */
package com.obnomex.game.info;

import com.Tools.UtilTool.Util;
import com.google.gson.Gson;
import com.pridaLio.Api_android;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.obnomex.game.item.GuessGameItem;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按类型获取推荐应用列表
 */
public class GetGuessAppListInfo implements Info {

    /**
     * Replaced on each successful reply; a failing reply, or a parse error before the clear,
     * leaves the previous items.
     */
    private ArrayList<GuessGameItem> list = new ArrayList<GuessGameItem>();
    //返回的code码
    private String code;
    //返回的消息
    private String msg;
    //使用Gson解析
    private Gson gson = new Gson();
    //请求参数
    private String type;

    /**
     * 请求地址
     */
    @Override
    public String requestUrl() {
        return ConstString.AppIP + "GetGuessAppList";
    }

    /**
     * 请求参数
     *
     * @return json
     */
    @Override
    public JSONObject requestParams() {
        JSONObject object = new JSONObject();
        try {
            // Sent as set by setType; before that call it is null.
            object.put("access_token", Api_android.access_token);
            object.put("type", type);
            object.put("uniqueid", Util.getIMEI());
            object.put("mac_address", Util.getMacAddress());
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return object;
    }

    /**
     * 解析请求结果
     *
     * @param response 返回的数据
     */
    @Override
    public void responseData(JSONObject response) {
        try {
            /**
             * 成功时返回码为0，失败则为错误代码
             */
            code = response.getString("code");
            if ("0".equals(code)) {
                JSONArray jsonArray = response.getJSONArray("result");
                list.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    GuessGameItem gameItem = gson.fromJson(jsonArray.getJSONObject(i).toString(), GuessGameItem.class);
                    // Replaces the "mocuzuniqueid" and "mocuzmac" tokens with the values from
                    // Util.getIMEI and Util.getMacAddress before the item is stored.
                    gameItem.setUrl(gameItem.getUrl().replace("mocuzuniqueid", Util.getIMEI()));
                    gameItem.setUrl(gameItem.getUrl().replace("mocuzmac", Util.getMacAddress()));
                    // Each item gets the game-info row layout, unlike the topic detail list, which
                    // uses the download-options layout.
                    gameItem.setLayout(R.layout.item_game_info);
                    list.add(gameItem);
                }
            } else {
                msg = response.getString("msg");
            }
        } catch (JSONException e) {

            // A JSONException partway through keeps the items already mapped in list.
            e.printStackTrace();
        }
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<GuessGameItem> getList() {
        return list;
    }

    /**
     * 返回请求结果
     *
     * @return code码
     */
    @Override
    public String requestResult() {
        return code;
    }

    /**
     * 返回消息
     *
     * @return 消息
     */
    @Override
    public String getMessage() {
        return msg;
    }

    /**
     * 未使用
     *
     * @param response 缓存信息
     */
    @Override
    public void getFromDb(JSONArray response) {

    }

    /**
     * Ignored; requestResult reports the code from the last reply.
     */
    @Override
    public void setRequestResult(String str) {

    }

}
