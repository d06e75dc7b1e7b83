/*
 * Loads one page of a forum's thread list from "forumdisplay&we=1", sorted by orderby, and turns
 * the threadlist into Bbs_bean_theme entries. The constructor takes the page first and the forum
 * id second. requestParams sends that id as fid, together with page, orderby, password, the
 * logged-in user's auth when available and the statistical parameters. responseData fills errcode,
 * errMsg, pag, pagecount and Forumname. For page 1 it replaces the list; otherwise it appends.
 * setRequestResult must run before responseData for myCode to shape the error code.
 */
package com.pridania.bbs.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;
import com.pridania.bbs.bean.Bbs_bean_theme;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bbs_themeInfo implements Info {

	private String response;
	/**
	 * Forum whose threads are listed; sent as fid.
	 */
	private int parentid;
	private String orderby;
	private ArrayList<Bbs_bean_theme> Bbs_array_theme;
	private int page;
	/**
	 * Forum name from the last successful reply; left unchanged after error codes.
	 */
	private String Forumname ;
	/**
	 * Page number echoed by the server; page holds the one requested.
	 */
	public int pag;
    public int pagecount;
    private String bbs_password;
	/**
	 * 自定义返回代码
	 * */
	public int errcode = -1;
	/**
	 * 返回错误信息
	 * */
	public String errMsg = "";
	/**
	 * 文本返回代码;
	 */
	public String myCode = "0";

	public Bbs_themeInfo(int page, int parentid,String orderby,String bbs_password) {
		this.parentid = parentid;
		this.Bbs_array_theme = new ArrayList<Bbs_bean_theme>();
		this.page=page;
		this.orderby=orderby;
		this.bbs_password=bbs_password;
	}
	
	public String getForumname() {
		return Forumname;
	}
	public void setForumname(String forumname) {
		Forumname = forumname;
	}
	@Override
	public String requestUrl() {
		return ConstString.login_bbs_register_Ip + "forumdisplay&we=1";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject job = new JSONObject();
		try {
			if(AppApplication.getUserItem()!=null&&AppApplication.getUserItem().getAuth()!=null){
			   job.put("auth", AppApplication.getUserItem().getAuth());
		    }
			job.put("fid", parentid);
			job.put("page", page);
			job.put("orderby", orderby);
			// A null password drops the pw key, since org.json removes a key put with a null
			// value.
			job.put("pw", bbs_password);
			job = Util.getStatisticalData(job);
			// only parameter names are logged, the values hold auth and password
			LogTools.printLog("param keys:"+job.names());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return job;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		response = jsonObject.toString();
		try {

			int code = jsonObject.getInt("errcode");
			try {
				// errMsg starts as "" and keeps the previous reply's text when this reply has
				// none.
				errMsg = jsonObject.getString("errmsg");

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// pagecount, page and forumname are read only on errcode 0, so -550, 400 and 300 just
			// set errcode and print errmsg. Any other errcode becomes -2 when myCode is "1", -3
			// when it is "2", and -1 otherwise.
			if (code == 0 || -550 == code || 400 == code || 300 == code) {
				errcode = code;
				if(code==0){
					pagecount=jsonObject.getInt("pagecount");
					pag=jsonObject.getInt("page");
					Forumname=jsonObject.getString("forumname");
					if(page == 1){
				    	this.Bbs_array_theme.clear();
				    }
					JSONArray subtheme = jsonObject.getJSONArray("threadlist");
					for(int i=0;i<subtheme.length();i++){
					    Bbs_bean_theme th = new Bbs_bean_theme();				
					    th.setTid(subtheme.getJSONObject(i).getInt("tid"));
					    th.setDisplayorder(subtheme.getJSONObject(i).getInt("displayorder"));
					    th.setShowcommendicon(subtheme.getJSONObject(i).getInt("showcommendicon"));
					    th.setSubject(subtheme.getJSONObject(i).getString("subject"));
					    th.setDateline(subtheme.getJSONObject(i).getString("dateline"));
					    th.setTypehtml(subtheme.getJSONObject(i).getString("typehtml"));
					    th.setReplies(subtheme.getJSONObject(i).getString("replies"));
					    th.setFid(subtheme.getJSONObject(i).getInt("fid"));
					    th.setAuthor(subtheme.getJSONObject(i).getString("author"));
					    th.setAvatar(subtheme.getJSONObject(i).getString("avatar"));
					    th.setViews(subtheme.getJSONObject(i).getString("views"));
					    th.setHasimageattachment(subtheme.getJSONObject(i).getInt("hasimageattachment"));
					    th.setHaslock(subtheme.getJSONObject(i).getInt("haslock"));
					    JSONObject color = subtheme.getJSONObject(i).optJSONObject("highlight");
					    // A highlight object sets the color only when its color array has at least
					    // one element.
					    if (color != null && !"".equals(color)) {//如果有高亮数据
							JSONArray secolor = color.optJSONArray("color");
							if (secolor != null && secolor.length() > 0) {
								th.setColor(StringUtils.toHexEncoding(secolor));
							}
						}
					    this.Bbs_array_theme.add(th);
					}
				}else{
				    // Uses getString, so a missing errmsg throws here after errcode was already
				    // set.
				    System.out.println(jsonObject.getString("errmsg"));
				}
			} else if ("1".equals(myCode)) {
				errcode = -2;
			} else if ("2".equals(myCode)) {
				errcode = -3;
			} else {
				errcode = -1;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String requestResult() {
		return response;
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
		myCode = result;
	}

	public String getOrderby() {
		return orderby;
	}

	public void setOrderby(String orderby) {
		this.orderby = orderby;
	}

	public int getParentid() {
		return parentid;
	}

	public void setParentid(int parentid) {
		this.parentid = parentid;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public ArrayList<Bbs_bean_theme> getBbs_bean_theme() {
		return Bbs_array_theme;
	}

	public void setBbs_bean_theme(ArrayList<Bbs_bean_theme> bbs_bean_theme) {
		Bbs_array_theme = bbs_bean_theme;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public String getBbs_password() {
		return bbs_password;
	}

	public void setBbs_password(String bbs_password) {
		this.bbs_password = bbs_password;
	}
	
}
