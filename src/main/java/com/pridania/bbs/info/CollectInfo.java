/*
 * Builds the request that adds a thread to the user's favorites, then reads the error code from
 * the reply. requestUrl and requestParams describe the call using the auth token and thread id
 * given to the constructor. responseData fills errcode and errmsg for the caller to check. It must
 * run before requestResult or getResponseString return anything other than null.
 */
package com.pridania.bbs.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectInfo implements Info {
    @Override
    public void getFromDb(JSONArray array) {

    }

    @Override
    public void setRequestResult(String msg) {

    }

    private String responseString;
    private String auth;
    private int id;//主题id
    public int errcode;//0 成功
    public String errmsg;//错误信息

    public CollectInfo(String Auth,int ID){
        auth=Auth;
        id=ID;
    }

    @Override
    public String requestUrl() {
        // The endpoint is ConstString.login_bbs_register_Ip followed by spacecp.
        String requestString = ""+ConstString.login_bbs_register_Ip+"spacecp";
        return requestString;
    }

    @Override
    public JSONObject requestParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The three fixed values mark the request as a thread favorite submission; only id and
            // auth change from one instance to the next.
            jsonObject.put("ac","favorite");
            jsonObject.put("type","thread");
            jsonObject.put("favoritesubmit","yes");
            jsonObject.put("id",id);
            jsonObject.put("auth",auth);
            // The object returned by Util.getStatisticalData replaces the one built here, so any
            // field must be added before this call to be sent.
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
            // errcode keeps its default 0 until this read succeeds, so a reply without errcode
            // reads as success. errmsg is read only for a non-zero code and stays null otherwise.
            errcode= response.getInt("errcode");
            if(errcode!=0){
                errmsg= response.getString("errmsg");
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

    public String getResponseString() {
        return responseString;
    }

    public void setResponseString(String responseString) {
        this.responseString = responseString;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
