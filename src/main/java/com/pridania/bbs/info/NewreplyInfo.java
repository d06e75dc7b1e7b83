/*
 * Posts a reply to a thread through newreply, optionally quoting a comment and attaching uploaded
 * file paths. The first constructor replies to a thread by its numeric id. The second takes the
 * thread id as a string plus the quoted comment's pid. requestParams always sends the thread id
 * from tidString. responseData fills errcode and errmsg for the caller.
 */
package com.pridania.bbs.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewreplyInfo implements Info {
    private String responseString;
    private int tid; //主题
    private String pid;  //引用的评论pid
    private String auth;     //用户身份验证
    public int errcode;
    private String message;    //信息回复的内容
    private String tidString;//主题帖id
    public String errmsg;
    private List<String> paths;


    /**
     * Fills both tid and tidString and leaves pid null, so JSONObject.put drops repquote and no
     * quote is sent.
     */
    public NewreplyInfo(int Tid,String Message,String Auth){
        tid=Tid;
        tidString=String.valueOf(Tid);
        message=Message;
        auth=Auth;
    }

    /**
     * Sets only tidString and pid; the int tid stays 0, so getTid returns 0 for replies built this
     * way.
     */
    public NewreplyInfo(String tid,String pid,String Message,String Auth){
        tidString = tid;
        this.pid = pid;
        message=Message;
        auth=Auth;
    }


    @Override
    public String requestUrl() {
        String requestString = ConstString.login_bbs_register_Ip +"newreply";
        return requestString;
    }


    public List<String> getPaths() {
        return paths;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    @Override
    public JSONObject requestParams() {
        JSONObject obj = new JSONObject();
        try{
            obj.put("tid",tidString);
            obj.put("repquote",pid);
            obj.put("message",message);
            obj.put("auth",auth);
            // adddynamic and platform are fixed for every reply and do not depend on the
            // constructor used.
            obj.put("adddynamic","yes");
            obj.put("platform","android");
            // paths must be set through setPaths before this call. When it is null, size() throws,
            // the catch prints the error, and the object is returned without filedata and without
            // passing through getStatisticalData. An empty list sends no filedata key.
            if(paths.size()>0){
                // Each path becomes one string element of filedata, in list order.
                JSONArray s = new JSONArray(paths);
                obj.put("filedata",s);
            }
            obj = Util.getStatisticalData(obj);
        }catch (Exception e){
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public void responseData(JSONObject response) {
        responseString = response.toString();
        try{
            // A missing errcode key leaves errcode at its previous value, which is 0 for a new
            // object. errmsg is read only for a non-zero code.
            errcode = response.getInt("errcode");
            if(errcode!=0){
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

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
