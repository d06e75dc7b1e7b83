/*
 * Posts a reply to a thread through the newreply endpoint, optionally quoting a post by pid and
 * announcing an attachment count. When the response arrives, setData stores the new post's pid and
 * page for the caller. It then maps errcode to erroCode: 888 passes through, any other failure
 * becomes 1, and success becomes 0.
 */
package com.brivotra.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.XYLog;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HuiTie_Abst extends MyHttpAbst {


    /**
     * The int tid is used only by getTid and setTid; the request sends tidString, so setTid does
     * not change what is posted.
     */
    private int tid;
    private String message;
    private List<String> drrList;
    private String auth;

    private String pid;
    private String tidString;
    private String view_pid;
    private String page;

    public HuiTie_Abst(int tid, String message, String auth) {
        this.tid = tid;
        // The first constructor converts tid to text because getParams reads only tidString; pid
        // and drrList stay null in this case.
        this.tidString = String.valueOf(tid);
        this.message = message;
        this.auth = auth;
    }

    public HuiTie_Abst(String tid, String pid, String message, List<String> drrList, String auth) {
        this.tidString = tid;
        this.pid = pid;
        this.message = message;
        this.drrList = drrList;
        this.auth = auth;

    }

    @Override
    public String getUrl() {
        return ConstString.login_bbs_register_Ip + "newreply";
    }

    @Override
    public JSONObject getParams() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("tid", tidString);
            // repquote is null when the first constructor was used, and org.json then leaves it
            // out of the body.
            obj.put("repquote", pid);
            obj.put("message", message);// 回复内容
            obj.put("auth", auth);
            // 默认添加到动态
            obj.put("adddynamic", "yes");
            obj.put("platform", "android");
            obj.put("types", "thread");
            // numsize is the list size as a string, sent only when StringUtils.isList does not
            // flag the list; the list contents themselves are not put in this body.
            if (!StringUtils.isList(drrList)) {
                obj.put("numsize", drrList.size() + "");
            }
            obj = Util.getStatisticalData(obj);

            // Logs the final body after the statistical data has been merged into it.
            XYLog.i("NewreplyInfo  obj: " + obj.toString(), "");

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
                // optString never throws for a missing key, so errMsg, view_pid and page become
                // empty strings rather than staying null.
                errMsg = jsonObject.optString("errmsg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                view_pid = jsonObject.optString("pid");
                page = jsonObject.optString("page");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // 888 is checked before the general success test so it reaches the caller as its
                // own code. If errcode is missing, getString throws, the catch swallows it, and
                // flow reaches erroCode = 0.
                if ("888".equals(jsonObject.getString("errcode"))) {
                    erroCode = 888;
                    return;
                }
                if (!StringUtils.JSONOK(jsonObject)) {// 判断服务器是否在 response中 放入了 errorCode
                    erroCode = 1;
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached only when neither return fired, including the case where errcode could not
            // be read.
            erroCode = 0;

        }
    }

    public List<String> getDrrList() {
        return drrList;
    }

    public void setDrrList(List<String> drrList) {
        this.drrList = drrList;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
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

    /**
     * Filled from the reply's pid key, not from view_pid, and empty if that key was absent.
     */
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
