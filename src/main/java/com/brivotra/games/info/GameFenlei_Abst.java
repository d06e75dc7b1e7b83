/*
 * Fetches the app category list and splits the reply into two lists of GameFenLeiBean: entries of
 * the "game" array go to gameList and entries of the "use" array go to yyongList. As a MyHttpAbst
 * subclass it supplies the request URL and a parameter object built only by
 * Util.getStatisticalData, and setData takes the parsed reply. setData stores the reply and its
 * "msg" in the inherited relust and errMsg. It fills the lists only when the inherited erroCode is
 * still 0 and StringUtils.JSONOK_Code accepts the reply.
 */
package com.brivotra.games.info;

import com.Tools.UtilTool.Util;
import com.brivotra.games.entity.GameFenLeiBean;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用分类 类
 *
 */
public class GameFenlei_Abst extends MyHttpAbst {
    /**
     * Filled from the reply's "game" array. setData appends and never clears it, so a second reply
     * on the same object adds to the first.
     */
    private List<GameFenLeiBean> gameList = new ArrayList<GameFenLeiBean>();
    private List<GameFenLeiBean> yyongList = new ArrayList<GameFenLeiBean>();

    @Override
    public String getUrl() {
        return "http://api.gamecenter.example/api_index/index/device/android/version/2.0/mod/app/act/GetAppCategoryList";
    }

    @Override
    public JSONObject getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The helper's result replaces the empty object; if it throws, the empty object is
            // sent as is.
            jsonObject = Util.getStatisticalData(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void setData(JSONObject jsonObject) {
        // 错误信息
        relust = jsonObject;
        if (jsonObject != null) {
            try {
                // getString throws when "msg" is absent. The exception is only logged, so parsing
                // goes on with errMsg unchanged.
                errMsg = jsonObject.getString("msg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Parsing runs only if erroCode is still 0 on entry. A failed JSONOK_Code check marks
            // it 1 and leaves both lists untouched.
            if (erroCode == 0) {
                if (!StringUtils.JSONOK_Code(jsonObject)) {
                    erroCode = 1;
                } else {
                    erroCode = 0;
                    // One try covers both arrays, so a bad "game" entry also skips the whole "use"
                    // array; entries already added stay in their lists.
                    try {
                        // 游戏
                        JSONArray result = jsonObject.optJSONArray("game");
                        if (result != null && result.length() > 0) {
                            for (int i = 0; i < result.length(); i++) {
                                GameFenLeiBean ibean = gson
                                        .fromJson(result.getJSONObject(i)
                                                        .toString(),
                                                GameFenLeiBean.class);
                                gameList.add(ibean);
                            }

                        }
                        // 应用
                        JSONArray ggResult = jsonObject.optJSONArray("use");
                        if (ggResult != null && ggResult.length() > 0) {
                            for (int i = 0; i < ggResult.length(); i++) {
                                GameFenLeiBean ibean = gson
                                        .fromJson(
                                                ggResult.getJSONObject(i)
                                                        .toString(),
                                                GameFenLeiBean.class);
                                yyongList.add(ibean);
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public List<GameFenLeiBean> getGameList() {
        return gameList;
    }

    public void setGameList(List<GameFenLeiBean> gameList) {
        this.gameList = gameList;
    }

    public List<GameFenLeiBean> getYyongList() {
        return yyongList;
    }

    public void setYyongList(List<GameFenLeiBean> yyongList) {
        this.yyongList = yyongList;
    }

}
