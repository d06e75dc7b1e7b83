/*
 * Loads one page of news of a given type from the news endpoint and keeps a running list for
 * paging. A caller sets type and pageNum, and getParams sends them with the statistics fields.
 * setData appends the reply's list entries to arrayList and compares pageNum with total to set
 * isNextPage. setCheck empties arrayList before a fresh load, and setInit seeds the same state
 * from data the caller already has, applying the same paging rule.
 */
package com.brivotra.activity.index.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.brivotra.activity.index.entity.Index_newslist_bean;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Index_NewsList_Abst extends MyHttpAbst
{
    public String tid;
    public String title;
    public String responseString;
    /**
     * Page being requested; nothing in this class changes it, so callers advance it themselves.
     */
    public int pageNum;
    public String type;
    public ArrayList<Index_newslist_bean> arrayList = new ArrayList<>();
    /**
     * True when pageNum is below allpage; set by setData and setInit.
     */
    public boolean isNextPage = false;
    public int allpage;
    private int categoryid;

    @Override
    public String getUrl()
    {
        return ConstString.login_bbs_register_Ip + "news";
    }

    @Override
    public JSONObject getParams()
    {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("page", pageNum);
            jsonObject = Util.getStatisticalData(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Leaves arrayList empty, either by swapping in a new list when StringUtils.isList reports
     * true or by clearing the current one. Only the clear branch also empties lists that callers
     * obtained earlier through getArrayList.
     */
    public void setCheck()
    {
        if (StringUtils.isList(arrayList)) {
            arrayList = new ArrayList<>();
        } else {
            arrayList.clear();
        }
    }

    @Override
    public void setData(JSONObject jsonObject)
    {
        relust = jsonObject;
        if (jsonObject != null) {
            try {
                errMsg = jsonObject.getString("errmsg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (erroCode == 0) {
                if (!StringUtils.JSONOK(jsonObject)) {
                    erroCode = 1;
                } else {
                    erroCode = 0;
                    try {
                        // total is compared with pageNum as a page count: with total 5, page 4
                        // gives isNextPage true and page 5 gives false. A missing total reads as
                        // 0, so no next page is reported.
                        allpage = jsonObject.optInt("total");
                        if (pageNum >= allpage) {
                            isNextPage = false;
                        } else {
                            isNextPage = true;
                        }
                        JSONArray result = jsonObject.optJSONArray("list");
                        if (result != null && result.length() > 0) {
                            for (int i = 0; i < result.length(); i++) {
                                Index_newslist_bean guessGameItem = gson.fromJson(result.getJSONObject(i).toString(), Index_newslist_bean.class);
                                arrayList.add(guessGameItem);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any parse failure reports no next page, even if total was already read.
                        isNextPage = false;
                    }
                }
            }
        }
    }

    /**
     * Restores paging state from data that is already loaded, without a request. allpage is taken
     * as given and the beans are appended after any current entries. isNextPage follows the same
     * pageNum < allpage rule as setData, so pageNum should be set first.
     */
    public void setInit(int allpage, ArrayList<Index_newslist_bean> beans)
    {
        this.allpage = allpage;
        arrayList.addAll(beans);
        if (pageNum >= allpage) {
            isNextPage = false;
        } else {
            isNextPage = true;
        }
    }

    public String getResponseString()
    {
        return responseString;
    }

    public void setResponseString(String responseString)
    {
        this.responseString = responseString;
    }

    public ArrayList<Index_newslist_bean> getArrayList()
    {
        return arrayList;
    }

    public void setArrayList(ArrayList<Index_newslist_bean> arrayList)
    {
        this.arrayList = arrayList;
    }

    public int getCategoryid()
    {
        return categoryid;
    }

    public void setCategoryid(int categoryid)
    {
        this.categoryid = categoryid;
    }

    public int getAllpage()
    {
        return allpage;
    }

    public void setAllpage(int allpage)
    {
        this.allpage = allpage;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getTid()
    {
        return tid;
    }

    public void setTid(String tid)
    {
        this.tid = tid;
    }
}
