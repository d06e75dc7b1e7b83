/*
 * Requests the post types of one board from the post-sending endpoint and parses the reply into a
 * required flag and three lists of SendType. getParams sends "fid" plus whatever
 * Util.getStatisticalData returns. setData fills the inherited result, message and error-code
 * fields, and it reads "threadtypes" only when StringUtils.JSONOK accepts the reply. The three
 * lists are made once and refilled in place, so callers holding them see the new contents.
 */
package com.brivotra.info;

import com.Tools.UtilTool.Util;
import com.google.gson.reflect.TypeToken;
import com.brivotra.app.URLApiInfo;
import com.brivotra.entity.SendType;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Bbs_Type_Abst extends MyHttpAbst {

    /**
     * Sent as the "fid" parameter. setFid changes it only for later requests and leaves the parsed
     * lists as they are.
     */
    private int fid;
    /**
     * Keeps its old value when a reply has no "threadtypes" object.
     */
    public int required = 0;
    public List<SendType> dataList;
    public List<SendType> dataList1;
    public List<SendType> dataList2;

    public Bbs_Type_Abst(int fid) {
        this.fid = fid;
        dataList = new ArrayList<SendType>();
        dataList1 = new ArrayList<SendType>();
        dataList2 = new ArrayList<SendType>();
    }

    @Override
    public String getUrl() {
        return URLApiInfo.sendPost;
    }

    @Override
    public JSONObject getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fid", fid);
            // If this call throws, the object already holding "fid" is still returned.
            jsonObject = Util.getStatisticalData(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void setData(JSONObject jsonObject) {
        relust = jsonObject;
        if (jsonObject != null) {
            try {
                // getString throws when "errmsg" is absent, so errMsg then keeps its previous
                // value.
                errMsg = jsonObject.getString("errmsg");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // A rejected reply sets erroCode to 1 and leaves required and all three lists
            // untouched.
            if (!StringUtils.JSONOK(jsonObject)) {// 判断服务器是否在 response中 放入了 errorCode
                // 表示出错
                erroCode = 1;
            } else {
                erroCode = 0;
                relust = jsonObject;

                try {
                    JSONObject jo = jsonObject.optJSONObject("threadtypes");
                    if (jo != null) {
                        try {
                            // A missing or non-numeric "required" resets the flag to 0.
                            required = jo.getInt("required");
                        } catch (Exception e) {
                            required = 0;
                            e.printStackTrace();
                        }
                        List<SendType> ps = null;
                        try {
                            // optJSONArray returns null when "types" is absent, so toString
                            // throws, the catch runs, and ps stays null.
                            ps = gson.fromJson(jo.optJSONArray("types").toString(), new TypeToken<List<SendType>>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The list is replaced only when StringUtils.isList returns false for the
                        // parsed result; otherwise it keeps the previous contents.
                        if (!StringUtils.isList(ps)) {
                            dataList.clear();
                            dataList.addAll(ps);
                        }
                        JSONObject jar = jo.optJSONObject("typelists");

                        // An empty "typelists" object is skipped, so dataList1 and dataList2 keep
                        // their old entries.
                        if (jar != null && jar.length() > 0) {
                            List<SendType> ps1 = null;
                            List<SendType> ps2 = null;
                            // Each array is parsed in its own try, so a missing "type1" does not
                            // stop "type2" from loading.
                            try {
                                ps1 = gson.fromJson(jar.optJSONArray("type1").toString(), new TypeToken<List<SendType>>() {
                                }.getType());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                ps2 = gson.fromJson(jar.optJSONArray("type2").toString(), new TypeToken<List<SendType>>() {
                                }.getType());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (!StringUtils.isList(ps1)) {
                                dataList1.clear();
                                dataList1.addAll(ps1);
                            }
                            if (!StringUtils.isList(ps2)) {
                                dataList2.clear();
                                dataList2.addAll(ps2);
                            }

                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A later failure still sets erroCode to 1, but any list already refilled
                    // keeps its new entries.
                    erroCode = 1;
                }


            }
        }
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }
}
