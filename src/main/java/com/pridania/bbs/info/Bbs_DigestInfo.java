/*
 * Requests one page of a forum's digest thread list (filter "digest", digest "1") and turns the
 * reply into Bbs_bean_theme objects. requestUrl and requestParams describe the call, and
 * responseData parses the JSON reply into the raw text, error code, message, paging fields and
 * theme list. setRequestResult stores myCode, which responseData reads only when the reply's
 * errcode is not an accepted one, so it has to be called before responseData to affect the result.
 * The theme list lives across calls and is cleared only when the requested page is 1.
 */
package com.pridania.bbs.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.pridania.bbs.bean.Bbs_bean_theme;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bbs_DigestInfo implements Info {
    /**
     * Set by setRequestResult; when the reply code is not accepted, "1" maps errcode to -2, "2" to
     * -3 and anything else to -1.
     */
    public String myCode = "0";
    /**
     * Stays -1 until a reply is parsed; afterwards it holds the server code for 0, -550, 400 or
     * 300, or a value from -1 to -3 taken from myCode.
     */
    public int errcode = -1;
    public String errmsg;
    /**
     * Page number echoed back by the server, kept apart from the requested page field.
     */
    public int pag;
    public int pagecount;
    private String responseString;
    private int fid, page;
    private int digest;
    private String filter;

    /**
     * The theme list created here is the one every later responseData call clears or appends to.
     */
    public Bbs_DigestInfo(int page, int fid, String bbs_password) {
        this.page = page;
        this.fid = fid;
        Bbs_array_theme = new ArrayList<Bbs_bean_theme>();
        this.bbs_password=bbs_password;
    }

    private String bbs_password;
    private ArrayList<Bbs_bean_theme> Bbs_array_theme;

    @Override

    public String requestUrl() {

        return ConstString.login_bbs_register_Ip + "forumdisplay&we=1";
    }

    @Override
    public JSONObject requestParams() {
        JSONObject json = new JSONObject();
        try {
            // auth is sent only when a user item with a non-null auth exists, so anonymous
            // requests leave the key out.
            if (AppApplication.getUserItem()!=null&&AppApplication.getUserItem().getAuth()!=null){
                json.put("auth", AppApplication.getUserItem().getAuth());
            }
            json.put("fid", fid);
            json.put("page", page);
            json.put("filter", "digest");
            json.put("digest", "1");
            json.put("pw", bbs_password);
            // The object returned by Util.getStatisticalData replaces json, so whatever it adds is
            // sent as well.
            json= Util.getStatisticalData(json);
        } catch (Exception e) {
            // On any failure the trace is printed and the partly filled object is still returned.
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void responseData(JSONObject jsonObject) {
        responseString = jsonObject.toString();
        try {
            int code=jsonObject.getInt("errcode");
            try {
                // errmsg is optional here; a missing key only prints the trace and parsing goes
                // on.
                errmsg= jsonObject.getString("errmsg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // All four codes count as a handled reply and get paging fields, but threads are
            // parsed only for 0. Example: errcode 400 sets errcode to 400, pag and pagecount, and
            // leaves the list as it was.
            if(code==0||-550==code||400==code||300==code){
                errcode=code;
                // page and pagecount are required; a missing one jumps to the outer catch with
                // errcode already set.
                setPag(jsonObject.getInt("page"));
                XYLog.i("post",jsonObject.getInt("page")+"feng"+jsonObject.getInt("pagecount"));
                setPagecount(jsonObject.getInt("pagecount"));
                if(errcode==0){
                    // Page 1 starts a fresh list, while later pages append. Example: page 1 with
                    // 20 threads leaves 20 entries, and a page 2 reply with 20 more makes 40.
                    if (page == 1) {
                        Bbs_array_theme.clear();
                    }
                    JSONArray subtheme = jsonObject.getJSONArray("threadlist");
                    // Each thread field is read with getInt or getString, so a missing key stops
                    // the loop at that thread, and the threads added before it stay in the list.
                    for (int i = 0; i < subtheme.length(); i++) {
                        com.pridania.bbs.bean.Bbs_bean_theme th = new com.pridania.bbs.bean.Bbs_bean_theme();
                        th.setTid(subtheme.getJSONObject(i).getInt("tid"));
                        th.setDisplayorder(subtheme.getJSONObject(i).getInt("displayorder"));
                        th.setShowcommendicon(subtheme.getJSONObject(i).getInt("showcommendicon"));
                        th.setSubject(subtheme.getJSONObject(i).getString("subject"));
                        th.setDateline(subtheme.getJSONObject(i).getString("dateline"));
                        th.setTypehtml(subtheme.getJSONObject(i).getString("typehtml"));
                        th.setAuthor(subtheme.getJSONObject(i).getString("avatar"));
                        th.setReplies(subtheme.getJSONObject(i).getString("replies"));
                        th.setFid(subtheme.getJSONObject(i).getInt("fid"));
                        th.setAvatar(subtheme.getJSONObject(i).getString("avatar"));
                        th.setAuthor(subtheme.getJSONObject(i).getString("author"));
                        th.setViews(subtheme.getJSONObject(i).getString("views"));
                        th.setHasimageattachment(subtheme.getJSONObject(i).getInt("hasimageattachment"));
                        th.setHaslock(subtheme.getJSONObject(i).getInt("haslock"));
                        //高亮
                        JSONObject color=subtheme.getJSONObject(i).optJSONObject("highlight");
                        // highlight is optional; a present, non-empty color array is turned into
                        // the theme's color by StringUtils.toHexEncoding.
                        if(color!=null&&!"".equals(color)){
                            JSONArray secolor=color.optJSONArray("color");
                            if(secolor!=null&&secolor.length()>0){
                                th.setColor(StringUtils.toHexEncoding(secolor));
                            }
                        }

                        Bbs_array_theme.add(th);
                    }
                }
            }else{
                // Unaccepted codes do not keep the server's value; errcode is derived from myCode
                // instead.
                if("1".equals(myCode)){
                    errcode=-2;
                }else if("2".equals(myCode)){
                    errcode=-3;
                }else{
                    errcode=-1;
                }

            }
        } catch (JSONException e) {
            // A parse failure is only printed, and fields set before it keep their new values.
            e.printStackTrace();
        }
    }

    @Override
    public String requestResult() {

        return responseString;
    }

    @Override
    public String getMessage() {

        // Returns null; the server message is exposed through errmsg.
        return null;
    }

    @Override
    public void getFromDb(JSONArray jsonArray) {

    }

    @Override
    public void setRequestResult(String myCode) {
        this.myCode=myCode;
    }

    public String getResponseString() {
        return responseString;
    }

    public void setResponseString(String responseString) {
        this.responseString = responseString;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public int getDigest() {
        return digest;
    }

    public void setDigest(int digest) {
        this.digest = digest;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPag() {
        return pag;
    }

    public void setPag(int pag) {
        this.pag = pag;
    }

    public int getPagecount() {
        return pagecount;
    }

    public void setPagecount(int pagecount) {
        this.pagecount = pagecount;
    }

    public ArrayList<Bbs_bean_theme> getBbs_array_theme() {
        return Bbs_array_theme;
    }

    public void setBbs_array_theme(ArrayList<Bbs_bean_theme> bbs_array_theme) {
        Bbs_array_theme = bbs_array_theme;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }
}
