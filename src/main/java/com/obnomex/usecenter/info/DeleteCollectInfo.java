/*
 * Deletes one favourite through the spacecp endpoint, sending the user's auth with ac favorite, op
 * delete and the favid set by setFavid. The reply's errcode and errmsg are kept for requestResult
 * and getMessage.
 */
package com.obnomex.usecenter.info;

import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除收藏的请求类
 *
 */
public class DeleteCollectInfo implements Info {

    /**
     * Defaults to 0 when setFavid is never called, and 0 is then sent as the id.
     */
    private int favid;

    private String errcode;
    /**
     * Shown until a reply supplies errmsg, including when parsing stops at a missing errcode.
     */
    private String errmsg = "删除失败!";

    @Override
    public String requestUrl() {
        return ConstString.login_bbs_register_Ip + "spacecp";
    }

    @Override
    public JSONObject requestParams() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("auth", AppApplication.getUserItem().getAuth());
            jo.put("ac", "favorite");
            jo.put("op", "delete");
            jo.put("favid", favid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    @Override
    public void responseData(JSONObject jo) {
        try {
            errcode = jo.getString("errcode");
            errmsg = jo.getString("errmsg");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getFromDb(JSONArray ja) {
    }

    @Override
    public void setRequestResult(String requestResult) {
    }

    public void setFavid(int favid) {
        this.favid = favid;
    }

    @Override
    public String requestResult() {
        return errcode;
    }

    @Override
    public String getMessage() {
        return errmsg;
    }
}
