/*
 * Fetches the thread classification types a forum offers for new posts and turns them into
 * Post_classification items. Unlike the other requests, it targets URLApiInfo.ServerAddress with a
 * fixed housethread path. On errcode 0, responseData records whether choosing a type is required.
 * It then appends one item to arraypost for each entry of threadtypes.types. Callers read
 * getArraypost and isRequiredFlag afterwards.
 */
package com.pridania.bbs.info;

import com.brivotra.app.URLApiInfo;
import android.util.Log;

import com.Tools.UtilTool.Util;
import com.pridaLio.Info;
import com.pridania.bbs.bean.Post_classification;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewPostclassificationInfo implements Info {
    private int fid;//子论坛ID
    private String responseString;
    public int code;//0 成功
    private ArrayList<Post_classification> arraypost;
    /**
     * Starts false and is only ever set to true, so a later reply without required leaves an
     * earlier true in place.
     */
    private boolean  requiredFlag=false;//是否是必须选择 true是 false否


    public NewPostclassificationInfo(int Fid){
        fid=Fid;
        // Created once here and never cleared, so each responseData call appends to the items from
        // earlier calls.
        arraypost= new ArrayList<Post_classification>();
    }

    @Override
    public String requestUrl() {
        String requestString = URLApiInfo.ServerAddress + "/discuz/cyvimex/index.php?mod=housethread";
        return requestString;
    }

    @Override
    public JSONObject requestParams() {
        JSONObject object = new JSONObject();
        try{
            object.put("fid",fid);
            object=Util.getStatisticalData(object);
        }catch (Exception e){
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public void responseData(JSONObject response) {
        responseString = response.toString();
        Log.i("ccc","responseString==="+responseString);
        try{
            code = response.getInt("errcode");
            if(code==0){
                if(response.getJSONObject("threadtypes")!=null){
                    // A missing or null required key leaves the flag unchanged. The text true in
                    // any letter case, such as TRUE, sets it, while yes or 1 do not.
                    if(!response.getJSONObject("threadtypes").isNull("required")){
                        String msg = response.getJSONObject("threadtypes").getString("required");
                        if(!StringUtils.isEmpty(msg)&&"true".equals(msg.toLowerCase())){
                            requiredFlag = true;
                        }
                    }
                    // Example: types [{"id":3,"name":"Sale"}] adds one item with id 3 and name
                    // Sale. A missing types array or a bad entry throws into the catch, and the
                    // items added before it are kept.
                    JSONArray arr = response.getJSONObject("threadtypes").getJSONArray("types");
                    for (int i = 0;i<arr.length();i++){
                        Post_classification fication = new Post_classification();
                        fication.setId(arr.getJSONObject(i).getInt("id"));
                        fication.setName(arr.getJSONObject(i).getString("name"));
                        arraypost.add(fication);
                    }
                }
            }else{
                // A non-zero code is only printed along with errmsg. The list stays as it was, and
                // code holds the error value.
                System.out.println("获取发帖列表出错:"+response.getString("errmsg"));
            }
        }catch (Exception e){
            LogTools.printLog(e.toString());
        }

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
    public void getFromDb(JSONArray array) {

    }

    @Override
    public void setRequestResult(String msg) {

    }

    public String getResponseString() {
        return responseString;
    }

    public void setResponseString(String responseString) {
        this.responseString = responseString;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public ArrayList<Post_classification> getArraypost() {
        return arraypost;
    }

    public void setArraypost(ArrayList<Post_classification> arraypost) {
        this.arraypost = arraypost;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isRequiredFlag() {
        return requiredFlag;
    }
    public void setRequiredFlag(boolean requiredFlag) {
        this.requiredFlag = requiredFlag;
    }
}
