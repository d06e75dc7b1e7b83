/*
 * Loads one page of a topic's app list from GetAppTopicInfo. The caller sets type, tid and page
 * before requestParams. responseData reads the topic header (name, image, description) only for a
 * "normal" topic's first page. For every page it replaces list with Gson-mapped GuessGameItems,
 * setting each one's layout and download URL here. Any code other than "0" only stores msg.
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
 * 获取专题（应用列表）
 */
public class GetAppTopicDetailsInfo implements Info {

    //返回内容
    private String code;
    private String name;
    private String image;
    private String description;
    private ArrayList<GuessGameItem> list = new ArrayList<GuessGameItem>();
    private String msg;

    //使用Gson解析
    private Gson gson = new Gson();

    //请求参数
    private String type;
    /**
     * Stays 0 until setTid is called.
     */
    private int tid;
    private int page;


    /**
     * 请求地址
     */
    @Override
    public String requestUrl() {
        return ConstString.AppIP + "GetAppTopicInfo";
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
            object.put("type", type);
            object.put("tid", tid);
            object.put("page", page);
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
            code = response.getString("code");
            if ("0".equals(code)) {
                JSONObject result = response.getJSONObject("result");

                // Header fields are read only on page 1, so later pages keep the name, image and
                // description from page 1; with type "normal" and page 2, "info" is not even
                // looked up.
                if ("normal".equals(type)) {
                    if (page == 1) {
                        // getJSONObject throws if page 1 lacks "info", which skips the list
                        // parsing below and leaves list as it was.
                        JSONObject info = result.getJSONObject("info");

                        name = info.getString("name");

                        image = info.getString("image");

                        description = info.getString("description");
                    }
                }

                JSONArray jsonArray = result.getJSONArray("list");
                // Holds only this page; callers that page through must append the items
                // themselves.
                list.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    GuessGameItem gameItem = gson.fromJson(jsonArray.getJSONObject(i).toString(), GuessGameItem.class);
                    gameItem.setLayout(R.layout.item_download_app_options);
                    // Fills the "mocuzuniqueid" and "mocuzmac" tokens with the values from
                    // Util.getIMEI and Util.getMacAddress; a URL without them stays as received.
                    gameItem.setUrl(gameItem.getUrl().replace("mocuzuniqueid", Util.getIMEI()));
                    gameItem.setUrl(gameItem.getUrl().replace("mocuzmac", Util.getMacAddress()));
                    list.add(gameItem);
                }

            } else {
                msg = response.getString("msg");

            }

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<GuessGameItem> getList() {
        return list;
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * Compared with "normal" in responseData; any other value, or none set, means the header is
     * never read.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }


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
