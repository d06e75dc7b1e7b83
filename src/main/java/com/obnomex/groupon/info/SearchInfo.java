/*
 * Loads search hot keywords in one of two modes, chosen by the constructor's type. Type 0 requests
 * the GetAppHotKeywords endpoint, and responseData turns each string in "result" into a
 * SearchItem; any other type uses a different endpoint, and responseData builds nothing for it.
 * Keywords can also come from paserGrouponHotKeys, which fills searchItems and gSearchHotMap from
 * a comma-separated string. getMessage returns the raw reply text, and requestResult returns
 * whatever setRequestResult stored.
 */
package com.obnomex.groupon.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.Api_android;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.obnomex.groupon.item.SearchItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SearchInfo 类的描述： 搜索
 *
 */
public class SearchInfo implements Info {
    public String requestString;
    public String responseString;

    public int type = 0;// 0：麦当当热词 1：团购分类热词
    public HashMap<String,String> gSearchHotMap = new HashMap<String,String>();//团购分类热词
    public ArrayList<SearchItem> searchItems = new ArrayList<SearchItem>();

    /**
     * 构造方法
     * @param type 类型 （0：麦当当热词 1：团购分类热词）
     */
    public SearchInfo(int type)
    {
        this.type = type;
    }

    /**
     * 请求连接
     */
    ////热词
    @Override
    public String requestUrl() {
        // Any type other than 0 selects the second endpoint, not only 1.
        return type == 0 ? ConstString.CommonIP + "GetAppHotKeywords" :
                ConstString.CommonIP + "热门关键词用到的key";
    }

    /**
     * 请求参数
     */
    @Override
    public JSONObject requestParams() {
        JSONObject jo = new JSONObject();
        try {
                jo.put("access_token", Api_android.access_token);
            jo.put("uniqueid", Util.getIMEI());
            jo.put("mac_address", Util.getMacAddress());
            // Neither case adds a key, so the parameters are the same for every type.
            switch (type)
            {
                case 0://麦当当热词
                    break;
                case 1://团购分类热词
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * 响应解析
     *
     * @param jsonObject 响应的json对象
     */
    @Override
    public void responseData(JSONObject jsonObject) {
        System.out.println("搜索结果"+jsonObject);

        // Saved before parsing, so getMessage returns the reply even when the code check or the
        // array read fails.
        responseString = jsonObject.toString();
        try {
            int code = jsonObject.getInt("code");
            // Any code of 0 or above counts as success; a negative code leaves searchItems
            // unchanged.
            if (code >= 0) {
                // optJSONArray gives null when "result" is absent or not an array. array.length()
                // then throws after searchItems was cleared, and the catch below swallows the
                // exception, leaving the list empty.
                JSONArray array = jsonObject.optJSONArray("result");

                switch (type)
                {
                    case 0://麦当当热词
                            searchItems.clear();
                            for (int i = 0; i < array.length(); i++) {
                                SearchItem item = new SearchItem();
                                item.setName(array.getString(i));
                                searchItems.add(item);
                            }
                        break;
                }


            }


        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    public void paserGrouponHotKeys(String hotKeys){
        searchItems.clear();
        gSearchHotMap.clear();
        // Both collections are cleared first, so an empty string leaves them empty. hotKeys must
        // not be null, since equals is called on it.
        if(hotKeys.equals("")) return;
        // split drops trailing empty parts but keeps inner ones, so "a,,b," gives "a", "", "b".
        // Duplicates stay in searchItems but collapse in the map: "a,b,a" yields three items and
        // two keys.
        String[] arr = hotKeys.split(",");
        for (int i = 0; i < arr.length; i++) {
            SearchItem item = new SearchItem();
            item.setName(arr[i]);
            searchItems.add(item);
            gSearchHotMap.put(arr[i], arr[i]);
        }
    }
    /**
     * 获取请求的结果
     */
    @Override
    public String requestResult() {
        return requestString;
    }

    /**
     * 获取响应内容
     *
     * @return 响应的json字符串
     */
    @Override
    public String getMessage() {
        return responseString;
    }

    @Override
    public void getFromDb(JSONArray jsonArray) {

    }

    @Override
    public void setRequestResult(String result) {
        requestString = result;
    }
}
