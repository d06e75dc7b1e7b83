/*
 * Builds the request for one news item's details and parses the reply into its url, title, comment
 * count and favorite flag. A caller sends the request to requestUrl with the body from
 * requestParams, then hands the reply JSON to responseData. responseData keeps the raw reply text
 * and fills the fields, and requestResult and getResponseString both return that raw text. The
 * news id and user id from the constructor are sent as nid and uid. responseData never touches the
 * Focus_infomation list, which starts empty.
 */
package com.pridania.focus.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.Api_android;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.focus.bean.Focus_infomation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsInformationInfo implements Info {
    /**
     * Raw text of the last reply given to responseData; null until then.
     */
    public String responseString;               //接口解析出来的结果
    private String  url;
    private String title;
    private String commentnum;
    private int id;
    private int is_favorite;
    private String  authId;
    private  ArrayList<Focus_infomation> arrayinfomation;

    public int getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }

    public NewsInformationInfo(int id, String uid) {

        this.id = id;
        this.authId = uid;
        arrayinfomation = new ArrayList<>();
    }

    //请求url
    public String requestUrl() {
        return ConstString.NewsIP+"GetNewsInfo";
    }


    //请求集合
    public JSONObject requestParams(){
        // The device identity values come from Util; if any put throws, the exception is printed
        // and the object is returned with only the keys added before the failure.
        JSONObject obj = new JSONObject();
        try {
            obj.put("access_token", Api_android.access_token);
            obj.put("nid",id);
            obj.put("uid",authId);
            obj.put("uniqueid", Util.getIMEI());
            obj.put("mac_address", Util.getMacAddress());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;

    };
    //解析数据
    public void responseData(JSONObject jsonObject){
        // Saved before parsing, so requestResult returns the reply text even when code is nonzero
        // or a field is missing.
        responseString=jsonObject.toString();
        try {

            int code = jsonObject.getInt("code");
            // Fields are read in order, so a missing key throws into the catch and leaves later
            // fields at their old values; e.g. with no "title", commentnum and url are updated but
            // title and is_favorite are not.
            if(code == 0){
                String comment=jsonObject.getJSONObject("result").getString("commentnum");
                setCommentnum(comment);
                String getUrl=jsonObject.getJSONObject("result").getString("url");
                setUrl(getUrl);

                String gettitle = jsonObject.getJSONObject("result").getString("title");
                setTitle(gettitle);

                int is_favorite = jsonObject.getJSONObject("result").getInt("is_favorite");
                setIs_favorite(is_favorite);

            }else if(code != 0){
                // A nonzero code only logs msg; if msg is absent the throw is caught and printed.
                System.out.println(""+jsonObject.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    };

    //从数据库获取值
    @Override
    public void getFromDb(JSONArray jsonArray) {

    }

    //处理后的结果
    public String requestResult(){
        return responseString;
    };

    public void setRequestResult(String result) {

    }
    @Override
    public String getMessage() {
        return null;
    }

    public String getResponseString() {
        return responseString;
    }

    public void setResponseString(String responseString) {
        this.responseString = responseString;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public ArrayList<Focus_infomation> getArrayinfomation() {
        return arrayinfomation;
    }

    public void setArrayinfomation(ArrayList<Focus_infomation> arrayinfomation) {
        this.arrayinfomation = arrayinfomation;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
