/*
 * Loads the posting option list for forum fid from the forum_post endpoint and parses optionlist
 * into NewBbsthreadInfo items with the inherited gson. The raw reply is kept as a string, and the
 * parsed list is exposed through getList.
 */
package com.brivotra.info;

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

public class NewPostInfo extends MyHttpAbst {

    private int fid;
    private String response;
    private ArrayList<NewBbsthreadInfo> list;

    public NewPostInfo(int fid) {
        this.fid = fid;
    }

    @Override
    public String getUrl() {
        return ConstString.login_bbs_register_Ip + "forum_post";
    }

    @Override
    public JSONObject getParams() {
        JSONObject obj = new JSONObject();
        try {
            // Logs the fid under the ccc tag before it is put into the body.
            Log.i("ccc", fid + "");
            obj.put("fid", fid);
            obj = Util.getStatisticalData(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public void setData(JSONObject jsonObject) {
        // toString runs before the try, so a null reply throws out of setData.
        response = jsonObject.toString();
        try {
            Log.i("ccc", response);
            // erroCode is set to 0 before parsing and is not changed when parsing fails, so a
            // failure shows only as a missing or stale list.
            erroCode = 0;
            // getString throws JSONException when optionlist is absent, which leaves list as it
            // was; otherwise gson turns the array text into a list of NewBbsthreadInfo.
            list = gson.fromJson(jsonObject.getString("optionlist"),
                    new TypeToken<List<NewBbsthreadInfo>>() {
                    }.getType());
            Log.i("ccc", "list=" + list.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public ArrayList<NewBbsthreadInfo> getList() {
        return list;
    }

    public void setList(ArrayList<NewBbsthreadInfo> list) {
        this.list = list;
    }

}
