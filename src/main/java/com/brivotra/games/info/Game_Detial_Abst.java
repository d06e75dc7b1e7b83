/*
 * Fetches the details of one app, identified by pid, and copies them into gameBean. setData reads
 * the "result" object, builds the download link with device values in place of its placeholders,
 * and fills imageList from the "screenshots" array. Only then does it set each field of gameBean.
 * pid must be set before getParams runs. All steps sit in one try, so a missing result, url or
 * screenshots key leaves gameBean with the values it had before.
 */
package com.brivotra.games.info;

import com.Tools.UtilTool.Util;
import com.brivotra.games.entity.GameDetialBean;
import com.brivotra.games.entity.Game_Detial_Img_Bean;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.melmevio.find_mode.entity.FindCommonBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用详情 类
 *
 */
public class Game_Detial_Abst extends MyHttpAbst {

    /**
     * Screenshot list, rebuilt on each successful parse and then handed to gameBean.
     */
    private ArrayList<Game_Detial_Img_Bean> imageList = new ArrayList<Game_Detial_Img_Bean>();

    private List<FindCommonBean> listBean = new ArrayList<FindCommonBean>();
    // 当前游戏应用的id
    public String pid;
    /**
     * One bean reused across replies; each successful parse overwrites its fields.
     */
    public GameDetialBean gameBean = new GameDetialBean();


    public Game_Detial_Abst() {
        super();
    }

    @Override
    public String getUrl() {
        return "http://api.gamecenter.example/api_index/index/device/android/version/2.0/mod/app/act/GetAppInfo";
    }

    @Override
    public JSONObject getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pid", pid);
            jsonObject = Util.getStatisticalData(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Leaves imageList empty: a new list when StringUtils.isList reports true, otherwise the
     * current list is cleared.
     */
    public void setCheck() {
        if (StringUtils.isList(imageList)) {
            imageList = new ArrayList<Game_Detial_Img_Bean>();
        } else {
            imageList.clear();
        }
    }

    @Override
    public void setData(JSONObject jsonObject) {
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
                    // Everything below shares one try, so the setters run only once result, url
                    // and screenshots have all been read.
                    try {
                        // result 详情
                        JSONObject jsonObject2 = (JSONObject) jsonObject
                                .get("result");
                        // getString throws when url is absent, which skips the whole detail parse.
                        String downloadUrl = jsonObject2.getString("url");
                        // The placeholders in the link are swapped for device values from Util
                        // before it is stored as the bean's url.
                        downloadUrl = downloadUrl
                                .replace("mocuzuniqueid", Util.getIMEI());
                        downloadUrl = downloadUrl.replace("mocuzmac",
                                Util.getMacAddress());

                        // screenshots 截图
                        JSONArray jsonArray = jsonObject2
                                .getJSONArray("screenshots");
                        // getJSONArray throws rather than returning null when screenshots is
                        // missing, so reaching here means the array exists. The list is emptied so
                        // a repeat parse does not append to the previous screenshots.
                        imageList.clear();
                        if (jsonArray != null && jsonArray.length() > 0) {

                            for (int i = 0; i < jsonArray.length(); i++) {
                                Game_Detial_Img_Bean ibean = gson
                                        .fromJson(
                                                jsonArray.getJSONObject(i)
                                                        .toString(),
                                                Game_Detial_Img_Bean.class);
                                imageList.add(ibean);
                            }
                        }
                        // Fields are read with StringUtils.StringGetValue and "" as its last
                        // argument. The only key that differs from its setter name is
                        // package_name, read into setPackageName.
                        gameBean.setPid(StringUtils
                                .StringGetValue("pid", jsonObject2, ""));
                        gameBean.setName(StringUtils
                                .StringGetValue("name", jsonObject2, ""));
                        gameBean.setIcon(StringUtils
                                .StringGetValue("icon", jsonObject2, ""));
                        gameBean.setSize(StringUtils
                                .StringGetValue("size", jsonObject2, ""));
                        // Uses the patched link, not the raw url value.
                        gameBean.setUrl(downloadUrl);
                        gameBean.setShare_url(StringUtils.StringGetValue(
                                "share_url", jsonObject2, ""));
                        gameBean.setPrice(StringUtils.StringGetValue("price",
                                jsonObject2, ""));
                        gameBean.setPrice_format(StringUtils.StringGetValue(
                                "price_format", jsonObject2, ""));
                        gameBean.setSupport(StringUtils.StringGetValue(
                                "support", jsonObject2, ""));
                        gameBean.setDescription(StringUtils.StringGetValue(
                                "description", jsonObject2, ""));
                        gameBean.setScreenshots(imageList);
                        gameBean.setIs_network(StringUtils.StringGetValue(
                                "is_network", jsonObject2, ""));
                        gameBean.setAdflag(StringUtils.StringGetValue("adflag",
                                jsonObject2, ""));
                        gameBean.setIsChineseSupport(StringUtils
                                .StringGetValue("isChineseSupport",
                                        jsonObject2, ""));
                        gameBean.setCommentnum(StringUtils.StringGetValue(
                                "commentnum", jsonObject2, ""));
                        gameBean.setPackageName(StringUtils.StringGetValue(
                                "package_name", jsonObject2, ""));
                        gameBean.setDownload_count(StringUtils.StringGetValue(
                                "download_count", jsonObject2, ""));
                    } catch (Exception e) {
                        // An exception here is only logged and erroCode stays 0. Callers therefore
                        // see success with gameBean unchanged or, if a screenshot failed to parse,
                        // with imageList holding only the entries read so far.
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    public ArrayList<Game_Detial_Img_Bean> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<Game_Detial_Img_Bean> imageList) {
        this.imageList = imageList;
    }



    public List<FindCommonBean> getListBean() {
        return listBean;
    }

    public void setListBean(List<FindCommonBean> listBean) {
        this.listBean = listBean;
    }

}
