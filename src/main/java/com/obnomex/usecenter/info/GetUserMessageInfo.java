/*
 * Requests one page of the current user's private-message list and parses each pmlist entry into a
 * MessageItem. The auth and uid come from the user item held by AppApplication. The page field
 * starts at 1 and is sent as it is, so setPage controls which page the next requestParams asks
 * for. Results live in one list that responseData refills on success.
 */
package com.obnomex.usecenter.info;

import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;
import com.obnomex.usecenter.item.MessageItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserMessageInfo implements Info {

    private String errcode;

    private String errmsg;

    /**
     * The first page is 1 here, so a new instance with no setPage call requests page 1.
     */
    private int page = 1;

    private Gson gson = new Gson();
    /**
     * 解析后的消息列表
     */
    private List<MessageItem> list = new ArrayList<MessageItem>();

    @Override
    public String requestUrl() {
        return ConstString.login_bbs_register_Ip + "space";
    }

    @Override
    public JSONObject requestParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("auth", AppApplication.getUserItem().getAuth());
            jsonObject.put("uid", AppApplication.getUserItem().getUid());
            jsonObject.put("do", "pm");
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
            // On any code other than "0", the list is left as it was and errmsg is read instead.
            if ("0".equals(errcode)) {
                list.clear();
                JSONArray array = jsonObject.getJSONArray("pmlist");
                // A JSONException partway through stops the loop after the clear, leaving only the
                // entries parsed so far.
                for (int i = 0; i < array.length(); i++) {
                    //把每一个消息都解析到消息实体中
                    MessageItem item = gson.fromJson(array.getJSONObject(i).toString(), MessageItem.class);
                    //把解析好的列表添加到列表中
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

    /**
     * 获取消息列表
     *
     * @return
     */
    public List<MessageItem> getList() {
        // Returns the live field, not a copy. The next successful responseData empties it before
        // refilling it.
        return list;
    }

    /**
     * 设置页码
     *
     * @param page
     */
    public void setPage(int page) {
        this.page = page;
    }

}
