/*
 * Sends either a support vote on a comment or a recommendation of a thread to forum_misc,
 * depending on whether pid is non-zero. The three-argument constructor supplies tid, pid and auth.
 * The no-argument constructor leaves pid at 0, and since pid has no setter, such an instance
 * always recommends the thread set through setTid, using auth from setAuth. responseData stores
 * errcode and errmsg in public fields for the caller.
 */
package com.pridania.bbs.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetForum_musc implements Info {
    private int pid;//评论pid
    private int tid;//主题帖id
    private int fid;//子论坛ID
    private String auth;
    private String responseString;
    public int code;//0 成功
    public String errmsg;
    private String support;

    public String getResponseString() {
        return responseString;
    }

    public void setResponseString(String responseString) {
        this.responseString = responseString;
    }

    public String getSupport() {
        return support;
    }

    public void setSupport(String support) {
        this.support = support;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public GetForum_musc(){

    }

    /**
     * The parameters come in the order tid then pid, the reverse of the field declarations.
     */
    public GetForum_musc(int Tid,int Pid,String Auth){
        pid=Pid;
        tid=Tid;
        auth=Auth;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    @Override
    public String requestUrl() {
        String requestString = ConstString.login_bbs_register_Ip +"forum_misc";
        return requestString;
    }

    @Override
    public JSONObject requestParams() {
        JSONObject json = new JSONObject();
        try {
            // Example: new GetForum_musc(12, 34, a) sends action postreview, do support, tid 12
            // and pid 34. new GetForum_musc(12, 0, a) sends action recommend, do add, tid 12 and
            // no pid.
            if(pid!=0){
                json.put("action", "postreview");
                json.put("do", "support");
                json.put("tid", tid);
                json.put("pid", pid);
                json.put("auth",auth );
            }else{
                json.put("do","add");
                json.put("action", "recommend");
                json.put("tid", tid);
                json.put("auth",auth );
            }
            // The returned object replaces json, so both branches must finish adding keys before
            // this call.
            json = Util.getStatisticalData(json);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void responseData(JSONObject response) {
        responseString = response.toString();
        try{
            // Both keys are read together. If a reply lacks errmsg, the read throws after code is
            // set, and the empty catch keeps that code while leaving errmsg unchanged.
            code = response.getInt("errcode");
            errmsg = response.getString("errmsg");
        }catch (Exception e){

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
}
