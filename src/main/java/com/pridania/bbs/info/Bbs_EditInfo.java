/*
 * Sends a thread edit to the get_editpost endpoint and reads back the post being edited. The
 * constructor takes the values to post, getParams places them in JSON, and setData parses the
 * reply. On errcode 0 it overwrites subject, message and typeid with the server's values and fills
 * first and the vote option list; on any other code it stores errmsg. erroCode, errMsg and gson
 * come from MyHttpAbst, and type1, type2 and pid are sent but not updated from the reply.
 */
package com.pridania.bbs.info;

import android.util.Log;

import com.Tools.UtilTool.Util;
import com.google.gson.reflect.TypeToken;
import com.pridaLio.ConstString;
import com.brivotra.entity.NewBbsthreadInfo;
import com.brivotra.myhttp.MyHttpAbst;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑帖子
 */
public class Bbs_EditInfo extends MyHttpAbst {
    private String fid;
    private String tid;
    private String pid;
    private String subject;
    private ArrayList<NewBbsthreadInfo> list;
    private String message;
    private String editsubmit;
    private String first;
    private String typeid;
    private String type1;
    private String type2;
    public ArrayList<NewBbsthreadInfo> getList() {
        return list;
    }

    public void setList(ArrayList<NewBbsthreadInfo> list) {
        this.list = list;
    }

    /**
     * Every value is a string and goes into the request unchanged.
     */
    public Bbs_EditInfo(String fid, String tid,String pid,String subject,String message,String editsubmit,String typeid,String type1,String type2) {
        this.fid = fid;
        this.tid = tid;
        this.pid=pid;
        this.subject=subject;
        this.message=message;
        this.editsubmit=editsubmit;
        this.typeid=typeid;
        this.type1=type1;
        this.type2=type2;
    }

    @Override

    public String getUrl() {
        return ConstString.login_bbs_register_Ip + "get_editpost";
    }

    @Override
    public JSONObject getParams() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("tid", tid);
            obj.put("fid", fid);
            obj.put("pid", pid);
            obj.put("subject", subject);
            obj.put("message", message);
            obj.put("editsubmit", editsubmit);
            obj.put("typeid",typeid);
            obj.put("type1",type1);
            obj.put("type2",type2);
            // The object returned by Util.getStatisticalData replaces obj, so whatever it adds is
            // sent too.
            obj = Util.getStatisticalData(obj);
            Log.i("ccc", "obj====" + obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }


    @Override
    public void setData(JSONObject jsonObject) {
        Log.i("ccc", "jsonObject==" + jsonObject);
        try {
            erroCode = jsonObject.getInt("errcode");
            // Only code 0 carries postinfo to read; any other code keeps the constructor values
            // and records errmsg.
            if (erroCode == 0) {
                JSONObject object = jsonObject.getJSONObject("postinfo");
                //投票
                try {
                    // The vote list is optional: without list or optionlist the JSONException is
                    // printed, list keeps its previous value, and the rest of the post is still
                    // parsed.
                    JSONObject obj=jsonObject.getJSONObject("list");
                    // optionlist is read as a JSON string, and the inherited gson maps it to
                    // NewBbsthreadInfo entries.
                    list=gson.fromJson(obj.getString("optionlist"), new TypeToken<List<NewBbsthreadInfo>>() {}.getType());
                    Log.i("ccc","list="+list.size());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // subject, message and first are required; a missing one ends in the outer catch,
                // so later fields keep their earlier values.
                subject = object.getString("subject");
                message = object.getString("message");
                first = object.getString("first");
                // typeid is read from the separate thread object, not from postinfo.
                JSONObject obj2=jsonObject.getJSONObject("thread");
                typeid=obj2.getString("typeid");
                Log.i("ccc","==typeid=="+typeid);
            } else {
                errMsg = jsonObject.getString("errmsg");

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getType1() {
        return type1;
    }

    public void setType1(String type1) {
        this.type1 = type1;
    }

    public String getType2() {
        return type2;
    }

    public void setType2(String type2) {
        this.type2 = type2;
    }
}
