/*
 * Sends a moderation request to the topicadmin endpoint that moves one thread to the forum given
 * by moveto, with the given thread type. getParams puts the single tid and the single "move"
 * operation into one-element JSON arrays beside the other fields. setData records only the error
 * code and, when that code is not 0, the error message.
 */
package com.pridania.bbs.info;

import android.util.Log;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.brivotra.myhttp.MyHttpAbst;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bbs_MoveInfo extends MyHttpAbst {
    private String fid;
    private String tid;
    private String moveto;
    private String threadtypeid;
    private String type;
    public Bbs_MoveInfo(String fid,String tid,String moveto,String threadtypeid,String type){
        this.fid=fid;
        this.tid=tid;
        this.moveto=moveto;
        this.threadtypeid=threadtypeid;
        this.type=type;
    }

    @Override

    public String getUrl() {
        return ConstString.login_bbs_register_Ip + "topicadmin";
    }

    @Override
    public JSONObject getParams() {
        JSONObject obj=new JSONObject();
        try {
            ArrayList<String> ttid=new ArrayList<String>();
            ttid.add(tid);
            // Built from a one-element list, so the array holds tid as a string.
            JSONArray tidJson=new JSONArray(ttid);
            ArrayList<String> operation=new ArrayList<String>();
            operation.add("move");
            JSONArray operations=new JSONArray(operation);
            obj.put("fid", fid);
            obj.put("action", "moderate");
            obj.put("moderate",tidJson);
            obj.put("operations",operations);
            obj.put("moveto",moveto);
            obj.put("threadtypeid",threadtypeid);
            obj.put("type",type);
            // The object returned by Util.getStatisticalData replaces obj, so whatever it adds is
            // sent too.
            obj=Util.getStatisticalData(obj);
            Log.i("ccc","obj===="+obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public void setData(JSONObject jsonObject) {
        Log.i("ccc","jsonObject=="+jsonObject);
        try {
            erroCode=jsonObject.getInt("errcode");
            // errmsg is read only for non-zero codes; a reply missing errcode leaves erroCode as
            // it was.
            if(erroCode!=0){
                errMsg=jsonObject.getString("errmsg");

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
