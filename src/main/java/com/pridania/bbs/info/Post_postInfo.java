/*
 * Creates a new thread in a forum through newthread, sending a title, body, auth token, thread
 * type, optional sort id, attached file paths and extra form fields. requestParams folds fcItems
 * and checks into one typeoption object and moves tupian items into the attachment list.
 * responseData then stores errcode and errmsg for the caller. The paths list passed to the
 * constructor is kept by reference, and requestParams adds to it.
 */
package com.pridania.bbs.info;

import android.util.Log;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Post_postInfo implements Info {
    private int fid;//子论坛ID
    private String subject;//标题
    private String message;//内容
    private String auth;//用户身份验证
    private int typeid;//主题分类id
    private String array[];
    private ArrayList<String> paths;//图片路径
    private ArrayList<FcItem> fcItems; //扩展参数
    /**
     * When non-empty, this is sent as sortid.
     */
    private String sortid;
    public int code;//0 成功
    public String errmsg;
    private String responseString;

    private ArrayList<MyListItem> checks;
    private ArrayList<List<String>> imgs;

    public ArrayList<FcItem> getFcItems() {
        return fcItems;
    }

    public void setFcItems(ArrayList<FcItem> fcItems) {
        this.fcItems = fcItems;
    }

    public ArrayList<MyListItem> getChecks() {
        return checks;
    }

    public void setChecks(ArrayList<MyListItem> checks) {
        this.checks = checks;
    }

    public ArrayList<List<String>> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<List<String>> imgs) {
        this.imgs = imgs;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
    /**
     * Paths must not be null, because requestParams calls paths.size() in a log line outside its
     * try.
     */
    public Post_postInfo(int Fid, String Subject, String Message, String Auth, int Typeid,ArrayList<String> Paths,String Sortid){
        fid=Fid;
        subject=Subject;
        message=Message;
        auth=Auth;
        typeid=Typeid;
        paths = Paths;
        sortid = Sortid;
    }


    @Override
    public String requestUrl() {
        String requestString = ConstString.login_bbs_register_Ip +"newthread";
        return requestString;
    }

    @Override
    public JSONObject requestParams() {
        JSONObject obj = new JSONObject();
        JSONObject objtypeoption =new JSONObject();
        List<JSONObject> objList =new ArrayList<JSONObject>();
        JSONArray arr = new JSONArray();
        Log.i("ccc","paths"+paths.size());
        try{

            // Example: fcItems [{tupian, "/a.jpg"}, {area, "5"}] appends "/a.jpg" to paths and
            // puts area: "5" into typeoption. Items with id tupian never go into typeoption.
            if(!StringUtils.isList(fcItems)){
                for (int i = 0; i < fcItems.size(); i++) {
                    if(fcItems.get(i).getId().equals("tupian")){
                        paths.add(fcItems.get(i).getName());
                    }else{
                        objtypeoption.put(fcItems.get(i).getId(), fcItems.get(i).getName());
                        if(objtypeoption.length()>0){
                            // objList receives the same typeoption object each time. It is used
                            // only to decide below whether typeoption is sent.
                            objList.add(objtypeoption);
                        }
                    }
                 }
             }
            // s is built after the fcItems loop, so it already holds the paths added from tupian
            // items; it is the array sent as filedata.
            JSONArray s = new JSONArray(paths);
            if(!StringUtils.isList(checks)){
                for (int i = 0; i < checks.size(); i++) {
                    JSONArray j = new JSONArray(checks.get(i).getValue());
                    // Each check's values become a JSON array in the same typeoption object as the
                    // fcItems fields. A key equal to an fcItems id replaces that field.
                    objtypeoption.put(checks.get(i).getKey(),j);
                    if(objtypeoption.length()>0){
                        objList.add(objtypeoption);
                    }
                }
            }
            // typeoption is sent only when at least one non-tupian fcItem or one check was added.
            if(!StringUtils.isList(objList)){
                obj.put("typeoption",objtypeoption);
            }

            Log.i("ccc","objtypeoption"+objtypeoption);
            obj.put("fid", fid);
            obj.put("subject", subject);
            obj.put("message", message);
            obj.put("auth", auth);
            if(!StringUtils.isEmpty(sortid)){
                obj.put("sortid",sortid);
                obj.put("typeid",sortid);
            }
            obj.put("typeid",typeid);
            for (int i = 0; i < paths.size(); i++) {
                arr.put(paths.get(i));
            }
            obj.put("filedata", s);
            // Added last, so every field above reaches Util.getStatisticalData, whose returned
            // object replaces obj.
            obj = Util.getStatisticalData(obj);
        }catch (Exception e){
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public void responseData(JSONObject response) {
        responseString = response.toString();
        try {
            code = response.getInt("errcode");
            // errmsg has its own try, so a reply without it still keeps the code already parsed.
            try {
                errmsg= response.getString("errmsg");
                Log.i("ccc","errmsg"+errmsg);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (JSONException e) {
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
}
