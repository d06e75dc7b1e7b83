/*
 * Requests one page of the app list, either for a category or for a search, and parses it into
 * dataList. typeNum picks the request shape in getParams: 1 sends catid and type, 2 sends keyword,
 * and all requests send page. setData reads page_count and turns each "result" entry into a
 * FindCommonBean with device values put into its link. It sets isNextPage while pageNum is below
 * page_count. Callers empty dataList with setCheck before starting over; otherwise pages append.
 */
package com.brivotra.games.info;

import com.Tools.UtilTool.Util;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.melmevio.find_mode.entity.FindCommonBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用列表 类
 *
 */
public class GameList_Abst extends MyHttpAbst {
    // 1=>根据分类搜索列表
    // 2=>搜索
    public int typeNum = 0;
    /**
     * Sent only when typeNum is 1, together with type.
     */
    public String catid = "";
    public int pageNum = 0;
    private int page_count;
    public boolean isNextPage = false;
    public String keyword = "";
    public ArrayList<FindCommonBean> dataList = new ArrayList<FindCommonBean>();
    public int type = 1;

    public GameList_Abst(int typeNum, int pageNum) {
        super();
        this.typeNum = typeNum;
        this.pageNum = pageNum;

    }

    @Override
    public String getUrl() {
        return "http://api.gamecenter.example/api_index/index/device/android/version/2.0/mod/app/act/GetAppList";
    }

    @Override
    public JSONObject getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Any typeNum other than 1 or 2 sends only page and the statistical data.
            if (typeNum == 1) {// 种类
                jsonObject.put("catid", catid);
                jsonObject.put("type", type);
            } else if (typeNum == 2) {// 搜索
                jsonObject.put("keyword", keyword);
            }
            jsonObject.put("page", pageNum);
            jsonObject = Util.getStatisticalData(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * dataList ends empty either way. A fresh list is assigned when StringUtils.isList reports
     * true; otherwise the clear below empties the current one.
     */
    public void setCheck() {
        if (StringUtils.isList(dataList)) {
            dataList = new ArrayList<FindCommonBean>();
        }
        dataList.clear();

    }

    @Override
    public void setData(JSONObject jsonObject) {
        isNextPage = false;
        // 错误信息
        relust = jsonObject;
        if (jsonObject != null) {
            try {
                errMsg = jsonObject.getString("msg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (erroCode == 0) {
                if (!StringUtils.JSONOK_Code(jsonObject)) {
                    erroCode = 1;
                } else {
                    erroCode = 0;
                    // Unless StringUtils.isList makes it swap in a new list, parsed items are
                    // appended after those from earlier pages.
                    if (StringUtils.isList(dataList)) {
                        dataList = new ArrayList<FindCommonBean>();
                    }
                    try {
                        page_count = jsonObject.getInt("page_count");
                        // result
                        JSONArray result = jsonObject.optJSONArray("result");
                        if (result != null && result.length() > 0) {
                            for (int i = 0; i < result.length(); i++) {
                                FindCommonBean guessGameItem = gson
                                        .fromJson(
                                                result.getJSONObject(i)
                                                        .toString(),
                                                FindCommonBean.class);
                                // No empty check guards the link here. An item with no url makes
                                // getUrl() null and this call throws, ending the loop with earlier
                                // items kept.
                                guessGameItem.setUrl(guessGameItem.getUrl()
                                        .replace("mocuzuniqueid",
                                                Util.getIMEI()));
                                guessGameItem.setUrl(guessGameItem.getUrl()
                                        .replace("mocuzmac",
                                                Util.getMacAddress()));
                                dataList.add(guessGameItem);
                            }
                            // Example: pageNum 1 with page_count 3 sets the flag; pageNum 3 with
                            // page_count 3 does not.
                            if (pageNum < page_count) {
                                isNextPage = true;
                            }


                        }
                    } catch (Exception e) {
                        isNextPage = false;
                        e.printStackTrace();
                    } finally {
                        // Re-evaluated after the catch, so an error after page_count was read
                        // still leaves the flag true when pages remain. This also holds with an
                        // empty result array.
                        if (pageNum < page_count) {
                            isNextPage = true;
                        }
                    }
                }
            }
        }
    }

}
