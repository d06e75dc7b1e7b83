/*
 * Requests the advert list for one position from the getAdvertList endpoint and turns the reply
 * into the models the home screen reads. A caller sets positionId and any optional filters (fid,
 * tid, device name and version, latlng); getUrl and getParams describe the request, and setData
 * takes the parsed reply. setData fills the notice id and title, up to eight hot-life entries, the
 * banner entries, a wrapped carousel list and one side advert. setData appends to gglist,
 * hotlifemods and banner4 rather than replacing them, and setCheck is the only method here that
 * empties gglist before a reload.
 */
package com.brivotra.activity.index.info;

import android.text.TextUtils;

import com.Tools.UtilTool.Util;
import com.pridaLio.Api_android;
import com.pridaLio.ConstString;
import com.pridaLio.XYLog;
import com.pridania.bbs.bean.AvertBean;
import com.pridania.bbs.bean.Mods;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Index_Abst extends MyHttpAbst
{
    /**
     * Holds the entry from advert_index; when that array has several entries only the last one
     * survives, because each loop pass overwrites this field.
     */
    private AvertBean rightAver;
    /**
     * Carousel list: after a successful parse it holds the result entries with the last one copied
     * to the front and the first copied to the end, so n entries become n + 2.
     */
    public List<AvertBean> gglist = new ArrayList<>();
    /**
     * First and last entries of the latest result array, kept so the carousel ends can be wrapped;
     * they keep their older values when a reply has no result entries.
     */
    private AvertBean firstBean, lastBean;
    /**
     * Filled from the notice object's tid in the reply, unlike tid below, which is only sent as a
     * request parameter.
     */
    private String id;
    private String title;
    /**
     * Optional request filters: getParams adds tid, fid and the device fields only when they are
     * non-empty strings.
     */
    private String tid;
    private String fid;
    private String device_version, device_name, latlng;
    /**
     * Hot-life entries from the reply, capped at eight per parse; no method in this class clears
     * this list, so a second parse adds to it.
     */
    private List<Mods> hotlifemods = new ArrayList<>();
    /**
     * Raw activity_num value; optString yields an empty string when the key is missing.
     */
    private String activity_num;
    private List<Mods> banner4 = new ArrayList<>();    //banner轮播图
    /**
     * Sent as positionid with every request; it stays 0 until setPositionId is called.
     */
    private int positionId;

    @Override public String getUrl()
    {
        return ConstString.CommonIP + "getAdvertList";
    }

    @Override public JSONObject getParams()
    {
        // Five fields go into every request and the optional ones follow only when set. The object
        // then passes through Util.getStatisticalData, whose return value replaces the local
        // reference. A JSONException stops the filling, and the partly filled object is returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("access_token", Api_android.access_token);
            jsonObject.put("positionid", positionId);
            jsonObject.put("platform", "android");
            jsonObject.put("mac_address", Util.getMacAddress());
            jsonObject.put("uniqueid", Util.getIMEI());
            if (!TextUtils.isEmpty(fid)) {
                jsonObject.put("fid", fid);
            }
            if (!TextUtils.isEmpty(tid)) {
                jsonObject.put("tid", tid);
            }
            if (!TextUtils.isEmpty(device_name)) {
                jsonObject.put("device_name", device_name);
            }
            if (!TextUtils.isEmpty(device_version)) {
                jsonObject.put("device_version", device_version);
            }
            if (!TextUtils.isEmpty(latlng)) {
                jsonObject.put("latlng", latlng);
            }
            jsonObject = Util.getStatisticalData(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Empties the carousel before a reload. When StringUtils.isList reports true, the list is
     * first replaced by a new one, so any caller still holding the old list keeps its entries; in
     * the other case the shared list itself is cleared.
     */
    public void setCheck()
    {
        if (StringUtils.isList(gglist)) {
            gglist = new ArrayList<>();
        }
        gglist.clear();

    }

    @Override public void setData(JSONObject jsonObject)
    {
        // Keeps the raw reply in the inherited relust field before any check, so it is available
        // even when parsing fails.
        relust = jsonObject;
        if (jsonObject != null) {
            try {
                // The message comes from msg, while the other request classes here read errmsg; a
                // missing key is only logged.
                errMsg = jsonObject.getString("msg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Parsing runs only when the inherited erroCode is still 0 on entry;
            // StringUtils.JSONOK_Code then decides between success (0) and failure (1).
            if (erroCode == 0) {
                if (!StringUtils.JSONOK_Code(jsonObject)) {
                    erroCode = 1;
                } else {
                    erroCode = 0;
                    try {
                        if (jsonObject.has("notice")) {
                            JSONObject object_notice = jsonObject.optJSONObject("notice");
                            // id takes the notice's tid and title takes its title; optString gives
                            // empty strings for missing keys.
                            id = object_notice.optString("tid");
                            title = object_notice.optString("title");
                        }

                        if (jsonObject.has("hotlifemods")) {
                            JSONArray object_mods = jsonObject.getJSONArray("hotlifemods");
                            // Only the first eight entries are kept: at index 8 the loop logs and
                            // breaks, so a reply with 10 entries yields 8.
                            for (int i = 0; i < object_mods.length(); i++) {
                                //控制Focus  cat 长度
                                if (i == 8) {
                                    XYLog.e("FOCUS ERROR", "FOCUS CAT 数量超出8个");
                                    break;
                                }
                                Mods mods = new Mods();
                                // getString makes code, name, icon, data and requiredlogin
                                // required; a missing key throws JSONException, which the outer
                                // catch takes, ending the whole parse at that point.
                                mods.setCode(object_mods.optJSONObject(i).getString("code"));
                                mods.setName(object_mods.optJSONObject(i).getString("name"));
                                mods.setIcon(object_mods.optJSONObject(i).getString("icon"));
                                mods.setData(object_mods.optJSONObject(i).getString("data"));
                                mods.setRequiredlogin(object_mods.optJSONObject(i).getString("requiredlogin"));
                                hotlifemods.add(mods);
                            }
                        }

                        if (jsonObject.has("bannermods")) {
                            JSONArray array = jsonObject.getJSONArray("bannermods");
                            for (int i = 0; i < array.length(); i++) {
                                Mods mods = new Mods();
                                mods.setCode(array.optJSONObject(i).getString("code"));
                                mods.setTitle(array.optJSONObject(i).getString("title"));
                                mods.setDescription(array.optJSONObject(i).getString("description"));
                                mods.setIcon(array.optJSONObject(i).getString("icon"));
                                mods.setData(array.optJSONObject(i).getString("data"));
                                // Unlike the other banner fields, requiredlogin is read with
                                // optString, so it may be absent (empty string) without ending the
                                // parse.
                                mods.setRequiredlogin(array.optJSONObject(i).optString("requiredlogin"));
                                banner4.add(mods);
                            }
                        }

                        activity_num = jsonObject.optString("activity_num");
                        JSONArray ggResult = jsonObject.optJSONArray("result");
                        // The wrapping below only happens when the result array has entries, so an
                        // empty or missing result leaves gglist as it was.
                        if (ggResult != null && ggResult.length() > 0) {
                            for (int i = 0; i < ggResult.length(); i++) {
                                AvertBean avertBean = new AvertBean();
                                avertBean.setImage(ggResult.getJSONObject(i).optString("image"));
                                avertBean.setAd_id(ggResult.getJSONObject(i).optInt("ad_id"));
                                avertBean.setAd_name(ggResult.getJSONObject(i).optString("ad_name"));
                                avertBean.setSource("");
                                avertBean.setTypename(ggResult.getJSONObject(i).optString("typename"));
                                avertBean.setTypedata(ggResult.getJSONObject(i).optString("typedata"));
                                avertBean.setTitle(ggResult.getJSONObject(i).optString("title"));
                                gglist.add(avertBean);
                                // With a single entry both checks match at i == 0, so firstBean
                                // and lastBean are the same object.
                                if (i == 0) {
                                    firstBean = avertBean;
                                }
                                if (i == ggResult.length() - 1) {
                                    lastBean = avertBean;
                                }
                            }
                            // wrap the carousel: last item in front, first item at the end
                            gglist.add(0, lastBean);
                            // For results A, B, C the list becomes C, A, B, C, A. Index 0 is
                            // inserted first, so gglist.size() already counts it when the first
                            // item is appended at the end.
                            gglist.add(gglist.size(), firstBean);
                        }

                        // This has its own try block, so a missing or malformed advert_index only
                        // loses the side advert and keeps the data parsed above.
                        try {
                            JSONArray rightary = jsonObject.getJSONArray("advert_index");
                            for (int i = 0; i < rightary.length(); i++) {
                                rightAver = new AvertBean();
                                rightAver.setImage(rightary.getJSONObject(i).optString("image"));
                                rightAver.setAd_id(rightary.getJSONObject(i).optInt("ad_id"));
                                rightAver.setAd_name(rightary.getJSONObject(i).optString("ad_name"));
                                rightAver.setSource("");
                                rightAver.setTypename(rightary.getJSONObject(i).optString("typename"));
                                rightAver.setTypedata(rightary.getJSONObject(i).optString("typedata"));
                                rightAver.setTitle(rightary.getJSONObject(i).optString("title"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public List<AvertBean> getGglist()
    {
        return gglist;
    }

    /**
     * Replaces the list object; later calls to setData append to whatever list is set here.
     */
    public void setGglist(List<AvertBean> gglist)
    {
        this.gglist = gglist;
    }

    public AvertBean getFirstBean()
    {
        return firstBean;
    }

    public void setFirstBean(AvertBean firstBean)
    {
        this.firstBean = firstBean;
    }

    public AvertBean getLastBean()
    {
        return lastBean;
    }

    public void setLastBean(AvertBean lastBean)
    {
        this.lastBean = lastBean;
    }

    public String getTid()
    {
        return tid;
    }

    public void setTid(String tid)
    {
        this.tid = tid;
    }

    public String getFid()
    {
        return fid;
    }

    public void setFid(String fid)
    {
        this.fid = fid;
    }

    public List<Mods> getHotlifemods()
    {
        return hotlifemods;
    }

    public void setHotlifemods(List<Mods> hotlifemods)
    {
        this.hotlifemods = hotlifemods;
    }

    public AvertBean getRightAver()
    {
        return rightAver;
    }

    public void setRightAver(AvertBean rightAver)
    {
        this.rightAver = rightAver;
    }

    public String getDevice_version()
    {
        return device_version;
    }

    public void setDevice_version(String device_version)
    {
        this.device_version = device_version;
    }

    public String getDevice_name()
    {
        return device_name;
    }

    public void setDevice_name(String device_name)
    {
        this.device_name = device_name;
    }

    public String getLatlng()
    {
        return latlng;
    }

    public void setLatlng(String latlng)
    {
        this.latlng = latlng;
    }

    public int getPositionId()
    {
        return positionId;
    }

    public void setPositionId(int positionId)
    {
        this.positionId = positionId;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getActivity_num()
    {
        return activity_num;
    }

    public void setActivity_num(String activity_num)
    {
        this.activity_num = activity_num;
    }

    public List<Mods> getBanner4()
    {
        return banner4;
    }

    public void setBanner4(List<Mods> banner4)
    {
        this.banner4 = banner4;
    }
}
