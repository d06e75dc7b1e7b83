/*
 * Requests one page of threads a given user has replied to. The query matches the posted-threads
 * request but adds type "reply". Each threadlist entry becomes a MyOperPostsItem in a list that
 * responseData clears and refills only when errcode is "0". Call setUid and setPage before
 * requestParams, because both are read from fields when the JSON is built.
 */
package com.obnomex.usecenter.info;

import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;
import com.obnomex.usecenter.item.MyOperPostsItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/****
 * 获取用户的回复帖子信息
 ****/
public class GetUserReplyPostsInfo implements Info {

    private String errcode;

    private String errmsg;

    /**
     * There is no initializer, so page is 0 until setPage is called, unlike the posted-threads
     * request, which starts at 1.
     */
    private int page;

    private List<MyOperPostsItem> list = new ArrayList<MyOperPostsItem>();

    private Gson gson = new Gson();

    private String uid;

    private String messagee;

    private int pid;

    @Override
    public String requestUrl() {
        return ConstString.login_bbs_register_Ip + "space";
    }

    @Override
    public JSONObject requestParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("auth", AppApplication.getUserItem().getAuth());
            jsonObject.put("uid", uid);
            jsonObject.put("do", "thread");
            jsonObject.put("view", "me");
            // This key separates a reply listing from the posted-threads listing, which shares the
            // same do and view values.
            jsonObject.put("type", "reply");
            jsonObject.put("page", page);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void responseData(JSONObject jsonObject) {
        try {
            errcode = jsonObject.getString("errcode");
            // Failure codes keep the old list and store errmsg. Success leaves errmsg as it was.
            if ("0".equals(errcode)) {
                list.clear();
                JSONArray array = jsonObject.getJSONArray("threadlist");
                for (int i = 0; i < array.length(); i++) {
                    MyOperPostsItem item = gson.fromJson(array.getJSONObject(i).toString(), MyOperPostsItem.class);
                    list.add(item);
                }
            } else {
                errmsg = jsonObject.getString("errmsg");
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
        return errcode;
    }

    @Override
    public String getMessage() {
        return errmsg;
    }

    @Override
    public void setRequestResult(String s) {

    }

    public int getPid() {
        return pid;
    }

    public String getMessagee() {
        return messagee;
    }

    public List<MyOperPostsItem> getList() {
        // Returns the same list instance each time, so its contents change with every successful
        // responseData.
        return list;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPage(int page) {
        this.page = page;
    }

}
