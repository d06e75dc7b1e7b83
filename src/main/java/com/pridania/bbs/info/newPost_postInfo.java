/*
 * Builds the request that creates a thread or, in edit mode, edits a post, on top of MyHttpAbst.
 * getUrl picks the endpoint from isedit. getParams gathers the classification options from fcItems
 * and checks into one typeoption object and adds the post fields. setData records the reply text
 * and error message and settles the error code. fcItems and checks are read only if they were set
 * through their setters before getParams runs.
 */
package com.pridania.bbs.info;

import android.util.Log;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class newPost_postInfo extends MyHttpAbst {
    private String responseString;
    private int fid;
    public String subject;
    private String message;
    private String auth;
    private int typeid;
    private String[] array;
    private String sortid;
    private String pid;
    private String tid;
    private boolean isedit;//是否是编辑

    private ArrayList<FcItem> fcItems;
    private ArrayList<MyListItem> checks;
    private ArrayList<List<String>> imgs;
    private List<String> drrList;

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

    /**
     * imgList is used only for its size, which is sent as numsize. tid and pid matter only when
     * isedit is true.
     */
    public newPost_postInfo(int fid, String subject, String message, String auth, int typeid, String sortid,List<String> imgList,boolean isedit,String tid,String pid){
        this.fid=fid;
        this.subject=subject;
        this.message=message;
        this.auth=auth;
        this.typeid=typeid;
        this.sortid=sortid;
        this.drrList=imgList;
        this.isedit = isedit;
        this.tid=tid;
        this.pid=pid;
    }

    @Override
    public String getUrl() {
        // Edit mode posts to get_editpost; otherwise the request goes to newthread.
        return isedit?ConstString.login_bbs_register_Ip+"get_editpost":ConstString.login_bbs_register_Ip+"newthread";
    }

    @Override
    public JSONObject getParams() {
        JSONObject obj=new JSONObject();
        JSONObject objtypeoption = new JSONObject();

        List<JSONObject> objList = new ArrayList<JSONObject>();
        JSONArray arr=new JSONArray();

        try {

            // Every fcItem except the one with id "tupian" adds its id mapped to its name into
            // objtypeoption. The checks below write into the same object, so a repeated key keeps
            // the last value.
            if(!StringUtils.isList(fcItems)){
                for (int i=0;i<fcItems.size();i++){
                    if(!fcItems.get(i).getId().equals("tupian")){
                        objtypeoption.put(fcItems.get(i).getId(),fcItems.get(i).getName());
                        if(objtypeoption.length() > 0){
                            // objList receives the same objtypeoption each time and only serves to
                            // tell whether anything was added.
                            objList.add(objtypeoption);
                        }
                    }
                }
            }

            if(!StringUtils.isList(checks)){
                for(int i=0;i<checks.size();i++){
                    // Each check value is turned into a JSON array under that check's key.
                    JSONArray j = new JSONArray(checks.get(i).getValue());
                    objtypeoption.put(checks.get(i).getKey(),j);
                    if(objtypeoption.length() > 0){
                        objList.add(objtypeoption);
                    }
                }
            }

            if(!StringUtils.isList(objList)){
                obj.put("typeoption",objtypeoption);
            }

            Log.i("ccc","objtypeoption"+objtypeoption);

            obj.put("fid",fid);

            // tid, pid and editsubmit=yes are sent only when editing.
            if(isedit){
                obj.put("tid",tid);
                obj.put("pid",pid);
                obj.put("editsubmit","yes");
            }

            obj.put("subject",subject);
            obj.put("message",message);

            obj.put("auth",auth);
            if(!StringUtils.isList(drrList)){
                obj.put("numsize",drrList.size()+"");
            }
            // A non-empty sortid is sent as sortid. Its typeid put is replaced by the put just
            // below, so typeid always carries the constructor's int.
            if(!StringUtils.isEmpty(sortid)){
                obj.put("sortid",sortid);
                obj.put("typeid",sortid);
            }
            obj.put("typeid",typeid);

            obj= Util.getStatisticalData(obj);
            Log.i("ccc", "请求参数====="+obj);
        }catch (Exception e){
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public void setData(JSONObject jsonObject) {
        responseString=jsonObject.toString();
        try {
            errMsg = jsonObject.getString("errmsg");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A nonzero erroCode set before this call is left unchanged; otherwise StringUtils.JSONOK
        // decides between 1 and 0. A missing errmsg only prints a stack trace.
        if (erroCode == 0) {
            if (!StringUtils.JSONOK(jsonObject))
                erroCode = 1;
            else
                erroCode = 0;
        }
    }
}
