/*
 * Fetches the forum index and builds two index-aligned lists, groups and their child forums, plus
 * ChannelItem entries for index forums whose fid is not among the user's stored channels. The
 * constructor loads the stored channels from the local database, so it must run before
 * responseData compares fids. responseData makes group 0 a synthetic section holding the my-focus
 * forums followed by the recommended forums, then adds one group per category with that category's
 * forums. myfocusNum and recommendNum record how many of group 0's children came from each array.
 */
package com.pridania.bbs.info;

import com.Tools.UtilTool.Util;
import com.talletra.ChannelManage;
import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.pridania.bbs.bean.Bbs_bean_index;
import com.pridania.bbs.bean.Bbs_bean_index_children;
import com.pridania.bean.ChannelItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bbs_index_Info implements Info {
    String responseString;
    /**
     * Index forums not already among the user's channels, each with a running order id.
     */
    private ArrayList<ChannelItem> channelItems = new ArrayList<ChannelItem>();
    private int recommendNum;
    private int myfocusNum;
    /**
     * Offsets order ids so that numbering continues across categories, and skipped forums still
     * use up a number. Example: 3 forums in the first category and 2 in the second give order ids
     * 0–2, then 3–4.
     */
    private int lastNum = 0;// 用来记录已处理的所有论坛数量
    //版块列表
    private ArrayList<Bbs_bean_index> bbs_bean_index_arraylist = new ArrayList<Bbs_bean_index>();
    /**
     * Entry i holds the children of group i in bbs_bean_index_arraylist; responseData replaces
     * this list on each call, but not the group list.
     */
    private ArrayList<List<Bbs_bean_index_children>> bbs_bean_index_arraylist_children = new ArrayList<List<Bbs_bean_index_children>>();
    private ArrayList<ChannelItem> userChannelList=new ArrayList<ChannelItem>();

    public Bbs_index_Info() {
        // A null result from the channel manager is swapped for an empty list, so no index forum
        // matches and every one becomes a ChannelItem.
        userChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(AppApplication.getSQLHelper()).getUserChannel();
        if (userChannelList==null) {
            userChannelList = new ArrayList<ChannelItem>();
        }
    }

    public ArrayList<Bbs_bean_index> getBbs_bean_index_arraylist() {
        return bbs_bean_index_arraylist;
    }

    public void setBbs_bean_index_arraylist(
            ArrayList<Bbs_bean_index> bbs_bean_index_arraylist) {
        this.bbs_bean_index_arraylist = bbs_bean_index_arraylist;
    }

    public ArrayList<List<Bbs_bean_index_children>> getBbs_bean_index_arraylist_children() {
        return bbs_bean_index_arraylist_children;
    }

    public void setBbs_bean_index_arraylist_children(
            ArrayList<List<Bbs_bean_index_children>> bbs_bean_index_arraylist_children) {
        this.bbs_bean_index_arraylist_children = bbs_bean_index_arraylist_children;
    }

    @Override

    public String requestUrl() {

        return ConstString.login_bbs_register_Ip + "index";
    }

    @Override
    public JSONObject requestParams() {
        JSONObject objc = new JSONObject();
        // auth is added only when a logged-in user item has one.
        if (AppApplication.getUserItem()!=null&&AppApplication.getUserItem().getAuth()!=null){
            try {
                objc.put("auth", AppApplication.getUserItem().getAuth());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The object returned by Util.getStatisticalData replaces objc, so whatever it adds is
        // sent too.
        objc= Util.getStatisticalData(objc);
        XYLog.i("url", objc.toString());
        return objc;
    }

    @Override
    public void responseData(JSONObject jsonObject) {
        responseString = jsonObject.toString();
        try {
            int code=jsonObject.getInt("errcode");
            // The children list is emptied before the code check, so an error reply also leaves it
            // empty.
            bbs_bean_index_arraylist_children= new ArrayList<List<Bbs_bean_index_children>>();
            if(code==0){
                //添加我的关注然后推荐
                Bbs_bean_index bean_index_recommend = new Bbs_bean_index();
                // fid 1234 and this fixed name label the synthetic first group, whose children
                // come from both myfocus and recommend.
                bean_index_recommend.setFid(1234);
                bean_index_recommend.setName("推荐板块");
                bbs_bean_index_arraylist.add(bean_index_recommend);
                JSONArray bbs_index_array_myfocus = jsonObject.getJSONArray("myfocus");
                ArrayList<Bbs_bean_index_children> bbs_children_myfocus = new ArrayList<Bbs_bean_index_children>();
                for (int x = 0; x <bbs_index_array_myfocus.length(); x++) {
                    // Gson maps each entry on its own; a failed entry is printed and skipped while
                    // the loop goes on.
                    try {
                        Bbs_bean_index_children b_c_myfocus=new Bbs_bean_index_children();
                        Gson gson_myfocus=new Gson();
                        b_c_myfocus=gson_myfocus.fromJson(bbs_index_array_myfocus.getJSONObject(x).toString(),Bbs_bean_index_children.class);
                        bbs_children_myfocus.add(b_c_myfocus);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The count is the array length, so it also includes entries Gson failed to map.
                // Example: 3 focus and 5 recommended forums give myfocusNum 3, recommendNum 5 and
                // 8 children in group 0, with the focus forums first.
                myfocusNum=bbs_index_array_myfocus.length();

                JSONArray bbs_index_array_recommend = jsonObject.getJSONArray("recommend");
                for (int x = 0; x <bbs_index_array_recommend.length(); x++) {
                    try {
                        Bbs_bean_index_children b_c_recommend=new Bbs_bean_index_children();
                        Gson gson_recommend=new Gson();
                        b_c_recommend=gson_recommend.fromJson(bbs_index_array_recommend.getJSONObject(x).toString(),Bbs_bean_index_children.class);
                        // Recommended forums go into the same list as the focus forums, after
                        // them.
                        bbs_children_myfocus.add(b_c_recommend);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                recommendNum=bbs_index_array_recommend.length();
                //添加我的关注和推荐结束
                bbs_bean_index_arraylist_children.add(bbs_children_myfocus);
                JSONArray bbs_index_array_catlist = jsonObject.getJSONArray("catlist");
                for (int i = 0; i < bbs_index_array_catlist.length(); i++) {
                    Bbs_bean_index bean_index = new Bbs_bean_index();
                    // A category's fid and name are required; a missing one ends parsing in the
                    // outer catch.
                    bean_index.setFid(bbs_index_array_catlist.getJSONObject(i).getInt("fid"));
                    bean_index.setName(bbs_index_array_catlist.getJSONObject(i).getString("name"));
                    bbs_bean_index_arraylist.add(bean_index);

                    JSONArray bbs_index_array_forumlist = bbs_index_array_catlist.getJSONObject(i).getJSONArray("forumlist");
                    ArrayList<Bbs_bean_index_children> bbs_children = new ArrayList<Bbs_bean_index_children>();
                    for (int j = 0; j < bbs_index_array_forumlist.length(); j++) {
                        try {
                            Bbs_bean_index_children b_c=new Bbs_bean_index_children();
                            Gson gson=new Gson();
                            b_c=gson.fromJson(bbs_index_array_forumlist.getJSONObject(j).toString(),Bbs_bean_index_children.class);

                            bbs_children.add(b_c);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The channel check runs even if the Gson mapping above failed, because
                        // fid and name are read straight from the JSON.
                        ChannelItem channelItem = new ChannelItem();
                        int fid = bbs_index_array_forumlist.getJSONObject(j).getInt("fid");
                        boolean isAdd = true;
                        // Linear scan of the stored channels; a match on any of them keeps the
                        // forum out of channelItems.
                        for (int k = 0; k < userChannelList.size(); k++) {
                            if (fid == userChannelList.get(k).getId()) {
                                isAdd = false;

                            }
                        }
                        if (isAdd) {
                            channelItem.setId(fid);
                            channelItem.setName(bbs_index_array_forumlist.getJSONObject(j).getString("name"));
                            channelItem.setOrderId(lastNum + j);
                            channelItem.setSelected(0);
                            channelItems.add(channelItem);

                        }

                    }
                    // Advances by the full forum count, including forums that were already
                    // channels.
                    lastNum+=bbs_index_array_forumlist.length();
                    bbs_bean_index_arraylist_children.add(bbs_children);

                }

            }else{
                // The error message is only printed; the group list stays as it was, and the
                // children list is now empty.
                String errmsg=jsonObject.getString("errmsg");
                System.out.println("errmsg:"+errmsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<ChannelItem> getChannelItems() {
        return channelItems;
    }

    @Override
    public String requestResult() {

        return responseString;
    }

    @Override
    public String getMessage() {

        return null;
    }

    @Override
    public void getFromDb(JSONArray jsonArray) {

    }

    @Override
    public void setRequestResult(String myCode) {

    }

    public String getResponseString() {
        return responseString;
    }

    public void setResponseString(String responseString) {
        this.responseString = responseString;
    }

    public int getRecommendNum() {
        return recommendNum;
    }

    public void setRecommendNum(int recommendNum) {
        this.recommendNum = recommendNum;
    }

    public int getMyfocusNum() {
        return myfocusNum;
    }

    public void setMyfocusNum(int myfocusNum) {
        this.myfocusNum = myfocusNum;
    }
}
