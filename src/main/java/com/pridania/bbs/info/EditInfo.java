/*
 * Loads an existing post for editing and then submits the edited version, both through the same
 * editpost endpoint. responseData copies fid, tid, subject, message, the first flag and the thread
 * typeid from the reply into the fields that requestParams sends. This lets one instance fetch a
 * post and later resend it after setters change the text. Calling setEditsubmit with any non-empty
 * value turns the request into a submission. Pid, auth and the extra form fields never come from
 * the reply and must be supplied through setters.
 */
package com.pridania.bbs.info;

import android.text.TextUtils;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditInfo implements Info {
    private String responseString;
    private String Fid;
    private String auth;
    private String Tid;
    private String Pid;
    private String Subject;
    private String Message;
    private ArrayList<List<String>> imgs;
    /**
     * Each item becomes a top-level request field, named by its id with its name as the value.
     */
    private ArrayList<FcItem> fcItems;
    /**
     * Each item's key maps to a JSON array built from its value.
     */
    private ArrayList<MyListItem> checks;
    private String editsubmit;
    private String frist;             //是否是主题
    private String typeid;

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getFrist() {
        return frist;
    }

    public void setFrist(String frist) {
        this.frist = frist;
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

    public ArrayList<FcItem> getFcItems() {
        return fcItems;
    }

    public void setFcItems(ArrayList<FcItem> fcItems) {
        this.fcItems = fcItems;
    }

    public String getEditsubmit() {
        return editsubmit;
    }

    public void setEditsubmit(String editsubmit) {
        this.editsubmit = editsubmit;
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

    public String getFid() {
        return Fid;
    }

    public void setFid(String fid) {
        Fid = fid;
    }

    public String getTid() {
        return Tid;
    }

    public void setTid(String tid) {
        Tid = tid;
    }

    public String getPid() {
        return Pid;
    }

    public void setPid(String pid) {
        Pid = pid;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public void setMessage(String message){
        this.Message=message;
    }


    @Override
    public String requestUrl() {
        String requestString = ConstString.login_bbs_register_Ip +"editpost";
        return requestString;
    }

    @Override
    public JSONObject requestParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Extra fields go in first, so a fixed key added below, such as subject or message,
            // replaces an item with the same id.
            if(!StringUtils.isList(fcItems)) {
                for (int i = 0; i < fcItems.size(); i++) {
                    jsonObject.put(fcItems.get(i).getId(), fcItems.get(i).getName());
                }
            }
            if(!StringUtils.isList(checks)){
                for (int i = 0; i < checks.size(); i++) {
                    // A value that cannot be turned into a JSON array throws here, which skips the
                    // rest of the try, including the fixed fields.
                    JSONArray s = new JSONArray(checks.get(i).getValue());
                    jsonObject.put(checks.get(i).getKey(),s);
                }
            }

            // JSONObject.put drops a key whose value is null, so an instance filled only by
            // setters sends just what those setters supplied.
            jsonObject.put("auth",auth);
            jsonObject.put("fid",Fid);
            jsonObject.put("tid",Tid);
            jsonObject.put("pid",Pid);
            jsonObject.put("subject",Subject);
            jsonObject.put("message",Message);
            jsonObject = Util.getStatisticalData(jsonObject);
            // editsubmit is added after getStatisticalData so it goes into the returned object.
            // Any non-empty value sends the literal yes.
            if(!TextUtils.isEmpty(editsubmit)){
                jsonObject.put("editsubmit","yes");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void responseData(JSONObject jsonObject) {
        System.out.println(jsonObject.toString());
        try{
            JSONObject object=jsonObject.getJSONObject("postinfo");
            // Ids are read as numbers and stored as strings to match the String setters; for
            // example, fid 7 becomes "7".
            Fid = object.getInt("fid")+"";
            Tid = object.getInt("tid")+"";
            Subject = object.getString("subject");
            Message = object.getString("message");
            frist = object.getString("first");

            // thread is read separately from postinfo. If either is missing, the exception stops
            // parsing and leaves the fields already copied in place.
            JSONObject object1=jsonObject.getJSONObject("thread");
            typeid=object1.getString("typeid");


            XYLog.i("url",Message);
        }catch (Exception e){
            e.printStackTrace();
        }
        // responseString is set after the try, so requestResult returns the reply even when
        // parsing failed.
        responseString = jsonObject.toString();
    }

    @Override
    public String requestResult() {
        return responseString;
    }

    @Override
    public String getMessage() {
        // Returns the post body, which comes either from setMessage or from the last reply parsed.
        return Message;
    }

    @Override
    public void getFromDb(JSONArray array) {

    }

    @Override
    public void setRequestResult(String msg) {

    }

}
