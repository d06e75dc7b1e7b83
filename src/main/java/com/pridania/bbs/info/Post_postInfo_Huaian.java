/*
 * Builds the parameters for a new-thread request and reads its reply. requestParams packs forum
 * id, subject, message, auth, three type ids and the attachment paths into one JSON object, passes
 * it through Util.getStatisticalData and logs it. responseData then stores the raw reply and
 * copies errcode and errmsg into the public fields code and errmsg, which callers read after the
 * call.
 */
package com.pridania.bbs.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.brivotra.utils.LogTools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Post_postInfo_Huaian implements Info {
    private String responseString;
    private int fid;
    private String subject;
    private String message;
    private String auth;
    private int typeid;
    public int code;
    private String[] array;
    private ArrayList<String> paths;
    private int typeid1;
    private int typeid2;
    public String errmsg;
    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    /**
     * paths is kept by reference, so changes the caller makes to the list before requestParams
     * runs show up in the filedata it sends.
     */
    public Post_postInfo_Huaian(int fid,String subject,String message,String auth,int typeid,int typeid1,int typeid2,ArrayList<String> paths){
        this.fid=fid;
        this.subject=subject;
        this.message=message;
        this.auth=auth;
        this.typeid=typeid;
        this.typeid1=typeid1;
        this.typeid2=typeid2;
        this.paths=paths;
    }
    @Override
    public String requestUrl() {
        return ConstString.login_bbs_register_Ip+"newthread";
    }

    @Override
    public JSONObject requestParams() {
        JSONObject obj=new JSONObject();
        JSONArray arr=new JSONArray();
        // filedata holds each path string in list order, so two paths give a two-element array.
        JSONArray filedata = new JSONArray(paths);

        try {
            obj.put("fid",fid);
            obj.put("subject",subject);
            obj.put("message",message);
            obj.put("auth",auth);
            obj.put("typeid",typeid);

            // typeid1 and typeid2 go out under the keys type1 and type2, not under their field
            // names.
            obj.put("type1",typeid1);
            obj.put("type2",typeid2);

            for(int i=0;i<paths.size();i++){
                arr.put(paths.get(i));

            }
            obj.put("filedata",filedata);
            // The object returned by getStatisticalData is the one sent, so it replaces obj. Any
            // exception above is only printed, and the object built up to that point is still
            // returned.
            obj= Util.getStatisticalData(obj);

        }catch (Exception e){
            e.printStackTrace();
        }
        LogTools.printLog("obj:"+obj.toString());
        return obj;
    }

    @Override
    public void responseData(JSONObject jsonObject) {
        responseString=jsonObject.toString();
        try{
            code=jsonObject.getInt("errcode");
           // errmsg is read in its own try, so a reply without it still keeps the errcode already
           // stored in code.
           try
           {
               errmsg =jsonObject.getString("errmsg");
           }catch (Exception e){
               e.printStackTrace();
           }
        }catch (JSONException e){
            e.printStackTrace();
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
    public int getTypeid1() {
        return typeid1;
    }

    public void setTypeid1(int typeid1) {
        this.typeid1 = typeid1;
    }

    public int getTypeid2() {
        return typeid2;
    }

    public void setTypeid2(int typeid2) {
        this.typeid2 = typeid2;
    }

}
