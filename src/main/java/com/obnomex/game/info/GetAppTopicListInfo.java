/*
 * Loads one page of the topic list from GetAppTopicList. requestParams sends the token, the page
 * and device identifiers. On code "0", responseData maps every object in "result" to a TopicsItem
 * with Gson and replaces list; otherwise it stores the server's msg. requestResult and getMessage
 * report the outcome of the last reply.
 */
package com.obnomex.game.info;

import com.Tools.UtilTool.Util;
import com.google.gson.Gson;
import com.pridaLio.Api_android;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.obnomex.game.item.TopicsItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取专题列表
 */
public class GetAppTopicListInfo implements Info {

    //专题列表
    private ArrayList<TopicsItem> list = new ArrayList<TopicsItem>();

    //使用Gson解析
    private Gson gson = new Gson();

    //要获取的页数
    private int page = 1;

    /**
     * 请求成功或失败返回的code
     */
    private String code;
    /**
     * 消息
     */
    private String msg;

    /**
     * 请求地址
     */
    @Override
    public String requestUrl() {
        return ConstString.AppIP + "GetAppTopicList";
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
            object.put("access_token", Api_android.access_token);
            object.put("page", page);//默认值1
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
            // code is assigned before this branch, so requestResult reflects this reply even when
            // parsing "result" fails below.
            if ("0".equals(code)) {
                // A missing "result" throws before list is cleared, so list keeps the previous
                // page.
                JSONArray jsonArray = response.getJSONArray("result");
                // list holds only the latest page; to show several pages the caller must keep
                // earlier items.
                list.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    TopicsItem topicsItem = gson.fromJson(jsonArray.getJSONObject(i).toString(), TopicsItem.class);
                    list.add(topicsItem);
                }
            } else {
                // msg is set only here and never reset, so after a success it can still hold an
                // earlier failure's message.
                msg = response.getString("msg");
            }


        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    public ArrayList<TopicsItem> getList() {
        return list;
    }


    /**
     * Read by the next requestParams call; if it is never called, page 1 is requested.
     */
    public void setPage(int page) {
        this.page = page;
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
