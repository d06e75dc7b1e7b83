/*
 * Requests the subforum data of one forum. requestParams sends the id as fid through
 * Util.getStatisticalData, and responseData keeps the reply as a raw string that requestResult and
 * getResponse return. array_subforum starts empty and is reached only through its getter and
 * setter.
 */
package com.pridania.bbs.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.bbs.bean.Bbs_bean_subforum;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabulationInfo implements Info {
    private int id;
    private String response;
    private ArrayList<Bbs_bean_subforum> array_subforum;

    /**
     * The constructor argument becomes the fid sent by requestParams.
     */
    public TabulationInfo(int Id){
        this.id=Id;
        array_subforum=new ArrayList<Bbs_bean_subforum>();
    }


    @Override
    public String requestUrl() {
        return ConstString.login_bbs_register_Ip+"subforum";
    }

    @Override
    public JSONObject requestParams() {
        JSONObject o=new JSONObject();
        try{
            o.put("fid",id);
            o=Util.getStatisticalData(o);
        }catch (Exception e){
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public void responseData(JSONObject jsonObject) {
        // The reply is kept unparsed, so callers must decode the string themselves.
        response=jsonObject.toString();
        System.out.println("\ufffd\u04f0\ufffd\ufffd"+ jsonObject.toString());
    }

    @Override
    public String requestResult() {
        return response;
    }

    @Override
    public void getFromDb(JSONArray jsonArray) {

    }

    @Override
    public void setRequestResult(String string) {

    }

    @Override
    public String getMessage() {
        return null;
    }



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public ArrayList<Bbs_bean_subforum> getArray_subforum() {
        return array_subforum;
    }

    public void setArray_subforum(ArrayList<Bbs_bean_subforum> array_subforum) {
        this.array_subforum = array_subforum;
    }
}
