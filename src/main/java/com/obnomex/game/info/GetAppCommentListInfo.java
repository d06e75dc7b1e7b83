/*
 * Loads one page of comments for an app from GetAppCommentList. The caller sets pid and page,
 * sends requestParams, and passes the reply to responseData. On code "0", Gson maps each result
 * object onto a GameCommentItem and the page replaces list; on any other code the server's msg is
 * kept. requestResult and getMessage then expose the code and message.
 */
package com.obnomex.game.info;

import com.Tools.UtilTool.Util;
import com.google.gson.Gson;
import com.pridaLio.Api_android;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.obnomex.game.item.GameCommentItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取app评论列表
 */
public class GetAppCommentListInfo implements Info {

    //评论列表，用于返回
    private ArrayList<GameCommentItem> list = new ArrayList<GameCommentItem>();
    //评论成功或失败返回码
    private String code;
    /**
     * Assigned only on failure, so after a success it can still hold the message from an earlier
     * failure.
     */
    private String msg;
    //请求参数
    private String pid;
    /**
     * Sent as given; it is 0 until setPage is called.
     */
    private int page;
    //使用Gson解析
    private Gson gson = new Gson();


    /**
     * 请求地址
     */
    @Override
    public String requestUrl() {
        return ConstString.AppIP + "GetAppCommentList";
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
            object.put("pid", pid);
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
            System.out.println("哈哈jsonObject" + response);
            /**
             * 成功时返回码为0，失败则为错误代码
             */
            code = response.getString("code");
            if ("0".equals(code)) {
                // getJSONArray throws when "result" is missing, so the catch runs and list keeps
                // the previous page.
                JSONArray jsonArray = response.getJSONArray("result");
                // Replaced, not appended: list holds only the page just loaded, so a caller
                // showing several pages must keep earlier items itself.
                list.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    GameCommentItem gameCommentItem = gson.fromJson(jsonArray.getJSONObject(i).toString(),GameCommentItem.class);
                    list.add(gameCommentItem);
                }
            } else {
                msg = response.getString("msg");
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<GameCommentItem> getList() {
        return list;
    }

    public void setPid(String pid) {
        this.pid = pid;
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
     * 清理数据
     */
    public void clearData() {
        // After this, getList returns null and responseData must not run again, because it needs
        // both list and gson.
        if (list!= null) {
            list.clear();
            list = null;
        }
        if (gson!=null){
            gson=null;
        }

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
