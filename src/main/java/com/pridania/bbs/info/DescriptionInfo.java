/*
 * Fetches a forum's description for the forum id given to the constructor and keeps it as
 * about_html. requestParams sends only fid. responseData uses errcode to decide whether to store
 * the description or errmsg. The code itself is not kept, so after responseData only the choice
 * between about_html and errmsg shows which branch ran.
 */
package com.pridania.bbs.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;

import org.json.JSONArray;
import org.json.JSONObject;

public class DescriptionInfo implements Info {
    private String responseString;
    public String errmsg;

    private int fid;
    private String about_html;

    public DescriptionInfo(int FID){
        fid=FID;
    }

    @Override
    public String requestUrl() {
        String requestString = ConstString.login_bbs_register_Ip+"forum_info";
        return requestString;
    }

    @Override
    public JSONObject requestParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fid",fid);
            // The object returned here replaces the one holding fid, so fid must be put in first.
            jsonObject = Util.getStatisticalData(jsonObject);
        }catch (Exception e){
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void responseData(JSONObject response) {
        responseString = response.toString();
        try{
            // Code 0 stores the description and any other code stores errmsg. A reply missing
            // either key throws, the catch prints it, and both fields stay as they were.
            int code = response.getInt("errcode");
            if (code==0){
                setAbout_html(response.getString("description"));
            }else{
                errmsg = response.getString("errmsg");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public String requestResult() {
        return responseString;
    }

    @Override
    public String getMessage() {
        return null;
    }

    @Override
    public void getFromDb(JSONArray array) {

    }

    @Override
    public void setRequestResult(String msg) {

    }

    public String getResponseString() {
        return responseString;
    }

    public void setResponseString(String responseString) {
        this.responseString = responseString;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getAbout_html() {
        return about_html;
    }

    public void setAbout_html(String about_html) {
        this.about_html = about_html;
    }
}
