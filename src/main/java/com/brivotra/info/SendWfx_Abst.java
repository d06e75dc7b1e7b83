/*
 * Publishes a new "biu" post to a forum using the logged-in user's auth. It sends the forum id,
 * type id, a subject cut to 40 by ContentData.subString, the message and the number of attached
 * paths. The reply's tid and detail URL are kept for the caller. The path list is held in a static
 * field, so constructing any instance replaces the list that every instance reads in getParams.
 */
package com.brivotra.info;

import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表微发现
 */
public class SendWfx_Abst extends MyHttpAbst {
    private String tid;
    private String detailurl;
    private String fid;
    private String typeid;
    private String subject;
    private String message;
    /**
     * Because this is static, the most recently constructed instance decides the list and numsize
     * for all instances.
     */
    private static List<String> drrList = new ArrayList<String>();
    private ArrayList<String> paths = new ArrayList<String>();

    public SendWfx_Abst(String fid, String typeid, String subject, String message,
                        List<String> drrList) {
        this.fid = fid;
        this.typeid = typeid;
        this.subject = subject;
        this.message = message;
        if (StringUtils.isList(paths)) {
            paths = new ArrayList<String>();
        } else {
            paths.clear();
        }
        SendWfx_Abst.drrList = drrList;
    }

    @Override
    public String getUrl() {
        return URLApiInfo.newthread;
    }

    @Override
    public JSONObject getParams() {
        JSONObject obj = new JSONObject();
        try {
            // This needs a logged-in user. If userItem is null, the exception is caught and the
            // returned object has no fields at all, not even the statistics ones.
            obj.put("auth", AppApplication.userItem.getAuth());
            obj.put("fid", fid);
            obj.put("typeid", typeid);
            obj.put("is_biu", "1");
            // The truncated subject is written back to the field, so it is also what later reads
            // of subject see.
            subject = ContentData.subString(subject, 40);
            obj.put("subject", subject);
            obj.put("message", message);
            // numsize is the list size as a string, so three paths give "3". It is omitted when
            // StringUtils.isList reports true for the list.
            if (!StringUtils.isList(drrList)) {
                obj.put("numsize", "" + drrList.size());
            }
            obj = Util.getStatisticalData(obj);
            LogTools.printLog("sendWfx  obj: " + obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public void setData(JSONObject jsonObject) {
        relust = jsonObject;
        if (jsonObject != null) {
            try {
                // A missing errmsg is caught here and leaves errMsg unchanged, while tid and
                // detailurl are still read.
                errMsg = jsonObject.getString("errmsg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                tid = jsonObject.optString("tid");
                detailurl = jsonObject.optString("detailurl");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Success is decided by StringUtils.JSONOK, not JSONOK_Code as in the login and
            // weather requests.
            if (!StringUtils.JSONOK(jsonObject)) {
                erroCode = 1;
            } else {
                erroCode = 0;
            }
        }
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getDetailurl() {
        return detailurl;
    }

    public void setDetailurl(String detailurl) {
        this.detailurl = detailurl;
    }
}
