/*
 * Request description for the paged activity list: a fixed URL, a JSON body holding pageNum merged
 * through Util.getStatisticalData, and a parser for the response. The parser appends the
 * response's "list" and "link_list" entries to two in-memory lists. Successive responses
 * accumulate because setData never clears; dataClear is the reset step. HuoDongActivity's adapters
 * read these lists through the getters.
 */
package com.brivotra.huodong;

import com.Tools.UtilTool.Util;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuoDongInfo_Abst extends MyHttpAbst {
    public int pageNum = 0;
    public int allpage = 0;
    public boolean isNextPage = false;
    private ArrayList<HuoDongBean> list = new ArrayList<HuoDongBean>();
    private ArrayList<HuoDongBean> linklist = new ArrayList<HuoDongBean>();

    @Override
    public String getUrl() {
        return "http://www.activity-service.example/activity_api/get_activity_list";
    }

    /**
     * The branch depends on StringUtils.isList. In the first branch list gets a fresh object and
     * linklist is left untouched. In the second, list is cleared in place and linklist is replaced
     * or cleared by the same test. A fresh object cuts the link to any adapter still holding the
     * old list.
     */
    public void dataClear() {
        if (StringUtils.isList(list)) {
            list = new ArrayList<HuoDongBean>();
        } else {
            list.clear();
            if (StringUtils.isList(linklist)) {
                linklist = new ArrayList<HuoDongBean>();
            } else {
                linklist.clear();
            }
        }
    }

    @Override
    public JSONObject getParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("page", pageNum);
            json = Util.getStatisticalData(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void setData(JSONObject json) {
        // erroCode is read as it stands on entry. Parsing happens only if it is already 0, and a
        // response that fails StringUtils.JSONOK sets it to 1.
        relust = json;
        if (json != null) {
            try {
                // A missing "errmsg" key throws JSONException, which is caught and leaves errMsg
                // unchanged.
                errMsg = json.getString("errmsg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (erroCode == 0) {
                if (!StringUtils.JSONOK(json)) {
                    erroCode = 1;
                } else {
                    erroCode = 0;
                    try {
                        HuoDongBean bean = new HuoDongBean();
                        // One try covers both arrays, so a failure part way keeps the beans
                        // already appended. For example, if "list" yields five beans and
                        // "link_list" is absent, list grows by five and linklist stays as it was.
                        JSONArray listJson = json.getJSONArray("list");
                        for (int i = 0; i < listJson.length(); i++) {
                            bean = gson.fromJson(listJson.getJSONObject(i)
                                    .toString(), HuoDongBean.class);
                            list.add(bean);
                        }
                        listJson = json.getJSONArray("link_list");
                        for (int i = 0; i < listJson.length(); i++) {
                            bean = gson.fromJson(listJson.getJSONObject(i)
                                    .toString(), HuoDongBean.class);
                            linklist.add(bean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public ArrayList<HuoDongBean> getList() {
        // Returns the live list, so callers see later appends.
        return list;
    }

    public void setList(ArrayList<HuoDongBean> list) {
        this.list = list;
    }

    public ArrayList<HuoDongBean> getLinklist() {
        return linklist;
    }

    public void setLinklist(ArrayList<HuoDongBean> linklist) {
        this.linklist = linklist;
    }

}
