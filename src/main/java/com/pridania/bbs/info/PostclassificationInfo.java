/*
 * Fetches the thread categories of one forum. requestParams sends the forum id to the post
 * endpoint. On errcode 0, responseData reads threadtypes: its required field sets requiredFlag,
 * and each entry of its types array becomes a Post_classification appended to arraypost, which
 * callers read through the getters. Any parsing exception is logged and ends parsing, leaving
 * whatever was read so far.
 */
package com.pridania.bbs.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.bbs.bean.Post_classification;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostclassificationInfo implements Info {
    private int fid;
    private ArrayList<Post_classification>arraypost;
    public int code;
    private String responseString;
    //是否必选分类，true为必选
    private boolean requiredFlag=false;
    //分类id
    private String sortid;

    /**
     * arraypost starts empty here, and responseData only appends to it, so it is not null unless
     * setArraypost is given null.
     */
    public PostclassificationInfo(int fid){
        this.fid=fid;
        arraypost=new ArrayList<Post_classification>();
    }
    @Override
    public String requestUrl() {
        return ConstString.login_bbs_register_Ip+"post";
    }

    @Override
    public JSONObject requestParams() {
        JSONObject obj=new JSONObject();
        try{
            obj.put("fid",fid);

            obj= Util.getStatisticalData(obj);

        }catch (Exception e){
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public void responseData(JSONObject jsonObject) {
        responseString=jsonObject.toString();
        try{
            code=jsonObject.getInt("errcode");
            if(code==0){
                if(jsonObject.getJSONObject("threadtypes")!=null) {
                    // requiredFlag turns true only when required is present, non-null and reads
                    // true ignoring case, for example "TRUE" or "True". Any other value keeps the
                    // current flag, and nothing here sets it back to false.
                    if(!jsonObject.getJSONObject("threadtypes").isNull("required")) {
                        String msg = jsonObject.getJSONObject("threadtypes").getString("required");
                        if (!StringUtils.isEmpty(msg) && "true".equals(msg.toLowerCase())) {
                            requiredFlag = true;
                        }
                    }

                    // Each type needs both an int id and a name. An entry missing either throws,
                    // which stops the loop and keeps the earlier entries.
                    JSONArray arr = jsonObject.getJSONObject("threadtypes").getJSONArray("types");
                    for (int i = 0; i < arr.length(); i++) {
                        Post_classification fication = new Post_classification();
                        fication.setId(arr.getJSONObject(i).getInt("id"));
                        fication.setName(arr.getJSONObject(i).getString("name"));
                        arraypost.add(fication);
                    }
                }

            }else{
                // A nonzero errcode only prints errmsg, and code still holds the errcode for
                // callers.
                System.out.println("获取发帖列表出错:"+jsonObject.getString("errmsg"));
            }

        }catch (Exception e){
            LogTools.printLog(e.toString());
        }

    }

    @Override
    public String requestResult() {
        return responseString;
    }

    @Override
    public void getFromDb(JSONArray jsonArray) {

    }

    @Override
    public void setRequestResult(String string) {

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

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public ArrayList<Post_classification> getArraypost() {
        return arraypost;
    }

    public void setArraypost(ArrayList<Post_classification> arraypost) {
        this.arraypost = arraypost;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isRequiredFlag() {
        return requiredFlag;
    }

    public void setRequiredFlag(boolean requiredFlag) {
        this.requiredFlag = requiredFlag;
    }

    public String getSortid() {
        return sortid;
    }

    public void setSortid(String sortid) {
        this.sortid = sortid;
    }
}
