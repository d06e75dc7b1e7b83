/*
 * Posts a comment on an order. The setters collect order id, score, text, anonymity flag and image
 * string; requestParams packs them with ttauth, IMEI and MAC address; responseData keeps the
 * reply's code and msg for requestResult and getMessage. All setters must run before
 * requestParams, since it reads the fields at that moment.
 */
package com.obnomex.groupon.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostCommentInfo implements Info {
    private String order_id;
    /**
     * Passed to JSONObject.put as a double, so 4.5f arrives as 4.5 while 0.1f arrives as
     * 0.10000000149011612.
     */
    private float score;
    private int anonymous;
    private String content;
    private String code;
    private String commentimg;
    private String msg;

    @Override
    public String requestUrl() {
        return ConstString.grouponIP + "mod=user&code=post_comment";
    }

    @Override
    public JSONObject requestParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("ttauth", AppApplication.getUserItem().getTtauth());
            json.put("uniqueid", Util.getIMEI());
            json.put("mac_address", Util.getMacAddress());
            json.put("order_id", order_id);
            // org.json rejects a NaN or infinite double with a JSONException, which the catch
            // below handles, so content, anonymous and commentimg are then left out of the
            // request.
            json.put("score", score);
            json.put("content", content);
            json.put("anonymous", anonymous);
            json.put("commentimg", commentimg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void responseData(JSONObject jsonObject) {
        try {
            code = jsonObject.getString("code");
            // code is assigned before msg is read, so a reply without "msg" still updates code.
            msg = jsonObject.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public void setCommentimg(String commentimg) {
        this.commentimg = commentimg;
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
