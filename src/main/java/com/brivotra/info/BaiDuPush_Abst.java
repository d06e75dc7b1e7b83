/*
 * Builds the request for the common push endpoint. A caller fills the six string fields through
 * the setters, then getParams copies them into a JSON body and appends the shared statistical data
 * from Util. setData does nothing, so this object only sends and reads no reply.
 */
package com.brivotra.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONObject;

/**
 * 封装一般请求 简化属性，父类已经有了
 */
public class BaiDuPush_Abst extends MyHttpAbst {

    private String uid;
    private String tid;
    private String alert;
    private String types;
    private String page;
    private String view_pid;

    public BaiDuPush_Abst(){
    }

    @Override
    public String getUrl() {
        // The endpoint is the shared CommonIP base followed by the push_common_new path.
        return ConstString.CommonIP + "push_common_new";
    }

    @Override
    public JSONObject getParams() {
        JSONObject obj = new JSONObject();
        try {
            // A field that was never set stays null, and org.json's put with a null value removes
            // the key, so it is left out of the body instead of being sent.
            obj.put("uid", uid);
            obj.put("tid", tid);
            obj.put("alert", alert);
            obj.put("types", types);
            obj.put("page", page);
            obj.put("view_pid", view_pid);
            // Runs after the six puts so the statistical fields go into the same object; if any
            // put throws, the catch returns what was already put and the statistical data is
            // skipped.
            obj = Util.getStatisticalData(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Leaves the inherited result and error fields untouched, so callers get no server feedback
     * from this request.
     */
    @Override
    public void setData(JSONObject jsonObject) {
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getView_pid() {
        return view_pid;
    }

    public void setView_pid(String view_pid) {
        this.view_pid = view_pid;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
