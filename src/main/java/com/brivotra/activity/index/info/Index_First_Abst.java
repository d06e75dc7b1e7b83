/*
 * Fetches news categories and a news list from URLApiInfo.getnewscat in one request. getParams
 * sends only the statistics fields from Util.getStatisticalData. setData uses the inherited gson
 * instance to turn the catgory array into IndexFirstBean objects in indexList and the list array
 * into Index_newslist_bean objects in arrayList. Both lists are appended to on each parse, and
 * nothing in the class clears them.
 */
package com.brivotra.activity.index.info;

import com.Tools.UtilTool.Util;
import com.brivotra.activity.index.entity.IndexFirstBean;
import com.brivotra.activity.index.entity.Index_newslist_bean;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Index_First_Abst extends MyHttpAbst
{
    private ArrayList<Index_newslist_bean> arrayList = new ArrayList<>();
    /**
     * Read from the reply's total; it stays 0 until a reply carries a total that parses as an
     * integer.
     */
    private int allpage = 0;
    private List<IndexFirstBean> indexList = new ArrayList<>();

    @Override
    public String getUrl()
    {
        return URLApiInfo.getnewscat;
    }

    @Override
    public JSONObject getParams()
    {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = Util.getStatisticalData(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void setData(JSONObject jsonObject)
    {
        relust = jsonObject;
        if (jsonObject != null) {
            try {
                // errMsg comes from errmsg; if the key is missing, the JSONException is logged and
                // parsing still continues.
                errMsg = jsonObject.getString("errmsg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Parsing requires the inherited erroCode to be 0 on entry, and StringUtils.JSONOK
            // then sets it to 0 or 1.
            if (erroCode == 0) {
                if (!StringUtils.JSONOK(jsonObject)) {
                    erroCode = 1;
                } else {
                    erroCode = 0;
                    try {
                        // total is read as a string and then parsed. A missing key gives an empty
                        // string, Integer.parseInt throws, and allpage keeps its previous value.
                        allpage = Integer.parseInt(jsonObject.optString("total"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The key is spelled catgory in the reply. A failure while converting a
                        // category also skips the news list, since both share this try block.
                        JSONArray result = jsonObject.optJSONArray("catgory");
                        if (result != null && result.length() > 0) {
                            for (int i = 0; i < result.length(); i++) {
                                IndexFirstBean guessGameItem = gson.fromJson(result.getJSONObject(i).toString(), IndexFirstBean.class);
                                indexList.add(guessGameItem);
                            }
                        }
                        JSONArray result1 = jsonObject.optJSONArray("list");
                        if (result1 != null && result1.length() > 0) {
                            for (int i = 0; i < result1.length(); i++) {
                                Index_newslist_bean guessGameItem = gson.fromJson(result1.getJSONObject(i).toString(), Index_newslist_bean.class);
                                arrayList.add(guessGameItem);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public ArrayList<Index_newslist_bean> getArrayList()
    {
        return arrayList;
    }

    public void setArrayList(ArrayList<Index_newslist_bean> arrayList)
    {
        this.arrayList = arrayList;
    }

    public int getAllpage()
    {
        return allpage;
    }

    public void setAllpage(int allpage)
    {
        this.allpage = allpage;
    }

    public List<IndexFirstBean> getIndexList()
    {
        return indexList;
    }

    public void setIndexList(List<IndexFirstBean> indexList)
    {
        this.indexList = indexList;
    }
}
