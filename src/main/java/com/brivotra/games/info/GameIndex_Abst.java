/*
 * Loads one page of the app home screen: a list of FindCommonBean items from "result" and a banner
 * slide list built from "slide". getParams sends pageNum. setData fills dataList and gglist, sets
 * isNextPage by comparing pageNum with the reply's page_count, and patches item links with device
 * values from Util. setData adds to the existing lists, and dataList is swapped for a new one only
 * when StringUtils.isList reports true, so setCheck is the step that empties both before a reload.
 */
package com.brivotra.games.info;

import com.Tools.UtilTool.Util;
import com.pridania.bbs.bean.AvertBean;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.melmevio.find_mode.entity.FindCommonBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用首页 类
 *
 */
public class GameIndex_Abst extends MyHttpAbst {
    public int pageNum = 0;
    private int page_count;
    public boolean isNextPage = false;
    /**
     * Banner slides in display order, with the last slide copied to the front and the first copied
     * to the end; see setData.
     */
    public List<AvertBean> gglist = new ArrayList<AvertBean>();
    public ArrayList<FindCommonBean> dataList = new ArrayList<FindCommonBean>();
    /**
     * Hold the first and last slide of the latest reply so they can be copied to the ends of
     * gglist.
     */
    private AvertBean firstBean;
    private AvertBean lastBean;


    /**
     * pageNum is fixed here and sent as "page". It is public, so a caller can change it before the
     * next request.
     */
    public GameIndex_Abst(int pageNum) {
        super();
        this.pageNum = pageNum;

    }

    @Override
    public String getUrl() {
        return "http://api.gamecenter.example/api_index/index/device/android/version/2.0/mod/app/act/GetIndexList";
    }

    @Override
    public JSONObject getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", pageNum);
            jsonObject = Util.getStatisticalData(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Empties both lists. When StringUtils.isList reports true a fresh list is assigned, and the
     * clear that follows handles the other case, so each list ends empty either way.
     */
    public void setCheck() {
        if (StringUtils.isList(dataList)) {
            dataList = new ArrayList<FindCommonBean>();
        }
        dataList.clear();
        if (StringUtils.isList(gglist)) {
            gglist = new ArrayList<AvertBean>();
        }
        gglist.clear();
    }

    @Override
    public void setData(JSONObject jsonObject) {
        // Cleared first so a null reply or a rejected status reports no next page.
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
                    if (StringUtils.isList(dataList)) {
                        dataList = new ArrayList<FindCommonBean>();
                    }
                    try {
                        // getInt throws when page_count is missing, which skips both arrays.
                        // page_count then keeps its earlier value (0 on a new object) for the
                        // finally check.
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
                                // Links are patched only when present. Each placeholder is
                                // replaced by the device value from Util, and each replacement is
                                // skipped when that value is empty, leaving that placeholder in
                                // the link.
                                if (!StringUtils.isEmpty(guessGameItem.getUrl())) {
                                    // 替换链接中的设备标识占位符
                                    if (!StringUtils.isEmpty(Util.getIMEI())) {
                                        guessGameItem
                                                .setUrl(guessGameItem.getUrl()
                                                        .replace(
                                                                "mocuzuniqueid",
                                                                Util.getIMEI()));
                                    }
                                    if (!StringUtils.isEmpty(Util.getMacAddress())) {
                                        guessGameItem
                                                .setUrl(guessGameItem.getUrl()
                                                        .replace(
                                                                "mocuzmac",
                                                                Util.getMacAddress()));
                                    }
                                }
                                dataList.add(guessGameItem);
                            }
                            // Example: pageNum 2 and page_count 5 give a next page; pageNum 5 and
                            // page_count 5 do not.
                            if (pageNum < page_count) {
                                isNextPage = true;
                            }

                        }
                        // 广告
                        JSONArray ggResult = jsonObject.optJSONArray("slide");
                        if (ggResult != null && ggResult.length() > 0) {
                            for (int i = 0; i < ggResult.length(); i++) {
                                // Each slide is copied field by field rather than through Gson.
                                // Through the opt getters, missing string keys become empty
                                // strings and a missing ad_id becomes 0, and source is always
                                // blank.
                                AvertBean avertBean = new AvertBean();
                                avertBean.setImage(ggResult.getJSONObject(i)
                                        .optString("image"));
                                avertBean.setAd_id(ggResult.getJSONObject(i)
                                        .optInt("ad_id"));
                                avertBean.setAd_name(ggResult.getJSONObject(i)
                                        .optString("ad_name"));
                                avertBean.setSource("");
                                avertBean.setTypename(ggResult.getJSONObject(i)
                                        .optString("typename"));
                                avertBean.setTypedata(ggResult.getJSONObject(i)
                                        .optString("typedata"));
                                avertBean.setTitle(ggResult.getJSONObject(i)
                                        .optString("title"));
                                gglist.add(avertBean);
                                // With one slide, i is both 0 and the last index, so firstBean and
                                // lastBean are the same object.
                                if (i == 0) {
                                    firstBean = avertBean;
                                }
                                if (i == ggResult.length() - 1) {
                                    lastBean = avertBean;
                                }
                            }
                            // 最后一张放到开头，第一张放到末尾
                            gglist.add(0, lastBean);
                            // Together with the insert at index 0 just before, an empty gglist
                            // given slides A, B, C becomes C, A, B, C, A, and one slide A becomes
                            // A, A, A. The ends are added only when the reply had slides.
                            gglist.add(gglist.size(), firstBean);
                        }
                    } catch (Exception e) {
                        isNextPage = false;
                        e.printStackTrace();
                    } finally {
                        // Runs even after a caught exception, so a failure after page_count was
                        // read still reports a next page when pageNum is below it. The flag is
                        // also set when "result" was empty.
                        if (pageNum < page_count) {
                            isNextPage = true;
                        }
                    }
                }
            }
        }
    }

}
