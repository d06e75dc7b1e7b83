/*
 * Fetches the child forums of one forum from the "subforum" endpoint and turns the sublist into
 * Bbs_bean_subforum entries. requestParams sends fid and password, plus the current user's auth
 * when present, and the statistical parameters. page is not sent; in responseData it only decides
 * whether the list is cleared first. The server codes 0, 400 and 300 are copied into errcode, and
 * any other code is mapped through myCode, which setRequestResult must set beforehand.
 */
package com.pridania.bbs.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;
import com.pridania.bbs.bean.Bbs_bean_subforum;
import com.brivotra.utils.LogTools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bbs_subforumInfo implements Info {

	private String responseString;
	private int fid;
	private int page;
    private ArrayList<Bbs_bean_subforum> subforum;
    private String bbs_password;
	/**
	 * 文本返回代码;
	 */
    public String myCode="0";
	/**
	 * 自定义返回代码
	 * */
	public int errcode=-1;
	public String errmsg;
	public Bbs_subforumInfo(int fid,int page,String bbs_password) {
		this.fid=fid;
		this.page=page;
		this.subforum=new ArrayList<Bbs_bean_subforum>();
		this.bbs_password=bbs_password;
	}

	@Override
	public String requestUrl() {
		return ConstString.login_bbs_register_Ip + "subforum";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject obj = new JSONObject();
		try {
			if(AppApplication.getUserItem()!=null&&AppApplication.getUserItem().getAuth()!=null){
			   obj.put("auth", AppApplication.getUserItem().getAuth());
		    }
			obj.put("fid", fid);
			// A null password removes the pw key under org.json's put rules.
			obj.put("pw", bbs_password);
			obj = Util.getStatisticalData(obj);
			// only parameter names are logged, the values hold auth and password
			LogTools.printLog("url", "obj keys:"+obj.names());
		} catch (Exception e) {
		}
		return obj;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		responseString=jsonObject.toString();
		try{
			int code=jsonObject.getInt("errcode");
//			返回错误码
			try {
				errmsg = jsonObject.getString("errmsg");
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// -550 is not accepted here and falls through to the myCode mapping: myCode "1" gives
			// -2, "2" gives -3, anything else -1. For 400 and 300, errcode is set but the list is
			// left unchanged.
			if(code==0||400==code||300==code){
			    errcode=code;
			    if(errcode==0){
			        // A page 1 request replaces the list; any other page appends the new sublist
			        // to it.
			        if(page==1){
			    	    subforum.clear();
			        }				
			        JSONArray forum=jsonObject.getJSONArray("sublist");
			        for(int i=0;i<forum.length();i++){
			    	    Bbs_bean_subforum be=new Bbs_bean_subforum();
			    	    be.setFid(forum.getJSONObject(i).getInt("fid"));
			    	    be.setName(forum.getJSONObject(i).getString("name"));
			    	    be.setDescription(forum.getJSONObject(i).getString("description"));
			    	    be.setIcon(forum.getJSONObject(i).getString("icon"));
				        subforum.add(be);
			        }
			    }
			}else if("1".equals(myCode)){
				errcode=-2;
			}else if("2".equals(myCode)){
				errcode=-3;
			}else{
				errcode=-1;
			}
		}catch(Exception e){
		    e.printStackTrace();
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
	public void getFromDb(JSONArray objects) {

	}

	@Override
	public void setRequestResult(String result) {
		myCode=result;
	}

	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public String getResponseString() {
		return responseString;
	}

	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}

	public ArrayList<Bbs_bean_subforum> getSubforum() {
		return subforum;
	}

	public void setSubforum(ArrayList<Bbs_bean_subforum> subforum) {
		this.subforum = subforum;
	}
	
}
