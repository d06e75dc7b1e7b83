/*
 * Requests one page of a news category and turns the reply into Focus_newslist_bean entries plus a
 * page count. requestParams sends page and categoryid after passing them through
 * Util.getStatisticalData. responseData reads errcode, computes allpage, and appends one bean per
 * list item to arrayList. arrayList is created once per instance and only appended to, so feeding
 * one instance several replies collects the items of all of them. tid and title are public but
 * nothing here sets them.
 */
package com.pridania.focus.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.focus.bean.Focus_newslist_bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新闻列表界面接口
 */
public class NewsListInfo implements Info {
    public String responseString;               //接口解析出来的结果
    /**
     * Page count rounded up from total and perpage; stays 0 until a successful reply.
     */
    public int allpage;                //共多少页
    private int page;                       // 第几页
    private int categoryid;                //类别ID
    public ArrayList<Focus_newslist_bean> arrayList;
    public String tid;
    public String title;

    public NewsListInfo(int page,int categoryid) {

        arrayList = new ArrayList<Focus_newslist_bean>();
        this.page = page;
        this.categoryid = categoryid;
    }

    public int getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }

    public ArrayList<Focus_newslist_bean> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<Focus_newslist_bean> arrayList) {
        this.arrayList = arrayList;
    }

    //请求url
    public String requestUrl() {
        return ConstString.login_bbs_register_Ip + "news";
    }


    //请求集合
    public JSONObject requestParams() {
        JSONObject objc = new JSONObject();
        try {
            objc.put("page", page);
            objc.put("categoryid", categoryid);
            // The object returned by getStatisticalData replaces objc, so that is what gets sent.
            objc = Util.getStatisticalData(objc);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return objc;

    }

    ;

    //解析数据
    public void responseData(JSONObject jsonObject) {
        responseString = jsonObject.toString();
        try {

            int code = jsonObject.getInt("errcode");
            if (code == 0) {
                // Ceiling division: total 45 and perpage 10 give 4 and then 5 for the remainder;
                // total 40 stays at 4. A perpage of 0 throws ArithmeticException, which is caught,
                // so the list is not read.
                allpage = jsonObject.getInt("total") / jsonObject.getInt("perpage");
                if (jsonObject.getInt("total") % jsonObject.getInt("perpage") != 0) {
                    allpage = allpage + 1;
                }
                JSONArray usersJson = jsonObject.getJSONArray("list");
                // getJSONArray throws rather than returning null for a missing "list", which ends
                // in the catch; an empty list adds nothing.
                if (usersJson != null && usersJson.length() > 0) {
                    for (int i = 0; i < usersJson.length(); i++) {

                        Focus_newslist_bean newslist = new Focus_newslist_bean();
                        // Every thumb entry is kept, in order, as its string form in the picture
                        // list.
                        JSONArray jsonArray = usersJson.getJSONObject(i).getJSONArray("thumb");

                        ArrayList<String> aplabumListStr = new ArrayList<String>();
                        for (int j = 0; j < jsonArray.length(); j++) {
                            aplabumListStr.add(jsonArray.get(j).toString());
                        }
                        newslist.setPicList(aplabumListStr);
                        newslist.setTitle(usersJson.getJSONObject(i).getString("title"));
                        newslist.setNid(usersJson.getJSONObject(i).getInt("id"));
                        newslist.setSummary(usersJson.getJSONObject(i).getString("summary"));
                        newslist.setDateline(usersJson.getJSONObject(i).getString("dateline"));
                        // An item is added only after all its fields parse; a failure on item i
                        // stops the loop and keeps items 0 to i-1.
                        arrayList.add(newslist);
                    }
                }
            } else {
                System.out.println("========新闻列表错误");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    ;

    //从数据库获取值
    @Override
    public void getFromDb(JSONArray jsonArray) {

    }

    //处理后的结果
    public String requestResult() {
        return responseString;
    }

    ;

    @Override
    public void setRequestResult(String result) {

    }

    @Override
    public String getMessage() {
        return null;
    }
}
