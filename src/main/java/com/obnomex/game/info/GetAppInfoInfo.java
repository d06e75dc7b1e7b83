/*
 * Fetches one app's details from GetAppInfo and stores them both as separate fields and as an
 * AppDetailsItem. The caller sets pid, sends requestParams, and passes the reply to responseData.
 * On code "0" it reads the "result" object key by key, puts device values into the download URL,
 * collects screenshots and Gson-mapped comments, then builds appDetailsItem from the fields it
 * just read. Any other code only sets msg. The getters read those fields afterwards, and clearData
 * releases the lists and gson.
 */
package com.obnomex.game.info;

import com.Tools.UtilTool.Util;
import com.google.gson.Gson;
import com.pridaLio.Api_android;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.obnomex.game.item.AppDetailsItem;
import com.obnomex.game.item.GameCommentItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取app基本信息
 */
public class GetAppInfoInfo implements Info {
    /**
     * Built only after every required key has been read, so it stays null until the first complete
     * success and keeps the older object when a later reply fails.
     */
    private AppDetailsItem appDetailsItem;
    /**
     * Serves as both the request parameter and a value read back from the reply, so a successful
     * parse overwrites what setPid gave.
     */
    private String pid;//app代码
    private String name;//app名称
    private String icon;//app图标
    private String url;//app下载链接
    private ArrayList<String> imageList = new ArrayList<String>();//app截图
    private String size;//app大小
    private String price;//app价格
    private String price_format;//app价格类型
    private String support;//支持的版本
    private String description;//app简介
    private String commentnum;//app评论数
    private ArrayList<GameCommentItem> commentsList = new ArrayList<GameCommentItem>();//app评论列表
    private String share_url;//分享链接
    private String iapflag;//是否有内购
    private String adflag;//是否包含广告
    private String isGameCenterEnabled;//是否包含game_center
    private String isChineseSupport;//是否包含中文

    //成功或失败的返回码
    private String code;
    /**
     * Assigned only on failure, so it may still hold an older message after a success.
     */
    private String msg;

    //使用Gson解析
    private Gson gson = new Gson();
    /**
     * 应用包名
     */
    private String packageName;

    public String getPackageName() {
        return packageName;
    }

    /**
     * The next successful reply overwrites this with its "package_name" value.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 请求地址
     */
    @Override
    public String requestUrl() {
        return ConstString.AppIP + "GetAppInfo";
    }

    /**
     * 请求参数
     *
     * @return json
     */
    @Override
    public JSONObject requestParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("access_token", Api_android.access_token);
            object.put("pid", pid);
            object.put("uniqueid", Util.getIMEI());
            object.put("mac_address", Util.getMacAddress());
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return object;
    }

    /**
     * 解析请求结果
     *
     * @param response 返回的数据
     */
    @Override
    public void responseData(JSONObject response) {
        try {

            /**
             * 成功时返回码为0，失败则为错误代码
             */
            code = response.getString("code");
            if ("0".equals(code)) {
                JSONObject resultObject = (JSONObject) response.get("result");

                // Each getString below throws on a missing key and jumps to the catch. For
                // example, a reply without "size" still updates pid, name, icon, url, share_url
                // and imageList, but appDetailsItem is not rebuilt.
                pid = resultObject.getString("pid");

                name = resultObject.getString("name");

                icon = resultObject.getString("icon");

                url = resultObject.getString("url");
                // Replaces the "mocuzuniqueid" and "mocuzmac" tokens with the values from
                // Util.getIMEI and Util.getMacAddress.
                url = url.replace("mocuzuniqueid", Util.getIMEI());
                url = url.replace("mocuzmac", Util.getMacAddress());

                // Unlike the getString calls around it, optString gives an empty string instead of
                // failing when the key is absent.
                share_url = resultObject.optString("share_url");

                JSONArray jsonArray = resultObject.getJSONArray("screenshots");
                // Cleared only after the screenshots array has been found, so a missing
                // "screenshots" keeps the previous images.
                imageList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    String image = jsonArray.getString(i);
                    imageList.add(image);
                }

                size = resultObject.getString("size");
                price = resultObject.getString("price");
                price_format = resultObject.getString("price_format");
                support = resultObject.getString("support");
                description = resultObject.getString("description");
                JSONArray commentsObject = resultObject.getJSONArray("commentlist");
                commentsList.clear();
                for (int i = 0; i < commentsObject.length(); i++) {
                    // Each comment object is re-serialized to text and mapped by Gson onto
                    // GameCommentItem.
                    GameCommentItem gameCommentItem = gson.fromJson(commentsObject.getJSONObject(i).toString(), GameCommentItem.class);
                    commentsList.add(gameCommentItem);
                }

                // The flags stay as the raw strings from the reply; nothing here converts them to
                // booleans.
                iapflag = resultObject.getString("iapflag");

                adflag = resultObject.getString("adflag");

                isGameCenterEnabled = resultObject.getString("isGameCenterEnabled");

                isChineseSupport = resultObject.getString("isChineseSupport");

                commentnum = resultObject.getString("commentnum");

                packageName = resultObject.getString("package_name");

                // A new item is built for each successful reply; setScreenshots and setCommentlist
                // receive this object's own imageList and commentsList references, which the next
                // reply clears and refills.
                appDetailsItem = new AppDetailsItem();
                appDetailsItem.setPid(pid);
                appDetailsItem.setName(name);
                appDetailsItem.setIcon(icon);
                appDetailsItem.setSize(size);
                appDetailsItem.setUrl(url);
                appDetailsItem.setShare_url(share_url);
                appDetailsItem.setPrice(price);
                appDetailsItem.setPrice_format(price_format);
                appDetailsItem.setSupport(support);
                appDetailsItem.setDescription(description);
                appDetailsItem.setCommentlist(commentsList);
                appDetailsItem.setScreenshots(imageList);

                appDetailsItem.setIapflag(iapflag);
                appDetailsItem.setAdflag(adflag);
                appDetailsItem.setIsGameCenterEnabled(isGameCenterEnabled);
                appDetailsItem.setIsChineseSupport(isChineseSupport);
                appDetailsItem.setCommentnum(commentnum);
                appDetailsItem.setPackageName(packageName);
            } else {
                msg = response.getString("msg");
            }


        } catch (JSONException e) {
            // Logs the pid held at the moment of failure: the requested one if the failure came
            // before "pid" was read, otherwise the one from the reply.
            XYLog.e("GetAppInfoInfo", "GetAppInfoInfo error by " + pid);
            e.printStackTrace();
        }
    }

    public AppDetailsItem getAppDetailsItem() {
        return appDetailsItem;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public String getSize() {
        return size;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_format() {
        return price_format;
    }

    public String getSupport() {
        return support;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<GameCommentItem> getCommentsList() {
        return commentsList;
    }

    public String getIapflag() {
        return iapflag;
    }

    public String getAdflag() {
        return adflag;
    }

    public String getIsGameCenterEnabled() {
        return isGameCenterEnabled;
    }

    public String getIsChineseSupport() {
        return isChineseSupport;
    }

    public String getCommentnum() {
        return commentnum;
    }

    /**
     * 返回请求结果
     *
     * @return code码
     */
    @Override
    public String requestResult() {
        return code;
    }

    /**
     * 返回消息
     *
     * @return 消息
     */
    @Override
    public String getMessage() {
        return msg;
    }

    /**
     * 未使用
     *
     * @param response 缓存信息
     */
    @Override
    public void getFromDb(JSONArray response) {

    }

    /**
     * Ignored; requestResult reports the code from the last reply.
     */
    @Override
    public void setRequestResult(String str) {

    }

    /**
     * 清理数据
     */
    public void clearData() {
        // After this, getImageList and getCommentsList return null and responseData must not run
        // again, since it uses gson and both lists.
        if (gson!=null){
            gson=null;
        }
        if (imageList!=null){
            imageList.clear();
            imageList=null;
        }
        if (commentsList!=null){
            commentsList.clear();
            commentsList=null;
        }
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
