/*
 * Builds the paged request for the focus list and parses its reply into a growing list of
 * Threadlist_Bean items. The caller sets pageNum, the HTTP layer sends getParams to getUrl and
 * hands the reply to setData, which appends that page's items and recomputes isNextPage from the
 * reply's total. dataClear empties the list before restarting from the first page.
 */
package com.melmevio.index_mode.info;

import com.Tools.UtilTool.Util;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.melmevio.index_mode.entity.Threadlist_Bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订阅专用
 */
public class Focus_Abst extends MyHttpAbst {

    public int pageNum = 0;
    /**
     * Filled from the reply's "total" and compared directly with pageNum, so it is treated as the
     * number of pages.
     */
    public int allpage = 0;
    private List<Threadlist_Bean> threadList = new ArrayList<Threadlist_Bean>();
    
    /** 是否有下一页 */
    public boolean isNextPage = false;

    @Override
    public String getUrl() {

        return URLApiInfo.focuslist;
    }

    @Override
    public JSONObject getParams() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", pageNum);
            // The page number is put in first; the returned object from Util.getStatisticalData
            // replaces the one built here.
            jsonObject = Util.getStatisticalData(jsonObject);// 添加验证信息
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;

    }

    /**
     * Both branches leave threadList empty: one swaps in a new list, the other clears the existing
     * one in place.
     */
    public void dataClear() {
    	if (StringUtils.isList(threadList)) {
            threadList = new ArrayList<Threadlist_Bean>();
        } else {
            threadList.clear();
        }
    }

    /**
     * 初始化数据
     */
    @Override
    public void setData(final JSONObject jsonObject) {
        // The raw reply is kept even when it is null; all parsing below is skipped in that case.
        relust = jsonObject;
        if (null != jsonObject) {
            try {
                errMsg = jsonObject.getString("errmsg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Parsing goes on only if erroCode is still 0 when setData is entered; a reply that
            // fails StringUtils.JSONOK is marked with code 1 and its items are ignored.
            if (erroCode == 0) {
                if (!StringUtils.JSONOK(jsonObject)) {
                    erroCode = 1;
                } else {// {"result":0,"total":9,"threadlist":[]}
                    erroCode = 0;
                    try {
                        allpage=jsonObject.optInt("total");
                        // Example: total 9 with pageNum 9 gives isNextPage false; with pageNum 3
                        // it gives true.
                        if(pageNum >= allpage){//判断是否有下一页
                            isNextPage=false;
                        }else{
                            isNextPage=true;
                        }
                        // Items are appended, so pages accumulate until dataClear is called; a
                        // missing or empty array adds nothing.
                        JSONArray result = jsonObject.optJSONArray("threadlist");
                        if (null != result && result.length() > 0) {
                            for (int i = 0; i < result.length(); i++) {// 遍历
                                Threadlist_Bean guessGameItem = gson
                                        .fromJson(result.getJSONObject(i)
                                                .toString(),
                                                Threadlist_Bean.class);
                                this.threadList.add(guessGameItem);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any parse failure stops paging, though items added before the failure
                        // stay in the list.
                        isNextPage=false;
                    }
                }
            }
        }
    }

	public List<Threadlist_Bean> getThreadList() {
		return threadList;
	}

	public void setThreadList(List<Threadlist_Bean> threadList) {
		this.threadList = threadList;
	}

   
}
