/*
 * Requests one page of news items the current user has commented on. It calls the NewsIP service
 * rather than the forum address used by the other requests here. The body combines the user's auth
 * and uid from AppApplication, the shared access_token from Api_android, and the device fields
 * held here. Replies use code and msg instead of errcode and errmsg. A code of "0" refills the
 * list with MyNewsItem entries from the list array.
 */
package com.obnomex.usecenter.info;

import com.google.gson.Gson;
import com.pridaLio.Api_android;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;
import com.obnomex.usecenter.item.MyNewsItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户评论过的资讯列表
 */
public class GetUsersNewsCommentListInfo implements Info {

    private String uid;

    private String mac_address = "";

    /**
     * Default uniqueid value, sent unless setUniqueid replaces it.
     */
    private String uniqueid = "imei";
    //从哪一页开始
    private int page;

    private String code;

    private String msg;

    private List<MyNewsItem> list = new ArrayList<MyNewsItem>();

    private Gson gson = new Gson();

    @Override
    public String requestUrl() {
        return ConstString.NewsIP + "GetUsersNewsCommentList";
    }

    @Override
    public JSONObject requestParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("auth", AppApplication.getUserItem().getAuth());
            // auth and uid both come from the same current user item, so the list requested is for
            // the logged-in user.
            jsonObject.put("uid", AppApplication.getUserItem().getUid());

            // access_token is read from a static field when the JSON is built, so whatever
            // Api_android holds at that moment is what gets sent.
            jsonObject.put("access_token", Api_android.access_token);
            jsonObject.put("mac_address", mac_address);
            jsonObject.put("uniqueid", uniqueid);
            jsonObject.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void responseData(JSONObject jsonObject) {
        try {
            code = jsonObject.getString("code");
            // Only code "0" replaces the list. Other codes keep it and store msg.
            if ("0".equals(code)) {
                list.clear();
                JSONArray array = jsonObject.getJSONArray("list");
                // Items are appended in server order. A JSONException midway keeps the entries
                // parsed before it.
                for (int i = 0; i < array.length(); i++) {
                    MyNewsItem item = gson.fromJson(array.getJSONObject(i).toString(), MyNewsItem.class);
                    list.add(item);
                }
            } else {
                msg = jsonObject.getString("msg");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getFromDb(JSONArray array) {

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
    public void setRequestResult(String s) {

    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMac_address() {
        return mac_address;
    }

    public void setMac_address(String mac_address) {
        this.mac_address = mac_address;
    }

    public String getUniqueid() {
        return uniqueid;
    }

    public void setUniqueid(String uniqueid) {
        this.uniqueid = uniqueid;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<MyNewsItem> getList() {
        // Returns the live list, which the next successful responseData clears and refills.
        return list;
    }

}
